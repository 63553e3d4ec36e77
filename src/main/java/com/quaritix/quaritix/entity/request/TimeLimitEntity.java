/*
 * Holds a list of entries, each with goods_id, a praise state and a price at the top level, plus a
 * nested GoodsBean with cover, size, name, praise count and price. Setters exist for is_praise,
 * the cover width and height, and praise_count, so a caller can change them in place. is_praise
 * sits on DataBean while praise_count sits on the nested goods object, so updating both touches
 * two objects.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of store_time_activities.
 */
public class TimeLimitEntity {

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

        private GoodsBean goods;
        /**
         * The id lives here, outside the nested goods object, which carries no id of its own.
         */
        private int goods_id;
        private int is_praise;
        /**
         * new_price is a String, as is shop_price, so comparing the two numerically means parsing
         * both.
         */
        private String new_price;

        public GoodsBean getGoods() {
            return goods;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public String getNew_price() {
            return new_price;
        }

        public static class GoodsBean {

            private String goods_cover;
            /**
             * The cover size is stored as ints with setters, so a caller can store measured
             * values. Both read as 0 when absent, so any ratio computed from them must guard
             * against a zero width or height.
             */
            private int goods_cover_height;
            private int goods_cover_width;
            private String goods_name;
            private int praise_count;
            private String shop_price;

            public String getGoods_cover() {
                return goods_cover;
            }

            public int getGoods_cover_height() {
                return goods_cover_height;
            }

            public void setGoods_cover_height(int goods_cover_height) {
                this.goods_cover_height = goods_cover_height;
            }

            public int getGoods_cover_width() {
                return goods_cover_width;
            }

            public void setGoods_cover_width(int goods_cover_width) {
                this.goods_cover_width = goods_cover_width;
            }

            public String getGoods_name() {
                return goods_name;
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
        }
    }
}
