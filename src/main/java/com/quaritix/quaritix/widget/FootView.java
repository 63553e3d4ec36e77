/*
 * Bottom view for a pull-to-load list that draws three dots side by side in the middle of its
 * area. startAnim creates one endless linear animator whose value, stored in phase, drives onDraw.
 * onDraw scales each dot a third of a period behind the dot before it. The animator field doubles
 * as the running flag: the colour setters, onDraw and startAnim all test it for null. onFinish and
 * detaching both go through stopAnim, which cancels and drops the animator and puts the dots back
 * at full size in the resting colour.
 */
package com.quaritix.quaritix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 加载更多时 TwinklingRefreshLayout 底部显示的视图：三个小圆点。静止时为 normalColor，
 * 加载中换成 animatingColor 并依次缩放跳动，加载结束后停下。
 */
public class FootView extends View implements IBottomView {

    /**
     * Length of one pulse cycle in milliseconds.
     */
    private static final long PERIOD = 750;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.GRAY;
    private int animatingColor = Color.GRAY;
    private final float radius;
    private final float spacing;
    private ValueAnimator animator;
    /**
     * Position in the pulse period, 0 to 1; each ball runs a third of a period behind the one
     * before it.
     */
    private float phase;

    public FootView(Context context) {
        this(context, null);
    }

    public FootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dot radius of 4 dp in pixels. Centres sit three radii apart, which leaves a gap of
        // one radius between dots.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        spacing = radius * 3;
        paint.setColor(normalColor);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // While animating, the paint holds the animating colour, so the new resting colour is only
        // stored here and is applied when stopAnim runs.
        if (animator == null) {
            paint.setColor(normalColor);
            invalidate();
        }
    }

    public void setAnimatingColor(int animatingColor) {
        this.animatingColor = animatingColor;
        if (animator != null) {
            paint.setColor(animatingColor);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 dp of height, which resolveSize cuts down when the parent's spec is smaller;
        // the width takes the parent's size.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (animator != null) {
                // Adding 1 before the modulo keeps t between 0 and 1, because Java's % keeps a
                // negative sign. At phase 0.5, dot 0 has t 0.5 and scale 0.3, while dots 1 and 2
                // have t of about 0.17 and 0.83 and both scale to about 0.77.
                float t = (phase + 1f - i / 3f) % 1f;
                // Shrinks to 0.3 halfway through its period and grows back.
                scale = 0.3f + 0.7f * Math.abs(1f - 2f * t);
            }
            // i - 1 places the dots at -1, 0 and +1 spacing around the centre.
            canvas.drawCircle(cx + (i - 1) * spacing, cy, radius * scale, paint);
        }
    }

    private void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that onDraw draws full-size dots and the next startAnim builds a fresh
            // animator.
            animator = null;
        }
        paint.setColor(normalColor);
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        // A second call while running is ignored, so there is never more than one animator.
        if (animator != null) {
            return;
        }
        paint.setColor(animatingColor);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PERIOD);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onFinish() {
        stopAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates a view that has left the window.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
