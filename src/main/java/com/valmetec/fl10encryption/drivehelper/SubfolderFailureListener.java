/*
 * Failure callback for creating "Mobile Locker" after MobileLockerSubfolderListener found none; it
 * takes the exception and starts nothing further, so no category folders follow on that run.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

class SubfolderFailureListener implements OnFailureListener {
    final MobileLockerSubfolderListener mobileLockerSubfolderListener;

    SubfolderFailureListener(MobileLockerSubfolderListener mobileLockerSubfolderListener){
        this.mobileLockerSubfolderListener = mobileLockerSubfolderListener;
    }

    @Override
    public void onFailure(Exception e) {
        new StringBuilder().append("onFailure: Subfolder not created: ").append(e.getMessage());
    }
}
