/*
 * Resets every pattern flag and both drawing lists in AppState, then leaves for
 * LoginOptionsActivity.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Cancel on the set-pattern screen: drops the drawn patterns and returns to the login options.
 */
class CancelClickListener implements View.OnClickListener {

    private final SetPattern activity;

    CancelClickListener(SetPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These are static AppState fields, so they outlive the screen; without the reset,
        // ConfirmClickListener on a reopened SetPattern would treat the next drawing as the
        // confirmation of an old one.
        AppState.firstPatternDone = false;
        AppState.patternConfirmed = false;
        AppState.patternSaved = false;
        AppState.patternReady = false;
        AppState.patternList.clear();
        AppState.confirmPatternList.clear();
        AppState.lockActive = false;
        activity.startActivity(new Intent(activity, LoginOptionsActivity.class));
        activity.finish();
    }
}
