/*
 * Shows a result screen after a submission, choosing its texts from the integer "FLAG" extra read
 * once in onCreate and deciding in the click handler what the confirm button does. The same status
 * value drives updateStatusView and onViewClicked, so a status added to one should be handled in
 * the other too. For status 1, the "USER_TYPE" extra decides whether the button only closes the
 * screen or posts a NormalEvent and moves on to MainActivity.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.vondear.rxtools.RxActivityTool;

public class ApplyHintActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView titleBarTv;
    @BindView(R.id.ivCompleted)
    ImageView mIvCompleted;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvMessage)
    TextView mTvMessage;

    /**
     * Starts at -1 and is replaced in onCreate; any value other than 1, 2 or 3 leaves the layout's
     * own texts in place and makes btnGo do nothing.
     */
    private int status = -1;
    private int userType = -1;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_hint);
        ButterKnife.bind(this);
        // Requires the intent to carry extras; if "FLAG" is absent getInt yields 0, which matches
        // no branch below.
        status = getIntent().getExtras().getInt("FLAG");
        // Defaults to 0 when absent, which takes the MainActivity path for status 1.
        userType = getIntent().getIntExtra("USER_TYPE", 0);
        updateStatusView();
    }

    /**
     * 刷新界面
     */
    private void updateStatusView() {
        if (status == 1) {
            titleBarTv.setText("审核中");
            mTvTitle.setText("系统正在审核中...");
            mTvMessage.setText("尽快审核过后会及时已通知的形式反馈给您哦!");
        } else if (status == 2) {
            titleBarTv.setText("提交成功");
            mTvTitle.setText("已提交申请...");
            mTvMessage.setText("商家处理完成后会及时已通知的形式反馈给您哦!");
        } else if (status == 3) {
            titleBarTv.setText("提示");
            mTvTitle.setText("提交成功...");
            mTvMessage.setText("提现申请成功,审核通过后钱款将即时到账。");
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.btnGo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.btnGo:
                if (status == 1) {
                    if (userType == 1) {
                        RxActivityTool.finishActivity(this);
                    } else {
                        // The event is posted before navigating; skipActivityAndFinish starts
                        // MainActivity and closes this screen.
                        postEvent(new NormalEvent());
                        RxActivityTool.skipActivityAndFinish(activityInstance, MainActivity.class);
                    }
                } else if (status == 2) {
                    RxActivityTool.finishActivity(this);
                } else if (status == 3) {
                    RxActivityTool.finishActivity(this);
                }
                break;
        }
    }
}
