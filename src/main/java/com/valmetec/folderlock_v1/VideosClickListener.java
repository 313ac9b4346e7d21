/*
 * Launches the video album screen on click without finishing the features screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the video album list from the Videos button of FeaturesActivity.
 */
class VideosClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    VideosClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared first, as the other feature buttons do, before the features screen loses focus.
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, com.valmetec.folderlock_v1.videos.VideosAlbumActivty.class));
    }
}
