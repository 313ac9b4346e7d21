/*
 * Ties a camera's preview to this surface's lifetime: when the surface is created the camera
 * starts previewing into it, and when it is destroyed the preview stops. The camera is passed in
 * and is not released here; its owner releases it.
 */
package com.valmetec.folderlock_v1.more.hackattepmts;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Small hidden preview surface for the camera that takes intruder photos; the camera needs a
 * running preview before it can take a picture.
 */
public class EasyCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    public EasyCameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Registering in the constructor means surfaceCreated fires once the surface exists.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
