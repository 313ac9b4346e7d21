package com.valmetec.fl10encryption.drivehelper;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs the failure, then, as QueryFailureListener does, clears the album's pending flag and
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
        new QueryFailureListener(folderListListener).onFailure(exception);
    }
}
