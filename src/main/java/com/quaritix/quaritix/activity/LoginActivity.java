/*
 * Runs the login screen: a phone number plus either an SMS code or a password, with WeChat as a
 * third way in. Text watchers and the tab listener enable the login button only when the phone has
 * 11 characters and the second field meets the active mode's length rule, with isCodeLogin as the
 * shared switch. Clicks go through onViewClicked to requestVerifyCode, doLogin or the WeChat SDK,
 * and each request keeps its Disposable so it can be dropped before a repeat and in onDestroy. A
 * successful login (response code 8) saves the user info, then either finishes back to the caller
 * or restarts the task at MainActivity.
 */
package com.quaritix.quaritix.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.entity.tab.TabEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.WeChatPayHelper;
import com.quaritix.quaritix.view.dialog.DialogChooseRegist;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxAnimationTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.iv_clean_phone)
    ImageView mIvCleanPhone;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.ivCleanCode)
    ImageView mIvCleanCode;
    @BindView(R.id.etCode)
    EditText mEtCode;
    @BindView(R.id.ivCleanPassword)
    ImageView mIvClearPassword;
    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.service)
    LinearLayout mService;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.llCodeRoot)
    LinearLayout mLlCodeRoot;
    @BindView(R.id.tvCode)
    TextView mTvCode;
    @BindView(R.id.llPassword)
    LinearLayout mLlPasswordRoot;
    @BindView(R.id.activity_sign_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.root)
    RelativeLayout mRoot;
    @BindView(R.id.logo)
    ImageView mLogo;
    /**
     * Handles for the three in-flight requests; each is disposed before a new request of the same
     * kind and again in onDestroy.
     */
    private Disposable loginSubscription;
    private Disposable codeSubscription;
    /**
     * Created and registered in initView, and then used by the WeChat button to check that the app
     * is installed and to send the auth request.
     */
    private IWXAPI wxApi;
    /**
     * Only created when the activity starts with a non-empty OPEN_ID extra, and removed from the
     * handler in onDestroy.
     */
    private WxLoginRunnable wxLoginRunnable;
    private Disposable thirdLoginSubscription;
    private Unbinder unbinder;
    private String pushToken;
    /**
     * Index 0 is the SMS-code mode and index 1 the password mode; onTabSelect and the initial
     * isCodeLogin value both depend on this order, and the two icon arrays must have at least as
     * many entries.
     */
    private String[] tabTitles = {"短信快捷登录", "账号密码登录"};
    private int[] selectedTabIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] unselectedTabIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    /**
     * Both are filled in initView; keyboardThreshold is the smallest change in the scroll view's
     * bottom edge that the layout listener treats as the keyboard opening or closing.
     */
    private int screenHeight = 0;
    private int keyboardThreshold = 0;
    /**
     * Starts true to match tab 0, which initView selects, and decides which field doLogin sends
     * and which length rule the phone watcher applies.
     */
    private boolean isCodeLogin = true;
    private long countdownSeconds = 0;
    /**
     * The countdown runs 60 seconds and ticks once a second, and codeTimer reads these two values
     * when it is built.
     */
    private final long countdownMillis = 60000;
    private final long tickMillis = 1000;

    /**
     * Runs from requestVerifyCode, which disables the code button and the phone clear icon first;
     * the UI only comes back through onFinish, either when time runs out or when a failed response
     * calls it directly.
     */
    private CountDownTimer codeTimer = new CountDownTimer(countdownMillis, tickMillis) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, by integer division: 59000 ms left shows as "59秒", and 999 ms
            // would show as "0秒".
            countdownSeconds = millisUntilFinished / 1000;
            mTvCode.setText(countdownSeconds + "秒");
        }

        @Override
        public void onFinish() {
            // Puts back everything requestVerifyCode locked: the code button becomes clickable
            // again with the retry label, and the phone field and its clear icon return.
            mTvCode.setText("重新获取");
            mTvCode.setEnabled(true);
            mEtMobile.setEnabled(true);
            mIvCleanPhone.setVisibility(View.VISIBLE);
        }
    };
    private LoadingDialog loadingDialog = null;
    /**
     * Bound to the main thread's looper because it is created while the activity is built;
     * onDestroy uses it to drop any pending wxLoginRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Set from the launch intent's OPEN_ID extra and read again by WxLoginRunnable, so a retry
     * reuses the same id.
     */
    private String openId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pushToken = RxSPTool.getString(activityInstance, "push_token");
        // Everything below, including the loading dialog and the request callbacks, uses
        // activityInstance, so it has to be set before those calls.
        activityInstance = this;
        // Must come before initView and bindListeners, which both use the injected views.
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initView();
        bindListeners();
        registerEventBus();
        // When the screen is opened with an OPEN_ID extra, WeChat login is posted right away
        // without waiting for user input.
        if (getIntent().getExtras() != null) {
            openId = getIntent().getExtras().getString("OPEN_ID");
            if (!TextUtils.isEmpty(openId)) {
                wxLoginRunnable = new WxLoginRunnable();
                wxThirdLogin(openId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops wxLoginSucces from running on an activity that is being torn
        // down.
        unregisterEventBus();
        unbinder.unbind();
        // The timer is cancelled and nulled so no further onTick or onFinish can touch views that
        // unbind has just released.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        if (wxLoginRunnable != null) {
            handler.removeCallbacks(wxLoginRunnable);
        }
        // All three request handles go through RequestHelper.disposeRequest, including ones that
        // were never started and are still null.
        RequestHelper.disposeRequest(codeSubscription);
        RequestHelper.disposeRequest(loginSubscription);
        RequestHelper.disposeRequest(thirdLoginSubscription);
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    /**
     * Every length and format check in this class goes through this trim, so leading or trailing
     * spaces never count toward the 11-digit phone or 6-digit code rules.
     */
    private String getTrimmedText(EditText view){
        return view.getText().toString().trim();
    }

    private void initView() {
        // The last saved account, if any, is filled in and the cursor moved to its end so the user
        // can edit or log in straight away.
        String account = "" + RxSPTool.getString(activityInstance, "account");
        if (!TextUtils.isEmpty(account)){
            mEtMobile.setText(account);
            mEtMobile.setSelection(account.length());
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The keyboard helper is only set up when the window has the full-screen flag, as checked
        // by isFullScreen.
        if (isFullScreen(this)) {
            assistKeyboard();
        }
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The keyboard threshold is a sixth of the screen height; on a 1920-pixel screen it is
        // 320, so the bottom edge must move by more than 320 pixels to count.
        keyboardThreshold = screenHeight / 6;
        mTabLayout.setTabData(buildTabItems());
        // Selecting tab 0 here agrees with isCodeLogin's starting value of true, so no tab
        // callback is needed to set up the first state.
        mTabLayout.setCurrentTab(0);
    }

    private ArrayList<CustomTabEntity> buildTabItems() {
        ArrayList<CustomTabEntity> items = new ArrayList<>();
        // One TabEntity per title; the icons are taken from the same index in the parallel arrays.
        for (int i = 0; i < tabTitles.length; i++) {
            items.add(new TabEntity(tabTitles[i], unselectedTabIcons[i], selectedTabIcons[i]));
        }
        return items;
    }

    private void bindListeners() {
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone field always disables login and hides the clear icon, whatever
                // the other field holds.
                if (TextUtils.isEmpty(s)) {
                    mIvCleanPhone.setVisibility(View.GONE);
                    mBtnLogin.setEnabled(false);
                } else {
                    mIvCleanPhone.setVisibility(View.VISIBLE);
                    boolean codeStatusValid;
                    // The rule used depends on the active mode: code mode needs exactly 6
                    // characters, password mode more than 5, and both need an 11-character phone,
                    // so "138001380001" with code "123456" stays disabled at 12 characters.
                    if (isCodeLogin){
                        codeStatusValid = mEtCode.getText().toString().trim().length() == 6 && getTrimmedText(mEtMobile).length() == 11;
                    } else {
                        codeStatusValid = mEtPassword.getText().toString().trim().length() > 5 && getTrimmedText(mEtMobile).length() == 11;
                    }
                    if (codeStatusValid) {
                        mBtnLogin.setEnabled(true);
                    } else {
                        mBtnLogin.setEnabled(false);
                    }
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
                // When the code field is cleared, only the button is disabled; the clear icon
                // keeps its current visibility until focus changes.
                if (TextUtils.isEmpty(s)) {
                    mBtnLogin.setEnabled(false);
                } else {
                    mIvCleanCode.setVisibility(View.VISIBLE);
                    // The raw length of the code text is used here, not a trimmed one, so "12345 "
                    // counts as 6 characters.
                    if (getTrimmedText(mEtMobile).length() == 11 && s.length() == 6) {
                        mBtnLogin.setEnabled(true);
                    } else {
                        mBtnLogin.setEnabled(false);
                    }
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
                if (TextUtils.isEmpty(s)) {
                    mBtnLogin.setEnabled(false);
                } else {
                    // Password length is counted untrimmed here; a 6-character password with an
                    // 11-character phone enables login.
                    if (getTrimmedText(mEtMobile).length() == 11 && s.length() > 5) {
                        mBtnLogin.setEnabled(true);
                    } else {
                        mBtnLogin.setEnabled(false);
                    }
                }
            }
        });
        mEtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each clear icon follows focus, so only the focused field shows its clear button.
                mIvCleanPhone.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mIvCleanCode.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mIvClearPassword.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        // Returning true consumes every touch, so the user cannot drag the scroll view; only the
        // keyboard logic below moves the content.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A shrink of the bottom edge by more than keyboardThreshold is read as the
                // keyboard opening; zero old or new values, as in the first layout pass, are
                // ignored.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
                    // The overlap is the amount by which the content's bottom extends past the new
                    // visible bottom, less px2dp(98). For example, content bottom 1500, new bottom
                    // 1200 and a margin of 40 give an offset of 260.
                    int offset = mContent.getBottom() - bottom - RxImageTool.px2dp(98);//键盘刚好遮住输入框
                    if (offset > 0) {//输入框被遮住,LOGO隐藏

                        // The content slides up by the whole offset over 300 ms, and the logo
                        // zooms by the same offset so the two stay in step.
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContent, "translationY", 0.0f, -offset);
                        mAnimator.setDuration(300);
                        mAnimator.setInterpolator(new LinearInterpolator());
                        mAnimator.start();

                        RxAnimationTool.zoomIn(mLogo, 0, offset);
                    }

                    // The service block is hidden whenever the keyboard opens, even if the content
                    // did not need to move.
                    mService.setVisibility(View.INVISIBLE);

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
                    // On a growth larger than the threshold, the keyboard is read as closed; the
                    // content is animated back from its current translation to 0, and the logo
                    // zoomed back, only if the content extends past the old bottom.
                    if ((mContent.getBottom() - oldBottom) > 0) {

                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContent, "translationY", mContent.getTranslationY(), 0.0f);
                        mAnimator.setDuration(300);
                        mAnimator.setInterpolator(new LinearInterpolator());
                        mAnimator.start();
                        RxAnimationTool.zoomOut(mLogo, 0);
                    }
                    mService.setVisibility(View.VISIBLE);
                }
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                boolean codeStatusValid;
                // The tab switch flips isCodeLogin, swaps which input row is visible and
                // recomputes the button state, because the field watchers only run when their own
                // text changes.
                if (position == 0) {
                    isCodeLogin = true;
                    mLlPasswordRoot.setVisibility(View.GONE);
                    mLlCodeRoot.setVisibility(View.VISIBLE);
                    codeStatusValid = mEtCode.getText().toString().trim().length() == 6 && getTrimmedText(mEtMobile).length() == 11;
                } else {
                    isCodeLogin = false;
                    mLlCodeRoot.setVisibility(View.GONE);
                    mLlPasswordRoot.setVisibility(View.VISIBLE);
                    // Password mode here needs more than 7 trimmed characters, while the password
                    // watcher needs more than 5, so the button state can differ depending on which
                    // one ran last.
                    codeStatusValid = mEtPassword.getText().toString().trim().length()>7 && getTrimmedText(mEtMobile).length() == 11;
                }
                if (codeStatusValid) {
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 微信第三方登录 异步请求
     */
    private void wxThirdLogin(String openId){
        // The only parameter sent is the WeChat openid; the loading dialog stays up until the
        // callback dismisses it.
        HttpParams params = new HttpParams();
        params.put("openid", openId);

        loadingDialog.showDialog("微信登陆中");
        thirdLoginSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccess) {
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                            if (baseEntity != null) {
                                showToast(baseEntity.getClientMessage());
                                // Code 8 saves the returned user data and sets RESULT_OK, but no
                                // navigation happens here; the server's message is shown for any
                                // parsed response.
                                if (baseEntity.getCode() == 8) {
                                    BaseEntity.DataBean data = baseEntity.getData();
                                    setResult(RESULT_OK);
                                    AppHelper.saveUserInfo(data, activityInstance);
                                }
                            }
                        }else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "user_third_login");
    }

    /**
     * 登录 异步请求
     */
    private void doLogin(){
        // The network check and the phone format check both show a toast and return before any
        // request is built.
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            return ;
        }
        String phone = getTrimmedText(mEtMobile);

        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(phone), getString(R.string.phone_error))) {
            return ;
        }


        HttpParams params = new HttpParams();
        params.put("account", phone);
        // The push token is read fresh from shared preferences here instead of using the pushToken
        // field.
        params.put("xingetoken", RxSPTool.getString(activityInstance, "push_token"));

        // login_type 1 sends the SMS code and 2 sends the password, and only the field for the
        // active mode is included.
        if (isCodeLogin) {
            params.put("login_type", String.valueOf(1));
            params.put("code", getTrimmedText(mEtCode));
        }else {
            params.put("login_type", String.valueOf(2));
            params.put("password", getTrimmedText(mEtPassword));
        }

        // Any earlier login request is disposed first, so repeated taps leave only the newest
        // callback alive.
        RequestHelper.disposeRequest(loginSubscription);
        loadingDialog.showDialog("登陆中");
        loginSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccess) {
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                            if (baseEntity == null) {
                                return;
                            }

                            // Code 8 is the only success path: it saves the user data and sets
                            // RESULT_OK. Any other code only shows the server's message and keeps
                            // the screen open.
                            if (baseEntity.getCode() == 8){
                                AppHelper.saveUserInfo(baseEntity.getData(), activityInstance);

                                setResult(RESULT_OK);
                                // Callers that pass need_back=true get this activity finished so
                                // they resume; otherwise the task is cleared and MainActivity is
                                // started fresh.
                                if (getIntent().getBooleanExtra("need_back", false)) {
                                    finish();
                                }else {
                                    ActivityNavigator.startActivityClearTask(activityInstance, MainActivity.class);
                                }
                            }else {
                                showToast(baseEntity.getClientMessage());
                            }

                        }else{
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "user_login");
    }

    /**
     * 获取短信验证码 异步请求
     */
    private void requestVerifyCode(){
        // Three checks run in order: network, then empty phone, then phone format. The first one
        // that fails shows its toast and stops the request.
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            return ;
        }

        if (AppHelper.isEmptyAndToast(getTrimmedText(mEtMobile), "手机号为空")) {
            return ;
        }

        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(getTrimmedText(mEtMobile)), getString(R.string.phone_error))) {
            return ;
        }

        // The button and the phone's clear icon are locked and the countdown starts before the
        // request is sent, so the phone number cannot change while a code is pending.
        mTvCode.setEnabled(false);
        mIvCleanPhone.setVisibility(View.GONE);
        codeTimer.start();

        HttpParams params = new HttpParams();
        params.put("phone", getTrimmedText(mEtMobile));
        // The type value 3 is sent with the phone number to the tool_get_verify_code endpoint.
        params.put("type", String.valueOf(3));

        // An earlier code request is disposed first, so only the newest response can reset the
        // timer.
        RequestHelper.disposeRequest(codeSubscription);
        codeSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccess) {
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                            if (baseEntity != null) {
                                // Any code other than 8 ends the countdown early: calling onFinish
                                // restores the button and phone field at once, and cancel stops
                                // later ticks. A transport failure only shows a toast and leaves
                                // the countdown running.
                                if (baseEntity.getCode() != 8) {
                                    codeTimer.onFinish();
                                    codeTimer.cancel();
                                }
                                showToast(baseEntity.getClientMessage());
                            }
                        }else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "tool_get_verify_code");
    }

    public boolean isFullScreen(Activity activity) {
        // The window's flag bits are masked with FLAG_FULLSCREEN, so the result is true only when
        // that bit is set, whatever other flags are present.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @OnClick({R.id.close_btn, R.id.iv_clean_phone, R.id.ivCleanCode, R.id.tvCode, R.id.ivCleanPassword, R.id.tvPassword, R.id.btn_login, R.id.activity_login_tvRegist, R.id.ivWXLogin})
    public void onViewClicked(View view) {
        // Every click except close and the three clear icons hides the soft keyboard first, before
        // starting a request, a screen or a dialog.
        switch (view.getId()) {
            case R.id.close_btn:
                onBackPressed();
                break;
            case R.id.iv_clean_phone:
                mEtMobile.setText("");
                break;
            case R.id.ivCleanCode:
                mEtCode.setText("");
                break;
            case R.id.tvCode:
                RxKeyboardTool.hideSoftInput(activityInstance);
                requestVerifyCode();
                break;
            case R.id.ivCleanPassword:
                mEtPassword.setText("");
                break;
            case R.id.tvPassword:
                RxKeyboardTool.hideSoftInput(activityInstance);
                RxActivityTool.skipActivity(this, ForgetPasswordActivity.class);
                break;
            case R.id.btn_login:
                RxKeyboardTool.hideSoftInput(activityInstance);
                doLogin();
                break;
            case R.id.activity_login_tvRegist:
                RxKeyboardTool.hideSoftInput(activityInstance);
                DialogChooseRegist registryDialog = new DialogChooseRegist(this);
                registryDialog.setFullScreenWidth();
                registryDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
                registryDialog.show();
                break;
            case R.id.ivWXLogin:
                RxKeyboardTool.hideSoftInput(activityInstance);
                // Without the WeChat app installed, a toast is shown and no auth request is sent.
                if (!wxApi.isWXAppInstalled()) {
                    showToast("微信未安装");
                    break;
                }
                // The request asks for the snsapi_userinfo scope and tags itself with the state
                // "wx_login"; the SDK sends it to the WeChat app.
                SendAuth.Req authRequest = new SendAuth.Req();
                authRequest.scope = "snsapi_userinfo";
                authRequest.state = "wx_login";
                wxApi.sendReq(authRequest);
                break;
        }
    }

    @Override
    public boolean isChangingConfigurations() {
        // The keyboard is hidden every time the system asks whether the configuration is changing,
        // and the parent's answer is then returned unchanged.
        RxKeyboardTool.hideSoftInput(this);
        return super.isChangingConfigurations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        // If RxActivityTool's stack reports no activities, MainActivity is started before
        // finishing, so closing this screen does not leave the app with nothing open.
        if (RxActivityTool.getActivityStack().size() < 1) {
            ActivityNavigator.startActivity(this, MainActivity.class);
        }
        super.finish();
    }

    /**
     * Any NormalEvent posted on the bus triggers this on the main thread, whatever its content,
     * and it ends the screen the same way doLogin does on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginSucces(NormalEvent event) {
        setResult(RESULT_OK);
        if (getIntent().getBooleanExtra("need_back", false)) {
            finish();
        } else {
            ActivityNavigator.startActivityClearTask(activityInstance, MainActivity.class);
        }
    }

    /**
     * 重新发起微信第三方登录
     */
    class WxLoginRunnable implements Runnable {
        /**
         * Runs wxThirdLogin again with the openId field, so it only makes sense after onCreate has
         * set that field.
         */
        @Override
        public void run() {
            wxThirdLogin(openId);
        }
    }
}
