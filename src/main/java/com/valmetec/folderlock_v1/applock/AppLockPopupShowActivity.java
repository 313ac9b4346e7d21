/*
 * Asks whether to lock the app whose package and label were last stored in
 * NewAppInstalledListener's static fields. "Lock" adds it to the locked apps with
 * StorageUtils.lockApp and shows a toast; both buttons clear AppLockState.tempUnlock and close the
 * dialog.
 */
package com.valmetec.folderlock_v1.applock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.R;

import app.StorageUtils;

/**
 * Asks, after an app was installed, whether to lock it; "Lock" adds it to the locked apps.
 */
public class AppLockPopupShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_popup_activity);
        ((TextView) findViewById(R.id.txtAppLockPopup)).setText("Lock " + NewAppInstalledListener.lastAppLabel + "?");
        ((Button) findViewById(R.id.btnAppLockPopupLock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the app by package name and stores its label for display.
                StorageUtils.lockApp(AppLockPopupShowActivity.this, NewAppInstalledListener.lastPackage, NewAppInstalledListener.lastAppLabel);
                Toast.makeText(AppLockPopupShowActivity.this, NewAppInstalledListener.lastAppLabel + " locked", Toast.LENGTH_SHORT).show();
                // The lock service skips every check while tempUnlock is true, so clearing it lets
                // locking resume.
                AppLockState.tempUnlock = false;
                finish();
            }
        });
        ((Button) findViewById(R.id.btnAppLockPopupCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also clears tempUnlock, so locking resumes even when the new app is left
                // unlocked.
                AppLockState.tempUnlock = false;
                finish();
            }
        });
    }
}
