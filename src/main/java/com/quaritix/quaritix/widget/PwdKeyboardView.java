/*
 * Builds a 4 by 3 grid of key views in code from the KEYS table, one horizontal row per table row.
 * Each non-empty key gets a click listener that reads the listener field at click time, so a
 * listener set after construction still receives the keys. Delete is told apart from the digits by
 * comparing the key's label with DELETE.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码数字键盘：1-9、0 和删除键，按键通过 OnKeyboardListener 报给输入框。
 */
public class PwdKeyboardView extends LinearLayout {

    private static final String DELETE = "删除";
    /**
     * Rows run top to bottom; the empty string marks the blank cell left of 0.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", DELETE}
    };

    private OnKeyboardListener keyboardListener;

    public PwdKeyboardView(Context context) {
        this(context, null);
    }

    public PwdKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#d9d9d9"));
        // Row height of 52 dp, in pixels.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getResources().getDisplayMetrics());
        for (String[] rowKeys : KEYS) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (String key : rowKeys) {
                // Zero width with weight 1 gives the three keys of a row equal widths.
                row.addView(createKey(context, key), new LayoutParams(0, height, 1));
            }
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The one-pixel gap lets the container background show as a line between rows, since
            // the keys are painted white.
            rowParams.topMargin = 1;
            addView(row, rowParams);
        }
    }

    private TextView createKey(Context context, final String key) {
        TextView keyView = new TextView(context);
        keyView.setGravity(Gravity.CENTER);
        keyView.setText(key);
        keyView.setTextColor(Color.parseColor("#121213"));
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(key) ? 16 : 22);
        // The empty key bottom left only fills the grid.
        if (key.length() == 0) {
            // Same colour as the container, so the blank cell blends in; it returns before any
            // click listener is set.
            keyView.setBackgroundColor(Color.parseColor("#d9d9d9"));
            return keyView;
        }
        keyView.setBackgroundColor(Color.WHITE);
        keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardListener == null) {
                    return;
                }
                if (DELETE.equals(key)) {
                    keyboardListener.onDelete();
                } else {
                    // The digit is passed as its label string, "0" to "9".
                    keyboardListener.onInput(key);
                }
            }
        });
        return keyView;
    }

    /**
     * Takes an OnKeyboardListener, so it overloads View.setOnKeyListener rather than overriding
     * it; the View method with its OnKeyListener stays separate.
     */
    public void setOnKeyListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface OnKeyboardListener {
        void onDelete();

        void onInput(String num);
    }
}
