/*
 * Reply wrapper with a list of exhibition entries. Each holds its id, begin time, title, cover and
 * province, plus a nested ClientArrBean whose only field is a nickname.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_artshow.
 */
public class ExhibitionEntity {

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

        private int art_exhibition_id;
        /**
         * begin_time is a long. An entry in this list has no end time, unlike
         * ExhibitionDetailEntity.DataBean.
         */
        private long begin_time;
        /**
         * clientArr stays null when absent, so calling getClientArr().getNickname() without a
         * check throws NullPointerException.
         */
        private ClientArrBean clientArr;
        private String cover;
        private String province;
        private String title;

        public int getArt_exhibition_id() {
            return art_exhibition_id;
        }

        public long getBegin_time() {
            return begin_time;
        }

        public ClientArrBean getClientArr() {
            return clientArr;
        }

        public String getCover() {
            return cover;
        }

        public String getProvince() {
            return province;
        }

        public String getTitle() {
            return title;
        }

        public static class ClientArrBean {

            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
