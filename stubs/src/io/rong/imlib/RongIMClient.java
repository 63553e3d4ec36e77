// Plain stand-in for RongCloud IMLib 2.x (io.rong.imlib.RongIMClient); the IM service is not rebuilt
// here. Holds the connect callback and its error code.
package io.rong.imlib;

public class RongIMClient {

    /**
     * Only UNKNOWN here; IMLib's ErrorCode has many codes.
     */
    public enum ErrorCode {
        /**
         * No IM service is available.
         */
        UNKNOWN
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    private RongIMClient() {
    }
}
