/*
 * A SwipeRefreshLayout that hands mainly horizontal drags to its children. On down it records the
 * touch point. On each move it compares the horizontal and vertical distances with the touch slop.
 * Once a drag is judged horizontal, intercepted stays true and the rest of the gesture is left
 * uninterrupted. Otherwise the superclass decides whether to start a pull-to-refresh. Down, up and
 * cancel reset the flag.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestedSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX = 0;
    private float downY = 0;
    /**
     * The minimal distance in pixels before the view will be scrolled.
     */
    private int touchSlop;

    /**
     * Whether a horizontal drag has been detected, in which case the touch events are left to the children.
     */
    private boolean intercepted;

    public NestedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NestedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Only the two-argument constructor sets touchSlop. With the one-argument constructor it
        // stays 0, so any horizontal move larger than the vertical one counts.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A new gesture starts undecided.
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a horizontal drag is detected, every later move skips the superclass.
                if(intercepted){
                    //处于横向拖拽，不拦截，交给子View处理
                    return false;
                }
                float moveX = ev.getX();
                float moveY = ev.getY();
                float dx = Math.abs(moveX - downX);
                float dy = Math.abs(moveY - downY);
                //判断是否为横向拖拽
                if(dx > touchSlop && dx > dy){
                    intercepted = true;
                    return false;
                }
                intercepted = false;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
