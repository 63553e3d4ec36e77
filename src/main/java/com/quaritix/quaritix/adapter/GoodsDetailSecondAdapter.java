/*
 * Binds the single detail row of a goods screen. The row holds the owner card, the
 * original-creator card, the comment list, expandable detail and NFC image sections, and the
 * collection history. Data arrives through setters, and onBindViewHolder renders everything from
 * goodsDetail by calling bindSuppliers, bindOriginal and bindTiba on each bind, plus bindDetail,
 * bindNfc and bindCollect once per adapter. Follow and praise taps send requests whose Disposables
 * are kept in fields, so onReset can dispose the follow request and unbind the holder.
 * setGoodsDetail must be called before the row binds, or nothing is drawn.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsCommentMoreActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.SimpleListAdapter;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.adapter.base.ViewHolderHelper;
import com.quaritix.quaritix.callback.ExpandableCallbacks;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.others.DetailEntity;
import com.quaritix.quaritix.entity.others.DetailTypeEntity;
import com.quaritix.quaritix.entity.request.GoodsCommentEntity;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.widget.ExpandableLayout;
import com.quaritix.quaritix.widget.FlexibleRatingBar;
import com.quaritix.quaritix.widget.PageResult;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

/**
 * Describe: 当前收藏 已收藏历程 藏品-商品详情适配器
 */
public class GoodsDetailSecondAdapter extends VLayoutBaseAdapter {

    /**
     * Source of every bound value. onBindViewHolder leaves the row untouched while this is null.
     */
    private GoodsDetailEntity goodsDetail;
    private PageResult<DetailTypeEntity, DetailEntity> detailItem;
    private PageResult<DetailTypeEntity, DetailEntity> nfcItem;
    /**
     * Set after the first bind that reaches the detail, NFC and collect step, and never reset
     * here. bindCollect appends rows to mLlCollectRoot, so running it again would add the history
     * a second time.
     */
    private boolean detailsBound = false;

    /**
     * Chooses between the collector and store presentation. onBindViewHolder uses it to toggle
     * several views and the owner label.
     */
    private boolean collectorMode = false;

    public GoodsDetailSecondAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    /**
     * Assigned in each SecondViewHolder constructor, so it holds the binding of the most recently
     * created holder. onReset unbinds that one.
     */
    private Unbinder unbinder;
    /**
     * Shared by both follow buttons. Each new follow request passes the current value to
     * RequestHelper.followUser and stores the Disposable it returns.
     */
    private io.reactivex.disposables.Disposable attentionDisposable;

    /**
     * 绑定原创创作者数据
     */
    private void bindOriginal(SecondViewHolder holder, GoodsDetailEntity.DataBean.OriginalBean item) {
        // With no creator data, a user whose stored user_type is 1 sees the confirm-works button
        // while the creator card and divider are hidden. Any other user sees neither.
        if (item == null) {
            if (RxSPTool.getInt(context, "user_type") == 1) {
                holder.mTvConfirmWorks.setVisibility(View.VISIBLE);
                holder.viewORiginalDivide.setVisibility(View.GONE);
                holder.mLlOriginalRoot.setVisibility(View.GONE);
                holder.mTvConfirmWorks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When checkLoginForResult returns true (request code 201), the tap stops
                        // here. goodsDetail is read at tap time, so the listener receives the data
                        // from the latest setGoodsDetail.
                        if (ActivityNavigator.checkLoginForResult(context, 201)) {
                            return;
                        }
                        //确认为本人原创
                        if (confirmWorksListener != null) {
                            confirmWorksListener.onConfirmWorks(goodsDetail.getData());
                        }
                    }
                });
            } else {
                holder.mTvConfirmWorks.setVisibility(View.GONE);
                holder.viewORiginalDivide.setVisibility(View.GONE);
                holder.mLlOriginalRoot.setVisibility(View.GONE);
            }
            return;
        }

        holder.mTvConfirmWorks.setVisibility(View.GONE);
        holder.viewORiginalDivide.setVisibility(View.VISIBLE);
        holder.mLlOriginalRoot.setVisibility(View.VISIBLE);
        String portrait = item.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            holder.mIvOriginalHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, portrait, holder.mIvOriginalHead);
        }
        holder.mTvOriginalName.setText(item.getNickname());
        // Example: notes 3, artworks 5 and fans 12 produce "笔记·3  艺术品·5 粉丝·12", with two spaces
        // before the second label and one before the third.
        final String content = "笔记·" + item.getMy_notes() + "  艺术品·" +
                item.getArtwork_count() + " 粉丝·" + item.getAttention_fans();
        holder.mTvOriginalContent.setText(content);
        // Zero is drawn as not followed. Any other value is drawn as followed.
        if (item.getIs_attention() == 0) {
            holder.mTvOriginalAttention.setText("关注");
            holder.mTvOriginalAttention.setTextColor(context.getResources().getColor(R.color.black_121213));
        } else {
            holder.mTvOriginalAttention.setText("已关注");
            holder.mTvOriginalAttention.setTextColor(context.getResources().getColor(R.color._9));
        }
        // The click handler reads the bean back from the tag and opens the profile screen with its
        // user id and user type.
        holder.mLlOriginalRoot.setTag(item);
        holder.mLlOriginalRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailEntity.DataBean.OriginalBean local = (GoodsDetailEntity.DataBean.OriginalBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", local.getClient_user_id());
                bundle.putInt("USER_TYPE", local.getUser_type());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });
        // The user id is stored as the tag and cast back to int on click, so the tag must remain
        // an Integer.
        holder.mTvOriginalAttention.setTag(item.getClient_user_id());
        holder.mTvOriginalAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityNavigator.checkLoginForResult(context, 205)) {
                    return;
                }
                int client_user_id = (int) v.getTag();
                attentionDisposable = RequestHelper.followUser(attentionDisposable, AppHelper.getToken(context), client_user_id, new FollowCallback() {
                    @Override
                    public void onResult(String message, int is_attention, boolean isSuccess) {
                        showMessage(message);
                        // The message is shown whatever the outcome. Only a successful result
                        // changes the label and colour, following the is_attention value returned
                        // (1 is drawn as followed).
                        if (isSuccess) {
                            ((TextView) v).setText(is_attention == 1 ? "已关注" : "关  注");
                            ((TextView) v).setTextColor(is_attention == 1 ?
                                    context.getResources().getColor(R.color._9) :
                                    context.getResources().getColor(R.color.black_121213));
                        }
                    }
                });
            }
        });
    }

    /**
     * 绑定当前藏家
     */
    private void bindSuppliers(SecondViewHolder holder, GoodsDetailEntity.DataBean.SuppliersBean item) {
        // With no owner data nothing is changed, so the owner card keeps whatever text and
        // listeners it already had.
        if (item == null) {

            return;
        }
        String portrait = item.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            holder.mIvCollectHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, portrait, holder.mIvCollectHead);
        }
        holder.mTvCollectName.setText(item.getNickname());
        // Same summary format as the creator card, built from the owner's counts.
        final String content = "笔记·" + item.getMy_notes() + "  艺术品·" +
                item.getArtwork_count() + " 粉丝·" + item.getAttention_fans();
        holder.mTvCollectContent.setText(content);
        if (item.getIs_attention() == 0) {
            holder.mTvCollectAttention.setText("关注");
            holder.mTvCollectAttention.setTextColor(context.getResources().getColor(R.color.black_121213));
        } else {
            holder.mTvCollectAttention.setText("已关注");
            holder.mTvCollectAttention.setTextColor(context.getResources().getColor(R.color._9));
        }

        holder.mLlCurrentRoot.setTag(item);
        holder.mLlCurrentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailEntity.DataBean.SuppliersBean local = (GoodsDetailEntity.DataBean.SuppliersBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", local.getClient_user_id());
                bundle.putInt("USER_TYPE", local.getUser_type());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });
        holder.mTvCollectAttention.setTag(item.getClient_user_id());
        holder.mTvCollectAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follow button passes request code 201 to the login check, where the creator
                // card's button passes 205.
                if (ActivityNavigator.checkLoginForResult(context, 201)) {
                    return;
                }
                int client_user_id = (int) v.getTag();
                attentionDisposable = RequestHelper.followUser(attentionDisposable, AppHelper.getToken(context), client_user_id, new FollowCallback() {
                    @Override
                    public void onResult(String message, int is_attention, boolean isSuccess) {
                        showMessage(message);
                        if (isSuccess) {
                            ((TextView) v).setText(is_attention == 1 ? "已关注" : "关  注");
                            ((TextView) v).setTextColor(is_attention == 1 ?
                                    context.getResources().getColor(R.color._9) :
                                    context.getResources().getColor(R.color.black_121213));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onReset() {
        // Disposes the pending follow request before releasing the view binding. The null check
        // covers the case where no holder was ever created.
        RequestHelper.disposeRequest(attentionDisposable);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void bindTiba(SecondViewHolder holder, GoodsDetailEntity detail) {
        // A null tiba list leaves the more button, the list adapter and commentAdapter unchanged.
        if (detail.getData().getTiba() != null) {
            // The more button shows at 3 or more comments. For example, 2 comments hide it and 3
            // show it.
            holder.btnMore.setVisibility(detail.getData().getTiba().size() >= 3 ? View.VISIBLE : View.GONE);
            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The goods and supplier ids are read from detail when the button is tapped.
                    // Type 1 is passed along to the next screen.
                    bundle.putInt("GOODS_ID", detail.getData().getGoods_id());
                    bundle.putInt("SUPPLIES_ID", detail.getData().getSuppliers_id());
                    bundle.putInt("type", 1);
                    RxActivityTool.skipActivity(context, GoodsCommentMoreActivity.class, bundle);
                }
            });
            // A new adapter over the current tiba list replaces commentAdapter on every bind.
            // praiseComment updates rows through this field, so its positions always refer to the
            // newest list.
            holder.tibaListView.setAdapter(commentAdapter = new SimpleListAdapter<GoodsCommentEntity.DataBean>(context, detail.getData().getTiba()) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A row is inflated only when no view is offered for reuse. findViewWithCache
                    // then fetches each child view from that row.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.items_goods_detail_thrid, parent, false);
                    }
                    final GoodsCommentEntity.DataBean item = items.get(position);
                    ImageView ivHead = ViewHolderHelper.findViewWithCache(convertView, R.id.ivHead);
                    TextView tvUserName = ViewHolderHelper.findViewWithCache(convertView, R.id.tvUserName);

                    TextView tvDate = ViewHolderHelper.findViewWithCache(convertView, R.id.tvDate);
                    TextView tvComment = ViewHolderHelper.findViewWithCache(convertView, R.id.tvComment);
                    TextView tvPraiseCount = ViewHolderHelper.findViewWithCache(convertView, R.id.tvPraiseCount);
                    ImageView ivPraise = ViewHolderHelper.findViewWithCache(convertView, R.id.ivPraise);
                    FlexibleRatingBar ratingBar = ViewHolderHelper.findViewWithCache(convertView, R.id.raiting_bar);
                    String portrait = item.getCportrait();
                    if (TextUtils.isEmpty(portrait)) {
                        ivHead.setImageResource(R.mipmap.ic_default_head);
                    } else {
                        ImageLoadUtils.loadCircleAvatar(context, portrait, ivHead);
                    }
                    // An is_collector value of 2 appends a marker after the user name; any other
                    // value adds nothing.
                    tvUserName.setText(item.getCnicakname() + (item.getIs_collector() == 2 ? "(藏家题跋)" : ""));
                    tvDate.setText(DateFormatter.formatMonthDay(item.getCreate_time()));
                    tvComment.setText(item.getComment_desc());
                    tvPraiseCount.setText(String.valueOf(item.getComment_praise()));
                    ivPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActivityNavigator.checkLoginForResult(context, 201)) {
                                return;
                            }
                            // After a login check that does not stop the tap, an already praised
                            // comment ignores further taps. Only unpraised ones send a request.
                            if (item.getIs_praise() == 1) {
                                return;
                            }
                            praiseComment(item.getGoods_comment_id(), item.getComment_praise(), position);
                        }
                    });
                    // The nested replies block is hidden in every row of this list.
                    ViewHolderHelper.findViewWithCache(convertView, R.id.llOthersCommentRoot).setVisibility(View.GONE);

                    ivPraise.setImageResource(item.getIs_praise() == 0 ?
                            R.mipmap.ic_fabulous :
                            R.mipmap.ic_fabulous_completed);
                    ivHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("PERSON_ID", item.getClient_user_id());
                            bundle.putInt("USER_TYPE", item.getCusertype());
                            RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
                        }
                    });
                    // The star value is halved for the bar. For example, 8 shows as 4.
                    ratingBar.setRating(item.getStar() / 2);
                    return convertView;
                }
            });
        }
    }

    private SimpleListAdapter<GoodsCommentEntity.DataBean> commentAdapter;

    private io.reactivex.disposables.Disposable praiseDisposable;
    /**
     * True while a praise request is in flight. praiseComment returns at once while it is set, so
     * only one praise request runs at a time.
     */
    private boolean praising;

    /**
     * 点赞数据
     */
    public void praiseComment(final int topicId, final int count, final int position) {
        if (praising) {
            return;
        }
        praising = true;
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("contentid", String.valueOf(topicId));
        // Any earlier request still held in praiseDisposable is disposed before the new one is
        // posted under the store_content_praise action.
        RequestHelper.disposeRequest(praiseDisposable);
        praiseDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Cleared on every result, success or failure, so the next tap can send again.
                praising = false;
                if (isSuccess) {
                    BaseEntity baseEntity = AppHelper.parseJson(result, BaseEntity.class);
                    // Only a parsed response with code 8 counts as a praise. The row at position
                    // then gets count + 1 and is marked praised, and the list redraws; for
                    // example, count 5 shows 6.
                    if (baseEntity != null && baseEntity.getCode() == 8) {
                        commentAdapter.getItems().get(position).setComment_praise(count + 1);
                        commentAdapter.getItems().get(position).setIs_praise(1);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failed request, the result text itself is shown as the message.
                    showMessage(result);
                }
            }
        }).postRequest(params, "store_content_praise");
    }


    private CommentClickListener commentClickListener;
    private ConfirmWorksListener confirmWorksListener;

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setConfirmWorksListener(ConfirmWorksListener confirmWorksListener) {
        this.confirmWorksListener = confirmWorksListener;
    }

    public void setGoodsDetail(GoodsDetailEntity goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setDetailItem(PageResult<DetailTypeEntity, DetailEntity> item) {
        this.detailItem = item;
    }

    /**
     * Unlike the other setters, this one triggers a redraw right away.
     */
    public void setCollectorMode(boolean collectorMode) {
        this.collectorMode = collectorMode;
        notifyDataSetChanged();
    }

    public void setNfcItem(PageResult<DetailTypeEntity, DetailEntity> item) {
        this.nfcItem = item;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SecondViewHolder secondHolder = (SecondViewHolder) holder;
        if (goodsDetail != null) {
            ((SecondViewHolder) holder).layoutNoComment.setVisibility(collectorMode ? View.VISIBLE : View.GONE);
            secondHolder.collectorTv.setText(collectorMode ? "当前藏家" : "当前店家");
            ((SecondViewHolder) holder).mExpandableLayoutNFC.setVisibility(collectorMode ? View.VISIBLE : View.GONE);
            ((SecondViewHolder) holder).collectLayout.setVisibility(collectorMode ? View.VISIBLE : View.GONE);
            GoodsDetailEntity.DataBean item = goodsDetail.getData();
            if (item != null) {
                // The owner and creator cards are refreshed from the data bean on every bind.
                bindSuppliers(secondHolder, item.getSuppliers());
                bindOriginal(secondHolder, item.getOriginal());
            }
            String original_img = item.getOriginal_img();
            String goods_content = item.getGoods_content();

            // A cate_id of 4 picks the other comment title. Below, it also hides the comment
            // button instead of binding the comment list.
            secondHolder.commentTitleTv.setText(item.getCate_id() == 4 ? "买家评论" : "评论");
            secondHolder.descTv.setVisibility(TextUtils.isEmpty(goods_content) ? View.GONE : View.VISIBLE);
            secondHolder.descTv.setText("" + goods_content);

            if (goodsDetail.getData().getCate_id() == 4) {
                secondHolder.commentBtn.setVisibility(View.GONE);
            } else {
                secondHolder.tibaLayout.setVisibility(View.VISIBLE);
                bindTiba(secondHolder, goodsDetail);
            }
            // Runs once per adapter. After the first pass, detailsBound stays true, so later binds
            // and later holders skip these three sections.
            if (!detailsBound) {
                bindDetail(secondHolder, original_img);
                bindNfc(secondHolder, item.getNfc_img());
                bindCollect(secondHolder, goodsDetail.getData().getCollect_course());
                detailsBound = true;
            }
            // descTv ends every bind hidden, whatever visibility was set above. Only the detail
            // section's expand listener shows it.
            secondHolder.descTv.setVisibility(View.GONE);
        }
    }

    private void bindDetail(SecondViewHolder holder, String originalImg) {

        // Builds a section with one parent and one child: the title entity as parent and the image
        // string as the only child, with hasMore false.
        PageResult pageResult = new PageResult();
        DetailTypeEntity entity = new DetailTypeEntity("详情展示");
        DetailEntity detail;
        if (!TextUtils.isEmpty(originalImg)) {
            detail = new DetailEntity(originalImg);
        } else {
            // An empty string makes renderChild hide the image list for this section.
            detail = new DetailEntity("");
        }
        pageResult.data = entity;
        pageResult.items.add(detail);
        pageResult.hasMore = false;
        // Collapsing the detail section hides descTv and expanding it shows descTv, so the
        // description appears only while details are open.
        holder.mExpandableLayoutDetail.setCollapseListener(new ExpandableCallbacks.OnCollapseListener<DetailTypeEntity>() {
            @Override
            public void onCollapse(int position, DetailTypeEntity pData, View view) {
                holder.descTv.setVisibility(View.GONE);
            }
        });
        holder.mExpandableLayoutDetail.setExpandListener(new ExpandableCallbacks.OnExpandListener<DetailTypeEntity>() {
            @Override
            public void onExpand(int position, DetailTypeEntity pData, View view) {
                holder.descTv.setVisibility(View.VISIBLE);

            }
        });
        holder.mExpandableLayoutDetail.setRenderer(new ExpandableLayout.ExpandableRenderer<DetailTypeEntity, DetailEntity>() {
            @Override
            public void renderChild(View view, DetailEntity cData, int parentPosition, int childPosition) {
                final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.goodsdetail_recyclerView);
                String content = cData.getContent();
                if (TextUtils.isEmpty(content)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    ImageListAdapter imageAdapter = new ImageListAdapter(context);
                    // The screen width is passed as the column count.
                    imageAdapter.setColumnCount(RxDeviceTool.getScreenWidth(context));
                    imageAdapter.setClickable(true);
                    // Image URLs are separated by commas. For example, "a.jpg,b.jpg" gives two
                    // entries, and a string without a comma becomes a one-item array.
                    if (content.contains(",")) {
                        imageAdapter.setImageUrls(content.split(","));
                    } else {
                        imageAdapter.setImageUrls(new String[]{content});
                    }
                    recyclerView.setAdapter(imageAdapter);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                }

            }

            @Override
            public void renderParent(View view, DetailTypeEntity data, boolean isExpanded, int adapterPosition) {
                ((TextView) view.findViewById(R.id.tvParent)).setText(data.getContent());
                // The arrow background follows isExpanded: up while open, down while closed.
                view.findViewById(R.id.arrow).setBackgroundResource(isExpanded
                        ? R.drawable.arrow_up
                        : R.drawable.arrow_down);
            }
        });
        holder.mExpandableLayoutDetail.addSection(pageResult);

    }

    /**
     * Same section build as bindDetail, but for the NFC images. No expand or collapse listener is
     * set, so this section never changes descTv.
     */
    private void bindNfc(SecondViewHolder holder, String originalImg) {
        PageResult pageResult = new PageResult();
        DetailTypeEntity entity = new DetailTypeEntity("NFC细节展示");// nfc 的 详情数据
        DetailEntity detail;
        if (!TextUtils.isEmpty(originalImg)) {
            detail = new DetailEntity(originalImg);
        } else {
            detail = new DetailEntity("");
        }
        pageResult.data = entity;
        pageResult.items.add(detail);
        pageResult.hasMore = false;
        holder.mExpandableLayoutNFC.setRenderer(new ExpandableLayout.ExpandableRenderer<DetailTypeEntity, DetailEntity>() {
            @Override
            public void renderChild(View view, DetailEntity cData, int parentPosition, int childPosition) {
                final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.goodsdetail_recyclerView);
                String content = cData.getContent();
                if (TextUtils.isEmpty(content)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    ImageListAdapter imageAdapter = new ImageListAdapter(context);
                    imageAdapter.setColumnCount(RxDeviceTool.getScreenWidth(context));
                    imageAdapter.setClickable(true);
                    if (content.contains(",")) {
                        imageAdapter.setImageUrls(content.split(","));
                    } else {
                        imageAdapter.setImageUrls(new String[]{content});
                    }
                    recyclerView.setAdapter(imageAdapter);
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                }

            }

            @Override
            public void renderParent(View view, DetailTypeEntity data, boolean isExpanded, int adapterPosition) {
                ((TextView) view.findViewById(R.id.tvParent)).setText(data.getContent());
                view.findViewById(R.id.arrow).setBackgroundResource(isExpanded
                        ? R.drawable.arrow_up
                        : R.drawable.arrow_down);
            }
        });
        holder.mExpandableLayoutNFC.addSection(pageResult);

    }

    private void bindCollect(SecondViewHolder holder, String collectCourse) {
        // A null or empty history shows the empty text and hides the list. Otherwise rows are
        // appended to mLlCollectRoot, which is not cleared first.
        if (TextUtils.isEmpty(collectCourse)) {
            holder.mTvCollectEmpty.setVisibility(View.VISIBLE);
            holder.mLlCollectRoot.setVisibility(View.GONE);
            holder.mTvCollectEmpty.setText("暂无收藏历程");
            return;
        }
        holder.mTvCollectEmpty.setVisibility(View.GONE);
        holder.mLlCollectRoot.setVisibility(View.VISIBLE);
        // Entries are split on commas, then each into time and type on '-'. For example,
        // "100-a,200-b" adds rows (100, a, false) and (200, b, true), and only the last entry
        // passes true. An entry with an empty time part is skipped, and a non-numeric time makes
        // Long.parseLong throw NumberFormatException.
        if (collectCourse.contains(",")) {
            String[] items = collectCourse.split(",");
            for (int i = 0; i < items.length; i++) {
                String[] things = items[i].split("-");//0:时间-1:类型
                if (i == items.length - 1) {
                    if (!TextUtils.isEmpty(things[0])) {
                        holder.mLlCollectRoot.addView(ViewHelper.createExperienceView(context, Long.parseLong(things[0]), things.length > 1 ? things[1] : "", true));
                    }
                } else {
                    if (!TextUtils.isEmpty(things[0])) {
                        holder.mLlCollectRoot.addView(ViewHelper.createExperienceView(context, Long.parseLong(things[0]), things.length > 1 ? things[1] : "", false));
                    }
                }

            }
        } else {
            // A single entry has no empty-time check. With no '-' the type is an empty string, so
            // "100" adds the row (100, "", true).
            String[] things = collectCourse.split("-");
            holder.mLlCollectRoot.addView(ViewHelper.createExperienceView(context, Long.parseLong(things[0]), things.length > 1 ? things[1] : "", true));

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        View view = inflater.inflate(R.layout.items_goods_detail_second, parent, false);
        return new SecondViewHolder(view);
    }

    /**
     * The binding class assigns these fields by name when ButterKnife.bind runs in the
     * constructor, so a renamed field must also change there.
     */
    class SecondViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivHead)
        ImageView mIvCollectHead;
        @BindView(R.id.tvCollectName)
        TextView mTvCollectName;
        @BindView(R.id.tvCollectContent)
        TextView mTvCollectContent;
        @BindView(R.id.tvCollectAttention)
        TextView mTvCollectAttention;
        @BindView(R.id.ivOriginalHead)
        ImageView mIvOriginalHead;
        @BindView(R.id.tvOriginalName)
        TextView mTvOriginalName;
        @BindView(R.id.tvOriginalContent)
        TextView mTvOriginalContent;
        @BindView(R.id.tvConfirmWorks)
        TextView mTvConfirmWorks;
        @BindView(R.id.viewOriginalDivide)
        View viewORiginalDivide;
        @BindView(R.id.llOriginalRoot)
        LinearLayout mLlOriginalRoot;
        @BindView(R.id.tvOriginalAttention)
        TextView mTvOriginalAttention;
        @BindView(R.id.items_goods_detail_second_expandablelayout_detial)
        ExpandableLayout mExpandableLayoutDetail;
        @BindView(R.id.items_goods_detail_second_expandablelayout_NFC)
        ExpandableLayout mExpandableLayoutNFC;
        @BindView(R.id.tvEmpty)
        TextView mTvCollectEmpty;
        @BindView(R.id.llCollectRoot)
        LinearLayout mLlCollectRoot;
        @BindView(R.id.layoutWhithoutComment)
        LinearLayout layoutNoComment;
        @BindView(R.id.llCurrentRoot)
        LinearLayout mLlCurrentRoot;

        @BindView(R.id.collect_layout)
        View collectLayout;
        @BindView(R.id.tvDesc)
        TextView descTv;

        @BindView(R.id.cur_collector_tv)
        TextView collectorTv;

        @BindView(R.id.tvGoodsComment)
        TextView commentBtn;

        /**
         * Reached through the debounced listener the binding attaches. The login check passes
         * request code 204, and if it does not stop the tap, the comment listener runs if one is
         * set.
         */
        @OnClick(R.id.tvGoodsComment)
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tvGoodsComment:
                    if (ActivityNavigator.checkLoginForResult(context, 204)) {
                        return;
                    }
                    if (commentClickListener != null) {
                        commentClickListener.onCommentClick();
                    }
                    break;
            }
        }

        @BindView(R.id.tiba_layout)
        View tibaLayout;

        @BindView(R.id.tiba_list)
        LinearListView tibaListView;

        @BindView(R.id.btn_findMore)
        View btnMore;
        @BindView(R.id.comment_title_tv)
        TextView commentTitleTv;

        public SecondViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called from onViewClicked when the comment button is tapped and the login check lets the tap
     * through.
     */
    public interface CommentClickListener {
        void onCommentClick();
    }

    /**
     * Receives the current goods data bean when the confirm-works button is tapped.
     */
    public interface ConfirmWorksListener {
        void onConfirmWorks(GoodsDetailEntity.DataBean collectEntity);
    }
}
