/*
 * Reads the store_opera reply as a goods list: information holds goods rows, each with a
 * client-side select mark, beside the onsaleNum and outsaleNum totals. The outer DataBean matches
 * GoodsManageOnSaleEntity's, but this one is not Serializable and its entries are goods, not
 * categories. Only select and is_nfc can change after parsing, so a manage screen can mark rows
 * and update their is_nfc value in place.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of store_opera.
 */
public class GoodsStoreEntity {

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

        private List<InformationBean> information;
        private String onsaleNum;
        /**
         * A String like onsaleNum; for example "12" must be parsed to 12 before any arithmetic.
         */
        private String outsaleNum;

        public List<InformationBean> getInformation() {
            return information;
        }

        public String getOnsaleNum() {
            return onsaleNum;
        }

        public String getOutsaleNum() {
            return outsaleNum;
        }

        public static class InformationBean {

            private String cat_name_path;
            private String goods_cover;
            /**
             * Boxed and possibly null; unboxing it into an int throws NullPointerException when
             * the value is absent.
             */
            private Integer goods_id;
            private String goods_name;
            private int is_nfc;
            /**
             * Client-only state that starts false and is changed only through setSelect.
             */
            private boolean select;
            private String shop_price;
            private String spec_length;
            private String spec_width;
            private String vintage;

            public String getCat_name_path() {
                return cat_name_path;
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

            public int getIs_nfc() {
                return is_nfc;
            }

            /**
             * Replaces the value outright; the class does not restrict which ints are allowed.
             */
            public void setIs_nfc(int is_nfc) {
                this.is_nfc = is_nfc;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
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

            public String getVintage() {
                return vintage;
            }
        }
    }
}
