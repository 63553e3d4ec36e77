/*
 * Sets or changes the payment password depending on the FLAG extra: 1001 hides the
 * original-password row and posts pwd to user_set_payword, and any other value posts the old and
 * new passwords to user_modify_payword. Text-change callbacks enable the submit button only when
 * the relevant inputs each hold exactly six characters, and the click handler then also requires
 * the new and confirm entries to match. Each request keeps its Disposable, so a repeat submit
 * cancels the earlier request and onDestroy cancels both. A response code of 8 counts as success
 * and closes the screen; in set mode it also records set_payment_pwd and returns RESULT_OK.
 */
package com.quaritix.quaritix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

public class SetPayPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.btnSet)
    Button mBtnSet;
    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.etConfirmPassword)
    EditText mEtConfirmPassword;
    @BindView(R.id.llOriginalPasswordRoot)
    LinearLayout mLlOriginalPasswordRoot;
    @BindView(R.id.etOriginalPassword)
    EditText mEtOriginalPassord;


    /**
     * Stays -1 until initViews runs, and any value other than 1001, including a missing extra,
     * selects modify mode.
     */
    private int mode = -1;
    private Unbinder unbinder;
    /**
     * Created in onCreate before any request can start, dismissed by both callbacks, and nulled in
     * onDestroy.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Kept so that a new submit, or onDestroy, can cancel the request still in flight.
     */
    private Disposable setPasswordDisposable;
    private Disposable modifyPasswordDisposable;

    private void initViews() {

        mode = getIntent().getIntExtra("FLAG", -1);
        // 1001: set a new payment password, otherwise modify the existing one
        if (mode == 1001) {
            mTvTitle.setText("设置支付密码");
            mBtnSet.setText("确认设置");
            mLlOriginalPasswordRoot.setVisibility(View.GONE);
        } else {
            mTvTitle.setText("修改支付密码");
            mBtnSet.setText("确认修改");
        }
    }

    private void modifyPassword(String originalPwd, String newPwd) {

        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("old_password", originalPwd);
        params.put("new_pwd", newPwd);

        // Cancels an earlier modify request that is still pending, so only the latest response
        // reaches the callback.
        RequestHelper.disposeRequest(modifyPasswordDisposable);
        loadingDialog.showDialog("修改中");
        modifyPasswordDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                // The dialog is dismissed first, whether the request succeeded or failed.
                loadingDialog.dismiss();
                if (success) {
                    // If parsing yields null, no message is shown and the screen stays open.
                    BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                    if (entity != null) {
                        showToast(entity.getClientMessage());
                        // Code 8 means success. Other codes show the server's message and leave
                        // the form open for another try.
                        if (entity.getCode() == 8) {
                            finish();
                        }
                    }
                } else {
                    // On failure, result carries the text that is shown to the user.
                    showToast(result);
                }
            }
        }).postRequest(params, "user_modify_payword");
    }

    private void setPassword(String newPwd) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("pwd", newPwd);

        RequestHelper.disposeRequest(setPasswordDisposable);
        loadingDialog.showDialog("提交中");
        setPasswordDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                    if (entity != null) {
                        showToast(entity.getClientMessage());
                        if (entity.getCode() == 8) {
                            // Saves in shared preferences that a payment password now exists, so
                            // the fact outlasts this screen.
                            RxSPTool.putBoolean(activityInstance, "set_payment_pwd", true);
                            // Returns RESULT_OK so the calling screen can tell the password was
                            // set.
                            RxActivityTool.finishActivity(activityInstance, Activity.RESULT_OK);
                        }
                    }
                } else {
                    showToast(result);
                }
            }
        }).postRequest(params, "user_set_payword");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One layout serves both modes, and initViews hides or relabels its parts.
        setContentView(R.layout.activity_modify_pay_password);
        unbinder = ButterKnife.bind(this);
        // The dialog has to exist before initViews and before any click can start a request.
        loadingDialog = new LoadingDialog(activityInstance);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both requests keeps their callbacks from touching the dialog or finishing the
        // activity after it is destroyed.
        RequestHelper.disposeRequest(setPasswordDisposable);
        RequestHelper.disposeRequest(modifyPasswordDisposable);
        loadingDialog = null;
    }


    @OnClick({R.id.toolbar_ivBack, R.id.btnSet})
    public void onViewClicked(View view) {

        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(activityInstance);
                break;
            case R.id.btnSet:
                // setPassword runs only when toastIfTrue returns false for the mismatch condition,
                // so only equal new and confirm text lets the request go out.
                if (mode == 1001) {
                    if (!AppHelper.toastIfTrue(!TextUtils.equals(ViewHelper.getTextOf(mEtPassword), ViewHelper.getTextOf(mEtConfirmPassword)), "确认密码不一致"))
                        setPassword(ViewHelper.getTextOf(mEtPassword));
                } else {
                    // Modify mode sends the original-password field together with the new password
                    // once the two new entries match.
                    final String password = ViewHelper.getTextOf(mEtPassword);
                    if (!AppHelper.toastIfTrue(!TextUtils.equals(password, ViewHelper.getTextOf(mEtConfirmPassword)), "确认密码不一致"))
                        modifyPassword(ViewHelper.getTextOf(mEtOriginalPassord), password);
                }
                break;
        }
    }

    @OnTextChanged(value = R.id.etOriginalPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onOriginalPasswordEditTextChareged(CharSequence s, int start, int before, int count) {
        // This check applies only while the original row is visible, so in set mode typing here
        // never changes the button.
        if (mLlOriginalPasswordRoot.getVisibility() == View.VISIBLE) {
            // All three fields must be exactly six characters: 6/6/6 enables the button, and 5/6/6
            // or 7/6/6 disables it.
            if (s.length() == 6 && ViewHelper.getTextOf(mEtPassword).length() == 6 && ViewHelper.getTextOf(mEtConfirmPassword).length() == 6)
                mBtnSet.setEnabled(true);
            else
                mBtnSet.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.etPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNewPasswordEditTextCharged(CharSequence s, int start, int before, int count) {
        // Only the new and confirm lengths are checked here: "123456" with confirm "12345"
        // disables the button, and six characters in both enables it.
        if (s.length() == 6 && ViewHelper.getTextOf(mEtConfirmPassword).length() == 6)
            mBtnSet.setEnabled(true);
        else
            mBtnSet.setEnabled(false);
    }

    @OnTextChanged(value = R.id.etConfirmPassword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onConfirmPasswordEditTextCharged(CharSequence s, int start, int before, int count) {
        // Mirrors the new-password check from the confirm field's side, so the button state
        // follows whichever of the two fields was edited last.
        if (s.length() == 6 && ViewHelper.getTextOf(mEtPassword).length() == 6)
            mBtnSet.setEnabled(true);
        else
            mBtnSet.setEnabled(false);
    }
}
