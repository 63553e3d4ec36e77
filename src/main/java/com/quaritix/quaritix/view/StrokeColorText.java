/*
 * Draws a rounded rectangle, outlined or filled, inset 3px from the view's edges, with a single
 * line of text centered over it. Colors, radius, text, text size, fill and stroke width come from
 * XML attributes read by index in the constructor, and each setter asks for both a redraw and a
 * new layout so a wrap-content width follows the text.
 */
package com.quaritix.quaritix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.utils.UiUtils;

public class StrokeColorText extends View {

    private int backColor;
    /**
     * The constructor overwrites this with the text attribute, which is null when that attribute
     * is absent; drawing and measuring then put a blank in its place.
     */
    private String text = "青琳";
    private float textSize;
    private Paint textPaint;
    private int textColor;
    private boolean filled;
    private int strokePadding = 3;
    private int strokeWidth = 2;
    private float radius;

    public StrokeColorText(Context context) {
        this(context, null);
    }

    public StrokeColorText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeColorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeColorText);
        backColor = array.getColor(1, getResources().getColor(R.color.colorPrimary));
        // Text color defaults to the background color, so without that attribute the text matches
        // the border.
        textColor = array.getColor(2, backColor);
        text = array.getString(4);
        filled = array.getBoolean(5, false);
        textSize = array.getDimension(3, UiUtils.dpToPx(getContext(), 16f));
        radius = array.getDimension(0, 6f);
        // Read as an integer and used as the stroke width in pixels.
        strokeWidth = array.getInt(6, 2);
        array.recycle();
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
    }

    private void drawCenteredText(Canvas canvas) {
        if (TextUtils.isEmpty(text)) text = "";
        Paint.FontMetrics fms = textPaint.getFontMetrics();
        float textHeight = fms.bottom - fms.top;

        // Places the baseline so the font's top-to-bottom box is vertically centered: with height
        // 100, top -40 and bottom 10, the box is 50 tall and the baseline is 100-25-10=65, so the
        // box spans 25 to 75.
        float baseY = getMeasuredHeight() - (getMeasuredHeight() - textHeight) / 2 - fms.bottom;

        float textWidth = textPaint.measureText(text);
        //横向居中的横坐标 x
        float baseX = (getMeasuredWidth() - textWidth) / 2;

        canvas.drawText(text, baseX, baseY, textPaint);
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(backColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        if (filled) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        // Half the stroke falls outside the rectangle, so this inset keeps strokes up to 6px wide
        // inside the view.
        RectF rectF = new RectF(strokePadding + 0, strokePadding + 0, getMeasuredWidth() - strokePadding, getMeasuredHeight() - strokePadding);
        //绘制圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        drawCenteredText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        // Only wrap-content or unspecified widths are recomputed: the text width, raised to the
        // minimum width, plus left and right padding; an exact width keeps the value from super.
        if (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.UNSPECIFIED) {
            if (text == null || TextUtils.isEmpty(text)) text = "  ";
            float mTextwidth = textPaint.measureText(text);
            mTextwidth = mTextwidth < getMinimumWidth() ? getMinimumWidth() : mTextwidth;
            setMeasuredDimension((int) (mTextwidth + getPaddingLeft() + getPaddingRight()), heightMeasureSpec);
        }
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
        requestLayout();//不保证view位置改变,需要强制刷新
    }

    /**
     * Sets both the border and the text color, unlike setBackColor and setTextColor, which each
     * change only one.
     */
    public void setColor(int color) {
        this.backColor = color;
        textPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
        requestLayout();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
        requestLayout();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        requestLayout();
    }
}
