/*
 * Lets a user reset a forgotten password, or set one when the intent extra "type" is 1, by proving
 * the phone number with a verification code. Four text watchers re-check all four inputs on every
 * edit and enable the commit button only for an 11-character phone, a 6-character code and two
 * passwords of at least 6 characters. A get-code click goes through onViewClick to
 * requestVerifyCode, which starts a 60-second countdown on the get-code label and posts to
 * tool_get_verify_code. A commit click goes to submitNewPassword, which validates locally, posts
 * to user_forget_pwd and closes the screen when the server answers with code 8. In mode 1, both
 * clicks first require the phone to match the account saved in shared preferences.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.input.ClearButtonFocusListener;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;


import io.reactivex.disposables.Disposable;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.activity_forget_etPhone)
    EditText mEtPhone;
    @BindView(R.id.activity_forget_etCode)
    EditText mEtCode;
    @BindView(R.id.activity_forget_ivClearPhone)
    ImageView mIvClearPhone;
    @BindView(R.id.activity_forget_ivClearCode)
    ImageView mIvClearCode;
    @BindView(R.id.activity_forget_btnCommit)
    Button mBtnCommit;
    @BindView(R.id.activity_forget_tvGetCode)
    TextView mTvCode;

    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.etConfirmPassword)
    EditText mEtConfrimPassword;
    @BindView(R.id.ivClearPassword)
    ImageView mIvClearPassword;
    @BindView(R.id.ivClearConfirmPassword)
    ImageView mIvClearConfirmPassword;

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    /**
     * A value of 1 selects set-password mode; any other value, including the default 0 when the
     * extra is absent, means forgot-password mode.
     */
    private int mode;
    /**
     * Phone number of the saved account; it is loaded and compared only in mode 1.
     */
    private String account;

    /**
     * Handles to in-flight calls, so a repeated click can dispose the previous call before
     * starting another, and onDestroy can dispose both.
     */
    private Disposable commitRequest;
    private Disposable codeRequest;

    private Unbinder unbinder;

    private long secondsLeft = 0;
    /**
     * A 60 000 ms countdown ticking every 1 000 ms, which keeps the get-code label disabled for
     * one minute.
     */
    private final long totalMillis = 1000 * 60L;
    private final long tickMillis = 1000L;

    /**
     * Every length check on another field, every comparison and every request parameter uses this
     * trimmed form, so surrounding spaces never count and are never sent.
     */
    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void updateTitle() {
        mTvTitle.setText(mode == 1 ? "设置密码" : "忘记密码");
    }

    /**
     * The four watchers repeat one enable rule. Each measures its own raw Editable and the other
     * three fields trimmed, so whichever field changes last decides the button state.
     */
    private void setupListeners() {
        //编辑框获取焦点，并显示X号
        mEtPhone.setOnFocusChangeListener(
                new ClearButtonFocusListener(mIvClearPhone));
        mEtPassword.setOnFocusChangeListener(
                new ClearButtonFocusListener(mIvClearPassword));
        mEtConfrimPassword.setOnFocusChangeListener(
                new ClearButtonFocusListener(mIvClearConfirmPassword));
        mEtCode.setOnFocusChangeListener(
                new ClearButtonFocusListener(mIvClearCode));

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any empty field disables commit. For example, a full phone with a 5-character
                // code stays disabled until the sixth code character is typed.
                if (!TextUtils.isEmpty(s)) {
                    if (getTrimmedText(mEtCode).length() == 6
                            && s.length() == 11
                            && getTrimmedText(mEtPassword).length() > 5
                            && getTrimmedText(mEtConfrimPassword).length() > 5) {
                        mBtnCommit.setEnabled(true);
                        mBtnCommit.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mBtnCommit.setEnabled(false);
                    }
                } else {
                    mBtnCommit.setEnabled(false);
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
                    if (getTrimmedText(mEtPhone).length() == 11
                            && s.length() == 6
                            && getTrimmedText(mEtPassword).length() > 5
                            && getTrimmedText(mEtConfrimPassword).length() > 5) {
                        mBtnCommit.setEnabled(true);
                    } else {
                        mBtnCommit.setEnabled(false);
                    }
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (getTrimmedText(mEtPhone).length() == 11
                            && s.length() > 5
                            && getTrimmedText(mEtCode).length() == 6
                            && getTrimmedText(mEtConfrimPassword).length() > 5) {
                        mBtnCommit.setEnabled(true);
                    } else {
                        mBtnCommit.setEnabled(false);
                    }
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
        mEtConfrimPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (getTrimmedText(mEtPhone).length() == 11
                            && s.length() > 5
                            && getTrimmedText(mEtCode).length() == 6
                            && getTrimmedText(mEtPassword).length() > 5) {
                        mBtnCommit.setEnabled(true);
                    } else {
                        mBtnCommit.setEnabled(false);
                    }
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
    }

    /**
     * Checks run in this order: network, phone format, then password match. The first failure
     * shows its toast and stops before any request is built.
     */
    private void submitNewPassword() {
        RxKeyboardTool.hideSoftInput(activityInstance);
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            return;
        }
        String phone = getTrimmedText(mEtPhone);
        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(phone), getString(R.string.phone_error))) {
            return;
        }
        // Passwords are compared after trimming, and the trimmed value is what is sent as new_pwd.
        if (AppHelper.toastIfTrue(!TextUtils.equals(getTrimmedText(mEtPassword),getTrimmedText(mEtConfrimPassword)), getString(R.string.password_disagree))) {
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("code", getTrimmedText(mEtCode));
        params.put("new_pwd", getTrimmedText(mEtPassword));

        // Drops any earlier commit call, so only the newest reply can act on this screen.
        RequestHelper.disposeRequest(commitRequest);
        commitRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // A failed call, or a reply that does not parse, shows nothing here and leaves the
                // screen open for another try.
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                    if (entity != null) {
                        // Code 8 is treated as success here, the same as in requestVerifyCode.
                        if (entity.getCode() == 8) {
                            // In mode 1, a fixed success toast is shown and is_set_password is
                            // stored as 1; in forgot mode, the server message is shown instead.
                            // Either way the screen closes.
                            if (AppHelper.toastIfTrue(mode == 1, "设置密码成功")) {
                                RxSPTool.putInt(activityInstance, "is_set_password", 1);
                            } else {
                                showToast(entity.getClientMessage());
                            }
                            finish();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                }
            }
        }).postRequest(params, "user_forget_pwd");
    }

    /**
     * The || chain short-circuits, so at most one toast appears: no network, then empty phone,
     * then bad format.
     */
    private void requestVerifyCode() {
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))
                || AppHelper.isEmptyAndToast(getTrimmedText(mEtPhone), "手机号为空")
                || AppHelper.toastIfTrue(!RxRegTool.isMobile(getTrimmedText(mEtPhone)), getString(R.string.phone_error))) {
            return;
        }
        // The label is locked and the countdown started before the request is sent, so repeated
        // taps cannot send a second code request within the 60-second window.
        mTvCode.setEnabled(false);
        mIvClearPhone.setVisibility(View.GONE);
        countDownTimer.start();
        RequestHelper.disposeRequest(codeRequest);
        HttpParams params = new HttpParams();
        params.put("phone", getTrimmedText(mEtPhone));
        params.put("type", String.valueOf(2));
        codeRequest = new RequestHelper(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                    if (entity != null) {
                        // For any code other than 8, onFinish is called directly to restore the
                        // label and clear icon at once. cancel then stops the remaining ticks so
                        // they cannot overwrite the retry label.
                        if (entity.getCode() != 8) {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                        showToast(entity.getClientMessage());
                    }
                } else {
                    // On a failed call the result string becomes the toast text, while the
                    // countdown keeps running.
                    showToast(result);
                }
            }
        }).postRequest(params, "tool_get_verify_code");
    }

    /**
     * Shared click handler wired by the generated binding for the get-code label, the commit
     * button and the toolbar back icon.
     */
    @OnClick({R.id.activity_forget_tvGetCode, R.id.activity_forget_btnCommit, R.id.toolbar_ivBack})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.activity_forget_tvGetCode:
                // In set-password mode, a code may only be requested for the saved account's
                // phone, compared after trimming.
                if (mode == 1) {
                    if (AppHelper.toastIfTrue(!account.equals(mEtPhone.getText().toString().trim()), "请输入已绑定的手机号")) {
                        return;
                    }
                }
                requestVerifyCode();
                break;
            case R.id.activity_forget_btnCommit:
                // Hides the keyboard before the mode-1 check, so its toast is not covered.
                // submitNewPassword hides it again on its own path.
                RxKeyboardTool.hideSoftInput(this);
                if (mode == 1) {
                    if (AppHelper.toastIfTrue(!account.equals(mEtPhone.getText().toString().trim()), "请输入已绑定的手机号")) {
                        return;
                    }
                }
                submitNewPassword();
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }

    /**
     * Built when the activity is constructed; this works because totalMillis and tickMillis are
     * declared above and initialised first. It starts only in requestVerifyCode, after the views
     * are bound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(totalMillis, tickMillis) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42 700 ms left shows as 42 seconds.
            secondsLeft = millisUntilFinished / 1000;
            mTvCode.setText(secondsLeft + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the get-code label and brings back the phone clear icon that
            // requestVerifyCode hid.
            mTvCode.setText("重新获取");
            mTvCode.setEnabled(true);
            mEtPhone.setEnabled(true);
            mIvClearPhone.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        unbinder = ButterKnife.bind(this);
        // The mode must be read before updateTitle, which picks the title text from it.
        mode = getIntent().getIntExtra("type", 0);
        if (mode == 1) {
            account = RxSPTool.getString(this, "account");
        }
        updateTitle();
        // Must run after ButterKnife.bind, because the listeners are attached to bound views.
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Disposes both calls first, so their callbacks cannot run against a finishing activity.
        RequestHelper.disposeRequest(commitRequest);
        RequestHelper.disposeRequest(codeRequest);
        super.onDestroy();
        // Cancelling and dropping the timer before unbind prevents a late tick from touching the
        // view fields that unbind sets to null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        unbinder.unbind();
    }
}
