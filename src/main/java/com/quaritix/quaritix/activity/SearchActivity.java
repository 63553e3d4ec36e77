/*
 * Runs the search screen: a keyword box, stored history tags, hot-keyword tags from the server,
 * five result fragments switched by a tab bar, and a side drawer of filter sections. onCreate must
 * run initFragments before initViews and initListeners, because the tab bar is given the fragment
 * list and every listener sends the keyword straight to the five fragment fields. A search from
 * the IME key, the search button or a tag writes the keyword into the current tab's fragment and
 * triggers its refresh. It then saves the keyword into a JSON list in shared preferences under
 * "search_record". Confirming the drawer copies the checked filter values into the goods (tab 2)
 * or surrounding (tab 3) fragment and reloads it.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.SearchMenuDrawerAdapter;
import com.quaritix.quaritix.adapter.SearchRecordAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.others.DrawerEntity;
import com.quaritix.quaritix.entity.others.SearchRecordEntity;
import com.quaritix.quaritix.entity.request.SearchHotKeywordEntity;
import com.quaritix.quaritix.entity.request.ShopClassifyEntity;
import com.quaritix.quaritix.entity.tab.TabEntity;
import com.quaritix.quaritix.fragment.SearchGoodsFragment;
import com.quaritix.quaritix.fragment.SearchNoteFragment;
import com.quaritix.quaritix.fragment.SearchSurroundingFragment;
import com.quaritix.quaritix.fragment.SearchTopicFragment;
import com.quaritix.quaritix.fragment.SearchUserFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.drawerlayout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.activity_search_etSearch)
    EditText mEtSearch;
    @BindView(R.id.activity_search_ivSearchDelete)
    ImageView mIvSearchDelete;
    @BindView(R.id.activity_search_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.activity_search_llHistoryRoot)
    LinearLayout mLlHistoryRoot;
    @BindView(R.id.activity_search_llHotRoot)
    LinearLayout mLlHotRoot;
    @BindView(R.id.activity_search_ivHistoryDelete)
    View clearHisView;
    @BindView(R.id.activity_search_tflHistory)
    TagFlowLayout mTflHistory;//历史
    @BindView(R.id.activity_search_tflHot)
    TagFlowLayout mTflHot;//热搜
    @BindView(R.id.activity_search_flContain)
    FrameLayout mFlContain;

    /**
     * Confirmation dialog for clearing history; created on first use in onViewClicked and reused
     * afterwards.
     */
    private RxDialogSureCancel clearDialog;

    /**
     * Tab to show on entry, read from the "FLAG" intent extra (default -1) in onCreate before
     * initViews passes it to setCurrentTab; being static, it is shared by every instance of this
     * activity.
     */
    private static int startTab = -1;
    private Unbinder unbinder;
    private SearchNoteFragment noteFragment;//笔记
    private SearchUserFragment userFragment;//用户
    private SearchGoodsFragment goodsFragment;//作品
    private SearchSurroundingFragment surroundingFragment;//衍生品
    private SearchTopicFragment topicFragment;//话题

    /**
     * Order matters: index i is the content of tab i, matching tabTitles and the icon arrays, and
     * the switch statements below rely on 0 = notes, 1 = users, 2 = goods, 3 = surrounding, 4 =
     * topics.
     */
    private ArrayList<Fragment> fragments;//5个fragment
    private String[] tabTitles = {"笔记", "用户", "作品", "衍生品", "话题"};
    /**
     * Paired with tabTitles by index in buildTabEntities, so all three arrays must keep the same
     * length.
     */
    private int[] tabIconsSelected = {R.mipmap.ic_launcher, R.mipmap.ic_launcher,
            R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabIconsUnselected = {R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round,
            R.mipmap.ic_launcher_round, R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    /**
     * The list behind the history tags; null when nothing is stored. loadHistory replaces it, and
     * the history tag listener indexes into it by the clicked position.
     */
    private List<SearchRecordEntity> historyRecords = null;
    /**
     * Drawer sections in display order; rebuilt from scratch by each setupMenu call.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private SearchRecordAdapter historyAdapter;
    /**
     * Hot keywords from the server; stays null until a response with code 8 arrives, and the hot
     * tags are shown only once it has entries.
     */
    private List<SearchRecordEntity> hotRecords = null;
    /**
     * Held so onDestroy can cancel the hot-keyword request.
     */
    private Disposable hotKeywordRequest;

    /**
     * One model list per drawer section; each build*Items method clears and refills its list, so
     * repeated setupMenu calls don't duplicate entries, and applyFilters reads the checked flags
     * back from these same objects.
     */
    private List<DrawerEntity> priceItems = new ArrayList<>();
    private List<DrawerEntity> widthItems = new ArrayList<>();
    private List<DrawerEntity> lengthItems = new ArrayList<>();
    private List<DrawerEntity> usageItems = new ArrayList<>();
    private List<DrawerEntity> commissionItems = new ArrayList<>();
    private List<DrawerEntity> yearItems = new ArrayList<>();

    @BindView(R.id.menu_recyclerview)
    RecyclerView mMenuRecyclerview;
    @BindView(R.id.menu_layout)
    LinearLayout mLlMenu;

    /**
     * Read from the shared preferences key IS_RECOMMEND_PERSON; when true the drawer gains a
     * leading commission section and the header positions in addFilterSection shift.
     */
    private boolean isRecommendPerson;//是否是推荐官


    /**
     * Turns parallel title/id arrays into DrawerEntity rows for one section. Element 0 is the
     * section header (id -1) and element 1 is "全部" (id 0), which is pre-checked as the default
     * choice. Both arrays therefore need at least two entries and equal length. targetItems is
     * appended to, which is why callers clear it first.
     */
    private List<DrawerEntity> buildFilterItems(String[] titles, int[] indexes, List<DrawerEntity> targetItems) {
        for (int i = 0; i < titles.length; i++) {
            DrawerEntity entity = new DrawerEntity();
            ShopClassifyEntity.DataBean dataBean = new ShopClassifyEntity.DataBean();
            dataBean.setCate_name(titles[i]);
            dataBean.setCate_id(indexes[i]);
            entity.setDataBean(dataBean);
            targetItems.add(entity);
        }
        targetItems.get(1).setChecked(true);
        return targetItems;
    }

    private void addFilterSection(List<DrawerEntity> items) {
        // Three-column grid per section: item rows take one cell and header rows span the full
        // width.
        GridLayoutHelper helper = new GridLayoutHelper(3);
        helper.setHGap((int) getResources().getDimension(R.dimen.d_5));
        helper.setVGap((int) getResources().getDimension(R.dimen.d_8));
        helper.setMarginLeft((int) getResources().getDimension(R.dimen.d_10));
        helper.setMarginRight((int) getResources().getDimension(R.dimen.d_10));
        helper.setAutoExpand(false);
        // Positions are global across all sections of the DelegateAdapter, and the listed numbers
        // are where each section header lands. For a recommend person: commission rows 0-8, price
        // 9-14, length 15-22, width 23-30, usage 31-39, year from 40. Otherwise: price 0-5, length
        // 6-13, width 14-21, usage 22-30, year from 31. Changing any section's item count or order
        // in setupMenu requires updating these numbers.
        helper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isRecommendPerson) {
                    if (position == 0 || position == 9 || position == 15 || position == 23 || position == 31 || position == 40) {
                        return 3;
                    }
                } else {
                    if (position == 0 || position == 6 || position == 14 || position == 22 || position == 31) {
                        return 3;
                    }
                }
                return 1;
            }
        });
        SearchMenuDrawerAdapter adapter = new SearchMenuDrawerAdapter(this, helper);
        adapter.setItems(items);
        adapters.add(adapter);
    }

    /**
     * Builds or rebuilds the filter drawer: a fresh adapter list is filled with one grid section
     * per filter and handed to a new DelegateAdapter. Called from onCreate and again from onStart
     * when the recommend flag turns true, so the commission section can appear without recreating
     * the activity.
     */
    private void setupMenu() {
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mMenuRecyclerview.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // A pool limit of zero for view type 0 means views of that type are never kept for reuse
        // and are always created anew.
        recycledViewPool.setMaxRecycledViews(0, 0);
        mMenuRecyclerview.setRecycledViewPool(recycledViewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);

        adapters = new LinkedList<>();
        // Section order here fixes the header positions hard-coded in addFilterSection.
        if (isRecommendPerson) {
            addFilterSection(buildCommissionItems());
        }
        addFilterSection(buildPriceItems());
        addFilterSection(buildLengthItems());
        addFilterSection(buildWidthItems());
        addFilterSection(buildUsageItems());
        addFilterSection(buildYearItems());

        delegateAdapter.setAdapters(adapters);
        mMenuRecyclerview.setAdapter(delegateAdapter);
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchRecord(String searchRecord) {
        // Reloading from preferences also replaces historyRecords, so the list saved below is the
        // one the history tags will index.
        List<SearchRecordEntity> history = loadHistory();
        // Caps history size: with ten stored entries the last one is dropped, which is the oldest
        // because new ones go to index 0, and adding the new keyword brings the count back to ten.
        if (history.size() > 9) {
            SearchRecordEntity removeRecord1 = history.remove(history.size() - 1);
            history.remove(removeRecord1);
        }
        // Moves an existing identical keyword to the front instead of storing it twice; the break
        // is required because removing inside a for-each and continuing would throw
        // ConcurrentModificationException.
        for (SearchRecordEntity record : history) {
            if (TextUtils.equals(searchRecord, record.getRecord())) {
                history.remove(record);
                break;
            }
        }
        SearchRecordEntity saveRecord = new SearchRecordEntity();
        saveRecord.setRecord(searchRecord);
        history.add(0, saveRecord);
        // Persisted as Gson JSON; loadHistory reads it back with a matching TypeToken.
        RxSPTool.putString(this, "search_record", new Gson().toJson(history));
        // The clear-history button reappears because there is now at least one record.
        clearHisView.setVisibility(View.VISIBLE);
    }


    /**
     * Each fragment is created once with a null argument and kept in a field, since the listeners
     * call them directly; list order defines the tab index.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        noteFragment = SearchNoteFragment.newInstance(null);
        userFragment = SearchUserFragment.newInstance(null);
        goodsFragment = SearchGoodsFragment.newInstance(null);
        surroundingFragment = SearchSurroundingFragment.newInstance(null);
        topicFragment = SearchTopicFragment.newInstance(null);

        fragments.add(noteFragment);
        fragments.add(userFragment);
        fragments.add(goodsFragment);
        fragments.add(surroundingFragment);
        fragments.add(topicFragment);
    }

    private void initHistory() {
        // The history section is hidden when nothing is stored, but the TextWatcher's empty branch
        // shows it again once the box is cleared.
        if (loadHistory().size() == 0) {
            mLlHistoryRoot.setVisibility(View.GONE);
        }
        // The adapter gets its list from a second loadHistory call, which empties the list from
        // the first call and sets historyRecords to the one handed over here, so tag positions
        // match historyRecords.
        historyAdapter = new SearchRecordAdapter(loadHistory(), this);
        mTflHistory.setAdapter(historyAdapter);
        // Hot keywords load asynchronously; their section stays hidden, as set in initViews, until
        // the response fills it.
        requestHotKeywords();
    }

    private void initViews() {
        mLlHotRoot.setVisibility(View.GONE);
        mFlContain.setVisibility(View.GONE);
        // Drawer width is four fifths of the screen, with the integer division done first: a 1080
        // px wide screen gives 1080 / 5 = 216, times 4 = 864 px.
        mLlMenu.getLayoutParams().width = RxDeviceTool.getScreenWidth(activityInstance) / 5 * 4;
        // Needs the fragments from initFragments; the tab bar swaps them inside the results
        // container.
        mTabLayout.setTabData(buildTabEntities(), this, R.id.activity_search_flContain, fragments);
        mTabLayout.setCurrentTab(startTab);
        // Locked closed so the drawer can't be swiped open; openMenu opens it through openDrawer
        // instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Builds one tab entry per index, pairing the title, the unselected icon and the selected
     * icon.
     */
    private ArrayList<CustomTabEntity> buildTabEntities() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < tabIconsSelected.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsUnselected[i], tabIconsSelected[i]));
        }
        return tabEntities;
    }

    private void initListeners() {
        // Keystrokes pass a special-character filter and a 200-character limit before reaching the
        // box.
        mEtSearch.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter, new TextInputFilters.MaxLengthFilter(200)});
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only toggles which views are visible and whether the fragments may refresh; the
            // search itself starts from performSearch, a tag click or a tab switch. Every change
            // passes through here, including setText from a tag click.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {//筛选框没有文字，隐藏搜索结果和删除按钮，恢复历史和热搜
                    noteFragment.resetNotes(true);
                    userFragment.setLoadMore(true);
                    goodsFragment.resetGoods(true);
                    //关闭掉所有可以刷新的状态
                    noteFragment.setRefreshEnabled(false);
                    userFragment.setRefreshEnabled(false);
                    goodsFragment.setRefreshEnabled(false);
                    surroundingFragment.setRefreshEnabled(false);
                    topicFragment.setRefreshEnabled(false);
                    //无内容
                    mIvSearchDelete.setVisibility(View.GONE);
                    mFlContain.setVisibility(View.GONE);
                    mLlHistoryRoot.setVisibility(View.VISIBLE);
                    mLlHotRoot.setVisibility(View.VISIBLE);
                } else {//开启正在刷新的状态，有删除按钮，有搜索结果，隐藏历史热搜
                    noteFragment.setRefreshEnabled(true);
                    userFragment.setRefreshEnabled(true);
                    goodsFragment.setRefreshEnabled(true);
                    surroundingFragment.setRefreshEnabled(true);
                    topicFragment.setRefreshEnabled(true);

                    mIvSearchDelete.setVisibility(View.VISIBLE);
                    mLlHistoryRoot.setVisibility(View.GONE);
                    mLlHotRoot.setVisibility(View.GONE);
                    mFlContain.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only the IME search action triggers a search; performSearch returns false on both of its
        // paths, so the action is reported as not handled.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return performSearch();
                }
                return false;
            }
        });

        // Fills the box with the tapped history keyword and runs it on the current tab. The
        // per-tab switch here, in the hot-tag listener and in performSearch follows the same
        // pattern: tabs 0 and 2 reset then call refreshIfNeeded, tab 1 calls setLoadMore then
        // refresh, and tabs 3 and 4 call setPendingRefresh then refreshIfPending. A new tab needs
        // a case in each. Unlike the hot-tag path, this does not re-save the record.
        mTflHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position comes from the adapter, which was built from the list now held in
                // historyRecords.
                String clickHistoryRecord = historyRecords.get(position).getRecord();
                // setText fires the TextWatcher, which switches the screen to the results view;
                // the cursor is then moved to the end.
                mEtSearch.setText(clickHistoryRecord);
                mEtSearch.setSelection(clickHistoryRecord.length());
                switch (mTabLayout.getCurrentTab()) {
                    case 0:
                        noteFragment.mKeyword = clickHistoryRecord;
                        noteFragment.resetNotes(true);
                        noteFragment.refreshIfNeeded();
                        break;
                    case 1:
                        userFragment.keyword = clickHistoryRecord;
                        userFragment.setLoadMore(true);
                        userFragment.refresh();
                        break;
                    case 2:
                        goodsFragment.mKeyword = clickHistoryRecord;
                        goodsFragment.resetGoods(true);
                        goodsFragment.refreshIfNeeded();
                        break;
                    case 3:
                        surroundingFragment.mKeyword = clickHistoryRecord;
                        surroundingFragment.setPendingRefresh(true);
                        surroundingFragment.refreshIfPending();
                        break;
                    case 4:
                        topicFragment.mKeyword = clickHistoryRecord;
                        topicFragment.setPendingRefresh(true);
                        topicFragment.refreshIfPending();
                        break;
                }
                return true;
            }
        });

        // Same as the history tag path, except the hot keyword is also saved to history and the
        // history tags are rebuilt.
        mTflHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String clickHotRecord = hotRecords.get(position).getRecord();
                mEtSearch.setText(clickHotRecord);
                mEtSearch.setSelection(clickHotRecord.length());
                switch (mTabLayout.getCurrentTab()) {
                    case 0:
                        noteFragment.mKeyword = clickHotRecord;
                        noteFragment.resetNotes(true);
                        noteFragment.refreshIfNeeded();
                        break;
                    case 1:
                        userFragment.keyword = clickHotRecord;
                        userFragment.setLoadMore(true);
                        userFragment.refresh();
                        break;
                    case 2:
                        goodsFragment.mKeyword = clickHotRecord;
                        goodsFragment.resetGoods(true);
                        goodsFragment.refreshIfNeeded();
                        break;
                    case 3:
                        surroundingFragment.mKeyword = clickHotRecord;
                        surroundingFragment.setPendingRefresh(true);
                        surroundingFragment.refreshIfPending();
                        break;
                    case 4:
                        topicFragment.mKeyword = clickHotRecord;
                        topicFragment.setPendingRefresh(true);
                        topicFragment.refreshIfPending();
                        break;
                }
                saveSearchRecord(clickHotRecord);
                // A new adapter is built from loadHistory so historyRecords again points at the
                // list the tags display; the history section stays hidden because the box now
                // holds text.
                historyAdapter = null;
                mLlHistoryRoot.setVisibility(View.GONE);
                historyAdapter = new SearchRecordAdapter(loadHistory(), activityInstance);
                mTflHistory.setAdapter(historyAdapter);
                return true;
            }
        });

        // Switching tabs with text in the box carries the keyword to the newly shown fragment, and
        // its data is reset only when its stored keyword differs. For example, after searching "a"
        // on tab 0, opening tab 2 with a different keyword resets goods and loads "a". Returning
        // to tab 0 with "a" unchanged skips the reset. With an empty box nothing is dispatched.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                final String keyword = mEtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    switch (position) {
                        case 0:
                            if (!TextUtils.equals(noteFragment.getKeyword(), keyword)) {
                                noteFragment.resetNotes(true);
                            }
                            noteFragment.mKeyword = keyword;
                            noteFragment.refreshIfNeeded();
                            break;
                        case 1:
                            // For users, refresh is called whether or not the stored keyword
                            // matched.
                            if (!TextUtils.equals(userFragment.getKeyword(), keyword)) {
                                userFragment.setLoadMore(true);
                            }
                            userFragment.keyword = keyword;
                            userFragment.refresh();
                            break;
                        case 2:
                            if (!TextUtils.equals(goodsFragment.getKeyword(), keyword)) {
                                goodsFragment.resetGoods(true);
                            }
                            goodsFragment.mKeyword = keyword;
                            goodsFragment.refreshIfNeeded();
                            break;
                        case 3:
                            if (!TextUtils.equals(surroundingFragment.getKeyword(), keyword)) {
                                surroundingFragment.setPendingRefresh(true);
                            }
                            surroundingFragment.mKeyword = keyword;
                            surroundingFragment.refreshIfPending();
                            break;
                        case 4:
                            if (!TextUtils.equals(topicFragment.getKeyword(), keyword)) {
                                topicFragment.setPendingRefresh(true);
                            }
                            topicFragment.mKeyword = keyword;
                            topicFragment.refreshIfPending();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Both callbacks only defer to the superclass, so opening or closing the drawer has no
        // side effects here.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });
    }

    /**
     * Hides the keyboard and rejects a keyword that is blank after trimming, with a toast.
     * Otherwise it dispatches the keyword to the current tab's fragment, saves it to history and
     * rebuilds the history tags. Returns false on both paths, and onEditorAction passes that value
     * on.
     */
    private boolean performSearch() {
        RxKeyboardTool.hideSoftInput(this);//收起键盘
        if (AppHelper.isEmptyAndToast(mEtSearch.getText().toString().trim(), "请输入搜索内容")) {
            return false;
        }
        final String keyword = mEtSearch.getText().toString().trim();
        switch (mTabLayout.getCurrentTab()) {
            case 0:
                noteFragment.mKeyword = keyword;
                noteFragment.resetNotes(true);
                noteFragment.refreshIfNeeded();
                break;
            case 1:
                userFragment.keyword = keyword;
                userFragment.setLoadMore(true);
                userFragment.refresh();
                break;
            case 2:
                goodsFragment.mKeyword = keyword;
                goodsFragment.resetGoods(true);
                goodsFragment.refreshIfNeeded();
                break;
            case 3:
                surroundingFragment.mKeyword = keyword;
                surroundingFragment.setPendingRefresh(true);
                surroundingFragment.refreshIfPending();
                break;
            case 4:
                topicFragment.mKeyword = keyword;
                topicFragment.setPendingRefresh(true);
                topicFragment.refreshIfPending();
                break;
        }
        // Saving before loadHistory makes the new keyword the first history tag.
        saveSearchRecord(keyword);
        historyAdapter = null;
        mLlHistoryRoot.setVisibility(View.GONE);
        historyAdapter = new SearchRecordAdapter(loadHistory(), activityInstance);
        mTflHistory.setAdapter(historyAdapter);
        return false;
    }

    //获取热搜
    private void requestHotKeywords() {
        HttpParams params = new HttpParams();
        // Posts an empty parameter set to "discover_hot_keyword"; the callback parses the body and
        // fills the hot tags.
        hotKeywordRequest = new RequestHelper(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    // A body that can't be parsed yields null and is ignored without a message.
                    SearchHotKeywordEntity entity = AppHelper.parseJson(result, SearchHotKeywordEntity.class);
                    if (entity == null) {
                        return;
                    }
                    // Keywords are read only when the response code is 8; any other code shows the
                    // server's client message as a toast.
                    if (entity.getCode() == 8) {
                        hotRecords = new ArrayList<>();
                        if (entity.getData() != null) {
                            for (SearchHotKeywordEntity.DataBean dataBean : entity.getData()) {
                                SearchRecordEntity record = new SearchRecordEntity();
                                record.setRecord(dataBean.getKeyword());
                                hotRecords.add(record);
                            }
                        }
                        // The hot section, hidden in initViews, is shown only when at least one
                        // keyword came back.
                        if (hotRecords.size() != 0) {
                            mLlHotRoot.setVisibility(View.VISIBLE);
                            mTflHot.setAdapter(new SearchRecordAdapter(hotRecords, activityInstance));
                        }
                    } else {
                        showToast(entity.getClientMessage());
                    }
                } else {
                    // On failure the result string itself is shown as the toast.
                    showToast(result);
                }
            }
        }).postRequest(params, "discover_hot_keyword");
    }

    /**
     * Price section: header id -1, "全部" id 0, then ids 1-4 for the ranges; applyFilters sends the
     * id as text, so "1000-5000" becomes "2".
     */
    private List<DrawerEntity> buildPriceItems() {
        priceItems.clear();
        String[] titles = {"价格", "全部", "1000以下", "1000-5000", "5000-20000", "20000以上"};
        int[] indices = {-1, 0, 1, 2, 3, 4};
        return buildFilterItems(titles, indices, priceItems);
    }

    /**
     * Length and width use the same six ranges with ids 1-6, and id 0 means no limit.
     */
    private List<DrawerEntity> buildLengthItems() {
        lengthItems.clear();
        String[] titles = {"尺寸(长:cm)", "全部", "30以下", "30-50", "50-70", "70-90", "90-120", "120以上"};
        int[] indices = {-1, 0, 1, 2, 3, 4, 5, 6};
        return buildFilterItems(titles, indices, lengthItems);
    }

    private List<DrawerEntity> buildWidthItems() {
        widthItems.clear();
        String[] titles = {"尺寸(宽:cm)", "全部", "30以下", "30-50", "50-70", "70-90", "90-120", "120以上"};
        int[] indices = {-1, 0, 1, 2, 3, 4, 5, 6};
        return buildFilterItems(titles, indices, widthItems);
    }

    /**
     * Usage section: applyFilters sends the label text, such as "装饰", not the id, so the ids only
     * have to be non-zero.
     */
    private List<DrawerEntity> buildUsageItems() {
        usageItems.clear();
        String[] titles = {"用途", "全部", "装饰", "收藏", "名家", "风景", "人物", "意境", "写实"};
        int[] indices = {-1, 0, 1, 2, 3, 4, 5, 6, 7};
        return buildFilterItems(titles, indices, usageItems);
    }

    /**
     * Commission section, added only for recommend persons; its id is sent even for "全部", which
     * becomes "0".
     */
    private List<DrawerEntity> buildCommissionItems() {
        commissionItems.clear();
        String[] titles = {"分成", "全部", "0-500", "500-1000", "1000-1500", "1500-2000", "2000-2500", "2500-3000", "3000以上"};
        int[] indices = {-1, 0, 1, 2, 3, 4, 5, 6, 7};
        return buildFilterItems(titles, indices, commissionItems);
    }

    /**
     * Built by hand rather than through buildFilterItems, but with the same layout: a header first
     * and "全部" checked second. The "2018" entry has id 2, and because applyFilters sends the
     * year's name, that id only has to be non-zero.
     */
    private List<DrawerEntity> buildYearItems() {
        yearItems.clear();
        DrawerEntity title = new DrawerEntity();
        ShopClassifyEntity.DataBean dataBean = new ShopClassifyEntity.DataBean();
        dataBean.setCate_name("年份");
        dataBean.setCate_id(-1);
        title.setDataBean(dataBean);
        yearItems.add(title);
        DrawerEntity allItem = new DrawerEntity();
        allItem.setChecked(true);
        ShopClassifyEntity.DataBean dataBean1 = new ShopClassifyEntity.DataBean();
        dataBean1.setCate_name("全部");
        dataBean1.setCate_id(0);
        allItem.setDataBean(dataBean1);
        yearItems.add(allItem);
        DrawerEntity year2018Item = new DrawerEntity();
        year2018Item.setChecked(false);
        ShopClassifyEntity.DataBean dataBean2 = new ShopClassifyEntity.DataBean();
        dataBean2.setCate_name("2018");
        dataBean2.setCate_id(2);
        year2018Item.setDataBean(dataBean2);
        yearItems.add(year2018Item);
        return yearItems;
    }

    /**
     * Runs on drawer Confirm. For each section it takes the first checked item, and id 0 ("全部")
     * becomes an empty string. The value goes to the goods fragment on tab 2 or the surrounding
     * fragment on tab 3, and that fragment reloads. On other tabs nothing is assigned or reloaded.
     * A section with no checked item leaves the previous value untouched.
     */
    private void applyFilters() {
        for (DrawerEntity entity : priceItems) {
            if (entity.isChecked()) {
                String priceScreen = "";
                if (entity.getDataBean().getCate_id() != 0) {
                    priceScreen = String.valueOf(entity.getDataBean().getCate_id());
                }
                if (mTabLayout.getCurrentTab() == 2) {
                    goodsFragment.mScreenPrice = priceScreen;
                }else if (mTabLayout.getCurrentTab() ==3){
                    // The surrounding fragment receives the values in these fields: price into
                    // inFilterArea, length into inFilterTag, width into inFilterCity and year into
                    // inFilterPrice.
                    surroundingFragment.inFilterArea = priceScreen;
                }
                break;
            }
        }
        for (DrawerEntity entity : lengthItems) {
            if (entity.isChecked()) {
                String lengthScreen = "";
                if (entity.getDataBean().getCate_id() != 0) {
                    lengthScreen = String.valueOf(entity.getDataBean().getCate_id());
                }
                if (mTabLayout.getCurrentTab() == 2) {
                    goodsFragment.mSpecLength = lengthScreen;
                }else if (mTabLayout.getCurrentTab() ==3){
                    surroundingFragment.inFilterTag = lengthScreen;
                }
                break;
            }
        }
        for (DrawerEntity entity : widthItems) {
            if (entity.isChecked()) {
                String widthScreen = "";
                if (entity.getDataBean().getCate_id() != 0) {
                    widthScreen = String.valueOf(entity.getDataBean().getCate_id());
                }
                if (mTabLayout.getCurrentTab() == 2) {
                    goodsFragment.mSpecWidth = widthScreen;
                }else if (mTabLayout.getCurrentTab() ==3){
                    surroundingFragment.inFilterCity = widthScreen;
                }
                break;
            }
        }
        // Empty for users who are not recommend persons, so this loop then assigns nothing; unlike
        // the other sections, id 0 is passed through as "0".
        for (DrawerEntity entity : commissionItems) {
            if (entity.isChecked()) {
                if (mTabLayout.getCurrentTab() == 2) {
                    goodsFragment.mRecommendPrice = String.valueOf(entity.getDataBean().getCate_id());
                }
                break;
            }
        }
        // Usage and year pass the label text instead of the id, so year "2018" gives "2018".
        for (DrawerEntity entity : usageItems) {
            if (entity.isChecked()) {
                String usageScreen = "";
                if (entity.getDataBean().getCate_id() != 0) {
                    usageScreen += entity.getDataBean().getCate_name();
                }
                if (mTabLayout.getCurrentTab() == 2) {
                    goodsFragment.mScreenMark = usageScreen;
                }
                break;
            }
        }
        for (DrawerEntity entity : yearItems) {
            if (entity.isChecked()) {
                String yearScreen = "";
                if (entity.getDataBean().getCate_id() != 0) {
                    yearScreen += entity.getDataBean().getCate_name();
                }
                if (mTabLayout.getCurrentTab() == 2) {
                    goodsFragment.mScreenVintage = yearScreen;
                }else if (mTabLayout.getCurrentTab() ==3){
                    surroundingFragment.inFilterPrice = yearScreen;
                }
                break;
            }
        }
        // The reload comes only after every field is set, so it sees all filters at once.
        if (mTabLayout.getCurrentTab() == 2) {
            goodsFragment.resetGoods(true);
            goodsFragment.refreshIfNeeded();
        }else if (mTabLayout.getCurrentTab() ==3){
            surroundingFragment.setPendingRefresh(true);
            surroundingFragment.refreshIfPending();
        }
    }

    /**
     * Reads history from preferences. First it empties the previous historyRecords list in place
     * and drops the reference, so any earlier adapter holding that list object sees it emptied.
     * With nothing stored it returns a new empty list and leaves historyRecords null; otherwise
     * historyRecords is the returned list.
     */
    private List<SearchRecordEntity> loadHistory() {
        if (historyRecords != null) {
            historyRecords.removeAll(historyRecords);
            historyRecords = null;
        }
        String hisJson = RxSPTool.getString(this, "search_record");
        List<SearchRecordEntity> records;
        if (TextUtils.isEmpty(hisJson)) {
            records = new ArrayList<>();
        } else {
            Type _type = new TypeToken<List<SearchRecordEntity>>() {
            }.getType();
            historyRecords = new Gson().fromJson(hisJson, _type);
            records = historyRecords;
        }
        return records;
    }

    /**
     * Opening through openDrawer works despite the closed lock set in initViews.
     */
    public void openMenu() {
        mDrawerLayout.openDrawer(mLlMenu);
    }

    public void closeMenu() {
        mDrawerLayout.closeDrawer(mLlMenu);
    }

    /**
     * Back closes an open drawer first; otherwise it finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mLlMenu)) {
            mDrawerLayout.closeDrawer(mLlMenu);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order: bind views and read the start tab and recommend flag. Then create the fragments,
        // which views and listeners both need. Then load history and hot keywords, and finally
        // build the drawer, which depends on isRecommendPerson.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        startTab = getIntent().getIntExtra("FLAG", -1);
        isRecommendPerson = RxSPTool.getBoolean(this, "IS_RECOMMEND_PERSON");

        initFragments();
        initViews();
        initListeners();
        initHistory();
        setupMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        priceItems = null;
        widthItems = null;
        lengthItems = null;
        usageItems = null;
        // Cancelling the pending hot-keyword request keeps its callback from touching views after
        // they are unbound.
        EasyHttp.cancelSubscription(hotKeywordRequest);
        unbinder.unbind();
    }

    @Override
    protected void onStart() {
        // Runs after onCreate and on every return to the screen. If the user was not a recommend
        // person, the flag is re-read, and once it turns true the drawer is rebuilt with the
        // commission section. Once true, the flag is not re-read.
        super.onStart();
        if (!isRecommendPerson) {
            isRecommendPerson = RxSPTool.getBoolean(this, "IS_RECOMMEND_PERSON");
            if (isRecommendPerson) {
                setupMenu();
            }
        }
    }

    @OnClick({R.id.back_img, R.id.search_btn, R.id.activity_search_ivSearchDelete, R.id.activity_search_ivHistoryDelete, R.id.btnCancle, R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancle:
                closeMenu();
                break;
            case R.id.btnConfirm:
                // Drawer Confirm closes the drawer first, then applies the filters to the current
                // tab.
                closeMenu();
                applyFilters();
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.search_btn:
                performSearch();
                break;
            case R.id.activity_search_ivSearchDelete:
                // Clearing the text triggers the TextWatcher's empty branch, which restores the
                // history and hot sections.
                mEtSearch.setText("");
                break;
            case R.id.activity_search_ivHistoryDelete:
                // Nothing to clear when no history was loaded; historyRecords stays null when
                // storage is empty.
                if (historyRecords == null || historyRecords.isEmpty()) {
                    return;
                }
                // The dialog and its listeners are created once and reused on later taps.
                if (clearDialog == null) {
                    clearDialog = new RxDialogSureCancel(this);
                    clearDialog.setTitle("提示");
                    clearDialog.setContent("确定清空历史搜索吗？");
                    clearDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearDialog.dismiss();
                            // Removes the stored JSON, empties the in-memory list and redraws the
                            // tags, then hides the clear button until saveSearchRecord shows it
                            // again.
                            RxSPTool.remove(activityInstance, "search_record");
                            historyRecords.clear();
                            historyAdapter.refresh();
                            clearHisView.setVisibility(View.GONE);
                        }
                    });
                    clearDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearDialog.dismiss();
                        }
                    });
                }
                clearDialog.show();
                break;
        }
    }
}
