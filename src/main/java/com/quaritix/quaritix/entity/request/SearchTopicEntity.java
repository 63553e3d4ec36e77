/*
 * Wraps a status code, a message and a list of topic rows. Only the nested DataBean implements
 * Serializable, so a single row can go through Java serialization while the outer reply object
 * cannot.
 */
package com.quaritix.quaritix.entity.request;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user_search_topic.
 */
public class SearchTopicEntity {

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

    /**
     * There is no serialVersionUID, so the JVM computes one from the class shape. Adding, removing
     * or renaming a field changes that value and stops bytes written before the change from being
     * read back.
     */
    public static class DataBean implements Serializable {

        private String cover;
        /**
         * The two counts are Strings here, while topic_id is an int.
         */
        private String fans_count;
        private String notes_count;
        private int topic_id;
        private String topic_title;

        public String getCover() {
            return cover;
        }

        public String getFans_count() {
            return fans_count;
        }

        public String getNotes_count() {
            return notes_count;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }
    }
}
