/*
 * Holds a reply of user rows with a code but no client message field. Only is_attention can be
 * changed on a row.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_person.
 */
public class RecommentUserEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int client_user_id;
        private int is_attention;
        private String nickname;
        private String portrait;
        private int user_type;

        public int getClient_user_id() {
            return client_user_id;
        }

        public int getIs_attention() {
            return is_attention;
        }

        /**
         * This changes only this row object, in place within the list that holds it. Rows for the
         * same user in other replies keep their own values.
         */
        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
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
