/*
 * Stand-in for RxEasyHttp (com.zhouyou:rxeasyhttp), which is not served here.
 * Replaces com.zhouyou.http.request.BaseRequest: runs a request over OkHttp on the io scheduler
 * and hands the body, or an ApiException for an HTTP error or a network failure, to the callback
 * on the Android main thread. Disposing the returned Disposable cancels the call.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    /** When null, EasyHttp's base url is used. */
    String baseUrl;

    BaseRequest(String url) {
        this.url = url;
    }

    abstract Request buildRequest(HttpUrl httpUrl);

    public Disposable execute(final SimpleCallBack<String> callBack) {
        String base = baseUrl != null ? baseUrl : EasyHttp.getBaseUrl();
        final Request request = buildRequest(HttpUrl.get(base).resolve(url));
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                final Call call = CLIENT.newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        emitter.tryOnError(new ApiException(response.code(),
                                "HTTP " + response.code() + " " + response.message(), null));
                        return;
                    }
                    emitter.onNext(response.body().string());
                    emitter.onComplete();
                } catch (IOException e) {
                    // After a dispose the call is canceled and nobody listens any more.
                    emitter.tryOnError(new ApiException(-1, e.getMessage(), e));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String body) {
                        callBack.onSuccess(body);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!(throwable instanceof ApiException)) {
                            // A crash of the callback itself is not a request failure.
                            throw Exceptions.propagate(throwable);
                        }
                        callBack.onError((ApiException) throwable);
                    }
                });
    }
}
