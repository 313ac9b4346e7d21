/*
 * Click handler that starts VoiceMemoActivity from the given FeaturesActivity. It clears
 * AppState.checkLoginOnPause first, so the flag is already false when the features screen pauses
 * for the new one.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the voice memos list from the voice memo button of FeaturesActivity.
 */
class VoiceMemoClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    VoiceMemoClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, VoiceMemoActivity.class));
    }
}
