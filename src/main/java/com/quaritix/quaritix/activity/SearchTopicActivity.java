/*
 * Lets the user search topics by keyword in a paged, pull-to-refresh list and returns the tapped
 * topic. Picking an item puts it in a bundle under ENTITY and passes it with code 8001 to
 * RxActivityTool.skipActivityAndFinish. onCreate binds the views, then initRecyclerView attaches
 * the adapter to the shared topicList, and setListeners installs the input filter, item taps, the
 * keyboard search action and refresh or load-more. Each of these search triggers calls
 * searchTopics, which reads keyword and page and fills topicList in place.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.quaritix.quaritix.adapter.SearchTopicAdapter;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.SearchTopicEntity;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 话题搜索界面
 */
public class SearchTopicActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.etSearch)
    EditText mEtSearch;

    /**
     * Held so the previous search can go to RequestHelper.disposeRequest before a new one starts
     * and again in onDestroy.
     */
    private io.reactivex.disposables.Disposable searchCall;

    private SearchTopicAdapter adapter;
    /**
     * The adapter receives this list object itself, and searchTopics clears and appends it in
     * place.
     */
    private List<SearchTopicEntity.DataBean> topicList = new ArrayList<>();

    private String keyword;//搜索关键词
    /**
     * Set to 1 for a new search or refresh and raised before load-more. It is lowered after a
     * failed later page so that page is asked for again. For example, if page 2 fails, page
     * returns to 1, and the next load-more retries 2.
     */
    private int page = 1;//页码
    private int pageLength = 10;//一页请求的数据长度

    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(this));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(this));
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Up to 20 views of item type 0 are kept for reuse.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new SearchTopicAdapter(activityInstance, new LinearLayoutHelper());
        adapter.setItems(topicList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);

    }

    /**
     * Must run after initRecyclerView, because it registers the item listener on the adapter
     * created there.
     */
    private void setListeners() {

        // Input passes through specialCharFilter before any keyword is read.
        mEtSearch.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter});

        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes topicList directly, so the adapter must show that
                // list in the same order.
                SearchTopicEntity.DataBean dataBean = topicList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ENTITY", dataBean);
                // The result code is fixed at 8001, unlike SearchGoodsLinkActivity, which returns
                // the code it was started with.
                RxActivityTool.skipActivityAndFinish(activityInstance, bundle, 8001);
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RxKeyboardTool.hideSoftInput(activityInstance);
                    String keyWord = mEtSearch.getText().toString().trim();
                    // An input trimmed to empty shows a toast and consumes the action without a
                    // search. Non-search actions return false.
                    if (AppHelper.isEmptyAndToast(keyWord, "请输入搜索内容")) {
                        return true;
                    } else {

                        // The keyword is stored so that later refresh and load-more gestures
                        // repeat this search.
                        page = 1;
                        keyword = keyWord;
                        mRefreshLayout.startRefresh();
                        searchTopics();
                    }
                }
                return false;
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                searchTopics();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                searchTopics();
            }
        });
    }

    /**
     * Posts keyword, page and length (no type) to "user_search_topic" from the current fields, so
     * callers set page and keyword before calling.
     */
    private void searchTopics() {
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("page", page + "");
        params.put("length", pageLength + "");

        RequestHelper.disposeRequest(searchCall);
        searchCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                // Both indicators are stopped before the result is examined, whichever gesture
                // started the request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    SearchTopicEntity topicEntity = AppHelper.parseJson(response, SearchTopicEntity.class);
                    // A response that does not parse leaves the list unchanged and shows nothing.
                    if (topicEntity != null) {
                        if (topicEntity.getCode() == 8 && topicEntity.getData() != null) {
                            // Page 1 replaces the results, and later pages are appended.
                            if (page == 1) {
                                topicList.clear();
                            }
                            topicList.addAll(topicEntity.getData());
                            adapter.setItems(topicList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Undoes the load-more increment so the same page is retried, without
                            // going below 1.
                            if (page > 1) page--;
                            showToast(topicEntity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(response);
                }
            }
        }).postRequest(params, "user_search_topic");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout first, then binding, then the setup methods, since both setup methods use the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        unbinder = ButterKnife.bind(this);
        initRecyclerView();
        setListeners();

    }

    @OnClick({R.id.back_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search is disposed and the list dropped before unbinding, which nulls the bound view
        // fields.
        RequestHelper.disposeRequest(searchCall);
        topicList = null;
        unbinder.unbind();

    }

}
