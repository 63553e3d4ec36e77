/*
 * Shows the user's bills as a paged list with pull-to-refresh and load-more. Refresh sets page to
 * 1 and load-more increments it; both then call loadBills, which posts token, page and length to
 * "user_bill" and passes the data of a code-8 reply to showBills. showBills empties the shared
 * bills list on page 1 and appends on later pages, then hands the list to BillAdapter. When a
 * request fails, the page number is stepped back so the next load-more asks for the same page
 * again.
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.BillAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.BillEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity {


    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTtitle;
    @BindView(R.id.activity_bill_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_bill_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    /**
     * Holds every page loaded so far; the same list instance is given to the adapter in initViews
     * and showBills.
     */
    private List<BillEntity.DataBean> bills = new ArrayList<>();

    /**
     * One-based page index; pageSize is sent as the "length" parameter.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The in-flight request, disposed before each new one and in onDestroy so no result arrives
     * after the screen is gone.
     */
    private Disposable disposable;

    private Unbinder unbinder;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private BillAdapter billAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        unbinder = ButterKnife.bind(this);
        initViews();
        initRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so no bound view may be touched from here on.
        unbinder.unbind();
        RequestHelper.disposeRequest(disposable);
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }

    /**
     * 加载账单
     */
    private void loadBills() {
        final HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));

        // Disposing the previous request first keeps an older, slower reply from landing in the
        // list after a newer refresh or load-more.
        RequestHelper.disposeRequest(disposable);
        disposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both indicators are stopped whichever gesture started the request, since the
                // callback cannot tell them apart.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    BillEntity entity = AppHelper.parseJson(result, BillEntity.class);
                    if (entity != null) {
                        // Only code 8 counts as success; any other code is treated as a failure
                        // and its client message is shown.
                        if (entity.getCode() == 8) {
                            //加载账单列表
                            showBills(entity.getData());
                        } else {
                            // Undoes the increment from onLoadMore: a failed load of page 3 sets
                            // page back to 2, so the next load-more asks for page 3 again; page
                            // never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) {
                        page--;
                    }
                    showToast(result);
                }
            }
        }).postRequest(params, "user_bill");
    }

    /**
     * 展示账单列表
     */
    private void showBills(List<BillEntity.DataBean> list) {
        // A null list leaves the current items and page number as they are.
        if (list != null) {
            // Page 1 means a refresh, so old rows are dropped before the new ones are added.
            if (page == 1) {
                bills.clear();
            }
            bills.addAll(list);
            billAdapter.setItems(bills);
            billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化 UI
     */
    private void initViews() {
        mTvTtitle.setText("我的账单");
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.startRefresh();
        layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0 instead of the pool's default limit.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        //设置适配器
        delegateAdapter = new DelegateAdapter(layoutManager);
        billAdapter = new BillAdapter(this, new LinearLayoutHelper());
        billAdapter.setItems(bills);
        delegateAdapter.addAdapter(billAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 设置刷新
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before loading so showBills replaces the list instead of appending.
                page = 1;
                loadBills();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request; loadBills steps it back if the request fails.
                page++;
                loadBills();
            }
        });
    }
}
