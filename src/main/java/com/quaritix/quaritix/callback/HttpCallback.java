/*
 * Single-method callback; result is either the body or error text, and isSuccess says which.
 */
package com.quaritix.quaritix.callback;

/**
 * Result of a request made through RequestHelper: the response body and true, or the error
 * message and false.
 */
public interface HttpCallback {
    void onResult(String result, boolean isSuccess);
}
