// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia), which is not served here
// without androidx. One picked image: the readable file path of the pick, the path of the cropped copy
// when cropping was asked for, and the path of the compressed copy (of the crop, else of the pick)
// when compression was asked for. Made by PictureSelector.obtainMultipleResult.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String cutPath;
    private final String compressPath;

    /**
     * @param cutPath      path of the cropped copy, or null when the image was not cropped
     * @param compressPath path of the compressed copy, or null when it was not compressed
     */
    public LocalMedia(String path, String cutPath, String compressPath) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }
}
