/*
 * Full-screen translucent chooser that shows the current day, weekday and month. It lets the user
 * pick one of two post options, or tap the background to dismiss. onCreate hides both option views
 * and computes their on-screen positions from the screen size. onResume then shows them and
 * animates them out from a shared point near the bottom to those positions. Every handled click
 * records a result code and runs exitWithAnimation, which plays the moves in reverse and finishes
 * the activity. The position fields are written only in onCreate and read by both animations, so
 * onCreate must run before either animation.
 */
package com.quaritix.quaritix.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.TranslucentActivity;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxBarTool;
import com.vondear.rxtools.RxDeviceTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 主页 - 发布圈子 or 限量商品
 */

public class MainPostDialog extends TranslucentActivity {
    @BindView(R.id.day_text)
    TextView dayText;
    @BindView(R.id.week_day_text)
    TextView weekDayText;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.postNoteTv)
    StrokeColorText postNoteTv;
    @BindView(R.id.postGoodsTv)
    StrokeColorText postGoodsTv;
    @BindView(R.id.close_btn)
    View closeBtn;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    private Unbinder unbinder;
    /**
     * Resting positions of the two option views, and the point they animate from and back to; all
     * are set in onCreate from the screen size.
     */
    private float noteStartX;
    private float noteStartY;
    private float goodsStartX;
    private float goodsStartY;
    private float closeTargetX;
    private float closeTargetY;
    /**
     * Set on the first exit and never cleared, so a second click while closing does not restart
     * the animations or post another finish.
     */
    private boolean isClosing;
    /**
     * Static, so it is shared by every instance of this activity; it delays the show animation and
     * the finish call.
     */
    private static Handler handler = new Handler();
    /**
     * These refer to the same views as postNoteTv and postGoodsTv, looked up again by id in
     * onCreate.
     */
    View postNoteView;
    View postGoodsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_main_post);
        // True only from API 23 on, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            RxBarTool.StatusBarLightMode(this);
            RxBarTool.StatusBarLightMode(this, 1);
            RxBarTool.StatusBarLightMode(this, 2);
            RxBarTool.StatusBarLightMode(this, 3);
        }
        unbinder = ButterKnife.bind(this);

        postNoteView = findViewById(R.id.postNoteTv);
        postGoodsView = findViewById(R.id.postGoodsTv);

        // Hidden until the delayed animation in onResume, so the options do not flash at their
        // layout position first.
        postNoteView.setVisibility(View.GONE);
        postGoodsView.setVisibility(View.GONE);

        Calendar cal = Calendar.getInstance();

        Date date = new Date();
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM/yyyy");
        dateText.setText(monthFormat.format(date));


        // Zero-padded to two digits, so day 7 becomes "07".
        String day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
        dayText.setText(day);

        // EEEE yields the full weekday name in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        String dayOfWeek = dateFormat.format(date);
        weekDayText.setText(dayOfWeek);

        int screenWidth = RxDeviceTool.getScreenWidth(activityInstance);
        int screenHeight = RxDeviceTool.getScreenHeight(activityInstance);

        noteStartY = screenHeight - UiUtils.dpToPx(activityInstance, 180.0F);
        goodsStartY = noteStartY;
        // The integer division happens before the float conversion, so an odd width of 1081 gives
        // 540.
        float centerX = screenWidth / 2;
        // The note option sits 105 units left of center and the goods option 25 units right of it,
        // both 180 units above the bottom. The animation origin is 40 units left of center and 40
        // above the bottom. Units are converted through UiUtils.dpToPx.
        noteStartX = centerX - UiUtils.dpToPx(activityInstance, 105.0F);
        goodsStartX = UiUtils.dpToPx(activityInstance, 25.0F) + centerX;
        closeTargetX = centerX - UiUtils.dpToPx(activityInstance, 40.0F);
        closeTargetY = screenHeight - UiUtils.dpToPx(activityInstance, 40.0F);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if called a second time, so it runs once here and the reference is
        // dropped.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animation resources suppresses the window transition when the
        // activity pauses, leaving only the view animations.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs 100 ms after every resume, not only the first, so returning to this screen replays
        // the entrance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                postNoteView.setVisibility(View.VISIBLE);
                postGoodsView.setVisibility(View.VISIBLE);

                // Each option moves from the origin point to its resting point over 300 ms. The
                // close button turns from -45 to 0 degrees in 200 ms, and with() starts all five
                // animators together.
                ObjectAnimator postNoteXAnim = ObjectAnimator.ofFloat(postNoteView, "x",
                        closeTargetX, noteStartX).setDuration(300);

                ObjectAnimator postNoteYAnim = ObjectAnimator.ofFloat(postNoteView, "y",
                        closeTargetY, noteStartY).setDuration(300);

                ObjectAnimator postGoodXAnim = ObjectAnimator.ofFloat(postGoodsView, "x",
                        closeTargetX, goodsStartX).setDuration(300);

                ObjectAnimator postGoodYAnim = ObjectAnimator.ofFloat(postGoodsView, "y",
                        closeTargetY, goodsStartY).setDuration(300);

                ObjectAnimator closeRotate = ObjectAnimator.ofFloat(closeBtn, "rotation",
                        -45F, 0F).setDuration(200);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(closeRotate).with(postNoteXAnim).with(postNoteYAnim).with(postGoodXAnim).with(postGoodYAnim);
                animatorSet.start();


            }
        }, 100);


    }

    private void exitWithAnimation() {

        // Guards against repeated taps during the exit.
        if (isClosing) {
            return;
        }
        isClosing = true;

        // This mirrors the entrance. The close button turns back to -45 degrees and is hidden when
        // that ends, while both options return to the origin point.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(closeBtn, "rotation",
                0F, -45F).setDuration(200);
        rotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeBtn.setVisibility(View.GONE);
            }
        });
        rotate.start();

        ObjectAnimator postNoteXAnim = ObjectAnimator.ofFloat(postNoteView, "x",
                noteStartX, closeTargetX).setDuration(300);
        postNoteXAnim.start();

        ObjectAnimator postNoteYAnim = ObjectAnimator.ofFloat(postNoteView, "y",
                noteStartY, closeTargetY).setDuration(300);
        postNoteYAnim.start();

        ObjectAnimator postGoodXAnim = ObjectAnimator.ofFloat(postGoodsView, "x",
                goodsStartX, closeTargetX).setDuration(300);
        postGoodXAnim.start();

        ObjectAnimator postGoodYAnim = ObjectAnimator.ofFloat(postGoodsView, "y",
                goodsStartY, closeTargetY).setDuration(300);
        postGoodYAnim.start();

        // The 400 ms delay outlasts the 300 ms moves, so finish runs after the options have
        // reached the origin point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);
    }

    /**
     * A background tap returns 0, the note option 2 and the goods option 1. Each path then leaves
     * through the same exit animation.
     */
    @OnClick({R.id.root_view, R.id.postNoteTv, R.id.postGoodsTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                setResult(0);
                exitWithAnimation();
                break;
            case R.id.postNoteTv:
                setResult(2);
                exitWithAnimation();
                break;
            case R.id.postGoodsTv:
                setResult(1);
                exitWithAnimation();
                break;
        }
    }
}
