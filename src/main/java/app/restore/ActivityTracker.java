/*
 * Keeps one list of activities behind a single shared instance, with synchronized methods guarding
 * every change and lookup.
 */
package app.restore;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens (register/addActivity/track add one, release/removeActivity drop
 * it, refresh moves it to the top). showAd is the interstitial ad hook: no ad service is reached
 * here, so it shows nothing.
 */
public class ActivityTracker {
    /**
     * Created when the class loads, so every caller of getInstance gets the same list.
     */
    private static final ActivityTracker instance = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // The contains check keeps each activity at most once, so repeated registration adds
        // nothing.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void register(Activity activity) {
        addActivity(activity);
    }

    public void track(Activity activity) {
        addActivity(activity);
    }

    public void release(Activity activity) {
        removeActivity(activity);
    }

    public synchronized void refresh(Activity activity) {
        // Removing first and then adding puts the activity at the end of the list, and adds it if
        // it was not present.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized boolean checkTracked(Activity activity) {
        return activities.contains(activity);
    }

    public void showAd(Activity activity) {
    }
}
