/*
 * Shows keyword search results for goods in a two-column staggered grid, paged by pull-to-refresh
 * and load-more, with drop-down popups for category and sort and a filter menu opened on the host
 * activity. initView binds the views, builds the list and the popups, and sets the refresh
 * listener. Each refresh, load-more or popup pick ends in requestGoodsList, which posts the
 * keyword, page and every filter field. A code-8 response is merged into mGoodsList, the list
 * handed to the goods adapter, and the grid is redrawn with notifyDataSetChanged. The keyword and
 * several filter fields are public and are read as they stand when the next request is built.
 */
package com.quaritix.quaritix.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.SearchActivity;
import com.quaritix.quaritix.adapter.DivideLineAdapter;
import com.quaritix.quaritix.adapter.SearchGoodsAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchGoodsFragment extends BaseFragment {

    /**
     * Holds the ButterKnife binding made in initView; onDestroyView calls unbind() on it, which
     * nulls every bound view field and removes the three click listeners.
     */
    private Unbinder unbinder;

    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.llType)
    LinearLayout mLlType;
    @BindView(R.id.llSort)
    LinearLayout mLlSort;
    @BindView(R.id.llFliter)
    LinearLayout mLlFliter;
    @BindView(R.id.tvType)
    TextView mTvType;
    @BindView(R.id.tvSort)
    TextView mTvSort;
    @BindView(R.id.tvFliter)
    TextView mTvFliter;
    @BindView(R.id.ivType)
    ImageView mIvType;
    @BindView(R.id.ivSort)
    ImageView mIvSort;

    /**
     * The pending search request. It is passed to RequestHelper.disposeRequest before each new
     * request and again in onDestroyView.
     */
    private Disposable mDisposable;

    private VirtualLayoutManager mLayoutManager;
    private DelegateAdapter mDelegateAdapter;

    /* PopupWindow 相关 */
    private int mPopupType = 0;
    /**
     * The category and sort drop-downs share one PopupWindow and one ListView. mPopupType (0 for
     * category, 1 for sort) records which was opened last, and both the item-click handler and the
     * dismiss handler branch on it.
     */
    private PopupWindow mPopupWindow;
    private ListView mPopupListView;
    /**
     * Both adapters show only the "name" key of each row, through the same item layout.
     */
    private SimpleAdapter mTypeAdapter;
    private SimpleAdapter mSortAdapter;
    private List<Map<String, String>> mTypeList;
    private List<Map<String, String>> mSortList;
    /**
     * Last picked category name and sort value, copied into mCateType and mSortType when picked.
     */
    private String mTypeName;
    private String mSortValue;
    /* PopupWindow 相关 */

    public String mKeyword = ""; // 关键字

    /* 筛选条件 */
    private String mCateType = "";   // 分类
    /**
     * Empty until a sort is picked; requestGoodsList sends "1" while it is empty.
     */
    private String mSortType = "";   // 排序
    /**
     * An empty value in any of these is sent as "0", except mScreenMark, which is left out of the
     * request when empty.
     */
    public String mScreenPrice = "0"; // 价格
    public String mSpecWidth = "0";  // 宽
    public String mScreenMark = "";   // 主题
    public String mScreenVintage = "0";   // 时间
    public String mSpecLength = "0"; // 高
    public String mRecommendPrice = "0";   // 推荐价格
    /* 筛选条件 */

    private int mPage = 1;                                             // 页数
    /**
     * Sent as "length". mPage starts at 1, is reset to 1 by onRefresh(...) and goes up by one in onLoadMore(...).
     */
    private int mPageLength = 15;                                      // 页长
    /**
     * Grid adapter for the goods; it sits between the top and bottom divider adapters.
     */
    private SearchGoodsAdapter mGoodsAdapter;                          // 商品适配器
    /**
     * Starts empty. Page 1 of a code-8 response replaces its contents, later pages append, and
     * resetGoods empties it.
     */
    private List<MarketMaxEntity.DataBean> mGoodsList = new ArrayList<>();            // 商品数据集合
    /**
     * Filled in initRecyclerView in display order: top divider, goods grid, bottom divider.
     */
    private List<DelegateAdapter.Adapter> mDelegateAdapters = null; // 子适配器

    /**
     * Set by resetGoods. While it is true, refreshIfNeeded calls startRefresh(). Only a response with code 8
     * clears it.
     */
    private boolean mRefreshing = false; // 搜索标记

    /**
     * Returns a fragment with default filters and page 1.
     */
    public static SearchGoodsFragment newInstance(Bundle bundle) {
        return new SearchGoodsFragment();
    }

    private void showPopup(PopupWindow popupWindow, View anchor, int xOffset, int yOffset) {
        // 7.0 及以上将高度设为锚点下方剩余的屏幕高度
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Worked example: on a screen 1920 px tall with the anchor's bottom edge at 400 px,
            // the popup height becomes 1520 px.
            final Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            popupWindow.setHeight(screenHeight - rect.bottom);
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        } else {
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    /**
     * Builds the rows for the two SimpleAdapters. A category row holds only "name", and that
     * display text is what gets sent as catetype. A sort row pairs a display "name" with a "val"
     * of "1" to "4", which is sent as sorttype. New lists are created on each call.
     */
    private void initFilterData() {
        mTypeList = new ArrayList<>();
        String[] name = new String[]{"油画", "国画", "书法", "其他"};
        for (String item : name) {
            Map<String, String> map = new HashMap<>();
            map.put("name", item);
            mTypeList.add(map);
        }

        mSortList = new ArrayList<>();
        String[] sortName = new String[]{"默认排序", "最新发布", "价格由低到高", "价格由高到低"};
        String[] sortType = new String[]{"1", "2", "3", "4"};

        for (int i = 0; i < sortName.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", sortName[i]);
            map.put("val", sortType[i]);
            mSortList.add(map);
        }
    }

    @Override
    protected void initView() {
        // Views must be bound before initRecyclerView and initPopupWindow use them.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setRefreshListener();
        initPopupWindow();
    }

    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        // Pull-to-refresh starts disabled; setRefreshEnabled switches it on or off.
        mRefreshLayout.setEnableRefresh(false);

        mLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in a pool used only by this RecyclerView.
        viewPool.setMaxRecycledViews(0, 20);

        mDelegateAdapter = new DelegateAdapter(mLayoutManager);
        mDelegateAdapters = new LinkedList<>();

        // 顶部配置
        LinearLayoutHelper topHelper = new LinearLayoutHelper();
        DivideLineAdapter topAdapter = new DivideLineAdapter(context, topHelper);
        mDelegateAdapters.add(topAdapter);

        // 中间配置
        StaggeredGridLayoutHelper gridHelper = new StaggeredGridLayoutHelper(2);
        // Grid gaps and side margins come from dimension resources, converted to int pixels.
        gridHelper.setVGap((int) getResources().getDimension(R.dimen.d_8));
        gridHelper.setHGap((int) getResources().getDimension(R.dimen.d_10));
        gridHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_15));
        gridHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_15));

        mGoodsAdapter = new SearchGoodsAdapter(getActivity(), gridHelper);
        // The grid adapter is given mGoodsList, which is still empty here.
        mGoodsAdapter.setItems(mGoodsList);
        mDelegateAdapters.add(mGoodsAdapter);

        // 底部配置
        LinearLayoutHelper bottomHelper = new LinearLayoutHelper();
        DivideLineAdapter footAdapter = new DivideLineAdapter(context, bottomHelper);
        mDelegateAdapters.add(footAdapter);

        mDelegateAdapter.setAdapters(mDelegateAdapters);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * Posts the search form to "discover_search_two" and handles the reply. Without a keyword
     * nothing is sent and both indicators are closed at once. Otherwise the form carries the fixed
     * search type 3 and every filter, with defaults for empty values.
     */
    private void requestGoodsList() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // Removes every single quote before the empty check, so a keyword of "''" counts as empty
        // and sends no request.
        String keyword = mKeyword.replaceAll("\\'", "");
        if (TextUtils.isEmpty(keyword)) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
            return;
        }
        params.put("keyword", keyword);
        params.put("page", String.valueOf(mPage));// 页数
        params.put("length", String.valueOf(mPageLength)); // 页长
        params.put("searchtype", String.valueOf(3)); // 搜索类型
        if (!TextUtils.isEmpty(mCateType)) {
            params.put("catetype", mCateType); // 分类类型
        }
        if (!TextUtils.isEmpty(mScreenMark)) {
            params.put("screenmark", mScreenMark);
        }
        params.put("sorttype", TextUtils.isEmpty(mSortType) ? "1" : mSortType); // 排序，默认1
        params.put("screenprice", TextUtils.isEmpty(mScreenPrice) ? "0" : mScreenPrice); //筛选价格
        params.put("spec_width", TextUtils.isEmpty(mSpecWidth) ? "0" : mSpecWidth); //作品宽度尺寸
        params.put("spec_length", TextUtils.isEmpty(mSpecLength) ? "0" : mSpecLength); //作品长度尺寸
        params.put("screenvintage", TextUtils.isEmpty(mScreenVintage) ? "0" : mScreenVintage); //作品时间
        params.put("recommd_price", TextUtils.isEmpty(mRecommendPrice) ? "0" : mRecommendPrice); //作品推荐价格

        // The previous request is disposed first, so only the newest request stays live.
        RequestHelper.disposeRequest(mDisposable);
        mDisposable = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String responseStr, boolean isSuccess) {
                        if (isSuccess) {
                            MarketMaxEntity entity = AppHelper.parseJson(responseStr, MarketMaxEntity.class);
                            if (entity != null) {
                                // Only code 8 changes the list: page 1 replaces the contents and
                                // later pages append. The refresh flag is cleared only here.
                                if (entity.getCode() == 8) {
                                    mRefreshing = false;
                                    mRefreshLayout.finishRefreshing();;
                                    mRefreshLayout.finishLoadmore();
                                    if (mPage == 1) mGoodsList.clear();
                                    mGoodsList.addAll(entity.getData());
                                    mGoodsAdapter.setItems(mGoodsList);
                                    mGoodsAdapter.notifyDataSetChanged();
                                } else {
                                    // A load-more page that gets no data is rolled back. For
                                    // example, if page 3 returns another code, mPage goes back to
                                    // 2 and the next onLoadMore asks for page 3 again. Page 1 is
                                    // never decremented.
                                    if (mPage > 1) mPage--;
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            if (mPage > 1) mPage--;
                            showToast(responseStr);
                        }
                        // finishRefreshing() and finishLoadmore() run on every outcome, including a failed request or a body
                        // that cannot be parsed.
                        mRefreshLayout.finishRefreshing();;
                        mRefreshLayout.finishLoadmore();
                    }
                })
                .postRequest(params, "discover_search_two");
    }

    /**
     * onRefresh resets mPage to 1 before requesting, and onLoadMore increments it first, so the
     * request always carries the page being fetched.
     */
    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mPage = 1;
                requestGoodsList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mPage++;
                requestGoodsList();
            }
        });
    }

    /**
     * Builds the shared popup. initFilterData has to run first, because the SimpleAdapters below
     * read mTypeList and mSortList. The popup fills its parent, takes focus, closes on an outside
     * touch and draws a translucent dark backdrop.
     */
    private void initPopupWindow() {
        initFilterData();

        View view = View.inflate(getActivity(), R.layout.popwin_supplier_list, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#55000000")));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupListView = view.findViewById(R.id.popwin_supplier_list_lv);
        View topView = view.findViewById(R.id.popwin_supplier_list_bottom);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mTypeAdapter = new SimpleAdapter(getActivity(), mTypeList, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        mSortAdapter = new SimpleAdapter(getActivity(), mSortList, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

        mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first runs onDismiss while mPopupType still matches, which resets
                // that arrow. The row text or value is then stored as the filter, and
                // startRefresh() is called. requestGoodsList is also called directly with whatever
                // mPage holds.
                mPopupWindow.dismiss();
                if (mPopupType == 0) {
                    mTypeName = mTypeList.get(position).get("name");
                    mTvType.setText(mTypeName);
                    mCateType = mTypeName;
                    mRefreshLayout.startRefresh();
                    requestGoodsList();
                } else if (mPopupType == 1) {
                    mSortValue = mSortList.get(position).get("val");
                    mTvSort.setText(mSortList.get(position).get("name"));
                    mSortType = mSortValue;
                    mRefreshLayout.startRefresh();
                    requestGoodsList();
                }
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the arrow of the popup opened last is turned back down.
                switch (mPopupType) {
                    case 0:
                        mIvType.setImageResource(R.mipmap.arrow_down);
                        break;
                    case 1:
                        mIvSort.setImageResource(R.mipmap.arrow_down);
                        break;
                }
            }
        });

    }

    /**
     * Turns pull-to-refresh on or off; it starts off in initRecyclerView.
     */
    public void setRefreshEnabled(boolean isFresh) {
        mRefreshLayout.setEnableRefresh(isFresh);
    }

    public String getKeyword() {
        return mKeyword;
    }

    /**
     * Empties the shared list in place and records whether refreshIfNeeded should call startRefresh() later.
     * The flag is stored even when the list is null.
     */
    public void resetGoods(boolean isRefresh) {
        mRefreshing = isRefresh;
        if (mGoodsList == null) return;
        mGoodsList.removeAll(mGoodsList);
        mGoodsAdapter.notifyDataSetChanged();
    }

    public void refreshIfNeeded() {
        if (mRefreshing) mRefreshLayout.startRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_search_goods;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the filter lists, disposes any pending search and clears the view bindings. If the
        // view is created again, initView rebuilds all of them.
        mTypeList = null;
        mSortList = null;
        RequestHelper.disposeRequest(mDisposable);
        unbinder.unbind();
    }

    @OnClick({R.id.llType, R.id.llSort, R.id.llFliter})
    public void onViewClikced(View view) {
        switch (view.getId()) {
            case R.id.llType:
                mIvType.setImageResource(R.mipmap.arrow_up);
                mPopupListView.setAdapter(mTypeAdapter);
                final int[] locationOfTitle = new int[2];
                mLlType.getLocationOnScreen(locationOfTitle);
                showPopup(mPopupWindow, mLlType, 0, 0);
                mPopupType = 0;
                break;
            case R.id.llSort:
                mIvSort.setImageResource(R.mipmap.arrow_up);
                mPopupListView.setAdapter(mSortAdapter);
                final int[] locationOfTitle2 = new int[2];
                mLlSort.getLocationOnScreen(locationOfTitle2);
                showPopup(mPopupWindow, mLlSort, 0, 0);
                mPopupType = 1;
                break;
            case R.id.llFliter:
                ((SearchActivity)getActivity()).openMenu();
                break;
        }
    }
}
