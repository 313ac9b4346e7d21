/*
 * Keeps one shared wrapper over the application's "AppLockAdvSettings" preferences and reads two
 * boolean flags from it. Both flags count as true until a value is stored, and only the lock flag
 * can be written through this class.
 */
package com.valmetec.folderlock_v1.applock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-lock options in the "AppLockAdvSettings" preferences: app locking on/off and whether leaving
 * the lock screen is reported to the locker service.
 */
public class AppLockAdvSettingsSharedPreferences {

    private static AppLockAdvSettingsSharedPreferences instance;
    private final SharedPreferences prefs;

    private AppLockAdvSettingsSharedPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("AppLockAdvSettings", Context.MODE_PRIVATE);
    }

    public static AppLockAdvSettingsSharedPreferences getInstance(Context context) {
        // A new wrapper is built on first use, or when the application context now returns a
        // different preferences object than the one held, so callers always read through the
        // current object.
        if (instance == null || instance.prefs != context.getApplicationContext().getSharedPreferences("AppLockAdvSettings", Context.MODE_PRIVATE)) {
            instance = new AppLockAdvSettingsSharedPreferences(context);
        }
        return instance;
    }

    public boolean isLockEnabled() {
        // A missing key counts as enabled, so app locking is on before setLockEnabled is ever
        // called.
        return prefs.getBoolean("isLockEnabled", true);
    }

    public void setLockEnabled(boolean enabled) {
        // commit writes synchronously, so the new value is already stored when the call returns
        // and the service's next check sees it.
        prefs.edit().putBoolean("isLockEnabled", enabled).commit();
    }

    public boolean isLeaveActionEnabled() {
        // The lock screen's Back handling reads this flag. It is also true when never stored, and
        // no method here writes it.
        return prefs.getBoolean("isLeaveActionEnabled", true);
    }
}
