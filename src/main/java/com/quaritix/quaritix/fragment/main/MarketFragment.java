/*
 * Builds the market home screen as one RecyclerView whose rows come from a stack of vlayout
 * sub-adapters: a banner, a five-entry category grid, a countdown row, a scrolling notice, a
 * sticky tab bar, a staggered goods list and a "more" footer. initView adds each sub-adapter to
 * the shared adapters list in display order and then hands that list to the DelegateAdapter. A
 * pull-to-refresh requests the banner and time-limited items, and each banner reply in turn
 * requests the list of whichever tab is current. The two tabs share one goods adapter, which is
 * pointed at either the goods cache or the praise cache. A tab whose list has never come back is
 * fetched when it is selected; otherwise its cached list is swapped back in.
 */
package com.quaritix.quaritix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsMoreActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.activity.SearchActivity;
import com.quaritix.quaritix.activity.TimelimitActivitiesActivity;
import com.quaritix.quaritix.adapter.AuctionBannerAdapter;
import com.quaritix.quaritix.adapter.AuctionCountDownAdapter;
import com.quaritix.quaritix.adapter.AuctionGridAdapter;
import com.quaritix.quaritix.adapter.SearchGoodsAdapter;
import com.quaritix.quaritix.adapter.VerticalScrollAdapter;
import com.quaritix.quaritix.adapter.base.FooterAdapter;
import com.quaritix.quaritix.adapter.MarketTabAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.GoodsPraiseEvent;
import com.quaritix.quaritix.entity.others.LoadingView;
import com.quaritix.quaritix.entity.others.TypeEntity;
import com.quaritix.quaritix.entity.request.BannerEntity;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.entity.request.TimeLimitEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDeviceTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketFragment extends BaseFragment {
    /**
     * Page size sent as "length" by both the goods and praise requests; nothing in this class
     * changes pageNumber or pageLength, so each request asks for page 1 with 15 items.
     */
    private static final int PER_PAGE_LENGTH = 15 ;
    private Unbinder unbinder;

    @BindView(R.id.fragment_auction_refreshlayout) TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_auction_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.title_bar) View titleBar;
    @BindView(R.id.status_bar_view) View statusBarView;
    @BindView(R.id.unread_count_tv) StrokeColorText unReadTv;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Ordered sub-adapters whose order of adds is the order of sections on screen. The LinkedList
     * is only created in initRecyclerView, so every init step that adds to it must run after that
     * call.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private AuctionBannerAdapter bannerAdapter;
    private AuctionCountDownAdapter countDownAdapter;
    private LinearLayoutHelper countDownLayoutHelper;
    /**
     * Handed to bannerAdapter by reference in initBanner, so refilling this same list and
     * notifying is what updates the banner.
     */
    private List<BannerEntity.DataBean> bannerList = new ArrayList<>();
    /**
     * Given to scrollAdapter.setData once and afterwards only cleared and refilled in place;
     * requestTimeLimit relies on the adapter still holding this same list object.
     */
    private List<TimeLimitEntity.DataBean> timeLimitList = new ArrayList<>();
    private SearchGoodsAdapter goodsAdapter;

    //disposeables
    private Disposable bannerRequest;
    private Disposable latestRequest;
    private Disposable maxPraiseRequest;
    private Disposable searchRequest;
    private Disposable timeLimitRequest;
    /**
     * Caches for the two tabs; goodsAdapter shows one of them at a time, and both are refilled in
     * place so the adapter's reference stays valid.
     */
    private List<MarketMaxEntity.DataBean> goodsList = new ArrayList<>();
    private List<MarketMaxEntity.DataBean> praiseList = new ArrayList<>();
    private VerticalScrollAdapter scrollAdapter;
    private int pageNumber = 1;
    private int pageLength = PER_PAGE_LENGTH;
    /**
     * Set to true as soon as any reply arrives, failed or not, after which selecting that tab
     * reuses the cache instead of fetching again.
     */
    private boolean goodsLoaded = false;
    private boolean praiseLoaded = false;
    private LoadingDialog loadingDialog = null;
    private MarketTabAdapter tabAdapter;
    /**
     * selectedTab only picks the FLAG sent by the "more" footer. currentTab decides which cache is
     * pushed into goodsAdapter and which list a refresh requests. onTabSelected assigns currentTab
     * last, so while that handler runs, currentTab still holds the previous tab.
     */
    private int selectedTab;
    private Disposable unreadDisposable;
    private int currentTab = 0;
    private LoadingView loadingView;
    private List<TypeEntity> typeEntities;

    public MarketFragment() {
    }

    /**
     * Shows the unread badge only for a count above zero. unReadTv is null before binding and
     * after unbind, so the null check keeps calls made outside the view's lifetime from failing.
     */
    @Override
    public void onUnreadCountChanged(ActionReporter reporter) {
        super.onUnreadCountChanged(reporter);
        if (unReadTv != null) {
            unReadTv.setVisibility(reporter.getUnreadCount() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(context);
        initRecyclerView();
        initBanner();
        initTypeGrid();
        initCountDown();
        initScrollNotice();
        initTabs();
        initGoodsList();
        initLoadMoreButton();
        refreshContent();
        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_auction;
        registerEventBus();
    }

    @Override
    public void onDestroyView() {
        if (bannerAdapter != null) {
            bannerAdapter.setPaused(true);
            bannerAdapter.notifyDataSetChanged();
        }
        RequestHelper.disposeRequest(bannerRequest);
        RequestHelper.disposeRequest(latestRequest);
        RequestHelper.disposeRequest(maxPraiseRequest);
        RequestHelper.disposeRequest(searchRequest);
        RequestHelper.disposeRequest(timeLimitRequest);
        if (goodsAdapter != null) {
            goodsAdapter.destroy();
        }
        unbinder.unbind();
        unregisterEventBus();
        super.onDestroyView();
        loadingView.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGoodsPraiseEvent(GoodsPraiseEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        setupObservers(true, true);
        // The unread count is fetched only when a token is present. The previous handle is passed
        // in and the returned one is kept, so each resume stores the latest request's handle.
        if (!TextUtils.isEmpty(token)) {
            unreadDisposable = ListenerRegistry.getInstance()
                    .fetchUnreadCount(unreadDisposable, token);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseObservers(true);
    }

    /**
     * Footer row with a "more" button. selectedTab is read when the button is clicked, not when
     * the row is built: for example, after selecting tab 1, FLAG is 2, and for tab 0 it is 1.
     */
    private void initLoadMoreButton() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMarginBottom((int) getResources().getDimension(R.dimen.d_10));
        FooterAdapter titleAdapter = new FooterAdapter(context, helper, R.layout.load_more_btn);
        titleAdapter.setShowFooter(true);
        titleAdapter.setFooterClickListener(R.id.btnMore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putInt("FLAG", selectedTab==0?1:2);
                ActivityNavigator.startActivityWithExtras(context, GoodsMoreActivity.class, extras);
            }
        });
        adapters.add(titleAdapter);
    }

    /**
     * A null reply leaves the cache as it was. The cache is always refilled, but goodsAdapter only
     * receives it when tab 0 is current; otherwise the goods are shown the next time tab 0 is
     * selected.
     */
    private void updateGoodsList(List<MarketMaxEntity.DataBean> items) {
        if (items != null) {
            goodsList.clear();
            goodsList.addAll(items);
            if (currentTab == 0) {
                goodsAdapter.setItems(goodsList);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same rule as updateGoodsList, applied to the praise cache and tab 1.
     */
    private void updatePraiseList(List<MarketMaxEntity.DataBean> items) {
        if (items != null) {
            praiseList.clear();
            praiseList.addAll(items);
            if (currentTab == 1) {
                goodsAdapter.setItems(praiseList);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The banner starts with the still-empty bannerList and placeholder mode on; requestBanner
     * later fills that list.
     */
    private void initBanner() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        bannerAdapter = new AuctionBannerAdapter(getActivity(), helper);
        int screenWidth = RxDeviceTool.getScreenWidth(this.context);
        bannerAdapter.setItems(bannerList);
        bannerAdapter.setScreenWidth(screenWidth);
        bannerAdapter.setShowPlaceholder(true);
        adapters.add(bannerAdapter);
    }

    private void initTabs() {
        // Passing true to StickyLayoutHelper sticks the tab bar to the top edge once it is
        // scrolled past.
        StickyLayoutHelper linearLayoutHelper = new StickyLayoutHelper(true);
        tabAdapter = new MarketTabAdapter(context, linearLayoutHelper);
        adapters.add(tabAdapter);
    }

    /**
     * Five fixed categories with ids 1 to 5 and local icons. GridLayoutHelper(5) gives five
     * columns, so all five entries sit in a single row, spaced by the dimension values below.
     */
    private void initTypeGrid() {
        typeEntities = new ArrayList<>();
        typeEntities.add(new TypeEntity(1, R.mipmap.youhua,"油画"));
        typeEntities.add(new TypeEntity(2, R.mipmap.guohua,"国画"));
        typeEntities.add(new TypeEntity(3, R.mipmap.shufa,"书法"));
        typeEntities.add(new TypeEntity(4, R.mipmap.zhoubain,"衍生周边"));
        typeEntities.add(new TypeEntity(5, R.mipmap.qita,"其它"));
        GridLayoutHelper helper = new GridLayoutHelper(5);
        //set specs
        int space = (int) getResources().getDimension(R.dimen.d_5);
        int side = (int) getResources().getDimension(R.dimen.d_25);
        helper.setHGap(space);
        helper.setMarginTop(side);
        helper.setMarginLeft((int) getResources().getDimension(R.dimen.d_8));
        helper.setMarginRight((int) getResources().getDimension(R.dimen.d_8));
        helper.setMarginBottom((int) getResources().getDimension(R.dimen.d_15));

        AuctionGridAdapter adapter = new AuctionGridAdapter(getActivity(), helper);
        adapter.setItems(typeEntities);
        adapters.add(adapter);
    }

    private void initCountDown() {
        //init count down adapter
        countDownLayoutHelper = new LinearLayoutHelper();
        countDownAdapter = new AuctionCountDownAdapter(getActivity(), countDownLayoutHelper);
        adapters.add(countDownAdapter);
        // The countdown row is hidden as soon as it is added, and nothing in this class shows it
        // again.
        countDownAdapter.hideCountDown();
    }

    private void initScrollNotice() {
        //init scroll adapter
        LinearLayoutHelper helper = new LinearLayoutHelper();
        scrollAdapter = new VerticalScrollAdapter(context, helper);
        scrollAdapter.setData(timeLimitList);
        scrollAdapter.setShowPlaceholder(true);
        adapters.add(scrollAdapter);

        // The notice row's "more" action opens the time-limited activities screen.
        scrollAdapter.setMoreListener(new VerticalScrollAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                //to time limit activity
                startActivity(new Intent(context, TimelimitActivitiesActivity.class));
            }
        });
    }

    /**
     * The goods adapter starts out showing goodsList, which matches the initial currentTab of 0.
     */
    private void initGoodsList() {
        StaggeredGridLayoutHelper spacingLayoutHelper = ViewHelper.createSpacingHelper(context);
        goodsAdapter = new SearchGoodsAdapter(context, spacingLayoutHelper);
        goodsAdapter.setScreenWidth(RxDeviceTool.getScreenWidth(context));
        goodsAdapter.setItems(goodsList);
        adapters.add(goodsAdapter);
    }

    private void initListeners() {
        // A refresh only requests the banner and the time-limited list; the current tab's list is
        // reloaded from the banner reply through requestCurrentTab. Load-more is disabled in
        // initRecyclerView, so onLoadMore adds nothing.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestBanner();
                requestTimeLimit();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });

        // Tab 0 maps to goodsList and tab 1 to praiseList. A tab that has never had a reply shows
        // a loading dialog, which the request's reply dismisses, while a loaded tab has its cache
        // put straight back into the shared adapter.
        tabAdapter.setListener(new MarketTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                selectedTab = position;
                if (position == 0) {
                    if (!goodsLoaded) {
                        loadingDialog.showDialog("加载中");
                        requestGoodsList();
                    } else {
                        goodsAdapter.setItems(goodsList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                else if (position == 1) {
                    if (!praiseLoaded) {
                        loadingDialog.showDialog("加载中");
                        requestPraiseList();
                    } else if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mRecyclerView.isComputingLayout()) {
                        goodsAdapter.setItems(praiseList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                currentTab = position;
            }
        });
    }

    /**
     * Installs the ordered sub-adapter list in the DelegateAdapter and asks the RecyclerView for a
     * new layout pass.
     */
    private void refreshContent() {
        delegateAdapter.setAdapters(adapters);
        mRecyclerView.requestLayout();
    }

    private void initRecyclerView() {
        // Sets up the refresh header and footer and disables load-more before calling
        // startRefresh; the refresh listener itself is only attached later, in initListeners.
        loadingView = new LoadingView(rootView);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(this.getActivity()));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(this.getActivity()));
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.startRefresh();

        layoutManager = new VirtualLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        // Shared pool with a separate cap per view type; for example, it holds up to 12 recycled
        // holders of type 3 and only 1 of type 0.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 1);
        recycledViewPool.setMaxRecycledViews(1, 5);
        recycledViewPool.setMaxRecycledViews(2, 1);
        recycledViewPool.setMaxRecycledViews(3, 12);
        recycledViewPool.setMaxRecycledViews(4, 2);
        recycledViewPool.setMaxRecycledViews(9, 7);
        mRecyclerView.setRecycledViewPool(recycledViewPool);

        // The DelegateAdapter is built on the same VirtualLayoutManager that the RecyclerView
        // uses, which vlayout needs in order to map each sub-adapter to its layout helper.
        delegateAdapter = new DelegateAdapter(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();
    }

    /**
     * Any earlier banner request is disposed first, so only one is outstanding. The callback calls
     * requestCurrentTab before looking at the result, so every banner reply, good or bad, also
     * reloads the current tab. On a failed request the refresh is ended here; on success it is
     * ended by the tab request's reply.
     */
    private void requestBanner() {
        HttpParams params = new HttpParams();
        RequestHelper.disposeRequest(bannerRequest);
        bannerRequest = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String result, boolean isOK) {
                        requestCurrentTab();
                        if (isOK) {
                            BannerEntity bannerEntity = AppHelper.parseJson(result, BannerEntity.class);
                            if (bannerEntity != null) {
                                // Code 8 replaces the banner items with the returned data, code 5
                                // takes the branch below, and any other code only shows the
                                // server's client message. A reply that fails to parse changes
                                // nothing.
                                if (bannerEntity.getCode() == 8) {
                                    bannerList.clear();
                                    bannerList.addAll(bannerEntity.getData());
                                    if (bannerAdapter != null) {
                                        bannerAdapter.setItems(bannerList);
                                        bannerAdapter.notifyDataSetChanged();
                                    }
                                }
                                else if(bannerEntity.getCode() == 5) {
                                    // Code 5 replaces the list with one empty DataBean.
                                    bannerList.clear();
                                    bannerList.add(new BannerEntity.DataBean());
                                    bannerAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(bannerEntity.getClientMessage());
                                }
                            }
                        }
                        else {
                            mRefreshLayout.finishRefreshing();
                            showToast(result);
                        }
                    }
                })
                .postRequest(params, "store_advertise");
    }

    /**
     * Always asks for page 1 with 10 items. Code 8 replaces the notice items and code 5 empties
     * them. A failed request, a failed parse or any other code leaves the list as it was and shows
     * nothing.
     */
    private void requestTimeLimit() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", "1");
        params.put("length", String.valueOf(10));
        RequestHelper.disposeRequest(timeLimitRequest);
        timeLimitRequest = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String result, boolean isOK) {
                        TimeLimitEntity entity = isOK ? AppHelper.parseJson(result, TimeLimitEntity.class) : null;
                        if (entity != null && (entity.getCode() == 8 || entity.getCode() == 5)) {
                            timeLimitList.clear();
                            if (entity.getCode() == 8) {
                                timeLimitList.addAll(entity.getData());
                            }
                            scrollAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .postRequest(params, "store_time_activities");
    }

    /**
     * Only positions 0 and 1 start a request; any other currentTab value does nothing.
     */
    private void requestCurrentTab() {
        if (currentTab == 0) {
            requestGoodsList();
        } else if (currentTab == 1) {
            requestPraiseList();
        }
    }

    /**
     * Any earlier goods request is disposed before a new one starts. Every reply marks goods as
     * loaded, ends the refresh and dismisses the dialog. On success the loading view is marked
     * successful whatever the reply code, and only code 8 updates the list.
     */
    private void requestGoodsList() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(pageNumber));
        params.put("length", String.valueOf(pageLength));
        RequestHelper.disposeRequest(latestRequest);
        latestRequest = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String result, boolean isOK) {
                        goodsLoaded = true;
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefreshing();
                        }
                        loadingDialog.dismiss();
                        if (isOK) {
                            MarketMaxEntity goodsEntity = AppHelper.parseJson(result, MarketMaxEntity.class);
                            if (goodsEntity != null) {
                                if (goodsEntity.getCode() == 8) {
                                    updateGoodsList(goodsEntity.getData());
                                } else {
                                    showToast(goodsEntity.getClientMessage());
                                }
                            }
                            if (loadingView != null) {
                                loadingView.loadSuccess();
                            }
                        }
                        else {
                            // On failure, the loading view shows the error with a retry button.
                            // The retry resets the loading view and starts a refresh, which goes
                            // back through requestBanner and then requestCurrentTab.
                            mRefreshLayout.finishRefreshing();
                            if (loadingView != null) {
                                loadingView.loadError(result, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.doLoad();
                                        mRefreshLayout.startRefresh();//触发刷新
                                    }
                                });
                            }
                        }

                        if (isOK && loadingView != null) {
                            loadingView.loadSuccess();
                        }
                    }
                })
                .postRequest(params, "store_latest_release");
    }

    /**
     * Same flow as requestGoodsList, but against the praise list. A failed request only shows a
     * toast and never switches the loading view to its error state.
     */
    private void requestPraiseList() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(pageNumber));
        params.put("length", String.valueOf(pageLength));
        RequestHelper.disposeRequest(maxPraiseRequest);
        maxPraiseRequest = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String result, boolean isOK) {
                        praiseLoaded = true;
                        mRefreshLayout.finishRefreshing();
                        loadingDialog.dismiss();
                        if (isOK) {
                            MarketMaxEntity goodsEntity = AppHelper.parseJson(result, MarketMaxEntity.class);
                            if (goodsEntity != null) {
                                if (goodsEntity.getCode() == 8) {
                                    updatePraiseList(goodsEntity.getData());
                                } else {
                                    showToast(goodsEntity.getClientMessage());
                                }
                            }
                        }
                        else {
                            showToast(result);
                        }
                    }
                })
                .postRequest(params, "store_max_praise");
    }

    @OnClick({R.id.ivScanCode, R.id.llSearchRoot,R.id.ivrightMessage})
    public void onViewClicked(View view) {
        // Search opens with FLAG 2 and scanning opens with no extras. Messages open the
        // conversation list only when checkLoginForResult returns false; the 202 passed to it is
        // the request code it receives.
        switch (view.getId()) {
            case R.id.llSearchRoot:
                Bundle extras = new Bundle();
                extras.putInt("FLAG",2);
                RxActivityTool.skipActivity(getActivity(), SearchActivity.class,extras);
                break;
            case R.id.ivScanCode:
                RxActivityTool.skipActivity(getActivity(), ScanCodeActivity.class);
                break;
            case R.id.ivrightMessage:
                if (!ActivityNavigator.checkLoginForResult(context, 202)) {
                    HashMap<String, Boolean> data = new HashMap<String, Boolean>();
                    //会话类型名称和对应的是否在会话列表集合显示
                    data.put(Conversation.ConversationType.PRIVATE.getName(), false);
                    data.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                    data.put(Conversation.ConversationType.SYSTEM.getName(), true);
                    RongIM.getInstance().startConversationList(getActivity(), data);
                }
                break;
        }
    }
}
