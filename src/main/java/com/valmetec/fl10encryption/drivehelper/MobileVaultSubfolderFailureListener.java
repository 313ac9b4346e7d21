/*
 * Failure callback for the "Mobile Locker" lookup started by FolderLookupListener; it takes the
 * exception and starts nothing further, so no category folders are set up on that run.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

class MobileVaultSubfolderFailureListener implements OnFailureListener {
    final FolderLookupListener folderLookupListener;

    MobileVaultSubfolderFailureListener(FolderLookupListener folderLookupListener) {
        this.folderLookupListener = folderLookupListener;
    }

    @Override
    public void onFailure(Exception e) {
        new StringBuilder().append("onFailure: Mobile Vault Subfolder not created: ").append(e.getMessage());
    }
}
