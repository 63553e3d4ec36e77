/*
 * Holds server base URLs and picks the API base at runtime. A non-empty "developer_test_url"
 * preference wins; otherwise the "developer_test" flag chooses the test or production API.
 */
package com.quaritix.quaritix.config;

import android.content.Context;
import android.text.TextUtils;

import com.vondear.rxtools.RxSPTool;

public class ApiConfig {

    public static class ServerUrls {
        public static String cdnUrl = "https://cdn.shop.example/";
        public static String apiUrl = "https://www.shop.example/api/";

        public static String testApiUrl = "https://test.shop.example/api/";

        public static String getBaseUrl(Context context){
            String devTestUrl = RxSPTool.getString(context, "developer_test_url");
            String baseUrl = !TextUtils.isEmpty(devTestUrl) ? devTestUrl : (RxSPTool.getBoolean(context,"developer_test") ? testApiUrl : apiUrl);
            // An override saved without a trailing slash gets "/" added, so callers can append
            // paths directly.
            return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }
    }
}
