/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.EasyHttp: holds the base URL, starts GET and POST requests
 * (request.GetRequest, request.PostRequest, run over OkHttp) and disposes their subscriptions.
 */
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

public final class EasyHttp {
    private static EasyHttp instance;

    private String baseUrl;

    private EasyHttp() {
    }

    /**
     * Creates the shared instance. The stand-in needs nothing from the Application.
     */
    public static void init(Application app) {
        getInstance();
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    /**
     * Relative request urls are resolved against this url when each request is executed.
     */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * Disposes the subscription of a request, which cancels its call; null and already disposed
     * subscriptions are left alone.
     */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
