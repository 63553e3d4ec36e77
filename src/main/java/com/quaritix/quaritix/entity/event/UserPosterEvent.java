/*
 * Carries only the poster URL, set once by the constructor and read through its getter.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus with the URL of the new personal poster background.
 */
public class UserPosterEvent {

    private String user_poster;

    public UserPosterEvent(String user_poster) {
        this.user_poster = user_poster;
    }

    public String getUser_poster() {
        return user_poster;
    }
}
