// Plain stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongContext); the IM service is not rebuilt
// here. getInstance() answers null until RongIM.init has set the kit up, which the app takes as
// "chat not available"; the chat screens it then opens are the app's own.
package io.rong.imkit;

import android.content.Context;

public class RongContext {

    private static RongContext instance;

    private RongContext() {
    }

    static void init(Context context) {
        instance = new RongContext();
    }

    public static RongContext getInstance() {
        return instance;
    }
}
