/*
 * Parsed hot-mark reply: code, client message and a list of DataBean rows, each holding one mark
 * string.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of store_hot_mark.
 */
public class WorkLabelEntity {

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
         * A row with no mark key leaves this null.
         */
        private String mark;

        public String getMark() {
            return mark;
        }
    }
}
