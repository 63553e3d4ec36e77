/*
 * Reply wrapper whose DataBean describes one goods comment. It has the same author, text and
 * praise fields as GoodsCommentEntity.DataBean, but lacks child comment content, goods_id,
 * is_praise and star, and it has no setters.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of store_made_goods_comments.
 */
public class CommentToGoodsEntity {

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

        private String children_comment_count;
        private int client_user_id;
        private String cnicakname;
        private String comment_desc;
        private int comment_praise;
        private String cportrait;
        private long create_time;
        private int cusertype;
        /**
         * goods_comment_id is a String here but an int in GoodsCommentEntity.DataBean. Copying it
         * across therefore needs Integer.parseInt, which throws NumberFormatException on null or
         * non-numeric text.
         */
        private String goods_comment_id;
        /**
         * is_collector is an int kept as received; this class does not limit it to 0 or 1.
         */
        private int is_collector;

        public String getChildren_comment_count() {
            return children_comment_count;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public String getComment_desc() {
            return comment_desc;
        }

        public int getComment_praise() {
            return comment_praise;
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

        public String getGoods_comment_id() {
            return goods_comment_id;
        }

        public int getIs_collector() {
            return is_collector;
        }
    }
}
