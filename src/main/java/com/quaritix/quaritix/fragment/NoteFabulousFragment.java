/*
 * Loads a paged list from "user_self_praise" into a vlayout RecyclerView inside a
 * TwinklingRefreshLayout: pull-to-refresh loads page 1 and pull-up loads the next page. The person
 * comes from the PERSON_ID argument; without it the saved token is sent instead. initView binds
 * the views, builds the layout manager and adapter, calls startRefresh, and then installs the
 * refresh listener. Responses go to updateList, which replaces the items on page 1 and appends
 * them otherwise. page is increased before each load-more request and decreased again if the
 * request fails.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.NoteFabulousAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.NoteFabulousEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list filled from "user_self_praise". Every caller of newInstance gets a new
 * instance.
 */
public class NoteFabulousFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    private Unbinder unbinder;
    private int page = 1;
    private int pageSize = 15;
    private Disposable disposable;
    private NoteFabulousAdapter adapter;
    private List<NoteFabulousEntity.DataBean> dataList = new ArrayList<>();

    /**
     * Returns a new instance with the bundle as its arguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        NoteFabulousFragment instance = new NoteFabulousFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * -1 means no person: the request then sends the saved token.
     */
    private int personId = -1;

    private void initRecyclerView() {
        Bundle bundle = getArguments();
        // getArguments must be non-null, so newInstance must be given a bundle.
        if (bundle.containsKey("PERSON_ID")) {
            personId = bundle.getInt("PERSON_ID");
        }
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        mRefreshLayout.startRefresh();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        adapter = new NoteFabulousAdapter(getActivity(), helper);
        // dataList is handed to the adapter here; updateList changes it and then notifies the
        // adapter.
        adapter.setItems(dataList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void updateList(List<NoteFabulousEntity.DataBean> list) {
        // A null data field leaves the list as it was.
        if (list != null) {
            if (page == 1) {
                // removeAll with the list itself empties it, the same as clear.
                dataList.removeAll(dataList);
            }
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadFabulousList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page goes up before the request; the failure branch undoes this, so a failing
                // page 3 drops back to 2.
                page++;
                loadFabulousList();
            }
        });
    }

    private void loadFabulousList() {
        HttpParams params = new HttpParams();
        // Only one of person_id and token is sent.
        if (personId != -1) {
            params.put("person_id", String.valueOf(personId));
        } else {
            params.put("token", RxSPTool.getString(context, "token"));
        }
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        params.put("type", "1");
        RequestHelper.disposeRequest(disposable);
        disposable = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                // Both indicators are finished on every response, whichever gesture started the
                // load.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    NoteFabulousEntity result = AppHelper.parseJson(json, NoteFabulousEntity.class);
                    if (result != null) {
                        // Only code 8 changes the list; other codes show the server message and
                        // keep page as it is.
                        if (result.getCode() == 8) {
                            updateList(result.getData());
                        } else {
                            showToast(result.getClientMessage());
                        }
                    }
                } else {
                    // page never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    showToast(json);
                }
            }
        }).postRequest(params, "user_self_praise");
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setRefreshListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.layout_recyclerview;
    }

    @Override
    public void onDestroyView() {
        // The request is disposed before teardown so its callback does not run against views that
        // unbind is about to clear.
        RequestHelper.disposeRequest(disposable);
        super.onDestroyView();
        unbinder.unbind();
    }
}
