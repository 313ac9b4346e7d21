/*
 * Runs after ParentFolderCreated: it receives the id of the signed-in user's email folder and
 * stores it in GoogleDriveSyncActivity.emailFolderId and in the preferences. It then asks the
 * service to create the "Mobile Locker" folder, handing success to SubFolderCreated and failure to
 * MobileVaultCreateFailed. Later steps reach the root listener's activity and service through its
 * parentFolderCreated field.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import preferences.SyncPreferences;

class MobileVaultCreated implements OnSuccessListener<String> {

    final ParentFolderCreated parentFolderCreated;

    MobileVaultCreated(ParentFolderCreated parentFolderCreated) {
        this.parentFolderCreated = parentFolderCreated;
    }

    @Override
    public void onSuccess(String emailFolderId1) {
        onEmailFolderCreated(emailFolderId1);
    }

    public void onEmailFolderCreated(String emailFolderId) {
        GoogleDriveSyncActivity.emailFolderId = emailFolderId;

        if(SyncPreferences.get(parentFolderCreated.rootListener.activity).getEmailFolderId() != null){
            SyncPreferences.get(parentFolderCreated.rootListener.activity).clearEmailFolderId();
            SyncPreferences.get(parentFolderCreated.rootListener.activity).setEmailFolderId(GoogleDriveSyncActivity.emailFolderId);
        }

            parentFolderCreated.rootListener.driveSyncService
                    .createMobileVaultFolderAsync("Mobile Locker")
                    .addOnSuccessListener(new SubFolderCreated(this, "Mobile Locker"))
                    .addOnFailureListener(new MobileVaultCreateFailed(this));
    }
}
