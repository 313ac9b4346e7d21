/*
 * Handles the postpone answer; unlike the other two answers it writes no "Rate" preference, so
 * only the in-memory shown flag is reset.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Rate dialog, "later": closes it; it comes back after more logins.
 */
class RateLaterListener implements View.OnClickListener {

    private final FeaturesActivity activity;
    private final Dialog dialog;

    RateLaterListener(FeaturesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppState.rateDialogShown = false;
        dialog.dismiss();
    }
}
