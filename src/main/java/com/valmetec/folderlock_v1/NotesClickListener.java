package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

/**
 * Opens the notes list from its button of FeaturesActivity.
 */
class NotesClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    NotesClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, NotesActivity.class));
    }
}
