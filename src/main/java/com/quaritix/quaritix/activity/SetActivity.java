/*
 * Provides the settings screen: it shows the app version and cache size, opens web pages selected
 * by a FLAG value, clears the disk cache, checks for updates, and logs out after a confirm dialog.
 * onCreate binds the views, then builds the loading dialog that logout uses, fills the labels,
 * prepares the logout dialog, and shows the server row to testers. Logging out runs from the
 * dialog's confirm button to logout, which posts "user_login_out". On code 8 it clears the stored
 * login and finishes every activity, jumping to MainActivity.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.UpdateEntity;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.CacheUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.widget.AppUpdateDialog;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvCacheSize)
    TextView mtvCacheSize;
    @BindView(R.id.rlChangeServ)
    RelativeLayout rlChangeServ;
    @BindView(R.id.tvtest)
    TextView mtvTest;
    @BindView(R.id.tvCheckUpdate)
    TextView versionTv;

    /**
     * Both requests are disposed in onDestroy, and logoutCall is also disposed before each new
     * logout.
     */
    private io.reactivex.disposables.Disposable logoutCall, updateCall;
    /**
     * Created on the first update check that finds a newer version, then reused.
     */
    private AppUpdateDialog updateDialog;

    private LoadingDialog loadingDialog = null;


    /**
     * The server-switch row is made visible only when the stored is_tester value is 1. Otherwise
     * its visibility is left as the layout sets it.
     */
    private void showServerStatus() {
        int isTester = RxSPTool.getInt(activityInstance, "is_tester");
        if (isTester == 1) {
            rlChangeServ.setVisibility(View.VISIBLE);
            // The value of EasyHttp.getBaseUrl() is matched against the test and production URLs. Any other
            // value is labelled a custom server.
            if (com.zhouyou.http.EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.testApiUrl)) {
                mtvTest.setText("当前是测试服");
            } else if (com.zhouyou.http.EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.apiUrl)) {
                mtvTest.setText("当前是生产服");
            } else {
                mtvTest.setText("当前是自定义的服务器");
            }
        }
    }

    private void initView() {
        mTvTitle.setText("设置");
        // Shows the version name with a "v" prefix and a trailing space, for example "v1.2 " for
        // version name 1.2.
        versionTv.setText("v" + RxAppTool.getAppVersionName(this) + " ");
        RxSPTool.getInt(activityInstance, "user_type");
        mtvCacheSize.setText(CacheUtils.getInstance().getCacheSize(getApplicationContext()));
    }

    /**
     * Posts channel 1 to "version" and gives no feedback on a failed request or an unparsable
     * reply.
     */
    private void checkUpdate() {

        HttpParams params = new HttpParams();
        params.put("channel", String.valueOf(1));
        updateCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                if (isSuccess) {
                    UpdateEntity updateEntity = AppHelper.parseJson(response, UpdateEntity.class);
                    if (updateEntity != null && updateEntity.getData() != null) {
                        // If the installed version code is at least the server's, a toast is shown
                        // and nothing else happens. For example, installed 12 against server 12
                        // stops here, while server 13 goes on to the dialog.
                        if (AppHelper.toastIfTrue(RxAppTool.getAppVersionCode(activityInstance)
                                >= updateEntity.getData().getVersion_code(), "已经是最新版本")) {
                            return;
                        }
                        if (updateDialog == null) {
                            updateDialog = new AppUpdateDialog(SetActivity.this,R.style.TranslucentNoTitleDialog);
                        }
                        if (updateEntity.getData() != null) {
                            // The force_update flag is set to 0 before the update dialog is shown.
                            updateEntity.getData().setForce_update(0);
                        }
                        updateDialog.showUpdate(updateEntity.getData());
                    }

                }
            }
        }).postRequest(params, "version");

    }
    /**
     * Built once in initLogoutDialog during onCreate, so tvOut clicks always find it set.
     */
    private RxDialogSureCancel logoutDialog;
    private void initLogoutDialog(){
        logoutDialog=new RxDialogSureCancel(activityInstance);
        logoutDialog.setTitle("提示");
        logoutDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the logout request starts, so only the loading
                // dialog stays on screen.
                logoutDialog.cancel();
                logout();
            }
        });
        logoutDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.cancel();
            }
        });
    }
    /**
     * Sends the token stored in preferences under "token", not an inherited field, and shows the
     * loading dialog until the callback runs.
     */
    private void logout() {
        HttpParams params = new HttpParams();
        params.put("token", RxSPTool.getString(activityInstance, "token"));
        RequestHelper.disposeRequest(logoutCall);
        loadingDialog.showDialog("正在退出");
        logoutCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                // Guarded because onDestroy sets loadingDialog to null.
                if (loadingDialog != null) loadingDialog.dismiss();
                if (!isSuccess)
                    showToast(response);
                else {
                    BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.getCode() == 8) {
                            // Login info is cleared before navigation, so MainActivity starts
                            // without the stored login.
                            RequestHelper.clearLoginInfo(activityInstance);
                            RxActivityTool.skipActivityAndFinishAll(activityInstance, MainActivity.class);
                        } else {
                            showToast(baseEntity.getClientMessage());
                        }
                    }
                }
            }
        }).postRequest(params, "user_login_out");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initView();
        initLogoutDialog();
        showServerStatus();
    }

    /**
     * The three web entries differ only in the FLAG value passed to WebActivity (7002, 7005 or
     * 7004).
     */
    @OnClick({R.id.toolbar_ivBack, R.id.rlContactUs,R.id.rl_service_root, R.id.rlClearCache, R.id.rlCheckUpdate, R.id.rl_about_us, R.id.tvOut, R.id.rlChangeServ})
    public void onViewCliked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.rlChangeServ:
                RxActivityTool.skipActivity(activityInstance, DeveloperTestActivity.class);
                break;
            case R.id.rlContactUs: {
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7002);
                RxActivityTool.skipActivity(activityInstance, WebActivity.class, bundle);
            }
            break;
            case R.id.rlClearCache:
                CacheUtils.getInstance().clearDiskCache(this);
                // After clearing, the label is blanked rather than showing a new computed size.
                mtvCacheSize.setText("");
                break;
            case R.id.rl_about_us: {
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7005);
                RxActivityTool.skipActivity(activityInstance, WebActivity.class, bundle);
            }
            break;
            case R.id.rl_service_root: {
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7004);
                RxActivityTool.skipActivity(activityInstance, WebActivity.class, bundle);
            }
            break;

            case R.id.tvOut:
                logoutDialog.show();
                break;
            case R.id.rlCheckUpdate:
                checkUpdate();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked in case onCreate did not reach binding. Setting loadingDialog to null
        // afterwards is why the logout callback checks it.
        if (unbinder != null) unbinder.unbind();
        RequestHelper.disposeRequest(logoutCall);
        RequestHelper.disposeRequest(updateCall);
        loadingDialog = null;
    }
}
