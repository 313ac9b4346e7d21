/*
 * Shows one check box that mirrors whether the app's device-admin receiver is active, and lets the
 * user request or drop that status. Requesting it passes through a system prompt, so the lock flag
 * is cleared around the request and restored in onActivityResult; each outcome is saved as
 * isAdminEnable in the LoginPerfer preferences. Back returns to SettingActivity, and any other
 * pause while the flag is set leads to LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.valmetec.folderlock_v1.deviceadmin.FLDeviceAdminReceiver;
import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * Uninstall protection: turning it on makes FLDeviceAdminReceiver a device administrator (the
 * system asks the user), turning it off removes it again.
 */
public class UninstallProtectionActivity extends Activity {

    /**
     * Request code matched in onActivityResult to pick out the admin prompt's result.
     */
    static final int REQUEST_ADMIN = 47;
    CheckBox protectionCheckBox;
    DevicePolicyManager policyManager;
    ComponentName adminComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_protection_activity);
        AppState.lockActive = true;
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, FLDeviceAdminReceiver.class);
        protectionCheckBox = (CheckBox) findViewById(R.id.cbUninstallProtection);
        // Read from the system on every create, so the box matches the real state even if admin
        // rights were removed elsewhere.
        protectionCheckBox.setChecked(policyManager.isAdminActive(adminComponent));
    }

    public void cbUninstallProtectiononClick(View v) {
        // The tap has already toggled the box, so true means the user just asked to turn
        // protection on.
        if (protectionCheckBox.isChecked()) {
            // Cleared so the system prompt pausing this screen does not trigger the login redirect
            // in onPause.
            AppState.lockActive = false;
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Protects Folder Lock from being uninstalled.");
            startActivityForResult(intent, REQUEST_ADMIN);
        } else {
            // Removal needs no prompt, so the preference is saved at once.
            policyManager.removeActiveAdmin(adminComponent);
            saveAdminEnabled(false);
        }
    }

    private void saveAdminEnabled(boolean enabled) {
        SharedPreferences prefs = getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isAdminEnable", enabled).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADMIN) {
            AppState.lockActive = true;
            // Any result other than RESULT_OK, such as a cancelled prompt, saves false and
            // unchecks the box.
            boolean enabled = resultCode == Activity.RESULT_OK;
            saveAdminEnabled(enabled);
            protectionCheckBox.setChecked(enabled);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppState.lockActive = false;
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (AppState.lockActive) {
            AppState.lastActivity = this;
            // loginSkipped suppresses only the login screen; this screen is still remembered and
            // finished.
            if (!AppState.loginSkipped)
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
        super.onPause();
    }
}
