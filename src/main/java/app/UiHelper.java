/*
 * Colours a screen's status bar; every public method forwards to setStatusBarStyle, so callers may
 * use any of the names.
 */
package app;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Gives a screen the app's status bar: drawn by the app in its dark bar colour.
 */
public class UiHelper {

	/**
	 * An opaque ARGB colour: alpha 0xFF, so nothing shows through.
	 */
	public static final int STATUS_BAR_COLOR = 0xFF263238;

	public static void setStatusBarStyle(Activity activity) {
		// setStatusBarColor takes effect only while the window draws its own system bar
		// backgrounds, which is why the flag is set first.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(STATUS_BAR_COLOR);
	}

	public static void setupActivity(Activity activity) {
		setStatusBarStyle(activity);
	}

	public static void setUp(Activity activity) {
		setStatusBarStyle(activity);
	}

	public static void setupWindow(Activity activity) {
		setStatusBarStyle(activity);
	}

	public static void prepare(Activity activity) {
		setStatusBarStyle(activity);
	}

	public static void applyWindowSettings(Activity activity) {
		setStatusBarStyle(activity);
	}

	public static void applyWindowStyle(Activity activity) {
		setStatusBarStyle(activity);
	}
}
