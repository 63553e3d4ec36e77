/*
 * Receives only the position, so the listener looks up the goods in its own list.
 */
package com.quaritix.quaritix.callback;

/**
 * The move-to-category button of the goods at position was tapped.
 */
public interface OnItemMoveListener {
    void onItemMove(int position);
}
