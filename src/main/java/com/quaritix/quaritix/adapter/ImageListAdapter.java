/*
 * Shows an array of image URLs as rows, loading each through one Glide request manager with a grey
 * placeholder and hiding the divider under the last row. setImageUrls must be called before the
 * list asks for its size, because getItemCount reads the array length directly. After
 * setClickable(true), tapping an image copies every URL into a list and opens the big-picture
 * viewer at the tapped index.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.utils.ActivityNavigator;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {

  private Context context;
  private LayoutInflater inflater;
  /**
   * RecyclerView 列数
   */
  private int columnCount;
  /**
   * 图片是否可点击
   */
  private boolean clickable;
  /**
   * 图片请求管理器
   */
  private final com.bumptech.glide.RequestManager requestManager;

  /**
   * 图片配置信息
   */
  private final com.bumptech.glide.request.RequestOptions requestOptions;

  /**
   * 图片url数组
   */
  private String[] imageUrls;

  /**
   * The options and manager are built once here and reused for every bind; Glide.with(context)
   * ties the requests to that context.
   */
  public ImageListAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);

    requestOptions = new com.bumptech.glide.request.RequestOptions();
    requestOptions.placeholder(R.drawable.bg_gray_fill);
    requestManager = com.bumptech.glide.Glide.with(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindImage((ImageHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    // Throws NullPointerException if setImageUrls has not been called yet.
    return imageUrls.length;
  }

  public ImageListAdapter.ImageHolder createHolder(ViewGroup parent, int viewType) {
    return new ImageListAdapter.ImageHolder(inflater.inflate(R.layout.items_image, parent, false));
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public void bindImage(ImageListAdapter.ImageHolder holder, final int position) {
    // Example: with three URLs the divider is hidden only at position 2 and shown at 0 and 1.
    if (position == imageUrls.length - 1) {
      holder.dividerView.setVisibility(View.GONE);
    } else {
      holder.dividerView.setVisibility(View.VISIBLE);
    }
    requestManager.load(imageUrls[position]).apply(requestOptions).into(holder.imageView);
    // The listener is attached only on binds made while clickable is true.
    if (clickable) {
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The whole array is copied so the viewer receives every image and starts at the tapped
          // position.
          ArrayList<String> photoUrls = new ArrayList<>();
          String[] photoUrlArray = imageUrls;
          for (String anArrayOfPictures : photoUrlArray) {
            photoUrls.add(anArrayOfPictures);
          }
          ActivityNavigator.showBigPictures(context, photoUrls, position);
        }
      });
    }
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public void setImageUrls(String[] imageUrls) {
    this.imageUrls = imageUrls;
  }

  /**
   * ViewHolder
   */
  class ImageHolder extends RecyclerView.ViewHolder {

    /**
     * 图片
     */
    ImageView imageView;
    /**
     * 分布线
     */
    View dividerView;

    public ImageHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.ivImage);
      dividerView = itemView.findViewById(R.id.view_divide_bottom);
    }
  }
}
