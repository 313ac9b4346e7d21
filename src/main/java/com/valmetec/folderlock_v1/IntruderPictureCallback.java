/*
 * Handles the picture taken on a failed login: it stores the photo bytes through
 * HackAttemptManager, puts the saved path in LoginStealthModeActivity's static field, then logs
 * the attempt.
 */
package com.valmetec.folderlock_v1;

import android.hardware.Camera;

import com.valmetec.folderlock_v1.more.hackattepmts.HackAttemptManager;

/**
 * Saves the intruder photo, keeps its path as the attempt's note and records the attempt.
 */
class IntruderPictureCallback implements Camera.PictureCallback {

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The path is set before logIntruderAttempt runs, so the logged attempt can carry it.
        LoginStealthModeActivity.intruderPhotoPath = HackAttemptManager.savePhoto(LoginStealthModeActivity.appContext, data);
        LoginStealthModeActivity.logIntruderAttempt();
        try {
            // The camera preview stops after a picture is taken; restarting it lets a later failed
            // attempt take another photo, and a failure here is only printed.
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
