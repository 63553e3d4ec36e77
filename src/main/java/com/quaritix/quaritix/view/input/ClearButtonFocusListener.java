/*
 * Ties a clear button's visibility to the focus of the field this listener is set on.
 */
package com.quaritix.quaritix.view.input;

import android.view.View;
import android.widget.ImageView;

/**
 * 输入框获得焦点时显示清除按钮，失去焦点时隐藏。
 */
public class ClearButtonFocusListener implements View.OnFocusChangeListener {

    private final ImageView clearButton;

    public ClearButtonFocusListener(ImageView clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // GONE rather than INVISIBLE, so the hidden button takes no room.
        clearButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
