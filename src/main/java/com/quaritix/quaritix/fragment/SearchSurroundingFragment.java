/*
 * Shows goods search results for mKeyword in a two-column staggered grid with pull-to-refresh and
 * load-more, plus drop-down popups for choosing a type or a sort order. A refresh, a load-more or
 * a popup pick each ends in loadGoods, which posts the keyword, page and sort value and passes a
 * successful page to appendGoods. inPage is shared by these steps and is stepped back when a load
 * fails. The host screen drives searches through setPendingRefresh, which clears the list and
 * marks a search as pending, and refreshIfPending, which starts the refresh. The filter bar's
 * click only asks SearchActivity to open its menu.
 */
package com.quaritix.quaritix.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.SearchActivity;
import com.quaritix.quaritix.adapter.DivideLineAdapter;
import com.quaritix.quaritix.adapter.SearchGoodsAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 搜索商品</p>
 *
 */
public class SearchSurroundingFragment extends BaseFragment {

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

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    private PopupWindow mSearchPopupWindow;
    private ListView mSearchPopListView;
    private SimpleAdapter typeAdapter;
    private SimpleAdapter sortAdapter;
    private String selectedTypeName;
    private String selectedSortValue;
    private SearchGoodsAdapter mGoodsAdapter;

    private Unbinder unbinder;

    // 0是类型,1是排序
    private int inPopupKind = 0;
    /**
     * Nothing in this class assigns it, so it is set from outside; each request sends its current
     * value as keyword.
     */
    public String mKeyword = "";
    /**
     * Last type picked in the type popup; the request built in loadGoods does not read it.
     */
    private String inSelectedType = "";
    /**
     * Sort value from sortList ("1" to "4") sent as sorttype; empty until the user picks a sort.
     */
    private String inSelectedSort = "";
    public String inFilterArea = "";
    public String inFilterCity = "";
    public String inFilterDistrict = "";
    public String inFilterPrice = "";
    public String inFilterTag = "";

    /**
     * 1-based page number: onRefresh resets it to 1, onLoadMore raises it, and a failed load steps
     * it back so the same page is asked for again.
     */
    private int inPage = 1;
    /**
     * Sent as length, the number of items asked for per page.
     */
    private int inPageSize = 15;
    /**
     * The goods adapter shows this empty list until appendGoods hands it mDatas.
     */
    private List<MarketMaxEntity.DataBean> mSearchResult = new ArrayList<>();
    private List<DelegateAdapter.Adapter> mSubAdapters = null;
    private List<MarketMaxEntity.DataBean> mDatas = new ArrayList<>();
    private Disposable mSubscription;

    /**
     * Set by setPendingRefresh and cleared when a load succeeds; refreshIfPending starts a refresh
     * only while it is true.
     */
    private boolean isNeedSearch = false;

    public static SearchSurroundingFragment newInstance(Bundle args) {
        SearchSurroundingFragment fragment = new SearchSurroundingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_search_goods;
    }

    @Override
    protected void initView() {
        // Bind first, because every init method below reads the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        mDatas = new ArrayList<>();
        initRecyclerView();
        initRefresh();
        initPopup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        typeList = null;
        sortList = null;
        // Dispose the in-flight request so its callback does not reach views that unbind is about
        // to clear.
        RequestHelper.disposeRequest(mSubscription);
        // setPendingRefresh checks mDatas for null because it is cleared here.
        this.mDatas = null;
        this.unbinder.unbind();
    }

    @OnClick({R.id.llType, R.id.llSort, R.id.llFliter})
    public void onViewClikced(View view) {
        switch (view.getId()) {
            case R.id.llSort:
                mIvSort.setImageResource(R.mipmap.arrow_up);
                // 弹出排序popWin
                mSearchPopListView.setAdapter(sortAdapter);
                // popwin出现的位置坐标
                int[] sortLocation = new int[2];
                mLlSort.getLocationOnScreen(sortLocation);

                // 7.0解决PopupWindow在指定view的底部弹出
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later the popup is placed by absolute screen coordinates: the
                    // anchor's x, and its y plus the d_41 dimension.
                    mSearchPopupWindow.showAtLocation(mLlSort, Gravity.NO_GRAVITY, sortLocation[0], (int) (sortLocation[1] + getResources().getDimension(R.dimen.d_41)));
                } else {
                    // Older versions anchor the popup directly below the bar with a d_1 vertical
                    // offset.
                    mSearchPopupWindow.showAsDropDown(mLlSort, 0, (int) getResources().getDimension(R.dimen.d_1));
                }
                // Set after showing, so the item click and dismiss listeners know which list and
                // which arrow apply.
                inPopupKind = 1;
                break;
            case R.id.llType:
                mIvType.setImageResource(R.mipmap.arrow_up);
                // 弹出类型popWin
                mSearchPopListView.setAdapter(typeAdapter);
                // popwin出现的位置坐标
                int[] typeLocation = new int[2];
                mLlType.getLocationOnScreen(typeLocation);

                // 7.0解决PopupWindow在指定view的底部弹出
                // 兼容7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSearchPopupWindow.showAtLocation(mLlType, Gravity.NO_GRAVITY, typeLocation[0], (int) (typeLocation[1] + getResources().getDimension(R.dimen.d_41)));
                } else {
                    mSearchPopupWindow.showAsDropDown(mLlType, 0, (int) getResources().getDimension(R.dimen.d_1));
                }

                inPopupKind = 0;
                break;
            case R.id.llFliter:
                // 弹出筛选
                ((SearchActivity) context).openMenu();
                break;
        }
    }

    private void initPopup() {
        // The lists must exist before the adapters below wrap them.
        initPopupData();
        View view = View.inflate(getActivity(), R.layout.popwin_supplier_list, null);
        // Full-screen popup over a translucent backdrop; being focusable and outside-touchable
        // lets a touch outside it or Back dismiss it.
        mSearchPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSearchPopupWindow.setOutsideTouchable(true);
        mSearchPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#55000000")));
        mSearchPopupWindow.setFocusable(true);
        mSearchPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // One ListView serves both popups; onViewClikced swaps typeAdapter or sortAdapter into it
        // before showing.
        mSearchPopListView = (ListView) view.findViewById(R.id.popwin_supplier_list_lv);

        // popwindow底部view,点击dismiss
        View searchPopBottomView = view.findViewById(R.id.popwin_supplier_list_bottom);
        searchPopBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchPopupWindow.dismiss();
            }
        });

        // Both adapters map each row's "name" entry onto the row's text view.
        typeAdapter = new SimpleAdapter(getActivity(),
                typeList,
                R.layout.item_listview_popwin,
                new String[]{"name"},
                new int[]{R.id.listview_popwind_tv});

        sortAdapter = new SimpleAdapter(getActivity(),
                sortList,
                R.layout.item_listview_popwin,
                new String[]{"name"},
                new int[]{R.id.listview_popwind_tv});

        // popwindow点击时候,查询对应
        mSearchPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss first; the dismiss listener then resets the arrow for the kind still
                // held in inPopupKind.
                mSearchPopupWindow.dismiss();
                if (inPopupKind == 0) {
                    // Type rows carry only a name, so the name is both the label and the stored
                    // selection.
                    selectedTypeName = typeList.get(position).get("name");
                    mTvType.setText(selectedTypeName);
                    inSelectedType = selectedTypeName;
                    mRefreshLayout.startRefresh();
                    loadGoods();
                } else if (inPopupKind == 1) {
                    // Sort rows show "name" but store "val": picking the third row shows its label
                    // and makes the next request send sorttype "3".
                    selectedSortValue = sortList.get(position).get("val");
                    mTvSort.setText(sortList.get(position).get("name"));
                    inSelectedSort = selectedSortValue;
                    mRefreshLayout.startRefresh();
                    loadGoods();
                }
            }
        });

        // popwindow消失，恢复对应箭头图标
        mSearchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the arrow of the popup that was last opened is turned back down.
                switch (inPopupKind) {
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

    private List<Map<String, String>> typeList;
    private List<Map<String, String>> sortList;

    private void initPopupData() {
        typeList = new ArrayList<>();
        String[] types = {"油画", "国画", "书法", "其他"};
        for (String type : types) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", type);
            typeList.add(map);
        }

        sortList = new ArrayList<>();
        String[] sorts = {"默认排序", "最新发布", "价格由低到高", "价格由高到低"};
        // Matched to sorts by index; each map gets both keys so the click listener can read the
        // label and the value.
        String[] sortVals = {"1", "2", "3", "4"};
        int size = sorts.length;
        for (int i = 0; i < size; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", sorts[i]);
            map.put("val", sortVals[i]);
            sortList.add(map);
        }
    }

    private void initRecyclerView() {
        // The filter and type bars start hidden, leaving sort as the one visible bar of the three.
        mLlFliter.setVisibility(View.GONE);
        mLlType.setVisibility(View.GONE);
        // 下拉刷新样式
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        // 开启刷新悬浮
        mRefreshLayout.setFloatRefresh(true);
        // 上拉加载样式
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        // 禁用刷新
        mRefreshLayout.setEnableRefresh(false);

        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // 对应不同position的类型设置对应的回收池的大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // The pool for view type 0 keeps up to 20 recycled holders.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);

        // The order of this list is the order on screen: header divider, goods grid, footer
        // divider.
        mSubAdapters = new LinkedList<>();
        // header divider
        DivideLineAdapter headerVLine = new DivideLineAdapter(context, new LinearLayoutHelper());
        mSubAdapters.add(headerVLine);

        // Two columns, with vertical and horizontal gaps and side margins taken from dimension
        // resources.
        StaggeredGridLayoutHelper gridLayoutHelper = new StaggeredGridLayoutHelper(2);
        gridLayoutHelper.setVGap((int) getResources().getDimension(R.dimen.d_8));
        gridLayoutHelper.setHGap((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_15));
        mGoodsAdapter = new SearchGoodsAdapter(getActivity(), gridLayoutHelper);
        mGoodsAdapter.setItems(mSearchResult);
        mSubAdapters.add(mGoodsAdapter);

        // footer divider
        DivideLineAdapter footerVLine = new DivideLineAdapter(context, new LinearLayoutHelper());
        mSubAdapters.add(footerVLine);

        delegateAdapter.setAdapters(mSubAdapters);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down always restarts at page 1, so appendGoods replaces the list instead of
                // extending it.
                inPage = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advance before loading, because loadGoods steps back on failure: from page 2,
                // load-more asks for page 3, and if that fails inPage returns to 2.
                inPage++;
                loadGoods();
            }
        });
    }

    private void loadGoods() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("keyword", mKeyword);
        params.put("page", String.valueOf(inPage));
        params.put("length", String.valueOf(inPageSize));
        // searchtype is fixed for this screen.
        params.put("searchtype", String.valueOf(4));
        params.put("sorttype", inSelectedSort);

        // Cancel any earlier request so only the latest response updates the list and the page.
        RequestHelper.disposeRequest(mSubscription);
        mSubscription = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String result, boolean success) {
                        // Stop both indicators whatever the outcome, since either a refresh or a
                        // load-more may have started this request.
                        mRefreshLayout.finishRefreshing();
                        mRefreshLayout.finishLoadmore();

                        if (success) {
                            MarketMaxEntity entity = AppHelper.parseJson(result,
                                    MarketMaxEntity.class);
                            // If parsing yields null, nothing changes and no message is shown.
                            if (entity != null) {
                                // Only code 8 counts as success; any other code rolls the page
                                // back and shows the server's message.
                                if (entity.getCode() == 8) {// 成功
                                    isNeedSearch = false;
                                    appendGoods(entity.getData());
                                } else {
                                    if (inPage > 1) inPage--;
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            // Page 1 is never stepped back, so a failed first load still asks for
                            // page 1 next time.
                            if (inPage > 1) inPage--;
                            showToast(result);
                        }
                    }
                })
                .postRequest(params, "discover_search_two");
    }

    private void appendGoods(List<MarketMaxEntity.DataBean> list) {
        // A null data list leaves the current results untouched.
        if (list != null) {
            // Page 1 replaces the list and later pages append: 15 results on page 1, then 15 on
            // page 2, leave 30 items.
            if (this.inPage == 1) {
                mDatas.removeAll(mDatas);
            }

            mDatas.addAll(list);

            // Points the adapter at mDatas, replacing the initial mSearchResult list.
            mGoodsAdapter.setItems(this.mDatas);
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setRefreshEnabled(boolean enabled) {
        // Pull-down refresh starts disabled in initRecyclerView; the host turns it on here.
        mRefreshLayout.setEnableRefresh(enabled);
    }

    public void setPendingRefresh(boolean need) {
        this.isNeedSearch = need;
        // 清空数据
        if (mDatas != null) {
            // Clears the shown results at once, so old matches are not visible while the new
            // search waits.
            mDatas.removeAll(mDatas);
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * startRefresh leads to onRefresh from initRefresh, which resets to page 1 and calls
     * loadGoods.
     */
    public void refreshIfPending() {
        if (this.isNeedSearch) {// 等待查询
            // 触发刷新
            mRefreshLayout.startRefresh();
        }
    }
}
