/*
 * Gives two endpoints one reply shape: a status code, a message and a list of goods cards with
 * price, size, counters and a praise flag. Only is_praise and praise_count have setters, so a list
 * can show a praise toggle and its count changing in place. Field types differ from the other
 * goods beans: spec_length and spec_width are ints here but Strings elsewhere, and deal_count is a
 * String here but an int in GoodsDetailEntity.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of store_latest_release, store_max_praise.
 */
public class MarketMaxEntity {

    private String clientMessage;
    private int code;
    private List<DataBean> data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cat_name_path;
        private String cosize;
        /**
         * A String here, unlike the int deal_count in GoodsDetailEntity, so parse it before
         * sorting or summing.
         */
        private String deal_count;
        private String goods_cover;
        private int goods_id;
        private String goods_name;
        private int is_only_show;
        private int is_praise;
        private String nfc_count;
        /**
         * An int that can be changed in place by setPraise_count.
         */
        private int praise_count;
        private String shop_price;
        /**
         * An int here but a String in the other goods beans, so shared display code must convert
         * it.
         */
        private int spec_length;
        private int spec_width;
        private String vintage;

        public String getCat_name_path() {
            return cat_name_path;
        }

        public String getCosize() {
            return cosize;
        }

        public String getDeal_count() {
            return deal_count;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getIs_only_show() {
            return is_only_show;
        }

        public int getIs_praise() {
            return is_praise;
        }

        /**
         * Independent of setPraise_count; toggling from 0 to 1 while moving the count from 7 to 8
         * takes two calls.
         */
        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public String getNfc_count() {
            return nfc_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public String getShop_price() {
            return shop_price;
        }

        public int getSpec_length() {
            return spec_length;
        }

        public int getSpec_width() {
            return spec_width;
        }

        public String getVintage() {
            return vintage;
        }
    }
}
