/*
 * Parsed vip_choices reply: code, client message and a list of DataBean choices, each with an id,
 * a name and two prices.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of vip_choices.
 */
public class VipChoicesEntity {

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

        private int id;
        private String name;
        /**
         * Both prices are strings, so comparing old_price with price, or formatting either one,
         * needs parsing first; an absent key stays null.
         */
        private String old_price;
        private String price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getPrice() {
            return price;
        }
    }
}
