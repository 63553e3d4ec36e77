/*
 * Lists notes as rows of image, title and content in a vlayout section, with the items held by
 * VLayoutBaseAdapter. Each bind sets the row's dividers from its position and picks the image by
 * note type. It also tags the row with its item so a tap can open NoteDetailActivity with that
 * note's id and type.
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

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.NoteFabulousEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;

public class NoteFabulousAdapter extends VLayoutBaseAdapter<NoteFabulousEntity.DataBean> {

    public NoteFabulousAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteFabulousViewHolder(inflater.inflate(R.layout.items_note_fabulous, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteFabulousViewHolder fabulousHolder = (NoteFabulousViewHolder) holder;

        // Only the first row shows the top divider and only the last row hides the bottom one, so
        // a one-item list shows the top divider alone.
        if (position != 0) {
            fabulousHolder.vDivideTop.setVisibility(View.GONE);
        } else {
            fabulousHolder.vDivideTop.setVisibility(View.VISIBLE);
        }

        if (position == items.size() - 1) {
            fabulousHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            fabulousHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }

        NoteFabulousEntity.DataBean itemData = items.get(position);
        // Type 0 notes carry a comma-separated image string and show its first entry, e.g.
        // "a.jpg,b.jpg" loads "a.jpg"; other types use the cover, or a gray fill when the cover is
        // empty.
        if (itemData.getType() == 0) {
            String image = itemData.getImages();
            if (!TextUtils.isEmpty(image)) {
                if (image.contains(",")) {
                    String[] images = image.split(",");
                    ImageLoadUtils.loadImage(context, images[0], fabulousHolder.mIvImage);
                } else {
                    ImageLoadUtils.loadImage(context, image, fabulousHolder.mIvImage);
                }
            }
        } else {
            String cover = itemData.getNotes_cover();
            if (!TextUtils.isEmpty(cover)) {
                ImageLoadUtils.loadImage(context, cover, fabulousHolder.mIvImage);
            } else {
                fabulousHolder.mIvImage.setImageResource(R.drawable.bg_gray_fill);
            }
        }
        fabulousHolder.mTvTitle.setText(itemData.getNote_title());
        fabulousHolder.mTvContent.setText(itemData.getNote_content());

        // The listener reads the item back from the tag, so one listener body serves whichever
        // item is bound to the view.
        fabulousHolder.itemView.setTag(itemData);
        fabulousHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoteFabulousEntity.DataBean itemData = (NoteFabulousEntity.DataBean) view.getTag();

                Bundle bundle = new Bundle();
                // NOTE_TYPE carries the same type value that chose the image above.
                bundle.putInt("NOTE_ID", itemData.getNote_id());
                bundle.putInt("NOTE_TYPE", itemData.getType());
                RxActivityTool.skipActivity(context, NoteDetailActivity.class, bundle);
            }
        });
    }


    class NoteFabulousViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;
        @BindView(R.id.ivImage)
        ImageView mIvImage;
        @BindView(R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.tvContent)
        TextView mTvContent;

        public NoteFabulousViewHolder(View itemView) {
            super(itemView);
            // The returned Unbinder is discarded, so these fields stay bound for the holder's
            // lifetime.
            ButterKnife.bind(this, itemView);
        }
    }
}
