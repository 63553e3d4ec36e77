/*
 * Carries the note id and an int share result, both fixed at construction; the constructor takes
 * the result first, then the note id.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus with the result of sharing a note.
 */
public class ShareNoteEvent {

    private int shareResult;
    private int note_id;

    public ShareNoteEvent(int shareResult, int note_id) {
        this.shareResult = shareResult;
        this.note_id = note_id;
    }

    public int getShareResult() {
        return shareResult;
    }

    public int getNote_id() {
        return note_id;
    }
}
