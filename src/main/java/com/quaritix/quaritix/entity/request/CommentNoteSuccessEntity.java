/*
 * Reply wrapper whose DataBean describes one note comment: its author fields, text, praise count,
 * child-comment data and its ids. There are no setters, so callers can only read what arrived.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of discover_made_note_content.
 */
public class CommentNoteSuccessEntity {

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

        private String children_comment_content;
        /**
         * children_comment_count is a String, not a number. Showing it needs no conversion, but
         * counting with it needs parsing, which fails on null or non-numeric text.
         */
        private String children_comment_count;
        private int client_user_id;
        private String cnicakname;
        private String comment_desc;
        /**
         * comment_praise is an int and cannot be changed through this class.
         */
        private int comment_praise;
        private String cportrait;
        /**
         * create_time is a long, as in the other comment replies, and has no unit set here.
         */
        private long create_time;
        private int cusertype;
        /**
         * note_comment_id and note_id are Strings, so comparing either one with an int id needs a
         * conversion first.
         */
        private String note_comment_id;
        private String note_id;

        public String getChildren_comment_content() {
            return children_comment_content;
        }

        public String getChildren_comment_count() {
            return children_comment_count;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getComment_desc() {
            return comment_desc;
        }

        public int getComment_praise() {
            return comment_praise;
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

        public String getNote_comment_id() {
            return note_comment_id;
        }

        public String getNote_id() {
            return note_id;
        }
    }
}
