/*
 * Animates a money amount. setValue cancels any run still going, then runs a ValueAnimator from
 * the last set value to the new one over one second, writing each frame with two decimals.
 */
package com.quaritix.quaritix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 金额文本，设置新值时从当前值滚动到新值，保留两位小数。
 */
public class CountText extends AppCompatTextView {

    private static final long DURATION = 1000;

    /**
     * The target of the latest setValue. It is set before the animation starts, so the next call
     * starts from it even if this run is cut short.
     */
    private double value;
    private ValueAnimator animator;

    public CountText(Context context) {
        super(context);
    }

    public CountText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts up (or down) from the value shown now to the new one, e.g. 0 to 12.5 ends on "12.50".
     */
    public void setValue(double newValue) {
        if (animator != null) {
            // Cancelling also ends the old run, and its end listener writes its own target before
            // value moves on, so the new run starts from the text shown.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat((float) value, (float) newValue);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.format("%.2f", (float) animation.getAnimatedValue()));
            }
        });
        // The frames are floats; the exact double is written once the animation ends.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(String.format("%.2f", value));
            }
        });
        value = newValue;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frames once the view leaves the window; the end listener still writes the
        // final amount.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
