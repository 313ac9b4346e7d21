/*
 * Leaves the login screen for FeaturesActivity without storing anything.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Skips the backup e-mail after the first password was set and opens the home screen.
 */
class BackupEmailSkipClickListener implements View.OnClickListener {

    private final LoginStealthModeActivity activity;
    private final Dialog dialog;

    BackupEmailSkipClickListener(LoginStealthModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the save path, IsbackupEmailSet is not written. The dialog is dismissed before
        // finish so that it does not outlive its activity.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, FeaturesActivity.class));
        activity.finish();
    }
}
