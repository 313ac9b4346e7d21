/*
 * Replaces the More menu with the other-apps screen. lockOnPause is cleared before the start, so
 * the flag is already off when MoreActivity pauses, and MoreActivity then finishes.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * More menu: our other apps.
 */
class MoreProductsClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    MoreProductsClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.lockOnPause = false;
        activity.startActivity(new Intent(activity, MoreAppsActivity.class));
        activity.finish();
    }
}
