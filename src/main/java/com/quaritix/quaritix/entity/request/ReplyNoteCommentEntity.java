/*
 * Holds a reply of a code, a client message and one children_comment_content string. It has the
 * same name and type as the field on NoteCommentEntity.DataBean, so it can be passed straight to
 * that setter.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of discover_note_content_rep, store_goods_content_rep.
 */
public class ReplyNoteCommentEntity {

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

        public String getChildren_comment_content() {
            return children_comment_content;
        }
    }
}
