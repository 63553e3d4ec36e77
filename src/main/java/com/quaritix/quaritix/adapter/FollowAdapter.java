/*
 * Shows a list of users from a follow or fans response, one row per user. Each row has an avatar,
 * a name, counts of notes, artworks and fans, and a follow-state button. listType, which the owner
 * sets, decides the section title, the mutual-follow label, and which user id and type a row tap
 * passes to LookOthersInfoActivity. Follow button taps go to an optional OnFollowListener. onReset
 * unbinds the stored ButterKnife binding.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.MineFansEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class FollowAdapter extends VLayoutBaseAdapter<MineFansEntity.DataBean.ListBean> {

    /**
     * Defaults to 0. Only the value 1 hides the section title and allows the mutual-follow label,
     * and only 0 makes row taps use the person ids.
     */
    private int listType = 0;
    /**
     * Holds the binding of the most recently created FollowViewHolder, since each holder
     * constructor overwrites it.
     */
    private Unbinder unbinder;
    private OnFollowListener followListener;

    public FollowAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setFollowListener(OnFollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Null before any holder has been created, in which case there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 2, so onCreateViewHolder builds a FollowViewHolder for each
        // row.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The instanceof check skips binding for any other holder type.
        if (holder instanceof FollowViewHolder) {
            FollowViewHolder viewHolder = (FollowViewHolder) holder;
            // The last row hides its divider; for example, with 5 items only position 4 hides it.
            // Both branches set the visibility because holders are recycled.
            if (position == items.size() -1) {
                viewHolder.vDivide.setVisibility(View.GONE);
            } else  {
                viewHolder.vDivide.setVisibility(View.VISIBLE);
            }

            MineFansEntity.DataBean.ListBean bean = items.get(position);
            if (listType == 1) {
                viewHolder.mTvTitle.setVisibility(View.GONE);
            } else {
                // Outside mode 1 the title appears only above the first row. It uses the
                // first-person heading when that row's see_type is 1 and the he/she heading
                // otherwise.
                if (position == 0) {
                    viewHolder.mTvTitle.setVisibility(View.VISIBLE);
                    if (bean.getSee_type() == 1) {
                        viewHolder.mTvTitle.setText("我关注的");
                    } else {
                        viewHolder.mTvTitle.setText("他(她)关注的");
                    }
                } else {
                    viewHolder.mTvTitle.setVisibility(View.GONE);
                }
            }

            String cportrait = bean.getCportrait();
            // The background is reset to white on every bind. An empty or null portrait URL shows
            // ic_default_head instead of loading an image.
            viewHolder.mIvHead.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (TextUtils.isEmpty(cportrait)) {
                viewHolder.mIvHead.setImageResource(R.mipmap.ic_default_head);
            } else {
                ImageLoadUtils.loadCircleAvatar(context, cportrait, viewHolder.mIvHead);
            }
            viewHolder.mTvName.setText(bean.getCnicakname());

            // Builds one stats line. For example, 3 notes, 12 artworks and 40 fans give 笔记数量·3
            // 艺术品·12 粉丝·40.
            String finalContent = "笔记数量·" + bean.getCmy_notes() +
                    " 艺术品·" + bean.getCartwork_count() + " 粉丝·" + bean.getCattention_fans();
            viewHolder.mTvContent.setText(finalContent);


            // When together is 1, the button gets a gray style with a followed label, which reads
            // as mutual follow only in mode 1 when see_type is 1. Any other value shows the black
            // +关注 button.
            if (bean.getTogether() == 1) {
                if (this.listType == 1 && bean.getSee_type() == 1) {
                    viewHolder.mTvFollow.setText("互相关注");
                } else {
                    viewHolder.mTvFollow.setText("已关注");
                }

                viewHolder.mTvFollow.setTextColor(context.getResources().getColor(R.color._9));
                viewHolder.mTvFollow.setBackgroundResource(R.drawable.bg_corners_gray);
            } else {
                viewHolder.mTvFollow.setText(" +关注 ");
                viewHolder.mTvFollow.setTextColor(context.getResources().getColor(R.color.black_121213));
                viewHolder.mTvFollow.setBackgroundResource(R.drawable.bg_corners_black);
            }

            // The listener receives the position and the together value captured at bind time.
            viewHolder.mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followListener != null) {
                        followListener.onFollow(position, bean.getTogether());
                    }
                }
            });

            // The whole bean is stored on the tag so the tap handler can read both id fields
            // directly.
            viewHolder.itemView.setTag(bean);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineFansEntity.DataBean.ListBean tag = (MineFansEntity.DataBean.ListBean) v.getTag();
                    Bundle bundle = new Bundle();
                    // Mode 0 opens the profile given by person_user_id with user_type; any other
                    // mode uses client_user_id with cuser_type.
                    if (FollowAdapter.this.listType == 0) {
                        bundle.putInt("PERSON_ID", tag.getPerson_user_id());
                        bundle.putInt("USER_TYPE", tag.getUser_type());
                    } else {
                        bundle.putInt("PERSON_ID", tag.getClient_user_id());
                        bundle.putInt("USER_TYPE", tag.getCuser_type());
                    }

                    RxActivityTool.skipActivity(context, LookOthersInfoActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An unknown view type leaves holder null.
        switch (viewType) {
            case 1:
                holder = new FollowGoViewHolder(inflater.inflate(R.layout.items_follow_go, parent, false));
                break;
            case 2:
                holder = new FollowViewHolder(inflater.inflate(R.layout.items_follow_list, parent, false));
                break;
        }
        return holder;
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divide)
        View vDivide;

        @BindView(R.id.items_follow_list_ivHead)
        ImageView mIvHead;

        @BindView(R.id.tvTitle)
        TextView mTvTitle;

        @BindView(R.id.tvName)
        TextView mTvName;

        @BindView(R.id.tvContent)
        TextView mTvContent;

        @BindView(R.id.items_follow_list_tvFollow)
        TextView mTvFollow;

        public FollowViewHolder(View itemView) {
            super(itemView);
            // Each new holder replaces the adapter's stored Unbinder with its own binding.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    class FollowGoViewHolder extends RecyclerView.ViewHolder {
        public FollowGoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called when a row's follow button is tapped, with that row's position and together flag.
     */
    public interface OnFollowListener {
        void onFollow(int position, int together);
    }

}
