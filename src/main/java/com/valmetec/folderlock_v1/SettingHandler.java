/*
 * Any message, whatever its what code, clears the activity's transferring flag and dismisses its
 * progress dialog.
 */
package com.valmetec.folderlock_v1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends the settings screen's "Data transferring" wait dialog when a transfer reports back.
 */
class SettingHandler extends Handler {

    private final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        // Bound to the main looper so the dialog is touched on the UI thread even when a worker
        // posts the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.isTransferring = false;
        activity.dismissProgressDialog();
        super.handleMessage(msg);
    }
}
