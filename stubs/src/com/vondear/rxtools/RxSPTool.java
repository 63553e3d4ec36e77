// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxSPTool.
// Stores and reads values in the app's SharedPreferences file "rxtools". Missing keys read as
// "" (getString), -1 (getInt) and false (getBoolean).
package com.vondear.rxtools;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {

    private static final String FILE_NAME = "rxtools";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, -1);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
