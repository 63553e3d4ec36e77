/*
 * Shows the buyer's orders in a five-page pager with a matching tab strip. setupFragments must run
 * first, because setupViews gives its list to the adapter and reads from it whenever a page is
 * selected. Two listeners keep pager and tabs in step. A tab tap moves the pager. A page change
 * selects the tab, records currentPage and asks that page's fragment to refresh.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.fragment.AllOrderFragment;
import com.quaritix.quaritix.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我买到的: the buyer's twin of MineSoldActivity. Five order tabs, each an AllOrderFragment that
 * differs only in its TYPE argument. The "target_page" extra picks the tab shown first.
 */
public class MineBoughtActivity extends BaseActivity {
    /**
     * The title order must match typeArray in setupFragments: title i labels the fragment built
     * from typeArray[i].
     */
    private static final String[] tabTitles = new String[]{"售后", "待付款", "待发货", "待收货", "交易完成"};

    @BindView(R.id.commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private List<Fragment> fragments;
    /**
     * Index of the visible page. It is set from target_page at start and updated on every page
     * change.
     */
    private int currentPage = 0;

    private void setupFragments() {
        fragments = new ArrayList<>();
        // Tab 0 is the after-sale list (TYPE 5); tabs 1 to 4 use their own index as order status.
        int[] typeArray = new int[]{5, 1, 2, 3, 4};
        for (int i = 0; i < typeArray.length; i++) {
            Bundle bundle = new Bundle();
            // Each fragment gets a fresh Bundle, so each keeps its own TYPE.
            bundle.putInt("TYPE", typeArray[i]);
            fragments.add(AllOrderFragment.newInstance(bundle));
        }
    }

    private void setupViews() {
        mTvTitle.setText("我买到的");
        mTabLayout.setTabData(AppHelper.createTabEntities(tabTitles));
        // With five pages, an offscreen limit of five keeps every fragment alive, so switching
        // tabs never recreates one.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page i is fragment i and tab i. The fragment's list is reloaded every time its
                // page is selected, including when returning to a page seen before. The cast holds
                // because setupFragments adds only AllOrderFragment.
                mTabLayout.setCurrentTab(i);
                currentPage = i;
                ((AllOrderFragment) fragments.get(i)).startRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Moving to a different page in turn fires onPageSelected, so a tab tap also
                // refreshes that page's list.
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // target_page is used as given. For example, 2 opens 待发货 (TYPE 2); with no extra the 售后
        // tab opens. The page listener is already attached, so a non-zero start page also passes
        // through onPageSelected.
        currentPage = getIntent().getIntExtra("target_page", 0);
        viewPager.setCurrentItem(currentPage);
        // The tab is set directly because starting on page 0 fires no page change.
        mTabLayout.setCurrentTab(currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold);
        unbinder = ButterKnife.bind(this);
        // Fragments come first because setupViews passes this list to the adapter.
        setupFragments();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
