/*
 * Holds the parsed detail reply for one goods item: a status code and a client message wrap a
 * single DataBean, which nests attributes, fabulous entries, notes, recommendations, two comment
 * lists and two profile-shaped objects, original and suppliers. Nothing in these classes assigns
 * the private fields apart from the few setters, so every other value stays as received, or at
 * Java's default (null, 0, 0.0) when it was never filled. The setters cover only counters, flags
 * and the price, so a screen holding this object can update those in place without fetching the
 * detail again. DataBean and its nested types are marked Serializable.
 */
package com.quaritix.quaritix.entity.request;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of store_goods_detail.
 */
public class GoodsDetailEntity {

    private String clientMessage;
    /**
     * Status of the reply as a plain int; this class defines no constants and makes no checks for
     * it, so callers decide which values count as success.
     */
    private int code;
    /**
     * One object, not a list, because one reply describes one item; it stays null unless something
     * fills it, so check it before calling any getter on it.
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
     * Read-only apart from the setters below; every nested list stays null rather than empty
     * unless filled, so iterate only after a null check.
     */
    public static class DataBean implements Serializable {

        private List<AttrBean> attr;
        private String cat_name_path;
        private int cate_id;
        private String collect_course;
        /**
         * Shares its element type with tiba, so both lists reuse the row shape of
         * GoodsCommentEntity.DataBean.
         */
        private List<GoodsCommentEntity.DataBean> comments;
        /**
         * Kept as a String like shop_price, so it must be parsed before any arithmetic.
         */
        private String commission;
        private String cosize;
        /**
         * An int here, while MarketMaxEntity carries deal_count as a String; the two types are not
         * interchangeable.
         */
        private int deal_count;
        private List<FabulousBean> fabulous;
        private int fabulous_count;
        /**
         * The only floating-point money value in this bean; shop_price and newprice are Strings,
         * so compare them with it only after parsing.
         */
        private double freight;
        private int from_type;
        private String goods_content;
        private String goods_cover;
        private int goods_id;
        private String goods_name;
        /**
         * is_mount through locking are int flags, not booleans; this class defines no meaning for
         * their values, and a flag that was never filled reads as 0.
         */
        private int is_mount;
        private int is_nfc;
        private int is_on_sale;
        private int is_only_show;
        private int is_praise;
        private int is_reason;
        private int locking;
        private String marks;
        private String newprice;
        private String nfc_count;
        private String nfc_img;
        private List<NotesBean> notes;
        /**
         * Has the same profile fields as suppliers except account; the two are separate objects
         * even when they describe the same client_user_id.
         */
        private OriginalBean original;
        private String original_img;
        private int praise_count;
        private List<RecommendBean> recommend;
        private int share_count;
        private String shop_price;
        private String spec_length;
        private String spec_width;
        /**
         * An int here, while GoodsLinkEntity carries store_count as a String.
         */
        private int store_count;
        private SuppliersBean suppliers;
        private int suppliers_id;
        private List<GoodsCommentEntity.DataBean> tiba;
        private String vintage;

        public List<AttrBean> getAttr() {
            return attr;
        }

        public String getCat_name_path() {
            return cat_name_path;
        }

        public int getCate_id() {
            return cate_id;
        }

        public String getCollect_course() {
            return collect_course;
        }

        public List<GoodsCommentEntity.DataBean> getComments() {
            return comments;
        }

        public String getCommission() {
            return commission;
        }

        public String getCosize() {
            return cosize;
        }

        public int getDeal_count() {
            return deal_count;
        }

        public List<FabulousBean> getFabulous() {
            return fabulous;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes to that list
         * also show through getFabulous().
         */
        public void setFabulous(List<FabulousBean> fabulous) {
            this.fabulous = fabulous;
        }

        public int getFabulous_count() {
            return fabulous_count;
        }

        public double getFreight() {
            return freight;
        }

        public int getFrom_type() {
            return from_type;
        }

        public String getGoods_content() {
            return goods_content;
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

        public int getIs_mount() {
            return is_mount;
        }

        public int getIs_nfc() {
            return is_nfc;
        }

        public int getIs_on_sale() {
            return is_on_sale;
        }

        public int getIs_only_show() {
            return is_only_show;
        }

        public int getIs_praise() {
            return is_praise;
        }

        /**
         * Pairs with setPraise_count, but the two setters are independent, so the caller must keep
         * the flag and the count consistent, for example by setting is_praise to 1 and raising
         * praise_count from 4 to 5 together.
         */
        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_reason() {
            return is_reason;
        }

        public int getLocking() {
            return locking;
        }

        public String getMarks() {
            return marks;
        }

        public String getNewprice() {
            return newprice;
        }

        public String getNfc_count() {
            return nfc_count;
        }

        public String getNfc_img() {
            return nfc_img;
        }

        public List<NotesBean> getNotes() {
            return notes;
        }

        public OriginalBean getOriginal() {
            return original;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public int getShare_count() {
            return share_count;
        }

        /**
         * Replaces the count outright; nothing here increments it or guards against negative
         * values.
         */
        public void setShare_count(int share_count) {
            this.share_count = share_count;
        }

        public String getShop_price() {
            return shop_price;
        }

        /**
         * The only String field with a setter; the value is stored without parsing or validation.
         */
        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getSpec_length() {
            return spec_length;
        }

        public String getSpec_width() {
            return spec_width;
        }

        public int getStore_count() {
            return store_count;
        }

        public SuppliersBean getSuppliers() {
            return suppliers;
        }

        public int getSuppliers_id() {
            return suppliers_id;
        }

        public List<GoodsCommentEntity.DataBean> getTiba() {
            return tiba;
        }

        public String getVintage() {
            return vintage;
        }

        /**
         * Holds only attr_value, with no key field, so list position is the only way to tell
         * entries apart.
         */
        public static class AttrBean implements Serializable {

            private String attr_value;

            public String getAttr_value() {
                return attr_value;
            }
        }

        /**
         * Unlike the other nested types, every field has a setter, so entries can be built or
         * edited on the client.
         */
        public static class FabulousBean implements Serializable {

            private int client_user_id;
            private String portrait;
            private int user_type;

            public int getClient_user_id() {
                return client_user_id;
            }

            public void setClient_user_id(int client_user_id) {
                this.client_user_id = client_user_id;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }
        }

        /**
         * Read-only; type is an int whose values are not defined in this class.
         */
        public static class NotesBean implements Serializable {

            private String cover;
            private String note_content;
            private int note_id;
            private String note_title;
            private int type;

            public String getCover() {
                return cover;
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

            public int getType() {
                return type;
            }
        }

        /**
         * artwork_count and attention_fans are Strings here, so parse them before doing arithmetic
         * on them.
         */
        public static class OriginalBean implements Serializable {

            private String artwork_count;
            private String attention_fans;
            private int client_user_id;
            private int is_attention;
            private String my_notes;
            private String nickname;
            private String portrait;
            private int user_type;

            public String getArtwork_count() {
                return artwork_count;
            }

            public String getAttention_fans() {
                return attention_fans;
            }

            public int getClient_user_id() {
                return client_user_id;
            }

            public int getIs_attention() {
                return is_attention;
            }

            /**
             * The only mutable field, so is_attention can change in place while attention_fans
             * keeps its received value.
             */
            public void setIs_attention(int is_attention) {
                this.is_attention = is_attention;
            }

            public String getMy_notes() {
                return my_notes;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getUser_type() {
                return user_type;
            }
        }

        /**
         * A trimmed goods summary whose shop_price is a String, like the parent's.
         */
        public static class RecommendBean implements Serializable {

            private String goods_cover;
            private int goods_id;
            private String goods_name;
            private int is_only_show;
            private String shop_price;

            public String getGoods_cover() {
                return goods_cover;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public int getIs_only_show() {
                return is_only_show;
            }

            public String getShop_price() {
                return shop_price;
            }
        }

        /**
         * Adds account to the fields of OriginalBean; all its counters are Strings as well.
         */
        public static class SuppliersBean implements Serializable {

            private String account;
            private String artwork_count;
            private String attention_fans;
            private int client_user_id;
            private int is_attention;
            private String my_notes;
            private String nickname;
            private String portrait;
            private int user_type;

            public String getAccount() {
                return account;
            }

            public String getArtwork_count() {
                return artwork_count;
            }

            public String getAttention_fans() {
                return attention_fans;
            }

            public int getClient_user_id() {
                return client_user_id;
            }

            public int getIs_attention() {
                return is_attention;
            }

            /**
             * Independent of OriginalBean's copy, so changing one leaves the other unchanged even
             * when both share a client_user_id.
             */
            public void setIs_attention(int is_attention) {
                this.is_attention = is_attention;
            }

            public String getMy_notes() {
                return my_notes;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getUser_type() {
                return user_type;
            }
        }
    }
}
