package com.valmetec.fl10encryption.drivehelper;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import app.cloud.AppConstants;

/**
 * Logs the failure, then, as the success listener does, clears the album's pending flag and
 * refreshes the status view, so the album is not left marked as pending.
 */
class ChildFilesFailureListener implements OnFailureListener {

    private static final String TAG = "GoogleDriveSyncActivity";

    final FolderListListener folderListListener;

    ChildFilesFailureListener (FolderListListener folderListListener) {
        this.folderListListener = folderListListener;
    }

    @Override
    public void onFailure(Exception exception) {
        Log.d(TAG, "queryChildFolderFiles onFailure: "+exception.getMessage());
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
