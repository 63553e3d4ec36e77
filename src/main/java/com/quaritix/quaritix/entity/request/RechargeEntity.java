/*
 * Holds a reply of a client message and one order_sn string. Unlike the other replies it has no
 * code field.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of user_made_recharge.
 */
public class RechargeEntity {

    private String clientMessage;
    private DataBean data;

    public String getClientMessage() {
        return clientMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_sn;

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
