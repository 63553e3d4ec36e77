package com.quaritix.quaritix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap steps for showing a camera shot: decode small, rotate, mirror. Each returns a new bitmap.
 */
public class ThumbnailUtil {

    /**
     * Rotates clockwise by degrees.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * direction 0 mirrors left to right, any other value top to bottom.
     */
    public static Bitmap mirrorBitmap(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();
        if (direction == 0) {
            matrix.postScale(-1, 1);
        } else {
            matrix.postScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the file at a sample size that still covers reqWidth x reqHeight, as
     * ImageUtils.calculateInSampleSize picks it.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
