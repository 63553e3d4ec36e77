/*
 * Parsed wallet reply whose single DataBean carries the balance.
 */
package com.quaritix.quaritix.entity.request;

/**
 * Reply of user_self_wallet.
 */
public class WalletEntity {

    private String clientMessage;
    private int code;
    private DataBean data;

    public String getClientMessage() {
        return clientMessage;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The balance is a double, so a sum such as 0.1 plus 0.2 shows as 0.30000000000000004
         * unless it is rounded for display.
         */
        private double balance;

        public double getBalance() {
            return balance;
        }
    }
}
