/*
 * Holds order-flow values in one process-wide instance reached through getInstance, so one screen
 * can set them and another can read them. The integer fields start at -1 and keep that value until
 * a setter is called. reset sets routeKind, targetId, noteType and userType back to -1,
 * recommendId to 0 and rebateAmount to an empty string, and leaves goodsType as it is.
 */
package com.quaritix.quaritix.utils;

public class OrderState {

    private int routeKind = -1;
    private int targetId = -1;
    private int noteType = -1, goodsType = -1, recommendId = -1, userType = -1;
    /**
     * Null until setRebateAmount or reset is called.
     */
    private String rebateAmount;

    private OrderState() {
    }

    public void setRouteKind(int routeKind) {
        this.routeKind = routeKind;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void reset() {
        routeKind = -1;
        targetId = -1;
        noteType = -1;
        rebateAmount = "";
        recommendId = 0;
        userType = -1;
    }

    public int getRouteKind() {
        return routeKind;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getNoteType() {
        return noteType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public int getUserType() {
        return userType;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public static OrderState getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded only when getInstance is first called. The JVM initializes it
     * once, so every caller gets the same instance without locking.
     */
    private static class SingletonHolder {
        private static OrderState instance = new OrderState();
    }

}
