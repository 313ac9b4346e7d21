// Stand-in for the app's screen analytics tracker (Google Analytics, an outside service): it records nothing.
package app;

import android.app.Activity;

public class ScreenTracker {

    public static final ScreenTracker instance = new ScreenTracker();

    public void trackScreen(Activity activity, String screenName) {
    }
}
