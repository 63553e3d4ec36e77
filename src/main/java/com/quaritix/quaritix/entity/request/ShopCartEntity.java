/*
 * Models a cart reply grouped by supplier: each DataBean names one supplier and lists its
 * GoodsBean items. GoodsBean also carries state that has setters: a select flag, a parent link and
 * a child list. These let items be arranged into a tree in which a parent holds children and each
 * child points back. The supplier id, nickname and type appear both on the group and on each item.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of cart_info.
 */
public class ShopCartEntity {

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
         * This is null when absent, and each entry is a GoodsBean, the same type that serves as a
         * tree node below.
         */
        private List<GoodsBean> goods;
        private int suppliers_id;
        private String suppliers_nickname;
        private int suppliers_user_type;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public int getSuppliers_id() {
            return suppliers_id;
        }

        public String getSuppliers_nickname() {
            return suppliers_nickname;
        }

        public int getSuppliers_user_type() {
            return suppliers_user_type;
        }

        public static class GoodsBean {

            private int cate_id;
            /**
             * The list is self-typed, so a GoodsBean may hold further GoodsBeans. setChildList
             * stores the caller's list reference as-is, so later changes the caller makes to that
             * list show up here too.
             */
            private List<GoodsBean> childList;
            private int from_type;
            private String goods_attr;
            private String goods_cover;
            private int goods_id;
            private String goods_name;
            /**
             * The setter accepts any int, including 0 or negative values, with no check.
             */
            private int goods_number;
            /**
             * isShopitem and is_anonym both have setters, so a caller can change them on the row
             * after it is built.
             */
            private int isShopitem;
            private int is_anonym;
            private int is_reason;
            /**
             * This is the back link to the owning node. When a parent lists a child in childList
             * and the child's parentBean points to that parent, the objects form a cycle. Code
             * that walks both links recursively must therefore follow only one direction to
             * terminate.
             */
            private GoodsBean parentBean;
            /**
             * This defaults to false and only setSelect changes it in this class, so each item
             * starts unselected unless it is filled otherwise.
             */
            private boolean select;
            /**
             * Both prices are float, and a decimal such as 0.1 has no exact binary form. Totals
             * summed from many items can therefore drift from the exact decimal amount.
             */
            private float shipping_price;
            private float shop_price;
            private int store_count;
            /**
             * These item-level supplier fields duplicate the group's. setSuppliers_id and
             * setSuppliers_user_type change only this item, never the enclosing DataBean.
             */
            private int suppliers_id;
            private String suppliers_nickname;
            private int suppliers_user_type;
            /**
             * setUser_note lets a caller store a string on the item row itself; the value is null
             * until it is set or filled.
             */
            private String user_note;

            public int getCate_id() {
                return cate_id;
            }

            public List<GoodsBean> getChildList() {
                return childList;
            }

            public void setChildList(List<GoodsBean> childList) {
                this.childList = childList;
            }

            public int getFrom_type() {
                return from_type;
            }

            public String getGoods_attr() {
                return goods_attr;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(int goods_number) {
                this.goods_number = goods_number;
            }

            public int getIsShopitem() {
                return isShopitem;
            }

            public void setIsShopitem(int isShopitem) {
                this.isShopitem = isShopitem;
            }

            public int getIs_anonym() {
                return is_anonym;
            }

            public void setIs_anonym(int is_anonym) {
                this.is_anonym = is_anonym;
            }

            public int getIs_reason() {
                return is_reason;
            }

            public GoodsBean getParentBean() {
                return parentBean;
            }

            public void setParentBean(GoodsBean parentBean) {
                this.parentBean = parentBean;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public float getShipping_price() {
                return shipping_price;
            }

            public float getShop_price() {
                return shop_price;
            }

            public int getStore_count() {
                return store_count;
            }

            public int getSuppliers_id() {
                return suppliers_id;
            }

            public void setSuppliers_id(int suppliers_id) {
                this.suppliers_id = suppliers_id;
            }

            public String getSuppliers_nickname() {
                return suppliers_nickname;
            }

            public int getSuppliers_user_type() {
                return suppliers_user_type;
            }

            public void setSuppliers_user_type(int suppliers_user_type) {
                this.suppliers_user_type = suppliers_user_type;
            }

            public String getUser_note() {
                return user_note;
            }

            public void setUser_note(String user_note) {
                this.user_note = user_note;
            }
        }
    }
}
