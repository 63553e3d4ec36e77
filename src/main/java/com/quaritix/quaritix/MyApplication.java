/*
 * Keeps the single Application object in a static field and starts the app's libraries once per
 * process, before any activity is created.
 */
package com.quaritix.quaritix;

import android.app.Application;

import com.baidu.mobstat.StatService;
import com.quaritix.quaritix.config.ApiConfig;
import com.vondear.rxtools.RxTool;
import com.zhouyou.http.EasyHttp;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * The application (android:name in the manifest). getInstance is the application context the
 * helpers use for toasts, preferences and the base URL. onCreate sets up the libraries before the
 * first activity starts; EasyHttp gets the base URL ApiConfig picks from the preferences.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; it is set before any library is started so code they call back
     * into can already reach it.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxTool.init(this);
        EasyHttp.init(this);
        // The base URL is read from ApiConfig once here, on the EasyHttp instance that init has
        // just set up.
        EasyHttp.getInstance().setBaseUrl(ApiConfig.ServerUrls.getBaseUrl(this));
        JPushInterface.init(this);
        RongIM.init(this);
        StatService.start(this);
    }
}
