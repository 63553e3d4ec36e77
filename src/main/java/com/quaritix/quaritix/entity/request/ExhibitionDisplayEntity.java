/*
 * Reply wrapper with a list of short exhibition entries. Each holds an id, title, cover and
 * cportrait, which are a subset of the fields in ExhibitionDetailEntity.DataBean.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of user_note.
 */
public class ExhibitionDisplayEntity {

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
         * art_exhibition_id is the only id an entry carries; unlike the detail record, there is no
         * author id here.
         */
        private int art_exhibition_id;
        private String cover;
        private String cportrait;
        private String title;

        public int getArt_exhibition_id() {
            return art_exhibition_id;
        }

        public String getCover() {
            return cover;
        }

        public String getCportrait() {
            return cportrait;
        }

        public String getTitle() {
            return title;
        }
    }
}
