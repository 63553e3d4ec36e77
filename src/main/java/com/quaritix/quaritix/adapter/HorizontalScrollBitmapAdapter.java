/*
 * Lists picked images as a horizontal strip of thumbnails, each with a remove button. Each item
 * supplies a Bitmap, and the row is resized so the image keeps its aspect ratio at a fixed height.
 * A tap on the remove button is reported through the OnItemClickListener2 given to
 * setRemoveListener. Removing the item from the list is left to that listener's owner.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.callback.OnItemClickListener2;
import com.quaritix.quaritix.entity.others.UpImageEntity;

/**
 * @describe: 横向滚动的RV展示bitmap
 */
public class HorizontalScrollBitmapAdapter extends RecyclerBaseAdapter<UpImageEntity> {
    /**
     * May stay null, in which case remove taps are ignored.
     */
    private OnItemClickListener2 removeListener;


    public void setRemoveListener(OnItemClickListener2 removeListener){
        this.removeListener = removeListener;
    }


    public HorizontalScrollBitmapAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.items_horizontalscroll_bitmap, parent, false);
        BitmapHolder bitmapHolder = new BitmapHolder(v);
        return bitmapHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BitmapHolder bitmapHolder = (BitmapHolder) holder;
        final UpImageEntity upImageEntity = items.get(position);
        Log.i("FAN", "onBindViewHolder: 详情图片objectkey: " + upImageEntity.getObjectKey());
        Bitmap bitmap = upImageEntity.getBitmap();
        // With a null bitmap nothing is set, so the views keep their previous width and image.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float fixHeight = context.getResources().getDimension(R.dimen.d_120);
            // Width scales by the same factor as height. For example, a 400x200 bitmap with
            // R.dimen.d_120 resolving to 240 px gives 400 * (240 / 200) = 480. The float division
            // keeps the fraction until the final cast truncates it.
            int fixWidth = (int) (width * (fixHeight / height));//计算固定高度的图片宽度
            bitmapHolder.mRlRoot.getLayoutParams().width = fixWidth;
            bitmapHolder.mIvImage.getLayoutParams().width = fixWidth;
            bitmapHolder.mIvImage.setImageBitmap(bitmap);
        }
        // The position is stored on the view at bind time and read back on click, so the reported
        // index is the one from the row's last bind.
        bitmapHolder.mIvRemove.setTag(position);
        bitmapHolder.mIvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if(removeListener != null){
                    removeListener.onItemClick(view,position);
                }
            }
        });
    }

    class BitmapHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView mIvImage;
        @BindView(R.id.ivRemove)
        ImageView mIvRemove;
        @BindView(R.id.rlRoot)
        RelativeLayout mRlRoot;

        public BitmapHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
