/*
 * Draws a ring chart inside the padded area: a full base ring first, then one arc per share on
 * top, each starting where the last ended, and finally the centre text. Size and stroke come from
 * the smaller padded side at every onDraw, so the chart follows any view size. Both setters store
 * the value and invalidate, and onDraw reads the fields directly.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形占比图：每个百分比画成一段圆环，从12点方向顺时针排列，中间写总额文字。
 * 百分比全为0时只画灰色底环。
 */
public class RingChartView extends View {

    private static final int[] COLORS = {
            Color.parseColor("#121213"), Color.parseColor("#c9a063"), Color.parseColor("#9b9b9b")
    };
    private static final int EMPTY_COLOR = Color.parseColor("#eeeeee");

    /**
     * Kept as given, not copied, and read on every draw.
     */
    private float[] percents = new float[0];
    private String centerStr = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public RingChartView(Context context) {
        this(context, null);
    }

    public RingChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#121213"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setCenterStr(String centerStr) {
        this.centerStr = centerStr;
        invalidate();
    }

    /**
     * Shares in percent, e.g. {50, 30, 20}. The n-th share is drawn in the n-th colour.
     */
    public void setPercentList(float[] percents) {
        this.percents = percents;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // Nothing is drawn while the view has no content area.
        if (diameter <= 0) {
            return;
        }
        // Ring thickness is an eighth of the diameter.
        float strokeWidth = diameter / 8;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The stroke is centred on the path, so taking half a stroke off the radius makes the
        // ring's outer edge touch the square. A diameter of 200 gives a stroke of 25 and a radius
        // of 87.5, reaching 100 from the centre.
        float radius = (diameter - strokeWidth) / 2;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(strokeWidth);

        ringPaint.setColor(EMPTY_COLOR);
        // The base ring shows through wherever the shares total less than 100 percent.
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        // drawArc measures from three o'clock, clockwise, so -90 starts at twelve.
        float startAngle = -90;
        for (int i = 0; i < percents.length; i++) {
            // For example, 30 percent sweeps 108 degrees.
            float sweep = percents[i] / 100f * 360f;
            // Zero or negative shares are skipped and do not move the start angle. They still use
            // up a colour index, so later shares keep their colours.
            if (sweep <= 0) {
                continue;
            }
            // The colours repeat from the first after the third share.
            ringPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(ringRect, startAngle, sweep, false, ringPaint);
            startAngle += sweep;
        }

        if (!TextUtils.isEmpty(centerStr)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down to centre the glyphs; an ascent of -14 and a descent of 4 put it 5 px below cy.
            canvas.drawText(centerStr, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
