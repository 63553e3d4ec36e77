/*
 * Holds payment details as strings (order ids, amount and source) in one process-wide instance, so
 * that one screen can store them and another can read them. The values persist until a setter
 * replaces them, since there is no reset method.
 */
package com.quaritix.quaritix.utils;

public class GlobalState {
	private static class GlobalStateHolder {
        static private GlobalState instance = new GlobalState();
    }
	private String orderIds;
	private String payAmount;
	/**
	 * Defaults to "2" until setPaySource is called. orderIds and payAmount stay null until set.
	 */
	private String paySource="2";

    static public GlobalState getInstance() {
        return GlobalStateHolder.instance;
    }
	public void setOrderIds(String orderIds) {
		this.orderIds=orderIds;
	}
	public String getOrderIds() {
		return orderIds;
	}
	public void setPaySource(String paySource) {
		this.paySource=paySource;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount=payAmount;

	}
	public String getPaySource() {
		return paySource;
	}
}
