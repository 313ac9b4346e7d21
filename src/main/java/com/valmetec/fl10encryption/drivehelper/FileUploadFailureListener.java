/*
 * Ends one failed upload of a local file into a newly created Drive folder. It clears the
 * AppConstants pending flag for the category of the FolderListListener reached through the
 * FolderCreatedListener, then refreshes the sync screen. The exception itself is neither shown nor
 * logged.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

import app.cloud.AppConstants;

class FileUploadFailureListener implements OnFailureListener {
    /**
     * Link back to the folder-creation step; only its folderListener.category is read here.
     */
    final FolderCreatedListener folderCreatedListener;

    FileUploadFailureListener(FolderCreatedListener folderCreatedListener) {
        this.folderCreatedListener = folderCreatedListener;
    }

    @Override
    public void onFailure(Exception e) {
        // Audios maps to musicPending. For a category not in this chain, no flag changes, but the
        // refresh still runs.
        if (folderCreatedListener.folderListener.category.equals("Photos")) {
            AppConstants.photosPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Videos")) {
            AppConstants.videosPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Audios")) {
            AppConstants.musicPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Documents")) {
            AppConstants.documentsPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Miscellaneous")) {
            AppConstants.miscPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Wallets")) {
            AppConstants.walletPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Passwords")) {
            AppConstants.passwordsPending = false;
        } else if (folderCreatedListener.folderListener.category.equals("Notes")) {
            AppConstants.notesPending = false;
        }
        GoogleDriveSyncActivity.updateScreen.refresh();
    }
}
