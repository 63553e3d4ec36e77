/*
 * Parsed order reply shared by four endpoints: code, client message and data, whose app_response
 * holds the payment fields returned for the created order. The values sit two levels down at
 * data.app_response, so a caller reads getData().getApp_response() and must handle either level
 * being null when the reply lacks it.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of buy_vip, pay_gateway, tool_pay_recharge_order, tool_pay_redpack_order.
 */
public class WeChatUnifiedOrderEntity {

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

        private AppResponseBean app_response;

        public AppResponseBean getApp_response() {
            return app_response;
        }

        public static class AppResponseBean {

            /**
             * acture_amount stays a string, like every field here, so an amount must be parsed
             * before any arithmetic.
             */
            private String acture_amount;
            private String appid;
            private String noncestr;
            private String order_id;
            private String packagestr;
            private String partnerid;
            private String prepayid;
            private String sign;
            /**
             * timestamp is kept as text, so its value reaches the caller exactly as received, with
             * no numeric conversion.
             */
            private String timestamp;

            public String getActure_amount() {
                return acture_amount;
            }

            public String getAppid() {
                return appid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getPackagestr() {
                return packagestr;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getSign() {
                return sign;
            }

            public String getTimestamp() {
                return timestamp;
            }
        }
    }
}
