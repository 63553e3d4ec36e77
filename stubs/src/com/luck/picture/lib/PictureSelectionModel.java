// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectionModel), which is not served
// here without androidx. Collects the caller's settings and, in forResult, opens the system image
// picker (with the camera offered beside it when isCamera is set) for a result.
// Honoured: media type, single/multiple mode, max/min count, camera, GIF exclusion, crop and its
// aspect ratio, compression and its size limit. The other settings style the library's own screens
// (grid, preview, animations, sounds, crop frame) or tune its own compressor, which the system picker
// and a plain JPEG compression replace; they are accepted so the caller's chain stays as written.
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {

    /**
     * selectionMode values: one image, or several.
     */
    static final int SINGLE = 1;
    static final int MULTIPLE = 2;

    private final PictureSelector selector;
    private final int mimeType;
    int maxSelectNum = Integer.MAX_VALUE;
    int minSelectNum = 0;
    int selectionMode = MULTIPLE;
    boolean isCamera;
    boolean isGif = true;
    boolean enableCrop;
    int aspectX = 1;
    int aspectY = 1;
    boolean compress;
    int compressMaxKB = Integer.MAX_VALUE / 1024;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /**
     * 1 = single, 2 = multiple.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        this.isGif = isGif;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        return this;
    }

    public PictureSelectionModel compressGrade(int compressGrade) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressMode(int compressMode) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel compressMaxKB(int compressMaxKB) {
        this.compressMaxKB = compressMaxKB;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    /**
     * Opens the picker; the answer arrives in onActivityResult with this request code and is read
     * with PictureSelector.obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        PictureSelector.appContext = activity.getApplicationContext();
        PictureSelector.lastRequest = this;
        if (PictureSelector.cameraUri != null) {
            // The camera entry of an earlier request that was cancelled.
            activity.getContentResolver().delete(PictureSelector.cameraUri, null, null);
            PictureSelector.cameraUri = null;
        }

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        if (mimeType == PictureMimeType.ofImage() && !isGif) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        // The system picker takes no maximum count, unlike the library's own grid, which stops the
        // user at maxSelectNum; any extra picks are cut off only when obtainMultipleResult reads
        // the result.
        if (selectionMode != SINGLE && maxSelectNum > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        Intent intent = pick;
        // The camera needs its permission, and before Android 10 the shared picture folder needs
        // the storage permission.
        if (isCamera
                && activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT >= 29 || activity.checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
                PictureSelector.cameraUri = uri;
            }
        }
        selector.startForResult(intent, requestCode);
    }
}
