/*
 * Reply wrapper with a code, a client message and a DataBean holding a category id and name; there
 * are no setters, so shown code only reads these values.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of user_create_type.
 */
public class AddTypeSuccessEntity {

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

        /**
         * cate_id is a String here, not an int.
         */
        private String cate_id;
        private String cate_name;

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }
    }
}
