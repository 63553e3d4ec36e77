/*
 * Reply wrapper that carries internalMessage next to clientMessage and returns the created orders
 * as a list of OrdersBean entries.
 */
package com.quaritix.quaritix.entity.request;

import java.util.List;

/**
 * Reply of cart_made_order.
 */
public class CartCreateOrderBean {

    private String clientMessage;
    private int code;
    private DataBean data;
    private String internalMessage;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    public static class DataBean {

        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean {

            /**
             * order_id is a String here while BaseOrderBean keeps order_id as an int, so moving a
             * value between the two needs parsing.
             */
            private String order_id;

            public String getOrder_id() {
                return order_id;
            }
        }
    }
}
