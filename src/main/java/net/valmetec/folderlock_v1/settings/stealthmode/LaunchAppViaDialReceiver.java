/*
 * Listens for outgoing-call broadcasts and, when the dialed number equals a fixed code, cancels
 * that call and opens the activity named in AppConstants.
 */
package net.valmetec.folderlock_v1.settings.stealthmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import config.AppConstants;

public class LaunchAppViaDialReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;
        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if (phoneNumber.equals("*6666")) {
            // Cancel the outgoing call and open the app instead
            setResultData(null);
            Intent myIntent = new Intent();
            myIntent.setClassName(AppConstants.packageName,AppConstants.className);
            // A receiver is not an activity context, so the launch needs a new task or
            // startActivity would fail.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }
    }
}
