/*
 * Tests the receivers behind stealth mode against Robolectric's package manager and broadcast
 * delivery: the dial-code receiver, the unhide broadcast, and UpdateReceiver after a package
 * replace. Stealth state is the IsStealthModeOn flag in the "Login" preferences, and hiding the
 * app means disabling LoginActivity's launcher component.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stealth mode receivers: *6666 opens the stealth login, the unhide broadcast and UpdateReceiver (the settings switch and the stealth login are in LockSettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class StealthModeTest {

    Application app;
    ComponentName launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The component is named by string and is the same one the receivers are checked to enable
        // or disable.
        launcher = new ComponentName(app, "com.valmetec.folderlock_v1.LoginActivity");
    }

    private boolean stealthPref() {
        return app.getSharedPreferences("Login", 0).getBoolean("IsStealthModeOn", false);
    }

    @Test
    public void dialCodeOpensTheStealthLoginAndCancelsTheCall() {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*6666");
        // The final receiver copies out the result data, which starts as the dialled number;
        // "unset" remains only if that receiver never ran.
        final String[] result = {"unset"};
        app.sendOrderedBroadcast(call, null, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                result[0] = getResultData();
            }
        }, null, 0, "*6666", null);
        // Ordered delivery runs on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // A null result means a receiver cleared the number, which cancels the outgoing call.
        assertNull(result[0]);
        assertEquals("com.valmetec.folderlock_v1.LoginStealthModeActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherNumbersAreDialledNormally() {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234");
        app.sendOrderedBroadcast(call, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unhideBroadcastShowsLauncherAndTurnsStealthOff() {
        app.getSharedPreferences("Login", 0).edit().putBoolean("IsStealthModeOn", true).commit();
        // Starts from the hidden state: stealth on and the launcher disabled.
        app.getPackageManager().setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        new StealthUnhideBroadcast().onReceive(app, new Intent("com.valmetec.folderlock_v1.action.UNHIDE"));

        assertFalse(stealthPref());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }

    @Test
    public void updateReceiverHidesLauncherAgainOnlyInStealthMode() {
        new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // With stealth off the receiver leaves the component untouched, so it stays at DEFAULT
        // rather than being set to enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(launcher));

        app.getSharedPreferences("Login", 0).edit().putBoolean("IsStealthModeOn", true).commit();
        new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Once stealth is on, the same broadcast disables the launcher again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
