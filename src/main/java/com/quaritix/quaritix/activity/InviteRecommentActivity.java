/*
 * Shows a paged list of recommenders inside a pull-to-refresh layout. onCreate binds the views,
 * and initViews wraps one InviteRecommentAdapter, backed by dataList, in a vlayout DelegateAdapter
 * and starts a refresh. setupRefreshLayout maps pull-down to reloading page 1 and pull-up to
 * fetching the next page. Both paths call requestData, which posts the token, page number and page
 * size. A successful parsed result goes to appendData, which replaces the list on page 1 and
 * extends it on later pages. The listener and the response handler share page, which is rolled
 * back when a later page fails.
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
import com.quaritix.quaritix.adapter.InviteRecommentAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.InviteRecommenderEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InviteRecommentActivity extends BaseActivity {


    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    /**
     * 1-based page number sent with each request; onRefresh resets it and onLoadMore increments it
     * before the request goes out.
     */
    private int page = 1;
    /**
     * Sent as the "length" parameter, so each page asks for up to 20 items.
     */
    private int pageSize = 20;
    private List<InviteRecommenderEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Holds only the most recent request, so it can be disposed before the next request and in
     * onDestroy.
     */
    private Disposable disposable;
    private InviteRecommentAdapter adapter;

    private void initViews() {
        mTvTitle.setText("担保的推荐师");

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        // Starts a refresh as soon as the screen opens. The first page request comes from the
        // onRefresh handler installed by setupRefreshLayout, since nothing else in onCreate calls
        // requestData.
        mRefreshLayout.startRefresh();


        //创建VirtualLayoutManager对象
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        //设置RecyclerView的LayoutManager
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        //设置RecyclerView的ViewPool
        mRecyclerView.setRecycledViewPool(viewPool);
        //设置ViewPool中type对应的缓存的ViewHolder的上限
        viewPool.setMaxRecycledViews(0, 20);


        // The DelegateAdapter must be built with the same VirtualLayoutManager set on the
        // RecyclerView; the LinearLayoutHelper lays out the single sub-adapter as a plain linear
        // list.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);


        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();


        adapter = new InviteRecommentAdapter(activityInstance, layoutHelper);

        // appendData later clears or extends dataList in place and calls notifyDataSetChanged,
        // instead of passing a new list, so this is the only setItems call.
        adapter.setItems(dataList);
        delegateAdapter.addAdapter(adapter);
        //设置自己写的Adapter给RecyclerView
        mRecyclerView.setAdapter(delegateAdapter);
    }


    private void appendData(List<InviteRecommenderEntity.DataBean> data) {

        // A null payload leaves the list unchanged, even on page 1.
        if (data == null) {
            return;
        }
        // Page 1 replaces the list. After a refresh returns 20 items the list holds 20; a
        // following page 2 with 20 more brings it to 40.
        if (page == 1) {
            dataList.clear();
        }
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
    }


    private void setupRefreshLayout() {


        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes appendData clear the old rows when the response arrives.
                page = 1;
                requestData();
            }


            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request is sent; requestData undoes this if that page
                // fails.
                page++;
                requestData();
            }
        });
    }


    private void requestData() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));

        // The previous disposable is handed to RequestHelper.disposeRequest before the field is
        // replaced, so the field never holds more than one request.
        RequestHelper.disposeRequest(disposable);
        disposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String data, boolean isSucceed) {
                // Both indicators are stopped on every response, whichever gesture started the
                // request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSucceed) {


                    InviteRecommenderEntity entity = AppHelper.parseJson(data, InviteRecommenderEntity.class);


                    if (entity != null) {
                        //成功
                        if (entity.getCode() == 8) {

                            appendData(entity.getData());
                        } else {
                            // Rolls back the load-more increment. A failed page 3 returns page to
                            // 2, so the next pull-up asks for page 3 again; page 1 is never
                            // lowered.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    // On a failed request, data holds the text shown in the toast, and page is
                    // rolled back the same way.
                    if (page > 1) page--;
                    showToast(data);
                }
            }
        }).postRequest(params, "user_recommend");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_recomment);
        unbinder = ButterKnife.bind(this);
        initViews();
        setupRefreshLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The outstanding request is released before unbinding the views that its callback uses.
        RequestHelper.disposeRequest(disposable);
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.toolbar_ivBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
