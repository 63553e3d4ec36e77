/*
 * Mutable bean with a setter for each field; urlType is a plain int whose values this class does
 * not interpret.
 */
package com.quaritix.quaritix.entity.others;

/**
 * A background of the custom scene screen: an image url of the given urlType.
 */
public class CustomSceneBean {

    private String url;
    private int urlType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
}
