/*
 * Collects a company name and an email address as the first step of enterprise verification and
 * posts them with step set to 1. Two text watchers switch the Next button's enabled state and text
 * color as the fields change. Pressing Next requires the agreement checkbox and then a valid email
 * before submitRegister shows a loading dialog and sends the request; a result code of 8 opens the
 * second step. The screen registers with EventBus in onCreate, finishes itself on any NormalEvent
 * and unregisters in onDestroy.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.entity.request.EnterpriseRegistEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.view.input.ClearButtonFocusListener;
import com.quaritix.quaritix.widget.MyStepView;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function : 企业认证 -> step1
 */
public class InterpriseRegisterStep01Activity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.stepview)
    MyStepView mStepView;
    @BindView(R.id.etInterpiseFullName)
    EditText mEtInterpriseFullName;
    @BindView(R.id.etMailbox)
    EditText mEtMailbox;
    @BindView(R.id.ivClearInterpiseFullName)
    ImageView mIvClearInterpriseFullName;
    @BindView(R.id.ivClearMailbox)
    ImageView mIvClearMailbox;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.btnNext)
    Button mBtnNext;


    private Unbinder unbinder;
    private Disposable disposable;

    private LoadingDialog loadingDialog = null;

    /**
     * Used for both the submitted company name and email, so surrounding spaces never reach the
     * request or the email check.
     */
    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void setupListeners() {

        mEtInterpriseFullName.setOnFocusChangeListener(new ClearButtonFocusListener(mIvClearInterpriseFullName));
        // Input passes the special-character filter, a 25-character limit and the special-symbol
        // filter, in that order.
        mEtInterpriseFullName.setFilters(new InputFilter[]{
                TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(25),
                TextInputFilters.specialSymbolFilter()
        });
        mEtInterpriseFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables Next only when this field has text and the trimmed email is non-blank;
                // emptying this field disables it. Typing a name while the email is blank leaves
                // the button as it was.
                String mailText = mEtMailbox.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    mBtnNext.setEnabled(false);
                    mBtnNext.setTextColor(getResources().getColor(R.color.color_000000));
                } else {
                    if (!TextUtils.isEmpty(mailText)) {
                        mBtnNext.setEnabled(true);
                        mBtnNext.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        mEtMailbox.setOnFocusChangeListener(new ClearButtonFocusListener(mIvClearMailbox));
        mEtMailbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the name watcher: text here plus a non-blank trimmed name enables
                // Next, an empty field disables it, and a blank name leaves it unchanged.
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(mEtInterpriseFullName.getText().toString().trim())) {
                        mBtnNext.setEnabled(true);
                        mBtnNext.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        mBtnNext.setEnabled(false);
                        mBtnNext.setTextColor(getResources().getColor(R.color.color_000000));
                    }
                }
            }
        });

    }

    private void initViews() {
        mTvTitle.setText("企业认证");
        mStepView.setFirstStep(true);
    }


    private void submitRegister() {
        String emailText = getTrimmedText(mEtMailbox);
        // True when the address fails RxRegTool.isEmail; toastIfTrue is given the mailbox_error
        // string and its true result stops submission before any request is built.
        boolean email = !RxRegTool.isEmail(emailText);
        if (AppHelper.toastIfTrue(email, getString(R.string.mailbox_error))) {
            return;
        }

        RequestHelper.disposeRequest(disposable);
        HttpParams params = new HttpParams();
        // The token comes from RxSPTool's stored "token" string rather than from a field.
        params.put("token", RxSPTool.getString(activityInstance, "token"));

        params.put("company", getTrimmedText(mEtInterpriseFullName));
        params.put("step",String.valueOf(1));
        params.put("email",emailText);

        // Shown before the request and dismissed first in the callback, for success and failure
        // alike.
        loadingDialog.showDialog("正在提交");
        disposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    EnterpriseRegistEntity objectResultBean = AppHelper.parseJson(response, EnterpriseRegistEntity.class);
                    // A response that parses to null closes the dialog and shows nothing.
                    if (objectResultBean != null) {
                        if (objectResultBean.getCode() == 8) {
                            // Success opens step 2 without finishing this screen; it finishes when
                            // a NormalEvent arrives.
                            ActivityNavigator.startActivity(activityInstance, InterpriseRegisterStep02Activity.class);
                        } else {
                            showToast(objectResultBean.getClientMessage());
                        }
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(params,"user_enterprise_identification");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interprise_register_step01);
        unbinder = ButterKnife.bind(this);
        // Needed for onFinishEvent to receive events; paired with unregisterEventBus in onDestroy.
        registerEventBus();

        loadingDialog = new LoadingDialog(activityInstance);

        initViews();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        RequestHelper.disposeRequest(disposable);
        if (unbinder != null) {
            unbinder.unbind();
        }
        loadingDialog = null;
    }

    /**
     * Runs on the main thread and finishes on any NormalEvent, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(NormalEvent finishEvent) {
        finish();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.tvRegistProtocol, R.id.ivClearInterpiseFullName, R.id.ivClearMailbox, R.id.btnNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.tvRegistProtocol:
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7007);
                ActivityNavigator.startActivityWithExtras(activityInstance, WebActivity.class, bundle);
                break;
            case R.id.btnNext:
                // The keyboard is hidden before either check, so it closes even when submission
                // stops.
                RxKeyboardTool.hideSoftInput(this);
                // The checkbox is checked first and submitRegister checks the email after, so with
                // the box unchecked only the agreement message appears.
                if (AppHelper.toastIfTrue(!checkBox.isChecked(), "请查阅并同意用户协议")) {
                    break;
                }
                submitRegister();
                break;
            default:
                break;
        }
    }
}
