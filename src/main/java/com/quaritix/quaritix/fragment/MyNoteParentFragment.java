/*
 * Hosts a ViewPager of MyNoteFragment pages: a notes page always, and a second exhibition (画展)
 * page when the user type is 2. initView reads user_type and person_id from the arguments, builds
 * the shared fragments and titles lists for TabFragmentAdapter and adds the pages through
 * addFragment. The tab text views switch pages and are recoloured when a page is selected.
 * Children report their loading state through setParentLoading, which is passed on to a MyFragment
 * or PersonInfoFragment parent.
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

public class MyNoteParentFragment extends BaseFragment {
    @BindView(R.id.child_view_pager)
    ViewPager viewPager;
    @BindView(R.id.tvType01)
    TextView tvType01;
    @BindView(R.id.tvType02)
    TextView tvType02;
    @BindView(R.id.tvType03)
    TextView tvType03;
    @BindView(R.id.llTypeRoot)
    LinearLayout llTypeRoot;
    Unbinder unbinder;

    /**
     * Holds only the first two tabs, and onPageSelected indexes it by page position, so there must
     * never be more than two pages.
     */
    private TextView[] tabViews;//tab的集合
    private List<Fragment> fragments;
    private List<String> titles;
    private TabFragmentAdapter pagerAdapter;
    /**
     * A value of 2 adds the exhibition page. It is read from the arguments in initView.
     */
    private int userType = 1;//用户的类型
    /**
     * Passed to every child page. -1 when the arguments carry no person_id.
     */
    private int personId = -1;//用户ID

    // 0 我的笔记 1 我的画展
    private void addFragment(int type) {
        // type is 0 or 1 and becomes seeType type + 1. Existing child fragments are reused when
        // one matches that seeType, and if none matches, a new one is added. Every child is cast to
        // MyNoteFragment, so no other fragment type may live in this child manager.
        List<Fragment> list = getChildFragmentManager().getFragments();
        // Empty on a first creation. After the fragment is recreated, the child manager already
        // holds the restored pages, which the loop below picks up again.
        if (list == null || list.isEmpty()) {
            MyNoteFragment fragment = new MyNoteFragment();
            fragment.setPersonId(personId);
            fragment.setSeeType(type + 1);
            fragments.add(fragment);//添加一页的fragment
            pagerAdapter.notifyDataSetChanged();
        } else {
            boolean found = false;
            for (Fragment fragment : list) {
                if (((MyNoteFragment) fragment).getSeeType() == type + 1) {
                    ((MyNoteFragment) fragment).setSeeType(type + 1);
                    ((MyNoteFragment) fragment).setPersonId(personId);
                    fragments.add(fragment);//添加一页的fragment
                    pagerAdapter.notifyDataSetChanged();
                    found = true;
                }
            }
            if (!found) {
                MyNoteFragment fragment = new MyNoteFragment();
                fragment.setPersonId(personId);
                fragment.setSeeType(type + 1);
                fragments.add(fragment);//添加一页的fragment
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Switching to type 2 adds the second page. Switching away from 2 removes nothing. The page
     * now on screen is then reloaded from page 1.
     */
    public void selectTab(int type) {
        if (type != userType) {
            setUserType(type);
        }

        // viewPager is null before initView binds it and after unbind.
        if (viewPager != null) {
            MyNoteFragment fragment = (MyNoteFragment) fragments.get(viewPager.getCurrentItem());
            fragment.refresh();
        }
    }

    /**
     * 设置父Fragment的刷新状态
     */
    public void setParentLoading(boolean b) {
        // With any other parent, or none, the state is dropped.
        Fragment fragment = getParentFragment();
        if (fragment instanceof MyFragment) {
            ((MyFragment) getParentFragment()).setRefreshing(b);
        } else if (fragment instanceof PersonInfoFragment) {
            ((PersonInfoFragment) fragment).setRefreshing(b);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_mynote_parent;
    }

    @Override
    protected void initView() {
        super.initView();
        unbinder = ButterKnife.bind(MyNoteParentFragment.this, rootView);

        // The arguments must be set: getInt on a null bundle throws. A missing key gives -1.
        Bundle bundle = getArguments();
        userType = bundle.getInt("user_type", -1);
        personId = bundle.getInt("person_id", -1);
        // tvType03 is left out because it is always hidden.
        tabViews = new TextView[]{
                tvType01,
                tvType02
        };

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        //设置title
        titles.add("我的笔记");
        // The adapter is given the fragments and titles lists, which addFragment and setUserType
        // later add to in place.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        //添加fragmnet
        addFragment(0);
        viewPager.setAdapter(pagerAdapter);
        tvType01.setText(titles.get(0));
        //设置没有第三页
        tvType03.setVisibility(View.GONE);

        //隐藏tab的布局
        llTypeRoot.setVisibility(View.GONE);

        // A limit of 2 keeps both pages alive when switching between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with two pages and position 1: tvType02 turns dark and tvType01 gray.
                for (int i = 0; i < fragments.size(); i++) {
                    TextView textView = tabViews[i];
                    if (i == position) {
                        textView.setTextColor(Color.parseColor("#121213"));//选中状态的颜色
                    } else {
                        textView.setTextColor(Color.parseColor("#999999"));//默认状态的颜色
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置用户的类型
        setUserType(userType);
    }

    //设置用户的类型
    public void setUserType(int type) {
        userType = type;
        //类型为2时显示2个tab
        if (fragments != null && type == 2) {
            // Stops a repeated call with type 2 from adding a third title and page. Example: the
            // second call sees two pages and does nothing.
            if (fragments.size() <= 1) {
                llTypeRoot.setVisibility(View.VISIBLE);
                titles.add("画展");
                tvType02.setText(titles.get(1));
                //添加fragmnet
                addFragment(1);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.tvType01, R.id.tvType02})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvType01:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvType02:
                // The second tab only switches when its page exists.
                if (fragments.size() > 1)
                    viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
