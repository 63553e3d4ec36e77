/*
 * Mutable holder in which every field is filled only through its setter, since there is no
 * constructor that sets anything. The bitmap, file path and object key stay null until a caller
 * sets them, and addIcon separates the add tile from real images.
 */
package com.quaritix.quaritix.entity.others;

import android.graphics.Bitmap;

/**
 * A picked image (or the add tile) of the release screens, with its upload object key.
 */
public class UpImageEntity {

    /**
     * Defaults to false, so an entity counts as an image tile unless setAddIcon(true) is called.
     */
    private boolean addIcon;
    private Bitmap bitmap;
    private String filePath;
    private String objectKey;

    public boolean isAddIcon() {
        return addIcon;
    }

    public void setAddIcon(boolean addIcon) {
        this.addIcon = addIcon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
