/*
 * Keeps one process-wide record of what is being shared, created on the first getInstance call
 * through a nested holder class. Callers set the kind and id before sharing and call reset
 * afterwards.
 */
package com.quaritix.quaritix.utils;

/**
 * 保存正在分享的内容：分享类型（1 笔记，2 商品）和笔记或商品的 id，-1 表示未设置
 */

public class Dimensions {

    private static class DimensionsHolder {
        static private Dimensions instance = new Dimensions();
    }
    private int itemId = -1;
    private int shareKind = -1;

    private Dimensions() {

    }

    static public Dimensions getInstance() {
        return DimensionsHolder.instance;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setShareKind(int shareKind) {
        this.shareKind = shareKind;
    }

    public int getShareKind() {
        return shareKind;
    }
    /**
     * Puts both fields back to -1, the "not set" value.
     */
    public void reset(){
        itemId = -1;
        shareKind = -1;
    }
}
