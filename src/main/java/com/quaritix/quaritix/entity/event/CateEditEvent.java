/*
 * Carries the changed category's id and name together with the action type; all three are fixed at
 * construction.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a shop category was added or deleted; type is "add" or "delete".
 */
public class CateEditEvent {

    private int cate_id;
    private String cate_name;
    private String type;

    /**
     * The arguments come in the order name, type, id, which differs from the field order.
     */
    public CateEditEvent(String cate_name, String type, int cate_id) {
        this.cate_name = cate_name;
        this.type = type;
        this.cate_id = cate_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getType() {
        return type;
    }
}
