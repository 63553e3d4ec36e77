/*
 * Sends HTTP GET and form POST requests through one shared OkHttp client and delivers each result
 * to a JsonCallback on the Android main thread. get and post turn a path into a full URL, build a
 * Request and pass it to enqueue. OkHttp runs the call on its own thread. On status 200, enqueue
 * hands the body to the callback either as the raw string or parsed by Gson into the callback's
 * type argument. Any other status and any exception go to onError. Cookies from each response are
 * kept per host in memory and sent again on later requests to that host.
 */
package com.quaritix.quaritix.utils;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.quaritix.quaritix.MyApplication;
import com.quaritix.quaritix.config.ApiConfig;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Must be subclassed with a concrete type argument, for example new JsonCallback<User>() { ...
     * }, so the constructor can read T from the generic superclass at runtime.
     */
    public static abstract class JsonCallback<T> {
        Type responseType;
        public JsonCallback() {
            responseType = resolveType(getClass());
        }

        public abstract void onSuccess(T data);

        /**
         * The default does nothing. code is -1 for a network failure and -2 for a Gson parse
         * failure. Otherwise it is the HTTP status; e is null when the status alone caused the
         * error.
         */
        public void onError(Request request, Exception e, int code) {}


        /**
         * Reads only the direct superclass of the runtime class. A raw subclass yields a plain
         * Class and is rejected. Otherwise the first type argument is canonicalized so Gson can
         * use it as the target type.
         */
        static Type resolveType(Class<?> c) {
            Type type = c.getGenericSuperclass();
            if (type instanceof Class<?>) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type responseType = parameterizedType.getActualTypeArguments()[0];
            return $Gson$Types.canonicalize(responseType);
        }
    }

    private static ApiClient instance;
    /**
     * Replaced in the constructor by a copy with a 10-second connect timeout and the in-memory
     * cookie jar. Every request goes through that copy.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler;
    private final Gson gson;
    private static String baseUrl;

    /**
     * Maps each host to the cookie list from its latest response. A new response replaces the
     * whole list instead of merging.
     */
    private ConcurrentHashMap<String, List<Cookie>> cookies = new ConcurrentHashMap<>();

    private ApiClient() {
        httpClient = httpClient.newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
        // Cookies are held in memory only, keyed by url.host(), and are lost with the process.
                .cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookie = cookies.get(url.host());
                // Gives OkHttp an empty list, never null, for hosts with nothing stored.
                return cookie == null ? new ArrayList<Cookie>() : cookie;
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookies.put(url.host(), list);
            }
        }).build();
        // Bound to the main looper, so onSuccess and onError always run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    /**
     * The instance is created on first use, with a second null check inside the class lock so
     * concurrent first calls build only one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private void enqueue(final Request request, final JsonCallback callback) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logMessage( e.getMessage());
                notifyFailure(request, e, callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once. Reading it may throw the IOException handled
                    // below.
                    String data = response.body().string();



                        LogUtils.logTaggedMessage("" + request.url().toString(), data);

                    // When T is String, the body is passed on unparsed. Otherwise it is converted
                    // with Gson to responseType.
                    if (callback.responseType == String.class) {
                        if (response.code()==200){
                            notifySuccess(data, callback);
                        }else {
                            notifyFailure(request, null, callback, response.code());
                        }
                    } else {
                        if (response.code()==200){
                            Object object = gson.fromJson(data, callback.responseType);
                            notifySuccess(object, callback);
                        }else {
                            notifyFailure(request, null, callback, response.code());
                        }
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported with the HTTP status that was
                    // already received.
                    notifyFailure(response.request(), e, callback, response.code());
                } catch (JsonParseException e) {
                    LogUtils.logTaggedMessage("HttpError", "gson解析错误--->" + request.url());
                    notifyFailure(response.request(), e, callback, -2);
                }
            }

        });
    }

    /**
     * Posts to the main thread. A null callback is skipped there rather than failing on the
     * network thread.
     */
    private void notifyFailure(final Request request, final Exception e, final JsonCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e, code);
                }
            }
        });
    }

    private void notifySuccess(final Object data, final JsonCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 获取baseUrl
     */
    private String getBaseUrl() {
        // 使用ApiConfig动态获取baseUrl
        return ApiConfig.ServerUrls.getBaseUrl(MyApplication.getInstance());
    }
    
    /**
     * 解析完整URL
     */
    private String resolveUrl(String path) {
        // 如果传入的是完整URL，直接返回
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // 否则拼接baseUrl
        return getBaseUrl() + path;
    }
    
    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void get(String url, JsonCallback callback) {
        url = resolveUrl(url);
        LogUtils.logTaggedMessage("url", "Get" + url);
        Request request = new Request.Builder().url(url).build();
        enqueue(request, callback);
    }

    public void post(String url, Map<String, String> params, JsonCallback callback) {
        url = resolveUrl(url);
        LogUtils.logTaggedMessage("OkHttp", "Post" + url + GsonUtils.toJson(params));
        FormBody.Builder builder = new FormBody.Builder();
        // These keys are written into the caller's map itself, so they overwrite any entries of
        // the same name and stay in the map after the call.
        params.put("device", "android");
        params.put("version", "1.0.0");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        if (!params.isEmpty()) {

            Request request = new Request.Builder().url(url).post(builder.build()).build();
            enqueue(request, callback);
        } else {

            Request request = new Request.Builder().url(url).build();
            enqueue(request, callback);
        }
    }

}
