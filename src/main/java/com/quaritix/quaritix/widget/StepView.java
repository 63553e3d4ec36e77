/*
 * Builds a vertical timeline where each item in the data list becomes one horizontal row: a drawn
 * indicator column on the left and two stacked text views on the right. The bind listener fills
 * the text views for each row. Both setters throw away every row and build them all again, so the
 * list and listener used are always the latest ones, whichever was set last. The first row gets a
 * larger dot and a darker description. Each indicator draws connector segments above and below its
 * dot, except above the first dot and below the last one, so the segments of neighbouring rows
 * join into one line.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 竖向时间轴（物流轨迹）：每条数据一行，左边是圆点和连线，右边是描述和时间两行文字。
 * 第一行的圆点是黑色，其余是灰色。文字内容由 BindViewListener 按每条数据填写。
 */
public class StepView extends LinearLayout {

    /**
     * Used for the first row's description text and for the first row's dot.
     */
    private static final int ACTIVE_COLOR = Color.parseColor("#121213");
    /**
     * Used for the description text of every row after the first, and for all time texts.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    /**
     * Used for the connector segments and for every dot after the first.
     */
    private static final int LINE_COLOR = Color.parseColor("#d9d9d9");

    /**
     * The field keeps the caller's own list reference, so later changes to that list show only
     * after the next call to setDatas or setBindViewListener. Items reach the listener untyped, as
     * Object.
     */
    private List<?> datas;
    private BindViewListener bindViewListener;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds at once. A null list leaves the view with no rows.
     */
    public void setDatas(List<?> datas) {
        this.datas = datas;
        buildRows();
    }

    /**
     * The rows are built again with this listener, so it may be set before or after setDatas.
     */
    public void setBindViewListener(BindViewListener bindViewListener) {
        this.bindViewListener = bindViewListener;
        buildRows();
    }

    /**
     * The int cast truncates. For example, at density 1.5, dp(9) is 13.5 and becomes 13 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Removing all children first means repeated rebuilds never stack duplicate rows. Without a
     * listener the rows are still built, but their texts stay empty.
     */
    private void buildRows() {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            boolean first = i == 0;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            // With a single item, first and last are both true, so the indicator draws only the
            // dot and no connector.
            StepIndicator indicator = new StepIndicator(getContext(), first, i == datas.size() - 1);
            // The indicator fills the row's height, so its lower connector reaches the row's
            // bottom edge, where the next row's upper connector begins. The line sits 12dp from
            // the left, the middle of the 24dp column.
            row.addView(indicator, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT));

            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            // The 16dp bottom padding spaces the rows apart. Because the indicator matches the row
            // height, the connector also runs through this gap.
            texts.setPadding(dp(8), 0, 0, dp(16));
            TextView tvStepDesc = new TextView(getContext());
            tvStepDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvStepDesc.setTextColor(first ? ACTIVE_COLOR : NORMAL_COLOR);
            TextView tvStepTime = new TextView(getContext());
            tvStepTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvStepTime.setTextColor(NORMAL_COLOR);
            tvStepTime.setPadding(0, dp(4), 0, 0);
            texts.addView(tvStepDesc);
            texts.addView(tvStepTime);
            // Zero width with weight 1 gives the texts all the width left after the 24dp
            // indicator.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            // The listener fills the freshly made views once per item, in list order, before the
            // row is attached.
            if (bindViewListener != null) {
                bindViewListener.onBindView(tvStepDesc, tvStepTime, datas.get(i));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface BindViewListener {
        void onBindView(TextView tvStepDesc, TextView tvStepTime, Object item);
    }

    /**
     * The dot sits level with the first text line; the line joins it to the rows above and below.
     */
    private class StepIndicator extends View {
        private final boolean first;
        private final boolean last;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StepIndicator(Context context, boolean first, boolean last) {
            super(context);
            this.first = first;
            this.last = last;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The dot's centre is fixed 9dp below the row's top, whatever the row's height.
            float cx = getWidth() / 2f;
            float cy = dp(9);
            // The first dot has a 5dp radius; all others have 4dp.
            float radius = first ? dp(5) : dp(4);
            paint.setColor(LINE_COLOR);
            paint.setStrokeWidth(dp(1));
            // The segment from the row's top down to the dot is skipped on the first row, so the
            // line starts at the first dot. The segment below is skipped on the last row, so the
            // line ends at the last dot.
            if (!first) {
                canvas.drawLine(cx, 0, cx, cy, paint);
            }
            if (!last) {
                canvas.drawLine(cx, cy, cx, getHeight(), paint);
            }
            // The dot is drawn after the lines, so it covers their ends at the centre.
            paint.setColor(first ? ACTIVE_COLOR : LINE_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
