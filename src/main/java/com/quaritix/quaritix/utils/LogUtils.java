package com.quaritix.quaritix.utils;

import android.util.Log;

/**
 * Debug log lines; a null message is logged as "null".
 */
public class LogUtils {

    private static final String TAG = "quaritix";

    public static void logTaggedMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
