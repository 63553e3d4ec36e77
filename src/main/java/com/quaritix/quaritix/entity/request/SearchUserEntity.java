/*
 * Models a search reply of users: a code and a message around a list of rows holding counts,
 * profile fields and a togeter value. Only togeter has a setter; every other field keeps what was
 * filled in or its Java default.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_search_one.
 */
public class SearchUserEntity {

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

        private int artwork_count;
        private int attention_fans;
        private int client_user_id;
        private int my_notes;
        private String nickname;
        private String portrait;
        /**
         * setTogeter changes this value on the same row object that the list holds, so every
         * holder of that reference sees the new value.
         */
        private int togeter;
        private int user_type;

        public int getArtwork_count() {
            return artwork_count;
        }

        public int getAttention_fans() {
            return attention_fans;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public int getMy_notes() {
            return my_notes;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getTogeter() {
            return togeter;
        }

        public void setTogeter(int togeter) {
            this.togeter = togeter;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
