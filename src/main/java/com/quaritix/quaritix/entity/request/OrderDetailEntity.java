/*
 * Holds a reply as a code, a client message and one DataBean for an order. The DataBean carries
 * order-level values, buyer and supplier users and a WuliuBean taken from AllOrderBean, a nested
 * OrderBean of order text and times, and a list of GoodsBean lines from OrderBean. insertOrder
 * copies this DataBean's order_id and pay_status into every GoodsBean line. The lines therefore
 * agree with the order only after it runs, and a later setPay_status leaves them stale until it
 * runs again.
 */
package com.quaritix.quaritix.entity.request;

import com.quaritix.quaritix.entity.request.OrderBean.DataBean.GoodsBean;

import java.util.List;

/**
 * Reply of store_order_detail.
 */
public class OrderDetailEntity {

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
        private int cate_id;
        private String evalName;
        private int from_type;
        private List<GoodsBean> goods;
        private String goods_cover;
        private int goods_id;
        private String goods_name;
        private int is_nfc;
        private int is_promotion;
        private int is_send_to_friend;
        private int is_shipping;
        /**
         * A single GoodsBean held beside the goods list. insertOrder does not touch it, so its
         * order id and pay status are not filled from this order.
         */
        private GoodsBean normalGoods;
        /**
         * This is the nested OrderDetailEntity.DataBean.OrderBean, not the top-level OrderBean
         * class, because the member type shadows that name.
         */
        private OrderBean order;
        private int order_id;
        private int pay_status;
        private int rec_id;
        private double shop_price;
        private int supp_id;
        private AllOrderBean.DataBean.UserBean supp_user;
        /**
         * A double, unlike OrderBean.DataBean's String total_amount, so code handling both replies
         * must convert one of them.
         */
        private double total_amount;
        private String user_note;
        private AllOrderBean.DataBean.WuliuBean wuliu;

        public AllOrderBean.DataBean.UserBean getBuy_user() {
            return buy_user;
        }

        public int getCate_id() {
            return cate_id;
        }

        public String getEvalName() {
            return evalName;
        }

        public int getFrom_type() {
            return from_type;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getIs_nfc() {
            return is_nfc;
        }

        public void setIs_nfc(int is_nfc) {
            this.is_nfc = is_nfc;
        }

        public int getIs_promotion() {
            return is_promotion;
        }

        public int getIs_send_to_friend() {
            return is_send_to_friend;
        }

        public int getIs_shipping() {
            return is_shipping;
        }

        public GoodsBean getNormalGoods() {
            return normalGoods;
        }

        public OrderBean getOrder() {
            return order;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getPay_status() {
            return pay_status;
        }

        /**
         * This updates only this field. Call insertOrder afterwards to carry the new status into
         * the goods lines.
         */
        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public int getRec_id() {
            return rec_id;
        }

        public double getShop_price() {
            return shop_price;
        }

        public int getSupp_id() {
            return supp_id;
        }

        public AllOrderBean.DataBean.UserBean getSupp_user() {
            return supp_user;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public String getUser_note() {
            return user_note;
        }

        public AllOrderBean.DataBean.WuliuBean getWuliu() {
            return wuliu;
        }

        /**
         * Copies this order's id and pay status into each of its goods rows, as the order lists do
         * for OrderBean.
         */
        public void insertOrder() {
            // Requires goods to be non-null, since the loop dereferences it; an empty list does
            // nothing. Example: with order_id 12 and pay_status 1, every line reads order 12 and
            // status 1 afterwards, overwriting whatever values it held before.
            for (GoodsBean bean : goods) {
                bean.setOrder_id(order_id);
                bean.setPay_status(pay_status);
            }
        }

        /**
         * Shadows the top-level OrderBean inside DataBean. ReturnDetailEntity reaches it as
         * OrderDetailEntity.DataBean.OrderBean.
         */
        public static class OrderBean {

            private String consignee;
            private long create_time;
            private String mobile;
            private String order_sn;
            /**
             * A boxed Long, unlike create_time, so it can be null, and unboxing a null into a long
             * throws.
             */
            private Long pay_time;
            private String send_address;

            public String getConsignee() {
                return consignee;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public Long getPay_time() {
                return pay_time;
            }

            public String getSend_address() {
                return send_address;
            }
        }
    }
}
