/*
 * Carries one link string inside data, beside the code and message. getData() is null when data is
 * absent, and getData().getLink() would then throw NullPointerException.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of discover_joint_link.
 */
public class ShareLinkEntity {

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

        private String link;

        public String getLink() {
            return link;
        }
    }
}
