/*
 * Holds a reply as a code, a client message and one DataBean of profile values, not a list. The
 * DataBean is Serializable, so a filled one can be passed wherever Java serialization is used,
 * while the outer reply is not. Only poster_img can be changed after the object is filled.
 */
package com.quaritix.quaritix.entity.request;

import java.io.Serializable;

/**
 * Reply of user_abstract.
 */
public class MyAbstractEntity {

    private String clientMessage;
    private int code;
    /**
     * This is a single object rather than a list. Nothing here initialises it, so it stays null
     * until filled.
     */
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

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing fields therefore changes that id.
     */
    public static class DataBean implements Serializable {

        private int age;
        private String city;
        private String end_time;
        private String info;
        private String nickname;
        private String portrait;
        private String poster_img;
        private String province;
        private int save_qiye;
        private int sex;
        private String url;
        private int user_type;
        private int verify;
        private String qiye_name;

        public int getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getInfo() {
            return info;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPoster_img() {
            return poster_img;
        }

        /**
         * This is the only setter on the bean. It replaces poster_img on this instance, so any
         * serialized copy made afterwards carries the new value.
         */
        public void setPoster_img(String poster_img) {
            this.poster_img = poster_img;
        }

        public String getProvince() {
            return province;
        }

        public int getSave_qiye() {
            return save_qiye;
        }

        public int getSex() {
            return sex;
        }

        public String getUrl() {
            return url;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getVerify() {
            return verify;
        }

        public String getQiye_name() {
            return qiye_name;
        }
    }
}
