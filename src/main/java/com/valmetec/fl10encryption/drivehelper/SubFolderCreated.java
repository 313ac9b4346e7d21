/*
 * Runs after MobileVaultCreated: it receives the "Mobile Locker" folder id and stores it in
 * GoogleDriveSyncActivity.mobileVaultId and the preferences. It then calls syncCategoryFolder once
 * per FolderCategory value, with folderName as the module folder and the root listener's
 * folderName as the selected category, reaching activity, service and sync object through
 * mobileVaultCreated.parentFolderCreated.rootListener.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import app.cloud.AppConstants;

import preferences.SyncPreferences;

class SubFolderCreated implements OnSuccessListener<String> {

    private final MobileVaultCreated mobileVaultCreated;
    private final String folderName;

    SubFolderCreated(MobileVaultCreated mobileVaultCreated, String folderName) {
        this.mobileVaultCreated = mobileVaultCreated;
        this.folderName = folderName;
    }

    @Override
    public void onSuccess(String mobileVaultId) {
        onSubFolderCreated(mobileVaultId);
    }

    public void onSubFolderCreated(String mobileVaultId) {
        GoogleDriveSyncActivity.mobileVaultId = mobileVaultId;

        // As in the other steps, the stored id changes only when one is already stored.
        if(SyncPreferences.get(mobileVaultCreated.parentFolderCreated.rootListener.activity).getMobileVaultId() != null) {
            SyncPreferences.get(mobileVaultCreated.parentFolderCreated.rootListener.activity).clearMobileVaultId();
            SyncPreferences.get(mobileVaultCreated.parentFolderCreated.rootListener.activity).setMobileVaultId(GoogleDriveSyncActivity.mobileVaultId);
        }

        new StringBuilder().append("onSuccess: SubFolder Mobile Vault Created with id: ").append(GoogleDriveSyncActivity.mobileVaultId);

        // Each category starts its own folder creation; only the one equal to the selected name
        // goes on to sync its contents.
        for (AppConstants.FolderCategory category : AppConstants.FolderCategory.values()) {
            RootFolderListener root = mobileVaultCreated.parentFolderCreated.rootListener;
            root.syncActivity.syncCategoryFolder(
                    root.activity,
                    root.driveSyncService,
                    folderName,
                    category.name(),
                    root.folderName);
        }
    }
}
