/*
 * Runs in the foreground and polls usage events once a second on the main looper to find the app
 * most recently moved to the front. When that app has a row in tbl_applock, locking is on, and it
 * is not already unlocked, the service starts AppLockLoginActivity. The unlocked set and the
 * current package are static, so the lock screen updates them through updateLockedApp and
 * onLockScreenLeft. Switching to another app drops the previous app from the unlocked set, so it
 * asks again the next time it opens.
 */
package com.valmetec.folderlock_v1.applock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valmetec.folderlock_v1.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Foreground service that watches which app comes to the front (usage events) and shows the app
 * lock screen over a locked app. An app unlocked there stays open until another app comes to the front.
 */
public class AppLockerService extends Service {

    /**
     * Set in onCreate. While it is null, updateLockedApp still marks the app as unlocked but does
     * not store the count.
     */
    public static Context context;
    /**
     * The package last seen in front. It starts empty, and onLockScreenLeft empties it again.
     */
    public static String currentPackage = "";
    /**
     * Packages unlocked since they came to the front. This set lives only in memory, so it empties
     * when the process ends.
     */
    static final Set<String> unlockedPackages = new HashSet<String>();
    static final long CHECK_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastCheck;
    /**
     * Reposts itself after each check, so the loop runs until onDestroy removes it.
     */
    private final Runnable checker = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    /** Marks the app as unlocked (false) after a correct unlock, or as locked again (true). */
    public static void updateLockedApp(LockEntry entry, boolean locked) {
        // A package with no lock row has nothing to update.
        if (entry == null) {
            return;
        }
        if (locked) {
            // Locking again only takes the package out of the unlocked set; the count is left as
            // it is.
            unlockedPackages.remove(entry.getPackageName());
        } else {
            unlockedPackages.add(entry.getPackageName());
            // Each successful unlock raises the stored count by one. For example, count 4 becomes
            // 5 and is written by row id.
            entry.setCount(entry.getCount() + 1);
            if (context != null) {
                AppLockDao dao = new AppLockDao(context);
                dao.open();
                dao.updateCount(entry);
                dao.close();
            }
        }
    }

    /** The lock screen was left without unlocking: the app behind it stays locked. */
    public static void onLockScreenLeft() {
        // Removing before clearing matters, because the empty value afterwards no longer names the
        // app.
        unlockedPackages.remove(currentPackage);
        currentPackage = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Exposes this service as the context that updateLockedApp uses for database writes.
        context = this;
        // Starts the first query window one interval before creation.
        lastCheck = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Promotes the service with notification id 1001 on every start command.
        startForeground(1001, buildNotification());
        // Removing the callback first keeps repeated start commands from running two polling loops
        // at once.
        handler.removeCallbacks(checker);
        handler.post(checker);
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From Android O onward, a notification needs a channel, so a low-importance "applock"
        // channel is created first; creating it again does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("applock", "App Lock", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "applock");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setContentTitle("App Lock is active").setSmallIcon(R.drawable.ic_launcher).build();
    }

    void checkForegroundApp() {
        long now = System.currentTimeMillis();
        String foreground = null;
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm != null) {
            // The window reaches one interval back before the previous check, so consecutive
            // windows overlap. For example, with lastCheck at 10000 and now at 11000, it covers
            // 9000 to 11000, which catches events logged late.
            UsageEvents events = usm.queryEvents(lastCheck - CHECK_INTERVAL_MS, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                // Only the last MOVE_TO_FOREGROUND event in the window is kept, which is the app
                // now in front.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foreground = event.getPackageName();
                }
            }
        }
        // Moving lastCheck forward even when no event is found keeps the next window short.
        lastCheck = now;
        if (foreground != null) {
            onAppInForeground(foreground);
        }
    }

    /** Shows the lock screen when a locked app (not unlocked since it came to the front) opens. */
    void onAppInForeground(String packageName) {
        // Ignores this app's own package, so its lock screen coming to the front does not change
        // currentPackage or start another lock screen.
        if (packageName.equals(getPackageName())) {
            return;
        }
        // A different app in front ends the previous app's unlock. For example, after unlocking A
        // and switching to B, A leaves the set; returning to A asks again.
        if (!packageName.equals(currentPackage)) {
            unlockedPackages.remove(currentPackage);
        }
        currentPackage = packageName;
        // Leaves the app open when locking is off, a temporary unlock is active, or the app is
        // already unlocked.
        if (!AppLockAdvSettingsSharedPreferences.getInstance(this).isLockEnabled()
                || AppLockState.tempUnlock || unlockedPackages.contains(packageName)) {
            return;
        }
        AppLockDao dao = new AppLockDao(this);
        // Opens a fresh readable handle for this single lookup on every foreground change.
        dao.openReadable();
        LockEntry entry = dao.findByPackage(packageName);
        dao.close();
        if (entry != null) {
            Intent lockIntent = new Intent(this, AppLockLoginActivity.class);
            // NEW_TASK is needed to start an activity from a service context.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop so the handler does not keep running checks after teardown.
        handler.removeCallbacks(checker);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
