/*
 * One tap opens ContactGroupActivity over the home screen, which is kept on the stack beneath it.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the contact groups from the Contacts button of FeaturesActivity.
 */
class ContactsClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    ContactsClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the launch, which pauses FeaturesActivity.
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, ContactGroupActivity.class));
    }
}
