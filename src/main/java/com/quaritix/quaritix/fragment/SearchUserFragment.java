/*
 * Shows a paged list of users matching a keyword. Pull-to-refresh resets to page 1 and load-more
 * advances the page; both then call searchUsers, which posts the keyword, page and page size and
 * passes the parsed rows to appendUsers. appendUsers replaces the shared users list on page 1 and
 * appends to it on later pages, and that same list object is what the adapter draws. A failed or
 * rejected request steps the page back, so the next load-more asks for the same page again.
 * searchUsers does nothing while keyword is empty, and refresh() only starts a reload while
 * loadMore is true.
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.SearchUsersAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.SearchUserEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    private Unbinder unbinder;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private SearchUsersAdapter adapter;
    private Disposable disposable;
    public String keyword = "";
    private int page = 1;
    /**
     * Sent as the "length" parameter of each request.
     */
    private int pageSize = 15;
    /**
     * Gates refresh(): setLoadMore stores it, and a code-8 response clears it, so refresh() does
     * nothing until setLoadMore(true) is called again.
     */
    private boolean loadMore = false;
    /**
     * The same list instance is handed to the adapter, so changing it and then notifying the
     * adapter is enough to redraw.
     */
    private List<SearchUserEntity.DataBean> users = new ArrayList<>();

    public static SearchUserFragment newInstance(Bundle b) {
        return new SearchUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which the fragment lifecycle runs before onCreateView.
        layoutId = R.layout.fragment_search_user;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending search before unbind() nulls the views, because its callback calls
        // mRefreshLayout.
        RequestHelper.disposeRequest(disposable);
        unbinder.unbind();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Whatever flag is passed, the shown list is emptied. This uses adapter, which only exists
     * once setupViews has run.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (users!=null) {
            // Removing the list from itself removes every element, leaving it empty.
            users.removeAll(users);
            adapter.notifyDataSetChanged();
        }
    }

    private void appendUsers(List<SearchUserEntity.DataBean> dataList) {
        if (dataList != null) {
            // Page 1 replaces the rows; later pages append to them.
            if (page == 1) users.clear();
            users.addAll(dataList);
            adapter.setItems(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        setupRefresh();
    }



    private void setupViews() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activity));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activity));
        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new SearchUsersAdapter(getActivity(), new LinearLayoutHelper());
        adapter.setItems(users);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void setupRefresh() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always starts again from the first page.
                page = 1;
                searchUsers();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; the callback rolls it back if the load
                // fails.
                page++;
                searchUsers();
            }
        });
    }

    private void searchUsers() {
        // A null or empty keyword sends no request.
        if (TextUtils.isEmpty(keyword)) return;

        HttpParams params = new HttpParams();
        // The token is read from shared preferences under the key "token".
        params.put("token", RxSPTool.getString(activity, "token"));
        params.put("page", String.valueOf(page));
        params.put("keyword", keyword);
        params.put("length", String.valueOf(pageSize));
        params.put("type", String.valueOf(2));

        // Cancels the previous search so that only the latest response updates the list.
        RequestHelper.disposeRequest(disposable);
        disposable = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isPost) {
                // Both animations are stopped whichever gesture started the request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isPost) {
                    SearchUserEntity result = AppHelper.parseJson(response, SearchUserEntity.class);
                    if (result != null) {
                        if (result.getCode() == 8) {
                            loadMore = false;
                            appendUsers(result.getData());
                        } else {
                            // For example, a load-more that moved the page from 2 to 3 and then
                            // failed puts it back to 2, so the next load-more asks for page 3
                            // again.
                            if (page > 1) page--;
                            showToast(result.getClientMessage());
                        }
                    }
                } else {
                    // When isPost is false, the response text itself is shown as the message.
                    if (page > 1) page--;
                    showToast(response);
                }
            }
        }).postRequest(params, "discover_search_one");
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void refresh() {
        if (loadMore) {
            mRefreshLayout.startRefresh();
        }
    }
}
