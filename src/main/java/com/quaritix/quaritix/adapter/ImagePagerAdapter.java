/*
 * A ViewPager adapter that shows prebuilt page views filled with images, where the views and
 * models lists are matched by index. The views list sets the page count, so models needs at least
 * as many entries. instantiateItem reuses the stored view for a position. It wires a tap that
 * closes the host activity and a long press that asks to save the picture, loads the image, and
 * attaches the view. destroyItem detaches that same view. Saving downloads the bitmap with Glide,
 * writes a JPEG to external storage, inserts it into the system gallery, broadcasts a media scan,
 * deletes the written file and shows a toast.
 */
package com.quaritix.quaritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.entity.others.ImageUrlModel;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Des:美图浏览页adapter
 **/

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Replaced with a new dialog on every long press. The sure and cancel listeners read this
     * field, so they act on the dialog shown most recently.
     */
    private RxDialogSureCancel dialog;//保存图片的对话框
    /**
     * One prebuilt view per page, supplied by the caller. Each view must contain R.id.photo_view,
     * since instantiateItem looks that image view up on every call.
     */
    private ArrayList<View> views;
    /**
     * Indexed in step with views. A null entry only skips the image load, but the long-press save
     * still calls getImgneturl on it.
     */
    private ArrayList<ImageUrlModel> models;
    private Context context;

    /**
     * Keeps the caller's list references, so later changes to those lists are seen by getCount and
     * instantiateItem.
     */
    public ImagePagerAdapter(Context context, ArrayList<View> views, ArrayList<ImageUrlModel> models) {
        this.context = context;
        this.views = views;
        this.models = models;
    }

    /**
     * A null model leaves the image view showing whatever it had before.
     */
    private void loadImage(final Context context, final ImageView iv, ImageUrlModel imageUrlModel) {
        if (imageUrlModel == null)
            return;

        ImageLoadUtils.loadImage(context, imageUrlModel.getImgneturl(), iv);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the stored view rather than the passed object, so the same view can be added
        // again when the page comes back.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // Counts pages from views, not models. Three views with five models gives three pages.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is reused rather than inflated, so each call replaces the listeners set on it
        // by earlier calls.
        View view = views.get(position);
        ImageView iv = view.findViewById(R.id.photo_view);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity context is closed, with a no-op transition. Any other context
                // makes the tap do nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                }
            }
        });

        //长按保存图片
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                dialog = new RxDialogSureCancel(context);
                dialog.setTitle("提示");
                dialog.setContent("确认保存图片?");
                dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //保存图片
                        dialog.cancel();
                        // Loads the URL of the model at this page's position as a bitmap. The
                        // result arrives asynchronously in onResourceReady.
                        Glide.with(context).asBitmap().load(models.get(position).getImgneturl()).apply(new RequestOptions()).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                try {
                                    // 首先保存图片
                                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/goods_" + System.currentTimeMillis() + ".jpg";
                                    FileOutputStream fos = new FileOutputStream(fileName);
                                    // Quality 100 is the top of the JPEG scale, 0 to 100. The file
                                    // must be fully written here before insertImage reads it from
                                    // the path.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    File file = new File(fileName);

                                    // 其次把文件插入到系统图库
                                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                            file.getAbsolutePath(), "goods_" + System.currentTimeMillis() + ".jpg", null);

                                    // 最后通知图库更新
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                                    // The broadcast is sent with the path of the file that is
                                    // deleted right after. The gallery copy comes from
                                    // insertImage.
                                    context.sendBroadcast(intent);

                                    //删除图片
                                    file.delete();

                                    // Reached only when no FileNotFoundException was thrown while
                                    // opening the output file.
                                    UiUtils.showToast(context, "已成功保存至相册");

                                } catch (FileNotFoundException e) {
                                    // If the file cannot be opened, the stack trace is printed and
                                    // nothing is inserted, deleted or toasted.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();

                // Returning true consumes the long press, so the view's own click handling does
                // not run on release.
                return true;
            }
        });
        // Loading runs after the listeners are set, so the listeners are in place while the image
        // is still arriving.
        loadImage(context, iv, models.get(position));
        container.addView(view);
        return view;
    }
}
