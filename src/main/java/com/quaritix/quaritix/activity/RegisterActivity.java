/*
 * Runs the phone-number sign-up screen: the user enters a phone number, requests an SMS code, sets
 * and confirms a password, ticks the agreement box and submits. onCreate binds views, reads the
 * user type and an optional preset phone from the intent, starts a location lookup and asks for
 * permissions if any are missing. requestVerifyCode drives a 60-second countdown on the code
 * button, and register validates every field before posting the location along with the other
 * data. On success, type 1 users are logged in with the returned token, while type 2 users have
 * their account and token stored and continue to enterprise registration.
 */
package com.quaritix.quaritix.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.LoadingDialogs;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.LocationHelper;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.PermissionChecker;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Uses activityInstance, getHelper(), showToast() and registerEventBus()/unregisterEventBus() from
 * BaseActivity.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * These fields are set by ButterKnife.bind in onCreate and nulled again by unbinder.unbind()
     * in onDestroy, so code may only touch them between those two calls.
     */
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.etPhone)
    EditText mEtPhone;
    @BindView(R.id.etCode)
    EditText mEtCode;
    @BindView(R.id.tvGetCode)
    TextView mTvGetCode;
    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.etConfirmPassword)
    EditText mEtConfirmPassword;
    @BindView(R.id.checkbox)
    CheckBox mCbAgree;
    @BindView(R.id.btnNext)
    Button mBtnNext;
    @BindView(R.id.llLogin)
    LinearLayout mLlLogin;
    @BindView(R.id.ivClearPhone)
    ImageView mIvClearPhone;
    @BindView(R.id.ivClearCode)
    ImageView mIvClearCode;
    @BindView(R.id.ivClearPassword)
    ImageView mIvClearPassword;
    @BindView(R.id.ivClearConfirmPassword)
    ImageView mIvClearConfirmPassword;


    /**
     * Handles of the three requests, kept so onDestroy can dispose them before the views are
     * unbound.
     */
    private Disposable registerSubscription, verifyCodeSubscription, loginSubscription;
    /**
     * Assigned by register() from progressHelper.showDialog; autoLogin dismisses it, so autoLogin
     * must only run after register() has set it.
     */
    private Dialog progressDialog;
    private Unbinder unbinder;
    /**
     * Whole seconds left on the code-request countdown, updated on each tick.
     */
    private long countDownSeconds = 0;

    /**
     * Static, so the FLAG value read from the intent is shared by every instance; -1 means no type
     * was passed and register() refuses to submit, while 1 and 2 select the personal or enterprise
     * title and post-registration path.
     */
    private static int userType = -1;
    /**
     * The countdown runs 60000 ms in 1000 ms steps, so the label counts down from about 60 before
     * the button is re-enabled.
     */
    private final long countDownTotalMillis = 60000;
    private final long countDownIntervalMillis = 1000;

    private RxDialogSureCancel sureCancelDialog;

    /**
     * Drives the label on the get-code button; onDestroy cancels and clears it so no tick writes
     * to views after they are unbound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownTotalMillis, countDownIntervalMillis) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms left gives 59 and the label shows 59
            // followed by the seconds character.
            countDownSeconds = millisUntilFinished / 1000;
            mTvGetCode.setText(countDownSeconds + "秒");
        }

        @Override
        public void onFinish() {
            // Switches the label to the retry text and re-enables the button; the error paths in
            // requestVerifyCode call this directly to restore the button early.
            mTvGetCode.setText("重新获取");
            mTvGetCode.setEnabled(true);
        }
    };
    /**
     * Owns the loading dialog; register() shows it and both the register and autoLogin responses
     * hide it.
     */
    private LoadingDialog progressHelper;
    private LocationHelper locationHelper;
    /**
     * Filled in asynchronously by the location callback; still null if no result arrived, in which
     * case register() sends a placeholder string.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Reuses one dialog instance and rebinds its listeners on each call. Confirming dismisses it
     * and asks the system for every entry of permissions under permissionRequestCode; cancelling
     * only dismisses, so no permission request is made.
     */
    private void showPermissionDialog() {
        if (sureCancelDialog == null) {
            sureCancelDialog = new RxDialogSureCancel(this);
        }
        sureCancelDialog.setTitle("提示");
        // Outside touches are ignored so the user has to choose one of the two buttons.
        sureCancelDialog.setCanceledOnTouchOutside(false);
        sureCancelDialog.setContent("为了更好的为您提供服务，请提供相关定位权限服务，是否继续?");
        sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureCancelDialog.dismiss();
                ActivityCompat.requestPermissions(activityInstance, permissions, permissionRequestCode);
            }
        });
        sureCancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureCancelDialog.dismiss();
            }
        });
        sureCancelDialog.show();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        PermissionChecker permissionChecker = new PermissionChecker(getApplication());
        unbinder = ButterKnife.bind(this);
        progressHelper = new LoadingDialog(this);
        // Defaults to -1 when the extra is missing, which later blocks registration.
        userType = getIntent().getIntExtra("FLAG", -1);
        initLocation();
        registerEventBus();
        initViews();
        initTextWatchers();

        // permissions is a field initializer, so it is already set when onCreate runs; the dialog
        // appears only when at least one listed permission is not granted.
        if (permissionChecker.hasMissingPermission(permissions)) {
            showPermissionDialog();
        }
    }


    /**
     * Sets the title from userType, leaving it unchanged for other values; a phone passed in the
     * intent fills the field and disables it so it cannot be edited.
     */
    private void initViews() {
        if (userType == 1) {
            mTvTitle.setText("个人用户注册");
        } else if (userType == 2) {
            mTvTitle.setText("企业用户注册");
        }

        String phone = getIntent().getStringExtra("PHONE");
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(false);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (locationHelper != null) {
            locationHelper.destroy();
        }

        RequestHelper.disposeRequest(verifyCodeSubscription);
        RequestHelper.disposeRequest(registerSubscription);
        unregisterEventBus();
        RequestHelper.disposeRequest(loginSubscription);
        unbinder.unbind();

    }

    /**
     * Posts the registration token to user_auto_login. Code 8 with data counts as a successful
     * login: user info is saved and MainActivity starts with the task cleared. Any other code
     * shows the server's client message, a failed request shows the raw response, and an
     * unparseable body only closes the dialog.
     */
    private void autoLogin(String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        loginSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean success) {
                        // Closed first so the dialog never stays up, whatever the outcome.
                        progressDialog.dismiss();
                        if (success) {
                            BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                            if (entity != null) {
                                if (entity.getCode() == 8) {
                                    BaseEntity.DataBean dataBean = entity.getData();
                                    if (dataBean != null) {
                                        AppHelper.saveUserInfo(dataBean, activityInstance);
                                        ActivityNavigator.startActivityClearTask(activityInstance, MainActivity.class);
                                    }
                                } else {
                                    showToast(entity.getClientMessage());
                                }
                            }

                        } else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "user_auto_login");

    }


    /**
     * Each watcher shows its field's clear icon while the field has text and hides it when empty;
     * the icons route to onViewClicked, which empties the field and so retriggers the watcher to
     * hide the icon.
     */
    private void initTextWatchers() {
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs with the text before the edit; afterTextChanged then sets the final
                // visibility.
                if (TextUtils.isEmpty(s)) {
                    mIvClearPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClearPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mIvClearPhone.setVisibility(View.GONE);
                }
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClearCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClearCode.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mIvClearCode.setVisibility(View.GONE);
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
                    mIvClearPassword.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mIvClearPassword.setVisibility(View.GONE);
                }
            }
        });
        mEtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mIvClearConfirmPassword.setVisibility(View.VISIBLE);
                    if (getConfirmPassword().length() >= 8 && getPhone().length() == 11 && getCode().length() == 6 &&
                            getPassword().length() > 7 && mCbAgree.isChecked()) {
                    }
                } else if (TextUtils.isEmpty(s)) {
                    mIvClearConfirmPassword.setVisibility(View.GONE);
                }
            }
        });
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && getPhone().length() == 11 && getCode().length() == 6 &&
                        getPassword().length() > 7 && getConfirmPassword().length() > 7) {
                }
            }
        });

    }

    /**
     * Each getter returns the trimmed field text, so surrounding spaces never count toward the
     * length checks or the values sent.
     */
    private String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    private String getCode() {
        return mEtCode.getText().toString().trim();
    }

    private String getPassword() {
        return mEtPassword.getText().toString().trim();
    }

    private String getConfirmPassword() {
        return mEtConfirmPassword.getText().toString().trim();
    }

    /**
     * 请求注册验证码
     */
    private void requestVerifyCode() {
        //网络状况检验
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            // Each guard toasts through AppHelper and returns early when its condition holds.
            return;
        }
        //手机号检验
        if (AppHelper.isEmptyAndToast(getPhone(), "手机号为空") ||
                AppHelper.toastIfTrue(!RxRegTool.isMobile(getPhone()), "手机号错误")) {
            // Phone must be non-empty and pass RxRegTool.isMobile; the || short-circuits, so only
            // the first failing check's toast appears.
            return;
        }
        //所有信息无误后发送请求

        //开启倒计时
        mTvGetCode.setEnabled(false);
        // Disabling the button and starting the countdown before sending blocks repeated taps from
        // firing duplicate requests.
        countDownTimer.start();

        HttpParams params = new HttpParams();
        params.put("phone", getPhone());
        // type is always sent as 1 from this screen.
        params.put("type", String.valueOf(1));
        // The previous handle is passed in, and the returned one replaces it for disposal in
        // onDestroy.
        verifyCodeSubscription = RequestHelper
                .executeWithParams(verifyCodeSubscription, new JsonCallback<BaseEntity>("tool_get_verify_code") {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        //停止倒计时
                        countDownTimer.onFinish();
                        // onFinish is called by hand to reset the label and re-enable the button,
                        // then cancel stops the ticks that would overwrite the label.
                        countDownTimer.cancel();
                    }

                    @Override
                    public void onSuccess(BaseEntity result) {
                        // Only code 8 keeps the countdown running; any other code resets the
                        // button at once so the user can retry. The server message is toasted
                        // either way.
                        if (result.getCode() != 8) {
                            //停止倒计时
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                        showToast(result.getClientMessage());
                    }
                }, params);
    }

    /**
     * 请求注册
     */
    private void register() {
        //检查网络情况
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            return;
        }
        //检查手机号、验证码、密码、确认密码是否正确输入
        String phone = getPhone();
        // The checks are joined with ||, so evaluation stops at the first failure and only that
        // toast shows. Example: a password and confirmation of 7 characters pass the empty checks
        // and fail the under-8 check. Passwords must be 8 to 16 characters inclusive and must
        // match. The terms box must be ticked, and userType must not be -1.
        if (
                AppHelper.isEmptyAndToast(phone, "请输入手机号") ||
                        AppHelper.isEmptyAndToast(getCode(), "请输入验证码") ||
                        AppHelper.isEmptyAndToast(getPassword(), "请输入密码") ||
                        AppHelper.isEmptyAndToast(getConfirmPassword(), "请输入确认密码") ||
                        AppHelper.toastIfTrue(getPassword().length() < 8 || getConfirmPassword().length() < 8, "请输入不少于8位的密码") ||
                        AppHelper.toastIfTrue(getPassword().length() > 16 || getConfirmPassword().length() > 16, "请输入不超过16位的密码") ||
                        AppHelper.toastIfTrue(!RxRegTool.isMobile(phone), "手机号码不正确") ||
                        AppHelper.toastIfTrue(getCode().length() == 0, "验证码不正确") ||
                        AppHelper.toastIfTrue(!TextUtils.equals(getPassword(), getConfirmPassword()), "确认密码不一致") ||
                        AppHelper.toastIfTrue(!mCbAgree.isChecked(), "请查阅并同意用户协议") ||
                        AppHelper.toastIfTrue(userType == -1, "未知错误")
                )
            return;


        //所有信息无误后，提交注册申请
        HttpParams params = new HttpParams();
        params.put("account", phone);
        params.put("user_type", String.valueOf(userType));
        // Each location field falls back to the placeholder when the callback has supplied
        // nothing.
        params.put("province", province == null ? "未知" : province);
        params.put("city", city == null ? "未知" : city);
        params.put("district", district == null ? "未知" : district);
        // Device description is the brand and model, an underscore, and the Android release
        // string.
        params.put("phone_model", RxDeviceTool.getBuildBrandModel() + "_" + Build.VERSION.RELEASE);
        params.put("code", getCode());
        params.put("password", getPassword());

        // Kept in progressDialog so the failure branches and autoLogin can close it.
        progressDialog = progressHelper.showDialog("正在注册");

        registerSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean success) {
                        progressHelper.dismiss();
                        if (success) {
                            BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                            if (entity != null) {
                                // Code 8 is the success value. Success is tracked as a
                                // user_reg_count event tagged with the user type. Type 1 then
                                // relabels the still-open dialog and logs in with the returned
                                // token. Type 2 saves the phone as account and the token in shared
                                // preferences, then moves to the first enterprise registration
                                // step.
                                if (entity.getCode() == 8) {
                                    /*注册成功*/
                                    Map<String, String> clickMap = new HashMap<>();
                                    clickMap.put("user_type", String.valueOf(userType));
                                    AppHelper.trackEvent(clickMap, activityInstance, "user_reg_count", "用户注册成功", 1);
                                    if (userType == 1) {
                                        progressHelper.setMessage("正在登录");
                                        autoLogin(entity.getData().getToken());
                                    } else if (userType == 2) {
                                        RxSPTool.putString(activityInstance, "account", phone);
                                        RxSPTool.putString(activityInstance, "token", entity.getData().getToken());
                                        RxActivityTool.skipActivity(activityInstance, InterpriseRegisterStep01Activity.class);
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    //注册失败 提示
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            //注册失败 提示
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "user_register");
    }

    @OnClick({R.id.btnNext, R.id.toolbar_ivBack, R.id.llLogin, R.id.ivClearPhone, R.id.ivClearCode,
            R.id.tvGetCode, R.id.ivClearPassword, R.id.ivClearConfirmPassword, R.id.tvRegistProtocol})
    public void onViewClicked(View view) {
        // Dispatches by view id. Next hides the keyboard before validating, and back and the login
        // link both just close the screen. Each clear icon empties its field, the get-code label
        // requests a code, and the protocol link opens WebActivity with FLAG 7001.
        switch (view.getId()) {
            case R.id.btnNext:
                RxKeyboardTool.hideSoftInput(this);
                register();
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.ivClearConfirmPassword:
                mEtConfirmPassword.setText("");
                break;
            case R.id.ivClearPassword:
                mEtPassword.setText("");
                break;
            case R.id.tvGetCode:
                requestVerifyCode();
                break;
            case R.id.ivClearCode:
                mEtCode.setText("");
                break;
            case R.id.ivClearPhone:
                mEtPhone.setText("");
                break;
            case R.id.llLogin:
                finish();
                break;
            case R.id.tvRegistProtocol:
                //注册协议
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7001);
                RxActivityTool.skipActivity(activityInstance, WebActivity.class, bundle);
                break;
        }
    }

    /**
     * Starts a location request at once; the callback logs the result and copies the three names
     * into fields read by register(). If permission is granted later, onRequestPermissionsResult
     * starts the lookup again.
     */
    private void initLocation() {
        locationHelper = new LocationHelper(this)
                .setLocationCallback(new LoadingDialogs() {
                    @Override
                    public void onLocation(String province, String city, String district, boolean isSuccess) {
                        LogUtils.logTaggedMessage("location", "onLocation: province: " + province + "  city:" + city + "  district: " + district + "   " + isSuccess);
                        RegisterActivity.this.province = province;
                        RegisterActivity.this.city = city;
                        RegisterActivity.this.district = district;
                    }
                })
                .startLocation();
    }

    /**
     * Any NormalEvent posted on the EventBus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(NormalEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the first requested entry, coarse
        // location; if it was granted, the lookup is restarted.
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationHelper.startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    /**
     * Request code used both when asking for permissions and when matching the result.
     */
    private int permissionRequestCode = 110;

    /**
     * Requested together by the permission dialog and checked as a whole in onCreate.
     */
    protected String[] permissions = {
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION,
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            READ_PHONE_STATE
    };
}
