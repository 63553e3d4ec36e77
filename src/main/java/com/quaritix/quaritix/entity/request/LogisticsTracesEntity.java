/*
 * Wraps a single StepItemData with the usual status code and client message, and offers no way to
 * change any of them after parsing.
 */
package com.quaritix.quaritix.entity.request;

import com.quaritix.quaritix.entity.others.StepItemData;

/**
 * Reply of store_wuliu_traces: the shipment of a courier code and tracking number.
 */
public class LogisticsTracesEntity {

    private String clientMessage;
    private int code;
    private StepItemData data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public StepItemData getData() {
        return data;
    }
}
