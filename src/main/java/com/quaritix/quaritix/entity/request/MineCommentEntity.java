/*
 * Carries a status code, a message and a list of read-only comment rows, each holding the
 * commenter's id, name, portrait, type, comment text and creation time. Nothing can be changed
 * after parsing.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_content.
 */
public class MineCommentEntity {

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
        private String cportrait;
        private int cusertype;
        private String comment_desc;
        /**
         * A long, so values above Integer.MAX_VALUE (2147483647) fit; this class does not define
         * its unit.
         */
        private long create_time;

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getCportrait() {
            return cportrait;
        }

        public int getCusertype() {
            return cusertype;
        }

        public String getComment_desc() {
            return comment_desc;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
