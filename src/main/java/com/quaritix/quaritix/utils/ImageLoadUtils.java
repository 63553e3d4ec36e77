/*
 * Static helpers that build each request from Glide.with(context), apply options, and load into an
 * ImageView, a custom target or a blocking future. No state is kept between calls, and every call
 * builds its options fresh.
 */
package com.quaritix.quaritix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutionException;

/**
 * Image loading with Glide. Every load is tied to the lifecycle of context.
 */
public class ImageLoadUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with rejects an Activity that is already destroyed, so a caller in a late callback
        // must check the activity first.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the image as soon as it is ready, without any transition.
     */
    public static void loadImageNoFade(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.noAnimation()).into(imageView);
    }

    /**
     * placeholderResId shows while loading and stays when the load fails.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        // A null url also ends on the placeholder, because Glide then shows the error drawable,
        // which is the same id here.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
    }

    /**
     * Crops the head image to a circle. dontAnimate, because a CircleImageView cannot draw a
     * transition.
     */
    public static void loadCircleAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().dontAnimate()).into(imageView);
    }

    /**
     * The profile background fills its view, cropped at the centre.
     */
    public static void loadMineBackground(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * Decodes the image at width x height; centerCrop crops it to exactly that size.
     */
    public static void loadImageSized(Context context, String url, ImageView imageView, boolean centerCrop, int width, int height) {
        // Sizes are in pixels. Example: a 1200x600 image with override(300, 200) and centerCrop
        // scales to 400x200 and is cropped to 300x200.
        RequestOptions options = new RequestOptions().override(width, height);
        // Without centerCrop no transform is set, so into(ImageView) picks one from the view's
        // scaleType.
        if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImageToTarget(Context context, String url, SimpleTarget<Bitmap> target) {
        // The target decides the decode size; a SimpleTarget created without one asks for the
        // original size.
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /**
     * Blocks until the bitmap is loaded, so it must not run on the main thread.
     */
    public static Bitmap loadBitmapSync(Context context, String url) throws ExecutionException, InterruptedException {
        // submit with no size decodes at the original size, and a failed load surfaces from get as
        // an ExecutionException.
        return Glide.with(context).asBitmap().load(url).submit().get();
    }

    /**
     * Once the bitmap is loaded, sizedView is set to width and the height that keeps the image's
     * aspect ratio, and the bitmap is shown in imageView.
     */
    public static void loadBitmapFitWidth(Context context, String url, final ImageView imageView, final View sizedView, final int width) {
        // This target has no size, so the full-size bitmap is decoded and the layout params do the
        // scaling.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // sizedView must already have layout params, as it does once it is in a parent;
                // otherwise the next line throws a NullPointerException.
                ViewGroup.LayoutParams params = sizedView.getLayoutParams();
                params.width = width;
                // Integer arithmetic: width 1080 and an 800x600 bitmap give 1080 * 600 / 800 =
                // 810, and any fraction is truncated.
                params.height = width * resource.getHeight() / resource.getWidth();
                sizedView.setLayoutParams(params);
                imageView.setImageBitmap(resource);
            }
        });
    }
}
