// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// activity.AndroidBug5497Workaround. For a full-screen activity whose window does not resize for
// the soft keyboard (Android issue 5497): on every layout it measures the visible part of the
// window and shrinks the content view to it while the keyboard is up, and restores it after.
package com.vondear.rxtools.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private final View childOfContent;
    private final ViewGroup.LayoutParams childLayoutParams;
    private int usableHeightPrevious;

    /**
     * Call after setContentView.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childLayoutParams = childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom - visible.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int keyboardHeight = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the screen hidden counts as the keyboard being up.
            if (keyboardHeight > usableHeightSansKeyboard / 4) {
                childLayoutParams.height = usableHeightSansKeyboard - keyboardHeight;
            } else {
                childLayoutParams.height = usableHeightSansKeyboard;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
