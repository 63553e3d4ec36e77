/*
 * Stacks text vertically by appending a newline after every character: "ab" becomes "a\nb\n". Null
 * or empty text is ignored, so the previous text stays in place.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!"".equals(text) && text != null && text.length() != 0) {
            int length = text.length();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < length; i++) {
                // Works one UTF-16 char at a time, over the text's string form.
                CharSequence c = text.toString().subSequence(i, i + 1);
                stringBuffer.append(c + "\n");
            }
            super.setText(stringBuffer, type);
        }

    }
}
