/*
 * Decodes, downsamples and rotates image files, and picks on-disk folders for cached images.
 * compressImage reads only the image bounds first and feeds them to calculateInSampleSize. It then
 * decodes the reduced bitmap and turns it upright by the angle from getExifRotation.
 * getDiskCacheDir prefers getExternalDirectory and falls back to getInternalDirectory. The other
 * helpers delete files, compare a file's size with a megabyte limit, or decode at one eighth
 * scale.
 */
package com.quaritix.quaritix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vondear.rxtools.RxFileTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // The larger of reqWidth and reqHeight serves as the bound for both sides, and each ratio
        // is rounded. For example, a 4000x3000 image with an 800x600 request gives
        // round(3000/800)=4 and round(4000/800)=5, so 5 is returned. An image already within both
        // bounds keeps 1.
        if (height > reqHeight || width > reqWidth) {
            // 以请求宽高中较大者作为两边共同的基准
            if (reqHeight <= reqWidth) {
                reqHeight = reqWidth;
            }
            inSampleSize = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqHeight);
            if (inSampleSize <= widthRatio) {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    public static Bitmap compressImage(String path, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels. The flag
        // must be cleared before the second decode, or no bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;
        Bitmap temBitmap = BitmapFactory.decodeFile(path, options);

        Matrix matrix = new Matrix();
        // The EXIF angle is applied so that a photo stored sideways comes back upright. An angle
        // of 0 leaves the orientation as decoded.
        matrix.postRotate(getExifRotation(path));
        Bitmap bitmap = Bitmap.createBitmap(temBitmap, 0, 0, temBitmap.getWidth(), temBitmap.getHeight(), matrix, true);
        return bitmap;
    }
    /**
     * 获取图片缓存路径
     *
     * @param context    上下文
     * @param uniqueName 缓存路径常量
     * @return 储存路径以及文件
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Internal storage is used only when the external lookup returns null, which happens only
        // when external storage is not mounted.
        File cacheDir = getExternalDirectory(context, uniqueName);
        if (cacheDir == null) {
            // Fall back to internal storage
            cacheDir = getInternalDirectory(context, uniqueName);
        }
        if (cacheDir != null) {
            if (cacheDir.exists() || cacheDir.mkdirs()) {
            }
        }
        return cacheDir;
    }

    public static void deleteLubanCache(Context context) {
        File disCacheDir = getDiskCacheDir(context, "luban_disk_cache/");
        if (disCacheDir.exists()) {
            disCacheDir.delete();
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
    public static boolean isFileTooLarge(String path,int fileSize){
        String size = RxFileTool.getFileSize(path);
        // The size string is judged by its unit. Any "GB" size counts as too large, and an "MB"
        // size is compared in megabytes with fileSize. KB or byte sizes never count as too large.
        // For example, "12.5MB" with a limit of 10 returns true.
        if(size.contains("GB") || (size.contains("MB") && Float.parseFloat(size.substring(0, size.indexOf("M"))) > fileSize)){
            return true;
        }
        return false;
    }
    public static Bitmap decodeBitmapLowRes(String path) {
        FileInputStream fis;
        Bitmap bm = null;
        try {
            fis = new FileInputStream(new File(path));

            // 生成位图
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 缩小为1/8
            options.inSampleSize = 8;
            // A sample size of 8 keeps every eighth pixel in each dimension, so a 4000x3000 file
            // gives about a 500x375 bitmap. A missing file leaves the result null.
            bm = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bm;
    }

    public static File getExternalDirectory(Context context, String uniqueName) {
        File appCacheDir = null;
        // 获取SD卡状态
        String state = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted. Otherwise an empty uniqueName selects
        // the app's external cache folder and a non-empty one selects a named app files subfolder.
        // If either lookup returns null, the path falls back to
        // Android/data/<package>/cache/<uniqueName> under the storage root.
        if (Environment.MEDIA_MOUNTED.equals(state)) {// 如果SD卡已挂载
            appCacheDir = TextUtils.isEmpty(uniqueName) ? context.getExternalCacheDir() : context.getExternalFilesDir(uniqueName);
            if (appCacheDir == null) {
                final String cacheDir = "Android/data/" + context.getPackageName() + "/cache/";
                appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir + uniqueName);
            }
            if (appCacheDir != null) {
                if (appCacheDir.exists() || appCacheDir.mkdirs()) {
                }
            }
        }
        return appCacheDir;
    }
    // 获取图片的旋转角度
    public static int getExifRotation(String path) {
        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            // Only EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degrees. Every other value,
            // including the mirrored ones, gives 0, and so does a file whose EXIF data cannot be
            // read.
            switch(orientation) {
                case 6:
                    degree = 90;
                    break;
                case 3:
                    degree = 180;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }
    public static File getInternalDirectory(Context context, String uniqueName) {
        File appCacheDir = TextUtils.isEmpty(uniqueName) ? context.getCacheDir() : new File(context.getFilesDir(),
               uniqueName);

        // A failed mkdirs is only logged, and the File is returned either way.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }

        return appCacheDir;
    }
}
