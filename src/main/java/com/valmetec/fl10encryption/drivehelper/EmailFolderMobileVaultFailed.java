/*
 * Failure callback that holds the folder listener it was created with; when its task fails it only
 * builds a message from the exception and changes no sync flag, screen or stored id.
 */
package com.valmetec.fl10encryption.drivehelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class EmailFolderMobileVaultFailed implements OnFailureListener {

    private final MobileLockerFolderListener mobileLockerFolderListener;

    EmailFolderMobileVaultFailed(MobileLockerFolderListener mobileLockerFolderListener) {
        this.mobileLockerFolderListener = mobileLockerFolderListener;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        new StringBuilder().append("onFailure: MOBILEVAULT not created: ").append(e.getMessage());
    }
}
