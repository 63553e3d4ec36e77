/*
 * Holds a reply of a code, a client message and one order id kept as a String.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of store_made_order.
 */
public class OrderEntity {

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
         * A String, while OrderDetailEntity.DataBean keeps order_id as an int, so passing it
         * across needs parsing.
         */
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
