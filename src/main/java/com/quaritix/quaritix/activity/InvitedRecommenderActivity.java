/*
 * Search screen for choosing a recommender, with three tabs, each holding an InvitedSearchUserFrag
 * that is given its tab index as its type. onCreate builds the fragments before the tabs, because
 * initTabs passes the fragment list to setTabData, and then wires the listeners. A search from the
 * keyboard action or from the search button always switches to tab 0 and passes the trimmed text
 * to that tab's fragment. The clear icon is visible whenever the field holds text.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.fragment.InvitedSearchUserFrag;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.vondear.rxtools.RxKeyboardTool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 推荐人搜索：用户、关注、粉丝
 */
public class InvitedRecommenderActivity extends BaseActivity {
    @BindView(R.id.activity_search_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.activity_search_etSearch)
    EditText mEtSearch;
    @BindView(R.id.activity_search_flContain)
    FrameLayout mFlContain;
    @BindView(R.id.activity_search_ivSearchDelete)
    View clearView;
    private Unbinder unbinder;
    /**
     * One fragment per tab title in the same order, so tab position i maps to fragments.get(i).
     */
    private ArrayList<Fragment> fragments;
    /**
     * An empty list given to the adapter in initRecyclerLayout. Nothing in this class adds to it.
     */
    private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> layoutHelpers;
    private String[] tabTitles = {"用户", "关注", "粉丝"};

    private void initRecyclerLayout() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps view type 0 at 20 recycled views in this pool.
        viewPool.setMaxRecycledViews(0, 20);
        com.alibaba.android.vlayout.DelegateAdapter adapter = new com.alibaba.android.vlayout.DelegateAdapter(layoutManager);
        layoutHelpers = new LinkedList<>();
        adapter.setAdapters(layoutHelpers);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            InvitedSearchUserFrag fragment = new InvitedSearchUserFrag();
            // setType must return the fragment itself, since its result is what goes into the
            // list.
            fragments.add(fragment.setType(i));
        }
    }

    private void initTabs() {
        // The titles and fragments are passed in matching order, with mFlContain's id as the
        // container.
        mTabLayout.setTabData(AppHelper.createTabEntities(tabTitles), this, R.id.activity_search_flContain, fragments);
    }

    private void initListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears.
                if (s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The special-character filter and a 200-character limit both apply to every edit of the
        // field.
        mEtSearch.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter, new TextInputFilters.MaxLengthFilter(200)});
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action triggers a search. Returning false reports the action as
                // not consumed.
                if(i == EditorInfo.IME_ACTION_SEARCH)
                    searchUsers();
                return false;
            }
        });
        mTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // The keyboard is shown only on the first tab and hidden on the other two.
                if (i == 0) {
                    RxKeyboardTool.showSoftInput(activityInstance, mEtSearch);
                } else {
                    RxKeyboardTool.hideSoftInput(activityInstance);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    /**
     * setCurrentTab(0) runs first, so the next line always fetches fragment 0 whatever tab was
     * showing. For example, from the "粉丝" tab, the query "li " switches to "用户" and searches for
     * "li".
     */
    private void searchUsers() {
        mTabLayout.setCurrentTab(0);
        InvitedSearchUserFrag fragment = (InvitedSearchUserFrag) fragments.get(mTabLayout.getCurrentTab());
        fragment.search(mEtSearch.getText().toString().trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_recommend);
        unbinder = ButterKnife.bind(this);
        // The fragments must exist before initTabs hands them to the tab layout.
        initFragments();
        initTabs();
        initListeners();
        initRecyclerLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.activity_search_ivSearchDelete, R.id.search_btn, R.id.back_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_search_ivSearchDelete:
                // Clearing the text fires the watcher, which hides the clear icon again.
                mEtSearch.setText("");
                break;
            case R.id.search_btn:
                searchUsers();
                break;
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }


}
