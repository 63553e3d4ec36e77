/*
 * Reply wrapper holding a list of after-sale rows. Each DataBean extends BaseOrderBean, so it also
 * carries viewType, order_id and pay_status for the mixed order lists. Its goods, user and wuliu
 * parts reuse the nested types of OrderBean and AllOrderBean rather than defining their own.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of after_sale.
 */
public class AfterSaleBean {

    private String clientMessage;
    private int code;
    /**
     * data stays null when nothing fills it, so a loop over getData() needs a null check.
     */
    private List<DataBean> data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only is_promotion and refund_status have setters, so these two are the only row values a
     * caller can change after the list arrives.
     */
    public static class DataBean extends BaseOrderBean {

        private OrderBean.DataBean.GoodsBean good;
        private int is_promotion;
        private int rec_id;
        private int refund_status;
        private int refund_type;
        private int return_id;
        private int suppliers_id;
        /**
         * total_amount is a String here while AllOrderBean.DataBean keeps it as a double, so code
         * reading both as numbers has to parse this one first.
         */
        private String total_amount;
        private AllOrderBean.DataBean.UserBean user;
        private AllOrderBean.DataBean.WuliuBean wuliu;

        public OrderBean.DataBean.GoodsBean getGood() {
            return good;
        }

        public int getIs_promotion() {
            return is_promotion;
        }

        public void setIs_promotion(int is_promotion) {
            this.is_promotion = is_promotion;
        }

        public int getRec_id() {
            return rec_id;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(int refund_status) {
            this.refund_status = refund_status;
        }

        public int getRefund_type() {
            return refund_type;
        }

        public int getReturn_id() {
            return return_id;
        }

        public int getSuppliers_id() {
            return suppliers_id;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public AllOrderBean.DataBean.UserBean getUser() {
            return user;
        }

        public AllOrderBean.DataBean.WuliuBean getWuliu() {
            return wuliu;
        }
    }
}
