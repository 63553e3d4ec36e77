// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxTool.
// init(Context) keeps the application context; the tools that get no context from their caller
// (RxImageTool) read it through getContext().
package com.vondear.rxtools;

import android.content.Context;

public class RxTool {

    private static Context context;

    public static void init(Context context) {
        RxTool.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
