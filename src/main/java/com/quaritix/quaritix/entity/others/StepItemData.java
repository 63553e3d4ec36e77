/*
 * Read-only bean with a nested step type; only getters are shown, so the values come from parsing
 * a reply.
 */
package com.quaritix.quaritix.entity.others;

import java.util.List;

/**
 * Logistics trace of a shipment: state, tracking code and the trace steps.
 */
public class StepItemData {

    private String logisticCode;
    private String state;
    /**
     * Null if the reply has no traces array, so check it before iterating.
     */
    private List<TracesBean> traces;

    public String getLogisticCode() {
        return logisticCode;
    }

    public String getState() {
        return state;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    /**
     * One trace step: the station where it was recorded and the time, both kept as the text
     * received.
     */
    public static class TracesBean {

        private String acceptStation;
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }
    }
}
