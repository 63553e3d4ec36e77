/*
 * Carries only the id of the goods the tag was bound to, fixed at construction.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when an NFC tag was bound to the goods.
 */
public class NFCBindEvent {

    private int goods_id;

    public NFCBindEvent(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return goods_id;
    }
}
