/*
 * Reply wrapper whose DataBean holds one exhibition's full record together with its author's id,
 * name, portrait and type. Every field is read-only, since no setters exist, and the class neither
 * checks nor converts any value.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of discover_art_detail.
 */
public class ExhibitionDetailEntity {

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

        private String address;
        private int art_exhibition_id;
        /**
         * begin_time, end_time and create_time are longs with no unit set here. Nothing in this
         * class makes begin_time come before end_time, so a screen showing the range cannot rely
         * on that order.
         */
        private long begin_time;
        private int client_user_id;
        private String cnicakname;
        private String content;
        /**
         * content_imgs is a single String, not a list, so splitting it into separate images is
         * left to the caller.
         */
        private String content_imgs;
        private String cover;
        private String cportrait;
        private long create_time;
        private long end_time;
        /**
         * hotline is kept as a String, so leading zeros and separators survive unchanged.
         */
        private String hotline;
        /**
         * is_free and together are ints, not booleans, and this class does not limit them to 0 or
         * 1.
         */
        private int is_free;
        /**
         * tickets is a String, so whatever ticket text arrives is kept exactly as received.
         */
        private String tickets;
        private String title;
        private int together;
        private int user_type;

        public String getAddress() {
            return address;
        }

        public int getArt_exhibition_id() {
            return art_exhibition_id;
        }

        public long getBegin_time() {
            return begin_time;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getContent() {
            return content;
        }

        public String getContent_imgs() {
            return content_imgs;
        }

        public String getCover() {
            return cover;
        }

        public String getCportrait() {
            return cportrait;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getHotline() {
            return hotline;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getTickets() {
            return tickets;
        }

        public String getTitle() {
            return title;
        }

        public int getTogether() {
            return together;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
