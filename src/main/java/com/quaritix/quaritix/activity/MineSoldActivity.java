/*
 * Lists sold orders in five tabs, each a SoldAllOrderFragment given its own TYPE argument.
 * onCreate binds views, builds the fragments, then wires the tab strip and pager. setupFragments
 * must run first because the adapter is built from its list. Selecting any page refreshes that
 * page's fragment, and a RESULT_OK from a started activity refreshes the page on screen.
 * currentPage tracks the selected index and is written into the saved state.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.quaritix.quaritix.fragment.SoldAllOrderFragment;
import com.quaritix.quaritix.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class MineSoldActivity extends BaseActivity {
    private static final String[] tabTitles = new String[]{"售后", "待付款", "待发货", "已发货", "交易完成"};

    @BindView(R.id.commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private List<Fragment> fragments;
    private int[] tabIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] selectedTabIcons = new int[]{R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher};
    private FragmentManager fragmentManager;
    /**
     * Updated on every page selection; read when the first tab is set and when state is saved.
     */
    private int currentPage = 0;

    private void setupViews() {
        mTvTitle.setText("我卖出的");
        mTabLayout.setTabData(AppHelper.createTabEntities(tabTitles));
        mTabLayout.setCurrentTab(currentPage);

        // A limit of 5 keeps all five order pages alive once they are created, instead of
        // destroying the ones off screen.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.setCurrentTab(i);
                currentPage = i;
                // Every selection reloads the chosen page, whether it was reached by a swipe or
                // through the tab strip, since onTabSelect only moves the pager.
                SoldAllOrderFragment fragment = (SoldAllOrderFragment) fragments.get(i);
                fragment.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        // The adapter is set after both listeners and uses the manager captured in onCreate.
        viewPager.setAdapter(new TabFragmentAdapter(fragmentManager, fragments, tabTitles));
        mTabLayout.setCurrentTab(0);
    }

    private void setupFragments() {
        fragments = new ArrayList<>();
        // Tab position maps to order type: index 0 gets type 5, index 1 type 1, and so on up to
        // index 4 with type 4; the loop bound of 5 matches the array length.
        int[] typeArray = new int[]{ 5, 1, 2, 3, 4 };
        for(int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", typeArray[i]);
            SoldAllOrderFragment fragment = new SoldAllOrderFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            // Only the page currently in view is refreshed; the others reload when they are next
            // selected.
            SoldAllOrderFragment fragment = (SoldAllOrderFragment) fragments.get(viewPager.getCurrentItem());
            fragment.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold);
        unbinder = ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();
        setupFragments();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected tab index under pre_saved in the outgoing state.
        outState.putInt("pre_saved", currentPage);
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
