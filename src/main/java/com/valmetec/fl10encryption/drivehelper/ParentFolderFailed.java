/*
 * Failure callback for the email subfolder creation started by ParentFolderCreated; it keeps that
 * object but does nothing, so the chain stops there without a message.
 */
package com.valmetec.fl10encryption.drivehelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class ParentFolderFailed implements OnFailureListener {

    private final ParentFolderCreated parentFolderCreated;

    ParentFolderFailed(ParentFolderCreated parentFolderCreated) {
        this.parentFolderCreated = parentFolderCreated;
    }


    @Override
    public void onFailure(@NonNull Exception e) {
    }
}
