package com.quaritix.quaritix.utils;

public class GlobalState {
	/**
	 * The holder class creates the instance on the first getInstance call, and the class loader
	 * makes that thread-safe.
	 */
	private static class GlobalStateHolder {
        static private GlobalState instance = new GlobalState();
    }
	private String userId;
	private String nickname;
	/**
	 * Defaults to "2" until setSourceType is called. userId and nickname stay null until set.
	 */
	private String sourceType="2";

    static public GlobalState getInstance() {
        return GlobalStateHolder.instance;
    }
	public void setUserId(String userId) {
		this.userId=userId;
	}
	public String getUserId() {
		return userId;
	}
	public void setSourceType(String sourceType) {
		this.sourceType=sourceType;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname=nickname;

	}
	public String getSourceType() {
		return sourceType;
	}
}
