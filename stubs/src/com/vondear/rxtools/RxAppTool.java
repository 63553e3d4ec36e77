// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxAppTool.
// Reads the app's version code and version name from the PackageManager.
package com.vondear.rxtools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class RxAppTool {

    /**
     * Returns -1 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * Returns null when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
