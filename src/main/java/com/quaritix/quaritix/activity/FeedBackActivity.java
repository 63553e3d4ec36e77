/*
 * Lets the user send a feedback message with a title and content. The commit button calls
 * submitFeedback. That method validates both fields and checks the network, then shows a loading
 * dialog and posts token, title, content and a device-info string to "user_suggest". The callback
 * dismisses the dialog; on code 8 it shows the server message and closes the screen, otherwise it
 * only shows the message. The pending request is kept as a Disposable that resubmission and
 * onDestroy dispose.
 */
package com.quaritix.quaritix.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxNetTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.editTextContent)
    EditText editTextContent;
    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.editTitle)
    EditText editTitle;
    private LoadingDialog loadingDialog;
    private Disposable requestDisposable;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        toolbarTvTitle.setText("意见反馈");
    }

    /**
     * 提交意见反馈
     */
    private void submitFeedback() {
        // Both inputs are trimmed, so text made only of spaces counts as empty.
        String title = editTitle.getText().toString().trim();
        String content = editTextContent.getText().toString().trim();
        // The title is checked first. If both fields are empty, only the title prompt is shown.
        if (AppHelper.isEmptyAndToast(title, "请填写标题")) {
            return;
        }
        if (AppHelper.isEmptyAndToast(content, "请填写反馈内容")) {
            return;
        }
        // An earlier submission is disposed before the network check. So even an attempt that
        // stops for lack of network cancels the previous request.
        RequestHelper.disposeRequest(requestDisposable);
        if (AppHelper.toastIfTrue(!RxNetTool.isAvailable(this), getString(R.string.net_invailable))) {
            return;
        }
        loadingDialog.showDialog("正在提交");

        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("title", title);
        params.put("content", content);
        // devinfo is a comma-separated list of key:value pairs: app version name, brand, brand
        // model, app version number and Android release.
        params.put("devinfo", "app_version:" + RxAppTool.getAppVersionName(this)
                + ",brand:" + RxDeviceTool.getBuildBrand()
                + ",brandmodel:" + RxDeviceTool.getBuildBrandModel()
                + ",app_version_code:" + RxDeviceTool.getAppVersionNo(this)
                + ",android_version:" + Build.VERSION.RELEASE);


        requestDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                // The dialog is dismissed first so that it closes on every outcome, including a
                // response that cannot be parsed.
                loadingDialog.dismiss();
                if (isSuccess) {
                    BaseEntity baseEntity = AppHelper.parseJson(json, BaseEntity.class);
                    if (baseEntity != null) {
                        // Only code 8 closes the screen. Any other code shows the server message
                        // and keeps the user's input for another try.
                        if (baseEntity.getCode() == 8) {
                            showToast(baseEntity.getClientMessage());
                            finish();
                        } else {
                            showToast(baseEntity.getClientMessage());
                        }
                    }
                } else {
                    // On a failed request the text passed in json is shown directly.
                    showToast(json);
                }
            }
        }).postRequest(params, "user_suggest");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the request prevents its callback from reaching this activity after it is
        // destroyed.
        RequestHelper.disposeRequest(requestDisposable);
    }

    @OnClick({R.id.toolbar_ivBack, R.id.btnCommit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.btnCommit:
                submitFeedback();
                break;
        }
    }
}
