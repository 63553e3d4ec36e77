/*
 * Reply wrapper whose DataBean reports one int, pay_status. BaseOrderBean holds a field of the
 * same name, so a caller can copy the value onto a row with setPay_status.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of store_cancel_order.
 */
public class CancelOrderEntity {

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

        private int pay_status;

        public int getPay_status() {
            return pay_status;
        }
    }
}
