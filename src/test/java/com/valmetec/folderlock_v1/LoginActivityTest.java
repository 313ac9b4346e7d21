/*
 * Drives the login screen under Robolectric: first run into the home grid, counted wrong passwords
 * with a timed lockout, the decoy password, the forgot links and the rate dialog on the fourth
 * unlock. Login state sits in static fields of LoginActivity, AppState and the lock classes, so
 * reset clears it around every test. Passwords are written straight into AccountStore before a
 * login screen is built.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.utilities.AppState;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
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

	/**
	 * Runs both before and after each test because these static values outlive a single test and
	 * would otherwise carry a wrong-attempt count, a lockout or an open decoy vault into the next
	 * one.
	 */
	@Before
	@After
	public void reset() {
		LoginActivity.wrongAttemptCount = 0;
		LoginActivity.lockoutEndTime = 0;
		AppState.loginCount = 0;
		// a decoy unlock leaves the decoy vault open until the next unlock
		SecurityLocksCommon.IsFakeAccount = 0;
		SecurityLockState.isFakeAccount = 0;
	}

	private static void savePassword(String password, String decoy) {
		AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
		store.open();
		store.setPassword(password);
		store.setDecoyPassword(decoy);
		store.close();
	}

	private static Intent enter(LoginActivity login, String text) {
		// Gives the intent of the activity the entry started, or null when it started none, which
		// is how a refused password shows.
		return Shadows.shadowOf(AppStart.enter(login, text)).getNextStartedActivity();
	}

	@Test
	public void firstRunSetsPasswordThenUnlocksIntoHomeGrid() {
		MainActivity main = AppStart.home();
		assertTrue(AppState.isUnlocked);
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

		// Robolectric's SystemClock.sleep moves the simulated clock on without real waiting; after
		// 31 seconds the lockout must be over and the right password must reach MainActivity.
		SystemClock.sleep(TimeUnit.SECONDS.toMillis(31));
		assertFalse(LoginActivity.isLockedOut());
		assertEquals(MainActivity.class.getName(), enter(login, "secret1").getComponent().getClassName());
	}

	@Test
	public void startPutsTheWifiServerLoginPagesInPlace() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		for (String page : LoginActivity.WEB_LOGIN_PAGES) {
			// length() is 0 for a missing file as well as an empty one, so each page must both
			// exist and have content.
			assertTrue(page, new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "web/" + page).length() > 0);
		}
	}

	@Test
	public void decoyPasswordOpensTheFakeVault() {
		savePassword("secret1", "decoy9");
		AppStart.next(AppStart.unlock("decoy9"), MainActivity.class);
		assertEquals(1, SecurityLocksCommon.IsFakeAccount);
	}

	@Test
	public void forgotLinksTellWhereRecoveryGoes() {
		savePassword("secret1", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txtforgotpassword).performClick();
		assertEquals("No backup email set", ShadowToast.getTextOfLatestToast());

		LockSettingsTest.drawPattern("1235", "1235");
		// Clears the first toast so the check below can only pass on a toast shown by the
		// forgot-pattern link.
		ShadowToast.reset();
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.txtforgotpattern).performClick();
		assertEquals("No backup email set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFourthUnlockBringsTheRateDialogOnTheOlderHome() throws Exception {
		savePassword("secret1", "");
		for (int i = 0; i < 3; i++) {
			AppStart.unlock("secret1");
		}
		FeaturesActivity features = AppStart.olderHome(AppStart.next(AppStart.unlock("secret1"), MainActivity.class));
		boolean rateShown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The rate dialog is recognised as one still showing, not cancelable and holding an
			// ll_later view; |= keeps the result true once any shown dialog matches.
			rateShown |= dialog.isShowing() && !Shadows.shadowOf(dialog).isCancelable() && dialog.findViewById(R.id.ll_later) != null;
		}
		assertTrue(rateShown);
		// The -1 default would expose a missing key; 0 means the stored login count was written
		// back to zero.
		assertEquals(0, features.getSharedPreferences("sharecheck", 0).getInt("loginCount", -1));
	}
}
