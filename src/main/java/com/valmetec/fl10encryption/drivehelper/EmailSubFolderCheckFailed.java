/*
 * Failure callback holding a RootFolderListener; when its task fails it only builds a message from
 * the exception, so no pending flag is cleared and the screen is not refreshed.
 */
package com.valmetec.fl10encryption.drivehelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class EmailSubFolderCheckFailed implements OnFailureListener {

    private final RootFolderListener rootListener;

    EmailSubFolderCheckFailed(RootFolderListener rootListener) {
        this.rootListener = rootListener;
    }


    @Override
    public void onFailure(@NonNull Exception e) {
        new StringBuilder().append("onFailure: isEmailSubFolderPresent ").append(e.getMessage());
    }
}
