/*
 * Reports soft-keyboard show and hide events for an activity by watching the visible height of its
 * window on every global layout pass. The first pass records a baseline height. After that, a drop
 * of more than 200 pixels counts as shown and a rise of more than 200 counts as hidden. Each event
 * reports the size of the change and resets the baseline.
 */
package com.quaritix.quaritix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听虚拟键盘弹出隐藏
 */

public class KeyboardListener {

    public interface KeyboardCallback{
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }
    private View rootView;
    int lastHeight;
    private KeyboardCallback listener;
    /**
     * 添加键盘监控
     */
    public static void attach(Activity activity, KeyboardCallback listener) {
        // The constructor registers the layout listener before the callback is set. Any pass
        // before then can only update the baseline.
        new KeyboardListener(activity).setCallback(listener);
    }

    public KeyboardListener(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                System.out.println(""+height);
                // lastHeight 0 means no baseline yet, so the first pass only stores the height.
                if (lastHeight == 0) {
                    lastHeight = height;
                    return;
                }
                if (lastHeight != height) {
                    int total = lastHeight - height;
                    // Example: going from 1800 to 1000 gives 800, reports shown(800) and makes
                    // 1000 the new baseline. A change of 200 or less is ignored without moving the
                    // baseline, so small steps are measured against the old height.
                    if (total > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(total);
                        }
                        lastHeight = height;
                    } else if ((height - lastHeight) > 200) {
                        if (listener != null) {
                            listener.onKeyboardHidden(height - lastHeight);
                        }
                        lastHeight = height;
                    }
                }
            }
        });
    }

    private void setCallback(KeyboardCallback listener) {
        this.listener = listener;
    }
}
