/*
 * Reply wrapper with a code, a client message and an internal message, and no data payload.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of discover_attention_person.
 */
public class FollowEntity {

    private String clientMessage;
    private int code;
    private String internalMessage;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public String getInternalMessage() {
        return internalMessage;
    }
}
