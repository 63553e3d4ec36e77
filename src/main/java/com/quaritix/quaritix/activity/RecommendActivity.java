/*
 * Lets the user set a rebate amount for a product, capped at 95% of its commission. The launch
 * request code chooses what happens next: 9003 sends the amount back to the caller, and any other
 * code turns it into a share link. initData reads the product from the ENTITY extra, computes the
 * cap and renders the tip text. Every action button goes through submitBenefit, which validates
 * the input against the cap and posts to "store_made_rebate". On success the rebate flow finishes
 * with a result bundle. The recommend flow instead calls requestShareLink, which either copies the
 * link or opens RecommendCodeActivity, depending on the shareType set by the clicked button.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.entity.request.GoodsLinkEntity;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.DecimalInputWatcher;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxClipboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.Locale;

public class RecommendActivity extends BaseActivity {

    @BindView(R.id.ivGoodsCover)
    ImageView mIvGoodsCover;
    @BindView(R.id.tvGoodsName)
    TextView mTvGoodsName;
    @BindView(R.id.etBenefitFee)
    EditText mEtBenefitFee;
    @BindView(R.id.tvContent)
    TextView mTvContent;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.llLinkAndCodeRoot)
    LinearLayout mLlLinkAndCodeRoot;
    @BindView(R.id.btnConfirmSet)
    Button mBtnConfirmSet;

    /**
     * Read from the RUQUEST_CODE extra. The value 9003 selects the rebate flow and request type 2;
     * any other value selects the recommend flow and type 1.
     */
    private int requestCode = -1;
    /**
     * Filled only in the 9003 flow; goodsDetail is filled only in the other flow.
     */
    private GoodsLinkEntity.DataBean goodsLink = null;
    private DecimalInputWatcher benefitWatcher = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Upper bound checked by submitBenefit. It is kept as a string so the tip and error messages
     * can show it unchanged.
     */
    private String maxBenefit = "0.0";
    private Unbinder unbinder;
    @BindView(R.id.price_tip_tv)
    TextView priceTipTv;

    private Disposable submitDisposable, shareDisposable;
    /**
     * Set by the copy and code buttons just before submitBenefit, and read only when the share
     * link arrives in onShare.
     */
    private int shareType = -1; //1-复制链接 2-分享二维码
    private GoodsDetailEntity.DataBean goodsDetail;
    private int goodsId = -1;
    /**
     * Sent unchanged as total_commission, next to the user's chosen client_commission.
     */
    private String commission = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        assistKeyboard();
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(submitDisposable);
        RequestHelper.disposeRequest(shareDisposable);
        loadingDialog = null;
        // Clears the bound views so late callbacks cannot reach them through these fields.
        unbinder.unbind();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.btnCopyLink, R.id.btnGetCode, R.id.btnConfirmSet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.btnConfirmSet:
                submitBenefit();
                break;
            case R.id.btnCopyLink:
                shareType = 1;
                submitBenefit();
                break;
            case R.id.btnGetCode:
                shareType = 2;
                submitBenefit();
                break;
        }
    }

    private void initData() {
        requestCode = getIntent().getIntExtra("RUQUEST_CODE", -1);
        if (requestCode == 9003) { //返利红包
            // Hides the link and code buttons in the rebate flow, leaving btnConfirmSet as the
            // only way to submit.
            mLlLinkAndCodeRoot.setVisibility(View.GONE);
            mTvTitle.setText("返利红包");

            goodsLink = (GoodsLinkEntity.DataBean) getIntent().getSerializableExtra("ENTITY");
            goodsId = goodsLink.getGoods_id();
            commission = goodsLink.getCommission();

            ImageLoadUtils.loadImage(activityInstance, goodsLink.getGoods_cover(), mIvGoodsCover);
            mTvGoodsName.setText(goodsLink.getGoods_name());
            // The cap is 95% of the commission, joined into a string without rounding, so it can
            // show many fraction digits. The recommend branch below rounds instead.
            maxBenefit = "" + Double.parseDouble(goodsLink.getCommission()) * 0.95; //最大返利
            String html = "原价为￥" + goodsLink.getShop_price() + "元,推荐成功利润￥" + goodsLink.getCommission() + "元," +
                    "由于交易成功为您开通白名单的担保单位将抽取您5%的服务费。";
            // Builds the tip as three colored spans with the cap amount highlighted between them.
            RxTextTool.getBuilder("请设置小于").setForegroundColor(Color.parseColor("#121213"))
                    .append("￥" + maxBenefit).setForegroundColor(Color.parseColor("#ED695C"))
                    .append("的返利红包").setForegroundColor(Color.parseColor("#121213")).into(priceTipTv);
            mTvContent.setText(html);
        } else { //推荐赚钱
            mTvTitle.setText("立即推荐");
            mBtnConfirmSet.setVisibility(View.GONE);
            goodsDetail = (GoodsDetailEntity.DataBean) getIntent().getSerializableExtra("ENTITY");
            goodsId = goodsDetail.getGoods_id();
            commission = goodsDetail.getCommission();

            if (goodsDetail != null) {
                ImageLoadUtils.loadImage(activityInstance, goodsDetail.getGoods_cover(), mIvGoodsCover);
                mTvGoodsName.setText(goodsDetail.getGoods_name());

                // Locale.US forces '.' as the decimal separator, so submitBenefit can parse
                // maxBenefit back with Double.parseDouble.
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                numberFormat.setGroupingUsed(false);    //不使用分组分隔符
                numberFormat.setMaximumFractionDigits(2);
                // At most two fraction digits and no grouping. Example: a commission of "2000"
                // gives "1900" rather than "1,900", which Double.parseDouble could not read.
                maxBenefit = numberFormat.format(Double.parseDouble(goodsDetail.getCommission()) * 0.95);

                String html = "原价为￥" + goodsDetail.getShop_price() + "元,推荐成功利润￥" + goodsDetail.getCommission() + "元," +
                        "由于交易成功为您开通白名单的担保单位将抽取您5%的服务费。";
                RxTextTool.getBuilder("请设置小于").setForegroundColor(Color.parseColor("#121213"))
                        .append("￥" + maxBenefit).setForegroundColor(Color.parseColor("#ED695C"))
                        .append("的返利红包").setForegroundColor(Color.parseColor("#121213")).into(priceTipTv);
                mTvContent.setText(html);
            }
        }

        /**返利红包金额输入框处理*/
        benefitWatcher = new DecimalInputWatcher(mEtBenefitFee).setDecimalDigits(2);
        // The watcher is set to two decimal digits and a maximum length of 8 before it is attached
        // to the field.
        benefitWatcher.setMaxLength(8);
        mEtBenefitFee.addTextChangedListener(benefitWatcher);
        // Places the cursor after any text already in the field.
        mEtBenefitFee.setSelection(ViewHelper.getTextOf(mEtBenefitFee).length()); //设置默认光标位置
    }

    /**提交返利效验*/
    private void submitBenefit() {
        final String benefit = ViewHelper.getTextOf(mEtBenefitFee); //返利金额
        // Each check returns early when its helper reports the condition, so no request is sent
        // for rejected input.
        if (AppHelper.isEmptyAndToast(benefit, "请设置返利金额")) return;
        // Compared as numbers against the cap. Example: with a cap of "1900", "1900.01" is
        // rejected and "1900" is accepted.
        if (AppHelper.toastIfTrue(Double.parseDouble(benefit) > Double.parseDouble(maxBenefit), "请设置小于" + maxBenefit + "的返利金额")) return;
        if (AppHelper.toastIfTrue(Double.parseDouble(benefit) < 0, "请设置大于0的返利金额")) return;

        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goods_id", String.valueOf(goodsId));
        params.put("total_commission", commission);
        params.put("client_commission", benefit);
        // The server type follows the launch code: 2 for 9003, 1 otherwise.
        params.put("type", String.valueOf(requestCode == 9003 ? 2 : 1)); //1-推荐赚钱 2-返利红包
        // Disposes any earlier submit so only one result callback runs.
        RequestHelper.disposeRequest(submitDisposable);
        loadingDialog.showDialog("正在提交");
        submitDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String jsonStr, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess){
                    BaseEntity responseData = AppHelper.parseJson(jsonStr, BaseEntity.class);
                    if (responseData != null){
                        if (responseData.getCode() == 8){ //提交成功
                            if (requestCode == 9003){ //返利红包
                                loadingDialog.dismiss();
                                showToast(responseData.getClientMessage());
                                Bundle bundle = new Bundle();
                                bundle.putInt("GOODS_ID", goodsLink.getGoods_id());
                                bundle.putString("BENEFIT_FEE", benefit);
                                // Returns GOODS_ID and BENEFIT_FEE to the caller, with requestCode
                                // used as the result code.
                                RxActivityTool.skipActivityAndFinish(activityInstance, bundle, requestCode);
                            }else { //推荐赚钱
                                // In the recommend flow the share link is requested only after the
                                // rebate has been saved, and it uses the same amount.
                                requestShareLink(benefit);
                            }
                        }
                    }
                }else {
                    showToast(jsonStr);
                }
            }
        }).postRequest(params, "store_made_rebate");
    }

    /**分享链接*/
    private void requestShareLink(final String benefit){
        // The share payload carries the product id, type 2, the rebate amount and the user id read
        // from the "uid" preference.
        UpShareLinkEntity shareLink = new UpShareLinkEntity();
        shareLink.setId(goodsDetail.getGoods_id());
        shareLink.setType(2);
        shareLink.setRebate_amount(benefit);
        shareLink.setRecommend_id(RxSPTool.getInt(activityInstance, "uid"));
        RequestHelper.disposeRequest(shareDisposable);
        // The loading callback reports completion through onFinish and delivers the generated link
        // through onShare.
        shareDisposable = getHelper().setLoadingCallback(new ShareCallback() {
            @Override
            public void onFinish() {
                // loadingDialog is set to null in onDestroy, so it is checked before use.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onShare(String shareLink) {
                if (shareType == 1){ //复制链接
                    RxClipboardTool.copyText(activityInstance, shareLink);
                    showToast("复制链接成功");
                }else if (shareType == 2){ //生成二维码
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ENTITY", goodsDetail);
                    bundle.putString("SHARE_URL", shareLink);
                    bundle.putString("REBATE_AMOUT", benefit);
                    // RecommendCodeActivity receives the product, the link and the amount under
                    // ENTITY, SHARE_URL and REBATE_AMOUT.
                    RxActivityTool.skipActivity(activityInstance, RecommendCodeActivity.class, bundle);
                }
            }
        }).shareLink(activityInstance, shareLink);
    }
}
