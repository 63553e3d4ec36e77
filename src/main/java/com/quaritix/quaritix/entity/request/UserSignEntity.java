/*
 * Holds a parsed sign-list reply: a status code, a client message and a list of DataBean rows, one
 * for each signed artist. Nothing in these classes assigns a field, so each value stays null or 0
 * unless it is set from outside through reflection.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Signed artists; DataBean is one row of the sign list.
 */
public class UserSignEntity {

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
         * The counts come as strings (artwork_count, attention_fans), so they need parsing before
         * any arithmetic, and a missing key leaves null rather than 0.
         */
        private String artwork_count;
        private String attention_fans;
        private int client_user_id;
        private String my_notes;
        private String nickname;
        private String portrait;
        private int user_type;

        public String getArtwork_count() {
            return artwork_count;
        }

        public String getAttention_fans() {
            return attention_fans;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getMy_notes() {
            return my_notes;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
