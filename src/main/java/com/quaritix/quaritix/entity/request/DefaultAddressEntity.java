/*
 * Reply wrapper that reuses ReceivingAddressEntity.DataBean for its data, so the address it
 * returns has exactly that type's fields.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of store_get_address.
 */
public class DefaultAddressEntity {

    private String clientMessage;
    private int code;
    private ReceivingAddressEntity.DataBean data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public ReceivingAddressEntity.DataBean getData() {
        return data;
    }
}
