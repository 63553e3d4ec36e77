/*
 * Reads a paged list of user rows plus two String totals, total_topic and total_user.
 * MineFollowTopicEntity has the same outer DataBean, but its rows describe topics, so the class
 * chosen for parsing decides how the list is read. Within a row only together can change, so a
 * screen can flip that state without reloading the list.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_self_attention, user_self_fans.
 */
public class MineFansEntity {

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
        /**
         * Both totals are Strings while the row counters below are ints, so parse the totals
         * before comparing them with row values.
         */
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
         * Carries two user ids, client_user_id and person_user_id, plus two type fields,
         * cuser_type and user_type; the class does not define how the pairs relate.
         */
        public static class ListBean {

            private int cartwork_count;
            private int cattention_fans;
            private int client_user_id;
            private int cmy_notes;
            private String cnicakname;
            private String cportrait;
            private int cuser_type;
            private int person_user_id;
            private int see_type;
            private int together;
            private int user_type;

            /**
             * The counters are ints here, while the matching fields in GoodsDetailEntity's
             * profiles are Strings.
             */
            public int getCartwork_count() {
                return cartwork_count;
            }

            public int getCattention_fans() {
                return cattention_fans;
            }

            public int getClient_user_id() {
                return client_user_id;
            }

            public int getCmy_notes() {
                return cmy_notes;
            }

            public String getCnicakname() {
                return cnicakname;
            }

            public String getCportrait() {
                return cportrait;
            }

            public int getCuser_type() {
                return cuser_type;
            }

            public int getPerson_user_id() {
                return person_user_id;
            }

            public int getSee_type() {
                return see_type;
            }

            public int getTogether() {
                return together;
            }

            /**
             * The only setter on the row; nothing else is kept in step when together changes.
             */
            public void setTogether(int together) {
                this.together = together;
            }

            public int getUser_type() {
                return user_type;
            }
        }
    }
}
