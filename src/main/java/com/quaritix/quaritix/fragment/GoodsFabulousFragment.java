/*
 * Shows a paged list of liked goods, either for the current user or for another person, in a
 * pull-to-refresh layout around a RecyclerView. initView binds the views, builds the list, loads
 * the first page and then installs the refresh listener. Pull-down resets page to 1 and load-more
 * advances it, and both lead into requestData. The request callback ends the refresh animations,
 * then replaces or extends goodsList, which the adapter shares, or steps page back on failure.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.GoodsFabulousAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.GoodsFabulousEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class GoodsFabulousFragment extends BaseFragment {
    /**
     * 1-based page number sent with each request; it is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * The adapter shares this list: page 1 results replace its contents, and later pages are
     * appended.
     */
    private List<GoodsFabulousEntity.DataBean> goodsList = new ArrayList<>();
    private GoodsFabulousAdapter adapter;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private io.reactivex.disposables.Disposable request;
    private Unbinder unbinder;
    //  -1表示未传递人物ID，为自己数据
    private int personId = -1;

    //  获取实例
    public static Fragment newInstance(Bundle bundle) {
        // Each call creates a fragment with its own bundle as arguments.
        GoodsFabulousFragment instance = new GoodsFabulousFragment();
        instance.setArguments(bundle);
        return instance;
    }

    //  初始化视图
    private void initViews() {
        // PERSON_ID is optional; without it personId stays -1 and requestData sends the token
        // instead of a person id.
        if (getArguments().containsKey("PERSON_ID"))
            personId = getArguments().getInt("PERSON_ID");
//        设置刷新头尾部视图
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.startRefresh();
//        创建布局管理器
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
//        设置回收池并限制缓存数量
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 0 may keep up to 20 recycled views in this pool.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new GoodsFabulousAdapter(context, new LinearLayoutHelper());
        adapter.setItems(goodsList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    //加载需要的数据
    private void requestData() {
        HttpParams params = new HttpParams();
        // Either person_id or token identifies whose list is fetched, never both.
        if (personId != -1) {
            params.put("person_id", String.valueOf(personId));
        } else {
            params.put("token", token);
        }
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        params.put("type", "2");
        // The previous request is passed to RequestHelper.disposeRequest before the field is
        // replaced, so only the newest page request is tracked.
        RequestHelper.disposeRequest(request);
        request = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both animations are finished however the request ends, since it may have been
                // started by a pull-down or by a load-more.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    GoodsFabulousEntity entity = AppHelper.parseJson(result, GoodsFabulousEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            // A first page replaces the list so that a pull-down does not
                            // duplicate rows.
                            if (page == 1)
                                goodsList.clear();
                            goodsList.addAll(entity.getData());
                            adapter.setItems(goodsList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Undoes the increment from onLoadMore so the next load-more asks for
                            // the same page again; a failed page 3 leaves page at 2, and page 1 is
                            // never lowered.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(result);
                }
            }
        }).postRequest(params, "user_self_praise");
    }

    //设置刷新控件刷新状态监听
    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page += 1;
                requestData();
            }
        });
    }

    @Override
    protected void initView() {
        // Views must be bound before initViews, which uses mRefreshLayout and mRecyclerView.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        requestData();
        setRefreshListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is set in onCreate, which Android calls before the fragment's view is
        // created.
        layoutId = R.layout.layout_recyclerview;
    }

    @Override
    public void onDestroyView() {
        // The pending request is disposed before the views are unbound, since its callback uses
        // mRefreshLayout.
        RequestHelper.disposeRequest(request);
        super.onDestroyView();
        unbinder.unbind();
    }
}
