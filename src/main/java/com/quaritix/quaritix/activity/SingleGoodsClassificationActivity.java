/*
 * Shows the goods of one category in a paged, pull-to-refresh grid, with a sort popup and a side
 * drawer of filter option grids. onCreate reads the recommender flag and then runs initViews,
 * initAdapters, initMenu, initSortPopup and initListeners in that order: initAdapters needs the
 * delegateAdapter made in initViews, and initMenu needs isRecommendPerson already set. Refresh and
 * load-more set page and call loadGoods, which sends the current sort and filter fields and fills
 * goodsList, the list given to the goods adapter. Choosing a sort item or confirming the drawer
 * updates those fields and restarts the refresh, which reloads the first page.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.DivideLineAdapter;
import com.quaritix.quaritix.adapter.SearchGoodsAdapter;
import com.quaritix.quaritix.adapter.SearchMenuDrawerAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.others.DrawerEntity;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.entity.request.ShopClassifyEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SingleGoodsClassificationActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvSort)
    TextView mTvSort;
    @BindView(R.id.tvFliter)
    TextView mTvFliter;
    @BindView(R.id.ivSort)
    ImageView mIvSort;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.llSort)
    LinearLayout mLlSort;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.menu_layout)
    LinearLayout mLlMenu;
    @BindView(R.id.menu_recyclerview)
    RecyclerView mMenuRecyclerview;
    /**
     * Hidden in initViews when the category id from the intent is 4, so that category has no
     * filter button.
     */
    @BindView(R.id.llFliter)
    View filterView;

    private SearchGoodsAdapter goodsAdapter;
    private DelegateAdapter delegateAdapter;
    private Unbinder unbinder;
    /**
     * Pending goods request; loadGoods disposes it before starting a new one, and onDestroy
     * disposes it too.
     */
    private Disposable loadDisposable;

    private PopupWindow sortPopup;
    private SimpleAdapter sortAdapter;
    private List<Map<String, String>> sortItems;

    private ListView sortListView;

    /**
     * Read from the intent extra "CATE_ID" (default -1) and sent as cate_id.
     */
    private int cateId = -1;//分类Id
    private String cateValue = "";
    /**
     * Set from the sort popup as the clicked position + 1, so the first item gives 1.
     */
    private int sortType = 1;//1.默认排序 2.最新发布 3.价格由低到高 4.价格由高到低
    /**
     * Each filter value below holds the cate_id of the checked option in its group, where the "全部"
     * entry has id 0; screenVintage instead holds the year parsed from the option name.
     */
    private int screenPrice = 0;//价格
    private int specWidth = 0;//宽度
    private String screenMark = "";//用途
    private int screenVintage = 0;//年份
    private int specLength = 0;//长度
    private int recommendPrice = 0;//推荐官的筛选分成
    /**
     * Read from RxSPTool in onCreate and again in onStart; when true, the commission group is
     * added first in the drawer and the span lookup uses shifted title positions.
     */
    private boolean isRecommendPerson;//是否是推荐官

    /**
     * 1-based page sent with each request: reset to 1 on refresh, raised on load-more and stepped
     * back when a later page fails.
     */
    private int page = 1;
    private int pageLength = 15;

    /**
     * The list given to goodsAdapter.setItems; appendGoods and loadGoods change it in place and
     * then notify the adapter.
     */
    private List<MarketMaxEntity.DataBean> goodsList = new ArrayList<>();

    /**
     * Filled by addFilterGrid, one adapter per option group in the order they are added; initMenu
     * replaces it with a new list on each call.
     */
    private List<DelegateAdapter.Adapter> delegates;//RecyclerView的Menu的Adapter的集合

    /**
     * The checked flags of these entries are read by applyFilters; the price and usage builders
     * assign new lists, while the others are cleared and refilled in place.
     */
    private List<DrawerEntity> priceOptions = new ArrayList<>();
    private List<DrawerEntity> lengthOptions = new ArrayList<>();
    private List<DrawerEntity> widthOptions = new ArrayList<>();
    private List<DrawerEntity> usageOptions = new ArrayList<>();
    private List<DrawerEntity> yearOptions = new ArrayList<>();
    private List<DrawerEntity> commissionOptions = new ArrayList<>();

    /**
     * 构建DrawerEntity 的集合
     */
    private List<DrawerEntity> buildDrawerEntities(String[] titles, int[] ids, List<DrawerEntity> options) {
        for (int i = 0; i < titles.length; i++) {
            DrawerEntity DrawerEntity = new DrawerEntity();
            ShopClassifyEntity.DataBean cate = new ShopClassifyEntity.DataBean();
            cate.setCate_name(titles[i]);
            cate.setCate_id(ids[i]);
            DrawerEntity.setDataBean(cate);
            options.add(DrawerEntity);
        }
        options.get(1).setChecked(true);
        return options;
    }

    /**
     * Refresh resets page to 1 before loading; load-more raises it first, so page 2 becomes 3 and
     * that page is requested.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadGoods();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 兼容7.0及以上版本的PopupWindow下拉显示的方法
     */
    private void showPopupCompat(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Wraps one option group in a three-column grid adapter and appends it to delegates, so groups
     * stack in call order.
     */
    private void addFilterGrid(List<DrawerEntity> options) {

        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setHGap((int) this.getResources().getDimension(R.dimen.d_2_5));
        gridLayoutHelper.setVGap((int) this.getResources().getDimension(R.dimen.d_8));
        gridLayoutHelper.setMarginLeft((int) this.getResources().getDimension(R.dimen.d_2_5));
        gridLayoutHelper.setMarginRight((int) this.getResources().getDimension(R.dimen.d_2_5));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 各分组标题占满一整行
                if (isRecommendPerson) {
                    switch (position) {
                        case 0:
                        case 9:
                        case 15:
                        case 23:
                        case 31:
                        case 40:
                            return 3;
                        default:
                            return 1;
                    }
                } else {
                    switch (position) {
                        case 0:
                        case 6:
                        case 14:
                        case 22:
                        case 31:
                            return 3;
                        default:
                            return 1;
                    }
                }

            }
        });

        SearchMenuDrawerAdapter SearchMenuDrawerAdapter = new SearchMenuDrawerAdapter(SingleGoodsClassificationActivity.this, gridLayoutHelper);
        SearchMenuDrawerAdapter.setItems(options);
        delegates.add(SearchMenuDrawerAdapter);
    }

    /**
     * Builds a new layout manager, DelegateAdapter and delegates list on every call, so onStart
     * can rerun it to add the commission group.
     */
    private void initMenu() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mMenuRecyclerview.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Zero recycled views of view type 0 are kept, so such views are not reused from the pool.
        viewPool.setMaxRecycledViews(0, 0);
        mMenuRecyclerview.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        delegates = new LinkedList<>();

        // The commission grid must come first, matching the span positions in addFilterGrid.
        if (isRecommendPerson) {
            List<DrawerEntity> commission = buildCommissionOptions();
            addFilterGrid(commission);
        }
        List<DrawerEntity> priceOptions = buildPriceOptions();
        addFilterGrid(priceOptions);
        List<DrawerEntity> lengthOptions = buildLengthOptions();
        addFilterGrid(lengthOptions);
        List<DrawerEntity> widthOptions = buildWidthOptions();
        addFilterGrid(widthOptions);
        List<DrawerEntity> useOptions = buildUsageOptions();
        addFilterGrid(useOptions);
        List<DrawerEntity> yearOptions = buildYearOptions();
        addFilterGrid(yearOptions);

        delegateAdapter.setAdapters(delegates);
        mMenuRecyclerview.setAdapter(delegateAdapter);
    }

    /**
     * 刷新商品列表数据
     */
    private void appendGoods(List<MarketMaxEntity.DataBean> datas) {
        if (page == 1) {
            goodsList.clear();
        }
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        goodsList.addAll(datas);
        goodsAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        cateId = getIntent().getIntExtra("CATE_ID", -1);
        if (cateId == 4) {
            filterView.setVisibility(View.GONE);
        }
        cateValue = getIntent().getStringExtra("CATE_VALUE");
        mTvTitle.setText(cateValue);

        // Integer division happens first: a 1080-pixel screen gives 1080 / 5 * 4 = 864.
        mLlMenu.getLayoutParams().width = RxDeviceTool.getScreenWidth(activityInstance) / 5 * 4; //设置 菜单 的 宽度
        // Swiping cannot open the drawer; it opens only through openDrawer from the filter button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setFloatRefresh(true);
        // Starts the first load; page is still 1 at this point.
        mRefreshLayout.startRefresh();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        // Created here without adapters; initAdapters fills it and attaches it to the list.
        delegateAdapter = new DelegateAdapter(layoutManager);
    }

    /**
     * Stacks a divider, the goods grid and another divider; the goods adapter shows goodsList.
     */
    private void initAdapters() {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(new DivideLineAdapter(this, new LinearLayoutHelper()));
        StaggeredGridLayoutHelper spacingLayoutHelper = ViewHelper.createSpacingHelper(this);
        goodsAdapter = new SearchGoodsAdapter(this, spacingLayoutHelper);
        goodsAdapter.setItems(goodsList);
        adapters.add(goodsAdapter);
        adapters.add(new DivideLineAdapter(this, new LinearLayoutHelper()));
        delegateAdapter.setAdapters(adapters);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void openDrawer() {
        mDrawerLayout.openDrawer(mLlMenu);
    }

    private void closeDrawer() {
        mDrawerLayout.closeDrawer(mLlMenu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_goods_classfication);
        unbinder = ButterKnife.bind(this);
        // Must be read before initMenu, which decides from it whether to add the commission group.
        isRecommendPerson = RxSPTool.getBoolean(this, "IS_RECOMMEND_PERSON");
        initViews();
        initAdapters();
        initMenu();
        initSortPopup();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Disposes any pending load so its callback does not run after the views are unbound.
        RequestHelper.disposeRequest(loadDisposable);
        goodsList = null;
        goodsAdapter = null;
        priceOptions = null;
        usageOptions = null;
        yearOptions = null;
    }

    /**
     * Only a change from false to true is acted on: the flag is then set and initMenu rebuilds the
     * drawer with the commission group first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //如果RxSPTool中是否是IS_RECOMMEND_PERSON是false，而实际本地缓存为true时，重新绘制筛选条件选项
        if (!isRecommendPerson) {
            boolean cacheIsRecommendPerson = RxSPTool.getBoolean(SingleGoodsClassificationActivity.this, "IS_RECOMMEND_PERSON");
            if (cacheIsRecommendPerson) {
                isRecommendPerson = true;
                initMenu();
            }
        }
    }

    /**
     * 加载商品,且为异步加载
     */
    private void loadGoods() {
        HttpParams params = new HttpParams();
        params.put("cate_id", String.valueOf(cateId));
        params.put("sorttype", String.valueOf(sortType));
        params.put("screenprice", String.valueOf(screenPrice));
        params.put("spec_width", String.valueOf(specWidth));
        params.put("spec_length", String.valueOf(specLength));
        params.put("screenmark", screenMark);
        params.put("token", token);
        params.put("screenvintage", String.valueOf(screenVintage));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        params.put("recommd_price", String.valueOf(recommendPrice));
        // Disposes the previous request, so only the newest load's callback is kept.
        RequestHelper.disposeRequest(loadDisposable);
        loadDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {

                    MarketMaxEntity searchGoodsEntity = AppHelper.parseJson(result, MarketMaxEntity.class);
                    if (searchGoodsEntity != null) {
                        // Clears before checking the code, so a failed first page leaves an empty
                        // grid after the notify below.
                        if (page == 1) {
                            goodsList.clear();
                        }
                        if (searchGoodsEntity.getCode() == 8 && searchGoodsEntity.getData() != null) {
                            appendGoods(searchGoodsEntity.getData());
                        } else {
                            if (page > 1) page--;
                            showToast(searchGoodsEntity.getClientMessage());
                            finishRefresh();
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    if (page > 1) page--;
                    showToast(result);
                    finishRefresh();
                }
            }
        }).postRequest(params, "store_lister");
    }

    private void finishRefresh() {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    /**
     * 价格筛选选项 的 方法，构建筛选条件
     */
    private List<DrawerEntity> buildPriceOptions() {
        priceOptions = new ArrayList<>();
        String[] titles = {"价格", "全部", "1000以下", "1000-5000", "5000-20000", "20000以上"};
        int[] ids = {-1, 0, 1, 2, 3, 4};
        return buildDrawerEntities(titles, ids, priceOptions);
    }

    /**
     * 分成筛选选项，构建分成筛选条件
     */
    private List<DrawerEntity> buildCommissionOptions() {
        commissionOptions.clear();
        String[] titles = {"分成", "全部", "3000以上", "2500-3000", "2000-2500", "1500-2000", "1000-1500", "500-1000", "0-500"};
        int[] ids = {-1, 0, 7, 6, 5, 4, 3, 2, 1};
        return buildDrawerEntities(titles, ids, commissionOptions);
    }

    /**
     * 长度筛选选项，构建筛选条件
     */
    private List<DrawerEntity> buildLengthOptions() {
        lengthOptions.clear();
        String[] titles = {"尺寸(长:cm)", "全部", "30以下", "30-50", "50-70", "70-90", "90-120", "120以上"};
        int[] ids = {-1, 0, 1, 2, 3, 4, 5, 6};
        //筛选条件
        return buildDrawerEntities(titles, ids, lengthOptions);
    }

    /**
     * 宽度筛选选项, 构建宽度筛选条件
     */
    private List<DrawerEntity> buildWidthOptions() {
        widthOptions.clear();
        String[] titles = {"尺寸(宽:cm)", "全部", "30以下", "30-50", "50-70", "70-90", "90-120", "120以上"};
        int[] ids = {-1, 0, 1, 2, 3, 4, 5, 6};
        //筛选条件
        return buildDrawerEntities(titles, ids, widthOptions);
    }

    /**
     * 用途  筛选选项，构建筛选条件
     */
    private List<DrawerEntity> buildUsageOptions() {
        usageOptions = new ArrayList<>();
        String[] titles = {"用途", "全部", "装饰", "收藏", "名家", "风景", "人物", "意境", "写实"};
        int[] ids = {-1, 0, 1, 2, 3, 4, 5, 6, 7};
        return buildDrawerEntities(titles, ids, usageOptions);
    }

    /**
     * 年份  筛选选项，构建筛选条件
     */
    private List<DrawerEntity> buildYearOptions() {
        yearOptions.clear();

        DrawerEntity firstDrawer = new DrawerEntity();
        ShopClassifyEntity.DataBean data1 = new ShopClassifyEntity.DataBean();
        data1.setCate_name("年份");
        data1.setCate_id(-1);
        firstDrawer.setDataBean(data1);
        yearOptions.add(firstDrawer);

        DrawerEntity secDrawer = new DrawerEntity();
        secDrawer.setChecked(true);
        ShopClassifyEntity.DataBean data2 = new ShopClassifyEntity.DataBean();
        data2.setCate_name("全部");
        data2.setCate_id(0);
        secDrawer.setDataBean(data2);
        yearOptions.add(secDrawer);

        DrawerEntity thirdDrawer = new DrawerEntity();
        thirdDrawer.setChecked(false);
        ShopClassifyEntity.DataBean data3 = new ShopClassifyEntity.DataBean();
        data3.setCate_name("2018");
        data3.setCate_id(1);
        thirdDrawer.setDataBean(data3);
        yearOptions.add(thirdDrawer);

        return yearOptions;
    }

    /**
     * The list order fixes sortType: position 2, "价格由低到高", gives sortType 3. The popup fills its
     * parent behind a translucent background; tapping the bottom view dismisses it, and any
     * dismissal turns the arrow back down.
     */
    private void initSortPopup() {
        sortItems = new ArrayList<>();
        String[] names = new String[]{"默认排序", "最新发布", "价格由低到高", "价格由高到低"};

        for (String name : names) {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            sortItems.add(map);
        }

        View popView = View.inflate(this, R.layout.popwin_supplier_list, null);
        sortPopup = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#55000000")));
        sortPopup.setFocusable(true);
        sortPopup.setAnimationStyle(R.style.popwin_anim_style);

        sortListView = (ListView) popView.findViewById(R.id.popwin_supplier_list_lv);

        View popViewBottom = popView.findViewById(R.id.popwin_supplier_list_bottom);
        popViewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
            }
        });


        //  adapter
        sortAdapter = new SimpleAdapter(this, sortItems, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortPopup.dismiss();
                String name = sortItems.get(position).get("name");
                mTvSort.setText(name);
                // A new sortType only takes effect through the refresh started on the next line.
                sortType = position + 1;
                mRefreshLayout.startRefresh();
            }
        });

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvSort.setImageResource(R.mipmap.arrow_down);
            }
        });
    }

    /**
     * Each group takes the id of its first checked entry and keeps its old value if none is
     * checked. The commission list is empty unless the user is a recommender, so recommendPrice
     * then stays as it was. Restarting the refresh reloads the first page with the new values.
     */
    private void applyFilters() {
        for (DrawerEntity temp : priceOptions) {
            if (temp.isChecked()) {
                screenPrice = temp.getDataBean().getCate_id();
                break;
            }
        }
        for (DrawerEntity temp : widthOptions) {
            if (temp.isChecked()) {
                specWidth = temp.getDataBean().getCate_id();
                break;
            }
        }
        for (DrawerEntity temp : lengthOptions) {
            if (temp.isChecked()) {
                specLength = temp.getDataBean().getCate_id();
                break;
            }
        }
        // Collects the checked usage name plus a comma, and the substring below removes the comma:
        // "装饰" becomes "装饰," and then "装饰".
        screenMark = "";
        for (DrawerEntity temp : usageOptions) {
            if (temp.isChecked()) {
                if (temp.getDataBean().getCate_id() != -1) {
                    screenMark += temp.getDataBean().getCate_name() + ",";
                }
                break;
            }
        }
        screenMark = screenMark.substring(0, screenMark.length() - 1);
        for (DrawerEntity temp : yearOptions) {
            if (temp.isChecked()) {
                // "全部" sends 0; any other year sends its name as a number, so "2018" gives 2018.
                if (temp.getDataBean().getCate_id() == 0) {
                    screenVintage = temp.getDataBean().getCate_id();
                } else {
                    screenVintage = Integer.parseInt(temp.getDataBean().getCate_name());
                }
                break;
            }
        }
        for (DrawerEntity temp : commissionOptions) {
            if (temp.isChecked()) {
                recommendPrice = temp.getDataBean().getCate_id();
                break;
            }
        }
        // "全部" is sent as "0" instead of its name.
        if (screenMark.equals("全部")) {
            screenMark = "0";
        }
        mRefreshLayout.startRefresh();
    }

    /**
     * One handler for the toolbar back button, the sort and filter bars and the drawer's two
     * buttons, chosen by view id. Confirm closes the drawer before applyFilters reloads.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.llSort, R.id.llFliter, R.id.btnCancle, R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.llSort:
                // The arrow turns up here, and the popup's dismiss listener turns it back down.
                mIvSort.setImageResource(R.mipmap.arrow_up);
                sortListView.setAdapter(sortAdapter);
                int[] sortLoc = new int[2];
                mLlSort.getLocationOnScreen(sortLoc);
                showPopupCompat(sortPopup, mLlSort, 0, 0);
                break;
            case R.id.llFliter:
                openDrawer();
                break;
            case R.id.btnCancle:
                closeDrawer();
                break;
            case R.id.btnConfirm:
                closeDrawer();
                applyFilters();
                break;
        }
    }
}
