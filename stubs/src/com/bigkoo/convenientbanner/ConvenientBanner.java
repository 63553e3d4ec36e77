// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.ConvenientBanner), which is not served
// here. A ViewPager banner: one page per data item, made by the caller's Holder; a row of indicator
// dots (first image for the shown page, second for the others); automatic turning to the next page
// (wrapping to the first) every given interval; taps on a page reported with its position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private CBViewHolderCreator<?> holderCreator;
    private List<T> datas;
    private int[] pageIndicatorIds;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean turning;
    private long autoTurningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && datas != null && !datas.isEmpty()) {
                // A plain ViewPager does not loop, so going from the last page to the first
                // scrolls back over every page. The library's loop pager moves on forward, and
                // also lets the user swipe past the ends.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
                postDelayed(turnTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<?> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(new BannerPagerAdapter());
        setPageIndicator(pageIndicatorIds);
        return this;
    }

    /**
     * @param pageIndicatorIds drawable of the dot for the shown page, then for the other pages
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        this.pageIndicatorIds = pageIndicatorIds;
        indicatorLayout.removeAllViews();
        if (pageIndicatorIds == null || datas == null) {
            return this;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
        }
        updateIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /**
     * In this stub, turning goes on while the banner is being touched. The library stops it on
     * touch down and starts it again when the finger lifts.
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setPageIndicator(pageIndicatorIds);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    private void updateIndicator() {
        if (pageIndicatorIds == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // The first id goes on the shown page and the second on the others. The library does the
        // reverse: it gives the second id to the shown page and the first to the rest.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                    i == current ? pageIndicatorIds[0] : pageIndicatorIds[1]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made again after notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
