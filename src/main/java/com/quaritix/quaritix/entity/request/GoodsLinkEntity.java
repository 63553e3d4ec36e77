/*
 * Carries a status code, a message and a list of goods rows for a search result. Each DataBean is
 * read-only and Serializable, so a single row can be handed on by itself. Every numeric-looking
 * field except goods_id is a String, which keeps values as sent but means callers must parse them
 * before comparing or summing.
 */
package com.quaritix.quaritix.entity.request;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of discover_search.
 */
public class GoodsLinkEntity {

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

    public static class DataBean implements Serializable {

        private String cat_name_path;
        /**
         * A String, as in GoodsDetailEntity, so parse it before arithmetic.
         */
        private String commission;
        private String goods_cover;
        private int goods_id;
        private String goods_name;
        private String shop_price;
        private String spec_length;
        private String spec_width;
        /**
         * A String here but an int in GoodsDetailEntity, so code shared between the two needs a
         * conversion.
         */
        private String store_count;
        private String vintage;

        public String getCat_name_path() {
            return cat_name_path;
        }

        public String getCommission() {
            return commission;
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

        public String getShop_price() {
            return shop_price;
        }

        public String getSpec_length() {
            return spec_length;
        }

        public String getSpec_width() {
            return spec_width;
        }

        public String getStore_count() {
            return store_count;
        }

        public String getVintage() {
            return vintage;
        }
    }
}
