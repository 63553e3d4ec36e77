// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector), which is not served here
// without androidx. Instead of the library's own gallery screens it opens the system picker (and,
// where asked, offers the camera) by intent for a result, and obtainMultipleResult turns the returned
// Uris into LocalMedia with readable file paths, honouring the limits, the crop and the compression
// the caller set.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /**
     * Like the library, the selector keeps the settings of the last request, because the result
     * comes back to the caller's onActivityResult and is read with the static obtainMultipleResult.
     */
    static Context appContext;
    static PictureSelectionModel lastRequest;
    /**
     * Uri the camera was asked to write to, while a request that offered the camera is open.
     */
    static Uri cameraUri;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /**
     * The result is delivered to the fragment's onActivityResult.
     */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reads the picker's (or the camera's) answer: the picked images in order, at most the maximum
     * (one in single mode) and none when fewer than the minimum came back. Images from content Uris
     * are copied into the app's cache so that getPath is a file path; with cropping on, each image is
     * also cropped to the aspect ratio and getCutPath names the copy; with compression on, the crop
     * (else the image) is also written as a JPEG within the size limit and getCompressPath names it.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (cameraUri != null) {
            if (uris.isEmpty()) {
                // The camera answers without data; the photo is in the Uri it was given.
                uris.add(cameraUri);
            } else if (!uris.contains(cameraUri)) {
                // The gallery was chosen: drop the empty entry made for the camera.
                appContext.getContentResolver().delete(cameraUri, null, null);
            }
            cameraUri = null;
        }

        List<LocalMedia> result = new ArrayList<>();
        // Without a request in this process (e.g. after it was restarted) the defaults apply.
        PictureSelectionModel request = lastRequest != null ? lastRequest : new PictureSelectionModel(null, 0);
        int max = request.selectionMode == PictureSelectionModel.SINGLE ? 1 : request.maxSelectNum;
        if (uris.size() > max) {
            uris = uris.subList(0, max);
        }
        // Too few picks empty the whole result here, while the library's own screen keeps the user
        // from confirming fewer than the minimum.
        if (uris.size() < request.minSelectNum) {
            return result;
        }
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String path;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                ContentResolver resolver = appContext.getContentResolver();
                File pickedDir = new File(appContext.getCacheDir(), "PictureSelector/picked");
                pickedDir.mkdirs();
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
                File copy = new File(pickedDir, "IMG_" + System.currentTimeMillis() + "_" + i + "."
                        + (extension == null ? "jpg" : extension));
                try {
                    copy(resolver.openInputStream(uri), copy);
                } catch (IOException e) {
                    continue;
                }
                path = copy.getAbsolutePath();
            }
            String cutPath = null;
            String compressPath = null;
            if (request.enableCrop || request.compress) {
                File cacheDir = PictureFileUtils.getCacheDir(appContext);
                cacheDir.mkdirs();
                if (request.enableCrop) {
                    // The library opens a crop screen where the user frames the cut; here the
                    // centred part is cut with no user input.
                    cutPath = crop(path, request.aspectX, request.aspectY,
                            new File(cacheDir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg"));
                }
                if (request.compress) {
                    compressPath = compress(cutPath != null ? cutPath : path, request.compressMaxKB,
                            new File(cacheDir, "COMPRESS_" + System.currentTimeMillis() + "_" + i + ".jpg"));
                }
            }
            result.add(new LocalMedia(path, cutPath, compressPath));
        }
        return result;
    }

    private static void copy(InputStream in, File target) throws IOException {
        if (in == null) {
            throw new IOException("no content");
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Cuts the largest centred part of the image with the ratio aspectX:aspectY and writes it as
     * JPEG. Returns the path, or null when the file is no decodable image.
     */
    private static String crop(String path, int aspectX, int aspectY, File target) {
        Bitmap source = decode(path, 2048);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        return writeJpeg(cropped, 90, Integer.MAX_VALUE, target);
    }

    /**
     * Writes the image at most 1280 pixels on its long side as JPEG, lowering the quality until it
     * fits maxKB. Returns the path, or null when the file is no decodable image.
     */
    private static String compress(String path, int maxKB, File target) {
        Bitmap source = decode(path, 1280);
        if (source == null) {
            return null;
        }
        return writeJpeg(source, 90, maxKB * 1024L, target);
    }

    /**
     * Decodes the image with the power-of-two sampling that brings its long side to at most maxSide;
     * null when the file is no decodable image.
     */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG at the given quality, lowered in steps of 10 (down to 10) while the
     * result is larger than maxBytes. Returns the path, or null when writing fails.
     */
    private static String writeJpeg(Bitmap bitmap, int quality, long maxBytes, File target) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                bytes.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return target.getAbsolutePath();
    }
}
