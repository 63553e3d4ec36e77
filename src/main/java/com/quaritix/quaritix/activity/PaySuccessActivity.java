/*
 * Payment success screen that shows the paid amount from the "PAY_FEE" extra and lets the user
 * open the buyer's order detail screen. initData stores the extras in fields that the click
 * handler reads later.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.utils.ActivityNavigator;

/**
 * 支付成功界面
 */

public class PaySuccessActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R.id.tvPayFee)
    TextView mTvPayFee;


    private void initData() {
        // Defaults to 0 when the extra is absent, and that 0 is then passed to the detail screen.
        orderId = getIntent().getIntExtra("ORDER_ID", 0);
        payFee = getIntent().getStringExtra("PAY_FEE");
        mTvPayFee.setText(payFee);
    }

    private int orderId = 0;
    /**
     * Replaced by the extra in initData, which is null when "PAY_FEE" is absent.
     */
    private String payFee = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        unbinder = ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @OnClick({R.id.btnLookOrder, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLookOrder:
                Bundle bundle = new Bundle();
                bundle.putInt("order_id", orderId);
                // Sends a fixed order_status of 1 for every order opened from this screen.
                bundle.putInt("order_status", 1);

                ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, OrderDetailBuyerActivity.class, bundle);
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
