/*
 * Carries the topic id and the new follow state, both fixed once by the constructor and read
 * through getters.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when a topic was followed (follow 1) or unfollowed (0).
 */
public class TopicFollowEvent {

    private int topic_id;
    private int follow;

    public TopicFollowEvent(int topic_id, int follow) {
        this.topic_id = topic_id;
        this.follow = follow;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getFollow() {
        return follow;
    }
}
