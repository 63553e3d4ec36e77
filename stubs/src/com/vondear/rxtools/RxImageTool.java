// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxImageTool.
// Converts dp and px with the display density of the context kept by RxTool.init.
package com.vondear.rxtools;

public class RxImageTool {

    public static int dp2px(float dpValue) {
        float density = RxTool.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        float density = RxTool.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
