// Stand-in for bm-x PhotoView (com.bm.library.PhotoView), which is not served here. An ImageView that,
// once enable() was called, zooms by plain view scaling: pinch to scale (1x to 3x around the fingers),
// double tap to switch between 1x and 2x; taps still reach the click listener. animaFrom/animaTo
// move and scale the view from or to the place another PhotoView's getInfo() recorded.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final long ANIMA_DURATION = 300;

    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns zooming by touch on.
     */
    public void enable() {
        if (zoomEnabled) {
            return;
        }
        zoomEnabled = true;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScaleX() > 1f ? 1f : 2f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                animate().scaleX(scale).scaleY(scale).setDuration(ANIMA_DURATION).start();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            // A pinch is no tap: keep it from the click listener.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Where this view is on the screen now.
     */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Info(location[0], location[1], getWidth(), getHeight());
    }

    /**
     * Shows the view growing from the place in info to its own.
     */
    public void animaFrom(Info info) {
        resetZoom();
        if (!placeAt(info)) {
            return;
        }
        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(ANIMA_DURATION).start();
    }

    /**
     * Shows the view shrinking to the place in info, then runs completeCallback and puts the view
     * back in its own place.
     */
    public void animaTo(Info info, final Runnable completeCallback) {
        resetZoom();
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (getWidth() == 0 || getHeight() == 0 || info.width == 0 || info.height == 0) {
            completeCallback.run();
            return;
        }
        setPivotX(0);
        setPivotY(0);
        animate().translationX(info.left - location[0]).translationY(info.top - location[1])
                .scaleX((float) info.width / getWidth()).scaleY((float) info.height / getHeight())
                .setDuration(ANIMA_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        completeCallback.run();
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1f);
                        setScaleY(1f);
                    }
                }).start();
    }

    private void resetZoom() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
    }

    /**
     * Moves and scales the view onto the place in info; false when either size is not known yet.
     */
    private boolean placeAt(Info info) {
        if (getWidth() == 0 || getHeight() == 0 || info.width == 0 || info.height == 0) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        setPivotX(0);
        setPivotY(0);
        setTranslationX(info.left - location[0]);
        setTranslationY(info.top - location[1]);
        setScaleX((float) info.width / getWidth());
        setScaleY((float) info.height / getHeight());
        return true;
    }
}
