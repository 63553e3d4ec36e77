/*
 * Carries the same list-and-totals shape as MineFansEntity, but each row describes a topic: cover,
 * title, two counters, a topic_id and a mutable together value. Rows are otherwise read-only.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_self_attention.
 */
public class MineFollowTopicEntity {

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

        private List<ListBean> list;
        private String total_topic;
        private String total_user;

        public List<ListBean> getList() {
            return list;
        }

        public String getTotal_topic() {
            return total_topic;
        }

        public String getTotal_user() {
            return total_user;
        }

        /**
         * The counters here are Strings, while MineFansEntity's rows use ints, so the two row
         * types cannot share numeric handling.
         */
        public static class ListBean {

            private String ncover;
            private String nfans_count;
            private String nnotes_count;
            private String ntopic_title;
            private int together;
            private int topic_id;

            public String getNcover() {
                return ncover;
            }

            public String getNfans_count() {
                return nfans_count;
            }

            public String getNnotes_count() {
                return nnotes_count;
            }

            public String getNtopic_title() {
                return ntopic_title;
            }

            public int getTogether() {
                return together;
            }

            /**
             * The only setter on the row, so it is the only value that can change after parsing.
             */
            public void setTogether(int together) {
                this.together = together;
            }

            public int getTopic_id() {
                return topic_id;
            }
        }
    }
}
