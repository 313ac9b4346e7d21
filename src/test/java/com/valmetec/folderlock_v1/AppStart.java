package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;

/**
 * The way in of the job tests, as a new user goes: the launcher's LoginActivity sends to the set-password
 * screen, the password is set, LoginActivity unlocks with it and opens MainActivity; then a tile opens its screen.
 */
public final class AppStart {

	private AppStart() {
	}

	public static MainActivity home() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SetPasswordActivity set = next(first, SetPasswordActivity.class);
		((EditText) set.findViewById(R.id.txtnewpass)).setText("secret1");
		((EditText) set.findViewById(R.id.txtrenewpass)).setText("secret1");
		set.findViewById(R.id.btnSavePassword).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtPassword)).setText("secret1");
		login.findViewById(R.id.btnLogin).performClick();
		return next(login, MainActivity.class);
	}

	/** Taps the home grid's tile at the position and opens the screen it starts. */
	public static <T extends Activity> T tile(MainActivity home, int position, Class<T> screen) {
		home.openTile(position);
		return next(home, screen);
	}

	/** Opens the screen that the activity started last, which must be of the class given. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}
}
