// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxBarTool.
// Colours the status bar and switches it to dark icons (light mode) through the Window API.
package com.vondear.rxtools;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class RxBarTool {

    /**
     * Light mode of stock Android (6.0 and later): type 3 below. Types 1 and 2 are the MIUI and
     * Flyme variants, which use vendor window flags that stock Android does not have.
     */
    private static final int TYPE_ANDROID_M = 3;

    /**
     * @param colorId colour resource of the status bar
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    public static void StatusBarLightMode(Activity activity) {
        StatusBarLightMode(activity, TYPE_ANDROID_M);
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == TYPE_ANDROID_M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
