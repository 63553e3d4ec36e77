/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.request.GetRequest: a GET of the url, optionally against its own
 * base url instead of EasyHttp's.
 */
package com.zhouyou.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    @Override
    Request buildRequest(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).get().build();
    }
}
