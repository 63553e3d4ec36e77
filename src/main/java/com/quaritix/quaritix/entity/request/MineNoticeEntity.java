/*
 * Carries a status code, a message and a list of notice rows, each with ids, a creation time, text
 * fields and int codes. Only status has a setter, so a notice list can change a row's status in
 * place while everything else stays as received.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_inform.
 */
public class MineNoticeEntity {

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

        private int btn_group;
        /**
         * A String here, while the other beans carry client_user_id as an int.
         */
        private String client_user_id;
        /**
         * A long, so it holds values beyond the int range; this class does not define its unit.
         */
        private long createtime;
        private int message_id;
        private int promulgator;
        private int status;
        private String text;
        private int user_type;
        private String word_content;

        public int getBtn_group() {
            return btn_group;
        }

        public String getClient_user_id() {
            return client_user_id;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getMessage_id() {
            return message_id;
        }

        public int getPromulgator() {
            return promulgator;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Stores any int without checks; this class does not define the allowed values.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getWord_content() {
            return word_content;
        }
    }
}
