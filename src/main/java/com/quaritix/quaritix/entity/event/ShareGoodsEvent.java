/*
 * Carries only the id of the shared goods, set once by the constructor.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when goods were shared.
 */
public class ShareGoodsEvent {

    private int goods_id;

    public ShareGoodsEvent(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return goods_id;
    }
}
