/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.exception.ApiException: a failed request. The code is the HTTP
 * status of an error response, or -1 when no response came (network failure).
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
