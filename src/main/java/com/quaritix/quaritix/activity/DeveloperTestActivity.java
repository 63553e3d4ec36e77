/*
 * Gives testers a screen to switch which backend server the app talks to, flip a stored flag and
 * publish a test goods item. Every tap on a bound view arrives in onViewClicked. Production or
 * test is picked from a dialog, and a typed base URL comes through the confirm button; both paths
 * then call switchServer. switchServer first logs out on the current server, and only after a
 * successful reply does it store the choice, point both HTTP clients at the new base URL and
 * restart the app at MainActivity. onCreate reads the current base URL to decide which parts of
 * the screen to show.
 */
package com.quaritix.quaritix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ApiClient;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import io.reactivex.disposables.Disposable;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

public class DeveloperTestActivity extends BaseActivity {

    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.rl_change_serv)
    RelativeLayout rlChangeServ;
    @BindView(R.id.url_edit)
    EditText urlEdit;
    @BindView(R.id.btn_confrim)
    Button btnConfrim;
    private Unbinder unbinder;
    /**
     * Base URL last accepted by the confirm button; switchServer reads it when the type is neither
     * 0 nor 1, so it must be set before that call.
     */
    private String url;
    /**
     * Logout request started by switchServer; it is disposed before a new one starts, so only one
     * runs at a time.
     */
    private Disposable subscription;
    @BindView(R.id.release_goods)
    View btnReleaseGoods;
    private LoadingDialog loadingDialog;
    /**
     * Request started by createTestGoods; onDestroy disposes it.
     */
    private Disposable releaseSubscription;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.no_nfc)
    View nfcBtn;
    /**
     * Cached copy of the stored "dev_nfc" value, updated together with the preference on every
     * toggle.
     */
    private int nfcState;

    /**
     * All five bound views share this handler and are told apart by id.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.rl_change_serv, R.id.btn_confrim, R.id.release_goods, R.id.no_nfc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.no_nfc:
                // toggles the developer flag stored under "dev_nfc"
                if (nfcState != 1) {
                    RxSPTool.putInt(this, "dev_nfc", 1);
                    nfcState = 1;
                    showToast("你获得了超级特权");
                } else {
                    RxSPTool.putInt(this, "dev_nfc", 0);
                    nfcState = 0;
                    showToast("你失去了小画廊心悦会员");
                }
                break;
            case R.id.rl_change_serv:
                String[] items = new String[]{"生产服务器", "测试服务器", "手动"};
                AlertDialog.Builder list = new AlertDialog.Builder(this);
                // The entry matching the current base URL gets a marker suffix; any URL that is
                // neither the production nor the test one is marked as the manual choice.
                if (EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.testApiUrl)) {
                    items[1] = items[1] + "（当前）";
                } else if (EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.apiUrl)) {
                    items[0] = items[0] + "（当前）";
                } else {
                    items[2] = items[2] + "（当前）";
                }
                list.setTitle("选择")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking the server already in use only shows a toast; picking
                                // the manual row only reveals the URL field, and the switch then
                                // waits for the confirm button.
                                if (which == 0) {
                                    editLayout.setVisibility(View.GONE);
                                    EasyHttp.getInstance();
                                    if (EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.apiUrl)) {
                                        showToast("当前已经是生产服务器");
                                    } else {
                                        switchServer(which);
                                    }
                                } else if (which == 1) {
                                    editLayout.setVisibility(View.GONE);
                                    EasyHttp.getInstance();
                                    if (EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.testApiUrl)) {
                                        showToast("当前已经是测试服务器");
                                    } else {
                                        switchServer(which);
                                    }
                                } else if (which == 2) {
                                    editLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                AlertDialog dialog = list.create();
                dialog.show();
                break;
            case R.id.btn_confrim:
                url = urlEdit.getText().toString().trim();
                if (url.length() < 7) {
                    showToast("未填写");
                    break;
                }
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    showToast("请添加http://");
                    break;
                }
                // A missing trailing slash is appended, so a base URL passed on from here always
                // ends in "/".
                if (!url.endsWith("/")) {
                    url = url + "/";
                }
                switchServer(2);
                break;
            case R.id.release_goods:
                createTestGoods();
                break;
            default:
                break;
        }
    }

    // Publishes a dummy goods item; only done while the test server is active
    private void createTestGoods() {
        // When the base URL is not the test server, nothing happens, so on other servers the tap
        // has no effect.
        if (EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.testApiUrl)) {
            loadingDialog.showDialog("执行中");
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("goods_cover", "https://cdn.gallery.example/10000000000/store/1537252602671_cover.jpg");
            params.put("original_img", "");
            // Appending the current time in milliseconds gives each published item a different
            // name.
            params.put("goods_name", "商品" + String.valueOf(System.currentTimeMillis()));
            params.put("cate_id", "1");
            params.put("cat_name_path", "油画");
            params.put("freight", "0");
            params.put("from_type", "1");
            params.put("is_reason", "0");
            params.put("is_mount", "0");
            params.put("original", "0");
            params.put("spec_length", "150");
            params.put("spec_width", "3");
            params.put("suppliers_ids", "");
            params.put("shop_price", String.valueOf(0.1));
            params.put("commission", "0");
            params.put("store_count", "1");
            params.put("marks", "");
            params.put("goods_content", "没有描述");
            // The returned Disposable replaces the field, so onDestroy can cancel this request.
            releaseSubscription = RequestHelper.executeWithParams(releaseSubscription, new JsonCallback<BaseEntity>("store_made_goods") {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // The loading dialog is dismissed on both the error and the success path, so
                    // it closes once a reply arrives.
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(BaseEntity entity) {
                    // Only response code 8 shows the plain confirmation; any other code shows the
                    // server's client message.
                    if (entity.getCode() == 8) {
                        showToast("ok");
                    } else {
                        showToast(entity.getClientMessage());
                    }
                    loadingDialog.dismiss();
                }
            }, params);
        }
    }

    // Logs out, stores the chosen server (0 production, 1 test, otherwise the typed url) and restarts the app
    private void switchServer(int type) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // Cancels a logout still in flight before starting another, so repeated picks do not run
        // two at once.
        RequestHelper.disposeRequest(subscription);
        loadingDialog.showDialog("退出中");
        subscription = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                    // If the logout fails, the reply cannot be parsed or its code is not 8,
                    // nothing else changes: the loading dialog closes and the app stays on the
                    // current server.
                    if (entity != null && entity.getCode() == 8) {
                        // Login info is cleared before the base URL changes, so the old server's
                        // session is not carried over to the new one.
                        RequestHelper.clearLoginInfo(activityInstance);
                        if (type == 0) {
                            RxSPTool.putString(getActivity(), "developer_test_url", "");
                            // "developer_test" is stored as false for production and true for
                            // test; the manual branch leaves its earlier value untouched.
                            RxSPTool.putBoolean(getActivity(), "developer_test", false);
                            // EasyHttp and ApiClient get the same base URL, so requests from
                            // either client go to the chosen server.
                            EasyHttp.getInstance().setBaseUrl(ApiConfig.ServerUrls.apiUrl);
                            ApiClient.getInstance().setBaseUrl(ApiConfig.ServerUrls.apiUrl);
                        } else if (type == 1) {
                            RxSPTool.putString(getActivity(), "developer_test_url", "");
                            RxSPTool.putBoolean(getActivity(), "developer_test", true);
                            EasyHttp.getInstance().setBaseUrl(ApiConfig.ServerUrls.testApiUrl);
                            ApiClient.getInstance().setBaseUrl(ApiConfig.ServerUrls.testApiUrl);
                        } else {
                            RxSPTool.putString(getActivity(), "developer_test_url", url);
                            EasyHttp.getInstance().setBaseUrl(url);
                            ApiClient.getInstance().setBaseUrl(url);
                        }
                        // After 800 ms every activity is finished and MainActivity is started in a
                        // new task, so the app comes back up on the new server with no old screens
                        // left.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxActivityTool.finishAllActivity();
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK
                                intent.setFlags(268435456);
                                startActivity(intent);
                            }
                        }, 800);
                    }
                }
            }
        }).postRequest(params, "user_login_out");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_test);
        this.unbinder = ButterKnife.bind(this);
        this.toolbarTvTitle.setText("测试人员工具");
        this.loadingDialog = new LoadingDialog(this);
        // Loaded before any tap, so the first toggle flips from the stored state.
        nfcState = RxSPTool.getInt(this, "dev_nfc");
        // A base URL that is neither production nor test shows the URL field prefilled with that
        // URL; the test server instead reveals the publish and flag buttons.
        if (!EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.apiUrl) && !EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.testApiUrl)) {
            editLayout.setVisibility(View.VISIBLE);
            urlEdit.setText(EasyHttp.getBaseUrl());
        } else if (EasyHttp.getBaseUrl().equals(ApiConfig.ServerUrls.testApiUrl)){
            btnReleaseGoods.setVisibility(View.VISIBLE);
            nfcBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(this.releaseSubscription);
        this.unbinder.unbind();
    }
}
