package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.deviceadmin.FLDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Uninstall protection: confirmed with the password, it makes FLDeviceAdminReceiver a device administrator. */
@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionTest {

    @Test
    public void confirmedUserTurnsOnUninstallProtection() {
        Application app = RuntimeEnvironment.getApplication();
        AccountStore store = new AccountStore(app);
        store.open();
        store.setPassword("secret");
        store.close();

        ConfirmPasswordPinActivity.uninstallProtectionPending = true;
        ConfirmPasswordPinActivity confirm = Robolectric.buildActivity(ConfirmPasswordPinActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.txtConfirmPinOrPassword)).setText("secret");
        confirm.findViewById(R.id.btnOkConfirm).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(UninstallProtectionActivity.class.getName(), next.getComponent().getClassName());

        UninstallProtectionActivity protection = Robolectric.buildActivity(UninstallProtectionActivity.class, next).setup().get();
        protection.findViewById(R.id.cbUninstallProtection).performClick();
        ShadowActivity.IntentForResult request = shadowOf(protection).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(FLDeviceAdminReceiver.class.getName(), admin.getClassName());

        shadowOf(protection).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(app.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE).getBoolean("isAdminEnable", false));

        new FLDeviceAdminReceiver().onDisabled(app, new Intent());
        assertFalse(app.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE).getBoolean("isAdminEnable", true));
    }

    @Test
    public void uninstallAlertRemovesProtectionAndStartsTheUninstall() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, FLDeviceAdminReceiver.class);
        shadowOf(dpm).setActiveAdmin(admin);

        UninstallAlertActivity alert = Robolectric.buildActivity(UninstallAlertActivity.class).setup().get();
        alert.findViewById(R.id.btnUninstall).performClick();

        assertFalse(dpm.isAdminActive(admin));
        Intent uninstall = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.valmetec.folderlock_v1", uninstall.getDataString());
    }
}
