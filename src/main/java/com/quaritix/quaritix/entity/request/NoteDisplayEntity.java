/*
 * Holds a reply as a code, a client message and a list of note rows, each nesting a list of
 * TopicBean entries. Only is_attention, is_praise and praise_count can be changed on a row, so a
 * caller can update those in place while every other value stays as filled.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_note, discover_self_attention, user_note.
 */
public class NoteDisplayEntity {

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

        private int client_user_id;
        private String cnicakname;
        /**
         * Unlike praise_count, this count is held as a String, so numeric use needs parsing.
         */
        private String content_count;
        private String cportrait;
        private long create_time;
        private int cusertype;
        /**
         * A single String; nothing here splits it into parts.
         */
        private String images;
        private int is_attention;
        private int is_praise;
        private int is_share_money;
        private String note_content;
        private int note_id;
        private String note_title;
        private String notes_cover;
        private int praise_count;
        private String redpack;
        /**
         * The getter hands out this list itself, not a copy, so edits to it change this row.
         */
        private List<TopicBean> topic;
        private int type;

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getContent_count() {
            return content_count;
        }

        public String getCportrait() {
            return cportrait;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getCusertype() {
            return cusertype;
        }

        public String getImages() {
            return images;
        }

        public int getIs_attention() {
            return is_attention;
        }

        /**
         * This changes only this row. Other rows in the list with the same client_user_id keep
         * their old value, so a caller updating one author must loop over every row.
         */
        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }

        public int getIs_praise() {
            return is_praise;
        }

        /**
         * Setting is_praise does not change praise_count. A caller that wants them to move
         * together must call both setters.
         */
        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_share_money() {
            return is_share_money;
        }

        public String getNote_content() {
            return note_content;
        }

        public int getNote_id() {
            return note_id;
        }

        public String getNote_title() {
            return note_title;
        }

        public String getNotes_cover() {
            return notes_cover;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public String getRedpack() {
            return redpack;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        public int getType() {
            return type;
        }

        /**
         * A read-only pair of an id and a title. It has no constructor or setter, so its fields
         * cannot be changed once filled.
         */
        public static class TopicBean {

            private int topic_id;
            private String topic_title;

            public int getTopic_id() {
                return topic_id;
            }

            public String getTopic_title() {
                return topic_title;
            }
        }
    }
}
