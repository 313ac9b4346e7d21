/*
 * Robolectric tests that drive the lock screens through their real views and then check the stored
 * account password, the lock type and the next activity started. setUp gives every test a PIN lock
 * of "1234", so each confirm step passes with that value. tearDown clears the static decoy flags.
 * The helpers type into the confirm field, tap PIN digit buttons, or open a screen through the
 * settings list. Each test reads results through an AccountStore that it opens and then closes.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.BackupPasswordActivity;
import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.access.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer lock screens: confirm PIN/password/pattern, lock type chooser, set PIN and pattern, decoy PIN, recovery. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLocksTest {

    /**
     * Set in setUp and used by setLock, store() and the shared-preferences check.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every confirm step in the tests below enters "1234" unless a test calls setLock again
        // first.
        setLock("1234", "Pin");
        // The pending state is static, so it is reset here and does not carry over from an earlier
        // test in the same runner.
        ConfirmPasswordPinActivity.clearPending();
    }

    /** A decoy unlock leaves the decoy vault open until the next unlock. */
    @After
    public void tearDown() {
        // Both flags are static and decoyPinOpensTheDecoyVault leaves IsFakeAccount at 1, so both
        // are reset to 0 for the next test.
        SecurityLocksCommon.IsFakeAccount = 0;
        SecurityLockState.isFakeAccount = 0;
    }

    /**
     * Writes the password through a store that is opened and closed around the write, then sets
     * the lock type, for example "Pin" or "Password", on the shared manager.
     */
    private void setLock(String password, String type) {
        AccountStore store = new AccountStore(app);
        store.open();
        store.setPassword(password);
        store.close();
        SecurityLockManager.getInstance(app).setLockType(type);
    }

    /**
     * Returns an already opened store, and the caller must close it, as each test does after
     * reading.
     */
    private AccountStore store() {
        AccountStore store = new AccountStore(app);
        store.open();
        return store;
    }

    /**
     * Serves ConfirmPinActivity and ConfirmPasswordPinActivity alike, because both use the same
     * input field and OK button ids.
     */
    private static void confirm(Activity screen, String input) {
        ((EditText) screen.findViewById(R.id.txtConfirmPinOrPassword)).setText(input);
        screen.findViewById(R.id.btnOkConfirm).performClick();
    }

    /** Taps the entry of the key on the settings screen and opens the screen that it starts. */
    private static <T extends Activity> T fromSettings(String key, Class<T> screen) {
        net.valmetec.folderlock_v1.settings.GeneralSettingActivity settings =
                Robolectric.buildActivity(net.valmetec.folderlock_v1.settings.GeneralSettingActivity.class).setup().get();
        android.preference.Preference entry = ((android.preference.PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_container)).findPreference(key);
        // Calls the preference's listener directly instead of clicking a list row, so an entry
        // with no listener throws a NullPointerException here.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return AppStart.next(settings, screen);
    }

    private static void enterPin(SetPinActivity screen, String pin) {
        for (char c : pin.toCharArray()) {
            // Resolves each button by name, so '5' looks up btnPin5; a character with no such id
            // makes getIdentifier return 0.
            screen.findViewById(screen.getResources().getIdentifier("btnPin" + c, "id", screen.getPackageName())).performClick();
        }
        screen.findViewById(R.id.btnPinGo).performClick();
    }

    @Test
    public void wrongPinIsRejectedAndCounted() {
        ConfirmPinActivity pin = Robolectric.buildActivity(ConfirmPinActivity.class).setup().get();
        // Reset here so that one wrong entry must leave the count at exactly 1.
        SecurityLockState.attemptCount = 0;
        confirm(pin, "9999");
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertEquals("Try again:", ((TextView) pin.findViewById(R.id.lblConfirmPinOrPassword)).getText().toString());
        assertEquals(1, SecurityLockState.attemptCount);
    }

    @Test
    public void confirmedPinOpensChooserAndANewPinIsSetTwice() {
        ConfirmPinActivity pin = Robolectric.buildActivity(ConfirmPinActivity.class).setup().get();
        confirm(pin, "1234");
        SecurityLocksActivity chooser = AppStart.next(pin, SecurityLocksActivity.class);
        ((ListView) chooser.findViewById(R.id.securityLocksListView)).performItemClick(null, 2, 2);

        SetPinActivity set = AppStart.next(chooser, SetPinActivity.class);
        enterPin(set, "5555");
        // The second entry, 5556, does not match 5555, so the stored password must stay "1234".
        enterPin(set, "5556");
        AccountStore store = store();
        assertEquals("1234", store.getAccount().getPassword());
        store.close();

        // A fresh screen is needed because the mismatch left the first one partway through.
        set = Robolectric.buildActivity(SetPinActivity.class).setup().get();
        enterPin(set, "5555");
        enterPin(set, "5555");
        store = store();
        assertEquals("5555", store.getAccount().getPassword());
        store.close();
    }

    @Test
    public void decoyPinOpensTheDecoyVault() {
        ConfirmPinActivity pin = fromSettings("decoy_password", ConfirmPinActivity.class);
        confirm(pin, "1234");
        // The settings key "decoy_password" leads, after the main PIN is confirmed, to the same
        // SetPinActivity used for the real PIN.
        SetPinActivity decoy = AppStart.next(pin, SetPinActivity.class);
        enterPin(decoy, "8080");
        enterPin(decoy, "8080");

        AccountStore store = store();
        // The decoy PIN must not replace the main password; 8080 is kept only as the alternate.
        assertEquals("1234", store.getAccount().getPassword());
        assertTrue(store.isAlternatePassword("8080"));
        store.close();

        // Unlocking with 8080 instead of 1234 must still reach MainActivity but set the decoy flag
        // to 1.
        AppStart.next(AppStart.unlock("8080"), MainActivity.class);
        assertEquals(1, SecurityLocksCommon.IsFakeAccount);
    }

    @Test
    public void recoveryConfirmOpensTheBackupEmailScreen() {
        // Switches to a text password, so the recovery screen confirms "secret" instead of the
        // PIN.
        setLock("secret", "Password");
        ConfirmPasswordPinActivity password = fromSettings("recovery_locks", ConfirmPasswordPinActivity.class);
        confirm(password, "secret");
        assertEquals(BackupPasswordActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        // The pending recovery flag must be false again once BackupPasswordActivity has been
        // started.
        assertFalse(SecurityLockState.recoveryCalcOrPasswordPending);
    }

    @Test
    public void patternDrawnTwiceIsStoredAndConfirmedLater() {
        SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        SetLockPatternView grid = (SetLockPatternView) set.findViewById(R.id.pattern_view);
        // The pattern is passed as a digit string straight to the grid's callback, with no
        // drawing; the same button id works first as Continue, then as Done.
        grid.onPatternChecked("1478");
        set.findViewById(R.id.ll_ContinueOrDone).performClick();
        grid.onPatternChecked("1478");
        set.findViewById(R.id.ll_ContinueOrDone).performClick();

        AccountStore store = store();
        assertEquals("1478", store.getAccount().getPassword());
        store.close();
        // The pattern is also written under WifiServerPassword in the "LoginPerfer" preferences,
        // opened with mode 0.
        assertEquals("the Wi-Fi transfer's pattern login", "1478", app.getSharedPreferences("LoginPerfer", 0).getString("WifiServerPassword", null));
        assertEquals("Pattern", SecurityLockManager.getInstance(app).getLoginOption());
        assertEquals(com.valmetec.folderlock_v1.applock.AppLockActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        ConfirmPatternActivity confirmPattern = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        ConfirmLockPatternView confirmGrid = (ConfirmLockPatternView) confirmPattern.findViewById(R.id.pattern_view);
        // A wrong pattern starts nothing; only the stored "1478" opens the lock chooser.
        confirmGrid.onPatternChecked("1236");
        assertNull(shadowOf(confirmPattern).getNextStartedActivity());
        confirmGrid.onPatternChecked("1478");
        assertEquals(SecurityLocksActivity.class.getName(), shadowOf(confirmPattern).getNextStartedActivity().getComponent().getClassName());
    }
}
