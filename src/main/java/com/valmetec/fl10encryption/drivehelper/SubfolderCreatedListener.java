/*
 * Runs after "Mobile Locker" was created beneath a newly created email folder. It records the new
 * id as mobileVaultId, replacing a stored preference only if one exists, then asks the sync
 * activity to set up every category folder under it. It does the same work as
 * ChildFolderCreatedListener, but reaches the activity and Drive service through
 * MobileLockerFolderListener rather than MobileLockerSubfolderListener.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import app.cloud.AppConstants;

import preferences.SyncPreferences;

class SubfolderCreatedListener implements OnSuccessListener<String> {
    final MobileLockerFolderListener mobileLockerFolderListener;
    /**
     * Parent name passed to syncCategoryFolder; MobileLockerFolderListener passes "Mobile Locker".
     */
    final String folderName;

    SubfolderCreatedListener(MobileLockerFolderListener mobileLockerFolderListener, String foldername) {
        this.mobileLockerFolderListener = mobileLockerFolderListener;
        this.folderName = foldername;
    }

    @Override
    public void onSuccess(String parent2ID) {
        onSubfolderCreated(parent2ID);
    }

    public void onSubfolderCreated(String parentID) {

        GoogleDriveSyncActivity.mobileVaultId = parentID;
        if(SyncPreferences.getInstance(mobileLockerFolderListener.folderLookupListener.rootFolderListener.activity).getMobileVaultId() != null){
            SyncPreferences.getInstance(mobileLockerFolderListener.folderLookupListener.rootFolderListener.activity).clearMobileVaultId();
            SyncPreferences.getInstance(mobileLockerFolderListener.folderLookupListener.rootFolderListener.activity).setMobileVaultId(GoogleDriveSyncActivity.mobileVaultId);
        }

        new StringBuilder().append("onSuccess: SubFolder Mobile Vault Created with id: ").append(parentID);

        // Every category gets a syncCategoryFolder call, with the root listener's folderName
        // naming the one whose contents are synced.
        for (AppConstants.FolderCategory folderCategory : AppConstants.FolderCategory.values()) {
            mobileLockerFolderListener.folderLookupListener.rootFolderListener.syncActivity.syncCategoryFolder(mobileLockerFolderListener.folderLookupListener.rootFolderListener.activity, mobileLockerFolderListener.folderLookupListener.rootFolderListener.driveSyncService, folderName, folderCategory.name(), mobileLockerFolderListener.folderLookupListener.rootFolderListener.folderName);
        }
    }
}
