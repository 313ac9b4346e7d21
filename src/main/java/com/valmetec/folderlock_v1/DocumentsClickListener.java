/*
 * One tap opens DocumentsFolderActivity over the home screen, which is kept on the stack beneath
 * it.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the document folders list from its button of FeaturesActivity.
 */
class DocumentsClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    DocumentsClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the launch, which pauses FeaturesActivity.
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, DocumentsFolderActivity.class));
    }
}
