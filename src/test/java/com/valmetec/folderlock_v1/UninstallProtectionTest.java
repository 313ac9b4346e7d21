/*
 * Covers uninstall protection from the password confirmation through the device admin request, its
 * removal from the uninstall alert, and the alert's unhide of vault items back to their original
 * places. Tests build real activities and click their views, answer the system's admin request
 * through Robolectric's shadows, and check SharedPreferences, DevicePolicyManager and files on the
 * phone-like storage that PhoneApplication sets up.
 */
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
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.deviceadmin.FLDeviceAdminReceiver;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoDAL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.FolderPaths;
import app.StorageUtils;

/** Uninstall protection: confirmed with the password, it makes FLDeviceAdminReceiver a device administrator. */
@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionTest {

    @Test
    public void confirmedUserTurnsOnUninstallProtection() {
        Application app = RuntimeEnvironment.getApplication();
        AccountStore store = new AccountStore(app);
        store.open();
        // The confirmation screen checks what is typed against this stored password.
        store.setPassword("secret");
        store.close();

        // The static flag is set before the screen is built; with it, a correct confirmation is
        // expected to hand on to UninstallProtectionActivity.
        ConfirmPasswordPinActivity.uninstallProtectionPending = true;
        ConfirmPasswordPinActivity confirm = Robolectric.buildActivity(ConfirmPasswordPinActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.txtConfirmPinOrPassword)).setText("secret");
        confirm.findViewById(R.id.btnOkConfirm).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(UninstallProtectionActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on, so the protection screen gets whatever extras the
        // confirmation put in it.
        UninstallProtectionActivity protection = Robolectric.buildActivity(UninstallProtectionActivity.class, next).setup().get();
        protection.findViewById(R.id.cbUninstallProtection).performClick();
        // Ticking the box asks the system to add FLDeviceAdminReceiver as a device admin, through
        // a request that waits for a result.
        ShadowActivity.IntentForResult request = shadowOf(protection).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(FLDeviceAdminReceiver.class.getName(), admin.getClassName());

        // Feeds back RESULT_OK as if the user had accepted, which must store isAdminEnable as
        // true.
        shadowOf(protection).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(app.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE).getBoolean("isAdminEnable", false));

        new FLDeviceAdminReceiver().onDisabled(app, new Intent());
        // The default read here is true and the one above false, so each check passes only on a
        // value actually stored.
        assertFalse(app.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE).getBoolean("isAdminEnable", true));
    }

    @Test
    public void uninstallAlertRemovesProtectionAndStartsTheUninstall() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, FLDeviceAdminReceiver.class);
        // Makes the receiver an active admin first, so the alert has protection to remove.
        shadowOf(dpm).setActiveAdmin(admin);

        UninstallAlertActivity alert = Robolectric.buildActivity(UninstallAlertActivity.class).setup().get();
        alert.findViewById(R.id.btnUninstall).performClick();

        assertFalse(dpm.isAdminActive(admin));
        Intent uninstall = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.valmetec.folderlock_v1", uninstall.getDataString());
    }

    /**
     * Creates missing parent folders, writes the text in the platform's default charset and
     * returns the file so its path can be stored.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
        return file;
    }

    /** Unhide on the uninstall alert puts every hidden item back: two photos and then a document. */
    @Test
    public void uninstallAlertUnhidesEveryItemOfTheVault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the FolderPaths roots that the vault paths below are built from.
        StorageUtils.initFolderPaths();
        File storage = Environment.getExternalStorageDirectory();
        PhotoDAL photos = new PhotoDAL(app);
        photos.OpenWrite();
        for (String name : new String[] {"beach", "dunes"}) {
            Photo photo = new Photo();
            // Vault names carry '#' where the original has '.', as in beach#jpg, while the
            // original location keeps beach.jpg under DCIM.
            photo.setPhotoName(name + "#jpg");
            // The vault file is really written, with text unique to each photo, and its path is
            // stored as the photo's vault location.
            photo.setFolderLockPhotoLocation(write(new File(FolderPaths.rootDir + FolderPaths.photosDir + "Trip/" + name + "#jpg"), "0123456789" + name).getPath());
            photo.setOriginalPhotoLocation(new File(storage, "DCIM/" + name + ".jpg").getPath());
            photos.AddPhotos(photo);
        }
        photos.close();
        DocumentsEnt report = new DocumentsEnt();
        report.setDocumentName("report#txt");
        report.setOriginalDocumentLocation(new File(storage, "Documents/report.txt").getPath());
        DocumentDAL documents = new DocumentDAL(app);
        documents.OpenWrite();
        documents.AddDocuments(report, write(new File(FolderPaths.rootDir + FolderPaths.documentsDir + "Work/report#txt"), "9876543210 report").getPath());
        documents.close();

        UninstallAlertActivity alert = Robolectric.buildActivity(UninstallAlertActivity.class).setup().get();
        alert.findViewById(R.id.btnUnhideData).performClick();
        // The unhide finishes asynchronously, so this polls up to 50 times at 100 ms, about 5
        // seconds, idling the main looper each time, and stops once the document, which is
        // restored after the photos, appears.
        for (int i = 0; i < 50 && !new File(storage, "Documents/report.txt").exists(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(new File(storage, "DCIM/beach.jpg").isFile());
        assertTrue(new File(storage, "DCIM/dunes.jpg").isFile());
        assertTrue("the document after the photos is put back too", new File(storage, "Documents/report.txt").isFile());
    }
}
