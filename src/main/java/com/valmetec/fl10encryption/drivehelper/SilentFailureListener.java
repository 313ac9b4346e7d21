/*
 * Failure callback holding a RootFolderListener whose onFailure does nothing, so a failed task
 * ends with no message, flag change or refresh.
 */
package com.valmetec.fl10encryption.drivehelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class SilentFailureListener implements OnFailureListener {

    private final RootFolderListener rootListener;

    SilentFailureListener(RootFolderListener rootListener) {
        this.rootListener = rootListener;
    }

    @Override
    public void onFailure(@NonNull Exception e) {

    }
}
