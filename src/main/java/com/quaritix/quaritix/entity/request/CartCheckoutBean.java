/*
 * Reply wrapper for a checkout. Its DataBean holds a total and a list of DetailBean groups, and
 * each group pairs an info item with its goods list, both typed as
 * ShopCartEntity.DataBean.GoodsBean.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of cart_checkout.
 */
public class CartCheckoutBean {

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
         * acture_amount is a boxed Float, so it is null when absent. Unboxing it into a float
         * without a check throws NullPointerException.
         */
        private Float acture_amount;
        private List<DetailBean> detail;

        public Float getActure_amount() {
            return acture_amount;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {

            private List<ShopCartEntity.DataBean.GoodsBean> goods;
            private ShopCartEntity.DataBean.GoodsBean info;

            public List<ShopCartEntity.DataBean.GoodsBean> getGoods() {
                return goods;
            }

            public ShopCartEntity.DataBean.GoodsBean getInfo() {
                return info;
            }
        }
    }
}
