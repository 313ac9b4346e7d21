/*
 * Picks one of two transfer screens on each click, requiring Wi-Fi to be both switched on and
 * connected, then finishes the features screen so it does not stay behind the transfer screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.socialmedia.SocialMediaCommon;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the Wi-Fi transfer (PC/Mac) from its button of FeaturesActivity: the server screen when Wi-Fi is on and
 * connected, else the Wi-Fi screen, as the module screens do. Back in those screens returns here.
 */
class PcMacClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    PcMacClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before any screen switch, as every launcher from FeaturesActivity in these
        // listeners does.
        AppState.checkLoginOnPause = false;
        AppState.webServerCaller = activity;
        // Both checks must pass; Wi-Fi that is on but not connected still leads to
        // WebServerActivity.
        if (SocialMediaCommon.IsWiFiModeOn(activity) && SocialMediaCommon.IsWiFiConnect(activity)) {
            activity.startActivity(new Intent(activity, WebServerServiceActivity.class));
        } else {
            activity.startActivity(new Intent(activity, WebServerActivity.class));
        }
        activity.finish();
    }
}
