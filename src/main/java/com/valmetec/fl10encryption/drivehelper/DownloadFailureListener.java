/*
 * Failure callback for a Drive file download. It logs the exception, clears the AppConstants
 * pending flag for the module named by the owning FolderListListener, and refreshes the status
 * screen so the category stops showing as busy. The module name is read through
 * ChildFilesListener.folderListListener, and the static updateScreen on GoogleDriveSyncActivity
 * must be set before a failure arrives.
 */
package com.valmetec.fl10encryption.drivehelper;

import static app.cloud.AppConstants.documentsPending;
import static app.cloud.AppConstants.miscPending;
import static app.cloud.AppConstants.musicPending;
import static app.cloud.AppConstants.notesPending;
import static app.cloud.AppConstants.passwordsPending;
import static app.cloud.AppConstants.photosPending;
import static app.cloud.AppConstants.videosPending;
import static app.cloud.AppConstants.walletPending;
import static com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity.updateScreen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class DownloadFailureListener implements OnFailureListener {

    /**
     * Uses the same log tag as GoogleDriveSyncActivity, so these entries appear under one tag.
     */
    private static final String TAG = "GoogleDriveSyncActivity";

    final ChildFilesListener listener;

    DownloadFailureListener (ChildFilesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        Log.d(TAG, "downloadFile onFailure "+exception.getMessage());
        // The module name selects one of eight flags, with "Audios" mapping to musicPending. A
        // name matching none of them leaves every flag unchanged but still refreshes the status.
        if(listener.folderListListener.moduleName.equals("Photos"))
        {
            photosPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Videos"))
        {
            videosPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Audios"))
        {
            musicPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Documents"))
        {
            documentsPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Miscellaneous"))
        {
            miscPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Wallets"))
        {
            walletPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Passwords"))
        {
            passwordsPending = false;
        }
        else if(listener.folderListListener.moduleName.equals("Notes"))
        {
            notesPending = false;
        }
        // The status is refreshed after the flag changes, so the screen reads the updated value.
        updateScreen.refreshStatus();
    }
}
