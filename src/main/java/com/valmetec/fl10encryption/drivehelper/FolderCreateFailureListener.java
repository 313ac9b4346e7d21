/*
 * Handles a failed attempt to create a Drive folder for a local album that had none there. It
 * shows a toast naming the folder, clears the pending flag for the FolderListListener's category
 * and refreshes the sync screen. No uploads are started for that album.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import app.cloud.AppConstants;

class FolderCreateFailureListener implements OnFailureListener {
    final FolderListListener folderListener;
    /**
     * Local album name from FolderListListener's localFolderNames loop, held as Object and read
     * through toString().
     */
    final Object folderName;

    FolderCreateFailureListener(FolderListListener folderListener, Object folderName) {
        this.folderListener = folderListener;
        this.folderName = folderName;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(folderListener.activity, "Can't create folder: " + folderName.toString(),
                Toast.LENGTH_SHORT).show();

        // The flag mapping matches the upload listeners, with Audios clearing musicPending. Other
        // categories leave every flag unchanged.
        if (folderListener.category.equals("Photos")) {
            AppConstants.photosPending = false;
        } else if (folderListener.category.equals("Videos")) {
            AppConstants.videosPending = false;
        } else if (folderListener.category.equals("Audios")) {
            AppConstants.musicPending = false;
        } else if (folderListener.category.equals("Documents")) {
            AppConstants.documentsPending = false;
        } else if (folderListener.category.equals("Miscellaneous")) {
            AppConstants.miscPending = false;
        } else if (folderListener.category.equals("Wallets")) {
            AppConstants.walletPending = false;
        } else if (folderListener.category.equals("Passwords")) {
            AppConstants.passwordsPending = false;
        } else if (folderListener.category.equals("Notes")) {
            AppConstants.notesPending = false;
        }

        GoogleDriveSyncActivity.updateScreen.refresh();
    }
}
