/*
 * Carries one goods item in data, holding its cover and id, beside the code and message.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of store_made_goods.
 */
public class UpWorksSuccessEntity {

    private String clientMessage;
    private int code;
    private DataBean data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String goods_cover;
        /**
         * goods_id is a String here, whereas other replies use int ids. Passing it where an int is
         * needed takes Integer.parseInt, which throws on null or non-numeric text.
         */
        private String goods_id;

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
