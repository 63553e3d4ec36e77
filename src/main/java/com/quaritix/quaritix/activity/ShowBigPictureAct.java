/*
 * Builds a paged image viewer from the intent. Each URL in the "urls" list becomes an inflated
 * zoomable page and an ImageUrlModel, and the two parallel lists go to ImagePagerAdapter in the
 * same order. The start page comes from "position", and a page listener keeps the "n/total" text
 * current as the user swipes. ButterKnife binds the views in onCreate and releases them in
 * onDestroy.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bm.library.PhotoView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.ImagePagerAdapter;
import com.quaritix.quaritix.entity.others.ImageUrlModel;

import java.util.ArrayList;

/**
 * Full-screen image viewer opened by ActivityNavigator.showBigPictures: the "urls" extra paged with
 * zoomable PhotoViews, starting at "position", with an "n/total" indicator. A tap closes it and a
 * long press offers to save the image (both in ImagePagerAdapter).
 */
public class ShowBigPictureAct extends BaseActivity {

    @BindView(R.id.activity_show_big_picture_viewPager)
    ViewPager viewPager;
    @BindView(R.id.activity_show_big_picture_tvIndicator)
    TextView tvIndicator;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_picture);
        unbinder = ButterKnife.bind(this);

        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // Final so the page listener can read it; the count is fixed once the pages are built.
        final int total = urls.size();
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<View> views = new ArrayList<>();
        ArrayList<ImageUrlModel> models = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String url : urls) {
            // Inflated against the pager for its layout params but not attached, since a ViewPager
            // gets its children from its adapter.
            View page = inflater.inflate(R.layout.items_big_picture, viewPager, false);
            ((PhotoView) page.findViewById(R.id.photo_view)).enable();
            // views and models grow in step, so index i of one matches index i of the other.
            views.add(page);
            ImageUrlModel model = new ImageUrlModel();
            model.setImgneturl(url);
            models.add(model);
        }
        viewPager.setAdapter(new ImagePagerAdapter(this, views, models));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Pages are 0-based and the indicator is 1-based: page 0 of 4 reads "1/4".
                tvIndicator.setText((i + 1) + "/" + total);
            }
        });
        viewPager.setCurrentItem(position);
        // Set here as well because setCurrentItem does not report a page that is already current,
        // so opening at position 0 would leave the indicator empty. For position 2 with 5 URLs it
        // reads "3/5".
        tvIndicator.setText((position + 1) + "/" + total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
