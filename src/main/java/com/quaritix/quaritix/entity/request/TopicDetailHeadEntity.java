/*
 * Carries one topic header in data: the topic's id, title, content and cover, two counts, user
 * fields and two together_ ints. Every field is read-only, so absent ints read as 0 and absent
 * Strings as null.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of discover_topic_detail_one.
 */
public class TopicDetailHeadEntity {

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

        private int client_user_id;
        private String cnicakname;
        private String cover;
        private String cportrait;
        /**
         * fans_count and notes_count are Strings, the same types these fields have on
         * SearchTopicEntity's rows.
         */
        private String fans_count;
        private String notes_count;
        /**
         * together_person and together_topic have no setters, so they keep their filled values for
         * the life of the object.
         */
        private int together_person;
        private int together_topic;
        private String topic_content;
        private int topic_id;
        private String topic_title;
        private int user_type;

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getCover() {
            return cover;
        }

        public String getCportrait() {
            return cportrait;
        }

        public String getFans_count() {
            return fans_count;
        }

        public String getNotes_count() {
            return notes_count;
        }

        public int getTogether_person() {
            return together_person;
        }

        public int getTogether_topic() {
            return together_topic;
        }

        public String getTopic_content() {
            return topic_content;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
