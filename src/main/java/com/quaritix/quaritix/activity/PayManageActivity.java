/*
 * Payment management screen that shows whether a payment password is set and links to the set,
 * modify and forgot-password screens. The "set_payment_pwd" boolean read through RxSPTool decides
 * both the label shown at start and whether the set-password row opens anything. The set flow is
 * started for a result with request code 2002. onActivityResult marks the label as set on
 * RESULT_OK without reading the preference again.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

/**
 * 支付管理界面
 */

public class PayManageActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    @BindView(R.id.tvIfSetPassword)
    TextView mTvIfSetPassword;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2002 is handled, the same code the set-password row passes; any other
        // code is ignored.
        switch (requestCode) {
            case 2002:
                if (resultCode == RESULT_OK) {
                    // 来自支付密码设置界面
                    mTvIfSetPassword.setText("已设置");
                    mTvIfSetPassword.setTextColor(getResources().getColor(R.color._9));
                }
                break;
        }
    }

    /**
     * Changes the label only when the flag is true; otherwise the layout's own text and colour
     * remain.
     */
    private void refreshPasswordState() {
        mTvTitle.setText("支付管理");
        if (RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
            mTvIfSetPassword.setText("已设置");
            mTvIfSetPassword.setTextColor(getResources().getColor(R.color._9));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manage);
        unbinder = ButterKnife.bind(this);

        refreshPasswordState();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.rlModifyPayPassword, R.id.llSetPayPassword, R.id.rlForgetPayPassword})
    public void onViewClicked(View view) {
        Bundle bundles;
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.llSetPayPassword:
                // Once the flag is true, the set-password row does nothing. The modify row below
                // always opens.
                if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                    bundles = new Bundle();
                    bundles.putInt("FLAG", 1001); // 设置密码
                    RxActivityTool.skipActivityForResult(activityInstance, SetPayPasswordActivity.class, bundles, 2002);
                }
                break;
            case R.id.rlModifyPayPassword:
                bundles = new Bundle();
                bundles.putInt("FLAG", 1002); // 修改密码
                // Started without a result, so returning from the modify flow does not change the
                // label.
                RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, bundles);
                break;
            case R.id.rlForgetPayPassword:
                RxActivityTool.skipActivity(activityInstance, ForgetPayPasswordActivity.class);
                break;
        }
    }
}
