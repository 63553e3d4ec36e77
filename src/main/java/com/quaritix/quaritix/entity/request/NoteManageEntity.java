/*
 * Holds a reply as a code, a client message and a list of note rows. Each row adds a checked flag
 * and a writable is_share_money to otherwise read-only note fields, so a caller can mark rows and
 * change that value in place.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_note_opera.
 */
public class NoteManageEntity {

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

        /**
         * A boolean, unlike the int flags beside it. It defaults to false in Java, and within this
         * class only setChecked changes it.
         */
        private boolean checked;
        private String images;
        private int is_share_money;
        private String note_content;
        private int note_id;
        private String note_title;
        private String notes_cover;
        private int type;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getImages() {
            return images;
        }

        public int getIs_share_money() {
            return is_share_money;
        }

        /**
         * This changes only this row. NoteDisplayEntity.DataBean has a field of the same name but
         * no setter for it.
         */
        public void setIs_share_money(int is_share_money) {
            this.is_share_money = is_share_money;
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
