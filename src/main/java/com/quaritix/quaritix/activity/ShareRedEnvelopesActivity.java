/*
 * Collects a total amount and a count for red envelopes attached to a note, shows the per-envelope
 * amount while either field is typed, then creates and pays an order by balance, Alipay or WeChat.
 * The share button runs the input checks and then createRedEnvelopeOrder, which posts
 * "user_made_redpack" and hands the returned order number to payOrder, directly or after a
 * password dialog for balance pay. payOrder posts "tool_pay_redpack_order" and routes the response
 * by payType to one of three handlers. The balance and Alipay success paths, and onPayEvent,
 * finish the page with RESULT_OK and the POSITION extra. The two text callbacks keep singleFee
 * current, and it is both validated and sent as the "redpack" parameter.
 */
package com.quaritix.quaritix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.request.AlipayUnifiedOrderEntity;
import com.quaritix.quaritix.entity.request.BalancePayBean;
import com.quaritix.quaritix.entity.request.CreateShareOrederEntity;
import com.quaritix.quaritix.entity.request.WeChatUnifiedOrderEntity;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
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

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享红包页面
 */
public class ShareRedEnvelopesActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    @BindView(R.id.etTotalFee)
    EditText mEtTotalFee;
    @BindView(R.id.etNumber)
    EditText mEtNumber;
    @BindView(R.id.tvSingleFee)
    TextView mTvSingleFee;

    @BindView(R.id.tvPayWays)
    TextView mTvPayWays;

    /**
     * Built in initPickerView and set to null in onDestroy, so a click on llPayWaysRoot relies on
     * initPickerView having run first.
     */
    private OptionsPickerView payWaysPicker;
    /**
     * The order of these names matters: picker index 0, 1 and 2 becomes payType 1, 2 and 3 through
     * options1 + 1, matching the balance, Alipay and WeChat branches in payOrder.
     */
    private String[] payWayNames = {"余额", "支付宝", "微信"};
    private Unbinder unbinder;
    /**
     * Each of createOrderCall and payCall holds its in-flight request; a new request first
     * disposes the old one, and onDestroy disposes both.
     */
    private Disposable createOrderCall;
    private Disposable payCall;
    /**
     * Created and registered in onCreate, used only by handleWechatResult, and detached in
     * onDestroy.
     */
    private IWXAPI wxApi;

    /**
     * 支付方式: 1 余额, 2 支付宝, 3 微信, -1 未选择
     */
    private int payType = -1;

    /**
     * 总金额输入监听
     */
    private DecimalInputWatcher feeTextWatcher = null;

    /**
     * 笔记id
     */
    private int noteId = -1;

    /**
     * 笔记标题
     */
    private String noteTitle = "";

    /**
     * Taken from the POSITION launch extra (-1 when absent) and returned unchanged in the result
     * bundle on every success path.
     */
    private int position = -1;

    /**
     * 每个红包金额
     */
    private String singleFee = "0.0";

    /**
     * 支付密码输入框
     */
    private PayPasswordDialog pwdInputDialog;

    /**
     * Created in onCreate; each request shows it and each callback dismisses it before anything
     * else.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Must run after ButterKnife.bind because it touches bound views. When NOTE_ID is missing,
     * noteId stays -1 and createRedEnvelopeOrder later sends nothing.
     */
    private void initView() {
        mTvTitle.setText("分享红包");
        noteId = getIntent().getIntExtra("NOTE_ID", -1);
        noteTitle = getIntent().getStringExtra("NOTE_TITLE");
        position = getIntent().getIntExtra("POSITION", -1);
        feeTextWatcher = new DecimalInputWatcher(mEtTotalFee).setDecimalDigits(2);
        mEtTotalFee.addTextChangedListener(feeTextWatcher);
    }

    /**
     * The soft keyboard is hidden first for every bound click, including the back button.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.llPayWaysRoot, R.id.btnShareRedEnvelopes})
    public void onViewClicked(View view) {
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.llPayWaysRoot:
                payWaysPicker.show();
                break;
            case R.id.btnShareRedEnvelopes:
                // 费用填写校验
                if (!RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                    showSetPwdDialog();
                    return;
                }
                // The checks run in order: payment password flag, total present, total above zero,
                // count present, per-envelope amount, then pay type. The first one that fails
                // shows its toast and stops.
                String totalFee = ViewHelper.getTextOf(mEtTotalFee);
                if (AppHelper.isEmptyAndToast(totalFee, "请输入红包总金额")) return;
                // A lone "." counts as 0 here rather than being passed to parseDouble, so "."
                // fails with the zero-amount message.
                if (AppHelper.toastIfTrue((TextUtils.equals(totalFee, ".") ? 0.00 : Double.parseDouble(totalFee)) <= 0, "红包总金额不能为0"))
                    return;
                String num = ViewHelper.getTextOf(mEtNumber);
                if (AppHelper.isEmptyAndToast(num, "请输入红包个数")) return;

                // This checks the rounded string, not the raw quotient. For example, total 0.02
                // with 5 envelopes gives 0.004, stored as "0.00", so it is rejected.
                if (AppHelper.toastIfTrue(Double.parseDouble(singleFee) < 0.01, "单个红包金额不能小于0.01"))
                    return;
                if (AppHelper.toastIfTrue(payType == -1, "请选择支付方式")) return;
                if (payType == 1 && !RxSPTool.getBoolean(activityInstance, "set_payment_pwd")) {
                    setPaymentPwdDialog.show();
                } else {
                    createRedEnvelopeOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order number comes from createRedEnvelopeOrder, and pwd is empty for Alipay and WeChat.
     * payType is read when the response arrives, not when the request is sent, to choose the
     * handler.
     */
    private void payOrder(String order, String pwd) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("pay_type", String.valueOf(payType));
        params.put("order_no", order);
        params.put("pwd", pwd);

        // Any earlier pay request still held in payCall is disposed before the new one is stored.
        RequestHelper.disposeRequest(payCall);
        loadingDialog.showDialog("支付中");
        payCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    if (payType == 1) {
                        // 余额支付
                        handleBalancePayResult(result);
                    } else if (payType == 2) {
                        // 支付宝支付
                        handleAlipayResult(result);
                    } else if (payType == 3) {
                        // 微信支付
                        handleWechatResult(result);
                    }
                } else {
                    // On failure the raw result string is shown as a toast.
                    showToast(result);
                }
            }
        }).postRequest(params, "tool_pay_redpack_order");
    }

    /**
     * Builds a new dialog on every call. Its confirm button opens SetPayPasswordActivity with FLAG
     * 1001, and cancel only dismisses.
     */
    private void showSetPwdDialog() {
        noPaymentPwdDialog = null;
        noPaymentPwdDialog = new RxDialogSureCancel(activityInstance);
        noPaymentPwdDialog.setTitle("提示");
        noPaymentPwdDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        noPaymentPwdDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPaymentPwdDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 1001);
                RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, bundle);
            }
        });
        noPaymentPwdDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPaymentPwdDialog.dismiss();
            }
        });
        noPaymentPwdDialog.show();
    }

    /**
     * Single-level picker: only options1 is used, and choosing an entry sets both payType and the
     * label shown in tvPayWays.
     */
    private void initPickerView() {
        // 支付方式选择器
        payWaysPicker = new OptionsPickerView.Builder(activityInstance, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                payType = options1 + 1;
                mTvPayWays.setText(payWayNames[options1]);
            }
        }).setSubmitColor(getResources().getColor(R.color.black_121213))
                .setCancelColor(getResources().getColor(R.color._9))
                .setContentTextSize(15)
                .build();
        payWaysPicker.setPicker(Arrays.asList(payWayNames));
    }

    /**
     * 显示支付密码输入框
     */
    private void showPwdInput(final String orderNo) {
        // Created lazily once and reused; each call installs a new listener bound to the given
        // orderNo.
        if (pwdInputDialog == null) {
            pwdInputDialog = new PayPasswordDialog();
        }
        pwdInputDialog.showWithListener(getSupportFragmentManager(), PayPasswordDialog.class.getName(),
                new PwdEditText.OnTextInputListener() {
                    @Override
                    public void onInputComplete(String pwd) {
                        // The dialog is dismissed before payOrder so the loading dialog it shows
                        // is not hidden behind it.
                        pwdInputDialog.dismiss();
                        payOrder(orderNo, pwd);
                    }
                });
    }

    /**
     * 余额支付结果
     */
    private void handleBalancePayResult(String data) {
        // An unparseable response returns quietly with no toast, and the page stays open.
        BalancePayBean payResult = AppHelper.parseJson(data, BalancePayBean.class);
        if (payResult == null) {
            return;
        }
        // 支付结果
        if (payResult.getCode() == 8) {
            // 支付成功
            Bundle bundle = new Bundle();
            // Code 8 is the same success code that the other two handlers and
            // createRedEnvelopeOrder check. The bundle carries POSITION back to the caller.
            bundle.putInt("POSITION", position);
            RxActivityTool.finishActivity();
            RxActivityTool.finishActivity(activityInstance, bundle, Activity.RESULT_OK);

        } else {
            showToast(payResult.getClientMessage());
        }
    }

    /**
     * 支付宝付款结果
     */
    private void handleAlipayResult(String data) {
        // On code 8 with data present, the order string from getData().getAlipay() is handed to
        // AliPayTools.startAlipay. Its success callback closes the page the same way balance pay
        // does.
        AlipayUnifiedOrderEntity orderResult = AppHelper.parseJson(data, AlipayUnifiedOrderEntity.class);
        if (orderResult == null) {
            return;
        }
        if (orderResult.getCode() == 8 && orderResult.getData() != null) {
            // 创建订单成功
            boolean isAliPayInstalled = AliPayTools.checkAliPayInstalled(activityInstance);
            // Alipay is launched only when the app is detected as installed; otherwise a toast
            // asks the user to install it.
            if (isAliPayInstalled) {
                AliPayTools.startAlipay(activityInstance, orderResult.getData().getAlipay(), new OnRequestListener() {
                    @Override
                    public void onError(String error) {
                        showToast("支付失败");
                    }

                    @Override
                    public void onSuccess(String result) {
                        // 支付成功,关闭页面
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", position);
                        RxActivityTool.finishActivity();
                        RxActivityTool.finishActivity(activityInstance, bundle, Activity.RESULT_OK);
                    }
                });

            } else {
                showToast("请先安装支付宝");
            }
        } else {
            showToast(orderResult.getClientMessage());
        }
    }

    /**
     * 微信支付结果
     */
    private void handleWechatResult(String data) {
        // The client message is checked for a re-login phrase before the code, so that case logs
        // out even if the code is 8. This handler never closes the page itself; onPayEvent is the
        // path that closes it when an OrderRefreshBuyerEvent is posted.
        WeChatUnifiedOrderEntity wechatUnifiedOrder = AppHelper.parseJson(data, WeChatUnifiedOrderEntity.class);
        if (wechatUnifiedOrder == null) {
            return;
        }
        if (wechatUnifiedOrder.getClientMessage().contains("重新登录")) {
            AppHelper.logout();
        } else if (wechatUnifiedOrder.getCode() == 8 && wechatUnifiedOrder.getData() != null) {
            // The pay request is sent through wxApi only when WeChatPayHelper reports support;
            // otherwise the user is asked to install WeChat.
            if (WeChatPayHelper.isWeChatPaySupported(wxApi)) {
                WeChatPayHelper.sendWeChatPay(wxApi, wechatUnifiedOrder.getData());
            } else {
                showToast("请先安装微信");
            }
        } else {
            showToast(wechatUnifiedOrder.getClientMessage());
        }
    }

    /**
     * 下单购买判定
     */
    private void createRedEnvelopeOrder() {
        // When noteId is -1 nothing is sent and no message is shown.
        if (noteId != -1) {
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("note_id", String.valueOf(noteId));
            params.put("notetitle", noteTitle);
            // redpack carries the formatted singleFee, while redpack_number and share_total send
            // the raw text of the two fields.
            params.put("redpack", singleFee);
            params.put("redpack_number", ViewHelper.getTextOf(mEtNumber));
            params.put("share_total", ViewHelper.getTextOf(mEtTotalFee));
            params.put("pay_type", String.valueOf(payType));

            // Any earlier create request is disposed before the new one is stored.
            RequestHelper.disposeRequest(createOrderCall);
            loadingDialog.showDialog("订单创建中");
            createOrderCall = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String result, boolean isSuccess) {
                    loadingDialog.dismiss();
                    if (isSuccess) {
                        // An unparseable response returns quietly; only code 8 moves on to
                        // payment.
                        CreateShareOrederEntity createOrderResult = AppHelper.parseJson(result, CreateShareOrederEntity.class);
                        if (createOrderResult == null) {
                            return;
                        }
                        // 判断是否创建订单成功
                        if (createOrderResult.getCode() == 8) {
                            // 订单创建成功
                            if (payType == 1) {
                                // 余额支付方式，需要输入密码
                                showPwdInput(createOrderResult.getData().getRedpack_order_sn());
                            } else {
                                // Alipay and WeChat skip the password dialog and go straight to
                                // payOrder with an empty password.
                                payOrder(createOrderResult.getData().getRedpack_order_sn(), "");
                            }
                        } else {
                            // 订单创建失败
                            showToast(createOrderResult.getClientMessage());
                        }
                    } else {
                        showToast(result);
                    }
                }
            }).postRequest(params, "user_made_redpack");
        }
    }

    /**
     * setPaymentPwdDialog is built once in initDialogs, while noPaymentPwdDialog is rebuilt on
     * every showSetPwdDialog call.
     */
    private RxDialogSureCancel setPaymentPwdDialog;
    private RxDialogSureCancel noPaymentPwdDialog;

    /**
     * Sets up the reusable dialog through setSureListener and setCancelListener. Confirm opens
     * SetPayPasswordActivity with the same FLAG 1001 used in showSetPwdDialog.
     */
    private void initDialogs() {
        setPaymentPwdDialog = new RxDialogSureCancel(activityInstance);
        setPaymentPwdDialog.setTitle("提示");
        setPaymentPwdDialog.setContent("确认前去设置支付密码吗?");
        setPaymentPwdDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentPwdDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 1001);
                RxActivityTool.skipActivity(activityInstance, SetPayPasswordActivity.class, bundle);
            }
        });
        setPaymentPwdDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentPwdDialog.dismiss();
            }
        });
    }


    /**
     * The order of steps matters: the layout is set before bind, bind before initView (which reads
     * views), loadingDialog before any request, and the picker and dialogs before they can be
     * clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_red_envelopes);
        // Registration lets onPayEvent receive OrderRefreshBuyerEvent; onDestroy unregisters it.
        registerEventBus();
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        initPickerView();
        initDialogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding removes the generated watchers and listeners and sets the view fields to null.
        unbinder.unbind();
        RequestHelper.disposeRequest(createOrderCall);
        RequestHelper.disposeRequest(payCall);
        unregisterEventBus();
        wxApi.detach();

        loadingDialog = null;
        setPaymentPwdDialog = null;
        payWaysPicker = null;
    }

    /**
     * Runs on every change to the total. It computes only when both fields are non-empty;
     * otherwise singleFee resets to "0" and the label shows 0.
     */
    @OnTextChanged(value = R.id.etTotalFee, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTotalFeeEditTextCharged(CharSequence s, int start, int before, int count) {
        // 校验金额总数与个数是否为空
        if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(ViewHelper.getTextOf(mEtNumber))) {
            // As in the share button check, a lone "." becomes 0.00 instead of being parsed.
            double fee = TextUtils.equals(s.toString().trim(), ".") ? 0.00 : Double.parseDouble(s.toString());
            int num = Integer.parseInt(ViewHelper.getTextOf(mEtNumber));
            // A count of 0 makes singleFee "0", so the 0.01 check blocks ordering while the label
            // shows an input error.
            if (num == 0) {
                singleFee = "0";
                mTvSingleFee.setText("输入有误,请检查");
            } else {
                // Locale.US keeps "." as the decimal separator, so parseDouble can read singleFee
                // back later. For example, total 10 with count 3 gives 3.333…, stored as "3.33".
                singleFee = String.format(Locale.US, "%.2f", fee / num);
                mTvSingleFee.setText("单个红包金额:" + singleFee + "元");
            }
        } else {
            singleFee = "0";
            mTvSingleFee.setText("单个红包金额:0元");
        }
    }

    /**
     * Mirrors onTotalFeeEditTextCharged with the roles swapped: s is the new count and the total
     * is read from mEtTotalFee.
     */
    @OnTextChanged(value = R.id.etNumber, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNumberEditeTextCharged(CharSequence s, int start, int before, int count) {
        // 校验金额总数与个数是否为空
        if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(ViewHelper.getTextOf(mEtTotalFee))) {
            int num = Integer.parseInt(s.toString());
            // A total of "." counts as 0.00, so a non-zero count then gives "0.00", which the
            // share button check rejects.
            double fee = TextUtils.equals(ViewHelper.getTextOf(mEtTotalFee),".") ? 0.00 : Double.parseDouble(ViewHelper.getTextOf(mEtTotalFee));
            if (num == 0) {
                singleFee = "0";
                mTvSingleFee.setText("输入有误,请检查");
            } else {
                singleFee = String.format(Locale.US, "%.2f", fee / num);
                mTvSingleFee.setText("单个红包金额:" + singleFee + "元");
            }
        } else {
            singleFee = "0";
            mTvSingleFee.setText("单个红包金额:0元");
        }
    }

    /**
     * Delivered on the main thread through the EventBus registration made in onCreate. It closes
     * the page with RESULT_OK and POSITION, the same way the balance and Alipay success paths do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(OrderRefreshBuyerEvent event) {
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        RxActivityTool.finishActivity();
        RxActivityTool.finishActivity(activityInstance, bundle, Activity.RESULT_OK);
    }

}
