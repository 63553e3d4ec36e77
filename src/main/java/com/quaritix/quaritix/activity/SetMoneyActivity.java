/*
 * Lets the user enter a split amount with at most two decimal places, prefilled from the SET_MONEY
 * intent extra, and checks it against the PRICE extra before passing it on. onCreate binds the
 * views and then setupViews reads both extras. onViewClicked either closes the screen on back or
 * validates the amount and hands it on under SET_MONEY with code 1004.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.view.DecimalInputWatcher;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;

public class SetMoneyActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;
    @BindView(R.id.etSetMoney)
    EditText mEtSetMoney;

    private Unbinder unbinder;

    /**
     * Filled from the PRICE extra in setupViews and compared with the entered amount when the
     * right title is tapped.
     */
    private String price = "";

    private void setupViews() {

        // The watcher is attached before the prefilled text is set, so the SET_MONEY value also
        // passes through it.
        mEtSetMoney.addTextChangedListener(new DecimalInputWatcher(mEtSetMoney).setDecimalDigits(2));
        titleTv.setText("设置分成");
        rightTitle.setText("完成");
        String set_money = getIntent().getStringExtra("SET_MONEY");
        price = getIntent().getStringExtra("PRICE");
        if (!TextUtils.isEmpty(set_money)) {
            mEtSetMoney.setText(set_money);
            // Puts the cursor after the prefilled amount so typing continues at the end.
            mEtSetMoney.setSelection(set_money.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_money);
        unbinder = ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        // The keyboard is hidden before either button acts.
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.toolbar_rightTitle:
                String money = mEtSetMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showToast("分成金额为空");
                } else if (Double.parseDouble(price) < Double.parseDouble(money)) {
                    showToast("分成不能大于商品价格");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("SET_MONEY", money);
                    // The amount goes into the bundle under SET_MONEY, the same key the screen
                    // reads when it opens, and 1004 is passed along as this screen closes.
                    RxActivityTool.skipActivityAndFinish(activityInstance, bundle, 1004);
                }
                break;
        }
    }
}
