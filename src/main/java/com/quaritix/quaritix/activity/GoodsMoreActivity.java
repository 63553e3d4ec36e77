/*
 * Shows a paged, two-column staggered grid of goods whose screen title and request key are chosen
 * by the integer "FLAG" extra. onCreate binds the views, reads the extra into mode, then initViews
 * builds the list and setListeners wires pull-to-refresh, load-more and scroll handling. Both
 * refresh paths set page and call requestData, which posts token, page and length under sortKey
 * and merges the parsed items into goodsList, the list the grid adapter shows. The refresh
 * indicators are closed from the request callback, and onDestroy disposes any pending request and
 * unbinds the views.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.SearchGoodsAdapter;
import com.quaritix.quaritix.adapter.DivideLineAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoodsMoreActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private Disposable disposable;

    private VirtualLayoutManager layoutManager;
    private SearchGoodsAdapter adapter;

    private List<MarketMaxEntity.DataBean> goodsList = new ArrayList<>();
    /**
     * Static, so it holds the value from the most recent onCreate of any instance; onCreate sets
     * it from the "FLAG" extra before initViews reads it.
     */
    private static int mode = -1;

    /**
     * page is 1-based and sent as "page"; pageSize is sent as "length", so every request carries a
     * length of 10.
     */
    private int page = 1, pageSize = 10;
    /**
     * Passed as the second argument of postRequest; only modes 1 and 2 give it a non-empty value.
     */
    private String sortKey = "";

    private void initViews() {
        // A mode outside 0 to 2 matches no case, leaving the layout's title and the empty key
        // unchanged.
        switch (mode) {
            case 0:
                mTvTitle.setText("限时活动");
                sortKey = "";
                break;
            case 1:
                mTvTitle.setText("最新发布");
                sortKey = "store_latest_release";
                break;
            case 2:
                mTvTitle.setText("点赞最多");
                sortKey = "store_max_praise";
                break;
        }

        mRecyclerView.setBackground(getResources().getDrawable(R.drawable.bg_theme));

        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.startRefresh();//下拉刷新

        layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 0 may keep up to 20 recycled views in this pool, matching the 20-view item
        // cache set below.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);


        // Adapters are added in order divider, goods grid, divider; DelegateAdapter lays out each
        // with its own helper, so the grid sits between two single-column divider rows.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        final List<DelegateAdapter.Adapter> mAdapters = new LinkedList<>();

        LinearLayoutHelper singleLayoutHelper = new LinearLayoutHelper();
        mAdapters.add(new DivideLineAdapter(this, singleLayoutHelper));

        StaggeredGridLayoutHelper gridLayoutHelper = new StaggeredGridLayoutHelper(2);
        gridLayoutHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setVGap((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setHGap((int) getResources().getDimension(R.dimen.d_15));
        adapter = new SearchGoodsAdapter(activityInstance, gridLayoutHelper);
        // The adapter is handed the same goodsList instance that requestData later clears and
        // fills.
        adapter.setItems(goodsList);
        mAdapters.add(adapter);

        singleLayoutHelper = new LinearLayoutHelper();
        mAdapters.add(new DivideLineAdapter(this, singleLayoutHelper));


        delegateAdapter.setAdapters(mAdapters);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void setListeners() {

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts at the first page, which makes requestData clear goodsList
                // before adding the response.
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more advances the page before it requests. A failed request steps it back;
                // one that returns no items keeps it.
                page++;
                requestData();
            }
        });

        // Glide image loads are paused while a fling settles and resumed once scrolling stops;
        // dragging falls to the default case and changes nothing. Any exception thrown here is
        // printed and not rethrown.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            Glide.with(activityInstance).resumeRequests();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            Glide.with(activityInstance).pauseRequests();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void requestData() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));

        // The previous request's disposable goes to RequestHelper.disposeRequest before the field
        // is overwritten, so the field only holds the newest request.
        RequestHelper.disposeRequest(disposable);
        disposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    MarketMaxEntity objectResultBean = AppHelper.parseJson(result, MarketMaxEntity.class);
                    // Only a result code of 8 is handled as success; any other code shows the
                    // response's client message.
                    if (objectResultBean.getCode() == 8) {
                        mRefreshLayout.finishRefreshing();
                        mRefreshLayout.finishLoadmore();
                        // Page 1 replaces the list and later pages append: with 10 items shown, a
                        // page 2 response of 10 items leaves 20 in the list.
                        if (page == 1) goodsList.clear();

                        goodsList.addAll(objectResultBean.getData());

                        adapter.setItems(goodsList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The page > 1 guard keeps a failed refresh at page 1; a failed load-more
                        // from page 3 returns to 2, so the next load-more asks for 3 again.
                        if (page > 1) page--;
                        showToast(objectResultBean.getClientMessage());
                    }
                } else {
                    if (page > 1) page--;
                    showToast(result);
                }

                // Both indicators are closed after every outcome, whichever gesture started the
                // request; on success they were already closed above.
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefreshing();

            }
        }).postRequest(params, sortKey);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_more);
        unbinder = ButterKnife.bind(this);

        // Read before initViews, because initViews picks the title and sort key from mode.
        mode = getIntent().getExtras().getInt("FLAG");

        initViews();
        setListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any request still running is disposed before the list reference is dropped and the bound
        // views are released.
        RequestHelper.disposeRequest(disposable);
        goodsList = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            default:
                break;
        }
    }
}
