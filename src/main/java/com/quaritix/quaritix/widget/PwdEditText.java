/*
 * An EditText drawn as a row of maxLength boxes, showing one dot per entered character instead of
 * the text. Constructors read the styled attributes and then configure the paints, filter and text
 * listener. onSizeChanged computes boxWidth, which onDraw uses to place dividers and dots. The
 * text listener records the current length for drawDots, forwards events to a PasswordTextWatcher
 * if one is set, and calls OnTextInputListener when the length reaches maxLength.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.quaritix.quaritix.R;

/**
 * 电子密码
 */

public class PwdEditText extends AppCompatEditText {

    //边框类型
    private final int defaultShape = 0;
    /**
     * drawBorder draws a plain rectangle only when shape equals defaultShape. Any other value
     * gives rounded corners.
     */
    private final int roundShape = 1;
    private int shape;

    //默认模式
    private final int defaultMode = 0;

    //密码长度
    private int textLength;
    /**
     * maxLength sets the box count, the input length cap and the completion threshold.
     */
    private final int defaultMaxLength = 6;
    private int maxLength;

    //边框各种属性
    private float cornerRadius;
    /**
     * Field initializers run after the superclass constructor, so getResources is available to
     * dpToPx.
     */
    private final float defaultCornerRadius = dpToPx(6);
    private float strokeWidth;
    private final float defaultStrokeWidth = dpToPx(1);
    private int borderColor;
    private final int defaultBorderColor = Color.parseColor("#d8d8d8");

    //密码圆点属性
    private int dotColor;
    private final int defaultDotColor = Color.BLACK;
    private float dotRadius;
    private final float defaultDotRadius = dpToPx(4);


    //控件属性值
    private int viewWidth;
    private int viewHeight;
    private float padding;

    //其他变量
    private Paint borderPaint,
            dotPaint;
    private PasswordTextWatcher watcher;
    private OnTextInputListener inputListener;

    //盒子的宽度
    private float boxWidth;

    public PwdEditText(Context context) {
        this(context, null);
    }

    /**
     * readAttributes must run before initPaints, because the paints and the length filter use the
     * values it reads.
     */
    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        //画出边框部分
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);

        //控件之间留的空间
        padding = strokeWidth / 2;

        // The hidden cursor and a LengthFilter of maxLength keep textLength at most maxLength, so
        // the dots never exceed the boxes.
        setCursorVisible(false);
        //设置过滤规则，进行过滤
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        //设置背景
        setBackgroundColor(Color.WHITE);
        //设置不可换行，单一布局
        setMaxLines(1);
        //不获得焦点
        setFocusable(false);
        // Called before the listener is added, so clearing the text here triggers no callback.
        setText("");

        //为editText 添加文字改变监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) {
                    watcher.beforeTextChanged2(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged2(s, start, before, count);
                }
                // drawDots reads this on the next draw.
                textLength = s.toString().length();
                // Fires each time the length equals maxLength. Deleting a character and retyping
                // it fires again.
                if (textLength == maxLength && inputListener != null) {
                    inputListener.onInputComplete(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (watcher != null) {
                    watcher.afterTextChanged2(s);
                }
            }
        });

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        // Indexes must match the attribute order declared in the PwdEditText styleable.
        shape = a.getInt(0, defaultShape);
        maxLength = a.getInt(1, defaultMaxLength);
        borderColor = a.getColor(4, defaultBorderColor);
        strokeWidth = a.getDimension(3, defaultStrokeWidth);
        cornerRadius = a.getDimension(2, defaultCornerRadius);
        dotColor = a.getColor(5, Color.BLACK);
        dotRadius = a.getDimension(6, defaultDotRadius);

        a.recycle();
    }


    //---------------------------onDraw Part---------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the characters themselves are never painted; only the
        // border, dividers and dots appear.
        drawBorder(canvas);

        drawDividers(canvas);

        drawDots(canvas);
    }


    private void drawBorder(Canvas canvas) {
        // padding is half the stroke width, so the stroke, centered on the path, stays inside the
        // view. A 2 px stroke gives an inset of 1.
        if (shape == defaultShape) {
            canvas.drawRect(padding, padding, viewWidth - padding, viewHeight - padding, borderPaint);
        } else {
            canvas.drawRoundRect(new RectF(padding, padding, viewWidth - padding, viewHeight - padding),
                    cornerRadius, cornerRadius, borderPaint);
        }
    }

    /**
     * 画中间的分割线
     *
     * @param canvas
     */
    private void drawDividers(Canvas canvas) {
        // Draws maxLength - 1 vertical lines, at padding + boxWidth * i; 6 boxes give 5 lines.
        for (int i = 1; i < maxLength; i++) {
            if (maxLength == 1) {
                break;
            }
            canvas.drawLine(padding + (boxWidth * i), padding, padding + (boxWidth * i), viewHeight - padding, borderPaint);
        }
    }

    /**
     * 画密码的圆点
     *
     * @param canvas
     */
    private void drawDots(Canvas canvas) {
        for (int i = 1; i <= textLength; i++) {
            // Dot i is centered in box i - 1. With padding 1 and boxWidth 50, the dots sit at x =
            // 26, 76 and so on, vertically centered.
            canvas.drawCircle(padding + (boxWidth / 2) + (boxWidth * (i - 1)), viewHeight / 2, dotRadius, dotPaint);
        }
    }


    //--------------------KeyEvent Part-----------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter is reported as unhandled and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    //--------------------------Size Part-----------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;

        //设置小盒子的宽度 = 总宽度减去用来画外边框的宽度然后除以长度
        boxWidth = (viewWidth - strokeWidth) / (float) maxLength;
    }


    //--------------------Public  Method Part--------------------------

    public void setOnTextInputListener(OnTextInputListener inputListener) {
        // May be null. The text listener checks for null before calling it.
        this.inputListener = inputListener;
    }


    //---------------------UnPublic Method Part   ----------------------------

    private float dpToPx(int dp) {
        // Scales dp by the display density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    //---------------------Interface Part-----------------------------
    public interface PasswordTextWatcher {
        /**
         * Called from the internal TextWatcher with the same arguments, only when a watcher is
         * present.
         */
        void beforeTextChanged2(CharSequence s, int start, int count, int after);

        void onTextChanged2(CharSequence s, int start, int before, int count);

        void afterTextChanged2(Editable s);
    }

    public interface OnTextInputListener {
        /**
         * Receives the full text once its length equals maxLength.
         */
        void onInputComplete(String pwd);
    }
}
