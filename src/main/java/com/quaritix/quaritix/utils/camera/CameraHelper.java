package com.quaritix.quaritix.utils.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.quaritix.quaritix.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one camera of the app (android.hardware.Camera). CameraPreview opens it when its surface
 * appears and releases it when the surface goes, with the facing and flash mode set here.
 * getCamera is null while no camera is open.
 */
public class CameraHelper {

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;

    private static CameraHelper instance;

    private Camera camera;
    private int cameraFacing = CameraParams.DEFAULT_CAMERA_FACING;
    private int flashMode = CameraParams.DEFAULT_FLASH_MODE;
    private PhotoListener photoListener;

    private CameraHelper() {
    }

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Used by the next camera opened.
     */
    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    /**
     * One of FLASH_OFF, FLASH_ON, FLASH_AUTO; used by the next camera opened, where supported.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * Releases the open camera and turns to the other facing; the preview opens it again when its
     * surface is created anew (the caller re-adds the preview view).
     */
    public void switchCamera() {
        releaseCamera();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Focuses on the touched point of view (the preview area), where the camera supports focus
     * areas, otherwise focuses as the camera can.
     */
    public void focusOnTouch(int x, int y, View view) {
        if (camera == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Camera areas run from -1000 to 1000 on both axes across the preview.
            int centerX = x * 2000 / view.getWidth() - 1000;
            int centerY = y * 2000 / view.getHeight() - 1000;
            int left = Math.max(-1000, Math.min(800, centerX - 100));
            int top = Math.max(-1000, Math.min(800, centerY - 100));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(new Rect(left, top, left + 200, top + 200), 1000));
            parameters.setFocusAreas(areas);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        camera.cancelAutoFocus();
        camera.autoFocus(null);
    }

    /**
     * Opens the camera of the set facing and starts its preview on holder, in portrait. Leaves
     * getCamera null when there is no such camera or it cannot be opened.
     */
    void openCamera(SurfaceHolder holder) {
        releaseCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraFacing) {
                try {
                    camera = Camera.open(id);
                    camera.setDisplayOrientation(90);
                    applyFlashMode();
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    LogUtils.logTaggedMessage("camera", "cannot open camera " + id + ": " + e.getMessage());
                    releaseCamera();
                }
                return;
            }
        }
    }

    void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void applyFlashMode() {
        String mode = flashMode == FLASH_ON ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == FLASH_AUTO ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF;
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Set by the camera screen, which takes its pictures through getCamera itself.
     */
    public interface PhotoListener {
        void onPhotoFile(File file);

        void onPhotoBytes(byte[] pictureData);
    }
}
