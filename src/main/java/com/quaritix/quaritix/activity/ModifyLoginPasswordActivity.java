/*
 * Lets a signed-in user change the login password. Each of the three password fields (old, new,
 * confirm) has a text-change handler that toggles the field's clear icon and enables the finish
 * button only when all three hold more than five characters. On finish, the code checks that the
 * new and confirm texts match, then submitPassword posts token, old and new password under
 * "user_modify_pwd" while a loading dialog is shown. The pending request is kept in
 * requestDisposable so a resubmission or onDestroy can dispose it, and onDestroy also releases the
 * view bindings made in onCreate.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

public class ModifyLoginPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.etOriginalPassword)
    EditText mEtOriginalPassword;
    @BindView(R.id.etPassword)
    EditText mEtNewPassowrd;
    @BindView(R.id.etConfirmPassword)
    EditText mEtConfimPassword;
    @BindView(R.id.ivClearOriginalPassword)
    ImageView mIvClearOriginalPassord;
    @BindView(R.id.ivClearPassword)
    ImageView mIvClearPassword;
    @BindView(R.id.ivClearConfirmPassword)
    ImageView mIvClearConfirmPassword;
    @BindView(R.id.activity_forget_btnFinish)
    Button mBtnFinish;

    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy calls unbind on it to release the bound
     * views.
     */
    private Unbinder unbinder;
    /**
     * Holds the current change-password request; submitPassword disposes the previous one before
     * starting another, so only the latest is kept.
     */
    private Disposable requestDisposable;

    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_password);
        // Binding must follow setContentView and come before initTitle, which writes to mTvTitle;
        // before binding that field is still null.
        unbinder = ButterKnife.bind(this);

        // Created once here and reused for every submit; onDestroy drops the reference.
        loadingDialog = new LoadingDialog(activityInstance);
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight submit so its result callback is not delivered to a destroyed
        // screen.
        RequestHelper.disposeRequest(requestDisposable);
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnTextChanged(value = R.id.etOriginalPassword, callback = OnTextChanged.Callback
            .TEXT_CHANGED)
    public void onOriginalPasswordEditTextCharged(CharSequence c, int start, int before,
                                                  int count) {
        // Empty text, which is also what the clear icon produces through setText(""), hides the
        // icon and disables finish. Otherwise finish is enabled only when this field and the other
        // two each exceed five characters: "abc123" here, with six-character entries in both other
        // fields, enables it, while "abc12" keeps it off.
        if (TextUtils.isEmpty(c)) {
            mIvClearOriginalPassord.setVisibility(View.GONE);
            mBtnFinish.setEnabled(false);
        } else {
            mIvClearOriginalPassord.setVisibility(View.VISIBLE);
            if (c.length() > 5 && ViewHelper.getTextOf(mEtNewPassowrd).length() > 5 &&
                    ViewHelper.getTextOf(mEtConfimPassword).length() > 5) {
                mBtnFinish.setEnabled(true);
            } else {
                mBtnFinish.setEnabled(false);
            }
        }
    }

    @OnTextChanged(value = R.id.etPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNewPasswordEditTextCharged(CharSequence c, int start, int before, int
            count) {
        // Same rule as the original-password handler, with this field as the one just edited; the
        // other two fields are read at the moment of the change.
        if (TextUtils.isEmpty(c)) {
            mIvClearPassword.setVisibility(View.GONE);
            mBtnFinish.setEnabled(false);
        } else {
            mIvClearPassword.setVisibility(View.VISIBLE);
            if (c.length() > 5 && ViewHelper.getTextOf(mEtOriginalPassword).length() > 5 &&
                    ViewHelper.getTextOf(mEtConfimPassword).length() > 5) {
                mBtnFinish.setEnabled(true);
            } else {
                mBtnFinish.setEnabled(false);
            }
        }
    }

    @OnTextChanged(value = R.id.etConfirmPassword, callback = OnTextChanged.Callback
            .TEXT_CHANGED)
    public void onConfirmNewPasswordEditTextCharged(CharSequence c, int start, int
            before, int count) {
        // Same rule again; only lengths are checked here, so a mismatch with the new password is
        // caught later when finish is clicked.
        if (TextUtils.isEmpty(c)) {
            mIvClearConfirmPassword.setVisibility(View.GONE);
            mBtnFinish.setEnabled(false);
        } else {
            mIvClearConfirmPassword.setVisibility(View.VISIBLE);
            if (c.length() > 5 && ViewHelper.getTextOf(mEtOriginalPassword).length() > 5 &&
                    ViewHelper.getTextOf(mEtNewPassowrd).length() > 5) {
                mBtnFinish.setEnabled(true);
            } else {
                mBtnFinish.setEnabled(false);
            }
        }
    }

    private void initTitle() {
        mTvTitle.setText("修改密码");
    }

    @OnClick({R.id.toolbar_ivBack, R.id.ivClearOriginalPassword, R.id
            .ivClearPassword, R.id.ivClearConfirmPassword, R.id.activity_forget_btnFinish})
    public void onViewClicked(View view) {
        // The keyboard is hidden for every bound click, including back and the clear icons.
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(activityInstance);
                break;
            case R.id.ivClearOriginalPassword:
                mEtOriginalPassword.setText("");
                break;
            case R.id.ivClearPassword:
                mEtNewPassowrd.setText("");
                break;
            case R.id.ivClearConfirmPassword:
                mEtConfimPassword.setText("");
                break;
            case R.id.activity_forget_btnFinish:
                String password = ViewHelper.getTextOf(mEtNewPassowrd);
                // toastIfTrue shows the message and returns true when the new and confirm texts
                // differ, which ends the click without a request; for example "abc123" against
                // "abc124" stops here.
                if (AppHelper.toastIfTrue(
                        !TextUtils.equals(password, ViewHelper.getTextOf(mEtConfimPassword)),
                        "确认密码不一致")) {
                    return;
                }
                submitPassword(password);
                break;
            default:
                break;
        }
    }

    private void submitPassword(String password) {
        HttpParams httpParams =
                new HttpParams();
        httpParams.put("token", token);
        httpParams.put("old_password", ViewHelper.getTextOf(mEtOriginalPassword));
        httpParams.put("new_pwd", password);
        // Any earlier submission is cancelled before the dialog opens and the new request starts.
        RequestHelper.disposeRequest(requestDisposable);
        loadingDialog.showDialog("正在提交");
        requestDisposable =
                getHelper().setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String data, boolean isSuccess) {
                        // The dialog is dismissed for both outcomes, before the response is
                        // inspected.
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            // On success the body is parsed as BaseEntity. A non-null result
                            // always has its client message toasted, and only code 8 closes the
                            // screen, so other codes leave the user here to retry. A null parse
                            // result shows nothing.
                            BaseEntity entity = AppHelper.parseJson(data, BaseEntity.class);
                            if (entity != null) {
                                showToast(entity.getClientMessage());
                                if (entity.getCode() == 8) {
                                    finish();
                                }
                            }
                        } else {
                            // On failure, data carries message text, which is shown unchanged.
                            showToast(data);
                        }
                    }
                }).postRequest(httpParams, "user_modify_pwd");
    }
}
