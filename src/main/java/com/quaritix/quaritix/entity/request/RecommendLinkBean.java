/*
 * Holds a reply as a code, a client message and one read-only DataBean of three int values.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of recommed_link.
 */
public class RecommendLinkBean {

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

        private int goods_id;
        /**
         * An int, unlike the double and String amounts in the order replies.
         */
        private int rebate_amount;
        private int recommend_id;

        public int getGoods_id() {
            return goods_id;
        }

        public int getRebate_amount() {
            return rebate_amount;
        }

        public int getRecommend_id() {
            return recommend_id;
        }
    }
}
