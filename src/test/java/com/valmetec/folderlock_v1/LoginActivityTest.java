package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.SetLockPatternView;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	@After
	public void reset() {
		LoginActivity.wrongAttemptCount = 0;
		LoginActivity.lockoutEndTime = 0;
		AppState.loginCount = 0;
		// A data transfer that an earlier test's older home started ends on that test's main looper, which is gone.
		StoragePaths.dataTransferActive = false;
	}

	private static void savePassword(String password, String decoy) {
		AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
		store.open();
		store.setPassword(password);
		store.setDecoyPassword(decoy);
		store.close();
	}

	/** Unlocks at the lock screen, as the launcher opens it, and returns the home screen it hands on to. */
	static Intent unlock(String password) {
		return enter(Robolectric.buildActivity(LoginActivity.class).setup().get(), password);
	}

	/** The older home, as a user reaches it: the Notes tile of the home screen, then Back. */
	static FeaturesActivity olderHome(Intent home) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		main.openTile(11);
		NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		notes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return Robolectric.buildActivity(FeaturesActivity.class, Shadows.shadowOf(notes).getNextStartedActivity()).setup().get();
	}

	private static Intent enter(LoginActivity login, String text) {
		((EditText) login.findViewById(R.id.txtPassword)).setText(text);
		login.findViewById(R.id.btnLogin).performClick();
		return Shadows.shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void firstRunSetsPasswordThenUnlocksIntoHomeGrid() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = Shadows.shadowOf(first).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());

		SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
		((EditText) set.findViewById(R.id.txtnewpass)).setText("secret1");
		((EditText) set.findViewById(R.id.txtrenewpass)).setText("secret1");
		((Button) set.findViewById(R.id.btnSavePassword)).performClick();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent home = enter(login, "secret1");
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(AppState.isUnlocked);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		assertEquals(15, ((GridView) main.findViewById(R.id.gv_features)).getAdapter().getCount());
	}

	@Test
	public void wrongPasswordsAreCountedAndLockTheScreenOut() {
		savePassword("secret1", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(null, enter(login, "nope"));
		assertEquals(1, LoginActivity.wrongAttemptCount);
		enter(login, "nope");
		enter(login, "nope");
		assertTrue(LoginActivity.isLockedOut());
		assertEquals(null, enter(login, "secret1"));

		SystemClock.sleep(TimeUnit.SECONDS.toMillis(31));
		assertFalse(LoginActivity.isLockedOut());
		assertEquals(MainActivity.class.getName(), enter(login, "secret1").getComponent().getClassName());
	}

	@Test
	public void startPutsTheWifiServerLoginPagesInPlace() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		for (String page : LoginActivity.WEB_LOGIN_PAGES) {
			assertTrue(page, new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "web/" + page).length() > 0);
		}
	}

	@Test
	public void decoyPasswordOpensTheFakeVault() {
		savePassword("secret1", "decoy9");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), enter(login, "decoy9").getComponent().getClassName());
		assertEquals(1, SecurityLocksCommon.IsFakeAccount);
	}

	@Test
	public void forgotLinksTellWhereRecoveryGoes() {
		savePassword("secret1", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txtforgotpassword).performClick();
		assertEquals("No backup email set", ShadowToast.getTextOfLatestToast());

		SetPattern set = Robolectric.buildActivity(SetPattern.class).setup().get();
		SetLockPatternView grid = (SetLockPatternView) set.findViewById(R.id.pattern_view);
		grid.onPatternChecked("1235");
		set.findViewById(R.id.btnConfirm).performClick();
		grid.onPatternChecked("1235");
		set.findViewById(R.id.btnConfirm).performClick();
		ShadowToast.reset();
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.txtforgotpattern).performClick();
		assertEquals("No backup email set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFourthUnlockBringsTheRateDialogOnTheOlderHome() {
		savePassword("secret1", "");
		for (int i = 0; i < 3; i++) {
			unlock("secret1");
		}
		FeaturesActivity features = olderHome(unlock("secret1"));
		boolean rateShown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			rateShown |= dialog.isShowing() && !Shadows.shadowOf(dialog).isCancelable() && dialog.findViewById(R.id.ll_later) != null;
		}
		assertTrue(rateShown);
		assertEquals(0, features.getSharedPreferences("sharecheck", 0).getInt("loginCount", -1));
	}
}
