/*
 * A ViewPager whose onInterceptTouchEvent always returns false, so it never takes a gesture away
 * from its children. It only sees touches through onTouchEvent that no child consumed.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestViewPager extends ViewPager {


    public NestViewPager(Context context) {
        super(context);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //在ViewGroup下面的所有View都被点击的时候
    //如果想要处理自己的点击事件就要 重写onInterceptTouchEvent方法
    //吧拦截点击事件设置为false，让点击事件能够 传递下去
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
