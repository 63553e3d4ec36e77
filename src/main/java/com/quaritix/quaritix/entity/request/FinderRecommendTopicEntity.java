/*
 * Reply wrapper with a list of topic entries. The list itself is read-only, but each DataBean lets
 * callers change its topic id and title after the reply arrives, while cover has no setter.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_topic.
 */
public class FinderRecommendTopicEntity {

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

        private String cover;
        /**
         * topic_id defaults to 0 until filled, so a 0 here cannot tell a missing id apart from a
         * real id of 0.
         */
        private int topic_id;
        private String topic_title;

        public String getCover() {
            return cover;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }
    }
}
