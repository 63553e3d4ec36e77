/*
 * Lets a company user apply to sign the artist whose id and nick name arrive in the launching
 * intent. onCreate reads the company name from shared preferences and the artist name from the
 * intent before calling initViews, because both tip texts are built from these names. Each edit of
 * the ratio field reruns updateTips, so the first tip follows the split between company and artist
 * as the user types. Tapping the right toolbar title runs submitSign, which checks the ratio and
 * the term, posts them, and closes the screen only when the response code is 8.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

/**
 * @description  签约申请
 */
public class SignDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbar_rightTitle)
    TextView righttTitle;
    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.text_tv_tips1)
    TextView tvTip1;
    @BindView(R.id.text_tv_tips2)
    TextView tvTip2;
    @BindView(R.id.etSignFC)
    EditText etSignFC;
    @BindView(R.id.etSignLimit)
    EditText mEtSignLimit;
    /**
     * Handle of the submit request; it is disposed before each new submit and again in onDestroy.
     */
    private io.reactivex.disposables.Disposable requestDisposable;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    /**
     * Target user id from the "id" extra, or -1 when the extra is absent, in which case submitSign
     * does nothing.
     */
    private int personId;
    private String artistName;
    private String companyName;

    private void initViews() {
        righttTitle.setText("确认申请");
        titleTv.setText("签约");
        personId = getIntent().getIntExtra("id", -1);
        // Shows the split for an empty field before the user types: company 0%, artist 100.0%.
        updateTips("0");
        tvTip2.setText("     2." + artistName + "(艺术家)所销售的作品会通过星河平台直接结算，所得收益金额将直接在个人钱包中查看。");
        etSignFC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed field text, so the tip is rebuilt on every keystroke.
                String FC = etSignFC.getText().toString().trim();
                updateTips(FC);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submitSign() {
        // Without a person id the tap is ignored and no message is shown.
        if (personId != -1) {
            final String ratio = ViewHelper.getTextOf(etSignFC);
            if (AppHelper.isEmptyAndToast(ratio, "请设置分成")) {
                return;
            }
            // This parse only screens out non-numeric text such as "abc"; the value is parsed
            // again for the range checks below.
            try {
                Double.parseDouble(ratio);
            } catch (NumberFormatException e) {
                showToast("请设置大于0的分成数量");
                return;
            }
            // The ratio must lie strictly between 0 and 100: "0" and "100" are rejected, while
            // "0.5" and "99.5" pass.
            if (AppHelper.toastIfTrue(Double.parseDouble(ratio) <= 0, "请设置大于0的分成数量")) {
                return;
            }
            if (AppHelper.toastIfTrue(Float.parseFloat(ratio) >= 100, "请设置小于100的分成数量")) {
                return;
            }
            final String endTime = ViewHelper.getTextOf(mEtSignLimit);
            if (AppHelper.isEmptyAndToast(endTime, "请设置签约年限")) {
                return;
            }
            // The term must be positive: "0" is rejected and "3" passes.
            if (AppHelper.toastIfTrue(Double.parseDouble(endTime) <= 0, "签约年限必须大于0")) {
                return;
            }
            loadingDialog.showDialog("正在提交");
            HttpParams params = new HttpParams();
            // The request carries the session token, the target user id, the ratio text and the
            // term under the server's field names.
            params.put("token", token);
            params.put("person_user_id", String.valueOf(personId));
            params.put("ratio", etSignFC.getText().toString());
            params.put("endtime", endTime);

            // Disposes any earlier submit before this one starts, so only one request is kept in
            // requestDisposable.
            RequestHelper.disposeRequest(requestDisposable);
            requestDisposable = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String result, boolean success) {
                    // The dialog closes on every outcome, whether the request succeeds or fails.
                    loadingDialog.dismiss();
                    if (success) {
                        BaseEntity entity = AppHelper.parseJson(result, BaseEntity.class);
                        if (entity != null) {
                            showToast(entity.getClientMessage());
                            // Only code 8 records the tracking event with the entered ratio and
                            // term and then closes the screen; any other code just shows the
                            // server message.
                            if (entity.getCode() == 8) {
                                Map<String, String> data = new HashMap<>();
                                data.put("percent", "" + ratio);
                                data.put("year", "" + endTime);
                                AppHelper.trackEvent(data, activityInstance, "signed_count", "签约次数", 1);
                                SignDetailsActivity.this.finish();
                            }
                        }
                    } else {
                        showToast(result);
                    }
                }
            }).postRequest(params, "user_made_signed");
        }

    }

    private void updateTips(String FC) {
        // Empty text counts as 0, and values of 100 or more are shown as 100 so the artist share
        // never goes negative; for example, "150" gives company 100% and artist 0.0%.
        FC = TextUtils.isEmpty(FC) ? "0" : FC;
        try {
            if (Float.parseFloat(FC) >= 100) {
                FC = "100";
            }
        } catch (NumberFormatException e) {
            // Text that is not a number, such as ".", leaves the previous tip unchanged.
            return;
        }
        // The artist share is 100 minus the company share as a float, so "30" gives
        // "企业30%,艺术家70.0%".
        tvTip1.setText("     1.本次" + companyName + "(企业)" + "与" + artistName + "(艺术家)"
                + "签约所达成的分成比例为:(企业" + FC + "%,艺术家" + (100f - Float.parseFloat(FC)) + "%" + ")");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_details);
        unbinder = ButterKnife.bind(this);
        companyName = RxSPTool.getString(this, "nick_name");
        artistName = getIntent().getStringExtra("nick_name");
        loadingDialog = new LoadingDialog(activityInstance);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        RequestHelper.disposeRequest(requestDisposable);
    }

    @OnClick({R.id.toolbar_ivBack, R.id.tv_sign_agreement, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.tv_sign_agreement://签约协议
                Bundle loadWebPage = new Bundle();
                loadWebPage.putInt("FLAG", 7006);
                RxActivityTool.skipActivity(activityInstance, WebActivity.class, loadWebPage);
                break;
            case R.id.toolbar_rightTitle://确认申请
                submitSign();
                break;
            default:
        }
    }
}
