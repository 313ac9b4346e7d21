/*
 * One tap opens AudioPlayListActivity on top of the home screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the audio playlists from the Audio button of FeaturesActivity.
 */
class AudioClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    AudioClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the launch, which pauses FeaturesActivity; the home screen is not
        // finished, so it stays on the stack beneath the playlists.
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, com.valmetec.folderlock_v1.audio.AudioPlayListActivity.class));
    }
}
