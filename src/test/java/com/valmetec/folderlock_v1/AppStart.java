/*
 * Moves through the app's screens as a user would for the other tests: builds an activity with
 * Robolectric, fills its fields and clicks, then pauses it and opens the activity it started. next
 * is the hinge: it pauses the current screen under a SecurityManager that turns System.exit into
 * an exception, checks the class of the next started intent and builds that activity from it.
 * waitFor idles the main looper in 20 ms steps for up to 30 s, so background work that reports on
 * the main thread gets to run.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valmetec.folderlock_v1.utilities.StoragePaths;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The way in of the job tests, as a new user goes: the launcher's LoginActivity sends to the set-password
 * screen, the password is set, LoginActivity unlocks with it and opens MainActivity; then a tile opens its screen.
 */
public final class AppStart {

	private AppStart() {
	}

	public static MainActivity home() {
		// A new user ends on the lock screen, whose login must have started MainActivity.
		return next(newUser(), MainActivity.class);
	}

	/** Sets the password as the launcher's first start asks, and unlocks with it: returns the lock screen. */
	public static LoginActivity newUser() {
		// On a first start, LoginActivity must start SetPasswordActivity; next fails on any other
		// class.
		SetPasswordActivity set = next(Robolectric.buildActivity(LoginActivity.class).setup().get(), SetPasswordActivity.class);
		((EditText) set.findViewById(R.id.txtnewpass)).setText("secret1");
		((EditText) set.findViewById(R.id.txtrenewpass)).setText("secret1");
		set.findViewById(R.id.btnSavePassword).performClick();
		// After saving, a freshly built LoginActivity is unlocked rather than the screen that the
		// save started.
		return unlock("secret1");
	}

	/** Types the password into the lock screen as the launcher opens it and taps Login; returns that screen. */
	public static LoginActivity unlock(String password) {
		return enter(Robolectric.buildActivity(LoginActivity.class).setup().get(), password);
	}

	/** Types the password into the lock screen and taps Login. */
	public static LoginActivity enter(LoginActivity login, String password) {
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/**
	 * The older home, as a user reaches it: the home grid's Notes tile, then Back; the data transfer that its
	 * first start runs has ended, as its progress shows.
	 */
	public static FeaturesActivity olderHome(MainActivity home) throws Exception {
		// Position 11 is the tile that starts NotesActivity, and Back from there must lead to
		// FeaturesActivity.
		FeaturesActivity features = back(tile(home, 11, NotesActivity.class), FeaturesActivity.class);
		waitFor(() -> !StoragePaths.dataTransferActive);
		return features;
	}

	/** Taps the home grid's tile at the position, laid out on a 1080x1920 screen, and opens the screen it starts. */
	public static <T extends Activity> T tile(MainActivity home, int position, Class<T> screen) {
		GridView tiles = (GridView) home.findViewById(R.id.gv_features);
		// Without a measure and layout, the GridView creates no child views and getChildAt returns
		// null.
		layout(tiles);
		// getChildAt counts only the tiles laid out, so the position must fall within those that
		// fit on 1080x1920.
		tiles.getChildAt(position).findViewById(R.id.rippleLayout).performClick();
		return next(home, screen);
	}

	/** Lays the view out on a 1080x1920 screen, so that a list has its rows. */
	public static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	/**
	 * Leaves the screen for the one it started last (of the class given), pausing it also when it finishes, as
	 * Android does; fails if that pause ends the app or opens the lock screen (then the screen started last).
	 */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// The pause runs even when the screen is already finishing, since Android pauses it in
		// that case too.
		assertFalse("the app ended", pauseEnds(from));
		// getNextStartedActivity takes the intent off the shadow's queue, so each call moves on to
		// the next started screen; if none was started, the next line throws a
		// NullPointerException.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// setup runs create, start and resume, so the returned screen is in the resumed state.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Pauses the screen as Android does; true when its pause ended the process (System.exit, stopped here). */
	public static boolean pauseEnds(Activity screen) {
		SecurityManager before = System.getSecurityManager();
		// Every permission check passes, so only a call to exit is stopped, and it is stopped by
		// throwing instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
			return false;
		} catch (SecurityException exit) {
			return true;
		} finally {
			// The previous manager is restored even when the pause throws, so later code runs
			// under the usual checks.
			System.setSecurityManager(before);
		}
	}

	/** Presses Back on the screen and opens the screen it goes back to. */
	public static <T extends Activity> T back(Activity from, Class<T> screen) {
		// Only the key-down event is sent; the screen's onKeyDown decides what Back does.
		from.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return next(from, screen);
	}

	/** Runs the main looper (where background work reports) until done holds, for at most 30 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// Reached when done never held within 30 s; an exception thrown by done ends the wait
		// earlier.
		throw new AssertionError("timed out");
	}
}
