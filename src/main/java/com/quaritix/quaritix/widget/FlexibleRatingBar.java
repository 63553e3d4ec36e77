/*
 * A RatingBar subclass that adds nothing: all three constructors pass straight to
 * AppCompatRatingBar, so it behaves exactly like that widget, XML attributes included.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * 星级评分条。评分的设置、读取和变化监听都用 RatingBar 自己的。
 */
public class FlexibleRatingBar extends AppCompatRatingBar {

    public FlexibleRatingBar(Context context) {
        super(context);
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
