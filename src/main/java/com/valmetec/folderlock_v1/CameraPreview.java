/*
 * Adds nothing to EasyCameraPreview; the given camera goes straight to the base constructor, which
 * holds all preview behaviour.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.hardware.Camera;

import com.valmetec.folderlock_v1.more.hackattepmts.EasyCameraPreview;

/**
 * Hidden camera preview of the login screen, needed before an intruder photo can be taken.
 */
public class CameraPreview extends EasyCameraPreview {

    public CameraPreview(Context context, Camera camera) {
        super(context, camera);
    }
}
