/*
 * Failure callback that MobileVaultCreated attaches to its "Mobile Locker" folder creation; it
 * keeps that listener and only builds a message from the exception, so SubFolderCreated never runs
 * and no category folders follow.
 */
package com.valmetec.fl10encryption.drivehelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class MobileVaultCreateFailed implements OnFailureListener {

    private final MobileVaultCreated mobileVaultCreated;

    MobileVaultCreateFailed(MobileVaultCreated mobileVaultCreated) {
        this.mobileVaultCreated = mobileVaultCreated;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        new StringBuilder().append("onFailure: MOBILEVAULT not created: ").append(e.getMessage());
    }
}
