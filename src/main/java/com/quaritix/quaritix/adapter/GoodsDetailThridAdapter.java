/*
 * Shows up to ten comments on a goods detail page as rows in a vlayout section, each with avatar,
 * name, date, text, praise count, nested replies and an optional star rating; the third row can
 * also carry a button that opens the full comment list. Tapping the praise icon calls
 * praiseComment, which posts a request and, on a matching response code, raises that item's praise
 * count and redraws its row. setType and setHideFindMore take effect on the next bind, while
 * setUserId redraws at once. When type is 0, taps on the comment text or nested replies pass the
 * row position to the OnCommentClickListener.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsCommentMoreActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.GoodsCommentEntity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnCommentClickListener;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.widget.FlexibleRatingBar;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxTextTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 描述：商品详情页查看评论adapter
 */
public class GoodsDetailThridAdapter extends VLayoutBaseAdapter<GoodsCommentEntity.DataBean> {

    /**
     * 用户id
     */
    private int userId;

    /**
     * 是否隐藏点击查看更多
     */
    private boolean hideFindMore = false;

    /**
     * 类型，为 0 时不显示评星
     */
    private int type;

    /**
     * True from the moment a praise request starts until its callback runs; while it is set,
     * further praiseComment calls do nothing, so only one praise request is in flight at a time.
     */
    private boolean isPraising;

    /**
     * Handle of the latest praise request, disposed before a new one is started.
     */
    private Disposable disposable;

    public GoodsDetailThridAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Redraws every row because each bind compares the commenter id with userId to choose the name
     * suffix.
     */
    public void setUserId(int userId) {
        this.userId = userId;
        notifyDataSetChanged();
    }

    /**
     * 点赞评论
     *
     * @param contentId
     * @param praiseCount
     * @param position
     */
    public void praiseComment(final int contentId, final int praiseCount, final int position) {
        //防止直接多次请求
        if (!isPraising) {
            isPraising = true;

            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("contentid", String.valueOf(contentId));
            // Any earlier request still held in disposable is disposed before the new one replaces
            // it.
            RequestHelper.disposeRequest(disposable);
            disposable = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String json, boolean success) {
                    // Cleared first, on both success and failure, so the next tap can send a
                    // request again.
                    isPraising = false;
                    if (success) {
                        BaseEntity baseEntity = AppHelper.parseJson(json, BaseEntity.class);
                        if (baseEntity != null) {

                            // Only response code 8 updates the row; any other code leaves the item
                            // unchanged and shows nothing. Example: with praiseCount 4 the row
                            // shows 5 and its icon switches to the praised image. position is the
                            // one captured when the row was bound.
                            if (baseEntity.getCode() == 8) {

                                //更新数据
                                items.get(position).setComment_praise(praiseCount + 1);
                                items.get(position).setIs_praise(1);
                                notifyItemChanged(position);
                            }
                        }
                    } else {
                        showMessage(json);
                    }
                }
            }).postRequest(params, "store_content_praise");
        }
    }

    /**
     * Receives the row position when the comment text or its replies are tapped; when it is null,
     * such taps are ignored.
     */
    private OnCommentClickListener commentListener;

    /**
     * 回复评论
     * @param commentListener
     */
    public void setCommentListener(OnCommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setHideFindMore(boolean hideFindMore) {
        this.hideFindMore = hideFindMore;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at ten: 15 items show 10, 3 items show 3, and a null list shows
        // none.
        return items == null ? 0 : items.size() > 10 ? 10 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ThridViewHolder thridViewHolder = (ThridViewHolder) holder;
        final GoodsCommentEntity.DataBean bean = items.get(position);

        //头像
        String cportrait = bean.getCportrait();
        if (TextUtils.isEmpty(cportrait)) {
            thridViewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, cportrait, thridViewHolder.mIvHead);
        }

        // is_collector 2 gives the bare nickname and any other value adds the suffix, but the
        // userId comparison just below sets the text again and decides what is shown.
        if (bean.getIs_collector() == 2) {
            thridViewHolder.mTvUserName.setText(bean.getCnicakname());
        } else {
            thridViewHolder.mTvUserName.setText(bean.getCnicakname() + "(藏家评论)");
        }

        //评论用户的ID等于该用户ID时标注藏家评论
        if (userId == bean.getClient_user_id()) {
            //等于
            thridViewHolder.mTvUserName.setText(bean.getCnicakname() + "(藏家评论)");

        } else {
            //不等于
            thridViewHolder.mTvUserName.setText(bean.getCnicakname());
        }

        //日期
        thridViewHolder.mTvDate.setText(DateFormatter.formatMonthDay(bean.getCreate_time()));

        //评论内容
        thridViewHolder.mTvComment.setText(bean.getComment_desc());

        //点赞
        thridViewHolder.mTvPraiseCount.setText(String.valueOf(bean.getComment_praise()));
        // The listener keeps bean and position from this bind. The request is sent only when
        // checkLoginForResult returns false and the item's is_praise is not 1, and it passes the
        // praise count as it was at bind time.
        thridViewHolder.mIvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查登录
                if (!ActivityNavigator.checkLoginForResult(context, 201)) {
                    if (bean.getIs_praise() != 1) {
                        //如果还没点赞
                        praiseComment(bean.getGoods_comment_id(), bean.getComment_praise(), position);
                    }
                }
            }
        });

        //内部评论
        String children_comment_content = bean.getChildren_comment_content();
        if (TextUtils.isEmpty(children_comment_content)) {
            thridViewHolder.mLlOthersCommentRoot.setVisibility(View.GONE);
        } else {
            thridViewHolder.mLlOthersCommentRoot.setVisibility(View.VISIBLE);

            String[] replies = children_comment_content.split("\\^");
            int pos = 0;
            RxTextTool.Builder repliesText = RxTextTool.getBuilder("");
            for (String reply : replies) {

                String[] nameAndText = reply.split("\\/\\*", -1);
                // Only the first entry skips the leading newline, so the replies appear one per
                // line.
                if (pos == 0) {
                    repliesText.append(nameAndText[0] + ":").setForegroundColor(context.getResources().getColor(R.color.black_121213));
                } else {
                    repliesText.append("\n" + nameAndText[0] + ":").setForegroundColor(context.getResources().getColor(R.color.black_121213));
                }

                repliesText.append(nameAndText.length > 1 ? nameAndText[1] : "").setForegroundColor(context.getResources().getColor(R.color._6));

                pos++;
            }
            repliesText.into(thridViewHolder.mTvOthersComment);
        }

        //初始化点赞
        thridViewHolder.mTvPraiseCount.setText(String.valueOf(bean.getComment_praise()));
        //是否点赞
        int is_praise = bean.getIs_praise();
        // is_praise 0 shows the plain icon; any other value shows the praised icon.
        thridViewHolder.mIvPraise.setImageResource(is_praise == 0 ? R.mipmap.ic_fabulous : R.mipmap.ic_fabulous_completed);

        //点击查看更多
        if (!hideFindMore) {
            // The button appears only on the third row (position 2), only when there are more than
            // two items, and only while hideFindMore is false. Every other case sets it to GONE,
            // so a recycled holder does not keep a button from an earlier bind.
            if (items.size() > 2 && position == 2) {
                thridViewHolder.mBtnFindMore.setVisibility(View.VISIBLE);//可见
                // The click handler reads the goods id and commenter id from this tagged bean and
                // passes them, together with type, to GoodsCommentMoreActivity.
                thridViewHolder.mBtnFindMore.setTag(bean);
                thridViewHolder.mBtnFindMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GoodsCommentEntity.DataBean tag = (GoodsCommentEntity.DataBean) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("GOODS_ID", tag.getGoods_id());
                        bundle.putInt("SUPPLIES_ID", tag.getClient_user_id());
                        bundle.putInt("type", type);
                        RxActivityTool.skipActivity(context, GoodsCommentMoreActivity.class, bundle);
                    }
                });
            } else {
                thridViewHolder.mBtnFindMore.setVisibility(View.GONE);
            }
        } else {
            thridViewHolder.mBtnFindMore.setVisibility(View.GONE);
        }

        //头像点击
        thridViewHolder.mIvHead.setTag(R.id.ivHead, bean);
        // Reads the bean stored under the key R.id.ivHead and opens LookOthersInfoActivity with
        // that commenter's id and user type.
        thridViewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCommentEntity.DataBean tag = (GoodsCommentEntity.DataBean) v.getTag(R.id.ivHead);
                //查看其他用户详情
                Bundle bundle = new Bundle();
                bundle.putInt("PERSON_ID", tag.getClient_user_id());
                bundle.putInt("USER_TYPE", tag.getCusertype());
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
            }
        });

        //评分
        thridViewHolder.ratingBar.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // The rating bar is hidden when type is 0; it is given half of getStar().
        thridViewHolder.ratingBar.setRating(bean.getStar() / 2);
        //回复
        thridViewHolder.mTvComment.setTag(position);
        thridViewHolder.mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 0){
                    int i = (int) v.getTag();
                    //调用点击回复方法
                    if(commentListener != null){
                        commentListener.onCommentClick(i);
                    }
                }
            }
        });

        //二级回复
        thridViewHolder.mLlOthersCommentRoot.setTag(position);
        // Same rule as the comment text: taps on the nested replies forward the row position only
        // when type is 0.
        thridViewHolder.mLlOthersCommentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 0){
                    int i = (int) v.getTag();
                    //调用点击回复方法
                    if(commentListener != null){
                        commentListener.onCommentClick(i);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ThridViewHolder(inflater.inflate(R.layout.items_goods_detail_thrid, parent, false));
    }

    class ThridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.tvDate)
        TextView mTvDate;
        @BindView(R.id.ivPraise)
        ImageView mIvPraise;
        @BindView(R.id.tvComment)
        TextView mTvComment;
        @BindView(R.id.tvOthersComment)
        TextView mTvOthersComment;
        @BindView(R.id.llOthersCommentRoot)
        LinearLayout mLlOthersCommentRoot;
        @BindView(R.id.tvPraiseCount)
        TextView mTvPraiseCount;
        @BindView(R.id.btn_findMore)
        Button mBtnFindMore;
        @BindView(R.id.raiting_bar)
        FlexibleRatingBar ratingBar;

        public ThridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both start hidden, and onBindViewHolder decides their visibility for each item.
            mLlOthersCommentRoot.setVisibility(View.GONE);
            mBtnFindMore.setVisibility(View.GONE);
        }
    }

}
