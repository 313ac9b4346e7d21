/*
 * Sends the user from FeaturesActivity to the secure browser. It turns off checkLoginOnPause,
 * records the features screen as AppState.browserCaller, starts the browser and then closes the
 * features screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

import net.valmetec.securebrowser.SecureBrowserActivity;

/**
 * Opens the secure browser from the Internet button of FeaturesActivity; Back in the browser returns here.
 */
class InternetClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    InternetClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.checkLoginOnPause = false;
        // Recorded before the browser starts, so the caller is already known when the browser
        // opens.
        AppState.browserCaller = activity;
        activity.startActivity(new Intent(activity, SecureBrowserActivity.class));
        activity.finish();
    }
}
