/*
 * Models a search reply of notes: a status code and a message wrap a list of DataBean rows. Each
 * row holds user fields, note fields, a praise state and nested TopicBean titles. Only
 * setIs_praise assigns a field in these classes, so every other value keeps the Java default (null
 * or 0) until it is filled from outside.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_search_one.
 */
public class SearchNoteEntity {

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
         * content_count is a String, so numeric use needs parsing, and an absent value yields null
         * rather than 0.
         */
        private String content_count;
        private String cportrait;
        /**
         * This is a long because a value above 2147483647 would not fit in an int.
         */
        private long create_time;
        private int cusertype;
        private String images;
        /**
         * This is the only field with a setter, so a caller can flip the praise state in place on
         * the row object. praise_count has no setter and does not change when this does.
         */
        private int is_praise;
        private int note_id;
        private String note_title;
        private String notes_cover;
        private int praise_count;
        /**
         * This is null when absent, and each TopicBean here carries only a title, with no id.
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

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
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

        public List<TopicBean> getTopic() {
            return topic;
        }

        public int getType() {
            return type;
        }

        public static class TopicBean {

            private String topic_title;

            public String getTopic_title() {
                return topic_title;
            }
        }
    }
}
