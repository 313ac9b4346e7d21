/*
 * Entry step of the Drive folder setup. It receives the id of the top-level locker folder and
 * creates that folder when the id is empty. Otherwise it records the id as parentFolderId and
 * looks up the account folder, passing the result to FolderLookupListener. Its four fields are the
 * context every later listener reaches back to through the reference each one keeps.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;

import preferences.SyncPreferences;

class RootFolderListener implements OnSuccessListener<String> {
    final GoogleDriveSyncActivity syncActivity;
    final DriveSyncService driveSyncService;
    final Activity activity;
    /**
     * Name of the category to sync. ChildFolderPresentListener compares each category name against
     * it and starts a content sync only for the match.
     */
    final String folderName;

    RootFolderListener(GoogleDriveSyncActivity syncActivity, DriveSyncService driveSyncService, Activity activity, String folderName) {
        this.syncActivity = syncActivity;
        this.driveSyncService = driveSyncService;
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onSuccess(String folderId) {
        onMobileVaultIdLoaded(folderId);
    }

    public void onMobileVaultIdLoaded(String folderId) {
        // An empty id means no top-level folder was found; a null id would throw
        // NullPointerException.
        if (folderId.isEmpty()) {
            driveSyncService.createGoogleDriveLockerFolderAsync()
                    .addOnSuccessListener(new ParentFolderCreated(RootFolderListener.this))
                    .addOnFailureListener(new SilentFailureListener(RootFolderListener.this));
        } else {

            GoogleDriveSyncActivity.parentFolderId = folderId;

            // Only an id already in SyncPreferences is replaced; the static field is set either
            // way.
            if(SyncPreferences.getInstance( RootFolderListener.this.activity).getParentFolderId() != null){
                SyncPreferences.getInstance(RootFolderListener.this.activity).clearParentFolderId();
                SyncPreferences.getInstance(RootFolderListener.this.activity).setParentFolderId(GoogleDriveSyncActivity.parentFolderId);
            }

            driveSyncService.findAccountFolderIdAsync(activity)
                    .addOnSuccessListener(new FolderLookupListener(RootFolderListener.this))
                    .addOnFailureListener(new EmailSubFolderCheckFailed(RootFolderListener.this));
        }
    }
}
