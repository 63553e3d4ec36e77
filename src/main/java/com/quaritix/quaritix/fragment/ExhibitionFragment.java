/*
 * Shows a paged list of exhibitions under four tabs. Each tab has its own list, page counter and
 * first-load flag, and all four share one adapter that is pointed at the current tab's list. A
 * pull-down or load-more sets that tab's page, then starts a LocationWaiter thread that polls the
 * host MainActivity until both coordinates are known. The waiter posts message 1 to
 * locationHandler, which calls requestData on the handler's thread. The request's callback files
 * the reply under the tab that asked and rolls the page back on failure.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.ExhibitionAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.ExhibitionEntity;
import com.quaritix.quaritix.entity.tab.TabEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionFragment extends LazyLoadFragment {
    @BindView(R.id.fragment_exhibition_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.fragment_exhibition_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_exhibition_recyclerview)
    RecyclerView mRecyclerView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private ExhibitionAdapter adapter;

    private Unbinder unbinder;
    private Disposable requestDisposable;

    private Thread refreshThread;
    /**
     * Titles, icons and selected icons are read at the same index in buildTabEntities, which takes
     * its count from tabIcons, so the other two arrays need at least as many entries.
     */
    private String[] tabTitles = {"近期热门", "即将开始", "即将结束", "距离最近"};
    private int[] tabIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabSelectedIcons = {R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher};

    /**
     * 1-based tab number, also sent as the request type: tabs 1 to 4 match layout positions 0 to 3
     * and the hot, soon, ending and nearby lists. It starts at 1 to match setCurrentTab(0) in
     * setupViews.
     */
    private int currentTab = 1;
    /**
     * Next page to request for each tab, 1-based; when the page is 1 the reply replaces that tab's
     * list instead of extending it.
     */
    private int hotPage = 1, soonPage = 1, endingPage = 1, nearbyPage = 1;
    private int pageLength = 15;

    /**
     * True until the tab is first selected, which starts a refresh instead of showing the
     * still-empty list; the hot tab needs no flag because lazyLoad loads it.
     */
    private boolean soonNotLoaded = true, endingNotLoaded = true, nearbyNotLoaded = true;
    /**
     * volatile because LocationWaiter loops on it in its own thread, while onDestroyView clears it
     * on another.
     */
    private volatile boolean waitingForLocation = true;

    private List<ExhibitionEntity.DataBean> hotList = new ArrayList<>();
    private List<ExhibitionEntity.DataBean> soonList = new ArrayList<>();
    private List<ExhibitionEntity.DataBean> endingList = new ArrayList<>();
    private List<ExhibitionEntity.DataBean> nearbyList = new ArrayList<>();

    /**
     * -1 in either coordinate means not yet known; LocationWaiter copies MainActivity's values
     * here and requestData sends them as strings.
     */
    private double longitude = -1, latitude = -1;

    /**
     * Points the single adapter at the given tab's list and redraws every row; a null list, as
     * after onDestroyView, leaves the view unchanged.
     */
    private void showItems(List<ExhibitionEntity.DataBean> list) {
        if (list != null) {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        mTabLayout.setTabData(buildTabEntities());
        // Position 0 is the hot tab, matching the initial currentTab of 1 and the adapter being
        // given hotList below.
        mTabLayout.setCurrentTab(0);

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(getActivity()));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(getContext()));

        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 spare holders of view type 0 for reuse.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        // One DelegateAdapter holds the only child adapter, laid out as a single linear column.
        delegateAdapter = new DelegateAdapter(layoutManager);
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        adapter = new ExhibitionAdapter(getActivity(), helper);
        adapter.setItems(hotList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void setupListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down resets only the current tab to page 1; the old rows stay until the
                // reply clears them.
                if (currentTab == 1) {
                    hotPage = 1;
                } else if (currentTab == 2) {
                    soonPage = 1;
                } else if (currentTab == 3) {
                    endingPage = 1;
                } else if (currentTab == 4) {
                    nearbyPage = 1;
                }
                // The request is sent only after LocationWaiter finds coordinates, so each
                // pull-down waits for a location.
                waitingForLocation = true;
                refreshThread = new Thread(new LocationWaiter());
                refreshThread.start();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more advances the current tab's page, for example hotPage 2 to 3;
                // rollBackPage undoes this if the request fails.
                if (currentTab == 1) {
                    ++hotPage;
                } else if (currentTab == 2) {
                    ++soonPage;
                } else if (currentTab == 3) {
                    ++endingPage;
                } else if (currentTab == 4) {
                    ++nearbyPage;
                }
                waitingForLocation = true;
                refreshThread = new Thread(new LocationWaiter());
                refreshThread.start();
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Layout position 0 to 3 becomes tab 1 to 4.
                currentTab = position + 1;
                switch (currentTab) {
                    case 1:
                        showItems(hotList);
                        break;
                    case 2:
                        // On the first visit the flag is cleared and a refresh started, whose
                        // listener resets soonPage to 1 and loads it; the previous tab's rows stay
                        // shown until that reply arrives. Later visits show the cached list at
                        // once.
                        if (soonNotLoaded) {
                            mRefreshLayout.startRefresh();
                            soonNotLoaded = false;
                        } else {
                            showItems(soonList);
                        }
                        break;
                    case 3:
                        if (endingNotLoaded) {
                            mRefreshLayout.startRefresh();
                            endingNotLoaded = false;
                        } else {
                            showItems(endingList);
                        }
                        break;
                    case 4:
                        if (nearbyNotLoaded) {
                            mRefreshLayout.startRefresh();
                            nearbyNotLoaded = false;
                        } else {
                            showItems(nearbyList);
                        }
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Builds one TabEntity per index from the title, selected-icon and icon arrays.
     */
    private ArrayList<CustomTabEntity> buildTabEntities() {
        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        for (int i = 0; i < tabIcons.length; i++) {
            entities.add(new TabEntity(tabTitles[i], tabSelectedIcons[i], tabIcons[i]));
        }
        return entities;
    }

    /**
     * Returns a new fragment; args is not set on it.
     */
    public static Fragment newInstance(Bundle args) {
        return new ExhibitionFragment();
    }

    private void requestData() {
        // Any request still in flight is disposed first, so only this request's callback is
        // expected to run, for example after a tab switch in the middle of a load.
        RequestHelper.disposeRequest(requestDisposable);

        HttpParams params = new HttpParams();
        // Stays -1 only if currentTab were outside 1 to 4.
        int page = -1;
        if (currentTab == 1) {
            page = hotPage;
        } else if (currentTab == 2) {
            page = soonPage;
        } else if (currentTab == 3) {
            page = endingPage;
        } else if (currentTab == 4) {
            page = nearbyPage;
        }
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("type", String.valueOf(currentTab));
        // Captured so the reply is filed under the tab that asked, even if the user switches tabs
        // before it arrives.
        final int requestTab = currentTab;

        requestDisposable = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both the header and the footer are stopped, whichever one started this request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    // A null entity means the reply could not be parsed.
                    ExhibitionEntity entity = AppHelper.parseJson(result, ExhibitionEntity.class);
                    if (entity != null) {
                        // Only code 8 is treated as data; any other code rolls the page back and
                        // shows the server's message.
                        if (entity.getCode() == 8) {
                            // The data goes to the tab the request was made for, and is shown
                            // only if that tab is still current.
                            switch (requestTab) {
                                case 1:
                                    // Page 1 means a pull-down, so the old rows are dropped; on a
                                    // later page, for example 3, up to 15 new rows are appended
                                    // after the rows already held.
                                    if (hotPage == 1) {
                                        hotList.clear();
                                    }
                                    hotList.addAll(entity.getData());
                                    if (requestTab == currentTab) {
                                        showItems(hotList);
                                    }
                                    break;
                                case 2:
                                    if (soonPage == 1) {
                                        soonList.clear();
                                    }
                                    soonList.addAll(entity.getData());
                                    if (requestTab == currentTab) {
                                        showItems(soonList);
                                    }
                                    break;
                                case 3:
                                    if (endingPage == 1) {
                                        endingList.clear();
                                    }
                                    endingList.addAll(entity.getData());
                                    if (requestTab == currentTab) {
                                        showItems(endingList);
                                    }
                                    break;
                                case 4:
                                    if (nearbyPage == 1) {
                                        nearbyList.clear();
                                    }
                                    nearbyList.addAll(entity.getData());
                                    if (requestTab == currentTab) {
                                        showItems(nearbyList);
                                    }
                                    break;
                            }
                        } else {
                            rollBackPage(requestTab);
                            showToast(entity.getClientMessage());
                        }
                    } else {
                        // For an unparseable reply the page is rolled back and no message is
                        // shown.
                        rollBackPage(requestTab);
                    }
                } else {
                    // When the call fails, result holds the text shown in the toast.
                    rollBackPage(requestTab);
                    showToast(result);
                }
            }
        }).postRequest(params, "discover_artshow");
    }

    /**
     * Undoes a load-more's advance of that tab's page after a failed request, so the next
     * load-more asks for the same page again. Page 1 is left as it is.
     */
    private void rollBackPage(int tab) {
        if (tab == 1 && hotPage > 1) {
            --hotPage;
        } else if (tab == 2 && soonPage > 1) {
            --soonPage;
        } else if (tab == 3 && endingPage > 1) {
            --endingPage;
        } else if (tab == 4 && nearbyPage > 1) {
            --nearbyPage;
        }
    }

    //默认第一次加载需要刷新数据
    @Override
    protected void lazyLoad() {
        // Loads the hot tab's first page through the pull-down listener, which resets hotPage and
        // waits for a location.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void initView() {
        // Views must be bound before setupViews and setupListeners use them.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses this fragment's layout through the base-class field layoutId.
        layoutId = R.layout.fragment_exhibition;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The four tab lists are released with the view.
        hotList = null;
        soonList = null;
        endingList = null;
        nearbyList = null;

        RequestHelper.disposeRequest(requestDisposable);
        // Ends the loop in any running LocationWaiter, which otherwise keeps polling until a
        // location appears.
        waitingForLocation = false;
        if (refreshThread != null) {
            refreshThread = null;
        }
        // Drops a pending location-ready message so that requestData is not called after the view
        // is gone.
        locationHandler.removeMessages(1);
        // Unbinding nulls the three bound views.
        unbinder.unbind();
    }

    //等待定位信息，在刷新的时候必须保证有定位信息
    class LocationWaiter implements Runnable {
        @Override
        public void run() {
            // Returns at once if the fragment is detached; otherwise the host must be a
            // MainActivity, or the cast throws.
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            longitude = activity.longitude;
            latitude = activity.latitude;
            // If both coordinates are already known, the message is sent once and the flag
            // cleared, so the loop below is skipped.
            if (longitude != -1 && latitude != -1) {
                // A Message with what 1 is the only kind locationHandler acts on.
                Message msg = new Message();
                msg.what = 1;
                locationHandler.sendMessage(msg);
                waitingForLocation = false;
            }
            // Polls in a tight loop until both coordinates are set or onDestroyView clears the
            // flag; each pass overwrites the fragment's longitude and latitude.
            while (waitingForLocation) {
                longitude = activity.longitude;
                latitude = activity.latitude;
                if (longitude != -1 && latitude != -1) {
                    Message msg = new Message();
                    msg.what = 1;
                    locationHandler.sendMessage(msg);
                    waitingForLocation = false;
                }
            }
        }
    }

    /**
     * A no-argument Handler runs messages on the looper of the thread that created the fragment,
     * so requestData and its UI calls run there and not on the waiter thread.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The waiter has finished, so its reference is cleared before the request is sent.
                refreshThread = null;
                requestData();
            }
        }
    };
}
