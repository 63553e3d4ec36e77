/*
 * Draws a horizontal three-step progress indicator. Each step is a circle holding either its
 * number or a check bitmap, with a label below and connecting lines between the circles. onDraw
 * splits the width into thirds and calls the three step painters in order. Each painter first
 * calls changePaintsByStep, which mutates paints shared by all steps, so every step must set the
 * paints before it draws. The public setters change a done flag and request a redraw.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quaritix.quaritix.R;

/**
 * 自定义SteView
 */
public class MyStepView extends View {
    //三个步骤的状态
    private boolean firstStepDone = false;
    /**
     * Each flag sets its own step's colors through changePaintsByStep. The later flags also decide
     * whether earlier steps show the check bitmap instead of their number.
     */
    private boolean secondStepDone = false;
    private boolean thirdStepDone = false;

    //画笔
    private Paint ringPaint, iconPaint, labelPaint, linePaint,circlePaint;

    //步骤的编号和标签
    private String[] stepNumbers = new String[]{"1", "2", "3"};
    /**
     * Labels share indexes 0 to 2 with stepNumbers, in step order.
     */
    private String[] stepLabels = new String[]{"基本信息", "管理员认证", "企业认证"};

    //圆圈，文字间距，下划线与圆圈的距离，
    private int numberSize,labelSize,radius;
    /**
     * labelGap is added below the circles when placing label baselines. margin offsets every
     * circle center, so the center y is radius + margin.
     */
    private int labelGap = 5, innerRadiusDiff;
    private int margin = 2;
    //完成圆形的标志
    private Bitmap successIcon = null;

    public MyStepView(Context context) {
        this(context, null);
    }

    public MyStepView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index 0, 1 and 2, which must match the attribute order in the
        // MyStepView styleable. The defaults are raw pixels, not dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyStepView);

        //设置步骤字体的大小
        numberSize = a.getDimensionPixelSize(0, 15);
        //设置标签的大小
        labelSize = a.getDimensionPixelSize(1, 15);
        //设置圆形的半径
        radius = a.getDimensionPixelSize(2, 16);
        // With the default radius of 16 and labelGap of 5, this gives 11.
        innerRadiusDiff = radius - labelGap;

        // All reads must come before recycle, which returns the array for reuse.
        a.recycle();

        // Runs after the sizes are read, because iconPaint and labelPaint take numberSize and
        // labelSize as their text sizes.
        initPaints();
    }


    private void initPaints() {
        // Decoded once. Its width and height are halved to center it on a circle's center.
        successIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_success_small);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.GRAY);
        ringPaint.setStrokeWidth(2);
        ringPaint.setAlpha(150);
        ringPaint.setStyle(Paint.Style.STROKE);

        //画外圆的线的画笔
        circlePaint = new Paint();
        // Starts as the outline used for a pending step. changePaintsByStep switches it to solid
        // black for a done step.
        circlePaint.setAntiAlias(true);
        //d9d9d9
        circlePaint.setColor(Color.parseColor("#d9d9d9"));
        circlePaint.setStrokeWidth(2);
        circlePaint.setStyle(Paint.Style.STROKE);

        //画圈里的图标（数字和对号）
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(Color.BLACK);
        iconPaint.setStrokeWidth(5);
        iconPaint.setTextSize(numberSize);
        iconPaint.setStyle(Paint.Style.FILL);

        //画标签
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(labelSize);
        labelPaint.setStrokeWidth(5);
        labelPaint.setAlpha(150);
        labelPaint.setStyle(Paint.Style.FILL);

        //画步骤间的线
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#d9d9d9"));
        linePaint.setStrokeWidth(1.5f);
        linePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The circle center is (radius + margin + paddingLeft, radius + margin). With radius 16 that
     * is (18 + paddingLeft, 18). The number is shifted left and down by numberSize / 3 in integer
     * division, so 15 gives 5, roughly centering the glyph.
     */
    private void drawFirstStep(int stepWidth, Canvas canvas) {
        //计算出第一个圆心的坐标
        int cX = radius + margin;
        int cY = radius +margin;

        // Must run before any drawing, since the paints still hold the previous step's state.
        changePaintsByStep(firstStepDone);

        //开始画步骤1，首先画初始圆圈
        canvas.drawCircle(cX + getPaddingLeft(), cY, radius, circlePaint);

        //如果第2个步骤和第3个步骤未完成则显示数字
        if (!secondStepDone && !thirdStepDone) {
            //数字
            canvas.drawText(stepNumbers[0], ((radius + margin) - numberSize / 3 + getPaddingLeft()), (radius + margin)
                    + numberSize / 3, iconPaint);
        } else {
            //否则显示对号图片
            canvas.drawBitmap(successIcon, (radius + margin) - successIcon.getWidth() / 2 + getPaddingLeft(), (radius +margin) - successIcon.getHeight() / 2, iconPaint);
        }

        //显示标签 绘制方法  .drawText(text, x, y, paint), 其中x为文字起始位置，y为baseline位置(非下方y坐标)。
        //measureText测量文字长度
        //文字baseline的y坐标是: radius * 2 + margin + labelSize + labelGap
        canvas.drawText(stepLabels[0], (radius + margin) - labelPaint.measureText(stepLabels[0]) / 2
                + getPaddingLeft(), radius * 2 + margin + labelSize + labelGap, labelPaint);

        //画线
        canvas.drawLine(0, radius + margin, 0 + getPaddingLeft(), radius + margin, linePaint);
        // Runs from the circle's right side to 1.5 * stepWidth - radius. For a 300 px view that
        // ends at 134, just left of step 2's circle edge at 136. The label baseline above sits at
        // 32 + 2 + 15 + 5 = 54 with the defaults.
        canvas.drawLine((radius *2)  + getPaddingLeft(), radius + margin, (stepWidth / 2 + stepWidth) - radius, radius + margin, linePaint);

    }

    /**
     * Done steps get a filled black circle, a white icon and a full-alpha label. Pending steps get
     * a light outline, a black number and a label at alpha 150.
     */
    private void changePaintsByStep(boolean stepDone) {
        ringPaint.setAlpha(stepDone ? 255 : 150);
        ringPaint.setColor(stepDone ? Color.BLACK : Color.GRAY);
        //画外圈
        circlePaint.setColor(stepDone ? Color.BLACK : Color.parseColor("#d9d9d9"));
        circlePaint.setStyle(stepDone ? Paint.Style.FILL : Paint.Style.STROKE);

        iconPaint.setColor(stepDone ? Color.WHITE : Color.BLACK);
        labelPaint.setAlpha(!stepDone ? 150 : 255);
    }

    private void drawSecondStep(int stepWidth, Canvas canvas) {
        changePaintsByStep(secondStepDone);

        // Centers step 2 at 1.5 * stepWidth + margin, the middle of the view: 152 for a width of
        // 300.
        int cx2 = stepWidth / 2 + stepWidth + margin;
        int cy2 = radius + margin;

        //画外圆圈
        canvas.drawCircle(cx2, cy2, radius, circlePaint);
        // The check replaces the number only once step 3 is done.
        if (thirdStepDone) {
            canvas.drawBitmap(successIcon, cx2 - successIcon.getWidth() / 2, cy2 - successIcon.getHeight() / 2, iconPaint);
        } else {
            canvas.drawText(stepNumbers[1], (cx2 - numberSize / 3), cy2 + numberSize / 3, iconPaint);
        }
        canvas.drawText(stepLabels[1], cx2 - labelPaint.measureText(stepLabels[1]) / 2, radius * 2 + margin + labelSize + labelGap, labelPaint);

        // Ends at 3 * stepWidth - 2 * radius - margin - paddingRight. For width 300 with no
        // padding that is 266, exactly step 3's left circle edge.
        canvas.drawLine(cx2 + radius, cy2, (stepWidth * 3) - (radius  * 2) - margin - getPaddingRight(), cy2, linePaint);

    }
    private void drawThirdStep(int stepWidth, Canvas canvas) {
        changePaintsByStep(thirdStepDone);
        // Right-aligned: 3 * stepWidth - radius - margin, so 282 for width 300. paddingRight is
        // subtracted when drawing.
        int cx3 = stepWidth * 3 - radius - margin;
        int cy3 = radius + margin;
        canvas.drawCircle(cx3 - getPaddingRight(), cy3, radius, circlePaint);
        // Step 3 has no bitmap branch and always draws its number.
        canvas.drawText(stepNumbers[2], (cx3 - numberSize / 3 - getPaddingRight()), cy3 + numberSize / 3, iconPaint);
        canvas.drawText(stepLabels[2], cx3 - labelPaint.measureText(stepLabels[2]) / 2 - getPaddingRight(), radius * 2 + margin + labelSize + labelGap, labelPaint);

        Log.i("FAN", "canvasThridStep: : " + " " + getPaddingRight());
        // A stub across the right padding, from the padding edge to the view edge.
        canvas.drawLine(getWidth() - getPaddingRight(), cy3, getWidth() , cy3, linePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        //得到每个步骤的宽度值
        int stepWidth = getWidth() / 3;

        // stepWidth is getWidth() / 3 in integer division, so a width of 301 gives 100. The order
        // matters because each painter overwrites the shared paints.
        drawFirstStep(stepWidth, canvas);
        drawSecondStep(stepWidth, canvas);
        drawThirdStep(stepWidth, canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * postInvalidate schedules onDraw and may be called from a non-UI thread.
     */
    public void setFirstStep(boolean state) {
        this.firstStepDone = state;
        postInvalidate();
    }

    public void setSecondStep(boolean state) {
        this.secondStepDone = state;
        postInvalidate();
    }

    public void setThridStep(boolean state) {
        this.thirdStepDone = state;
        postInvalidate();
    }

}
