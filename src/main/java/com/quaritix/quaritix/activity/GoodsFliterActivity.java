/*
 * Loads pages of goods for one category from store_cate_lister and shows them in a refreshable
 * grid. onCreate binds the views and sets up the refresh layout and adapter in initViews, then
 * starts a refresh. The refresh listener resets page to 1 and calls loadGoods, and load-more
 * increments page first. goodsList is shared with the adapter through setItems, so loadGoods edits
 * it in place and notifies. Only one request is alive at a time, and onDestroy disposes it before
 * releasing the binding.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.GoodsFliterAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.GoodsManageClassifyDetailEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选: the user's own goods of the category chosen in MainActivity's filter drawer (extras
 * CATE_ID and CATE_NAME; -1 and "" when none was checked), in a two-column grid.
 */
public class GoodsFliterActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refresh_view)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private GoodsFliterAdapter adapter;
    /**
     * The same list object the adapter shows; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing its contents.
     */
    private List<GoodsManageClassifyDetailEntity.DataBean> goodsList = new ArrayList<>();
    /**
     * The request in flight; it is disposed before each new one and in onDestroy, so an earlier
     * response is not delivered over newer data.
     */
    private Disposable request;
    /**
     * -1 means no category id came with the intent; it is still sent, as cate_id=-1.
     */
    private int cateId = -1;
    /**
     * 1-based page index; onRefresh sets it to 1, onLoadMore advances it before loading, and a
     * failed load steps it back.
     */
    private int page = 1;
    /**
     * Rows per request, sent as the length parameter.
     */
    private int pageSize = 15;

    private void initViews() {
        cateId = getIntent().getIntExtra("CATE_ID", -1);
        String cateName = getIntent().getStringExtra("CATE_NAME");
        mTvTitle.setText(TextUtils.isEmpty(cateName) ? "分类筛选" : cateName);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // View type 0 gets a pool of up to 20 recycled holders instead of the default 5, more than
        // one page of 15 rows.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new GoodsFliterAdapter(activityInstance, ViewHelper.createSpacingHelper(activityInstance));
        adapter.setItems(goodsList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
        // Both callbacks only set page and then call loadGoods, which reads page when it builds
        // the request.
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
    }

    /**
     * Posts token, cate_id, page and length to store_cate_lister and applies the answer to
     * goodsList. Example: after page 1, two load-mores send page=2 and then page=3; if the page=3
     * answer fails, page drops back to 2, so the next load-more asks for 3 again.
     */
    private void loadGoods() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("cate_id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        RequestHelper.disposeRequest(request);
        request = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both spinners are stopped on every answer, whichever of refresh or load-more
                // started the request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    GoodsManageClassifyDetailEntity entity = AppHelper.parseJson(result, GoodsManageClassifyDetailEntity.class);
                    // If parsing yields null, nothing else happens and page keeps its advanced
                    // value.
                    if (entity != null) {
                        // Only code 8 updates the list; any other code steps page back and shows
                        // the entity's client message.
                        if (entity.getCode() == 8) {
                            // Page 1 replaces the list, later pages append; null data changes nothing.
                            if (entity.getData() != null) {
                                if (page == 1) {
                                    goodsList.clear();
                                }
                                goodsList.addAll(entity.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Undoes the increment from onLoadMore so the same page is asked for
                            // again; page never goes below 1.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(result);
                }
            }
        }).postRequest(params, "store_cate_lister");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_only_title_list);
        unbinder = ButterKnife.bind(this);
        initViews();
        // Runs after initViews has installed the refresh listener; the first load of page 1 comes
        // through its onRefresh.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed before unbinding, so no response is handled after the view fields have been
        // cleared.
        RequestHelper.disposeRequest(request);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
