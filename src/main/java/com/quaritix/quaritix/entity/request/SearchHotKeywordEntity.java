/*
 * Holds a status code, a client message and a list of entries that each carry one keyword string.
 * No constructor or setter here writes the fields, so an absent value stays at the Java default of
 * null or 0.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_hot_keyword.
 */
public class SearchHotKeywordEntity {

    private String clientMessage;
    private int code;
    /**
     * This is null, not an empty list, when the reply omits it, so callers must check it before
     * iterating.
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

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
