/*
 * Binds the top card of a goods detail list, which is a single RecyclerView item. It shows the
 * cover image sized from its stored ratio, the name, NFC and share counts, category and size text,
 * price, return policy, the tag and attribute flow layouts, a row of at most ten liker avatars,
 * and the like state. setGoodsDetail has to be called before binding, because onBindViewHolder
 * does nothing while the entity is null. Clicks reach FirstViewHolder.onViewClicked, which can
 * send a like request. On success it updates the shared entity and calls addSelfFabulous, whose
 * notifyDataSetChanged rebinds the card. onReset dismisses the login dialog and cancels the
 * request held in disposable.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.MoreGoodsPraiseActivity;
import com.quaritix.quaritix.activity.RecommendActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.adapter.base.ViewHolderHelper;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.view.dialog.DialogReward;
import com.vondear.rxtools.RxSPTool;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品详情中第一项item
 */
public class GoodsDetailFirstAdaper extends VLayoutBaseAdapter {
    /**
     * Screen width in pixels, read once in the constructor; the cover height and the avatar sizes
     * are all derived from it.
     */
    private int screenWidth2 = 0;
    /**
     * Last computed cover height; it is only rewritten when cosize holds a width-height pair.
     */
    private float photoHeight = 0;
    private GoodsDetailEntity goodsDetail;
    /**
     * Login prompt; it is created lazily by checkLogin, can be injected by setDialog, and is
     * dismissed and dropped by onReset.
     */
    private AuthPromptDialog dialog;
    /**
     * Pending like request; it is replaced on each like click and cancelled by onReset.
     */
    private io.reactivex.disposables.Disposable disposable;

    public GoodsDetailFirstAdaper(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        screenWidth2 = UiUtils.getScreenSize(context).x;
    }

    /**
     * 增加一个点赞的自己的头像
     */
    private void addSelfFabulous() {
        // Prepends the current user, read from stored preferences (uid, user_type, portrait), to
        // the liker list. If the list is missing, a new one is created and written back with
        // setFabulous. The add(0) puts the user's avatar first in the row. notifyDataSetChanged
        // then rebinds the card, which rebuilds the avatar adapter and switches the heart to its
        // liked, disabled state.
        List<GoodsDetailEntity.DataBean.FabulousBean> fabulous = goodsDetail.getData().getFabulous();
        if (fabulous == null) {
            fabulous = new ArrayList<>();
        }
        GoodsDetailEntity.DataBean.FabulousBean bean = new GoodsDetailEntity.DataBean.FabulousBean();
        int uid = RxSPTool.getInt(context, "uid");
        int userType = RxSPTool.getInt(context, "user_type");
        String portrait = RxSPTool.getString(context, "portrait");
        bean.setClient_user_id(uid);
        bean.setPortrait(portrait);
        bean.setUser_type(userType);
        if (fabulous.isEmpty()) {
            fabulous.add(bean);
        } else {
            fabulous.add(0, bean);
        }
        goodsDetail.getData().setFabulous(fabulous);
        notifyDataSetChanged();
    }


    /**
     * 检查登陆，未登陆弹出登陆提示dialog
     */
    private boolean checkLogin() {
        // A true result from promptVerify makes callers abort, as the recommender click does.
        if (dialog == null) {
            dialog = new AuthPromptDialog(context);
        }
        return dialog.promptVerify();
    }

    public void setGoodsDetail(GoodsDetailEntity goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setDialog(AuthPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReset() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Cancels an in-flight like request so its callback does not touch views after the reset.
        com.zhouyou.http.EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Without an entity nothing is bound, so the card shows only the constructor defaults.
        if (goodsDetail != null) {
            FirstViewHolder firstHolder = (FirstViewHolder) holder;
            final GoodsDetailEntity.DataBean data = goodsDetail.getData();

            final String[] coverUrl;
            if ((coverUrl = new String[]{data.getGoods_cover()}) != null) {
                String cosize = data.getCosize();
                final String url = data.getGoods_cover();
                // cosize is read as "width-height". For example, "600-800" on a 1080px screen
                // gives 1080 / 600 * 800 = 1440px for the cover height. Parts that are not
                // integers throw NumberFormatException out of the bind. Without a dash, the layout
                // height is left alone, and no image is loaded and no click is set here.
                if (!TextUtils.isEmpty(cosize) && cosize.contains("-")) {
                    int width = Integer.valueOf(cosize.split("-")[0]);
                    int height = Integer.valueOf(cosize.split("-")[1]);
                    photoHeight = (float) screenWidth2 / width * height;
                    firstHolder.photoLayout.getLayoutParams().height = (int) photoHeight;
                    firstHolder.photoLayout.requestLayout();
                    ImageLoadUtils.loadImageSized(context, url, firstHolder.bannerImageView, true, screenWidth2, (int) photoHeight);
                    // Tapping the cover opens a full-screen viewer with that one image at index 0.
                    firstHolder.bannerImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imageUrls = new ArrayList<>();
                            imageUrls.add(url);
                            ActivityNavigator.showBigPictures(context, imageUrls, 0);
                        }
                    });
                }
            }
            // When is_nfc is 0, the label keeps the GONE state set in the holder constructor.
            if (data.getIs_nfc() != 0) {
                firstHolder.mTvIsNFC.setVisibility(View.VISIBLE);
            }

            //独家展示
            boolean isExclusive = data.getIs_only_show() == 1;
            firstHolder.onlyShowView.setVisibility(isExclusive ? View.VISIBLE : View.GONE);

            firstHolder.mTvGoodsName.setText(data.getGoods_name());

            //nfc扫码
            if (TextUtils.equals(data.getCat_name_path(), "衍生品")) {
                firstHolder.mIvNFC.setVisibility(View.GONE);
                firstHolder.mTvNFCScanCount.setVisibility(View.GONE);
            } else {
                firstHolder.mIvNFC.setVisibility(View.VISIBLE);
                firstHolder.mTvNFCScanCount.setVisibility(View.VISIBLE);
                firstHolder.mTvNFCScanCount.setText(data.getNfc_count() + "次扫描");
            }

            //分享次数
            firstHolder.mTvShareCount.setText(data.getShare_count() + "次分享");

            // The content line is built from a category prefix for cate_id 1 to 3 (other ids give
            // no prefix), then the size and vintage. For example, cate_id 1 with 50 x 60 gives the
            // prefix, "50x60cm / ", then the vintage. cate_id 4 replaces the whole text and also
            // hides the reference price with INVISIBLE, so its space is kept.
            String showText = "";
            //设置商品内容
            switch (data.getCate_id()) {
                case 1://油画
                    showText = showText + "油画 / ";
                    break;
                case 2://国画
                    showText = showText + "国画 /";
                    break;
                case 3://书法
                    showText = showText + "书法 /";
                    break;
            }
            //设置规格
            if (data.getCate_id() != 4) {
                showText = showText + data.getSpec_width() + "x" + data.getSpec_length() + "cm" + " / " + data.getVintage();
                firstHolder.mTvRecommendBenefit.setVisibility(View.VISIBLE);
                firstHolder.mTvRecommendBenefit.setText("市场参考价：" + data.getNewprice() + "元");
            } else {//衍生品
                showText = "衍生品";
                firstHolder.mTvRecommendBenefit.setVisibility(View.INVISIBLE);
            }
            firstHolder.mTvContent.setText(showText);

            //设置价格
            firstHolder.mTvPrice.setText("￥" + data.getShop_price());
            //有成交记录的商品，隐藏价格
            firstHolder.mTvPrice.setVisibility(data.getDeal_count() > 0 ? View.GONE : View.VISIBLE);

            //推荐人入口
            if (RxSPTool.getBoolean(context, "IS_RECOMMEND_PERSON") && data.getCate_id() != 4) {
                firstHolder.mLlRecommentRoot.setVisibility(View.VISIBLE);
            } else {
                firstHolder.mLlRecommentRoot.setVisibility(View.GONE);
            }

            // mountStr adds the framing state for every category except 4, where it stays empty.
            // is_reason 0 picks the supported-return icon and text; any other value picks the
            // not-supported pair.
            int isReason = data.getIs_reason(); //1不支持7天无理由,0支持
            String mountStr;
            if (data.getCate_id() == 4) {//衍生品
                mountStr = "";
            } else {
                if (data.getIs_mount() == 0) {
                    mountStr = " · 无装裱";
                } else {
                    mountStr = " · 有装裱";
                }
            }
            if (isReason == 0) {
                firstHolder.mIvReasonIcon.setImageResource(R.mipmap.ic_gou_small);
                firstHolder.mTvReason.setText("7天无理由退换货" + mountStr);
            } else {
                firstHolder.mIvReasonIcon.setImageResource(R.mipmap.ic_gou_black);
                firstHolder.mTvReason.setText("不支持7天无理由退换货" + mountStr);
            }
            int storeCount = data.getStore_count();
            // Stock text is written only for cate_id 4; for other categories the view keeps
            // whatever text it had.
            if (data.getCate_id() == 4) {
                firstHolder.storeCountTv.setText("(当前库存:" + storeCount + ")");
            }

            //添加标签
            String markContent = data.getMarks();
            // Marks are comma separated: "a,b" gives two tags, and a value with no comma gives one
            // tag. Empty or null marks leave the tag layout unset and its visibility unchanged.
            if (!TextUtils.isEmpty(markContent)) {
                final String[] labels;
                if (markContent.contains(",")) {
                    labels = markContent.split(",");
                } else {
                    labels = new String[]{markContent};
                }
                firstHolder.tagFlowLayoutTags.setAdapter(new TagAdapter<String>(labels) {
                    @Override
                    public View getView(FlowLayout parent, int position, String t) {
                        View view = inflater.inflate(R.layout.item_goods_detail_flow_tags, parent, false);
                        StrokeColorText textView = (StrokeColorText) ViewHolderHelper.findViewWithCache(view, R.id.text_view);
                        // Mark tags are drawn with radius 0; attribute tags keep the view's own
                        // radius.
                        textView.setRadius(0);
                        textView.setText(t);
                        return view;
                    }
                });
                firstHolder.tagFlowLayoutTags.setVisibility(View.VISIBLE);
            }

            //添加属性
            List<GoodsDetailEntity.DataBean.AttrBean> attrBeanList = goodsDetail.getData().getAttr();
            // Each attribute becomes one tag showing its attr_value; a null or empty list leaves
            // the property layout untouched.
            if (attrBeanList != null && !attrBeanList.isEmpty()) {
                firstHolder.tagFlowLayoutProperty.setAdapter(new TagAdapter<GoodsDetailEntity.DataBean.AttrBean>(attrBeanList) {
                    @Override
                    public View getView(FlowLayout parent, int position, GoodsDetailEntity.DataBean.AttrBean t) {
                        View view = inflater.inflate(R.layout.item_goods_detail_flow_tags, parent, false);
                        StrokeColorText textView = (StrokeColorText) ViewHolderHelper.findViewWithCache(view, R.id.text_view);
                        textView.setText(t.getAttr_value());
                        return view;
                    }
                });
                firstHolder.tagFlowLayoutProperty.setVisibility(View.VISIBLE);
            }

            //添加点赞人的头像
            if (data.getFabulous() != null && !data.getFabulous().isEmpty()) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                // The row height is a tenth of the screen width, for example 108px on a 1080px
                // screen.
                firstHolder.greatRecycler.getLayoutParams().height = screenWidth2 / 10;
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                firstHolder.greatRecycler.setLayoutManager(layoutManager);
                LoadMoreAdapter adapter = new LoadMoreAdapter<GoodsDetailEntity.DataBean.FabulousBean>(context, R.layout.item_goods_great, data.getFabulous()) {
                    @Override
                    public void bindItem(ItemViewHolder itemViewHolder, final GoodsDetailEntity.DataBean.FabulousBean bean) {

                        int padding = UiUtils.dpToPx(context, 7);
                        // Each cell is a tenth of the screen width minus 10dp. At 1080px, and
                        // assuming 10dp is 30px and 7dp is 21px, a cell is 105px square and the
                        // count circle is 84px.
                        int reDrawImageWidth = (screenWidth2 - UiUtils.dpToPx(context, 10)) / 10;
                        itemViewHolder.itemView.getLayoutParams().width = reDrawImageWidth;
                        itemViewHolder.itemView.getLayoutParams().height = reDrawImageWidth;

                        StrokeColorText numberTextView = (StrokeColorText) itemViewHolder.findView(R.id.number_tv);
                        numberTextView.setRadius(reDrawImageWidth - padding);
                        numberTextView.getLayoutParams().width = reDrawImageWidth - padding;
                        numberTextView.getLayoutParams().height = reDrawImageWidth - padding;

                        ImageView imageView = (ImageView) itemViewHolder.findView(R.id.great_head_iv);
                        // The tenth cell (position 9) shows fabulous_count instead of an avatar,
                        // capped as "99+" above 99, and opens the full liker list for this
                        // goods_id. With fewer than ten likers, no count cell appears.
                        if (itemViewHolder.getAdapterPosition() == 9) {//第10项显示点赞人数
                            imageView.setVisibility(View.GONE);
                            numberTextView.setVisibility(View.VISIBLE);
                            int praiseCount = data.getFabulous_count();
                            numberTextView.setText(praiseCount > 99 ? "99+" : String.valueOf(praiseCount));
                            numberTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("goods_id", data.getGoods_id());
                                    ActivityNavigator.startActivityWithExtras(context, MoreGoodsPraiseActivity.class, bundle);
                                }
                            });
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            numberTextView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(bean.getPortrait())) {
                                ImageLoadUtils.loadImageWithPlaceholder(context, bean.getPortrait(), imageView, R.mipmap.ic_default_head);
                            } else {
                                imageView.setImageResource(R.mipmap.ic_default_head);
                            }
                            // Tapping an avatar opens that user's profile with their id and user
                            // type.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("PERSON_ID", bean.getClient_user_id());
                                    bundle.putInt("USER_TYPE", bean.getUser_type());
                                    ActivityNavigator.startActivityWithExtras(context, LookOthersInfoActivity.class, bundle);
                                }
                            });
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // Caps the row at ten cells, so position 9 is the last one and is the
                        // count cell.
                        return super.getItemCount() <= 10 ? super.getItemCount() : 10;
                    }
                };
                firstHolder.greatRecycler.setAdapter(adapter);
            }
            // Touch-mode focus is taken away from the avatar list and then requested on the cover
            // image, so the cover ends up holding focus.
            firstHolder.greatRecycler.setFocusableInTouchMode(false);
            firstHolder.greatRecycler.requestFocus();

            firstHolder.bannerImageView.setFocusableInTouchMode(true);
            firstHolder.bannerImageView.requestFocus();

            //显示点赞状态
            if (data.getIs_praise() == 0) {//0是未点赞
                firstHolder.mIvHeart.setImageResource(R.drawable.great_unselect);
                firstHolder.mIvHeart.clearColorFilter();
                firstHolder.mIvHeart.setEnabled(true);
                firstHolder.mTvPraiseCount.setTextColor(Color.parseColor("#121213"));
            } else {
                firstHolder.mIvHeart.setImageResource(R.drawable.great_select);
                firstHolder.mIvHeart.setEnabled(false);
                firstHolder.mTvPraiseCount.setTextColor(Color.RED);
            }
            firstHolder.mTvPraiseCount.setText(String.valueOf(data.getPraise_count() + "人点过赞"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout; viewType is ignored.
        return new FirstViewHolder(inflater.inflate(R.layout.items_goods_detail_first, parent, false));
    }

    /**
     * An inner class, so the click handling reads and writes the adapter's context, goodsDetail,
     * disposable and dialog.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_layout)
        RelativeLayout photoLayout;
        @BindView(R.id.banner_image_view)
        ImageView bannerImageView;
        @BindView(R.id.ivHeart)
        ImageView mIvHeart;
        @BindView(R.id.tvIsNFC)
        TextView mTvIsNFC;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.ivNFC)
        ImageView mIvNFC;
        @BindView(R.id.tvNFCScanCount)
        TextView mTvNFCScanCount;
        @BindView(R.id.tvShareCount)
        TextView mTvShareCount;
        @BindView(R.id.tvContent)
        TextView mTvContent;
        @BindView(R.id.tvPrice)
        TextView mTvPrice;
        @BindView(R.id.tvLabel_01)
        TextView mTvLabel_01;
        @BindView(R.id.tvLabel_02)
        TextView mTvLabel_02;
        @BindView(R.id.tvLabel_03)
        TextView mTvLabel_03;
        @BindView(R.id.tvReward)
        TextView mTvReward;
        @BindView(R.id.tvPraiseCount)
        TextView mTvPraiseCount;
        @BindView(R.id.tvReason)
        TextView mTvReason;
        @BindView(R.id.ivReasonIcon)
        ImageView mIvReasonIcon;
        @BindView(R.id.tvRecommendBenefit)
        TextView mTvRecommendBenefit;
        @BindView(R.id.items_goods_detail_first_llRecomment)
        LinearLayout mLlRecommentRoot;
        @BindView(R.id.great_recycler_view)
        RecyclerView greatRecycler;
        @BindView(R.id.store_count_tv)
        TextView storeCountTv;
        @BindView(R.id.activity_tag_flow_property)
        TagFlowLayout tagFlowLayoutProperty;
        @BindView(R.id.activity_tag_flow_tags)
        TagFlowLayout tagFlowLayoutTags;
        @BindView(R.id.only_show_text)
        View onlyShowView;


        public FirstViewHolder(View itemView) {
            super(itemView);
            // Views are null until bind runs, so the visibility defaults below must come after it.
            ButterKnife.bind(this, itemView);
            //隐藏
            mTvIsNFC.setVisibility(View.GONE);

            mTvReward.setVisibility(View.GONE);
            mTvRecommendBenefit.setVisibility(View.GONE);
            mLlRecommentRoot.setVisibility(View.GONE);
            mTvLabel_01.setVisibility(View.GONE);
            mTvLabel_02.setVisibility(View.GONE);
            mTvLabel_03.setVisibility(View.GONE);
        }

        @OnClick({R.id.tvReward, R.id.ivHeart, R.id.items_goods_detail_first_llRecomment, R.id.iv_photo})
        public void onViewClicked(View view) {
            // Each case reads goodsDetail at click time, not at bind time, so it sees updates made
            // by earlier likes.
            switch (view.getId()) {
                case R.id.tvReward: //赏
                    DialogReward rewardDialog = new DialogReward(context);
                    rewardDialog.setFullScreenWidth();
                    rewardDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
                    rewardDialog.show();
                    break;
                case R.id.ivHeart: //点赞
                    if (goodsDetail == null || goodsDetail.getData() == null) {
                        return;
                    }
                    // A true result from checkLoginForResult, with request code 201, stops the
                    // like.
                    if (ActivityNavigator.checkLoginForResult(context, 201)) {
                        return;
                    }
                    final int goodsId = goodsDetail.getData().getGoods_id();
                    final int praiseCount = goodsDetail.getData().getPraise_count();
                    // The like is sent only while is_praise is not 1, and any earlier request is
                    // disposed first, so one request at most is in flight.
                    if (goodsDetail.getData().getIs_praise() != 1) {//未点赞才点赞
                        RequestHelper.disposeRequest(disposable);
                        disposable = RequestHelper.praiseGoods(disposable, getActivityToken(), goodsId, praiseCount, new HttpCallback() {
                            @Override
                            public void onResult(String msg, boolean isSuccess) {
                                // On success the entity is updated before the views, because
                                // addSelfFabulous rebinds from it. For example, a praise_count of
                                // 4 becomes 5, and the card then shows the filled, disabled heart.
                                if (isSuccess) {
                                    //点赞数量+1
                                    goodsDetail.getData().setPraise_count(praiseCount + 1);
                                    //设置点赞状态
                                    goodsDetail.getData().setIs_praise(1);
                                    mIvHeart.setImageResource(R.drawable.great_select);
                                    mTvPraiseCount.setText(String.valueOf(praiseCount + 1) + "人点过赞");
                                    mTvPraiseCount.setTextColor(Color.RED);
                                    addSelfFabulous();
                                }
                            }
                        });
                    }

                    break;
                case R.id.items_goods_detail_first_llRecomment: //推荐人
                    // Needs loaded data and a login; checkLogin returning true ends the click
                    // without opening the page.
                    if (goodsDetail == null || goodsDetail.getData() == null || checkLogin()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The whole data bean is passed as a Serializable under ENTITY.
                    bundle.putSerializable("ENTITY", goodsDetail.getData());
                    ActivityNavigator.startActivityWithExtras(context, RecommendActivity.class, bundle);
                    break;
                case R.id.iv_photo:
                    if (goodsDetail == null || goodsDetail.getData() == null) {
                        return;
                    }
                    Bundle photoBundle = new Bundle();
                    // The cast requires the adapter's context to be a GoodsDetailActivity; any
                    // other context throws ClassCastException.
                    photoBundle.putString("GOODS_COVER", goodsDetail.getData().getGoods_cover());
                    ((GoodsDetailActivity) context).showSelectDialog(photoBundle);
                    break;

            }
        }
    }
}
