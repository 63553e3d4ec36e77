/*
 * A vlayout section for a short note's images, working in one of two modes. In single mode there
 * is one item, and its XRichText renders the HTML content; images in that HTML are fetched
 * synchronously through Glide by loadBitmap. In multi mode there is one item per URL, and tapping
 * one opens the picture viewer at that index. The setters do not refresh the list, so callers set
 * the mode, content or URLs before the list is redrawn.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xrichtext.ImageLoader;
import cn.droidlover.xrichtext.XRichText;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortNoteImageAdapter extends VLayoutBaseAdapter {

    //单图模式：不处理images数组 加载内容为HTML 否则处理为多图模式
    private boolean singleMode;
    /**
     * Starts empty, which gives zero items in single mode until setContent is called.
     */
    private String content;
    /**
     * A single adapter-wide flag, set on the first rich-text render. Together with the holder tag,
     * it decides whether onBindViewHolder renders again.
     */
    private boolean loaded;

    /**
     * A null array means zero items in multi mode.
     */
    private String[] imageUrls;

    public ShortNoteImageAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        singleMode=false;

        content="";

        loaded=false;
    }

    @Override
    public int getItemCount() {
        // singleMode with content "<p>a</p>" gives 1 item, and singleMode with empty content gives
        // 0. Multi mode with 3 URLs gives 3 items.
        return singleMode?(TextUtils.isEmpty(content)?0:1):(imageUrls==null?0:imageUrls.length);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes share one layout, and each bind hides the view that the mode does not use.
        return new ImageViewHolder(inflater.inflate(R.layout.items_short_note_detail_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder= (ImageViewHolder) holder;
        if (singleMode){
            // The HTML is parsed whenever this holder has not yet rendered the current content.
            // Later binds of the same holder with the same content leave it as it is.
            if (!loaded || !TextUtils.equals(content, (String) imageViewHolder.richText.getTag(R.id.htmlTextView))){
                imageViewHolder.image.setVisibility(View.GONE);
                bindRichText(imageViewHolder);
            }
        }else{
            // Multi mode shows the plain image view, so the rich-text view is hidden.
            imageViewHolder.richText.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(context,imageUrls[position],imageViewHolder.image);

            imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes a copy of the whole URL array with the tapped index, so the viewer
                    // can page through every image starting at this one.
                    ArrayList<String> images = new ArrayList<>(Arrays.asList(imageUrls));
                    ActivityNavigator.showBigPictures(context,images,position);
                }
            });
        }
    }

    private void bindRichText(final ImageViewHolder imageViewHolder) {
        // The flag and the holder's tag are set before rendering starts, so a rebind of the same
        // holder during loading cannot start a second render.
        loaded=true;
        // The view id R.id.htmlTextView doubles as the tag key. The tag holds the exact content
        // this holder last rendered.
        imageViewHolder.richText.setTag(R.id.htmlTextView, content);
        //设置内容
        imageViewHolder.richText.callback(new XRichText.BaseClickCallback() {
            @Override
            public void onFix(XRichText.ImageHolder params) {
                // The base placement is applied first, then overridden so each image is centered
                // with the width and height values below.
                super.onFix(params);

                //宽度 全屏显示
                params.setStyle(XRichText.Style.CENTER);
                params.setWidth(-1);
                params.setHeight(-2);
            }

            @Override
            public void onImageClick(List<String> imageUrls, int position) {
                super.onImageClick(imageUrls, position);
                //点击图片事件
                ActivityNavigator.showBigPictures(context, (ArrayList<String>) imageUrls,position);
            }

            @Override
            public boolean onLinkClick(String url) {
                // Every link click returns true, and this adapter takes no other action for it.
                return true;
            }
        }).imageDownloader(new ImageLoader() {
            @Override
            public Bitmap getBitmap(String url) throws IOException {
                // The rich text calls this for each image URL it finds, and the bitmap is produced
                // by loadBitmap below.
                return loadBitmap(url);
            }
        }).text(content);
    }

    /**
     * 同步加载原尺寸图片
     */
    public Bitmap loadBitmap(String url) {
        // Stays null if Glide fails, so a failed image yields a null bitmap rather than an
        // exception.
        Bitmap returnValue = null;
        try {
            // get() blocks the calling thread until the download finishes. SIZE_ORIGINAL requests
            // the full image size with no downsampling to a target view.
            returnValue = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception ignored) {
        }
        return returnValue;
    }

    /**
     * Holds both the image view and the rich-text view. onBindViewHolder hides whichever one the
     * current mode does not use.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        XRichText richText;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image=itemView.findViewById(R.id.ivImage);
            richText=itemView.findViewById(R.id.htmlTextView);
        }
    }
}
