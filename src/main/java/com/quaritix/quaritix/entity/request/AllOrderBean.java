/*
 * Reply wrapper with a list of order rows. Each DataBean extends BaseOrderBean, so a row also
 * carries the viewType, order id and pay status a list uses to choose its layout. A row holds its
 * goods fields flat, plus a UserBean and a WuliuBean. getCustomGoodsList wraps the row into an
 * OrderBean goods item, so screens that take a goods list can take a single order line. After the
 * reply arrives, only is_nfc, is_promotion, the user nickname and the wuliu fields can be changed.
 */
package com.quaritix.quaritix.entity.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of user_mybuy, user_mysale.
 */
public class AllOrderBean {

    private String clientMessage;
    private int code;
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

    public static class DataBean extends BaseOrderBean {

        private int cate_id;
        private String evalName;
        private int from_type;
        private String goods_attr;
        private String goods_cover;
        private int goods_id;
        private String goods_name;
        private int goods_number;
        private int is_nfc;
        private int is_promotion;
        private int is_send_to_friend;
        private int rec_id;
        /**
         * shop_price is a float while total_amount is a double. Arithmetic that mixes them widens
         * shop_price to double, carrying float rounding into the result.
         */
        private float shop_price;
        private int supp_id;
        private double total_amount;
        private UserBean user;
        private WuliuBean wuliu;

        public int getCate_id() {
            return cate_id;
        }

        public String getEvalName() {
            return evalName;
        }

        public int getFrom_type() {
            return from_type;
        }

        public String getGoods_attr() {
            return goods_attr;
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

        public int getGoods_number() {
            return goods_number;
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

        public void setIs_promotion(int is_promotion) {
            this.is_promotion = is_promotion;
        }

        public int getIs_send_to_friend() {
            return is_send_to_friend;
        }

        public int getRec_id() {
            return rec_id;
        }

        public float getShop_price() {
            return shop_price;
        }

        public int getSupp_id() {
            return supp_id;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public UserBean getUser() {
            return user;
        }

        public WuliuBean getWuliu() {
            return wuliu;
        }

        /**
         * This order line as the one-item goods list that the return screens take.
         */
        public ArrayList<OrderBean.DataBean.GoodsBean> getCustomGoodsList() {
            // A new list is built on every call, so adding to it or removing from it never touches
            // this row. The single element comes from the OrderBean.DataBean.GoodsBean constructor
            // that takes this row, and what that constructor copies is decided there.
            ArrayList<OrderBean.DataBean.GoodsBean> list = new ArrayList<>();
            list.add(new OrderBean.DataBean.GoodsBean(this));
            return list;
        }

        /**
         * UserBean also extends BaseOrderBean, so it has its own viewType, order_id and pay_status
         * and can be placed in a list of BaseOrderBean rows.
         */
        public static class UserBean extends BaseOrderBean {

            private int client_user_id;
            private String nickname;
            private int user_type;

            public int getClient_user_id() {
                return client_user_id;
            }

            public String getNickname() {
                return nickname;
            }

            /**
             * Returns this so calls can be chained. user.setNickname(n).setViewType(2) works, but
             * chaining setNickname after setViewType needs a cast, because setViewType returns
             * BaseOrderBean.
             */
            public UserBean setNickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            public int getUser_type() {
                return user_type;
            }
        }

        /**
         * Unlike UserBean, WuliuBean has setters for all three of its Strings, so a caller can
         * fill or overwrite them after the reply is read.
         */
        public static class WuliuBean {

            private String shipping_code;
            private String shipping_name;
            private String wuliu_sn;

            public String getShipping_code() {
                return shipping_code;
            }

            public void setShipping_code(String shipping_code) {
                this.shipping_code = shipping_code;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }

            public String getWuliu_sn() {
                return wuliu_sn;
            }

            public void setWuliu_sn(String wuliu_sn) {
                this.wuliu_sn = wuliu_sn;
            }
        }
    }
}
