/*
 * Holds a reply as a code, a client message and one DataBean of refund values. The DataBean reuses
 * types from other replies: AllOrderBean's UserBean and WuliuBean, OrderBean's GoodsBean, and
 * OrderDetailEntity's nested OrderBean. Only refund_status can be changed after the object is
 * filled.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of store_return_detail.
 */
public class ReturnDetailEntity {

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

        private AllOrderBean.DataBean.UserBean buy_user;
        /**
         * A single GoodsBean, not a list as in OrderBean.DataBean. Nothing here sets its order id
         * or pay status, which OrderDetailEntity.insertOrder does for its own lines.
         */
        private OrderBean.DataBean.GoodsBean goods;
        private int is_shipping;
        /**
         * Written in full because the simple name OrderBean would mean the top-level class here,
         * not OrderDetailEntity's nested one.
         */
        private OrderDetailEntity.DataBean.OrderBean order;
        private String reason;
        private int rec_id;
        private String refund_mark;
        /**
         * A double, like total_amount below and unlike OrderBean.DataBean's String total_amount.
         */
        private double refund_money;
        private int refund_status;
        /**
         * A primitive long, so it cannot be null, unlike OrderDetailEntity's boxed pay_time.
         */
        private long refund_time;
        private int refund_type;
        private AllOrderBean.DataBean.UserBean supp_user;
        private double total_amount;
        private String user_name;
        private AllOrderBean.DataBean.WuliuBean wuliu;

        public AllOrderBean.DataBean.UserBean getBuy_user() {
            return buy_user;
        }

        public OrderBean.DataBean.GoodsBean getGoods() {
            return goods;
        }

        public int getIs_shipping() {
            return is_shipping;
        }

        public OrderDetailEntity.DataBean.OrderBean getOrder() {
            return order;
        }

        public String getReason() {
            return reason;
        }

        public int getRec_id() {
            return rec_id;
        }

        public String getRefund_mark() {
            return refund_mark;
        }

        public double getRefund_money() {
            return refund_money;
        }

        public int getRefund_status() {
            return refund_status;
        }

        /**
         * This is the only setter. It changes this object alone, so any other holder of a separate
         * copy keeps the old status.
         */
        public void setRefund_status(int refund_status) {
            this.refund_status = refund_status;
        }

        public long getRefund_time() {
            return refund_time;
        }

        public int getRefund_type() {
            return refund_type;
        }

        public AllOrderBean.DataBean.UserBean getSupp_user() {
            return supp_user;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public String getUser_name() {
            return user_name;
        }

        public AllOrderBean.DataBean.WuliuBean getWuliu() {
            return wuliu;
        }
    }
}
