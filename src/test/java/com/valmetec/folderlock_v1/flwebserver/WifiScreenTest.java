/*
 * Checks the Wi-Fi screen WebServerActivity. With Wi-Fi off, the switch starts unchecked and one
 * tap turns Wi-Fi on. Back then starts the activity stored in AppState.webServerCaller and
 * finishes the screen.
 */
package com.valmetec.folderlock_v1.flwebserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.WebServerActivity;
import com.valmetec.folderlock_v1.utilities.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiScreenTest {

    /** The Wi-Fi screen switches Wi-Fi, and Back returns to the screen that opened it. */
    @Test
    public void wifiToggleAndBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // Turning Wi-Fi off first gives the switch a known unchecked state to start from.
        wifi.setWifiEnabled(false);
        // The caller is a plain Activity, so the intent started by Back names
        // android.app.Activity.
        AppState.webServerCaller = Robolectric.buildActivity(Activity.class).get();

        WebServerActivity activity = Robolectric.buildActivity(WebServerActivity.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.togglebtnwifi);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(wifi.isWifiEnabled());

        // Sends Back to onKeyDown directly, the path the screen handles.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
