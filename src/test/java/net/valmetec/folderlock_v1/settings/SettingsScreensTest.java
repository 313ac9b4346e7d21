/*
 * Drives the settings screen's preference clicks directly and reads back which activity each click
 * starts. The login-options entry must follow the "LoginOption" value in the "Login" shared
 * preferences. The panic-switch entry must lead to the Pro ad screen in the free version.
 */
package net.valmetec.folderlock_v1.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;

import com.valmetec.folderlock_v1.FolderLockProAdActivity;

import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPasswordPinActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer settings screen: lock entries open the confirm screen of the lock type; Pro entries stay gated. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Calls the preference's click listener directly rather than clicking a row, since the
     * fragment's rows are not laid out here. It returns the class name of the activity the click
     * started, and it fails if the click started nothing.
     */
    private static String click(GeneralSettingActivity screen, String key) {
        SettingsPreferenceFragment fragment = (SettingsPreferenceFragment) screen.getFragmentManager().findFragmentById(com.valmetec.folderlock_v1.R.id.settings_container);
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginOptionsOpensTheConfirmScreenOfTheLockType() {
        // commit() writes the value before the screen is built. A new screen is built for each
        // lock type so that nothing it read at creation carries over from the previous case.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("LoginOption", "Password").commit();
        assertEquals(ConfirmPasswordPinActivity.class.getName(),
                click(Robolectric.buildActivity(GeneralSettingActivity.class).setup().get(), "login_options"));

        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("LoginOption", "Pin").commit();
        assertEquals(ConfirmPinActivity.class.getName(),
                click(Robolectric.buildActivity(GeneralSettingActivity.class).setup().get(), "login_options"));
    }

    @Test
    public void panicSwitchAsksForProInTheFreeVersion() {
        assertEquals(FolderLockProAdActivity.class.getName(),
                click(Robolectric.buildActivity(GeneralSettingActivity.class).setup().get(), "panic_switch"));
    }
}
