/*
 * Exercises the app-lock flow: tapping a launcher app in the list toggles its LockEntry in
 * AppLockDao, the locker service starts the login screen when a locked package comes to the front,
 * and the package-added receiver shows a popup that can lock the new app. Stored rows are checked
 * through a fresh DAO connection, and started activities and services are read from the shadow
 * application. setUp stores the account password and clears the service's static current package
 * and unlocked set, which would otherwise carry over between tests.
 */
package com.valmetec.folderlock_v1.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.db.dal.HackAttemptDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App lock: the locked-apps list, the lock screen over a locked app (locker service), the new-app popup. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountStore store = new AccountStore(app);
        store.open();
        store.setPassword("1234");
        store.close();
        AppLockerService.currentPackage = "";
        AppLockerService.unlockedPackages.clear();
        AppLockState.tempUnlock = false;
    }

    /**
     * Registers a launcher activity with the shadow PackageManager so a query for ACTION_MAIN with
     * CATEGORY_LAUNCHER returns it; nonLocalizedLabel is the name the list shows.
     */
    private void installLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
    }

    /**
     * Returns null when the package has no lock row, which the tests read as unlocked.
     */
    private LockEntry lockedEntry(String packageName) {
        AppLockDao dao = new AppLockDao(app);
        dao.openReadable();
        LockEntry entry = dao.findByPackage(packageName);
        dao.close();
        return entry;
    }

    @Test
    public void tappingAnAppInTheListLocksItAndTappingAgainUnlocksIt() {
        installLauncherApp("com.example.mail", "Mail");
        AppLockActivity list = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.appLockListView);
        assertEquals("Mail", list.apps.get(0).getAppName());

        // The first tap adds the lock row and the second removes it; the list also starts the
        // locker service.
        listView.performItemClick(null, 0, 0);
        assertNotNull(lockedEntry("com.example.mail"));
        listView.performItemClick(null, 0, 0);
        assertNull(lockedEntry("com.example.mail"));
        assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockedAppShowsLockScreenUntilTheRightPasswordIsGiven() {
        // The lock row is written straight through the DAO, with no list screen involved.
        AppLockDao dao = new AppLockDao(app);
        dao.openWritable();
        LockEntry entry = new LockEntry();
        entry.setName("Mail");
        entry.setPackageName("com.example.mail");
        dao.addEntry(entry);
        dao.close();
        // Only create() runs; foreground changes are fed in by calling onAppInForeground directly.
        AppLockerService service = Robolectric.buildService(AppLockerService.class).create().get();

        service.onAppInForeground("com.example.mail");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockLoginActivity.class.getName(), lock.getComponent().getClassName());

        AppLockLoginActivity login = Robolectric.buildActivity(AppLockLoginActivity.class, lock).setup().get();
        ((EditText) login.findViewById(R.id.txtAppLockPassword)).setText("0000");
        login.findViewById(R.id.btnAppLockUnlock).performClick();
        assertTrue(!login.isFinishing());
        HackAttemptDatabase attempts = new HackAttemptDatabase(app);
        attempts.open();
        // Index 0 is the only attempt, since this is the first wrong password in the test.
        assertEquals("0000", attempts.getHackAttempts().get(0).getWrongPassword());
        attempts.close();

        ((EditText) login.findViewById(R.id.txtAppLockPassword)).setText("1234");
        login.findViewById(R.id.btnAppLockUnlock).performClick();
        assertTrue(login.isFinishing());
        service.onAppInForeground("com.example.mail");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Another app in front, then the locked one again: locked again.
        service.onAppInForeground("com.example.other");
        service.onAppInForeground("com.example.mail");
        assertEquals(AppLockLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newlyInstalledAppCanBeLockedFromThePopup() {
        // The package name travels in the data URI with the package scheme, as the system's
        // package-added broadcast carries it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        new NewAppInstalledListener().onReceive(app, added);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockPopupShowActivity.class.getName(), popup.getComponent().getClassName());

        AppLockPopupShowActivity shown = Robolectric.buildActivity(AppLockPopupShowActivity.class, popup).setup().get();
        shown.findViewById(R.id.btnAppLockPopupLock).performClick();
        assertNotNull(lockedEntry("com.example.game"));
    }

    @Test
    public void ownPackageInstallShowsNoPopup() {
        // An add event for this app's own package must start no popup.
        new NewAppInstalledListener().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
