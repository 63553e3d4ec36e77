/*
 * Reply wrapper with a list of goods comments. Each DataBean implements java.io.Serializable, and
 * all its fields are primitives or Strings, so an entry can be written out with Java serialization
 * and passed along whole. Unlike the other comment replies, nearly every field has a setter, so a
 * caller can update an entry in place instead of rebuilding the list.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of store_goods_content.
 */
public class GoodsCommentEntity {

    private String clientMessage;
    private int code;
    /**
     * data stays null when absent, so a loop over getData() needs a null check first.
     */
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
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes that value, and entries serialized under the old shape then fail
     * to read back.
     */
    public static class DataBean implements java.io.Serializable {

        private String children_comment_content;
        private String children_comment_count;
        private int client_user_id;
        private String cnicakname;
        private String comment_desc;
        private int comment_praise;
        private String cportrait;
        /**
         * create_time is a long; setCreate_time stores the value as given, with no unit
         * conversion.
         */
        private long create_time;
        private int cusertype;
        /**
         * goods_comment_id is an int here but a String in CommentToGoodsEntity.DataBean. Copying a
         * value across therefore needs Integer.parseInt, which throws NumberFormatException on
         * null or non-numeric text.
         */
        private int goods_comment_id;
        private int goods_id;
        private int is_collector;
        /**
         * setIs_praise and setComment_praise each change only their own field, and nothing in this
         * class keeps the two in step.
         */
        private int is_praise;
        /**
         * star is a float and, unlike the other fields, has no setter, so it keeps the value it
         * arrived with.
         */
        private float star;

        public String getChildren_comment_content() {
            return children_comment_content;
        }

        public void setChildren_comment_content(String children_comment_content) {
            this.children_comment_content = children_comment_content;
        }

        public void setChildren_comment_count(String children_comment_count) {
            this.children_comment_count = children_comment_count;
        }

        public int getClient_user_id() {
            return client_user_id;
        }

        public void setClient_user_id(int client_user_id) {
            this.client_user_id = client_user_id;
        }

        public String getCnicakname() {
            return cnicakname;
        }

        public void setCnicakname(String cnicakname) {
            this.cnicakname = cnicakname;
        }

        public String getComment_desc() {
            return comment_desc;
        }

        public void setComment_desc(String comment_desc) {
            this.comment_desc = comment_desc;
        }

        public int getComment_praise() {
            return comment_praise;
        }

        public void setComment_praise(int comment_praise) {
            this.comment_praise = comment_praise;
        }

        public String getCportrait() {
            return cportrait;
        }

        public void setCportrait(String cportrait) {
            this.cportrait = cportrait;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getCusertype() {
            return cusertype;
        }

        public void setCusertype(int cusertype) {
            this.cusertype = cusertype;
        }

        public int getGoods_comment_id() {
            return goods_comment_id;
        }

        public void setGoods_comment_id(int goods_comment_id) {
            this.goods_comment_id = goods_comment_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getIs_collector() {
            return is_collector;
        }

        public void setIs_collector(int is_collector) {
            this.is_collector = is_collector;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public float getStar() {
            return star;
        }
    }
}
