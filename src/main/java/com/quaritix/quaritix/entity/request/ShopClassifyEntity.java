/*
 * Holds a list of categories, each an id and a name, beside the code and message. Unlike most
 * replies here, both category fields have setters, so a caller can also build or edit a DataBean
 * directly.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_screen_type.
 */
public class ShopClassifyEntity {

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
         * This is 0 when absent, which cannot be told apart from a real id of 0.
         */
        private int cate_id;
        private String cate_name;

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
    }
}
