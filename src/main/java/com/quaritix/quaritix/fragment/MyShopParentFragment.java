/*
 * Hosts MyShopFragment pages in a ViewPager behind three clickable tab labels, and passes child
 * loading state on to a MyFragment or PersonInfoFragment parent. initView reads user_type and
 * person_id from the arguments, creates the pager adapter with the fragments list, then fills that
 * list and notifies the adapter. With userType 2 only one page is created, with shop type 2.
 * Otherwise there is one page per tab, with shop type equal to the tab index plus one. Tab colours
 * follow the selected page through a page-change listener.
 */
package com.quaritix.quaritix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.fragment.main.MyFragment;

import java.util.ArrayList;
import java.util.List;

public class MyShopParentFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tvType01)
    TextView tvType01;
    @BindView(R.id.tvType02)
    TextView tvType02;
    @BindView(R.id.tvType03)
    TextView tvType03;
    @BindView(R.id.child_view_pager)
    ViewPager viewPager;
    @BindView(R.id.llTypeRoot)
    LinearLayout llTypeRoot;
    private TabFragmentAdapter pagerAdapter;
    private TextView[] tabViews;
    private List<Fragment> fragments;
    private String[] tabTitles = {"原创", "藏品", "衍生品"};
    private int userType;
    private int personId = -1;
    
    private void updateTabColors(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            // With userType 2 the second label always gets the first colour and the others the
            // second; otherwise the label at the selected position gets the first colour.
            tabViews[i].setTextColor(userType == 2 ? i == 1 ? Color.parseColor("#121213") : Color.parseColor("#999999") : position == i ? Color.parseColor("#121213") : Color
                    .parseColor("#999999"));
        }
    }
    
    private void initFragments() {
        List<Fragment> list = getChildFragmentManager().getFragments();
        // If the child fragment manager already holds fragments, those are reused instead of
        // creating new pages; only the titles are set again.
        if (list != null && !list.isEmpty()) {
            for (Fragment fragment : list) {
                fragments.add(fragment);
            }
            for (int i = 0; i < tabTitles.length; i++) {
                tabViews[i].setText(tabTitles[i]);
            }
        } else {
            for (int i = 0; i < tabTitles.length; i++) {
                tabViews[i].setText(tabTitles[i]);
                if (userType == 2) {
                    if (i == 1) {
                        MyShopFragment fragment = new MyShopFragment();
                        fragment.setUserType(userType);
                        fragment.setPersonId(personId);
                        // Shop type is the tab index plus one, so this page uses 2.
                        fragment.setShopType(i + 1);
                        fragments.add(fragment);
                    }
                } else {
                    MyShopFragment fragment = new MyShopFragment();
                    fragment.setUserType(userType);
                    fragment.setPersonId(personId);
                    fragment.setShopType(i + 1);
                    fragments.add(fragment);
                }
            }
        }
    }
    
    /**
     * Called by child pages; a parent of any other type is ignored.
     */
    public void setParentLoading(boolean loading) {
        Fragment parent = getParentFragment();
        if (parent instanceof MyFragment) {
            ((MyFragment) parent).setRefreshing(loading);
        } else if (parent instanceof PersonInfoFragment) {
            ((PersonInfoFragment) parent).setRefreshing(loading);
        }
    }
    
    /**
     * Refreshes the visible page and returns false while the pager is bound, and returns true
     * after the views are unbound. The cast requires every page to be a MyShopFragment.
     */
    public boolean handleBackPressed() {
        if (viewPager != null) {
            MyShopFragment shopFragment = (MyShopFragment) fragments.get(viewPager.getCurrentItem());
            shopFragment.refresh();
        }
        return viewPager == null;
    }
    
    @Override
    protected void initView() {
        super.initView();
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // getArguments must be non-null here; missing keys default to -1.
        userType = bundle.getInt("user_type", -1);
        personId = bundle.getInt("person_id", -1);
        tabViews = new TextView[]{tvType01, tvType02, tvType03};
        fragments = new ArrayList<>();
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all the pages attached, so each keeps its loaded list when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        initFragments();
        
        // The adapter is notified after initFragments has filled the list it was given.
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        
            @Override
            public void onPageScrollStateChanged(int arg0) {
            
            }
        
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            
            }
        
            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
        // The colours for page 0 are set by hand, because onPageSelected is not called for the
        // starting page.
        updateTabColors(0);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_mynote_parent;
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    
    @OnClick({R.id.tvType01, R.id.tvType02, R.id.tvType03})
    public void onViewClicked(View view) {
        // Each label selects the page with its own index: 0, 1 or 2.
        switch (view.getId()) {
            case R.id.tvType01:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvType02:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tvType03:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
