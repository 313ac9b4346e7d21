/*
 * Opens the store page built from this package's name in whatever app handles a VIEW intent for
 * the link.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * More menu: opens this app's store page to rate it.
 */
class RateReviewClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    RateReviewClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before leaving for the other app; MoreActivity is not finished, so it stays behind
        // the store page.
        AppState.externalActivityOpened = true;
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
