/*
 * Runs one screen in one of two modes, picked by the int extra "FLAG": 6001 tops up the balance
 * and 6002 withdraws to an Alipay account. A top-up takes two requests: submitRecharge posts the
 * amount to "user_made_recharge", then requestRechargePay posts the returned order number with
 * payType to "tool_pay_recharge_order", and the reply goes to the Alipay SDK or to WeChat. A
 * withdrawal checks the amount against maxMoney (the "money" extra) and needs the
 * "set_payment_pwd" preference to be set; then the password dialog feeds submitWithdraw, which
 * posts to "user_made_withdraw". Each request kind keeps its Disposable in a field, so starting a
 * new one disposes the previous one, and onDestroy disposes all three. The screen closes after an
 * Alipay success, after a withdrawal that returns code 8, or on any OrderRefreshBuyerEvent.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.RechargeEntity;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.GlobalState;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.view.DecimalInputWatcher;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.interfaces.OnRequestListener;
import com.vondear.rxtools.module.alipay.AliPayTools;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvType)
    TextView mTvType;
    @BindView(R.id.btnWithdraw)
    Button mBtnConfirm;
    @BindView(R.id.tvHint01)
    TextView mTvHint01;
    @BindView(R.id.tvHint02)
    TextView mTvHint02;
    @BindView(R.id.etMoney)
    EditText mEtMoney;
    @BindView(R.id.arrow)
    View arrow;
    @BindView(R.id.llTypeRoot)
    LinearLayout mLlTypeRoot;
    @BindView(R.id.layout_tips_max_money)
    View maxMnyLayout;
    @BindView(R.id.wechat_layout)
    View wechatLayout;
    @BindView(R.id.wechat_no)
    EditText accountEt;
    @BindView(R.id.name_layout)
    View nameLayout;
    @BindView(R.id.real_name_et)
    EditText realNameEt;
    @BindView(R.id.max_money)
    TextView maxMoneyTv;
    @BindView(R.id.line)
    View line;

    /**
     * Single-column list of payment methods, built in initPicker and only opened in recharge mode.
     */
    private com.bigkoo.pickerview.OptionsPickerView pickerView;

    /**
     * One handle per request kind; each submit disposes its own before reassigning, so at most one
     * request of each kind is pending.
     */
    private io.reactivex.disposables.Disposable rechargeSubscription;
    private io.reactivex.disposables.Disposable orderSubscription;
    private io.reactivex.disposables.Disposable withdrawSubscription;
    private Unbinder unbinder;
    private IWXAPI wxApi;

    // 6001: recharge, 6002: withdraw
    private int flag = -1;
    /**
     * The picker row index maps to payType as index + 2, so "支付宝" at 0 gives 2 and "微信" at 1 gives
     * 3.
     */
    private String[] payTypeNames = {"支付宝", "微信"};
    private DecimalInputWatcher moneyWatcher = null;
    // pay_type: 2 for Alipay, 3 for WeChat
    private int payType = -1;
    private LoadingDialog loadingDialog = null;
    /**
     * Balance passed in by the caller, 0 when the extra is absent; withdrawals above it are
     * refused, and "get all" copies it into the amount field.
     */
    private double maxMoney = -1;
    /**
     * Created on first use and reused for later withdraw taps.
     */
    private PayPasswordDialog pwdDialog;
    private RxDialogSureCancel setPwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        assistKeyboard();
        // Binding must come before setupByFlag and initPicker, since both write to the bound
        // views.
        unbinder = ButterKnife.bind(this);
        registerEventBus();

        loadingDialog = new LoadingDialog(activityInstance);

        // The same app id is used to create and to register the API; handleWeChatPay sends through
        // this instance and onDestroy detaches it.
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Read before setupByFlag, because withdraw mode shows this value in maxMoneyTv.
        maxMoney = getIntent().getDoubleExtra("money", 0);

        setupByFlag();
        initPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are disposed before loadingDialog is nulled and the views are unbound,
        // so no late callback touches what is cleared below.
        RequestHelper.disposeRequest(rechargeSubscription);
        RequestHelper.disposeRequest(orderSubscription);
        RequestHelper.disposeRequest(withdrawSubscription);
        wxApi.detach();
        pickerView = null;
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterEventBus();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.btnWithdraw, R.id.llTypeRoot, R.id.get_all_tv})
    public void onViewClicked(View view) {
        // The soft keyboard is hidden on every handled tap, before the view id is dispatched.
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.llTypeRoot:
                // In withdraw mode the row is not a picker, because the only target is Alipay.
                if (flag == 6001) {
                    pickerView.show();
                }
                break;
            case R.id.btnWithdraw:
                if (flag == 6001) {
                    submitRecharge();
                } else {
                    String account = accountEt.getText().toString().trim();
                    String realName = realNameEt.getText().toString().trim();
                    String money = mEtMoney.getText().toString().trim();
                    // The checks short-circuit in order and toast the first failure. For example,
                    // "0.00" passes the empty check but fails "> 0", and "150" with maxMoney 100
                    // fails on "余额不足".
                    if (AppHelper.isEmptyAndToast(account, "支付宝账号不能为空")
                            || AppHelper.isEmptyAndToast(realName, "请填写匹配的支付宝账号")
                            || AppHelper.isEmptyAndToast(money, "请输入金额")
                            || AppHelper.toastIfTrue(Float.valueOf(money) <= 0, "请输入大于0的金额")
                            || AppHelper.toastIfTrue(Double.valueOf(money) > maxMoney, "余额不足")) {
                        return;
                    }
                    // Without a saved payment password, the user is sent to set one instead of
                    // being asked for it.
                    if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                        showSetPwdDialog();
                    } else {
                        showPwdDialog(account, realName, money);
                    }
                }
                break;
            case R.id.get_all_tv:
                // Plain double-to-string conversion, so a balance of 100 is entered as "100.0".
                mEtMoney.setText(maxMoney+"");
                break;
        }
    }

    private void setupByFlag() {
        // Any flag other than 6001 or 6002 leaves the layout's default texts and visibility.
        flag = getIntent().getIntExtra("FLAG", -1);
        // The watcher limits the amount to two decimal places, and the filter limits it to 7
        // characters in both modes.
        mEtMoney.addTextChangedListener(new DecimalInputWatcher(mEtMoney).setDecimalDigits(2));
        mEtMoney.setFilters(new InputFilter[]{new TextInputFilters.MaxLengthFilter(7)});

        if (flag == 6001) {
            mTvTitle.setText("充值");
            mTvHint01.setText("充值金额");
            mTvHint02.setText("充值方式");
            arrow.setVisibility(View.VISIBLE);
            mTvType.setText("请选择");
            wechatLayout.setVisibility(View.GONE);
            mBtnConfirm.setText("确认充值");
            maxMnyLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else if (flag == 6002) {
            mTvTitle.setText("提现");
            mTvHint01.setText("提现金额");
            wechatLayout.setVisibility(View.VISIBLE);
            mTvHint02.setText("提现到");
            mBtnConfirm.setText("确认提现");
            mTvType.setTextColor(Color.BLACK);
            mTvType.setText("仅支持支付宝");
            // Shows the raw double, e.g. 100 as "100.0", matching what "get all" enters.
            maxMoneyTv.setText("" + maxMoney);
            mLlTypeRoot.setEnabled(true);
            nameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showPwdDialog(final String account, final String realName, final String money) {
        // The dialog is kept across taps; each tap attaches a new input listener that captures the
        // current account, name and amount.
        if (pwdDialog == null) {
            pwdDialog = new PayPasswordDialog();
        }
        pwdDialog.showWithListener(getSupportFragmentManager(), PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener() {
            @Override
            public void onInputComplete(String pwd) {
                // The dialog closes as soon as input completes; the password is passed straight
                // into the request and not stored in a field.
                pwdDialog.dismiss();
                submitWithdraw(account, realName, pwd, money);
            }
        });
    }

    /**
     * On code 8, opens ApplyHintActivity with FLAG 3 and closes this screen; any other code toasts
     * the server message. A transport failure toasts the response text, and a null parse shows
     * nothing.
     */
    private void submitWithdraw(String account, String realName, String pwd, String money) {
        HttpParams params = new HttpParams();
        params.put("withdraw_name", "1");
        params.put("withdraw_card", account);
        params.put("token", token);
        params.put("money", money);
        params.put("pwd", pwd);
        params.put("realname", realName);
        // Disposing the previous withdraw request first means a quick second submit replaces it
        // rather than running beside it.
        RequestHelper.disposeRequest(withdrawSubscription);
        loadingDialog.showDialog("加载中");
        withdrawSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean ifSuccess) {
                        loadingDialog.dismiss();
                        if (ifSuccess) {
                            BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                            if (entity != null) {
                                if (entity.getCode() == 8) {
                                    Bundle extras = new Bundle();
                                    extras.putInt("FLAG", 3);
                                    ActivityNavigator.startActivityWithExtras(
                                            CashActivity.this.activityInstance,
                                            ApplyHintActivity.class,
                                            extras);
                                    finish();
                                } else {
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "user_made_withdraw");
    }

    private void showSetPwdDialog() {
        // A new dialog is built on every call. Confirm opens SetPayPasswordActivity with FLAG
        // 1001, and cancel only dismisses.
        setPwdDialog = null;
        setPwdDialog = new RxDialogSureCancel(this);
        setPwdDialog.setTitle("提示");
        setPwdDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        setPwdDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPwdDialog.dismiss();
                Bundle extras = new Bundle();
                extras.putInt("FLAG", 1001);
                RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, extras);
            }
        });
        setPwdDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPwdDialog.dismiss();
            }
        });
        setPwdDialog.show();
    }

    private void initPicker() {
        pickerView = null;
        // The selection sets payType and the label together, so payType stays -1 until the user
        // picks, which submitRecharge rejects.
        pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(activityInstance, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                payType = option1 + 2;
                mTvType.setText(payTypeNames[option1]);
            }
        }).setSubmitColor(getResources().getColor(R.color.black_121213))
                .setCancelColor(getResources().getColor(R.color._9))
                .setContentTextSize(15)
                .build();
        // Only one level of options is set, so option2 and options3 in the callback carry nothing
        // used.
        pickerView.setPicker(Arrays.asList(payTypeNames));
    }

    /**
     * Second step of a recharge: orderNo comes from the "user_made_recharge" reply. The handler is
     * chosen by payType; any value other than 2 or 3 leaves a successful reply unhandled.
     */
    private void requestRechargePay(String orderNo) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("pay_type", String.valueOf(payType));
        params.put("order_no", String.valueOf(orderNo));
        RequestHelper.disposeRequest(orderSubscription);
        orderSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean ifSuccess) {
                        if (ifSuccess) {
                            if (payType == 2) {
                                handleAlipay(response);
                            } else if (payType == 3) {
                                handleWeChatPay(response);
                            }
                        } else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "tool_pay_recharge_order");
    }

    /**
     * Pays only when the code is 8 and the Alipay app is installed, passing the order string in
     * data.alipay to the SDK. SDK success closes the screen and SDK error toasts "支付失败"; a null
     * parse shows nothing.
     */
    private void handleAlipay(String alipayEntityJson) {
        AlipayUnifiedOrderEntity aliPayEntity = AppHelper.parseJson(alipayEntityJson, AlipayUnifiedOrderEntity.class);
        if (aliPayEntity != null) {
            if (aliPayEntity.getCode() == 8) {
                if (AliPayTools.checkAliPayInstalled(activityInstance)) {
                    AliPayTools.startAlipay(activityInstance, aliPayEntity.getData().getAlipay(), new OnRequestListener() {
                        @Override
                        public void onError(String s) {
                            showToast("支付失败");
                        }

                        @Override
                        public void onSuccess(String s) {
                            finish();
                        }
                    });
                } else {
                    showToast("未安装支付宝客户端");
                }
            } else {
                showToast(aliPayEntity.getClientMessage());
            }
        }
    }

    private void handleWeChatPay(String wechatPayEntityJson) {
        WeChatUnifiedOrderEntity wechatPayEntity = AppHelper.parseJson(wechatPayEntityJson, WeChatUnifiedOrderEntity.class);
        if (wechatPayEntity != null) {
            // Unlike the Alipay path, this also requires a non-null data payload before paying.
            if (wechatPayEntity.getCode() == 8 && wechatPayEntity.getData() != null) {
                if (WeChatPayHelper.isWeChatPaySupported(wxApi)) {
                    // The pay source is recorded in the global state before the WeChat hand-off;
                    // this screen only closes later through onWxPayEvent.
                    GlobalState.getInstance().setPaySource("CASH");
                    WeChatPayHelper.sendWeChatPay(wxApi, wechatPayEntity.getData());
                } else {
                    showToast("未安装微信客户端");
                }
            } else {
                showToast(wechatPayEntity.getClientMessage());
            }
        }
    }

    private void submitRecharge() {
        String money = ViewHelper.getTextOf(mEtMoney);
        // Checks run in order: empty, not positive, then no method picked. For example, "50" with
        // no picker choice toasts "请选择充值方式".
        if (AppHelper.isEmptyAndToast(money, flag == 6001 ? "请输入充值金额" : "请输入提现金额")
                || AppHelper.toastIfTrue(Double.parseDouble(money) <= 0, flag == 6001 ? "充值金额不能小于0" : "提现金额不能小于0")
                || AppHelper.toastIfTrue(payType == -1, flag == 6001 ? "请选择充值方式" : "请选择提现方式")) {
            return;
        }
        // The loading dialog appears only after validation passes and is dismissed first thing in
        // the callback.
        loadingDialog.showDialog("加载中");
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("recharge_price", money);
        RequestHelper.disposeRequest(rechargeSubscription);
        rechargeSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean ifSuccess) {
                        loadingDialog.dismiss();
                        if (ifSuccess) {
                            RechargeEntity entity = AppHelper.parseJson(response, RechargeEntity.class);
                            if (entity != null) {
                                // A reply that parses but has null data is treated as refused, and
                                // its client message is shown.
                                if (entity.getData() != null) {
                                    requestRechargePay(entity.getData().getOrder_sn());
                                } else {
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "user_made_recharge");
    }

    /**
     * Delivered on the main thread; any such event closes the screen, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(OrderRefreshBuyerEvent event) {
        finish();
    }
}
