package com.valmetec.fl10encryption.drivehelper;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Only logs the failure; no pending flag is cleared and no refresh happens, so the album can stay
 * marked as pending.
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
    }
}
