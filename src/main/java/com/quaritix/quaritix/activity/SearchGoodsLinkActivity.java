/*
 * Shows a searchable, paged list of goods and, when one is tapped, posts it to "store_made_rebate"
 * and on success leaves the page, handing the chosen goods in a bundle to
 * RxActivityTool.skipActivityAndFinish. onCreate binds the views, builds the loading dialog, then
 * initRecyclerView reads the caller's request code and attaches the adapter to the shared
 * goodsList, and setListeners wires item taps, the keyboard search action and pull-to-refresh or
 * load-more. All three search triggers run searchGoods, which reads and adjusts page and fills
 * goodsList in place. initRecyclerView must run before setListeners, because setListeners
 * registers on the adapter it creates.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.SearchGoodsLinkAdapter;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.GoodsLinkEntity;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 挂载商品搜索页面
 */
public class SearchGoodsLinkActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.etSearch)
    EditText mEtSearch;

    /**
     * Each request's disposable is kept so it can go to RequestHelper.disposeRequest before the
     * next request of the same kind and again in onDestroy.
     */
    private io.reactivex.disposables.Disposable searchCall, submitCall;

    private SearchGoodsLinkAdapter adapter;
    /**
     * The adapter is handed this same list object, so searchGoods clears and appends it in place
     * instead of replacing it.
     */
    private List<GoodsLinkEntity.DataBean> goodsList = new ArrayList<>();

    private LoadingDialog loadingDialog = null;
    /**
     * Stays -1 when the launching intent has no REQUEST_CODE extra, and then submitGoodsLink sends
     * type 1.
     */
    private int requestCode = -1;//启动本页面时传入的请求码

    /**
     * Nothing shown here reassigns it, so every search is posted with type 1.
     */
    private int searchType = 1;//搜索类型
    private String searchKeyword;//搜索关键词
    /**
     * Reset to 1 for a new search or refresh and raised before a load-more. It is lowered again
     * when a later page fails, so the next load-more asks for the same page. For example, if
     * loading page 3 fails, page drops back to 2, and the next load-more requests 3 again.
     */
    private int page = 1;//页码
    private int pageLength = 10;//一页请求的数据长度

    /**
     * Besides building the list, this reads the request code that submitGoodsLink later uses both
     * for the type parameter and for the result.
     */
    private void initRecyclerView() {

        requestCode = getIntent().getIntExtra("REQUEST_CODE", -1);

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(this));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(this));
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Lets up to 20 views of item type 0 be held for reuse.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new SearchGoodsLinkAdapter(this, new LinearLayoutHelper());
        adapter.setData(goodsList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);

    }

    /**
     * Builds the request from the tapped goods and the inherited token, shows the loading dialog,
     * and posts to "store_made_rebate". The callback always dismisses the dialog first. A
     * transport failure shows the raw response text, and a parsed reply with a code other than 8
     * shows its client message.
     */
    private void submitGoodsLink(final GoodsLinkEntity.DataBean goods) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goods_id", String.valueOf(goods.getGoods_id()));
        params.put("total_commission", goods.getCommission());
        params.put("client_commission", String.valueOf(0));
        // Type 2 only when the caller passed request code 9003. Every other value, including the
        // default -1, gives type 1.
        params.put("type", String.valueOf(requestCode == 9003 ? 2 : 1));
        // loadingDialog is created in onCreate before setListeners, so it exists by the time an
        // item tap can reach this line.
        loadingDialog.showDialog("提交中");

        RequestHelper.disposeRequest(submitCall);
        submitCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                loadingDialog.dismiss();
                if (!isSuccess) {
                    showToast(response);
                } else {
                    BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                    // Only code 8 counts as success here, the same test searchGoods uses.
                    if (baseEntity.getCode() == 8) {
                        showToast("添加成功");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ENTITY", goods);
                        RxActivityTool.skipActivityAndFinish(activityInstance, bundle, requestCode);
                    } else {
                        showToast(baseEntity.getClientMessage());
                    }
                }
            }
        }).postRequest(params, "store_made_rebate");
    }

    private void setListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes goodsList directly, so this relies on the adapter showing
                // that list in the same order.
                submitGoodsLink(goodsList.get(position));
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Any other action falls through to return
                // false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RxKeyboardTool.hideSoftInput(activityInstance);
                    String keyWord = mEtSearch.getText().toString().trim();
                    // A blank or all-space keyword (trimmed to empty) shows a toast, and returning
                    // true consumes the action without searching.
                    if (AppHelper.isEmptyAndToast(keyWord, "请输入搜索内容")) {
                        return true;
                    } else {

                        // The page is reset and the new keyword stored before searching, so
                        // refresh and load-more keep using this keyword until the next search.
                        page = 1;
                        searchKeyword = keyWord;
                        mRefreshLayout.startRefresh();
                        // searchGoods disposes any search still held in searchCall before posting,
                        // so overlapping triggers leave only the newest request held.
                        searchGoods();
                    }
                }
                return false;
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                searchGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                searchGoods();
            }
        });
    }

    /**
     * Posts keyword, type, page and length to "discover_search" using the current field values, so
     * callers set page and searchKeyword first.
     */
    private void searchGoods() {
        HttpParams params = new HttpParams();
        params.put("keyword", searchKeyword);
        params.put("type", searchType + "");
        params.put("page", page + "");
        params.put("length", pageLength + "");

        RequestHelper.disposeRequest(searchCall);
        searchCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                // Both the refresh header and the load-more footer are stopped whichever gesture
                // started the request, and this happens before any outcome is checked.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    GoodsLinkEntity linkEntity = AppHelper.parseJson(response, GoodsLinkEntity.class);
                    // If the response cannot be parsed into an entity, nothing changes and no
                    // message is shown.
                    if (linkEntity != null) {
                        if (linkEntity.getCode() == 8 && linkEntity.getData() != null) {
                            // Page 1 replaces the list, and later pages append to it. For example,
                            // with 10 per page, a first search shows 10 items and one load-more
                            // shows 20.
                            if (page == 1) {
                                goodsList.clear();
                            }
                            goodsList.addAll(linkEntity.getData());
                            adapter.setData(goodsList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Undoes the load-more increment so the failed page is retried. Page 1
                            // is never lowered, so page stays at least 1.
                            if (page > 1) page--;
                            showToast(linkEntity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(response);
                }
            }
        }).postRequest(params, "discover_search");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // initRecyclerView and setListeners, which use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_link);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initRecyclerView();
        setListeners();
    }

    @OnClick({R.id.back_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the three bound view fields and removes the back button's click listener
        // before the in-flight requests are disposed.
        unbinder.unbind();
        RequestHelper.disposeRequest(searchCall);
        RequestHelper.disposeRequest(submitCall);
    }

}
