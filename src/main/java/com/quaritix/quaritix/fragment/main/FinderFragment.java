/*
 * Builds the 发现 pager in initView, keeps typed references to the 推荐 and 关注 pages, and relays
 * praise and follow events to both through updateItemState. EventBus registration spans onCreate
 * to onDestroy, which is wider than the view's life, so the handlers can run while no pages exist.
 */
package com.quaritix.quaritix.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.entity.event.NotePraiseEvent;
import com.quaritix.quaritix.entity.event.UserFollowEvent;
import com.quaritix.quaritix.fragment.ExhibitionFragment;
import com.quaritix.quaritix.fragment.FollowFragment;
import com.quaritix.quaritix.fragment.RecommendFragment;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现: MainActivity's tab 1. Three pages, 推荐 / 关注 / 展览, and the note praise and user follow
 * events handed on to the first two pages.
 */
public class FinderFragment extends BaseFragment {

    /**
     * The order must match the fragments list: index 0 is RecommendFragment, 1 is FollowFragment
     * and 2 is ExhibitionFragment.
     */
    private static final String[] tabTitles = new String[]{"推荐", "关注", "展览"};

    @BindView(R.id.fragment_finder_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.fragment_finder_viewPager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private List<Fragment> fragments;
    private RecommendFragment recommendFragment;
    private FollowFragment followFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_finder;
        // Registering works because this class declares @Subscribe methods; onDestroy unregisters.
        registerEventBus();
    }

    @Override
    protected void initView() {
        super.initView();
        // Bound in initView because rootView exists only from this point on.
        unbinder = ButterKnife.bind(this, rootView);
        fragments = new ArrayList<>();
        // The casts fail with a ClassCastException if newInstance returns another type. The event
        // handlers call these typed references.
        recommendFragment = (RecommendFragment) RecommendFragment.newInstance(null);
        followFragment = (FollowFragment) FollowFragment.newInstance(null);
        fragments.add(recommendFragment);
        fragments.add(followFragment);
        fragments.add(ExhibitionFragment.newInstance(null));
        mTabLayout.setTabData(AppHelper.createTabEntities(tabTitles));
        // All three pages stay alive, so the events below reach pages that are off screen.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitles));
        ViewHelper.bindTabWithPager(mTabLayout, viewPager);
        mTabLayout.setCurrentTab(0);
    }

    /**
     * Event type 1 is a praise, any other type an unpraise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotePraiseEvent(NotePraiseEvent event) {
        // Checking one reference covers both pages, because initView sets them together and
        // onDestroyView clears them together.
        if (recommendFragment == null) {
            return;
        }
        // Example: type 1 gives isLike 1, and any other type, such as 2, gives 0.
        int isLike = event.getType() == 1 ? 1 : 0;
        // -1 fills the follow argument, for which this event has no value; the praise count is
        // passed on as the event reports it.
        recommendFragment.updateItemState(1, event.getNote_id(), isLike, -1, event.getPraise_count());
        followFragment.updateItemState(1, event.getNote_id(), isLike, -1, event.getPraise_count());
    }

    /**
     * Type 3 matches the user's notes and the recommended users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowEvent(UserFollowEvent event) {
        if (recommendFragment == null) {
            return;
        }
        // Here -1 fills the like and praise-count arguments, which a follow event does not carry.
        recommendFragment.updateItemState(3, event.getUser_id(), -1, event.getIs_follow(), -1);
        followFragment.updateItemState(3, event.getUser_id(), -1, event.getIs_follow(), -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so events that arrive until onDestroy hit the null checks
        // instead of reaching pages without views.
        recommendFragment = null;
        followFragment = null;
        // unbind throws if it is called twice. onDestroyView runs once per created view, which
        // matches the one bind in initView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
