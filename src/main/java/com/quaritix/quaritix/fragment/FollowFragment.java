/*
 * Shows followed notes as one paged list that grows with each load-more. A pull-down resets page
 * to 1 and replaces noteList; a load-more advances page and appends, stepping page back if the
 * server refuses or the call fails. The first refresh starts from onResume once a token is
 * present, not from lazyLoad. updateItemState patches the follow, praise and praise-count fields
 * of matching rows in place.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.RecommendListAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.NoteDisplayEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends LazyLoadFragment {
    @BindView(R.id.fragment_follow_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_follow_recyclerview)
    RecyclerView mRecyclerView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private RecommendListAdapter adapter;

    private Unbinder unbinder;
    private Disposable requestDisposable;

    /**
     * The one list the adapter is bound to; replies add to it and updateItemState edits its
     * entries in place.
     */
    private List<NoteDisplayEntity.DataBean> noteList = new ArrayList<>();
    /**
     * 1-based page to request next, with pageLength rows per page.
     */
    private int page = 1;
    private int pageLength = 10;
    /**
     * Lets onResume start the first refresh only once.
     */
    private boolean needsRefresh = true;

    /**
     * Appends a page and rebinds the adapter to the whole list; a null page changes nothing.
     */
    private void appendItems(List<NoteDisplayEntity.DataBean> list) {
        if (list != null) {
            noteList.addAll(list);
            adapter.setItems(noteList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * refresh is true for a pull-down and false for a load-more; the caller sets page before
     * calling.
     */
    private void requestNotes(final boolean refresh) {
        // Any request still in flight is disposed first, so only this request's callback is
        // expected to run.
        RequestHelper.disposeRequest(requestDisposable);

        HttpParams params = new HttpParams();
        // The token is read from shared preferences under the key token on every request.
        params.put("token", RxSPTool.getString(getActivity(), "token"));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        requestDisposable = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Only the call matching the request kind is made: finishRefreshing() after a pull-down, finishLoadmore()
                // after a load-more.
                if (refresh) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                if (isSuccess) {
                    NoteDisplayEntity entity = AppHelper.parseJson(result, NoteDisplayEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            if (refresh) {
                                // Removing the list from itself empties it before the page-1 rows
                                // are appended.
                                noteList.removeAll(noteList);
                            }
                            appendItems(entity.getData());
                        } else {
                            // A refused load-more steps page back, for example 3 to 2, so the next
                            // load-more asks for page 3 again; a pull-down keeps page 1.
                            if (!refresh) {
                                --page;
                            }
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (!refresh) {
                        --page;
                    }
                    showToast(result);
                }
            }
        }).postRequest(params, "discover_self_attention");
    }

    private void setupViews() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(getActivity()));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(getActivity()));
        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        adapter = new RecommendListAdapter(getActivity(), helper);
        adapter.setScreenWidth(RxDeviceTool.getScreenWidth(getActivity()));
        adapter.setLoadMoreEnabled(true);
        adapter.setItems(noteList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void setupListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                requestNotes(true);
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                ++page;
                requestNotes(false);
            }
        });
    }

    public static Fragment newInstance(Bundle args) {
        FollowFragment imageListFragment = new FollowFragment();
        return imageListFragment;
    }

    /**
     * Empty: the first load happens in onResume once a token exists.
     */
    @Override
    protected void lazyLoad() {

    }

    // idType 1 matches by note id (first match only), otherwise by user id; a value of -1 leaves that field unchanged
    public void updateItemState(final int idType, final int id, final int state, final int isAttention, final int praiseCount) {
        // Runs on the UI thread, where responses also change the list. Each match is changed in
        // place, and only its row is refreshed.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < noteList.size(); ++i) {
                    NoteDisplayEntity.DataBean bean = noteList.get(i);
                    // idType chooses the key. For example, idType 2, id 7, state -1, isAttention 1
                    // and praiseCount -1 sets is_attention to 1 on every note by user 7 and leaves
                    // the praise fields alone.
                    int realId = idType == 1 ? bean.getNote_id() : bean.getClient_user_id();
                    if (realId == id) {
                        if (isAttention > -1) {
                            bean.setIs_attention(isAttention);
                        }
                        if (state > -1) {
                            bean.setIs_praise(state);
                        }
                        if (praiseCount > -1) {
                            bean.setPraise_count(praiseCount);
                        }
                        final int itemPosition = i;
                        // Each match refreshes only its own row; this already runs on the UI
                        // thread, so the row update runs right away.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(itemPosition);
                            }
                        });
                        if (idType == 1) {
                            break;
                        }
                    }
                }
            }
        });
        activity.runOnUiThread(t);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_follow;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestHelper.disposeRequest(requestDisposable);
        // noteList and page are kept when the view is destroyed; only the request and the bindings
        // are dropped.
        unbinder.unbind();
        if (adapter != null) {
            adapter.onReset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no token nothing loads and needsRefresh stays true, so a later resume with a token
        // still starts the first refresh.
        if (!TextUtils.isEmpty(token) && needsRefresh) {
            mRefreshLayout.startRefresh();
            needsRefresh = false;
        }
    }
}
