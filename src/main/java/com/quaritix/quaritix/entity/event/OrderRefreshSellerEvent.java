/*
 * The constructors fix the order status and, optionally, the type; from_type and shop_price are
 * added afterwards through chainable setters.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a sold order of the given status changed; type says how.
 */
public class OrderRefreshSellerEvent {

    private int order_status;
    private int type;
    private int from_type;
    /**
     * Price as text; null unless setShop_price is called.
     */
    private String shop_price;

    /**
     * Leaves type at 0.
     */
    public OrderRefreshSellerEvent(int order_status) {
        this.order_status = order_status;
    }

    public OrderRefreshSellerEvent(int order_status, int type) {
        this.order_status = order_status;
        this.type = type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this, so the call can be chained after the constructor; from_type stays 0 otherwise.
     */
    public OrderRefreshSellerEvent setFrom_type(int from_type) {
        this.from_type = from_type;
        return this;
    }

    public OrderRefreshSellerEvent setShop_price(String shop_price) {
        this.shop_price = shop_price;
        return this;
    }
}
