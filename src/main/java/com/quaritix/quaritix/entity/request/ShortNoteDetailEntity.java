/*
 * Models the detail of one note as a single DataBean. It holds user fields, the note's title, text
 * and images, a goods list, a likes list and topics with ids. The likes list reuses
 * GoodsDetailEntity.DataBean.FabulousBean, so changes to that nested type affect this reply too.
 * Setters exist for is_attention, is_praise and likes, letting a caller update that state in
 * place. praise_count has no setter and keeps its filled value when is_praise changes.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of discover_note_detail.
 */
public class ShortNoteDetailEntity {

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

        private int client_user_id;
        private String cnicakname;
        /**
         * This is an int, so an absent count reads as 0.
         */
        private int count;
        private String cportrait;
        /**
         * This is a long so that it can hold values beyond the int range.
         */
        private long create_time;
        private int cusertype;
        private List<GoodsBean> goods;
        /**
         * This is a single String, not a list; any splitting into several images happens outside
         * this class.
         */
        private String images;
        private int is_attention;
        private int is_praise;
        private int is_share_money;
        /**
         * setLikes stores the passed list reference itself, so the caller and this object share
         * one list and edits through either are seen by both.
         */
        private List<GoodsDetailEntity.DataBean.FabulousBean> likes;
        private String note_content;
        private int note_id;
        private String note_title;
        private int praise_count;
        /**
         * This is a String, not a number, and it is null when absent.
         */
        private String redpack;
        /**
         * Unlike SearchNoteEntity's TopicBean, each topic here carries topic_id as well as
         * topic_title.
         */
        private List<TopicBean> topic;
        private int type;

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public int getCount() {
            return count;
        }

        public String getCportrait() {
            return cportrait;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getCusertype() {
            return cusertype;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getImages() {
            return images;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_share_money() {
            return is_share_money;
        }

        public List<GoodsDetailEntity.DataBean.FabulousBean> getLikes() {
            return likes;
        }

        public void setLikes(List<GoodsDetailEntity.DataBean.FabulousBean> likes) {
            this.likes = likes;
        }

        public String getNote_content() {
            return note_content;
        }

        public int getNote_id() {
            return note_id;
        }

        public String getNote_title() {
            return note_title;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public String getRedpack() {
            return redpack;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        public int getType() {
            return type;
        }

        /**
         * rebate_amount, spec_length, spec_width and vintage are Strings. Any arithmetic on them
         * needs parsing that handles null or non-numeric text.
         */
        public static class GoodsBean {

            private String cat_name_path;
            private String goods_cover;
            private int goods_id;
            private String goods_name;
            private String rebate_amount;
            private String spec_length;
            private String spec_width;
            private String vintage;

            public String getCat_name_path() {
                return cat_name_path;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getRebate_amount() {
                return rebate_amount;
            }

            public String getSpec_length() {
                return spec_length;
            }

            public String getSpec_width() {
                return spec_width;
            }

            public String getVintage() {
                return vintage;
            }
        }

        public static class TopicBean {

            private int topic_id;
            private String topic_title;

            public int getTopic_id() {
                return topic_id;
            }

            public String getTopic_title() {
                return topic_title;
            }
        }
    }
}
