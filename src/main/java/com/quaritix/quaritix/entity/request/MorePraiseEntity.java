/*
 * Holds one reply as a code, a client message and a list of user rows. Every field is read-only
 * except each row's follow value, the only thing a caller can change on a row once it has been
 * built.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_note_detail_list, fabulous.
 */
public class MorePraiseEntity {

    private String clientMessage;
    private int code;
    /**
     * Nothing here gives the list a default, so it stays null until filled; callers should check
     * before iterating.
     */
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
        private int follow;
        private String nickname;
        private String portrait;
        private int user_type;

        public int getClient_user_id() {
            return client_user_id;
        }

        public int getFollow() {
            return follow;
        }

        /**
         * This is the only mutator on a row. getData hands out the same row objects, so a change
         * made here is seen by every holder of that list.
         */
        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
