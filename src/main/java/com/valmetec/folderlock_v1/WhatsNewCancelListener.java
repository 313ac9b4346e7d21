/*
 * Close-button handler for the what's-new dialog. A click only dismisses the Dialog passed to the
 * constructor and starts nothing.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.view.View;

/**
 * What's-new dialog, close button.
 */
class WhatsNewCancelListener implements View.OnClickListener {

    private final FeaturesActivity activity;
    private final Dialog dialog;

    WhatsNewCancelListener(FeaturesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
