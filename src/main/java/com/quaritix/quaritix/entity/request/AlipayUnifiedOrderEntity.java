/*
 * Reply wrapper with a code, a client message and a DataBean that holds the single String alipay;
 * nothing here sets, checks or parses any of them.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of buy_vip, pay_gateway, tool_pay_recharge_order, tool_pay_redpack_order.
 */
public class AlipayUnifiedOrderEntity {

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
         * Kept as an opaque String and handed on exactly as received.
         */
        private String alipay;

        public String getAlipay() {
            return alipay;
        }
    }
}
