/*
 * Shows an array of image URLs in a RecyclerView, one inflated row per URL, with Glide loading
 * each image into the row's ImageView. setImageUrls must supply the array before the list asks for
 * its size or binds a row, because both read it directly.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.quaritix.quaritix.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private int selectedPosition;

    /**
     * Its fields are filled by the ButterKnife bind call in the constructor.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.ivImage)
        ImageView mIvImage;

        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private String[] imageUrls;
    private Context context;
    private LayoutInflater inflater;
    private final RequestManager requestManager;
    private final RequestOptions requestOptions;

    /**
     * The Glide request manager and the placeholder options are built once here and shared by
     * every row bind.
     */
    public ImageAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.bg_gray_fill);
        requestManager = Glide.with(context);

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return newViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int i) {
        bindImage(holder, i);
    }


    @Override
    public int getItemCount() {
        return imageUrls.length;
    }

    /**
     * The array is kept as given, and the RecyclerView is not told that the data changed.
     */
    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void bindImage(ImageViewHolder imageViewHolder, int i){
        String imageUrl = imageUrls[i];
        // the last item has no bottom divider
        if (i == (imageUrls.length - 1)){
            imageViewHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            imageViewHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }
        requestManager.load(imageUrl)
                .apply(requestOptions)
                .into(imageViewHolder.mIvImage);

    }

    public ImageViewHolder newViewHolder(ViewGroup viewGroup, int i){

        // Passing the parent with attachToRoot false resolves the row's layout params, but leaves
        // attaching the row to the RecyclerView.
        View view = inflater.inflate(R.layout.items_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
