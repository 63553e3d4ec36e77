/*
 * Shows keyword search results for notes in a single-column list, using the same paging scheme as
 * the goods search. Pull-to-refresh sets page 1 and load-more increments the page, and both call
 * requestNoteList. That method posts to "discover_search_one" and merges a code-8 response into
 * mNotes, the list handed to the note adapter. Outside code can clear results with resetNotes and
 * trigger a refresh later with refreshIfNeeded. A NotePraiseEvent from the event bus marks
 * matching notes as praised.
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.SearchNoteAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.NotePraiseEvent;
import com.quaritix.quaritix.entity.request.SearchNoteEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchNoteFragment extends BaseFragment {

    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private VirtualLayoutManager mLayoutManager;
    private DelegateAdapter mDelegateAdapter;
    private SearchNoteAdapter mNoteAdapter;
    private Unbinder unbinder;

    private Disposable mDisposable;

    public String mKeyword = "";
    /**
     * Set by resetNotes and cleared only by a response with code 8. While it is true,
     * refreshIfNeeded calls startRefresh().
     */
    private boolean mNeedRefresh = false;

    private int mPage = 1;                                       // 页数
    /**
     * Ten notes per page, sent as "length".
     */
    private int mPageLength = 10;                                // 页长

    /**
     * Starts empty. Page 1 replaces its contents, later pages append, and resetNotes empties it.
     */
    private List<SearchNoteEntity.DataBean> mNotes = new ArrayList<>(); // 笔记数据
    public static SearchNoteFragment newInstance(Bundle bundle) {
        return new SearchNoteFragment();
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setRefreshListener();
    }

    /**
     * Same refresh-layout setup as the goods search, but with one linear sub-adapter that is also
     * given the screen width.
     */
    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        mRefreshLayout.setEnableRefresh(false);

        mLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        mDelegateAdapter = new DelegateAdapter(mLayoutManager);

        LinearLayoutHelper helper = new LinearLayoutHelper();
        mNoteAdapter = new SearchNoteAdapter(context, helper);
        mNoteAdapter.setScreenWidth(RxDeviceTool.getScreenWidth(context));
        mNoteAdapter.setItems(mNotes);
        mDelegateAdapter.addAdapter(mNoteAdapter);
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mPage = 1;
                requestNoteList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mPage += 1;
                requestNoteList();
            }
        });
    }

    private void requestNoteList() {
        // With no keyword, no request is sent, but finishLoadmore() and finishRefreshing() are still called.
        if(TextUtils.isEmpty(mKeyword)) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
            return;
        }
        // The token is read from preferences under "token" on each request. The keyword is sent
        // unchanged, with the fixed type 1.
        HttpParams params = new HttpParams();
        String token = RxSPTool.getString(context, "token");
        params.put("token", token);
        params.put("keyword", mKeyword);
        params.put("page", String.valueOf(mPage));// 页数
        params.put("length", String.valueOf(mPageLength)); // 页长
        params.put("type", String.valueOf(1));

        RequestHelper.disposeRequest(mDisposable);
        mDisposable = createHelper()
                        .setResultCallback(new HttpCallback() {
                            @Override
                            public void onResult(String responseStr, boolean isSuccess) {
                                // finishLoadmore() and finishRefreshing() run before the response is inspected, so they run
                                // for every outcome.
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefreshing();
                                if(isSuccess) {
                                    SearchNoteEntity entity = AppHelper.parseJson(responseStr, SearchNoteEntity.class);
                                    // The list is cleared for page 1 before the entity is checked.
                                    // As a result, a page-1 reply that cannot be parsed, or that
                                    // carries another code, leaves the list empty.
                                    if (mPage == 1) mNotes.clear();
                                    if (entity == null) {
                                        mNoteAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                    if (entity.getCode() == 8) {
                                        mNeedRefresh = false;
                                        mNotes.addAll(entity.getData());
                                    } else {
                                        // On a non-8 code the page is rolled back, so the next
                                        // load-more asks for the same page again; page 1 stays at
                                        // 1.
                                        if (mPage > 1) mPage--;
                                        showToast(entity.getClientMessage());
                                    }
                                    mNoteAdapter.notifyDataSetChanged();
                                } else {
                                    // A failed request rolls the page back the same way and shows
                                    // the raw response text.
                                    if (mPage > 1) mPage--;
                                    showToast(responseStr);
                                }
                            }
                        })
                        .postRequest(params, "discover_search_one");
    }

    /**
     * Starts a refresh only if resetNotes asked for one and no code-8 response has arrived since.
     */
    public void refreshIfNeeded() {
        if(mNeedRefresh) mRefreshLayout.startRefresh();
    }

    /**
     * Empties the shared list in place and records whether refreshIfNeeded should call startRefresh() later.
     */
    public void resetNotes(boolean isRefresh) {
        mNeedRefresh = isRefresh;
        if(mNotes == null) return;
        mNotes.removeAll(mNotes);
        mNoteAdapter.notifyDataSetChanged();
    }

    public void setRefreshEnabled(boolean isRefresh) {
        mRefreshLayout.setEnableRefresh(isRefresh);
    }

    public String getKeyword() {
        return mKeyword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy.
        registerEventBus();
        layoutId = R.layout.fragment_search_note;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestHelper.disposeRequest(mDisposable);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotePraseEvent(NotePraiseEvent mEvent) {
        // Every note whose id matches is set to praised. The adapter is notified once for each
        // match, and the null check covers events that arrive before initRecyclerView has run.
        for (SearchNoteEntity.DataBean item : mNotes) {
            if (mEvent.getNote_id() == item.getNote_id()) {
                item.setIs_praise(1);
                if(mNoteAdapter != null) mNoteAdapter.notifyDataSetChanged();
            }
        }
    }
}
