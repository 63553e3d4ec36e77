// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxFileTool.
// Deletes a file and tells a file's size as text in B, KB, MB or GB (two decimals above bytes,
// e.g. "12.50MB").
package com.vondear.rxtools;

import java.io.File;
import java.util.Locale;

public class RxFileTool {

    /**
     * True when the path named a file and it was deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static String getFileSize(String path) {
        long size = new File(path).length();
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024d);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024d * 1024));
        } else {
            return String.format(Locale.US, "%.2fGB", size / (1024d * 1024 * 1024));
        }
    }
}
