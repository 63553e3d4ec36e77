/*
 * Carries the order status and change type, fixed at construction, plus a cart refresh flag set
 * afterwards through a chainable setter.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a bought order of the given status changed; type says how.
 */
public class OrderRefreshBuyerEvent {

    private int order_status;
    private int type;
    /**
     * False unless setNeedFreshCart(true) is called.
     */
    private boolean needFreshCart;

    public OrderRefreshBuyerEvent(int order_status, int type) {
        this.order_status = order_status;
        this.type = type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedFreshCart() {
        return needFreshCart;
    }

    /**
     * Returns this, so the call can be chained onto the constructor when the event is posted.
     */
    public OrderRefreshBuyerEvent setNeedFreshCart(boolean needFreshCart) {
        this.needFreshCart = needFreshCart;
        return this;
    }
}
