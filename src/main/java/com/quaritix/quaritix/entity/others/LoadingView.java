/*
 * Builds its cover entirely in code: a white FrameLayout holding a centred ProgressBar and a
 * centred TextView, laid over the whole root. Every public method first checks cover for null. It
 * is null when the root was not a ViewGroup or after onDestroy, and then calls do nothing. doLoad
 * and loadError switch which child is visible and raise the cover above later siblings.
 * loadSuccess only hides the cover, keeping it for reuse.
 */
package com.quaritix.quaritix.entity.others;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面加载状态的遮罩：盖在 rootView 上，加载中显示进度圈，加载失败显示错误信息，
 * 点遮罩重试，加载成功后隐藏。创建时即处于加载中。
 * rootView 应能让子视图叠放（如 FrameLayout、RelativeLayout，Activity 的 DecorView 就是）。
 */
public class LoadingView {

    /**
     * The view the cover was added to, kept so that onDestroy can remove it.
     */
    private ViewGroup container;
    private FrameLayout cover;
    private ProgressBar progressBar;
    private TextView tvError;

    public LoadingView(View rootView) {
        // Over a window's decor view the cover goes into its content frame, below the status bar.
        View content = rootView.findViewById(android.R.id.content);
        // findViewById searches rootView and its descendants, so an Activity's decor view resolves
        // to its content frame; other roots without that id are used as passed.
        if (content instanceof ViewGroup) {
            rootView = content;
        }
        if (!(rootView instanceof ViewGroup)) {
            // All fields stay null, which makes every later call a no-op.
            return;
        }
        container = (ViewGroup) rootView;
        Context context = rootView.getContext();
        cover = new FrameLayout(context);
        cover.setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the page below while the cover is shown.
        cover.setClickable(true);

        progressBar = new ProgressBar(context);
        cover.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tvError = new TextView(context);
        tvError.setGravity(Gravity.CENTER);
        tvError.setTextColor(Color.parseColor("#999999"));
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cover.addView(tvError, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Added last, so it is drawn above the container's existing children.
        container.addView(cover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts in the loading state immediately.
        doLoad();
    }

    /**
     * Shows the loading circle, e.g. again when a retry starts.
     */
    public void doLoad() {
        if (cover == null) {
            return;
        }
        // Drops the retry listener of an earlier error so taps while loading do nothing; the cover
        // stays clickable so it keeps swallowing touches.
        cover.setOnClickListener(null);
        cover.setClickable(true);
        tvError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
        // Moves the cover to the top of the container's child order, above views added after the
        // constructor ran.
        cover.bringToFront();
    }

    public void loadSuccess() {
        if (cover == null) {
            return;
        }
        // Only hidden, not removed, so a later doLoad or loadError can show it again.
        cover.setVisibility(View.GONE);
    }

    /**
     * Shows errorMsg with a hint to tap; a tap anywhere on the cover calls retryListener.
     */
    public void loadError(String errorMsg, View.OnClickListener retryListener) {
        if (cover == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null or empty errorMsg falls back to the default failure text. Either way, the tap
        // hint follows on a second line; for example, "timeout" becomes timeout, a line break,
        // then the hint.
        tvError.setText((TextUtils.isEmpty(errorMsg) ? "加载失败" : errorMsg) + "\n点击重试");
        tvError.setVisibility(View.VISIBLE);
        // Makes the whole cover the retry target; with a null retryListener, taps are still
        // swallowed but trigger nothing.
        cover.setOnClickListener(retryListener);
        cover.setVisibility(View.VISIBLE);
        cover.bringToFront();
    }

    /**
     * Takes the cover off the root view; later calls do nothing.
     */
    public void onDestroy() {
        if (container != null && cover != null) {
            container.removeView(cover);
        }
        // Nulling the fields makes every later call return early and releases the references to
        // the views.
        container = null;
        cover = null;
        progressBar = null;
        tvError = null;
    }
}
