/*
 * Shows a status in the shared info layout, runs the check and the recovery on a worker thread,
 * then posts the outcome back to the main thread.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Data recovery: rebuilds the vault's records from the hidden files found on the storage
 * (DataRecover) and tells the result.
 */
public class DataRecoveryActivity extends Activity {

    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        ((TextView) findViewById(R.id.txtInfoTitle)).setText(R.string.lbl_data_recovery);
        statusText = (TextView) findViewById(R.id.txtInfoBody);
        statusText.setText("Recovering data\u2026");
        final Handler handler = new Handler(Looper.getMainLooper());
        // The storage scan and rebuild happen off the main thread, so the screen stays responsive
        // while they run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataRecover recover = new DataRecover();
                // Recovery runs only when the check finds data; found is final so that the posted
                // runnable can read it.
                final boolean found = recover.isDataToRecover(getApplicationContext());
                if (found) {
                    recover.RecoverALLData(getApplicationContext());
                }
                // Views may only be changed on the main thread, hence the Handler bound to the
                // main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(found ? "Your data has been recovered." : "No data to recover.");
                    }
                });
            }
        }).start();
    }
}
