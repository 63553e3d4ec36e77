/*
 * Binds a list of image paths to rows that each hold one PhotoView. onCreateViewHolder inflates
 * the row, and onBindViewHolder loads the path for that position through ImageLoadUtils and
 * attaches a click handler. A click goes first to the item listener with the row index, then to
 * the image listener with the path and the view, each only when it is non-null.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.callback.OnImageClickListener;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.utils.ImageLoadUtils;

/**
 * 展览详情
 */
public class ExhibitionDetailAdapter extends RecyclerBaseAdapter<String> {

  /**
   * Receives the clicked image path together with its PhotoView; assigned through
   * setImageListener.
   */
  private OnImageClickListener imageListener;

  /**
   * 点击事件
   */
  private OnItemClickListener itemListener;

  public ExhibitionDetailAdapter(Context context) {
    super(context);
  }

  public void setImageListener(OnImageClickListener imageListener) {
    this.imageListener = imageListener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // The cast holds because onCreateViewHolder only ever creates PhotoHolder rows.
    final PhotoHolder photoHolder = (PhotoHolder) holder;
    String imagePath = items.get(position);
    // Center-crop is reapplied on every bind, so a recycled view starts from the same scale type
    // whatever it showed before.
    photoHolder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    ImageLoadUtils.loadImage(context, imagePath, photoHolder.photoView);

    // The index is stored on the row and read back in onClick, so the handler works from the tag
    // set by the latest bind.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = (int) v.getTag();
        if (itemListener != null) {
          itemListener.onItemClick(position);
        }
        if (imageListener != null) {
          imageListener.onImageClick(items.get(position), photoHolder.photoView);
        }
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PhotoHolder(inflater.inflate(R.layout.items_exhibition_detail, parent, false));
  }

  class PhotoHolder extends RecyclerView.ViewHolder {
    PhotoView photoView;

    public PhotoHolder(View itemView) {
      super(itemView);
      photoView = itemView.findViewById(R.id.ivImage);
    }
  }
}
