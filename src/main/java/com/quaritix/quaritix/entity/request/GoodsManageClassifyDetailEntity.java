/*
 * Carries a list of goods rows for a category, each with a client-side check mark. Rows arrive
 * read-only apart from check and is_nfc, so a list screen can toggle the selection on each row and
 * later collect the checked goods_id values.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of store_cate_lister.
 */
public class GoodsManageClassifyDetailEntity {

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

        /**
         * Starts false and changes only through setCheck; it is not tied to goods_id, so each row
         * tracks its own selection.
         */
        private boolean check;
        private String goods_cover;
        /**
         * Boxed, so it can be null; assigning getGoods_id() to an int throws NullPointerException
         * when the value is absent.
         */
        private Integer goods_id;
        private String goods_name;
        private int is_nfc;
        private String shop_price;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public Integer getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setIs_nfc(int is_nfc) {
            this.is_nfc = is_nfc;
        }

        public String getShop_price() {
            return shop_price;
        }
    }
}
