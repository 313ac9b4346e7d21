/*
 * Opens the about screen from the More screen and then finishes the More screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * More menu: the About screen.
 */
class AboutClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    AboutClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before startActivity so that it is already false when this screen pauses for the
        // new one.
        AppState.lockOnPause = false;
        activity.startActivity(new Intent(activity, AboutActivity.class));
        activity.finish();
    }
}
