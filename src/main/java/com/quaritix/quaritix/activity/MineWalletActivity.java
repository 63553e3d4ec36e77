/*
 * Shows the wallet balance and links to the recharge, cash and bill screens. Every onResume starts
 * a pull-to-refresh, whose listener calls loadWallet. The response stops the refresh animation,
 * reveals the hidden content on a code of 8, and stores the balance for the cash screen. Clicks
 * are routed through onViewClicked, where the cash button first goes through an AuthPromptDialog
 * check. onDestroy disposes the request and unbinds views.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.WalletEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.widget.CountText;
import com.vondear.rxtools.RxActivityTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class MineWalletActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.activity_wallet_refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.tvMoney)
    CountText mTvMoney;
    @BindView(R.id.llRoot)
    LinearLayout mLlRoot;

    private Unbinder unbinder;
    private Disposable subscription;
    private AuthPromptDialog cashDialog;
    /**
     * Balance from the last successful load; it stays 0 until then and is passed as money to the
     * cash screen.
     */
    private double balance;

    private void setupViews() {
        mTvTitle.setText("我的钱包");
        // Content stays hidden until a successful load makes it visible, so a failed first load
        // leaves only the refresh layout showing.
        mLlRoot.setVisibility(View.GONE);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(this));
        mRefreshLayout.setFloatRefresh(true);
    }

    private void setupRefresh() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadWallet();
            }
        });
    }

    private void loadWallet() {
        HttpParams params = new HttpParams();
        params.put("token", token);

        // Any earlier request is disposed before a new one is started and stored.
        RequestHelper.disposeRequest(subscription);
        subscription = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                // The refresh spinner stops on every outcome, before the result is examined.
                mRefreshLayout.finishRefreshing();
                if(success) {
                    // If parsing yields null, the callback ends without any message.
                    WalletEntity entity = AppHelper.parseJson(result, WalletEntity.class);
                    if(entity != null) {
                        if(entity.getCode() == 8) {
                            mLlRoot.setVisibility(View.VISIBLE);
                            balance = entity.getData().getBalance();
                            mTvMoney.setValue(balance);
                        }
                        else {
                            showToast(entity.getClientMessage());
                        }
                    }
                }
                else {
                    // On failure, the result string itself is shown as the toast text.
                    showToast(result);
                }
            }
        }).postRequest(params, "user_self_wallet");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        unbinder = ButterKnife.bind(this);
        setupViews();
        setupRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(subscription);
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startRefresh fires the listener set in setupRefresh, so the wallet reloads each time the
        // screen returns to the foreground; onCreate makes no request of its own.
        mRefreshLayout.startRefresh();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.tvRecharge, R.id.activity_wallet_tvCash, R.id.activity_wallet_rlBill})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.tvRecharge:
                Bundle bundle = new Bundle();
                // CashActivity receives FLAG 6001 here and 6002 from the cash button, and only the
                // latter also carries the balance.
                bundle.putInt("FLAG", 6001);
                RxActivityTool.skipActivity(activityInstance, CashActivity.class, bundle);
                break;
            case R.id.activity_wallet_tvCash:
                // The dialog is created on the first cash click and reused after that.
                if(cashDialog == null) {
                    cashDialog = new AuthPromptDialog(this);
                }
                // CashActivity opens only when promptVerify returns false; the bundle variable
                // declared in the recharge case is reused here.
                if(!cashDialog.promptVerify()) {
                    bundle = new Bundle();
                    bundle.putInt("FLAG", 6002);
                    bundle.putDouble("money", balance);
                    RxActivityTool.skipActivity(activityInstance, CashActivity.class, bundle);
                }
                break;
            case R.id.activity_wallet_rlBill:
                RxActivityTool.skipActivity(activityInstance, BillActivity.class);
                break;
            default:
                break;
        }
    }
}
