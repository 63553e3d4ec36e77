/*
 * Measures and clears the Glide image disk cache kept under the app's cache directory.
 * getCacheSize walks the image_manager_disk_cache folder recursively through getFolderSize, halves
 * the byte total and formats it as a short unit string with formatFileSize. clearDiskCache asks
 * Glide to wipe that cache and moves the work off the main thread when called from it. Both public
 * methods run on a lazily created shared instance and catch their own exceptions instead of
 * throwing.
 */
package com.quaritix.quaritix.utils;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CacheUtils instance;

    /**
     * @return 缓存的单例
     */
    public static CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    /**
     * 获取文件大小
     *
     * @param file 传入的文件路径
     * @return 文件大小 long类型
     * @throws Exception
     */
    private long getFolderSize(File file) throws Exception {
        // Sums file lengths depth-first and recurses into each subdirectory. When the path is not
        // a directory, listFiles yields null, the resulting exception is caught, and the running
        // total of 0 is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 将字节数格式化为 Byte、KB、MB、GB 或 TB，保留两位小数
     *
     * @param filSize
     * @return
     */
    private static String formatFileSize(double filSize) {
        String fileSizeString = "";
        double sizeMb;
        // Each unit step divides by 1024, and two decimals are kept with half-up rounding. For
        // example, 1536 bytes gives 1.5 KB, which is shown as "1.50KB".
        double sizeKb = filSize/1024;
        if (sizeKb < 1) {
            // Under 1 KB the raw double is printed with "Byte", and exactly 0 yields an empty
            // string rather than "0Byte".
            fileSizeString = filSize == 0 ? "" : filSize + "Byte";
        } else {
            sizeMb = sizeKb / 1024;
            if (sizeMb < 1) {
                fileSizeString = new BigDecimal(Double.toString(sizeKb)).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double sizeGb = sizeMb / 1024;
                if (sizeGb < 1) {
                    fileSizeString = new BigDecimal(Double.toString(sizeMb)).setScale(2,
                            BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double sizeTb = sizeGb / 1024;
                    if (sizeTb < 1) {
                        fileSizeString = new BigDecimal(Double.toString(sizeGb))
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(sizeTb).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * 清除磁盘缓存，在主线程调用时放到子线程执行
     *
     * @param context
     */
    public void clearDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread. A call from the main looper
            // is therefore handed to a new thread and returns at once, before the cache has
            // actually been cleared.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                com.bumptech.glide.Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将缓存记录得文件夹的大小转换成 xx Mb 或者 xx KB等等
     *
     * @param context
     * @return 格式化后的 image_manager_disk_cache 目录大小的一半，出错时返回空字符串
     */
    public String getCacheSize(Context context) {
        try {
            String catchPath = "/image_manager_disk_cache";
            File f = new File(context.getCacheDir() + catchPath);
            long s = getFolderSize(f);
            // The folder total is halved before formatting, so 4 MB on disk is reported as
            // "2.00MB". An empty or missing folder gives "".
            String result = formatFileSize(s/2);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }


}
