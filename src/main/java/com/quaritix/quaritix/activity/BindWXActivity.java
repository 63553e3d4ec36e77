/*
 * Binds a phone number to a third-party login identified by an open id: the user types the phone
 * and a six-digit SMS code, requests the code and then submits. sendVerifyCode checks the network
 * and the number, locks the phone field and code button, starts a 60-second countdown and posts to
 * "tool_get_verify_code"; a reply whose code is not 8 ends the countdown early. bindAccount posts
 * the account, code, open id and stored push token to "user_third_bind_account", and on code 8
 * saves the user info, posts a NormalEvent and closes. Text watchers on both fields enable the
 * bind button only when the phone has 11 characters and the code has 6.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.entity.request.BindWxBean;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

/**
 * 绑定微信页面
 */

public class BindWXActivity extends BaseActivity {


    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.etPhone)
    EditText mEtPhone;
    @BindView(R.id.ivClearPhone)
    ImageView mIvClearPhone;
    @BindView(R.id.etCode)
    EditText mEtCode;
    @BindView(R.id.ivClearCode)
    ImageView mIvClearCode;
    @BindView(R.id.tvGetCode)
    TextView mTvCode;
    @BindView(R.id.checkbox)
    CheckBox agreeProtol;
    @BindView(R.id.btnBind)
    Button mBtnBind;

    private Unbinder unbinder;

    /**
     * One handle per request type: this one for the code request, bindDisposable for the bind
     * request; both are disposed in onDestroy.
     */
    private Disposable disposable;
    private Disposable bindDisposable;

    //验证码倒计时
    private long secondsLeft = 0;
    /**
     * The countdown runs for 60 000 ms in 1000 ms ticks, so the button shows one value per second.
     */
    private final long totalMillis = 60 * 1000;
    private final long tickMillis = 1000;

    private LoadingDialog loadingDialog = null;
    /**
     * Static, so the value outlives this activity and is shared by every instance of it.
     */
    private static String openId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        unbinder = ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            openId = getIntent().getExtras().getString("OPEN_ID");
        }
        // The stored preference replaces the extra read above, so bindAccount sends the "open_id"
        // value from preferences.
        openId = RxSPTool.getString(this, "open_id");
        loadingDialog = new LoadingDialog(this);
        initTitle();
        addTextWatchers();
    }

    @Override
    protected void onDestroy() {
        RequestHelper.disposeRequest(bindDisposable);
        RequestHelper.disposeRequest(disposable);
        // cancel alone does not run onFinish, so onFinish is called by hand to restore the
        // controls.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        // Views are unbound only after super.onDestroy.
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.ivClearPhone, R.id.tvGetCode, R.id.ivClearCode, R.id.btnBind, R.id.tvRegistProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.ivClearPhone:
                //清除电话号码
                mEtPhone.setText("");
                break;
            case R.id.tvGetCode:
                //获取验证码
                RxKeyboardTool.hideSoftInput(activityInstance);
                sendVerifyCode();
                break;
            case R.id.ivClearCode:
                //清除验证码
                mEtCode.setText("");
                break;
            case R.id.tvRegistProtocol:
                //查看用户协议
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7007);
                ActivityNavigator.startActivityWithExtras(activityInstance, WebActivity.class, bundle);
                break;
            case R.id.btnBind:
                RxKeyboardTool.hideSoftInput(activityInstance);
                // Returns early with a toast when the agreement box is unchecked; the phone check
                // follows inside bindAccount.
                if (AppHelper.toastIfTrue(!agreeProtol.isChecked(), "请查阅并同意用户协议")) return;
                bindAccount();
                break;
        }
    }

    /**
     * 绑定账号
     */
    private void bindAccount() {
        //如果手机号码不符合
        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(getTrimmedText(mEtPhone)), "手机号码错误")) return;
        // Dismissed in both onError and onSuccess, so the dialog never stays open after a reply.
        loadingDialog.showDialog("绑定中");
        final HttpParams params = new HttpParams();
        params.put("account", getTrimmedText(mEtPhone));
        params.put("code", getTrimmedText(mEtCode));
        // Added as stored in preferences, which may be null if nothing was saved.
        params.put("openid", openId);
        params.put("xingetoken", RxSPTool.getString(activityInstance, "push_token"));
        RequestHelper.disposeRequest(bindDisposable);
        bindDisposable = RequestHelper.executeWithParams(bindDisposable, new JsonCallback<BindWxBean>("user_third_bind_account") {
            @Override
            public void onError(int type, String error) {
                super.onError(type, error);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BindWxBean bindWxBean) {
                loadingDialog.dismiss();
                showToast(bindWxBean.getClientMessage());
                // The server message is shown for every reply, but user info is saved and the
                // screen closed only for code 8.
                if (bindWxBean.getCode() == 8) {
                    // Saved before the event is posted and the activity finishes.
                    AppHelper.saveUserInfo(bindWxBean.getData().getUser_info(), activityInstance);
                    LogUtils.logTaggedMessage("data:", "-->user token saved");
                    postEvent(new NormalEvent());
                    finish();
                }

            }
        }, params);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Checks run in order of network, empty field, then number format, and each failure shows
        // its own toast and sends nothing.
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable)))
            return;
        if (AppHelper.isEmptyAndToast(getTrimmedText(mEtPhone), "手机号为空"))
            return;
        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(getTrimmedText(mEtPhone)), getString(R.string.phone_error)))
            return;

        //如果条件满足 发送验证码
        mTvCode.setEnabled(false);
        mEtPhone.setEnabled(false);
        mIvClearPhone.setVisibility(View.GONE);
        // Started before the request is sent, so the button is locked while the reply is pending.
        countDownTimer.start();

        //请求网络
        RequestHelper.disposeRequest(disposable);
        final HttpParams httpParams = new HttpParams();
        httpParams.put("phone", getTrimmedText(mEtPhone));
        httpParams.put("type", String.valueOf(4));
        disposable = new RequestHelper(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    BaseEntity entity = new Gson().fromJson(result, BaseEntity.class);
                    //获取失败时重置倒计时
                    if (entity.getCode() != 8) {
                        // On a failed send the countdown is ended at once: onFinish restores the
                        // controls and cancel stops further ticks.
                        countDownTimer.onFinish();
                        countDownTimer.cancel();
                    }
                    showToast(entity.getClientMessage());
                } else {
                    // A transport failure only shows a toast; the countdown keeps running and the
                    // button stays locked until it ends.
                    showToast(result);
                }
            }
        }).postRequest(httpParams, "tool_get_verify_code");

    }

    private void initTitle() {
        mTvTitle.setText("手机号绑定");
    }

    /**
     * 添加监听
     */
    private void addTextWatchers() {
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClearPhone.setVisibility(View.VISIBLE);
                    // With a six-character code already entered, typing the eleventh phone digit
                    // enables the button; a tenth or twelfth character disables it.
                    if (getTrimmedText(mEtCode).length() == 6 && s.length() == 11) {
                        mBtnBind.setEnabled(true);
                        // White text is set only here; other paths change only the enabled state.
                        mBtnBind.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mBtnBind.setEnabled(false);
                    }
                } else {
                    //如果手机号输入框是空的, 小x就隐藏掉
                    mIvClearPhone.setVisibility(View.GONE);
                    mBtnBind.setEnabled(false);
                }
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClearCode.setVisibility(View.VISIBLE);
                    //判断是否能激活绑定按钮
                    mBtnBind.setEnabled(getTrimmedText(mEtPhone).length() == 11 && s.length() == 6);
                } else {
                    mIvClearCode.setVisibility(View.GONE);
                    mBtnBind.setEnabled(false);
                }
            }
        });
    }


    /**
     * Leading and trailing spaces are removed, so padded input still passes the 11 and 6 length
     * checks.
     */
    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    //定义一个倒计时的内部类
    private CountDownTimer countDownTimer = new CountDownTimer(totalMillis, tickMillis) {
        @Override
        public void onTick(long millsLeft) {
            // Integer division rounds down, so 59 400 ms left is shown as 59 seconds.
            secondsLeft = millsLeft / 1000;
            mTvCode.setText(String.valueOf(secondsLeft + "秒"));
        }

        @Override
        public void onFinish() {
            mTvCode.setText("重新获取");
            mTvCode.setEnabled(true);
            mEtPhone.setEnabled(true);
            mIvClearPhone.setVisibility(View.VISIBLE);
        }
    };
}
