/*
 * Set as the touch listener of a multi-line EditText inside a scrolling parent, so drags scroll
 * the text first.
 */
package com.quaritix.quaritix.view.input;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 多行输入框放在可滚动容器里时，让输入框自己先滚动内容：
 * 输入框还能上下滚动时，触摸期间不让父容器拦截。
 */
public class ScrollableTouchListener implements View.OnTouchListener {

    private final EditText editText;

    public ScrollableTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 1 checks for more text below and -1 for more above; text that fits leaves the parent
        // free to scroll.
        if (editText.canScrollVertically(1) || editText.canScrollVertically(-1)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Released at the end of the gesture so the parent can intercept the next one.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // The touch still reaches the EditText itself.
        return false;
    }
}
