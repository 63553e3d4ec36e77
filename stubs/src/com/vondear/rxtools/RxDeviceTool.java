// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxDeviceTool.
// Screen size in pixels from the display metrics, brand and model from android.os.Build, and the
// app's version code.
package com.vondear.rxtools;

import android.content.Context;
import android.os.Build;

public class RxDeviceTool {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static String getBuildBrandModel() {
        return Build.MODEL;
    }

    public static int getAppVersionNo(Context context) {
        return RxAppTool.getAppVersionCode(context);
    }
}
