/*
 * Only forwards the three standard view constructors to VerticalTextView, so all drawing and
 * measuring come from that class.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖排文字（海报上的名字和简介）。竖排的做法就是 VerticalTextView 的：每个字占一行。
 */
public class PlumbTextView extends VerticalTextView {

    public PlumbTextView(Context context) {
        super(context);
    }

    public PlumbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlumbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
