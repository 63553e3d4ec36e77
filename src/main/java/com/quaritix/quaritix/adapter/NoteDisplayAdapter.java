/*
 * Binds note entries into a load-more list. Each card shows a cover image, title, author avatar
 * and nickname, plus a praise icon with a count. For type 0 notes the cover is the first entry of
 * the comma-separated images string; for other types it is the note cover. Tapping the praise icon
 * sends one praise request per note, and on success the bean itself is updated and the row
 * rebound, so the shown state comes from the bean. Tapping the card opens the note detail screen
 * with the note's id and type.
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
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.NoteDisplayEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class NoteDisplayAdapter extends LoadMoreAdapter<NoteDisplayEntity.DataBean> {
    /**
     * Holds the latest praise request. It is handed back to RequestHelper.praiseNote on the next
     * praise and replaced by that call's return value.
     */
    private Disposable requestDisposable;
    private int screenWidth;
    private String token;

    public NoteDisplayAdapter(Context context, int mLayoutResId, List<NoteDisplayEntity.DataBean> data) {
        super(context, mLayoutResId, data);
        // The real screen size is read once and drives the card width for every bind.
        screenWidth = UiUtils.getRealScreenSize(context).x;
        // Read once at construction and reused for every praise request this adapter sends.
        token = RxSPTool.getString(context, "token");
    }

    @Override
    public void bindItem(final ItemViewHolder holder, final NoteDisplayEntity.DataBean bean) {
        LinearLayout imageRoot = (LinearLayout) holder.findView(R.id.items_mine_note_llImageRoot);
        ImageView iv1 = (ImageView) holder.findView(R.id.items_mine_note_iv01);
        ImageView iv2 = (ImageView) holder.findView(R.id.items_mine_note_iv02);
        ImageView iv3 = (ImageView) holder.findView(R.id.items_mine_note_iv03);
        // Only the first image slot is used, so the other two are hidden on every bind and a
        // recycled row does not keep them.
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv1.setVisibility(View.VISIBLE);
        // For example, a 1440px screen at 3.5x density gives dp2px(30) = 105, a width of (1440 -
        // 105) / 2 = 667 and a height of (int)(667 / 1.618) = 412.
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
        // Type 0 notes take their cover from the images list, and every other type uses
        // notes_cover.
        if (bean.getType() == 0) {
            String images = bean.getImages();
            String[] imagesArr = null;
            if (!TextUtils.isEmpty(images)) {
                // "a.jpg,b.jpg" splits into two entries, while a single URL becomes a one-element
                // array; in both cases only the first entry is loaded.
                if (images.contains(",")) {
                    imagesArr = images.split(",");
                } else {
                    imagesArr = new String[]{images};
                }
            }
            // imagesArr stays null when images is empty, and then no cover is loaded.
            if (imagesArr != null) {
                ImageLoadUtils.loadImage(context, imagesArr[0], iv1);
            }
        } else {
            String cover = bean.getNotes_cover();
            if (!TextUtils.isEmpty(cover)) {
                ImageLoadUtils.loadImage(context, cover, iv1);
            }
        }
        String cportrait = bean.getCportrait();
        if (TextUtils.isEmpty(cportrait)) {
            avatar.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadCircleAvatar(context, cportrait, avatar);
        }
        nickname.setText(bean.getCnicakname());
        title.setText(bean.getNote_title());
        praiseIcon.setVisibility(View.VISIBLE);
        praiseCount.setVisibility(View.VISIBLE);
        // An is_praise of 0 shows the plain icon, and any other value shows the completed icon.
        if (bean.getIs_praise() == 0) {
            praiseIcon.setImageResource(R.mipmap.ic_fabulous);
        } else {
            praiseIcon.setImageResource(R.mipmap.ic_fabulous_completed);
        }
        praiseCount.setText(String.valueOf(bean.getPraise_count()));
        // The bean and the count TextView are both stored on the icon, the count view under the
        // key R.id.tvPraiseCount.
        praiseIcon.setTag(bean);
        praiseIcon.setTag(R.id.tvPraiseCount, praiseCount);
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoteDisplayEntity.DataBean entity = (NoteDisplayEntity.DataBean) view.getTag();
                // A note whose is_praise is 1 ignores further taps, so a praise can be sent but
                // not withdrawn from this list.
                if (bean.getIs_praise() != 1) {
                    // The request carries the count the bean held at tap time, and the new count
                    // is then computed locally.
                    requestDisposable = RequestHelper.praiseNote(requestDisposable, entity.getNote_id(), token
                            , entity.getPraise_count(), new HttpCallback() {
                                @Override
                                public void onResult(String message, boolean isSuccess) {
                                    // On success the bean is marked praised and its count raised
                                    // by one, and notifyItemChanged then rebinds the row so the
                                    // icon and count update through the normal bind path. A failed
                                    // request leaves both bean and row unchanged.
                                    if (isSuccess) {
                                        bean.setIs_praise(1);
                                        bean.setPraise_count(bean.getPraise_count() + 1);
                                        notifyItemChanged(holder.getAdapterPosition());
                                    }
                                }
                            });
                }
            }
        });

        // The whole bean is stored on the tag, so the click handler can read both the note id and
        // the note type.
        holder.getRootView().setTag(bean);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoteDisplayEntity.DataBean bean = (NoteDisplayEntity.DataBean) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("NOTE_ID", bean.getNote_id());
                bundle.putInt("NOTE_TYPE", bean.getType());
                RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
            }
        });
    }
}
