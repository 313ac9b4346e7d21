/*
 * Drives the older settings and login screens under Robolectric: changing the lock to a PIN or a
 * pattern, the current-password check, change password, the backup e-mail, stealth mode and its
 * lockout, and locking when the app is left. Before every test, setUp stores "oldpass" as the
 * account password through AccountStore and clears the static AppState flags loginSkipped and
 * firstPatternDone, so values from an earlier test do not carry over. Tests move from screen to
 * screen by clicking views and following the next started activity. They check the result in
 * AccountStore, the "Login" shared preferences, UserInfoDAL or the package manager.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.db.dal.UserInfoDAL;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.SetLockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older settings and login screens: change the lock (password, PIN, pattern), change password, backup e-mail, stealth mode switch, stealth-login lockout, re-lock. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    /**
     * The Robolectric application, shared by the stores, the preferences and the package manager
     * checks.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountStore store = new AccountStore(app);
        store.open();
        store.setPassword("oldpass");
        store.close();
        AppState.loginSkipped = false;
        AppState.firstPatternDone = false;
    }

    /**
     * Opens a new AccountStore for every call and closes it again, so the password it returns is
     * the one the screens last saved.
     */
    private String storedPassword() {
        AccountStore store = new AccountStore(app);
        store.open();
        String password = store.getAccount().getPassword();
        store.close();
        return password;
    }

    /** Draws the pattern on the older set-pattern screen, then the confirmation, each with its Confirm button. */
    static SetPattern drawPattern(String pattern, String confirmation) {
        SetPattern set = Robolectric.buildActivity(SetPattern.class).setup().get();
        SetLockPatternView grid = (SetLockPatternView) set.findViewById(R.id.pattern_view);
        // The same grid view takes both drawings; the digits string stands for the cells that are
        // drawn.
        grid.onPatternChecked(pattern);
        set.findViewById(R.id.btnConfirm).performClick();
        grid.onPatternChecked(confirmation);
        set.findViewById(R.id.btnConfirm).performClick();
        return set;
    }

    /**
     * Sets the text straight on the field, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void settingsLoginOptionsChangesTheLockToAPin() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.settingListView)).performItemClick(null, 0, 0);

        ConfirmPasswordPinActivity confirm = AppStart.next(settings, ConfirmPasswordPinActivity.class);
        type(confirm, R.id.txtConfirmPinOrPassword, "oldpass");
        confirm.findViewById(R.id.btnOkConfirm).performClick();

        LoginOptionsActivity options = AppStart.next(confirm, LoginOptionsActivity.class);
        ((ListView) options.findViewById(R.id.loginOptionsListView)).performItemClick(null, 1, 1);

        SetPasswordActivity set = AppStart.next(options, SetPasswordActivity.class);
        type(set, R.id.txtnewpass, "2468");
        type(set, R.id.txtrenewpass, "2468");
        set.findViewById(R.id.btnSavePassword).performClick();

        assertEquals("2468", storedPassword());
        // Saving also records the lock type as "Pin" under LoginOption in the "Login" preferences.
        assertEquals("Pin", app.getSharedPreferences("Login", 0).getString("LoginOption", ""));
    }

    @Test
    public void wrongCurrentPasswordDoesNotOpenTheLockOptions() {
        ConfirmPasswordPinActivity confirm = Robolectric.buildActivity(ConfirmPasswordPinActivity.class).setup().get();
        type(confirm, R.id.txtConfirmPinOrPassword, "guess");
        confirm.findViewById(R.id.btnOkConfirm).performClick();
        // No activity was started and the screen is not finishing, so the user stays on the check.
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void patternDrawnTwiceBecomesTheLock() {
        SetPattern set = drawPattern("1235", "1235");

        // The pattern is stored as the account password, in the form of its digits string.
        assertEquals("1235", storedPassword());
        assertEquals("Pattern", app.getSharedPreferences("Login", 0).getString("LoginOption", ""));
        // A confirmed pattern leads back to the settings screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchedPatternConfirmationKeepsTheOldLock() {
        // The confirmation is different from the first drawing, so nothing may be saved.
        SetPattern set = drawPattern("1235", "7415");

        assertEquals("oldpass", storedPassword());
        assertFalse(set.isFinishing());
    }

    /**
     * A user with a pattern lock unlocks from the launcher, opens the older home's settings and confirms the pattern
     * for the lock options: they open with the app unlocked; leaving the app from the pattern screen locks it.
     */
    @Test
    public void theRightPatternOpensTheLockOptionsUnlockedAndLeavingTheAppLocks() throws Exception {
        // Makes a pattern the lock first, so that login and the later check both ask for a
        // pattern.
        drawPattern("1235", "1235");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LockPatternView) login.findViewById(R.id.pattern_view)).checkPattern("1235");
        FeaturesActivity features = AppStart.next(login, FeaturesActivity.class);
        // Waits until the storage data transfer started from the home screen has ended, before
        // settings is opened.
        AppStart.waitFor(() -> !com.valmetec.folderlock_v1.utilities.StoragePaths.dataTransferActive);
        features.findViewById(R.id.btnSettings).performClick();
        SettingActivity settings = AppStart.next(features, SettingActivity.class);
        ((ListView) settings.findViewById(R.id.settingListView)).performItemClick(null, 0, 0);
        ConfirmPatternActivity confirm = AppStart.next(settings, ConfirmPatternActivity.class);
        ((LockPatternView) confirm.findViewById(R.id.pattern_view)).checkPattern("1235");
        LoginOptionsActivity options = AppStart.next(confirm, LoginOptionsActivity.class);

        // Returns from the lock options to settings, then opens the pattern check again.
        settings = AppStart.back(options, SettingActivity.class);
        ((ListView) settings.findViewById(R.id.settingListView)).performItemClick(null, 0, 0);
        confirm = AppStart.next(settings, ConfirmPatternActivity.class);
        // After the check screen is paused it must have started LoginActivity and be finishing, so
        // leaving the app from here locks it.
        assertFalse(AppStart.pauseEnds(confirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAMatchingConfirmation() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.txtoldpass, "oldpass");
        type(change, R.id.txtnewpass, "newpass");
        type(change, R.id.txtrenewpass, "other");
        // The confirmation does not match, so the first save must leave "oldpass" in place.
        change.findViewById(R.id.btnSavePassword).performClick();
        assertEquals("oldpass", storedPassword());

        // The same screen is retried with a matching confirmation; the old and new fields keep
        // their text.
        type(change, R.id.txtrenewpass, "newpass");
        change.findViewById(R.id.btnSavePassword).performClick();
        assertEquals("newpass", storedPassword());
        // Changing the password also stores it as WifiServerPassword in the "LoginPerfer"
        // preferences.
        assertEquals("newpass", app.getSharedPreferences("LoginPerfer", 0).getString("WifiServerPassword", ""));
    }

    @Test
    public void backupRowConfirmsThenSavesTheRecoveryEmail() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.settingListView)).performItemClick(null, 5, 5);
        ConfirmPasswordPinActivity confirm = AppStart.next(settings, ConfirmPasswordPinActivity.class);
        type(confirm, R.id.txtConfirmPinOrPassword, "oldpass");
        confirm.findViewById(R.id.btnOkConfirm).performClick();

        BackupPasswordActivity backup = AppStart.next(confirm, BackupPasswordActivity.class);
        // The edit button is pressed before typing, to match the user's path on this screen.
        backup.findViewById(R.id.btnEditBackupEmail).performClick();
        type(backup, R.id.txtbackupemail, "me@example.com");
        backup.findViewById(R.id.btnBackupSave).performClick();

        UserInfoDAL dal = new UserInfoDAL(app);
        dal.OpenRead();
        assertEquals("me@example.com", dal.GetUserInformation().GetEmail());
        dal.close();
    }

    @Test
    public void leavingSettingsLocksTheApp() {
        // Pausing settings with no entry opened starts LoginActivity and finishes the screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().pause().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void openingASettingsEntryDoesNotLock() {
        org.robolectric.android.controller.ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        ((ListView) controller.get().findViewById(R.id.settingListView)).performItemClick(null, 4, 4);
        controller.pause();
        assertEquals(com.valmetec.folderlock_v1.panicswitch.PanicSwitchActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a second null means that the
        // pause started nothing more, and LoginActivity in particular was not started.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void moreMenuOpensHackAttemptsAndAbout() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.ll_hack_attempt).performClick();
        assertEquals(HackAttemptActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // A new MoreActivity is built so that the second click's intent is the only one started by
        // that screen.
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningStealthModeOnInSettingsHidesTheLauncherEntry() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.settingListView);
        // Row 7 asks for confirmation in an AlertDialog, and its positive button turns stealth
        // mode on.
        list.performItemClick(null, 7, 7);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(app.getSharedPreferences("Login", 0).getBoolean("IsStealthModeOn", false));
        // A disabled LoginActivity component is what hides the launcher entry.
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(new android.content.ComponentName(app, LoginActivity.class)));
    }

    @Test
    public void stealthLoginLocksOutAfterThreeWrongPasswordsForThirtySeconds() {
        com.valmetec.folderlock_v1.data.access.AccountStore store = new com.valmetec.folderlock_v1.data.access.AccountStore(app);
        store.open();
        store.setPassword("1234");
        store.close();
        // The failure counter is static, so it is reset to keep failures from other tests out of
        // the count.
        com.valmetec.folderlock_v1.utilities.AppState.loginFailCount = 0;
        LoginStealthModeActivity login = Robolectric.buildActivity(LoginStealthModeActivity.class).setup().get();
        android.widget.EditText field = (android.widget.EditText) login.findViewById(R.id.txtPassword);
        // Two wrong tries must leave the field enabled, and the third one locks it.
        for (int i = 0; i < 2; i++) {
            field.setText("0000");
            login.findViewById(R.id.btnLogin).performClick();
        }
        assertTrue(field.isEnabled());
        field.setText("0000");
        login.findViewById(R.id.btnLogin).performClick();
        assertFalse(field.isEnabled());
        long left = LoginStealthModeActivity.lockoutEndTime - java.util.Calendar.getInstance().getTimeInMillis();
        // The lockout ends about 30000 ms after the third failure; the lower bound of 25000 ms
        // leaves slack for the time the test takes.
        assertTrue(left > 25000 && left <= 30000);

        // The end time is set 1 ms in the past so the test need not wait 30 s. Advancing the main
        // looper by 2 s then runs the delayed work that enables the field again.
        LoginStealthModeActivity.lockoutEndTime = java.util.Calendar.getInstance().getTimeInMillis() - 1;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(field.isEnabled());
    }
}
