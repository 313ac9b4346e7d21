/*
 * Receives the device-admin enable and disable callbacks for uninstall protection. It stores the
 * current state as the boolean isAdminEnable in the private LoginPerfer preferences, which other
 * code can read without querying the device policy service.
 */
package com.valmetec.folderlock_v1.deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Device administrator of the uninstall protection: while it is active the app cannot be
 * uninstalled; its state is mirrored in "LoginPerfer"/"isAdminEnable".
 */
public class FLDeviceAdminReceiver extends DeviceAdminReceiver {

    private static void setAdminEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the callback returns.
        prefs.edit().putBoolean("isAdminEnable", enabled).commit();
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        setAdminEnabled(context, true);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // The system shows this text in its confirmation before the admin is turned off.
        return "Turning off uninstall protection allows Folder Lock to be uninstalled.";
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        setAdminEnabled(context, false);
    }
}
