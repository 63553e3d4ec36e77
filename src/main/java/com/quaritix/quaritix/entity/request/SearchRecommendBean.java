/*
 * Carries a single DataBean in data rather than a list, wrapped by a status code and a message.
 * All the counts are ints, so an absent count reads as 0 and cannot be told apart from a real
 * zero.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of search_recommend.
 */
public class SearchRecommendBean {

    private String clientMessage;
    private int code;
    /**
     * This is a single object that is null when the reply has no data, so check getData() before
     * reading its fields.
     */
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

        private int client_user_id;
        private int fans;
        private int goods;
        private String nickname;
        private int note;
        private String portrait;
        private int user_type;

        public int getClient_user_id() {
            return client_user_id;
        }

        public int getFans() {
            return fans;
        }

        public int getGoods() {
            return goods;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNote() {
            return note;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
