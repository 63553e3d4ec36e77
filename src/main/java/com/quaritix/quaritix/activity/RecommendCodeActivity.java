/*
 * Shows a QR-code poster for a recommend share link and lets the user share it as an image.
 * onCreate binds the views and creates and registers a WeChat API object; then initData fills the
 * poster from the intent and draws the QR code of the share URL. A tap on the toolbar's right
 * title runs sharePoster, which renders the poster view to a bitmap, writes it to a cache file and
 * passes that path to a ShareDialog kept across taps. savedImagePath links successive shares, so
 * each share deletes the previous file.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.vondear.rxtools.view.RxQRCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推荐二维码: the QR code of a recommend share link, with the cover and name of the goods and the
 * rebate amount. RecommendActivity opens it with ENTITY (GoodsDetailEntity.DataBean), SHARE_URL
 * and REBATE_AMOUT. The poster part can be shared to WeChat as an image.
 */
public class RecommendCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView mTvRightTitle;
    @BindView(R.id.llPosterRoot)
    LinearLayout mLlPosterRoot;
    @BindView(R.id.ivGoodsCover)
    ImageView mIvGoodsCover;
    @BindView(R.id.tvGoodsName)
    TextView mTvGoodsName;
    @BindView(R.id.tvRebateAmount)
    TextView mTvRebateAmount;
    @BindView(R.id.ivQrCode)
    ImageView mIvQrCode;

    private Unbinder unbinder;
    private GoodsDetailEntity.DataBean goodsDetail;
    private String shareUrl;
    /**
     * Created once in onCreate and given to the share dialog when that dialog is first built.
     */
    private IWXAPI wxApi;
    private ShareDialog shareDialog;
    /**
     * Path of the last poster file written. It is null before the first successful write and
     * whenever the latest write failed, because sharePoster clears it before writing.
     */
    private String savedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_code);
        unbinder = ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initData();
    }

    /**
     * Fills the poster from the extras. The key "REBATE_AMOUT" keeps RecommendActivity's spelling.
     */
    private void initData() {
        mTvTitle.setText("二维码");
        mTvRightTitle.setText("分享");
        goodsDetail = (GoodsDetailEntity.DataBean) getIntent().getSerializableExtra("ENTITY");
        shareUrl = getIntent().getStringExtra("SHARE_URL");
        if (goodsDetail != null) {
            ImageLoadUtils.loadImage(activityInstance, goodsDetail.getGoods_cover(), mIvGoodsCover);
            mTvGoodsName.setText(goodsDetail.getGoods_name());
        }
        // The amount goes into the text as given, so a missing extra shows as null, for example
        // 返利红包: null元.
        mTvRebateAmount.setText("返利红包: " + getIntent().getStringExtra("REBATE_AMOUT") + "元");
        // Draws a black-on-white code of shareUrl with side 500 into mIvQrCode.
        RxQRCode.builder(shareUrl)
                .backColor(getResources().getColor(R.color.white))
                .codeColor(getResources().getColor(R.color.black))
                .codeSide(500)
                .into(mIvQrCode);
    }

    /**
     * Captures the poster as a JPEG in the disk cache and shares that file as an image. The
     * dialog is built on the first tap and reused after that.
     */
    private void sharePoster() {
        // Removes the previous capture so that repeated shares don't pile up copies.
        if (!TextUtils.isEmpty(savedImagePath)) {
            ImageUtils.deleteFile(savedImagePath);
            savedImagePath = null;
        }
        // Dropping the old cache makes getDrawingCache render the poster as it looks now, for
        // example after the cover has loaded.
        mLlPosterRoot.destroyDrawingCache();
        mLlPosterRoot.setDrawingCacheEnabled(true);
        Bitmap bitmap = mLlPosterRoot.getDrawingCache();
        // Adding the current time in milliseconds gives each capture its own file name.
        File file = new File(ImageUtils.getDiskCacheDir(activityInstance, "poster"), "recommend_code_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The path is recorded only after the file has been written and closed, so the dialog
            // gets only a finished file's path and the next share deletes only a finished file.
            savedImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed write the share is abandoned and no dialog opens.
            return;
        }

        if (shareDialog == null) {
            // When there is no goods detail, the dialog gets -1 as the goods id.
            shareDialog = new ShareDialog(activityInstance, 2,
                    goodsDetail != null ? goodsDetail.getGoods_id() : -1, shareUrl);
            shareDialog.setFullScreenWidth();
            shareDialog.setShareType(1);
            shareDialog.setWxApi(wxApi);
            Window window = shareDialog.getWindow();
            window.setWindowAnimations(R.style.Dialog_Style);
            shareDialog.buildView()
                    .hideReport();
        }
        // Set on every tap, after the dialog exists, so a reused dialog shares the newest capture.
        shareDialog.setImagePath(savedImagePath);
        shareDialog.show();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.toolbar_rightTitle:
                sharePoster();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
