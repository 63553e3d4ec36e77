/*
 * Holds a reply of address rows. The DataBean is Serializable and has a setter for every field, so
 * a row can be built, edited and passed on wholly in client code. The outer reply is read-only and
 * not Serializable.
 */
package com.quaritix.quaritix.entity.request;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of store_address.
 */
public class ReceivingAddressEntity {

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
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
     * removing fields changes it.
     */
    public static class DataBean implements Serializable {

        private String address;
        /**
         * A String id, so comparisons should use equals rather than ==.
         */
        private String address_id;
        private String consignee;
        /**
         * An int, not a boolean. Nothing here links rows, so setting it on one row leaves the
         * others unchanged.
         */
        private int is_one;
        private String mobile;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public int getIs_one() {
            return is_one;
        }

        public void setIs_one(int is_one) {
            this.is_one = is_one;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
