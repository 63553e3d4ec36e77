// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools.PictureFileUtils), which is not served
// here without androidx. Deletes the cropped and compressed copies the picker wrote; the picked
// images themselves (PictureSelector's "picked" folder) stay, since callers keep uploading from them.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * Folder of the cropped and compressed copies (LocalMedia.getCutPath, getCompressPath).
     */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "PictureSelector/cache");
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
