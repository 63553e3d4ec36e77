/*
 * Holds a reply as a code, a client message and a list of DataBean orders, each with a shop user,
 * a total and a list of GoodsBean lines. Both DataBean and GoodsBean extend BaseOrderBean and
 * reach order id, pay status and view type through its accessors. GoodsBean is Parcelable, so a
 * goods line can travel in an Android Parcel. A GoodsBean can also be built from an
 * AllOrderBean.DataBean line, copying that line's goods fields, order id and pay status.
 */
package com.quaritix.quaritix.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of user_mybuy, user_mysale.
 */
public class OrderBean {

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

    /**
     * Because it extends BaseOrderBean like its goods lines, an order and its goods can both be
     * handled through that base type.
     */
    public static class DataBean extends BaseOrderBean {

        private List<GoodsBean> goods;
        private int is_send_to_friend;
        /**
         * Reuses AllOrderBean's user type. setShop replaces it on this order only.
         */
        private AllOrderBean.DataBean.UserBean shop;
        /**
         * A String, while OrderDetailEntity keeps total_amount as a double, so arithmetic needs
         * parsing first.
         */
        private String total_amount;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public int getIs_send_to_friend() {
            return is_send_to_friend;
        }

        public AllOrderBean.DataBean.UserBean getShop() {
            return shop;
        }

        public void setShop(AllOrderBean.DataBean.UserBean shop) {
            this.shop = shop;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        /**
         * Implements Parcelable and also extends BaseOrderBean. The parcel carries its own fields
         * plus three base values: view type, order id and pay status.
         */
        public static class GoodsBean extends BaseOrderBean implements Parcelable {

            private int cate_id;
            private String evalName;
            private int from_type;
            private String goods_attr;
            private String goods_cover;
            private int goods_id;
            private String goods_name;
            private int goods_number;
            private int is_nfc;
            /**
             * Local selection state. It goes into the parcel as one byte, 1 for true and 0 for
             * false.
             */
            private boolean select;
            private float shop_price;

            /**
             * Needed because declaring any constructor removes Java's implicit no-argument one.
             */
            public GoodsBean() {
            }

            /**
             * The goods of an order line of the flat list, see AllOrderBean.DataBean.getCustomGoodsList.
             */
            GoodsBean(AllOrderBean.DataBean line) {
                // This constructor is package-private, so only code in this package can build a
                // line this way. View type and select are not copied from the line, so select
                // stays false. Order id and pay status go through the base setters so they land in
                // BaseOrderBean's fields.
                cate_id = line.getCate_id();
                evalName = line.getEvalName();
                from_type = line.getFrom_type();
                goods_attr = line.getGoods_attr();
                goods_cover = line.getGoods_cover();
                goods_id = line.getGoods_id();
                goods_name = line.getGoods_name();
                goods_number = line.getGoods_number();
                is_nfc = line.getIs_nfc();
                shop_price = line.getShop_price();
                setOrder_id(line.getOrder_id());
                setPay_status(line.getPay_status());
            }

            /**
             * Reads values in exactly the order writeToParcel writes them. Parcel values carry no
             * names, so changing one side without the other shifts every later read.
             */
            protected GoodsBean(Parcel in) {
                cate_id = in.readInt();
                evalName = in.readString();
                from_type = in.readInt();
                goods_attr = in.readString();
                goods_cover = in.readString();
                goods_id = in.readInt();
                goods_name = in.readString();
                goods_number = in.readInt();
                is_nfc = in.readInt();
                // Reverses the byte written below: any non-zero byte reads as true.
                select = in.readByte() != 0;
                shop_price = in.readFloat();
                // The base-class values come last, after shop_price, matching the tail of
                // writeToParcel.
                setViewType(in.readInt());
                setOrder_id(in.readInt());
                setPay_status(in.readInt());
            }

            public int getCate_id() {
                return cate_id;
            }

            public String getEvalName() {
                return evalName;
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

            public String getGoods_name() {
                return goods_name;
            }

            public int getGoods_number() {
                return goods_number;
            }

            public int getIs_nfc() {
                return is_nfc;
            }

            public void setIs_nfc(int is_nfc) {
                this.is_nfc = is_nfc;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public float getShop_price() {
                return shop_price;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes 14 values in a fixed order: the eleven own fields, then view type, order
                // id and pay status.
                dest.writeInt(cate_id);
                dest.writeString(evalName);
                dest.writeInt(from_type);
                dest.writeString(goods_attr);
                dest.writeString(goods_cover);
                dest.writeInt(goods_id);
                dest.writeString(goods_name);
                dest.writeInt(goods_number);
                dest.writeInt(is_nfc);
                dest.writeByte((byte) (select ? 1 : 0));
                dest.writeFloat(shop_price);
                dest.writeInt(getViewType());
                dest.writeInt(getOrder_id());
                dest.writeInt(getPay_status());
            }

            @Override
            public int describeContents() {
                // Returns 0 because only ints, strings, a byte and a float are written, with no
                // file descriptors.
                return 0;
            }

            /**
             * Android looks up this public static CREATOR field to rebuild GoodsBean objects from
             * a Parcel. createFromParcel delegates to the Parcel constructor.
             */
            public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
                @Override
                public GoodsBean createFromParcel(Parcel in) {
                    return new GoodsBean(in);
                }

                @Override
                public GoodsBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size.
                    return new GoodsBean[size];
                }
            };
        }
    }
}
