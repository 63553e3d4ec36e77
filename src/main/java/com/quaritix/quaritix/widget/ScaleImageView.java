/*
 * Measures an image view at the full size of its width spec, with a height taken from a
 * width-to-height ratio. setInitSize stores a ratio and asks for a new layout; onMeasure prefers
 * that ratio and falls back to the drawable's intrinsic size.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 宽度跟随父布局、高度按图片宽高比算出的图片（瀑布流封面）。
 * 图片未加载时用 setInitSize 给的尺寸定比例，这样加载前后格子高度不跳动。
 */
public class ScaleImageView extends AppCompatImageView {

    private int initWidth;
    private int initHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size of the picture to come, e.g. 800 x 600 makes a 300 px wide view 225 px high.
     */
    public void setInitSize(int initWidth, int initHeight) {
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the spec is read; its mode and the height spec play no part when a
        // ratio is known.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The given size wins over the drawable whenever both of its values are positive.
        int ratioWidth = initWidth;
        int ratioHeight = initHeight;
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                ratioWidth = drawable.getIntrinsicWidth();
                ratioHeight = drawable.getIntrinsicHeight();
            }
        }
        if (width > 0 && ratioWidth > 0 && ratioHeight > 0) {
            // The product is taken in long, so a large width times height cannot overflow int; a
            // width of 1080 at a ratio of 3 by 4 gives 1440.
            setMeasuredDimension(width, (int) ((long) width * ratioHeight / ratioWidth));
        } else {
            // With no width or no usable ratio, for example a drawable without an intrinsic size,
            // the standard ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
