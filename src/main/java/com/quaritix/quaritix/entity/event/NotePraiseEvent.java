/*
 * Carries the note id, the action type and the resulting like count, all fixed at construction and
 * read through getters.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a note was liked (type 1) or unliked (type 2), with the new count.
 */
public class NotePraiseEvent {

    private int note_id;
    /**
     * Unlike is_praise in GoodsPraiseEvent, unliking here is 2, not 0.
     */
    private int type;
    private int praise_count;

    public NotePraiseEvent(int note_id, int type, int praise_count) {
        this.note_id = note_id;
        this.type = type;
        this.praise_count = praise_count;
    }

    public int getNote_id() {
        return note_id;
    }

    public int getType() {
        return type;
    }

    public int getPraise_count() {
        return praise_count;
    }
}
