package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure callback for a child folder query; it only builds a message.
 */
class QueryFailureListener implements OnFailureListener {
    final FolderListListener folderListListener;

    QueryFailureListener(FolderListListener folderListListener) {
        this.folderListListener = folderListListener;
    }

    @Override
    public void onFailure(Exception e) {
        new StringBuilder().append("queryChildFolderFiles onFailure: ").append(e.getMessage());
    }
}
