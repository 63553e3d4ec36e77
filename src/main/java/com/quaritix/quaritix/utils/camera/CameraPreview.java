package com.quaritix.quaritix.utils.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows CameraHelper's camera: the camera is opened when the surface is created and released
 * when it is destroyed, so removing and re-adding the view reopens it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraHelper.getInstance().openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.getInstance().releaseCamera();
    }
}
