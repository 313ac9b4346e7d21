/*
 * Builds a plain-text SEND intent with a subject and this package's store link and wraps it in a
 * chooser, so the user picks the target app each time.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * More menu: shares the app's store link through another app.
 */
class ShareUsClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    ShareUsClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marked before the chooser opens; MoreActivity stays open behind it.
        AppState.externalActivityOpened = true;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Folder Lock");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }
}
