/*
 * Holds a list of entries, each a wuliu_name and a wuliu_sn. An entry prints as its wuliu_name, so
 * anything that calls toString, such as string concatenation, shows that name.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_wuliu.
 */
public class TracesEntity {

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

        private String wuliu_name;
        private String wuliu_sn;

        public String getWuliu_name() {
            return wuliu_name;
        }

        public String getWuliu_sn() {
            return wuliu_sn;
        }

        /**
         * The courier's name, as the company picker of ShipGoodsActivity lists it.
         */
        @Override
        public String toString() {
            // This returns null when wuliu_name is absent, and string concatenation then prints
            // the text null.
            return wuliu_name;
        }
    }
}
