/*
 * Checks the intruder-photo feature. A wrong password on the login screen opens the front camera
 * through a hidden preview, stores a picture and records the typed password. The list and detail
 * screens show saved attempts, and leaving those screens returns to the lock. setUp stores "1234"
 * in AccountStore before each test, so any other entry counts as wrong. tearDown clears the camera
 * info given to ShadowCamera, so a test sees cameras only if it adds them.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.db.dal.HackAttemptDatabase;
import com.google.android.material.tabs.TabLayout;
import com.valmetec.folderlock_v1.entities.HackAttempt;
import com.valmetec.folderlock_v1.more.hackattepmts.EasyCameraPreview;
import com.valmetec.folderlock_v1.utilities.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import app.AppState.StartScreen;

import java.io.File;
import java.util.List;

/** Intruder photos: a wrong unlock takes a front-camera photo and records the attempt; list and detail show it. */
@RunWith(RobolectricTestRunner.class)
public class HackAttemptsTest {

    /**
     * Robolectric application, set in setUp and used as the context for every store and database
     * here.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountStore store = new AccountStore(app);
        store.open();
        store.setPassword("1234");
        store.close();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Opens and closes the database around each read, so it sees rows the screens wrote after the
     * test's clicks.
     */
    private List<HackAttempt> attempts() {
        HackAttemptDatabase db = new HackAttemptDatabase(app);
        db.open();
        List<HackAttempt> list = db.getHackAttempts();
        db.close();
        return list;
    }

    @Test
    public void wrongUnlockTakesFrontCameraPhotoAndRecordsAttempt() {
        // Declares a camera feature and two cameras, the back one at index 0 and the front one at
        // index 1. The later check compares the last opened id with CAMERA_FACING_FRONT, whose
        // value 1 matches the front camera's index here.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        // wrongAttemptCount is static on LoginActivity; resetting it keeps entries from earlier
        // tests from changing what this wrong entry does.
        LoginActivity.wrongAttemptCount = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A device's camera takes no picture without a started preview: the screen's hidden preview
        // starts it once the window system has created its surface.
        EasyCameraPreview preview = (EasyCameraPreview) ((FrameLayout) login.findViewById(R.id.camera_preview)).getChildAt(0);
        // The fake holder never creates a surface on its own, so surfaceCreated is called on every
        // registered callback by hand to start the preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // camera is a private field of EasyCameraPreview, read by reflection; the preview must be
        // running on this holder before the wrong entry is made.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(preview, "camera"));
        assertTrue(camera.isPreviewing());
        assertEquals(holder, camera.getPreviewDisplay());
        ((EditText) login.findViewById(R.id.txtPassword)).setText("4321");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The first row is the attempt just made; its image path must name a file that exists.
        HackAttempt attempt = attempts().get(0);
        assertEquals("4321", attempt.getWrongPassword());
        assertTrue(new File(attempt.getImagePath()).exists());
    }

    @Test
    public void attemptsListOpensDetailAndDeleteClearsThem() throws Exception {
        // An empty file stands for the photo; the row seeded here is the only one the list should
        // show.
        File photo = new File(app.getFilesDir(), "intruder.jpg");
        photo.createNewFile();
        HackAttempt attempt = new HackAttempt();
        attempt.setPassword("9999");
        attempt.setImagePath(photo.getAbsolutePath());
        attempt.setDate("Mon Dec 14 03:00:00 UTC 2026");
        HackAttemptDatabase db = new HackAttemptDatabase(app);
        db.open();
        db.addAttempt(attempt);
        db.close();

        HackAttemptActivity list = Robolectric.buildActivity(HackAttemptActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.hackAttemptListView);
        assertEquals(1, listView.getAdapter().getCount());
        // Clicking position 0 must start the detail screen; its intent is then reused to build
        // that screen, so it gets the same extras.
        listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HackAttemptDetailActivity.class.getName(), detail.getComponent().getClassName());

        HackAttemptDetailActivity shown = Robolectric.buildActivity(HackAttemptDetailActivity.class, detail).setup().get();
        assertEquals("9999", ((TextView) shown.findViewById(R.id.txtwrongpass)).getText().toString());
        assertEquals("Mon Dec 14 03:00:00 UTC 2026", ((TextView) shown.findViewById(R.id.txtattempttime)).getText().toString());

        // Delete is pressed on the list screen, and afterwards the database must hold no rows at
        // all.
        list.findViewById(R.id.btnDeleteHackAttempt).performClick();
        assertTrue(attempts().isEmpty());
    }

    @Test
    public void attemptWithoutCameraIsStillRecorded() {
        // No camera feature or camera info is added, yet the wrong entry must still write a row,
        // with an empty image path.
        LoginActivity.wrongAttemptCount = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtPassword)).setText("1111");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("", attempts().get(0).getImagePath());
    }

    @Test
    public void leavingTheAttemptsListLocks() {
        // With loginSkipped false, a plain pause counts as leaving: it must start LoginActivity
        // and finish the list.
        AppState.loginSkipped = false;
        HackAttemptActivity list = Robolectric.buildActivity(HackAttemptActivity.class).setup().pause().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void settingsTabOpensTheHackMonitorWithoutLockingWhileLeavingTheHomeLocks() {
        // Logging in with the right password yields the intent that builds the home. Opening the
        // hack monitor from Settings and then tearing the home down must start nothing more, while
        // a fresh home that is only paused starts the login screen and finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtPassword)).setText("1234");
        login.findViewById(R.id.btnLogin).performClick();
        Intent home = shadowOf(login).getNextStartedActivity();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        ((TabLayout) main.get().findViewById(R.id.tl_home_tabs)).getTabAt(StartScreen.Settings.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.rlHackMonitor).performClick();
        assertEquals(HackAttemptActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, home).setup().pause();
        assertEquals(LoginActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }
}
