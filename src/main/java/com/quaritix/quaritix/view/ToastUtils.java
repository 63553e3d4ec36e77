/*
 * Keeps one static Toast: makeText cancels the previous one and builds a new one, which the caller
 * still has to show.
 */
package com.quaritix.quaritix.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个 Toast：连续提示时新文字替换正在显示的文字，而不是排队一个接一个显示。
 */
public class ToastUtils {

    private static Toast toast;

    public static Toast makeText(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context, so the static field holds no activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        return toast;
    }
}
