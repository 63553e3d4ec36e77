/*
 * Holds a list of user rows beside a code and a message; every field is read-only. The counts are
 * Strings, while the id and type are ints.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_self_signer.
 */
public class SignPersonEntity {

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

    public static class DataBean {

        /**
         * An absent count is null, so parsing these Strings as numbers needs a null check as well
         * as a format check.
         */
        private String cartwork_count;
        private String cattention_fans;
        private int client_user_id;
        private String cmy_notes;
        private String cnicakname;
        private String cportrait;
        /**
         * cuser_type is an int, so it reads as 0 when absent.
         */
        private int cuser_type;

        public String getCartwork_count() {
            return cartwork_count;
        }

        public String getCattention_fans() {
            return cattention_fans;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCmy_notes() {
            return cmy_notes;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getCportrait() {
            return cportrait;
        }

        public int getCuser_type() {
            return cuser_type;
        }
    }
}
