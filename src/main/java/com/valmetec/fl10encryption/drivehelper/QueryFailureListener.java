package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

import app.cloud.AppConstants;

/**
 * Failure callback for a child folder query; as its success listener does, it clears the
 * category's pending flag and refreshes the status view, so the sync does not stay shown as busy.
 */
class QueryFailureListener implements OnFailureListener {
    final FolderListListener folderListListener;

    QueryFailureListener(FolderListListener folderListListener) {
        this.folderListListener = folderListListener;
    }

    @Override
    public void onFailure(Exception e) {
        new StringBuilder().append("queryChildFolderFiles onFailure: ").append(e.getMessage());
        if (folderListListener.moduleName.equals("Photos")) {
            AppConstants.photosPending = false;
        } else if (folderListListener.moduleName.equals("Videos")) {
            AppConstants.videosPending = false;
        } else if (folderListListener.moduleName.equals("Audios")) {
            AppConstants.musicPending = false;
        } else if (folderListListener.moduleName.equals("Documents")) {
            AppConstants.documentsPending = false;
        } else if (folderListListener.moduleName.equals("Miscellaneous")) {
            AppConstants.miscPending = false;
        } else if (folderListListener.moduleName.equals("Wallets")) {
            AppConstants.walletPending = false;
        } else if (folderListListener.moduleName.equals("Passwords")) {
            AppConstants.passwordsPending = false;
        } else if (folderListListener.moduleName.equals("Notes")) {
            AppConstants.notesPending = false;
        }
        GoogleDriveSyncActivity.updateScreen.refreshStatus();
    }
}
