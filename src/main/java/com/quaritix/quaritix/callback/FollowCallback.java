/*
 * Single-method callback; check isSuccess first, because on failure message holds error text.
 */
package com.quaritix.quaritix.callback;

/**
 * Result of RequestHelper.followUser. isAttention is 1 when the user is now followed and 0 when
 * not; on a failed request message is the error text.
 */
public interface FollowCallback {
    void onResult(String message, int isAttention, boolean isSuccess);
}
