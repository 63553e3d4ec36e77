/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.callback.SimpleCallBack: receives the result of a request on the
 * main thread, either the response body (onSuccess) or the failure (onError).
 */
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Has no onStart or onCompleted hooks, unlike RxEasyHttp's SimpleCallBack, which inherits both.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
