/*
 * Reply wrapper with a list of bill entries, each holding a change time, a price and two String
 * labels, all read-only.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_bill.
 */
public class BillEntity {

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
         * change_time is a long. This class sets no unit for it, so any formatting and its unit
         * are decided by the caller.
         */
        private long change_time;
        /**
         * price stays a String, so no rounding or parsing happens in this class.
         */
        private String price;
        private String status;
        private String type;

        public long getChange_time() {
            return change_time;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }
    }
}
