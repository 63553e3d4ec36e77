/*
 * Carries a refund status and an optional type, both fixed at construction.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus with the new refund status of an after-sale order (-1 removes it).
 */
public class OrderReturnEvent {

    private int refund_status;
    private int type;

    /**
     * Leaves type at 0, which is what the one-argument form posts.
     */
    public OrderReturnEvent(int refund_status) {
        this.refund_status = refund_status;
    }

    public OrderReturnEvent(int refund_status, int type) {
        this.refund_status = refund_status;
        this.type = type;
    }

    public int getRefund_status() {
        return refund_status;
    }
}
