/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.model.HttpParams: the ordered key/value fields a request sends
 * (as form fields of a POST).
 */
package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /**
     * A later value replaces an earlier one of the same key.
     */
    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
