/*
 * Keeps one shared wrapper around the "Login" preferences and reads and writes the stealth flag
 * through it.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in the "Login" preferences; the stealth flag is the key "IsStealthModeOn"
 * that UpdateReceiver and the stealth login read.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        // Rebuilds the wrapper when none exists yet, or when getSharedPreferences returns a
        // different object than the one held (compared by reference).
        if (instance == null || instance.prefs != context.getSharedPreferences("Login", Context.MODE_PRIVATE)) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void setStealthMode(boolean on) {
        // commit() writes synchronously, so the flag is stored before this returns.
        prefs.edit().putBoolean("IsStealthModeOn", on).commit();
    }

    public boolean isStealthMode() {
        // Off until it is first set.
        return prefs.getBoolean("IsStealthModeOn", false);
    }
}
