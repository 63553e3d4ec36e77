/*
 * Carries the goods id, its like state and its like count; all three are set once by the
 * constructor and never change afterwards.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when goods were liked (is_praise 1) or unliked (0), with the new count.
 */
public class GoodsPraiseEvent {

    private int goods_id;
    private int is_praise;
    private int praise_count;

    public GoodsPraiseEvent(int goods_id, int is_praise, int praise_count) {
        this.goods_id = goods_id;
        this.is_praise = is_praise;
        this.praise_count = praise_count;
    }
}
