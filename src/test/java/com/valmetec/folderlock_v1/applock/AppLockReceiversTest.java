/*
 * Checks two app-lock entry points on their own: the boot broadcast receiver that starts the
 * locker service, and the disguised lock screen that opens the password login only after a tap
 * pattern. setUp stores an account password and clears the locker service's and AppLockState's
 * static state so no app starts out unlocked.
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

/** App lock: the boot receiver and the disguised (fake fingerprint) lock screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLockReceiversTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The password is written through AccountStore so the login screen has one to check
        // against.
        AccountStore store = new AccountStore(app);
        store.open();
        store.setPassword("1234");
        store.close();
        // These fields are static and persist across tests in the same JVM, so each test clears
        // them.
        AppLockerService.currentPackage = "";
        AppLockerService.unlockedPackages.clear();
        AppLockState.tempUnlock = false;
    }

    @Test
    public void bootStartsTheLockerService() {
        // onReceive is called directly instead of sending a broadcast; the shadow application
        // records the startService Intent.
        new RestartAppLockerService().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fakeFingerprintOpensLoginOnlyAfterExactlyTwoIconTaps() {
        FakeThumbActivity fake = Robolectric.buildActivity(FakeThumbActivity.class).setup().get();
        // Three icon taps then a long press on the thumb area must not open the login.
        for (int i = 0; i < 3; i++) fake.findViewById(R.id.lv_appicon).performClick();
        fake.findViewById(R.id.ll_thumb_bg).performLongClick();
        assertNull(shadowOf(fake).getNextStartedActivity());

        // Two more taps then the long press do open it, so this passes only if the earlier three
        // taps no longer count.
        fake.findViewById(R.id.lv_appicon).performClick();
        fake.findViewById(R.id.lv_appicon).performClick();
        fake.findViewById(R.id.ll_thumb_bg).performLongClick();
        assertEquals(AppLockLoginActivity.class.getName(), shadowOf(fake).getNextStartedActivity().getComponent().getClassName());
    }
}
