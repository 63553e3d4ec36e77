/*
 * Binds art exhibition entries into a load-more list. Each card shows one cover image, a title and
 * the creator's circular avatar, and tapping it opens the exhibition detail screen. The screen
 * width is read once in the constructor and sizes every card's cover box the same way. The
 * exhibition id is stored on the root view's tag and read back in the click handler.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ExhibitionDetailActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.entity.request.ExhibitionDisplayEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxImageTool;

import java.util.List;

public class ExhibitionDisplayAdapter extends LoadMoreAdapter<ExhibitionDisplayEntity.DataBean> {
    private int screenWidth;

    public ExhibitionDisplayAdapter(Context context, int mLayoutResId, List<ExhibitionDisplayEntity.DataBean> data) {
        super(context, mLayoutResId, data);
        // Read once at construction and reused by every bind.
        screenWidth = UiUtils.getScreenSize(context).x;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final ExhibitionDisplayEntity.DataBean bean) {
        LinearLayout imageRoot = (LinearLayout) holder.findView(R.id.items_mine_note_llImageRoot);
        ImageView iv1 = (ImageView) holder.findView(R.id.items_mine_note_iv01);
        ImageView iv2 = (ImageView) holder.findView(R.id.items_mine_note_iv02);
        ImageView iv3 = (ImageView) holder.findView(R.id.items_mine_note_iv03);
        // Only the first image slot is used. The other two are hidden on every bind, so a recycled
        // view does not keep them showing.
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv1.setVisibility(View.VISIBLE);
        // Two columns share the screen width minus 30dp. For example, a 1080px screen at 3x
        // density gives (1080 - 90) / 2 = 495px wide and (int)(495 / 1.618) = 305px high.
        int width = (screenWidth - RxImageTool.dp2px(30)) / 2;
        int height = (int) (width / 1.618);
        ViewGroup.LayoutParams layoutParams = imageRoot.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ViewGroup.LayoutParams layoutParams1 = iv1.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = height;

        //load content
        final TextView title = (TextView) holder.findView(R.id.tvTitle);
        final ImageView avatar = (ImageView) holder.findView(R.id.ivHead);
        final TextView praiseCount = (TextView) holder.findView(R.id.tvPraiseCount);
        final TextView nickname = (TextView) holder.findView(R.id.tvNickname);
        final ImageView praiseIcon = (ImageView) holder.findView(R.id.ivFablous);
        String cover = bean.getCover();
        // When the cover is empty, nothing is loaded into iv1.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoadUtils.loadImage(context, cover, iv1);
        }
        title.setText(bean.getTitle());
        String cportrait = bean.getCportrait();
        if (!TextUtils.isEmpty(cportrait)) {
            ImageLoadUtils.loadCircleAvatar(context, cportrait, avatar);
        } else {
            avatar.setImageResource(R.mipmap.ic_default_head);
        }
        // The praise icon and count from the shared item layout stay hidden for exhibition cards.
        praiseIcon.setVisibility(View.GONE);
        praiseCount.setVisibility(View.GONE);

        // The id is stored as a boxed int and unboxed by the cast in the click handler, so the tag
        // must stay an Integer or that cast throws.
        holder.getRootView().setTag(bean.getArt_exhibition_id());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = (int) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("ART_ID", id);
                RxActivityTool.skipActivity(context, ExhibitionDetailActivity.class, bundle);
            }
        });
    }
}
