/*
 * Click handler in the what's-new dialog that starts FolderLockProAdActivity from the given
 * FeaturesActivity, clearing AppState.checkLoginOnPause first. The dialog itself is not dismissed
 * here.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * What's-new dialog, Folder Lock Pro notice: opens the Pro screen.
 */
class WhatsNewClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    WhatsNewClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, FolderLockProAdActivity.class));
    }
}
