/*
 * Carries the new nickname and the portrait URL together, fixed at construction; headurl holds the
 * portrait URL.
 */
package com.quaritix.quaritix.entity.event;

/**
 * Posted on the EventBus when the own nickname or portrait changed.
 */
public class UserInfoEvent {

    private String nickname;
    private String headurl;

    public UserInfoEvent(String nickname, String headurl) {
        this.nickname = nickname;
        this.headurl = headurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }
}
