/*
 * Handles the five-star answer: saves the "Rate" flag, clears the dialog-shown state, closes the
 * dialog and opens the store listing for this package through a VIEW intent.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Rate dialog, five stars: remembers that the app was rated and opens its store page.
 */
class RateFiveStarListener implements View.OnClickListener {

    private final FeaturesActivity activity;
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    RateFiveStarListener(FeaturesActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
        this.activity = activity;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        editor.putBoolean("Rate", true);
        editor.commit();
        AppState.rateDialogShown = false;
        dialog.dismiss();
        // Cleared just before the external store screen starts, as the other launchers from
        // FeaturesActivity do.
        AppState.checkLoginOnPause = false;
        // The package name is read from the running app, so the link always names this package.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
