// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxNetTool.
// Reads the state of the active network from Android's ConnectivityManager.
package com.vondear.rxtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RxNetTool {

    /**
     * True when there is an active network that is available.
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
