/*
 * Base for order-list rows that subclasses extend for their three shared fields. setViewType
 * returns this typed as BaseOrderBean, so it can be chained but the result loses the subclass
 * type.
 */
package com.quaritix.quaritix.entity.request;

/**
 * One row of the mixed order lists (shop header, goods, order footer); viewType picks the row layout.
 */
public class BaseOrderBean {

    /**
     * viewType defaults to 0 until setViewType is called.
     */
    private int viewType;
    private int order_id;
    private int pay_status;

    public int getViewType() {
        return viewType;
    }

    public BaseOrderBean setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
