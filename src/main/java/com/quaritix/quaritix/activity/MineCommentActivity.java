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
import com.quaritix.quaritix.adapter.MineCommentAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MineCommentEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's comments with refresh and load-more. Every successful response also
 * reports the comment count as 0.
 */
public class MineCommentActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    private VirtualLayoutManager layoutManager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private MineCommentAdapter adapter;
    private io.reactivex.disposables.Disposable request;
    private List<MineCommentEntity.DataBean> comments = new ArrayList<>();
    /**
     * page is 1-based and is sent with pageSize as "length". Page 1 replaces the list, and later
     * pages append.
     */
    private int page = 1,pageSize=15;

    private void initViews() {
        mTvTitle.setText("评论");
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.startRefresh();
        layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        adapter = new MineCommentAdapter(this, helper);
        adapter.setData(comments);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 显示评论
     */
    private void showComments(List<MineCommentEntity.DataBean> list) {
        // A null list leaves the current content as it is. Clearing on page 1 makes a refresh
        // replace rather than append.
        if (list != null) {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(list);
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarts at page 1 so showComments clears the old items.
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advances one page before the request, so the response is appended.
                page++;
                loadComments();
            }
        });
    }

    private void loadComments() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page",String.valueOf(page));
        params.put("length",String.valueOf(pageSize));
        // Any earlier request is disposed first, so its response cannot arrive after this one.
        RequestHelper.disposeRequest(request);
        request = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isOK) {
                // Runs before the isOK check, so f and g are called on every response.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isOK) {
                    // reset the unread comment count
                    new ActionReporter(ActionReporter.ReportType.APP_TYPE)
                            .setData(ListenerRegistry.getInstance().getCache().getCountInfo().setCommentCount(0))
                            .report();
                    MineCommentEntity entity = AppHelper.parseJson(response, MineCommentEntity.class);
                    if (entity != null) {
                        // Code 8 counts as success. Any other code shows the server's client
                        // message.
                        if (entity.getCode() == 8) {
                            showComments(entity.getData());
                        } else {
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(response);
                }
            }
        }).postRequest(params, "user_content");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        unbinder = ButterKnife.bind(this);
        initViews();
        initRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request is disposed before the list is cleared and nulled, so no late
        // callback reaches it.
        RequestHelper.disposeRequest(request);
        comments.clear();
        comments = null;
        adapter = null;
        if (unbinder != null)
            unbinder.unbind();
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
