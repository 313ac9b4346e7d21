/*
 * Runs after the account's email folder was created. It records the new id as emailFolderId, then
 * creates the "Mobile Locker" folder and hands its id to SubfolderCreatedListener, which starts
 * the category folders.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import preferences.SyncPreferences;

class MobileLockerFolderListener implements OnSuccessListener<String> {
    final FolderLookupListener folderLookupListener;

    MobileLockerFolderListener(FolderLookupListener folderLookupListener) {
        this.folderLookupListener = folderLookupListener;
    }

    @Override
    public void onSuccess(String parent2ID) {
        onMobileLockerCreated(parent2ID);
    }

    public void onMobileLockerCreated(String parentID) {

        GoogleDriveSyncActivity.emailFolderId = parentID;
        // The stored preference is replaced only when one is already present.
        if(SyncPreferences.getInstance(folderLookupListener.rootFolderListener.activity).getEmailFolderId() != null){
            SyncPreferences.getInstance(folderLookupListener.rootFolderListener.activity).clearEmailFolderId();
            SyncPreferences.getInstance(folderLookupListener.rootFolderListener.activity).setEmailFolderId(GoogleDriveSyncActivity.emailFolderId);
        }

        // The folder is created here without a lookup first, unlike MobileLockerSubfolderListener,
        // which creates it only when its lookup returns an empty id.
        folderLookupListener.rootFolderListener.driveSyncService.createMobileVaultFolderAsync("Mobile Locker")
                .addOnSuccessListener(new SubfolderCreatedListener(MobileLockerFolderListener.this, "Mobile Locker"))
                .addOnFailureListener(new EmailFolderMobileVaultFailed(MobileLockerFolderListener.this));
    }
}
