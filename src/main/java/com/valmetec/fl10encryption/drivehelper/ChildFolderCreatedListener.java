/*
 * Runs when a newly created "Mobile Locker" folder returns its Drive id. It records that id as the
 * mobile vault id on GoogleDriveSyncActivity and, when an id is already stored, in
 * SyncPreferences. It then asks the sync activity to set up every category folder under the new
 * folder. The activity, Drive service and target folder name are reached through the chain
 * MobileLockerSubfolderListener → FolderLookupListener → RootFolderListener, so each of those
 * listeners must hold those fields.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import app.cloud.AppConstants;

import preferences.SyncPreferences;

class ChildFolderCreatedListener implements OnSuccessListener<String> {
    final MobileLockerSubfolderListener mobileLockerSubfolderListener;
    /**
     * Parent folder name handed to syncCategoryFolder; MobileLockerSubfolderListener builds this
     * listener with "Mobile Locker".
     */
    final String folderName;

    ChildFolderCreatedListener(MobileLockerSubfolderListener mobileLockerSubfolderListener, String foldername) {
        this.mobileLockerSubfolderListener = mobileLockerSubfolderListener;
        this.folderName = foldername;
    }

    @Override
    public void onSuccess(String parent2ID) {
        onChildFolderCreated(parent2ID);
    }

    public void onChildFolderCreated(String parentID) {

        // This static field is set whether or not the preference below is written.
        GoogleDriveSyncActivity.mobileVaultId = parentID;
        String finalParentID = parentID;
        new StringBuilder().append("onSuccess: SubFolder MobileVault Created with id: ").append(finalParentID);

        // To Store MobileVault Folder Id
        if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getMobileVaultId() != null){
            // Only an id that is already stored is replaced; when getMobileVaultId returns null,
            // nothing is written to preferences.
            SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearMobileVaultId();
            SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setMobileVaultId(finalParentID);
        }

        // There is one syncCategoryFolder call per FolderCategory constant, each passing the
        // category's enum name and the root listener's folderName as the target.
        for (AppConstants.FolderCategory folderCategory : AppConstants.FolderCategory.values()) {
            mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncCategoryFolder(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService, folderName, folderCategory.name(), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName);
        }
    }
}
