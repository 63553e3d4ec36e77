package com.quaritix.quaritix.utils;

public class OrderState {

    private int paymentMethod = -1;
    private int orderType = -1;
    private int pageIndex = -1, pageSize = -1, totalCount = -1, errorCode = -1;
    private String sessionKey;

    private OrderState() {
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void reset() {
        paymentMethod = -1;
        orderType = -1;
        pageIndex = -1;
        sessionKey = "";
        totalCount = 0;
        errorCode = -1;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public static OrderState getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static OrderState instance = new OrderState();
    }

}
