/*
 * Reads the camera and its callback from LoginStealthModeActivity's static fields when run, so
 * both must be set before start.
 */
package com.valmetec.folderlock_v1;

/**
 * Takes the intruder photo with the login screen's camera; the picture goes to IntruderPictureCallback.
 */
class PhotoCaptureThread extends Thread {

    @Override
    public void run() {
        // A camera failure is only logged and the thread ends.
        try {
            LoginStealthModeActivity.camera.takePicture(null, null, LoginStealthModeActivity.pictureCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
