/*
 * Hosts the goods-on-sale and store-house fragments in a ViewPager that is kept in step with a
 * CommonTabLayout. Selecting a tab moves the pager. A page change moves the tab and runs showPage,
 * which shows or hides the edit button and turns edit mode off when the first page is shown.
 * updateSaleCount and setGoodsChanged let outside callers change the tab titles and the reload
 * flag, and a RESULT_OK from a screen started here reloads the store house.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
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
import com.quaritix.quaritix.fragment.GoodsForSaleFragment;
import com.quaritix.quaritix.fragment.GoodsStoreHouseFragment;
import com.quaritix.quaritix.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理: the seller's goods on sale (by category) and in the store house, one tab each. The
 * "FLAG" extra is the tab shown first. The toolbar's right button switches the store house into
 * edit mode.
 */
public class GoodsManageActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView mTvEdit;
    @BindView(R.id.commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;
    /**
     * Order matters: index 0 is the sale page and 1 the store house, matching titles, the FLAG
     * extra and the checks in showPage.
     */
    private List<Fragment> fragments;
    private GoodsForSaleFragment forSaleFragment;
    private GoodsStoreHouseFragment storeHouseFragment;
    /**
     * True while the store house is in edit mode; the button then reads 完成, and 编辑 otherwise.
     */
    private boolean editMode = false;
    /**
     * Set by the store house when it shelved or deleted goods; the sale tab reloads when it is
     * shown next.
     */
    private boolean goodsChanged = false;

    private void setupViews() {
        mTvTitle.setText("商品管理");
        mTvEdit.setText("编辑");
        fragments = new ArrayList<>();
        forSaleFragment = new GoodsForSaleFragment();
        // The store house gets the activity's extras, FLAG included; the sale page is built
        // without arguments.
        storeHouseFragment = GoodsStoreHouseFragment.newInstance(getIntent().getExtras());
        fragments.add(forSaleFragment);
        fragments.add(storeHouseFragment);
        String[] titles = new String[]{"在售", "仓库"};
        mTabLayout.setTabData(AppHelper.createTabEntities(titles));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        // Tab and pager update each other: a swipe sets the tab, and a tab tap sets the pager,
        // whose onPageSelected then sets the same tab again.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.setCurrentTab(i);
                showPage(i);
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
        // FLAG 1 opens the store house with the edit button shown; any other value leaves the
        // button hidden.
        int page = getIntent().getIntExtra("FLAG", 0);
        viewPager.setCurrentItem(page);
        mTabLayout.setCurrentTab(page);
        mTvEdit.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The edit button belongs to the store house; leaving that tab ends edit mode.
     */
    private void showPage(int page) {
        // Example: in edit mode on the store house, swiping to the sale page turns edit mode off
        // first, so the button text goes back to 编辑 and the store house leaves edit mode before
        // the button is hidden.
        if (page == 0) {
            if (editMode) {
                setEditMode(false);
            }
            mTvEdit.setVisibility(View.GONE);
            // The flag is cleared before the reload, so each change causes one reload of the sale
            // page.
            if (goodsChanged) {
                goodsChanged = false;
                forSaleFragment.refreshGoods();
            }
        } else {
            mTvEdit.setVisibility(View.VISIBLE);
        }
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        mTvEdit.setText(editMode ? "完成" : "编辑");
        // The store house fragment follows the same flag, so the button text and the fragment
        // never disagree.
        storeHouseFragment.setEditMode(editMode);
    }

    /**
     * Both pages report the counts they receive; they become the tab titles.
     */
    public void updateSaleCount(String onsaleNum, String outsaleNum) {
        // Replaces the whole tab data with titles built from the two counts, e.g. 在售(3) and 仓库(5);
        // the counts are put in as given, without any check.
        mTabLayout.setTabData(AppHelper.createTabEntities(new String[]{"在售(" + onsaleNum + ")", "仓库(" + outsaleNum + ")"}));
    }

    public void setGoodsChanged(boolean goodsChanged) {
        this.goodsChanged = goodsChanged;
    }

    /**
     * A category screen opened from the sale tab answers RESULT_OK when it took goods off the
     * shelf, which moves them into the store house.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only the result code decides whether the store house
        // reloads.
        if (resultCode == RESULT_OK) {
            storeHouseFragment.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        unbinder = ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.toolbar_rightTitle:
                // Toggles edit mode; showPage shows the button only off the first page, so the
                // toggle happens only on the store house.
                setEditMode(!editMode);
                break;
        }
    }
}
