/*
 * Listens for outgoing-call broadcasts between start and stop. Both methods act on the single
 * inner receiver, which is registered with the given Context for ACTION_NEW_OUTGOING_CALL.
 */
package com.valmetec.folderlock_v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CallHelper {

    private Context ctx;
    private OutgoingReceiver outgoingReceiver;

    public CallHelper(Context ctx) {
        this.ctx = ctx;
        // A single receiver is created per helper, so stop unregisters the same object that start
        // registered.
        outgoingReceiver = new OutgoingReceiver();
    }

    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        ctx.registerReceiver(outgoingReceiver, filter);
    }

    /**
     * Call only after start; Android throws IllegalArgumentException when unregistering a receiver
     * that is not registered.
     */
    public void stop() {
        ctx.unregisterReceiver(outgoingReceiver);
    }

    public class OutgoingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
    }
}
