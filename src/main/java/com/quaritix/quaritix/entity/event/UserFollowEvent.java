/*
 * Carries the user id and the new follow state, fixed at construction; it uses the same 1 and 0 as
 * isAttention in FollowCallback.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a user was followed (is_follow 1) or unfollowed (0).
 */
public class UserFollowEvent {

    private int user_id;
    private int is_follow;

    public UserFollowEvent(int user_id, int is_follow) {
        this.user_id = user_id;
        this.is_follow = is_follow;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
