/*
 * Carries a summary with String totals, the current user's price and level, and a list of users
 * with their own totals and levels. The summary totals are Strings but the per-user totals are
 * doubles, so comparing them needs parsing first, and doubles carry binary rounding (for example
 * 0.1 + 0.2 gives 0.30000000000000004). Nothing can be changed after parsing.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_assure.
 */
public class MineRecommenderBean {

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
         * max_total_price, min_total_price and my_price are all Strings; parse them to numbers
         * before ordering or subtracting them.
         */
        private String max_total_price;
        /**
         * Stays null unless filled, and the class does not sort it, so any order comes from the
         * reply itself.
         */
        private List<MaxUserBean> max_user;
        private String min_total_price;
        private String my_price;
        private UserBean user;

        public String getMax_total_price() {
            return max_total_price;
        }

        public List<MaxUserBean> getMax_user() {
            return max_user;
        }

        public String getMin_total_price() {
            return min_total_price;
        }

        public String getMy_price() {
            return my_price;
        }

        public UserBean getUser() {
            return user;
        }

        public static class MaxUserBean {

            private int client_user_id;
            private int goods_total;
            /**
             * Doubles here, while the summary prices above are Strings; round them before display
             * to hide floating-point error.
             */
            private double max_user_total;
            private double min_goods_price;
            private int min_goods_total;
            private int min_user;
            private String nickname;
            private String portrait;
            private int recommend_level;
            private int user_type;

            public int getClient_user_id() {
                return client_user_id;
            }

            public int getGoods_total() {
                return goods_total;
            }

            public double getMax_user_total() {
                return max_user_total;
            }

            public double getMin_goods_price() {
                return min_goods_price;
            }

            public int getMin_goods_total() {
                return min_goods_total;
            }

            public int getMin_user() {
                return min_user;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getRecommend_level() {
                return recommend_level;
            }

            public int getUser_type() {
                return user_type;
            }
        }

        /**
         * Holds only nickname, portrait and recommend_level, with no id, so it cannot be matched
         * to a max_user entry by client_user_id.
         */
        public static class UserBean {

            private String nickname;
            private String portrait;
            private int recommend_level;

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getRecommend_level() {
                return recommend_level;
            }
        }
    }
}
