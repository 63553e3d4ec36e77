package com.quaritix.quaritix.utils;

/**
 * 保存宽高，-1 表示未设置
 */

public class Dimensions {

    /**
     * The holder class gives one shared instance, created on first use.
     */
    private static class DimensionsHolder {
        static private Dimensions instance = new Dimensions();
    }
    /**
     * -1 means not set. Callers check for it before using a value, and reset() restores it.
     */
    private int width = -1;
    private int height = -1;

    private Dimensions() {

    }

    static public Dimensions getInstance() {
        return DimensionsHolder.instance;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
    public void reset(){
        width = -1;
        height = -1;
    }
}
