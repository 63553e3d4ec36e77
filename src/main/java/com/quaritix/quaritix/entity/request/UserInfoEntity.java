/*
 * Holds one user's profile in data: account and names, images, counts stored as Strings and
 * several int flags. Only is_vip has a setter, so it is the one field a caller can change in
 * place. All other fields keep their filled values or the Java defaults of null for Strings and 0
 * for ints.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of user_self.
 */
public class UserInfoEntity {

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

        private String account;
        /**
         * The counts arrive as Strings, so turning them into numbers needs a null check and a
         * format check.
         */
        private String attention_fans;
        private String bgimg;
        /**
         * The id is an int and reads as 0 when data lacks it.
         */
        private int client_user_id;
        private String company;
        /**
         * is_attention, is_sign, is_vip and verify are ints, so an absent value reads as 0, the
         * same as an explicit 0.
         */
        private int is_attention;
        private int is_sign;
        private int is_vip;
        private String my_attention_count;
        private String my_praise_count;
        private String nickname;
        private String portrait;
        private String signer;
        private int user_type;
        private int verify;

        public String getAccount() {
            return account;
        }

        public String getAttention_fans() {
            return attention_fans;
        }

        public String getBgimg() {
            return bgimg;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCompany() {
            return company;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getMy_attention_count() {
            return my_attention_count;
        }

        public String getMy_praise_count() {
            return my_praise_count;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getSigner() {
            return signer;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getVerify() {
            return verify;
        }
    }
}
