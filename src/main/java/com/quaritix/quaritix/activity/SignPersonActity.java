/*
 * Shows a paged list of signed artists in a pull-to-refresh RecyclerView. The list belongs to the
 * user given by the PERSON_ID extra or, when that extra is absent, to the logged-in user
 * identified by the token. A refresh resets pageNumber to 1 and a load-more increments it.
 * loadData posts the request for that page, and updateList replaces or extends the signers list
 * that the adapter shares. A failed load steps pageNumber back, so the next load-more asks for the
 * same page again.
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
import com.quaritix.quaritix.adapter.SignPersonAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.SignPersonEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 签约艺术家
 */
public class SignPersonActity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SignPersonAdapter adapter;
    private io.reactivex.disposables.Disposable requestDisposable;
    /**
     * This is the same list instance the adapter displays; updateList changes it in place.
     */
    private List<SignPersonEntity.DataBean> signers = new ArrayList<>();
    /**
     * -1 means there is no PERSON_ID extra, and loadData then sends the token instead.
     */
    private int personId = -1;
    private int pageNumber = 1;
    /**
     * Sent as "length"; a page with fewer rows than this ends load-more.
     */
    private int pageSize = 15;
    private Unbinder unbinder;
    
    private void initViews() {
        mTvTitle.setText("签约艺术家");
        if (getIntent().hasExtra("PERSON_ID")) {
            this.personId = getIntent().getIntExtra("PERSON_ID", -1);
        }
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityInstance);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        // DelegateAdapter lets the single linear sub-adapter be laid out by VirtualLayoutManager.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new SignPersonAdapter(activityInstance, new LinearLayoutHelper());
        adapter.setItems(signers);
        delegateAdapter.addAdapter(adapter);

        mRecyclerView.setAdapter(delegateAdapter);

        // Requests an initial refresh so the first page is loaded.
        mRefreshLayout.startRefresh();
    }

    private void updateList(List<SignPersonEntity.DataBean> datas) {
        // Page 1 replaces the list, and later pages are appended.
        if (pageNumber == 1) {
            signers.clear();
        }
        if (datas != null) {
            signers.addAll(datas);
            // Load-more stays on only after a full page: 15 rows keeps it on, while 7 rows turns
            // it off. A null data list leaves the setting as it was.
            mRefreshLayout.setEnableLoadmore(datas.size() >= pageSize);
        }
        adapter.setItems(signers);
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNumber++;
                loadData();
            }
        });
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        if (personId != -1) {
            params.put("person_id", String.valueOf(personId));
        } else {
            params.put("token", token);
        }
        params.put("page", String.valueOf(pageNumber));
        params.put("length", String.valueOf(pageSize));
        RequestHelper.disposeRequest(requestDisposable);
        requestDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                // Both indicators are stopped whatever the outcome, because either a refresh or a
                // load-more may have started this request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (success) {
                    // Every successful response first sends a report with the cached signed count
                    // set to 0, before the body is parsed.
                    new ActionReporter(ActionReporter.ReportType.APP_TYPE)
                            .setData(ListenerRegistry.getInstance().getCache().getCountInfo().setSigned(0)).report();
                    SignPersonEntity entity = AppHelper.parseJson(result, SignPersonEntity.class);
                    if (entity != null) {
                        // Only code 8 updates the list; any other code shows the server message
                        // and undoes the page step.
                        if (entity.getCode() == 8) {
                            updateList(entity.getData());
                        } else {
                            // For example, a failed load of page 3 sets pageNumber back to 2, so
                            // the next load-more requests page 3 again.
                            if (pageNumber > 1) pageNumber--;
                            showToast(entity.getClientMessage());
                        }
                    } else if (pageNumber > 1) {
                        pageNumber--;
                    }
                } else {
                    if (pageNumber > 1) pageNumber--;
                    showToast(result);
                    // A request failure also turns load-more off until a refresh returns a full
                    // page.
                    mRefreshLayout.setEnableLoadmore(false);
                }
            }
        }).postRequest(params, "user_self_signer");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_person);
        unbinder = ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(requestDisposable);
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            default:
        }
    }
}
