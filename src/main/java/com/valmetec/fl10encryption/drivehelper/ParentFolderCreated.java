/*
 * Holds a RootFolderListener and, when a parent folder id arrives, keeps it in
 * GoogleDriveSyncActivity.parentFolderId and the preferences, then asks the service to create a
 * subfolder named after the signed-in account's email. Success goes to MobileVaultCreated and
 * failure to ParentFolderFailed; both keep this object so they can reach rootListener's activity
 * and service.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import account.AccountProvider;

import preferences.SyncPreferences;

class ParentFolderCreated implements OnSuccessListener<String>  {

    final RootFolderListener rootListener;

    ParentFolderCreated(RootFolderListener rootListener) {
        this.rootListener = rootListener;
    }

    @Override
    public void onSuccess(String parentFolderId1) {
        onParentFolderCreated(parentFolderId1);
    }

    public void onParentFolderCreated(String parentFolderId1) {
        new StringBuilder().append("Parent folder id: ").append(parentFolderId1);
        GoogleDriveSyncActivity.parentFolderId = parentFolderId1;
        new StringBuilder().append("onSuccess: Parent Folder Created with id: ").append(GoogleDriveSyncActivity.parentFolderId);

        // The stored id is swapped only when the preferences already hold one.
        if (SyncPreferences.get(rootListener.activity).getParentFolderId() != null) {
            SyncPreferences.get(rootListener.activity).clearParentFolderId();
            SyncPreferences.get(rootListener.activity).setParentFolderId(GoogleDriveSyncActivity.parentFolderId);
        }

                rootListener.driveSyncService.createSignedInUserEmailSubfolderAsync(
                                rootListener.activity,
                                AccountProvider.get(rootListener.activity).getEmail())
                        .addOnSuccessListener(new MobileVaultCreated(this))
                        .addOnFailureListener(new ParentFolderFailed(this));
    }
}
