/*
 * Launches the photo album screen on click and, unlike the PC/Mac button, leaves the features
 * screen running.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the photo album list from the Photos button of FeaturesActivity.
 */
class PhotosClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    PhotosClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared first, as the other feature buttons do, before the features screen loses focus.
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, com.valmetec.folderlock_v1.photos.PhotosAlbumActivty.class));
    }
}
