/*
 * Builds one carousel page as a full-size, center-cropped ImageView. The carousel calls createView
 * once to build the page, then UpdateUI with that page's item, and the item's type picks how the
 * image is filled.
 */
package com.quaritix.quaritix.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.quaritix.quaritix.entity.request.BannerEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;

/**
 * 轮播图的一页：一张铺满的图片。数据是 BannerEntity.DataBean 时加载它的 cover，
 * 是 Integer 时显示该图片资源（NFC 绑定步骤说明）。
 */
public class BannerHolder implements Holder<Object> {

    /**
     * Set by createView, so UpdateUI must only run after it; each holder fills only its own view.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // Any other data type leaves the previous image in place.
        if (data instanceof BannerEntity.DataBean) {
            ImageLoadUtils.loadImage(context, ((BannerEntity.DataBean) data).getCover(), imageView);
        } else if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        }
    }
}
