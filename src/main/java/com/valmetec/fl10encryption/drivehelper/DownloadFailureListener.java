package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

import app.cloud.AppConstants;

/**
 * Failure callback for a download; it still clears the pending flag so the screen does not stay in
 * a pending state.
 */
class DownloadFailureListener implements OnFailureListener {
    final DownloadListener downloadListener;

    DownloadFailureListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onFailure(Exception e) {

        new StringBuilder().append("downloadFile onFailure ").append(e.getMessage());

        // Folder names map to flag fields that do not always match the name: "Audios" clears
        // musicPending. An unmatched name clears no flag.
        if(downloadListener.folderListListener.folderName.equals("Photos")){
            AppConstants.photosPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Videos")){
            AppConstants.videosPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Audios")){
            AppConstants.musicPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Documents")){
            AppConstants.documentsPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Miscellaneous")){
            AppConstants.miscPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Wallets")){
            AppConstants.walletPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Passwords")){
            AppConstants.passwordsPending = false;
        } else if(downloadListener.folderListListener.folderName.equals("Notes")){
            AppConstants.notesPending = false;
        }
        // The screen refreshes even when no flag matched.
        GoogleDriveSyncActivity.updateScreen.refreshScreen();
    }
}
