/*
 * Parsed reply shape: a status code, two message texts and an account data bean. Only getters are
 * shown and there are no setters or constructors, so the values come from parsing the reply. A key
 * missing from the reply leaves the Java default, null for objects and 0 for ints.
 */
package com.quaritix.quaritix.entity.base;

/**
 * The plain reply envelope; data holds the account of the login-type replies.
 */
public class BaseEntity {

    private String clientMessage;
    /**
     * This class gives no meaning to any code value; callers compare it themselves.
     */
    private int code;
    /**
     * Null when the reply carries no data object, so check it before reading the account.
     */
    private DataBean data;
    private String internalMessage;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    /**
     * Account data of a login-type reply; every int flag reads 0 when its key is absent.
     */
    public static class DataBean {

        private String account;
        private int client_user_id;
        /**
         * The is_ flags are ints, not booleans, so callers compare them with numbers instead of
         * testing them directly.
         */
        private int is_recommend;
        private int is_set_password;
        private int is_tester;
        private int is_vip;
        private String nickname;
        private String portrait;
        private int qiye;
        private String rongyunToken;
        private int set_payword;
        private String token;
        private int user_type;
        private int verify;

        public String getAccount() {
            return account;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public int getIs_set_password() {
            return is_set_password;
        }

        public int getIs_tester() {
            return is_tester;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getQiye() {
            return qiye;
        }

        public String getRongyunToken() {
            return rongyunToken;
        }

        public int getSet_payword() {
            return set_payword;
        }

        public String getToken() {
            return token;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getVerify() {
            return verify;
        }
    }
}
