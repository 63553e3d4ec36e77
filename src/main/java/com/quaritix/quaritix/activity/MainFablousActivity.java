/*
 * Builds a two-tab pager of praised notes and praised goods. setupViews creates both pages from
 * one argument bundle and gives the tab strip and the pager the same titles so their indexes line
 * up. It then links the two through ViewHelper and opens the first tab. onCreate must bind the
 * views before setupViews runs, and onDestroy releases the binding.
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
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.fragment.GoodsFabulousFragment;
import com.quaritix.quaritix.fragment.NoteFabulousFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞: the notes and the goods someone has praised, one tab each. With a PERSON_ID extra the lists
 * are that person's, without one the logged-in user's.
 */
public class MainFablousActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private List<Fragment> fragments;

    private void setupViews() {
        mTvTitle.setText("点赞");
        // The pages read PERSON_ID from their arguments, which must not be null.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        fragments = new ArrayList<>();
        // Both pages get the same args. The order of this list decides the tabs: index 0 is notes
        // and index 1 is goods.
        fragments.add(NoteFabulousFragment.newInstance(args));
        fragments.add(GoodsFabulousFragment.newInstance(args));
        // A single titles array feeds both the tab strip and the pager adapter, so tab labels and
        // page titles stay matched by index.
        String[] titles = new String[]{"笔记", "作品"};
        mTabLayout.setTabData(AppHelper.createTabEntities(titles));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ViewHelper.bindTabWithPager(mTabLayout, viewPager);
        // Tab 0 is selected explicitly so the strip's highlight matches the pager's first page.
        mTabLayout.setCurrentTab(0);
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

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                // The switch has only this case; any other id that reaches here does nothing.
                finish();
                break;
        }
    }
}
