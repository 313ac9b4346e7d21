package com.valmetec.fl10encryption.drivehelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure while creating the email folder; the rest of the chain does not run.
 */
class EmailSubFolderCreateFailed implements OnFailureListener {

    private final FolderLookupListener folderLookupListener;

    EmailSubFolderCreateFailed(FolderLookupListener folderLookupListener) {
        this.folderLookupListener = folderLookupListener;
    }

    @Override
    public void onFailure(@NonNull Exception e) {

        new StringBuilder().append("onFailure: createSignedInUserEmailAsSubFolder ").append(e.getMessage());
    }
}
