/*
 * Opens the miscellaneous folders list from FeaturesActivity after clearing checkLoginOnPause, so
 * the flag is already off when the features screen pauses. FeaturesActivity is not finished, so
 * Back returns to it.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the miscellaneous folders list from its button of FeaturesActivity.
 */
class MiscellaneousClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    MiscellaneousClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, MiscellaneousFolderActivity.class));
    }
}
