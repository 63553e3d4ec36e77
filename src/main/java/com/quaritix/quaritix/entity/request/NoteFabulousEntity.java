/*
 * Holds a reply as a code, a client message and a list of note rows. No field has a setter, so
 * rows cannot be changed after they are filled.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_self_praise.
 */
public class NoteFabulousEntity {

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
     * Carries a subset of NoteDisplayEntity.DataBean's note fields, with the same names and types,
     * but without author, praise or topic values.
     */
    public static class DataBean {

        private String images;
        private String note_content;
        private int note_id;
        private String note_title;
        private String notes_cover;
        private int type;

        public String getImages() {
            return images;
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

        public int getType() {
            return type;
        }
    }
}
