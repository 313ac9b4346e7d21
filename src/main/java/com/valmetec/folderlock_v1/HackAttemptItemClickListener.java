/*
 * Passes the chosen attempt's id through a static field, then replaces the list with the detail
 * screen.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valmetec.folderlock_v1.entities.HackAttempt;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Opens the detail screen of the tapped hack attempt.
 */
class HackAttemptItemClickListener implements AdapterView.OnItemClickListener {

    private final HackAttemptActivity activity;

    HackAttemptItemClickListener(HackAttemptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds only if the list's adapter returns HackAttempt items.
        HackAttempt attempt = (HackAttempt) parent.getItemAtPosition(position);
        // Set before the launch, because the intent itself carries no extras.
        AppState.selectedAttemptId = attempt.getId();
        AppState.isActivityActive = false;
        // The list is finished, so it is not kept beneath the detail screen.
        activity.startActivity(new Intent(activity, HackAttemptDetailActivity.class));
        activity.finish();
    }
}
