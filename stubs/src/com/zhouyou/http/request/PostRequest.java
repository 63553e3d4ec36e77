/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.request.PostRequest: a POST of the params as form fields.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostRequest extends BaseRequest {
    private HttpParams params;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(HttpParams params) {
        this.params = params;
        return this;
    }

    @Override
    Request buildRequest(HttpUrl httpUrl) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                // A form field cannot carry null, so a key put with null is not sent.
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(httpUrl).post(form.build()).build();
    }
}
