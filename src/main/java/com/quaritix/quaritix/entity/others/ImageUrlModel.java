/*
 * Mutable bean with one field, an image's network URL, set and read through its accessors.
 */
package com.quaritix.quaritix.entity.others;

/**
 * An image of the image pager, loaded from imgneturl.
 */
public class ImageUrlModel {

    private String imgneturl;

    public String getImgneturl() {
        return imgneturl;
    }

    public void setImgneturl(String imgneturl) {
        this.imgneturl = imgneturl;
    }
}
