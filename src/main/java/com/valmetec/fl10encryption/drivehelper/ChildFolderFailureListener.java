/*
 * Failure callback for the per-category folder lookup that MobileLockerSubfolderListener starts;
 * it takes the exception and starts nothing further, so that category is not synced on this run.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

class ChildFolderFailureListener implements OnFailureListener {
    final MobileLockerSubfolderListener mobileLockerSubfolderListener;

    ChildFolderFailureListener(MobileLockerSubfolderListener mobileLockerSubfolderListener){
        this.mobileLockerSubfolderListener = mobileLockerSubfolderListener;
    }

    @Override
    public void onFailure(Exception e) {
        new StringBuilder().append("onFailure: isChildFolderPresent Child not created: ").append(e.getMessage());
    }
}
