/*
 * Reply wrapper whose DataBean returns one String, redpack_order_sn. It stays null when absent,
 * and nothing in this class checks or parses it.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of user_made_redpack.
 */
public class CreateShareOrederEntity {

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

        private String redpack_order_sn;

        public String getRedpack_order_sn() {
            return redpack_order_sn;
        }
    }
}
