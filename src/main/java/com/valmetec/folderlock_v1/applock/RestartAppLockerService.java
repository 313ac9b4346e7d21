/*
 * Receiver that starts AppLockerService as a foreground service for any broadcast it gets, without
 * checking the action. It then shows a short toast.
 */
package com.valmetec.folderlock_v1.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class RestartAppLockerService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // ContextCompat uses startForegroundService on newer platforms and plain startService on
        // older ones.
        ContextCompat.startForegroundService(context, new Intent(context,AppLockerService.class));
        Toast.makeText(context, "RestartAppLockerService boot complete ", Toast.LENGTH_SHORT).show();
    }
}
