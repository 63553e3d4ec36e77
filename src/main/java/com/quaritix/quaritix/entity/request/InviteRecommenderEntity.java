/*
 * Carries a status code, a message and a list of read-only entries, each holding only a nickname
 * and a portrait, with no id, so entries can be told apart only by their position in the list.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_recommend.
 */
public class InviteRecommenderEntity {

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

        private String nickname;
        private String portrait;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
