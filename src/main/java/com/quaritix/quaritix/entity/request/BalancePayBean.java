/*
 * Reply wrapper whose DataBean holds one amount, acture_amount, as a String. Any arithmetic on it
 * needs parsing first, and a null or malformed value fails at that step, not here.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of pay_gateway.
 */
public class BalancePayBean {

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

        private String acture_amount;

        public String getActure_amount() {
            return acture_amount;
        }
    }
}
