/*
 * Shows a splash screen with one of three randomly chosen layouts and the app version, then opens
 * MainActivity. When a token is present it first posts an automatic login request and moves on 600
 * ms after a successful reply; otherwise it moves on after one second. The request's Disposable is
 * kept in subscription so that a new login or onDestroy can cancel the pending one.
 */
package com.quaritix.quaritix.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.Random;

public class WelcomeActivity extends BaseActivity {
    /**
     * Handle of the pending login request, replaced on each autoLogin call and disposed in
     * onDestroy.
     */
    private Disposable subscription;

    private ValueAnimator alphaAnimator;
    private ValueAnimator scaleAnimator;
    private View rootView;

    private void autoLogin(String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // Reads the saved push token; onCreate stores the current registration ID only after
        // calling autoLogin, so this sends the value saved by an earlier launch.
        params.put("xingetoken", RxSPTool.getString(activityInstance, "push_token"));
        // Cancels any earlier login request before a new one starts.
        RequestHelper.disposeRequest(subscription);
        subscription = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                if (success) {
                    loginText.setText("");
                    BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                    if (entity != null) {
                        // Only code 8 saves the returned user data; any other code shows the
                        // server's message, and navigation follows in both cases.
                        if (entity.getCode() == 8) {
                            AppHelper.saveUserInfo(entity.getData(), activityInstance);
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                    // Navigation waits 600 ms and then replaces this screen with no transition
                    // animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityNavigator.startActivityWithAnim(activityInstance, MainActivity.class);
                            WelcomeActivity.this.finish();
                            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                        }
                    }, 600);
                } else {
                    // On a failed request the error text is shown and MainActivity starts at once.
                    showToast(result);
                    ActivityNavigator.startActivityWithAnim(activityInstance, MainActivity.class);
                }
            }
        }).postRequestPlain(params, "user_auto_login");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private TextView loginText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        Random random = new Random();
        // Gives an index of 0 to 2 into the stubs below; for example nextInt() returning -7 gives
        // 7 % 3 = 1, the second stub.
        int randomCode = Math.abs(random.nextInt()) % 3;
        randomCode = randomCode < 3 ? randomCode : 0;
        ViewStub[] stubs = new ViewStub[]{((ViewStub) findViewById(R.id.welcome_stub_1)), ((ViewStub) findViewById(R.id.welcome_stub_2)), ((ViewStub) findViewById(R.id.welcome_stub_3))};
        // Only the chosen stub is inflated, so the other two layouts are never created.
        stubs[randomCode].inflate();
        rootView = findViewById(R.id.root_view);
        // Scales the root view from 1 to 1.5 on both axes as the animator runs.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.5f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rootView.setScaleX((Float) animation.getAnimatedValue());
                rootView.setScaleY((Float) animation.getAnimatedValue());
                rootView.requestLayout();
            }
        });
        // Fades the root view from fully opaque to transparent.
        alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rootView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        ((TextView) findViewById(R.id.version_tv)).setText(RxAppTool.getAppVersionName(this));
        loginText = ((TextView) findViewById(R.id.login_text));
        // With no token the splash stays for one second before MainActivity opens.
        if (!TextUtils.isEmpty(token)) {
            autoLogin(token);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.startActivity(activityInstance, MainActivity.class);
                    WelcomeActivity.this.finish();
                    overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                }
            }, 1000);
        }
        RxSPTool.putString(this, "push_token", JPushInterface.getRegistrationID(getApplication()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending login request, if any, when the activity is destroyed.
        RequestHelper.disposeRequest(subscription);
    }
}
