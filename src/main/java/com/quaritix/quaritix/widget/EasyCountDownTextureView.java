/*
 * Counts down a fixed time built from XML attributes and draws it on the TextureView's surface
 * once a second. Attaching to a window calls start. The first time, start fixes an end moment on
 * the elapsed-realtime clock, and each time it runs a CountDownTimer for what is left; detaching
 * cancels only the timer. Each tick stores the remaining time and redraws, finish draws zero and
 * marks the count done, and the surface callbacks redraw when the surface appears or resizes.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import com.quaritix.quaritix.R;

import java.util.Locale;

/**
 * 倒计时（时:分:秒），画在 TextureView 上，每秒刷新一次。
 * 时长由 easyCountHour / easyCountMinute / easyCountSecond 属性给出；视图加到窗口上时开始计时，
 * 离开窗口时暂停，再加回来时按原定的结束时刻接着倒数。
 */
public class EasyCountDownTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final long SECOND = 1000;

    /**
     * Fixed at construction; zero or less means start never runs.
     */
    private final long totalMillis;
    /**
     * Elapsed-realtime moment the count reaches zero; 0 until the count first starts.
     */
    private long endTime;
    /**
     * The last remaining time from the timer, drawn by drawTime; it starts at totalMillis so the
     * full time shows before the first tick.
     */
    private long remainingMillis;
    /**
     * Once true, start does nothing, so a finished count never restarts.
     */
    private boolean finished;
    private CountDownTimer timer;
    private EasyCountDownListener listener;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();

    public EasyCountDownTextureView(Context context) {
        this(context, null);
    }

    public EasyCountDownTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyCountDownTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EasyCountDownTextureView);
        int hours = array.getInt(R.styleable.EasyCountDownTextureView_easyCountHour, 0);
        int minutes = array.getInt(R.styleable.EasyCountDownTextureView_easyCountMinute, 0);
        int seconds = array.getInt(R.styleable.EasyCountDownTextureView_easyCountSecond, 0);
        array.recycle();
        // Longs avoid int overflow; 1 h 5 min 9 s gives (65 * 60 + 9) * 1000 = 3909000 ms.
        totalMillis = ((hours * 60L + minutes) * 60L + seconds) * SECOND;
        remainingMillis = totalMillis;
        setOpaque(false);
        setSurfaceTextureListener(this);
        boxPaint.setColor(Color.parseColor("#121213"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setEasyCountDownListener(EasyCountDownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the timer stops; endTime is kept so a re-attached view shows the right time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void start() {
        // A non-null timer means a count is already running, so repeated calls never run two
        // timers.
        if (finished || totalMillis <= 0 || timer != null) {
            return;
        }
        // Only the first start sets the end and calls onStart; later starts resume toward the same
        // end.
        if (endTime == 0) {
            endTime = SystemClock.elapsedRealtime() + totalMillis;
            if (listener != null) {
                listener.onStart();
            }
        }
        long left = endTime - SystemClock.elapsedRealtime();
        // Time ran out while the view was detached, e.g. it came back after the end moment, so the
        // count ends at once.
        if (left <= 0) {
            finish();
            return;
        }
        timer = new CountDownTimer(left, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                drawTime();
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                finish();
            }
        };
        timer.start();
    }

    private void finish() {
        finished = true;
        remainingMillis = 0;
        drawTime();
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Draws three dark boxes with the hours, minutes and seconds left, e.g. 01 : 05 : 09. Does
     * nothing while the surface is not there yet.
     */
    private void drawTime() {
        // null while the surface is missing, e.g. before onSurfaceTextureAvailable, which then
        // draws the stored time.
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        // Clears the last frame to transparent so old digits do not show through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Rounds up, so the last second shows 00:00:01 rather than 00:00:00.
        long totalSeconds = (remainingMillis + SECOND - 1) / SECOND;
        // Hours are not wrapped, so 100 hours or more print as three digits.
        String[] parts = {
                String.format(Locale.getDefault(), "%02d", totalSeconds / 3600),
                String.format(Locale.getDefault(), "%02d", totalSeconds / 60 % 60),
                String.format(Locale.getDefault(), "%02d", totalSeconds % 60)
        };
        float height = getHeight();
        // Three boxes of a quarter width each leave a quarter for the two gaps: at width 400,
        // boxes of 100 start at 0, 150 and 300 with gaps of 50.
        float boxWidth = getWidth() / 4f;
        float gap = (getWidth() - boxWidth * 3) / 2f;
        textPaint.setTextSize(height * 0.55f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this puts the text's vertical middle on the view's middle.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < parts.length; i++) {
            float left = i * (boxWidth + gap);
            boxRect.set(left, 0, left + boxWidth, height);
            canvas.drawRoundRect(boxRect, height / 8f, height / 8f, boxPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(parts[i], boxRect.centerX(), baseline, textPaint);
            if (i < parts.length - 1) {
                textPaint.setColor(Color.parseColor("#121213"));
                // The colon sits in the middle of the gap, at x = 125 for width 400.
                canvas.drawText(":", boxRect.right + gap / 2f, baseline, textPaint);
            }
        }
        unlockCanvasAndPost(canvas);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        drawTime();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        drawTime();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // true lets the TextureView release the surface; drawTime then finds no canvas until a new
        // surface is available.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface EasyCountDownListener {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();

        void onReset();
    }
}
