/*
 * Builds a title bar from a fixed layout, optionally fills its view stub with a layout given in
 * XML, and on devices with a display cutout pads its top so the content clears the cutout. The
 * cutout work is posted to the activity's decor view, so it runs after the constructor returns and
 * only when the view was created with an Activity context.
 */
package com.quaritix.quaritix.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.utils.UiUtils;

import java.util.List;

public class FitNotchtopBar extends LinearLayout {

    private ViewStub mNotchStub;

    /**
     * 视图构造函数
     */
    public FitNotchtopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.titlebar_view, this);
        //保存xml中设置的属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FitNotchtopBar);
        // Index 0 of the styleable holds the layout reference; -1 means it is absent, and the stub
        // is then left uninflated.
        int viewId = ta.getResourceId(0, -1);
        ta.recycle();

        if (viewId != -1) {
            //在view stub中设置底下部分的布局layout
            mNotchStub = (ViewStub) findViewById(R.id.view_stub);
            mNotchStub.setLayoutResource(viewId);
            mNotchStub.inflate();
        }

        //适配刘海
        applyNotchPadding(context);
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void applyNotchPadding(Context context) {
        // Below API 28 there is no DisplayCutout, and a non-Activity context gives no window to
        // inspect, so in both cases the padding stays untouched.
        if (Build.VERSION.SDK_INT >= 28 && context instanceof Activity) {
           final Activity activity = (Activity) context;

            // 设置刘海区域显示内容
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    // 没有刘海的设备不需要适配
                    if (displayCutout == null) {
                        return;
                    }
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // Padding is the top safe inset minus 24dp, floored at zero: an inset of 100px
                    // with 24dp at 72px gives 28px, while an inset of 60px gives 0. setPadding
                    // also zeroes the left, right and bottom padding.
                    if (rects != null && rects.size() >= 0) {

                        //计算刘海的高度：刘海安全区顶部高度减去24dp
                        int heightStatus = Math.max(0, displayCutout.getSafeInsetTop() - UiUtils.dpToPx(context, 24f));
                        //将高度应用在要自适应刘海的地方
                        setPadding(0, heightStatus, 0, 0);

                        // 允许内容延伸至刘海区域
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                      activity.getWindow().setAttributes(lp);
                    }
                }
            });
        }
    }

}
