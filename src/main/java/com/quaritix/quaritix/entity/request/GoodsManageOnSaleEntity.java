/*
 * Reads the store_opera reply as a category summary: onsaleNum and outsaleNum give the two totals,
 * and information lists categories, each with its id, name and a count. GoodsStoreEntity reads the
 * same endpoint into the same outer shape, but its information holds goods rows, so the class
 * chosen for parsing decides what each list entry means.
 */
package com.quaritix.quaritix.entity.request;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of store_opera.
 */
public class GoodsManageOnSaleEntity {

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

    public static class DataBean implements Serializable {

        private List<InformationBean> information;
        /**
         * Both totals are Strings, so parse them before comparing or adding them.
         */
        private String onsaleNum;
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

        /**
         * Fully mutable, so entries can also be built on the client, for example to insert an
         * extra category into the picker list.
         */
        public static class InformationBean implements Serializable {

            private int cateNum;
            private int cate_id;
            private String cate_name;

            public int getCateNum() {
                return cateNum;
            }

            public void setCateNum(int cateNum) {
                this.cateNum = cateNum;
            }

            public int getCate_id() {
                return cate_id;
            }

            public void setCate_id(int cate_id) {
                this.cate_id = cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public void setCate_name(String cate_name) {
                this.cate_name = cate_name;
            }

            /**
             * The text the category picker shows for it.
             */
            @Override
            public String toString() {
                // Returns null when cate_name was never set, so a widget that calls toString must
                // cope with null text.
                return cate_name;
            }
        }
    }
}
