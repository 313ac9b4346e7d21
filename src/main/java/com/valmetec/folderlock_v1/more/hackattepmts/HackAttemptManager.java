/*
 * Keeps one shared instance that a lock screen registers with, handing over its context and a
 * handler that receives a preview view. startMonitoring opens a camera and passes an
 * EasyCameraPreview to the handler; recordAttempt takes a picture if a camera is open, writes the
 * JPEG under the app's files folder and adds a HackAttempt row through HackAttemptDatabase.
 * register must come before the other calls, which do nothing while context is null, and
 * stopMonitoring releases the camera.
 */
package com.valmetec.folderlock_v1.more.hackattepmts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.valmetec.folderlock_v1.db.dal.HackAttemptDatabase;
import com.valmetec.folderlock_v1.entities.HackAttempt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Records wrong unlocks: takes a photo with the front camera (when one is open) and stores the
 * attempt (wrong password or pattern, photo path, time) in the hack attempt table.
 */
public class HackAttemptManager {

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from creating two
     * instances.
     */
    private static HackAttemptManager instance;

    private Context context;
    private SurfaceHolderHandler handler;
    private Camera camera;
    /**
     * Counts calls to registerFailedAttempt; this class never resets it.
     */
    private int failedAttempts = 0;

    public static synchronized HackAttemptManager getInstance() {
        if (instance == null) {
            instance = new HackAttemptManager();
        }
        return instance;
    }

    /** A new lock screen takes over: the camera of the previous one is released. */
    public void register(Context context, SurfaceHolderHandler handler) {
        stopMonitoring();
        this.context = context;
        this.handler = handler;
    }

    /** Opens the front camera (the back one when it is the only one) behind a hidden preview. */
    public void startMonitoring() {
        // Returns early if no context is registered or a camera is already open, so repeated calls
        // do not open a second camera.
        if (context == null || camera != null) {
            return;
        }
        try {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                // With two or more cameras the front one is opened, with exactly one the back one,
                // and with none camera stays null and no preview is made.
                if (Camera.getNumberOfCameras() >= 2) {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else if (Camera.getNumberOfCameras() == 1) {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                }
                if (camera != null && handler != null) {
                    handler.onCameraPreview(new EasyCameraPreview(context, camera));
                }
            }
        } catch (RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable; the
            // manager then acts as if there is no camera.
            camera = null;
        }
    }

    public void stopMonitoring() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void registerFailedAttempt() {
        failedAttempts++;
    }

    public int getFailedAttempts() {
        return failedAttempts;
    }

    public void saveWrongPattern(String pattern) {
        recordAttempt(pattern);
    }

    /** Takes the intruder photo, then stores the attempt; without a camera the attempt is stored without photo. */
    public void recordAttempt(final String wrongPassword) {
        if (context == null) {
            return;
        }
        if (camera == null) {
            save(wrongPassword, "");
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // The callback runs after takePicture has returned, so recordAttempt returns
                    // before the row is saved.
                    save(wrongPassword, savePhoto(context, data));
                    try {
                        // The preview stops after a picture is taken; restarting it lets the next
                        // wrong attempt take another photo.
                        cam.startPreview();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (RuntimeException e) {
            // takePicture throws when the camera is not previewing, for example while an earlier
            // picture is still being taken; the attempt is then saved without a photo.
            save(wrongPassword, "");
        }
    }

    private void save(String wrongPassword, String photoPath) {
        HackAttempt attempt = new HackAttempt();
        attempt.setPassword(wrongPassword);
        attempt.setImagePath(photoPath);
        attempt.setDate(new Date().toString());
        HackAttemptDatabase db = new HackAttemptDatabase(context);
        // Opened and closed for each attempt, so no database handle is kept between attempts.
        db.open();
        db.addAttempt(attempt);
        db.close();
    }

    /** Writes the JPEG bytes to files/HackAttempts/&lt;time&gt;.jpg and returns the path ("" on failure). */
    public static String savePhoto(Context context, byte[] data) {
        if (data == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "HackAttempts");
        // If mkdirs fails, the FileOutputStream below throws and the method returns "".
        dir.mkdirs();
        // Naming by currentTimeMillis gives names such as 1700000000000.jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
