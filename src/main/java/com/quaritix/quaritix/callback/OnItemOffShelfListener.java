/*
 * Receives only a position; the listener finds the goods to take off the shelf in its own list.
 */
package com.quaritix.quaritix.callback;

/**
 * The take-off-shelf button of the goods at position was tapped.
 */
public interface OnItemOffShelfListener {
    void onItemOffShelf(int position);
}
