/*
 * Reply wrapper carrying only a code and a client message, with no data payload.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of user_enterprise_identification.
 */
public class EnterpriseRegistEntity {

    private String clientMessage;
    private int code;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }
}
