/*
 * Draws a bitmap over the layout's children under a single Matrix and lets the user drag it, or
 * rotate and scale it with a corner handle, copying each change onto two child views found by id.
 * setWaterMark builds the source corner and center points and the starting matrix, and turns on
 * focus, which enables touch handling. dispatchDraw maps those points through the matrix on every
 * frame, and the hit tests and gestures read the mapped copies, so they follow the last drawn
 * state. Gesture state lives in the rotating, translating and deletePressed flags plus the last
 * touch point, and is cleared on release or cancel.
 */
package com.quaritix.quaritix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.utils.UiUtils;

/**
 * Implement drag control ，zoom control,rotate control
 */
public class ImagePrintLayout extends RelativeLayout {
    //原图像的顶点和中心点
    private float[] sourcePoints;
    //转换后的顶点和中心点
    private float[] mappedPoints;
    /**
     * Unmapped bitmap bounds, their matrix-mapped copy used to start a drag, and the view area the
     * dragged center must stay inside, which is created on the first handled touch.
     */
    private RectF sourceBounds;
    private RectF mappedBounds;
    private RectF touchBounds;

    /**
     * Rotation, scale and translation are all post-concatenated onto this one matrix, so each new
     * step applies in screen space after the earlier ones.
     */
    private Matrix transformMatrix;
    private Paint strokePaint;
    private Paint handlePaint;

    //各种切换动作
    private boolean rotating;

    /**
     * Running rotation in degrees, given to the two child views instead of being read back from
     * the matrix.
     */
    private float rotationAngle;
    private float lastTouchX;
    private float lastTouchY;
    private Bitmap waterMark;
    private Bitmap rotateHandleBitmap;
    private Bitmap deleteHandleBitmap;

    private float rotateHandleWidth;
    private float rotateHandleHeight;

    private float deleteHandleWidth;
    private float deleteHandleHeight;

    private boolean showFlag = true;
    private boolean showDrawController = true;
    private boolean moved;
    /**
     * currentScale keeps the bitmap's scale between 0.2 and 3.2 and is reset by setWaterMark;
     * accumulatedScale, declared further down, is the value the two child views receive.
     */
    private float currentScale = 1;
    private boolean translating;
    private Bitmap unusedBitmap;
    /**
     * Offsets given to the child views through setX/setY; setTransX and setTransY set the starting
     * values that drags add to.
     */
    private float transX;
    private float transY;
    private View borderView;
    private View bgColorView;

    /**
     * @return 位图
     */
    public Bitmap getmBitmap() {
        // Null before setWaterMark and after detachment, which recycles the bitmap and drops it.
        return waterMark;
    }

    public ImagePrintLayout(Context context) {
        this(context, null);
    }

    public ImagePrintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePrintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaintsAndBitmaps();
    }

    /**
     * 计算移动的角度
     */
    private float angleDelta(MotionEvent event) {
        //上次触点的角度
        float startAngle = angleToCenter(lastTouchX, lastTouchY);
        //当前移动角度
        float endAngle = angleToCenter(event.getX(), event.getY());
        // Both angles come from atan2 in the range -180 to 180, so crossing the left side of the
        // center jumps by nearly 360: 179 then -179 gives -358, which as a rotation equals +2
        // degrees.
        return (endAngle - startAngle);
    }


    /**
     * 初始化画笔
     * 图片设置
     */
    private void initPaintsAndBitmaps() {
        setWillNotDraw(false);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4f);
        strokePaint.setColor(Color.WHITE);

        handlePaint = new Paint(strokePaint);
        handlePaint.setColor(Color.parseColor("#B2ffffff"));
        handlePaint.setShadowLayer(UiUtils.dpToPx(getContext(), 2f), 0, 0, Color.parseColor("#33000000"));
//旋转控制图标加载
        rotateHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_rotate);
        rotateHandleWidth = UiUtils.dpToPx(getContext(), 36f);
        rotateHandleHeight = UiUtils.dpToPx(getContext(), 36f);
        // The icon is resampled to exactly the 36dp handle size, so drawing it from its top-left
        // corner matches the hit box.
        Matrix temp = new Matrix();
        temp.postScale(rotateHandleWidth / rotateHandleBitmap.getWidth(), rotateHandleHeight / rotateHandleBitmap.getHeight());
        rotateHandleBitmap = Bitmap.createBitmap(rotateHandleBitmap, 0, 0, rotateHandleBitmap.getWidth(), rotateHandleBitmap.getHeight(), temp, true);

        //删除图标加载
        deleteHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        deleteHandleWidth = deleteHandleBitmap.getWidth();
        deleteHandleHeight = deleteHandleBitmap.getHeight();


    }

    private boolean isInRotateHandle(float x, float y) {
        // Indices 4 and 5 hold the mapped bottom-right corner (w, h), where the rotate handle is
        // centered.
        float centerX = mappedPoints[4];
        float centerY = mappedPoints[5];

        RectF handleRect = new RectF(centerX - rotateHandleWidth / 2, centerY - rotateHandleHeight / 2, centerX
                + rotateHandleWidth / 2, centerY + rotateHandleHeight / 2);
        return handleRect.contains(x, y);
    }

    private boolean deletePressed = false;

    private boolean isInDeleteHandle(float x, float y) {
        // The delete hit box is centered on the mapped top-left corner, indices 0 and 1, using the
        // icon's decoded pixel size.
        float centerX = mappedPoints[0];
        float centerY = mappedPoints[1];
        RectF handleRect = new RectF(centerX - deleteHandleWidth / 2, centerY - deleteHandleHeight / 2, centerX
                + deleteHandleWidth / 2, centerY + deleteHandleHeight / 2);
        return handleRect.contains(x, y);
    }

    /**
     * 平移后的中心点是否仍在视图范围内
     */
    private boolean isInsideImage(float x, float y) {
        // Only the center is tested after adding the drag delta, so the bitmap's edges can still
        // pass the view border.
        float centerX = mappedPoints[8];
        float centerY = mappedPoints[9];
        float dragX = centerX + x;
        float dragY = centerY + y;
        if (touchBounds.contains(dragX, dragY)) {
            return true;
        }
        return false;
    }


    private float distanceToCenter(float x, float y) {
        float dx = x - mappedPoints[8];
        float dy = y - mappedPoints[9];

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float angleToCenter(float x, float y) {
        float dx = x - mappedPoints[8];
        float dy = y - mappedPoints[9];
        double result = Math.atan2(dy, dx);
        return (float) Math.toDegrees(result);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (waterMark != null && transformMatrix != null) {
            // Refreshing the mapped points here keeps the hit tests and angle math in step with
            // the matrix; before the first draw after setWaterMark they are all zero.
            transformMatrix.mapPoints(mappedPoints, sourcePoints);
            transformMatrix.mapRect(mappedBounds, sourceBounds);
            canvas.drawBitmap(waterMark, transformMatrix, strokePaint);
            if (showDrawController && isFocusable() && showFlag) {
                canvas.drawBitmap(rotateHandleBitmap, mappedPoints[4] - rotateHandleWidth / 2,
                        mappedPoints[5] - rotateHandleHeight / 2, handlePaint);
            }
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Focus gates both touch handling and handle drawing, so each change posts a redraw.
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the view is not focusable, touches reach the children normally; once it is, every
        // event is consumed here.
        if (!isFocusable()) {
            return super.dispatchTouchEvent(event);
        }

        // Taken once from the measured size at the first handled touch, so a later size change
        // does not update it.
        if (touchBounds == null) {
            touchBounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit tests run in order: rotate handle, then delete handle, then the bitmap's
                // mapped bounds; a press outside all three starts no gesture.
                if (isInRotateHandle(x, y)) {
                    rotating = true;
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (isInDeleteHandle(x, y)) {
                    deletePressed = true;
                } else {
                    if (mappedBounds.contains(x, y)) {
                        lastTouchX = x;
                        lastTouchY = y;
                        translating = true;
                    }

                }
                break;

            case MotionEvent.ACTION_MOVE:
                moved = true;
                if (rotating) {
                    // angleDelta is called twice and gives the same value both times, since
                    // mappedPoints only change in dispatchDraw.
                    transformMatrix.postRotate(angleDelta(event), mappedPoints[8], mappedPoints[9]);
                    rotationAngle += angleDelta(event);
                    borderView.setRotation(rotationAngle);
                    bgColorView.setRotation(rotationAngle);

                    // Scale is the finger's distance from the center over the top-left corner's
                    // distance, which by symmetry equals the handle corner's: with the corner at
                    // 100px and the finger at 150px, scale is 1.5, and from currentScale 1 that is
                    // applied since 1.5 lies within 0.2 to 3.2.
                    float currentLen = distanceToCenter(mappedPoints[0], mappedPoints[1]);
                    float lastLen = distanceToCenter(event.getX(), event.getY());

                    if (Math.sqrt((currentLen - lastLen) * (currentLen - lastLen)) > 0.0) {
                        float scale = lastLen / currentLen;

                        if (currentScale * scale >= 0.2f && currentScale * scale <= 3.2f) {
                            transformMatrix.postScale(scale, scale, mappedPoints[8],
                                    mappedPoints[9]);
                            accumulatedScale *= scale;
                            borderView.setScaleX(accumulatedScale);
                            borderView.setScaleY(accumulatedScale);
                            bgColorView.setScaleX(accumulatedScale);
                            bgColorView.setScaleY(accumulatedScale);
                            currentScale *= scale;
                        }
                    }
                    invalidate();
                    // The last point advances on every move, so each step rotates only by the
                    // angle made since the previous event.
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (translating) {

                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    rotating = false;
                    // Moves of 2px or less are ignored without advancing the last point, so they
                    // add up: moving 1px and then a further 1.5px to the right gives dx 1,
                    // skipped, then dx 2.5, applied.
                    if (Math.sqrt(dx * dx + dy * dy) > 2) {
                        // If the center would leave touchBounds, the step is dropped and the last
                        // point kept, so the bitmap stops at the border.
                        if (isInsideImage(dx, dy)) {
                            transformMatrix.postTranslate(dx, dy);
                            transX += dx;
                            transY += dy;
                            borderView.setX(transX);
                            borderView.setY(transY);
                            bgColorView.setX(transX);
                            bgColorView.setY(transY);
                            postInvalidate();
                            lastTouchX = x;
                            lastTouchY = y;
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // A press and release with no move in between toggles the handle's visibility.
                if (!moved) {
                    setShow();
                }
                moved = false;
                // A release on the delete handle after pressing it returns here; any other release
                // falls through into the cancel branch, which clears the gesture state.
                if (isInDeleteHandle(x, y) && deletePressed) {
                    return true;
                }
                // 继续执行状态重置
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                rotating = false;
                translating = false;
                deletePressed = false;

                break;
        }
        return true;
    }


    /**
     * 回收不使用的图片资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap passed to setWaterMark is recycled too, so callers must not use it after the
        // view is detached.
        if (unusedBitmap != null && !unusedBitmap.isRecycled()) {
            unusedBitmap.recycle();
            unusedBitmap = null;
        }
        if (rotateHandleBitmap != null && !rotateHandleBitmap.isRecycled()) {
            rotateHandleBitmap.recycle();
            rotateHandleBitmap = null;
        }
        if (deleteHandleBitmap != null && !deleteHandleBitmap.isRecycled()) {
            deleteHandleBitmap.recycle();
            deleteHandleBitmap = null;
        }
        if (waterMark != null && !waterMark.isRecycled()) {
            waterMark.recycle();
            waterMark = null;
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both child views are looked up on each measure; the move handling calls them directly,
        // so the layout must contain both ids.
        bgColorView = findViewById(R.id.bg_color_view);
        borderView = findViewById(R.id.border_image);
    }


    /**
     * 切换控制图标的显示状态，然后刷新
     */
    public void setShow() {
        showFlag = !showFlag;
        postInvalidate();
    }

    public void setShow(boolean showFlag) {
        this.showFlag = showFlag;
        postInvalidate();
    }


    /**
     * Takes effect on the next redraw, since unlike setShow it posts none itself.
     */
    public void setShowDrawController(boolean showDrawController) {
        this.showDrawController = showDrawController;
    }

    /**
     * X偏移量
     *
     * @param transX
     */
    public void setTransX(float transX) {
        this.transX = transX;
    }

    /**
     * Y偏移量
     *
     * @param transY
     */
    public void setTransY(float transY) {
        this.transY = transY;
    }

    private float accumulatedScale = 1;


    public void setWaterMark(Bitmap bitmap, boolean isLandSpace) {
        this.waterMark = bitmap;
        currentScale = 1;
        setFocusable(true);
        try {
            float w = waterMark.getWidth();
            float h = waterMark.getHeight();
            // Points are stored as x,y pairs: top-left, top-right, bottom-right, bottom-left, then
            // the center at indices 8 and 9.
            sourcePoints = new float[]{0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
            sourceBounds = new RectF(0, 0, w, h);
            mappedPoints = new float[10];
            mappedBounds = new RectF();
            transformMatrix = new Matrix();
            // Centered horizontally on the real screen width; vertically it is centered on the
            // screen height in landscape, or in portrait on an area width*4/3 tall. With width
            // 1080 and a 200x100 bitmap: x is 540-100=440, and portrait y is 1440/2-50=670.
            float postwidth = UiUtils.getRealScreenSize(getContext()).x / 2f - waterMark.getWidth() / 2f;
            float postheight;
            if (isLandSpace) {
                //横式时海报的高度
                postheight = UiUtils.getRealScreenSize(getContext()).y / 2f - waterMark.getHeight() / 2f;
            } else {
                //竖式时海报的高度
                postheight = (int) (UiUtils.getRealScreenSize(getContext()).x / 3f * 4) / 2f - waterMark.getHeight() / 2f;
            }
            transformMatrix.postTranslate(postwidth, postheight);
        } catch (Exception e) {
            // A null bitmap throws at getWidth and is printed here; waterMark then stays null, so
            // dispatchDraw draws nothing.
            e.printStackTrace();
        }
        postInvalidate();
    }

}
