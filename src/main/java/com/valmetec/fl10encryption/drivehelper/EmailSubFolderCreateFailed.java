package com.valmetec.fl10encryption.drivehelper;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import account.AccountProvider;

import app.cloud.AppConstants;

/**
 * Failure while creating the email folder; the rest of the chain does not run. As
 * FolderCreateFailureListener does, it reports the failure and clears the requested category's
 * pending flag and refreshes the screen, so that sync is not left shown as running.
 */
class EmailSubFolderCreateFailed implements OnFailureListener {

    private final FolderLookupListener folderLookupListener;

    EmailSubFolderCreateFailed(FolderLookupListener folderLookupListener) {
        this.folderLookupListener = folderLookupListener;
    }

    @Override
    public void onFailure(@NonNull Exception e) {

        new StringBuilder().append("onFailure: createSignedInUserEmailAsSubFolder ").append(e.getMessage());
        RootFolderListener root = folderLookupListener.rootFolderListener;
        Toast.makeText(root.activity, "Can't create folder: " + AccountProvider.getInstance(root.activity).getEmail(),
                Toast.LENGTH_SHORT).show();
        if (root.folderName.equals("Photos")) {
            AppConstants.photosPending = false;
        } else if (root.folderName.equals("Videos")) {
            AppConstants.videosPending = false;
        } else if (root.folderName.equals("Audios")) {
            AppConstants.musicPending = false;
        } else if (root.folderName.equals("Documents")) {
            AppConstants.documentsPending = false;
        } else if (root.folderName.equals("Miscellaneous")) {
            AppConstants.miscPending = false;
        } else if (root.folderName.equals("Wallets")) {
            AppConstants.walletPending = false;
        } else if (root.folderName.equals("Passwords")) {
            AppConstants.passwordsPending = false;
        } else if (root.folderName.equals("Notes")) {
            AppConstants.notesPending = false;
        }
        // The folder setup after a sign-in requests no category and passes no screen.
        if (GoogleDriveSyncActivity.updateScreen != null) {
            GoogleDriveSyncActivity.updateScreen.refreshStatus();
        }
    }
}
