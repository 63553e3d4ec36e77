/*
 * Lets the user reset the payment password after proving they hold the phone number stored in
 * preferences under "account". The user first requests a verification code, then posts the new
 * password together with that code to the server. onCreate binds the views, reads the stored phone
 * and creates the loading dialog, and every click and text handler relies on those. Four
 * text-change handlers keep the modify button enabled only while the phone has 11 characters and
 * the code, password and confirmation each have 6. The get-code view stays locked during a
 * 60-second countdown, and onDestroy disposes both request handles and cancels the timer.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class ForgetPayPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.etPhone)
    EditText mEtPhone;
    @BindView(R.id.etCode)
    EditText mEtCode;
    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.etConfirmPassword)
    EditText mEtConfirmPassword;
    @BindView(R.id.tvGetCode)
    TextView mTvGetCode;
    @BindView(R.id.btnModify)
    Button mBtnModify;
    //解绑
    private Unbinder unbinder;
    //加载菊花
    private LoadingDialog loadingDialog = null;
    /**
     * Read once in onCreate; both the code request and the submit refuse any phone that is not
     * equal to it.
     */
    private String accountPhone;
    //倒计时
    private long secondsLeft = 0;
    /**
     * A one-minute countdown ticking once a second; the timer below reads these values only when
     * it is constructed.
     */
    private final long countDownMillis = 60000;
    private final long countDownInterval = 1000;
    /**
     * A single timer shared by every code request; start() runs it again from 60 seconds, and only
     * onFinish re-enables the get-code view.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownMillis, countDownInterval) {
        @Override
        public void onTick(long l) {
            // Ticks pass the remaining milliseconds, and integer division rounds down, e.g. 59400
            // shows as 59 seconds.
            secondsLeft = l / 1000;
            mTvGetCode.setText(secondsLeft + "秒");
        }

        @Override
        public void onFinish() {
            mTvGetCode.setText("重新获取");
            mTvGetCode.setEnabled(true);
        }
    };
    /**
     * Handles of the latest code and submit requests; each is handed to
     * RequestHelper.disposeRequest before it is replaced and again in onDestroy.
     */
    private Disposable getCodeDisposable;
    private Disposable submitDisposable;

    /**
     * 在这里显示标题
     */
    private void showTitle() {
        mTvTitle.setText("忘记支付密码");
    }

    @OnClick({R.id.toolbar_ivBack, R.id.tvGetCode, R.id.btnModify})
    public void onViewClicked(View view) {
        // The keyboard is hidden on every click, including back.
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.tvGetCode:
                requestVerifyCode();
                break;
            case R.id.btnModify:
                final String phone = ViewHelper.getTextOf(mEtPhone);
                // Checks run in order: phone format, then match with the bound phone, then
                // password confirmation; the first failure shows its toast and stops. The code's
                // content is not checked here, only its length through the button-enabling rule.
                if (AppHelper.toastIfTrue(!RxRegTool.isMobile(phone), "手机号码错误")) {
                    return;
                }
                if (AppHelper.toastIfTrue(!accountPhone.equals(phone), "请输入绑定的手机号")) {
                    return;
                }
                final String password = ViewHelper.getTextOf(mEtPassword);
                if (AppHelper.toastIfTrue(!TextUtils.equals(password, ViewHelper.getTextOf(mEtConfirmPassword)), "确认密码不一致")) {
                    return;
                }
                final String code = ViewHelper.getTextOf(mEtCode);
                submitNewPassword(phone, password, code);
                break;
        }
    }

    /**
     * Posts phone, new password and code to user_forget_payword; the loading dialog stays up until
     * the callback runs.
     */
    private void submitNewPassword(String phone, String password, String code) {
        final HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("new_pwd", password);
        params.put("code", String.valueOf(code));
        // The previous submit handle is disposed before a new request is made.
        RequestHelper.disposeRequest(submitDisposable);
        loadingDialog.showDialog("正在提交");
        submitDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    final BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                    if (entity != null) {
                        // Result code 8 closes the screen, and any other code shows the server's
                        // client message; a response that parses to null shows nothing.
                        if (entity.getCode() == 8) {
                            finish();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    // On failure the response string itself is shown as the message.
                    showToast(response);
                }
            }
        }).postRequest(params, "user_forget_payword");
    }

    /**
     * 请求手机验证码
     */
    private void requestVerifyCode() {
        // Network, non-empty phone, phone format and match with the bound phone are checked in
        // that order before anything on screen changes.
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            return;
        }
        final String phone = ViewHelper.getTextOf(mEtPhone);
        if (AppHelper.isEmptyAndToast(phone, "请输入手机号码")) {
            return;
        }
        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(phone), "手机号码错误")) {
            return;
        }
        if (AppHelper.toastIfTrue(!accountPhone.equals(phone), "请输入绑定的手机号")) {
            return;
        }
        // The view is disabled and the countdown started before the request is sent, so it stays
        // locked for the full 60 seconds even if the request fails.
        mTvGetCode.setEnabled(false);
        countDownTimer.start();
        //<editor-fold> 发送验证码
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("type", String.valueOf(5));
        RequestHelper.disposeRequest(getCodeDisposable);
        getCodeDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                if (isSuccess) {
                    final BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                    if (entity != null) {
                        showToast(entity.getClientMessage());
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(params, "tool_get_verify_code");
        //</editor-fold>
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_password);
        unbinder = ButterKnife.bind(this);
        // Must be set before any click, because both click paths call equals on it.
        accountPhone = RxSPTool.getString(this, "account");
        loadingDialog = new LoadingDialog(activityInstance);
        showTitle();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound view fields; the requests are then disposed and the timer
        // cancelled.
        unbinder.unbind();
        RequestHelper.disposeRequest(getCodeDisposable);
        RequestHelper.disposeRequest(submitDisposable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        loadingDialog = null;
    }

    @OnTextChanged(value = R.id.etPhone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPhoneEditTextCharged(CharSequence s, int start, int before, int count) {
        // The state is recomputed from all four fields on every change, using the new text s for
        // this field. Example: an 11-digit phone, the code 123456 and passwords 654321/654321
        // enable the button, and deleting one character disables it again. Only lengths are
        // checked here.
        if (s.length() == 11 && ViewHelper.getTextOf(mEtCode).length() == 6
                && ViewHelper.getTextOf(mEtPassword).length() == 6 && ViewHelper.getTextOf(mEtConfirmPassword).length() == 6) {
            mBtnModify.setEnabled(true);
        } else {
            mBtnModify.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.etCode, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCodeEditTextCharged(CharSequence s, int start, int before, int count) {
        // Same rule as for the phone, with s standing for the code field.
        if (s.length() == 6 && ViewHelper.getTextOf(mEtPhone).length() == 11
                && ViewHelper.getTextOf(mEtPassword).length() == 6 && ViewHelper.getTextOf(mEtConfirmPassword).length() == 6) {
            mBtnModify.setEnabled(true);
        } else {
            mBtnModify.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.etPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPasswordEditTextCharged(CharSequence s, int start, int before, int count) {
        // Same rule, with s standing for the password field.
        if (s.length() == 6 && ViewHelper.getTextOf(mEtPhone).length() == 11
                && ViewHelper.getTextOf(mEtCode).length() == 6 && ViewHelper.getTextOf(mEtConfirmPassword).length() == 6) {
            mBtnModify.setEnabled(true);
        } else {
            mBtnModify.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.etConfirmPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onConfirmPasswordEditTextCharged(CharSequence s, int start, int before, int count) {
        // Same rule, with s standing for the confirmation field; whether the two passwords match
        // is checked only on click.
        if (s.length() == 6 && ViewHelper.getTextOf(mEtPhone).length() == 11
                && ViewHelper.getTextOf(mEtCode).length() == 6 && ViewHelper.getTextOf(mEtPassword).length() == 6) {
            mBtnModify.setEnabled(true);
        } else {
            mBtnModify.setEnabled(false);
        }
    }
}
