/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which is not served here.
 * Replaces com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout: a refresh header
 * showing a spinning ring (the support library's CircularProgressDrawable) in the given colors.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final CircularProgressDrawable progress;

    public ProgressLayout(Context context) {
        super(context);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        ImageView ring = new ImageView(context);
        ring.setImageDrawable(progress);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = size / 4;
        setPadding(0, padding, 0, padding);
        addView(ring, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        // The ring here only spins once the refresh starts, whereas the library's ProgressLayout
        // also grows and turns the ring while the header is pulled down.
        progress.start();
    }

    @Override
    public void onFinish() {
        progress.stop();
    }
}
