package com.quaritix.quaritix.utils.camera;

import android.hardware.Camera;

/**
 * Intent extras of the camera screen and their defaults: the back camera with the flash off.
 * Flash modes are CameraHelper's FLASH_* values.
 */
public class CameraParams {
    public static final String KEY_CAMERA_FACING = "camera_facing";
    public static final int DEFAULT_CAMERA_FACING = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final String KEY_FLASH_MODE = "flash_mode";
    public static final int DEFAULT_FLASH_MODE = CameraHelper.FLASH_OFF;
}
