// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType), which is not served
// here without androidx. It gives the media-type code the app passes to PictureSelector.openGallery.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /**
     * Code for "images only"; PictureSelectionModel turns it into the MIME type "image/*".
     */
    public static int ofImage() {
        return 1;
    }
}
