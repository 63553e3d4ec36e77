/*
 * Builds a two-page screen of followed users and topics. onCreate inflates the tab-pager layout
 * and binds its views, then setupViews creates both fragments with one shared argument bundle,
 * gives the tab layout its titles and links tabs and pager so that selecting one moves the other.
 * Later the pages call updateTabTitles to redraw the tab labels with their counts. onDestroy
 * releases the bindings after the super call.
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
import com.quaritix.quaritix.fragment.MineFollowTopicFragment;
import com.quaritix.quaritix.fragment.MineFollowUserFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注: the users and the topics someone follows, one tab each. With a PERSON_ID extra the lists are
 * that person's, without one the logged-in user's. The pages report both totals through
 * updateTabTitles.
 */
public class MineFollowActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Unbinder unbinder;
    /**
     * Index 0 is the user page and index 1 the topic page, and this order must match the titles
     * array and the tab data.
     */
    private List<Fragment> fragments;

    private void setupViews() {
        mTvTitle.setText("关注");
        // The pages read PERSON_ID from their arguments, which must not be null.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        fragments = new ArrayList<>();
        MineFollowUserFragment userFragment = new MineFollowUserFragment();
        userFragment.setArguments(args);
        fragments.add(userFragment);
        MineFollowTopicFragment topicFragment = new MineFollowTopicFragment();
        topicFragment.setArguments(args);
        fragments.add(topicFragment);
        // These titles have no counts and show until the first updateTabTitles call replaces the
        // tab data.
        String[] titles = new String[]{"用户", "话题"};
        mTabLayout.setTabData(AppHelper.createTabEntities(titles));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ViewHelper.bindTabWithPager(mTabLayout, viewPager);
        mTabLayout.setCurrentTab(0);
    }

    /**
     * Called by both pages after each successful load; the selected tab stays selected.
     */
    public void updateTabTitles(String totalUser, String totalTopic) {
        // Example: totals "12" and "3" give the labels 用户(12) and 话题(3). The arguments are used as
        // given, so a null total shows as the text null.
        mTabLayout.setTabData(AppHelper.createTabEntities(new String[]{"用户(" + totalUser + ")", "话题(" + totalTopic + ")"}));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        // Binding must come before setupViews, which reads the bound title, tab layout and pager.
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
                finish();
                break;
        }
    }
}
