/*
 * Second step of the Drive folder setup. Given the account-folder id that RootFolderListener
 * looked up, it either creates the folder named after the signed-in account's email or records the
 * found id. In both cases it moves on to the "Mobile Locker" folder. Creation continues in
 * MobileLockerFolderListener; a found folder continues in MobileLockerSubfolderListener.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import account.AccountProvider;

import preferences.SyncPreferences;

class FolderLookupListener implements OnSuccessListener<String> {
    final RootFolderListener rootFolderListener;

    FolderLookupListener(RootFolderListener rootFolderListener) {
        this.rootFolderListener = rootFolderListener;
    }

    @Override
    public void onSuccess(String folderId) {
        onRootFolderIdLoaded(folderId);
    }

    public void onRootFolderIdLoaded(String rootFolderId) {
        // An empty id means no account folder was found; a null id would throw
        // NullPointerException.
        if (rootFolderId.isEmpty()) {
            rootFolderListener.driveSyncService.createSignedInUserEmailSubfolderAsync(rootFolderListener.activity, AccountProvider.getInstance(rootFolderListener.activity).getEmail())
                    .addOnSuccessListener(new MobileLockerFolderListener(FolderLookupListener.this))
                    .addOnFailureListener(new EmailSubFolderCreateFailed(FolderLookupListener.this));
        } else {

            GoogleDriveSyncActivity.emailFolderId = rootFolderId;
            // The preference is written only when an email folder id is already stored; the static
            // field is set either way.
            if(SyncPreferences.getInstance(rootFolderListener.activity).getEmailFolderId() != null){
                SyncPreferences.getInstance(rootFolderListener.activity).clearEmailFolderId();
                SyncPreferences.getInstance(rootFolderListener.activity).setEmailFolderId(GoogleDriveSyncActivity.emailFolderId);
            }

            // The "Mobile Locker" lookup runs only after emailFolderId has been set, so later
            // steps can read it.
            rootFolderListener.driveSyncService.findMobileLockerFolderIdAsync()
                    .addOnSuccessListener(new MobileLockerSubfolderListener(FolderLookupListener.this))
                    .addOnFailureListener(new MobileVaultSubfolderFailureListener(FolderLookupListener.this));
        }
    }
}
