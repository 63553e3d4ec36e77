/*
 * Single-method callback that gives the listener only the tapped comment's position.
 */
package com.quaritix.quaritix.callback;

/**
 * A tap on the comment at position, to reply to it.
 */
public interface OnCommentClickListener {
    void onCommentClick(int position);
}
