package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.utilities.AppState;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	@After
	public void reset() {
		LoginActivity.wrongAttemptCount = 0;
		LoginActivity.lockoutEndTime = 0;
	}

	private static void savePassword(String password, String decoy) {
		AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
		store.open();
		store.setPassword(password);
		store.setDecoyPassword(decoy);
		store.close();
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
}
