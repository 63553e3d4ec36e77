/*
 * Shows topic search results for mKeyword in a single-column list with pull-to-refresh and
 * load-more, and opens a topic's detail screen when a row is tapped. Refresh resets inPage to 1
 * and load-more raises it; both call loadTopics, which posts the keyword and page and then either
 * replaces or extends mDatas. A failed response, or one without data, steps the page back so the
 * same page is asked for next time. The host marks a search as pending with setPendingRefresh,
 * which clears the list, and starts it with refreshIfPending.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.adapter.SearchTopicAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.entity.request.SearchTopicEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private Disposable mSubscription;

    private SearchTopicAdapter mTopicAdapter;

    public String mKeyword = "";
    private int inPage = 1;
    private int inPageSize = 15;
    private boolean isNeedSearch = false;
    /**
     * Shared by the adapter and the item click listener, so a row position indexes straight into
     * it.
     */
    private List<SearchTopicEntity.DataBean> mDatas = new ArrayList<>();

    public static SearchTopicFragment newInstance(Bundle args) {
        SearchTopicFragment fragment = new SearchTopicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_search_user;
    }

    @Override
    protected void initView() {
        // Bind first, because initRecyclerView and initListeners read the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        // 下拉刷新样式
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        // 开启刷新悬浮
        mRefreshLayout.setFloatRefresh(true);
        // 上拉加载样式
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));

        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // 对应不同position的类型设置对应的回收池的大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);

        // The adapter is given mDatas itself, so clearing or filling that list changes what is
        // shown once notifyDataSetChanged runs.
        mTopicAdapter = new SearchTopicAdapter(context, new LinearLayoutHelper());
        mTopicAdapter.setItems(mDatas);
        delegateAdapter.addAdapter(mTopicAdapter);

        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down always restarts at page 1, so the result replaces the list.
                inPage = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advance before loading; loadTopics steps back if this page fails.
                inPage++;
                loadTopics();
            }
        });

        mTopicAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mDatas, the list the adapter displays, so the tapped row gives
                // its topic id, passed on as TOPIC_ID.
                SearchTopicEntity.DataBean data = SearchTopicFragment.this.mDatas.get(position);
                Bundle args = new Bundle();
                args.putInt("TOPIC_ID", data.getTopic_id());
                // 跳转详情
                RxActivityTool.skipActivity(context, TopicDetailActivity.class, args);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dispose the request so its callback cannot touch cleared views; unbind only if initView
        // ran.
        RequestHelper.disposeRequest(mSubscription);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void loadTopics() {
        // With an empty keyword no request is sent.
        if (!TextUtils.isEmpty(mKeyword)) {
            HttpParams params = new HttpParams();
            params.put("keyword", mKeyword);
            params.put("page", inPage + "");
            params.put("length", inPageSize + "");

            // Cancel any earlier request so only the latest response updates the list and the
            // page.
            RequestHelper.disposeRequest(mSubscription);
            mSubscription = createHelper()
                    .setResultCallback(new HttpCallback() {
                        @Override
                        public void onResult(String result, boolean success) {
                            // Stop both indicators, since either a refresh or a load-more may have
                            // started this request.
                            mRefreshLayout.finishRefreshing();
                            mRefreshLayout.finishLoadmore();

                            if (success) {
                                SearchTopicEntity entity;
                                // Malformed JSON is treated like a null result: nothing changes
                                // and no message is shown.
                                try {
                                    entity = new Gson().fromJson(result, SearchTopicEntity.class);
                                } catch (JsonSyntaxException e) {
                                    entity = null;
                                }
                                if (entity == null) {
                                    return;
                                }
                                if (entity.getData() != null) {
                                    // Page 1 replaces the list and later pages append; any success
                                    // also clears the pending flag.
                                    if (inPage == 1) {
                                        mDatas.clear();
                                    }
                                    isNeedSearch = false;
                                    mDatas.addAll(entity.getData());
                                    mTopicAdapter.setItems(mDatas);
                                    mTopicAdapter.notifyDataSetChanged();
                                } else {
                                    // A response without data steps a load-more back: page 3
                                    // failing returns inPage to 2, while page 1 stays at 1.
                                    if (inPage > 1) inPage--;
                                    showToast(entity.getClientMessage());
                                }
                            } else {
                                if (inPage > 1) inPage--;
                                showToast(result);
                            }
                        }
                    })
                    .postRequest(params, "user_search_topic");
        }
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnableRefresh(enabled);
    }

    public void setPendingRefresh(boolean need) {
        this.isNeedSearch = need;
        // 清空数据
        if (mDatas != null) {
            // Clears the shown results at once, so old matches are not visible while the new
            // search waits.
            mDatas.clear();
            mTopicAdapter.notifyDataSetChanged();
        }
    }

    public void refreshIfPending() {
        // startRefresh leads to onRefresh from initListeners, which resets to page 1 and calls
        // loadTopics.
        if (this.isNeedSearch) {// 等待查询
            // 触发刷新
            mRefreshLayout.startRefresh();
        }
    }
}
