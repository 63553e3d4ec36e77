/*
 * Runs a paged keyword search over users. Submitting the search box stores the trimmed keyword and
 * starts the refresh layout's refresh, whose callback resets to page 1; pulling up for more moves
 * to the next page. Both paths go through searchUsers, which keeps one request in flight and
 * either replaces or extends the users list that the adapter reads directly. It also steps the
 * page back when a request fails. keyword, page and the list are fields shared by all of these
 * steps.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.quaritix.quaritix.adapter.SignAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.UserSignEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀约签约: an enterprise searches users by keyword (the user search of discover_search_one) and
 * opens the signing form (SignDetailsActivity) or the profile of one of them from SignAdapter.
 */
public class SignActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.activity_sign_etSearch)
    EditText mEtSearch;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private SignAdapter adapter;
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged
     * updates the rows.
     */
    private List<UserSignEntity.DataBean> users = new ArrayList<>();
    private Disposable request;
    private String keyword;
    private int page = 1;
    /**
     * Rows asked for per request, sent as "length".
     */
    private int pageSize = 15;

    private void initViews() {
        mTvTitle.setText("邀约签约");
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new SignAdapter(activityInstance, new LinearLayoutHelper());
        adapter.setItems(users);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void setListeners() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RxKeyboardTool.hideSoftInput(activityInstance);
                    String text = mEtSearch.getText().toString().trim();
                    // An empty entry shows a toast and leaves keyword and list untouched, so no
                    // request is made.
                    if (!AppHelper.isEmptyAndToast(text, "请输入搜索内容")) {
                        keyword = text;
                        // Starting the refresh calls onRefresh below, which runs the search from
                        // page 1.
                        mRefreshLayout.startRefresh();
                    }
                    return true;
                }
                return false;
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                searchUsers();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page moves forward before the request; searchUsers steps it back if the
                // request fails.
                page++;
                searchUsers();
            }
        });
    }

    private void searchUsers() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        params.put("type", String.valueOf(2));
        // Disposes any earlier search still running, so a slow reply for an older page or keyword
        // cannot land after a newer one.
        RequestHelper.disposeRequest(request);
        request = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both indicators are stopped on every reply, whichever of them started the
                // request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    UserSignEntity entity = AppHelper.parseJson(result, UserSignEntity.class);
                    if (entity != null) {
                        // Only code 8 counts as a successful search; any other code shows the
                        // server's message instead.
                        if (entity.getCode() == 8) {
                            // Page 1 replaces the list, later pages append.
                            if (page == 1) {
                                users.clear();
                            }
                            // A reply without data adds nothing, so on page 1 the list is left
                            // empty.
                            if (entity.getData() != null) {
                                users.addAll(entity.getData());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Undoes the increment from onLoadMore so the next pull asks for the
                            // same page again. If loading page 3 fails, page goes back to 2 and
                            // the next pull requests 3. Page 1 never drops below 1.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    // The same rollback applies when the request itself fails; result is then
                    // shown as the toast text.
                    if (page > 1) page--;
                    showToast(result);
                }
            }
        }).postRequest(params, "discover_search_one");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        unbinder = ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending search is disposed before unbinding so its callback never reaches views that
        // unbind has cleared.
        RequestHelper.disposeRequest(request);
        adapter.onReset();
        if (unbinder != null) {
            unbinder.unbind();
        }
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
