/*
 * Receives only a position; the listener resolves which goods to shelve from its own list.
 */
package com.quaritix.quaritix.callback;

/**
 * The shelve button of the goods at position was tapped.
 */
public interface OnItemShelveListener {
    void onItemShelve(int position);
}
