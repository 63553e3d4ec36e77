/*
 * Reports the position of the item whose delete action was triggered.
 */
package com.quaritix.quaritix.callback;

public interface OnDeleteListener {
    void onDelete(int position);
}
