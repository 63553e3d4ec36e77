/*
 * Shows one exhibition, identified by an id from the launching intent. A pull-to-refresh posts the
 * detail request, and showDetail fills the publisher header, cover, time, address, hotline, price,
 * text and a horizontal strip of extra images from the reply. Tapping a strip image opens a
 * full-screen overlay that zooms the loaded bitmap out of the thumbnail's position. Tapping the
 * overlay or pressing back zooms it back. Share and follow first pass through checkLoginForResult,
 * and every request keeps its Disposable so it can be cancelled before being reissued and in
 * onDestroy.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bm.library.PhotoView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.ExhibitionDetailAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnImageClickListener;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.ExhibitionDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxTextTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 展览详情
 */
public class ExhibitionDetailActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by unbinder.unbind in onDestroy.
     */
    @BindView(R.id.toolbar_tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHead)
    ImageView mIvHead;
    @BindView(R.id.tvUserName)
    TextView mTvUserName;
    @BindView(R.id.tvDate)
    TextView mTvDate;
    @BindView(R.id.tvAttention)
    TextView mTvAttention;
    @BindView(R.id.tvExhibitionTitle)
    TextView mTvExhibitonTitle;
    @BindView(R.id.ivExhibitonCover)
    ImageView mIvExhibitionCover;
    @BindView(R.id.activity_exhibition_detail_tvTime)
    TextView mTvTime;
    @BindView(R.id.activity_exhibition_detail_tvAddress)
    TextView mTvAddress;
    @BindView(R.id.activity_exhibition_detail_tvTel)
    TextView mTvTel;
    @BindView(R.id.activity_exhibition_detail_tvPrice)
    TextView mTvPrice;
    @BindView(R.id.tvExhibitionContent)
    TextView mTvExhibitionContent;
    @BindView(R.id.llMoreImageRoot)
    LinearLayout mLlMoreImageRoot;
    @BindView(R.id.activity_exhibition_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.bigPhotoView)
    PhotoView mBigPhotoView;
    @BindView(R.id.flParent)
    FrameLayout mFlParent;
    @BindView(R.id.ivBg)
    ImageView mIvBg;
    @BindView(R.id.activity_exhibition_detail_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    /**
     * -1 means the intent had no ART_ID. In that case loadDetail sends no request.
     */
    private int artId = -1;
    /**
     * Stays null until a reply with code 8 arrives. Until then the share, head and follow taps do
     * nothing.
     */
    private ExhibitionDetailEntity.DataBean exhibitionData;
    private Disposable detailDisposable;
    private Disposable shareDisposable;
    private Disposable attentionDisposable;
    /**
     * The same list instance is handed to the adapter, so showDetail refills it in place rather
     * than replacing it.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The thumbnail that opened the overlay. Its getInfo() is the start point of the zoom-in and
     * the end point of the zoom-out.
     */
    private PhotoView currentPhotoView;
    private ExhibitionDetailAdapter imageAdapter;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private ShareDialog shareDialog;
    private Bitmap currentBitmap = null;
    private LoadingDialog loadingHelper = null;
    private Unbinder unbinder;

    private IWXAPI wxApi;

    /**
     * Runs right after bind, so every bound view exists. It must also run before initListeners,
     * which needs imageAdapter.
     */
    private void initViews() {
        tvTitle.setText("展览详情");
        artId = getIntent().getIntExtra("ART_ID", -1);

        mBigPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Collapses the more-images strip. showDetail expands it only when the reply lists at
        // least one image.
        mLlMoreImageRoot.getLayoutParams().height = 0;

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        // Puts the layout into its refreshing state. The loadDetail callback ends this with
        // finishRefreshing.
        mRefreshLayout.startRefresh();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter = new ExhibitionDetailAdapter(this);
        imageAdapter.setItems(imageUrls);
        mRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Null data changes nothing. content_imgs is a comma-separated list, for example "a.jpg,b.jpg"
     * becomes two strip items and "a.jpg" becomes one. If it is empty, the strip keeps its
     * previous height and items.
     */
    private void showDetail(final ExhibitionDetailEntity.DataBean data) {
        if (data != null) {
            String content_imgs = data.getContent_imgs();
            if (!TextUtils.isEmpty(content_imgs)) {
                String[] imgArray;
                if (!content_imgs.contains(",")) {
                    imgArray = new String[]{content_imgs};
                } else {
                    imgArray = content_imgs.split(",");
                }

                mLlMoreImageRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Clearing and refilling the shared list, then notifying, redraws the strip
                // without creating a new adapter.
                imageUrls.clear();
                imageUrls.addAll(Arrays.asList(imgArray));
                imageAdapter.setItems(imageUrls);
                imageAdapter.notifyDataSetChanged();
            }
            String cportrait = data.getCportrait();
            if (TextUtils.isEmpty(cportrait)) {
                mIvHead.setImageResource(R.mipmap.ic_default_head);
            } else {
                ImageLoadUtils.loadCircleAvatar(activityInstance, cportrait, mIvHead);
            }
            mTvUserName.setText(data.getCnicakname());
            mTvDate.setText(DateFormatter.formatFullDateTime(data.getCreate_time()));

            // A together value of 0 shows the not-followed label in dark text. Any other value
            // shows the followed label in grey.
            if (data.getTogether() == 0) {
                mTvAttention.setText("关注");
                mTvAttention.setTextColor(getResources().getColor(R.color.black_121213));
            } else {
                mTvAttention.setText("已关注");
                mTvAttention.setTextColor(getResources().getColor(R.color._9));
            }
            mTvAttention.setEnabled(true);

            mTvExhibitonTitle.setText(data.getTitle());
            // Target width for the cover is the screen width minus the d_30 dimension. For
            // example, a 1080 px screen with d_30 at 60 px gives 1020.
            int remainderWidth = (int) (RxDeviceTool.getScreenWidth(activityInstance) - getResources().getDimension(R.dimen.d_30));
            ImageLoadUtils.loadBitmapFitWidth(activityInstance, data.getCover(), mIvExhibitionCover, mIvExhibitionCover, remainderWidth);
            mIvExhibitionCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the picture viewer with a one-element list holding the cover, starting
                    // at index 0.
                    ActivityNavigator.showBigPictures(activityInstance, new ArrayList<>(Arrays.asList(data.getCover())), 0);
                }
            });

            // The prefix keeps the view's own colour, and only the appended value is drawn black.
            // The same pattern is used for address, hotline and price.
            RxTextTool.getBuilder("展览时间：")
                    .append(DateFormatter.formatDateTimeMinutes(data.getBegin_time()) + " ~ " + DateFormatter.formatDateTimeMinutes(data.getEnd_time())).setForegroundColor(Color.BLACK)
                    .into(mTvTime);

            RxTextTool.getBuilder("展览地址：")
                    .append(data.getAddress()).setForegroundColor(Color.BLACK)
                    .into(mTvAddress);

            RxTextTool.getBuilder("咨询电话: ")
                    .append(data.getHotline()).setForegroundColor(Color.BLACK)
                    .into(mTvTel);

            // The member-free suffix is appended when is_free is 1 (会员免费 是 on release).
            RxTextTool.getBuilder("价格: ¥")
                    .append(AppHelper.formatNumber(Double.valueOf(data.getTickets()), 2) + "/人" + (data.getIs_free() == 1 ? "(星河会员免费)" : "")).setForegroundColor(Color.BLACK)
                    .into(mTvPrice);

            mTvExhibitionContent.setText(data.getContent());
        }
    }

    /**
     * Needs fadeOutAnimation and imageAdapter, so it runs after both are created in onCreate.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadDetail();
            }
        });
        // Hides the dim background only after the fade-out finishes, so it neither stays visible
        // nor vanishes abruptly.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Remembers the tapped thumbnail, shows the overlay with a fading-in background and
        // enables zooming. It then loads the full bitmap.
        imageAdapter.setImageListener(new OnImageClickListener() {
            @Override
            public void onImageClick(String url, PhotoView photoView) {
                currentPhotoView = photoView;
                mFlParent.setVisibility(View.VISIBLE);
                mBigPhotoView.enable();
                mIvBg.startAnimation(fadeInAnimation);
                mIvBg.setVisibility(View.VISIBLE);
                mFlParent.setVisibility(View.VISIBLE);

                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                options.placeholder(R.drawable.bg_gray_fill);

                // When the bitmap arrives, it replaces the grey placeholder and zooms out from the
                // thumbnail's recorded position.
                Glide.with(activityInstance)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                currentBitmap = resource;
                                mBigPhotoView.setImageBitmap(resource);
                                mBigPhotoView.animaFrom(currentPhotoView.getInfo());
                            }
                        });
            }
        });
    }

    /**
     * Posts token and artid to discover_art_detail. Any earlier detail request is disposed first,
     * so repeated refreshes don't run two callbacks.
     */
    private void loadDetail() {
        if (artId != -1) {
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("artid", String.valueOf(artId));

            RequestHelper.disposeRequest(detailDisposable);
            detailDisposable = getHelper()
                    .setResultCallback(new HttpCallback() {
                        @Override
                        public void onResult(String response, boolean success) {
                            // The refresh indicator stops on every reply, whether it succeeded or
                            // not.
                            mRefreshLayout.finishRefreshing();
                            if (success) {
                                ExhibitionDetailEntity entity = AppHelper.parseJson(response, ExhibitionDetailEntity.class);
                                if (entity != null) {
                                    // Only code 8 stores and shows the data. Other codes show the
                                    // server's client message, and an unparseable reply shows
                                    // nothing.
                                    if (entity.getCode() == 8) {
                                        exhibitionData = entity.getData();
                                        showDetail(exhibitionData);
                                    } else {
                                        showToast(entity.getClientMessage());
                                    }
                                }
                            } else {
                                showToast(response);
                            }
                        }
                    })
                    .postRequest(params, "discover_art_detail");
        }
    }

    /**
     * Does nothing until details have loaded. It continues only when checkLoginForResult returns
     * false, and 201 is the request code passed to it.
     */
    private void shareExhibition() {
        if (exhibitionData != null) {
            if (!ActivityNavigator.checkLoginForResult(this, 201)) {
                UpShareLinkEntity shareLinkEntity = new UpShareLinkEntity();
                shareLinkEntity.setId(exhibitionData.getArt_exhibition_id());
                shareLinkEntity.setType(4);

                // The loading dialog opens before the share-link request and is closed in both
                // onFinish and onShare.
                loadingHelper.showDialog("加载中");

                RequestHelper.disposeRequest(shareDisposable);
                shareDisposable = getHelper().setLoadingCallback(new ShareCallback() {
                    @Override
                    public void onFinish() {
                        loadingHelper.dismiss();
                    }

                    @Override
                    public void onShare(String url) {
                        loadingHelper.dismiss();

                        // A new dialog is built for every share because the link URL comes from
                        // this request.
                        shareDialog = null;
                        shareDialog = new ShareDialog(activityInstance, 4, exhibitionData.getArt_exhibition_id(), url);
                        shareDialog.setFullScreenWidth();
                        shareDialog.setWxApi(wxApi);
                        shareDialog.shareTitle = exhibitionData.getTitle();
                        shareDialog.shareDescription = "查看画展详情";
                        shareDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
                        shareDialog.buildView().show();
                    }
                }).shareLink(activityInstance, shareLinkEntity);
            }
        }
    }

    /**
     * One handler for all bound click targets, dispatched by view id.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_ivShare, R.id.ivHead,
            R.id.tvAttention, R.id.bigPhotoView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivShare:
                shareExhibition();
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.ivHead:
                if (exhibitionData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID", exhibitionData.getClient_user_id());
                    bundle.putInt("USER_TYPE", exhibitionData.getUser_type());
                    RxActivityTool.skipActivity(activityInstance, LookOthersInfoActivity.class, bundle);
                }
                break;
            case R.id.tvAttention:
                if (exhibitionData != null) {
                    if (!ActivityNavigator.checkLoginForResult(this, 201)) {
                        getHelper();
                        // followUser receives the previous Disposable and returns the one for the
                        // new request, which is stored for onDestroy. In the reply, type 1 shows
                        // the followed label and any other type the plain label.
                        attentionDisposable = RequestHelper.followUser(attentionDisposable, token, exhibitionData.getClient_user_id(), new FollowCallback() {
                            @Override
                            public void onResult(String message, int type, boolean success) {
                                showToast(message);
                                if (success) {
                                    mTvAttention.setText(type == 1 ? "已关注" : "关  注");
                                    mTvAttention.setTextColor(type == 1 ? getResources().getColor(R.color._9) : getResources().getColor(R.color.black_121213));
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.bigPhotoView:
                // Closing works only if a thumbnail opened the overlay. The background fades out
                // while the photo zooms back, then the placeholder is restored and the overlay
                // hidden.
                if (currentPhotoView != null) {
                    currentBitmap = null;
                    mIvBg.startAnimation(fadeOutAnimation);
                    mBigPhotoView.animaTo(currentPhotoView.getInfo(), new Runnable() {
                        @Override
                        public void run() {
                            mBigPhotoView.setImageResource(R.drawable.bg_gray_fill);
                            mFlParent.setVisibility(View.GONE);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Order matters here. Bind comes before any view access, loadingHelper before any share, and
     * the animations and initViews (which creates the adapter) before initListeners attaches to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_detail);

        unbinder = ButterKnife.bind(this);

        loadingHelper = new LoadingDialog(activityInstance);

        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The overlay background fades from transparent to opaque when opening and back when
        // closing, each over 300 ms.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation.setDuration(300);

        initViews();
        initListeners();
    }

    /**
     * Unbinds the views and cancels all three request streams so no callback touches the views
     * afterwards. It also resets the shared OrderState singleton and detaches the IWXAPI handle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        RequestHelper.disposeRequest(detailDisposable);
        RequestHelper.disposeRequest(shareDisposable);
        RequestHelper.disposeRequest(attentionDisposable);

        OrderState.getInstance().reset();

        wxApi.detach();

        imageUrls.clear();
        imageUrls = null;

        shareDialog = null;
    }

    /**
     * While the photo overlay is visible, back zooms the photo back to its thumbnail and hides the
     * overlay instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mFlParent.getVisibility() == View.VISIBLE) {
            currentBitmap = null;
            mBigPhotoView.animaTo(currentPhotoView.getInfo(), new Runnable() {
                @Override
                public void run() {
                    mFlParent.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
