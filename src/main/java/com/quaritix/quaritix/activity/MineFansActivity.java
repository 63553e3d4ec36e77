/*
 * Loads pages of fans into a pull-to-refresh list and lets the user follow or unfollow each one.
 * onCreate binds the views, builds the adapter over the fans list, attaches the listeners and
 * starts a refresh; a refresh loads page 1, and load-more bumps page first. Every reply passes
 * through loadFans. On success it lets showFans replace or extend fans and redraw. When a later
 * page fails, it rolls page back. Follow taps go through a login check and a confirm dialog, and a
 * successful follow request rewrites that fan's together flag in place.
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
import com.quaritix.quaritix.adapter.FollowAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MineFansEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝: the users who follow someone, 15 per page. With a PERSON_ID extra the fans are that
 * person's, without one the logged-in user's. Each fan can be followed back or unfollowed after a
 * confirm dialog.
 */
public class MineFansActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refresh_view)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private FollowAdapter adapter;
    /**
     * This list is handed to the adapter in initViews and afterwards only changed in place, by
     * clear and addAll.
     */
    private List<MineFansEntity.DataBean.ListBean> fans = new ArrayList<>();
    /**
     * Only one page request runs at a time: loadFans disposes the previous one before starting the
     * next.
     */
    private Disposable pageRequest;
    /**
     * Handle of the latest follow request; followUser receives the old handle together with the
     * new call.
     */
    private Disposable followRequest;
    private RxDialogSureCancel sureDialog;
    private LoadingDialog loadingDialog;
    /**
     * 1-based page number sent to the server. It is advanced before a load-more and restored when
     * that load fails.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * -1 means there was no PERSON_ID extra, so requests use the logged-in user's token instead.
     */
    private int personId = -1;

    private void initViews() {
        mTvTitle.setText("粉丝");
        personId = getIntent().getIntExtra("PERSON_ID", -1);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 0 may keep up to 20 recycled rows instead of RecyclerView's default of five.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        adapter = new FollowAdapter(activityInstance, new LinearLayoutHelper());
        // List type 1: no header row, and a tap opens the fan (client_* ids).
        adapter.setListType(1);
        adapter.setItems(fans);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull always restarts from page 1, which showFans treats as the signal to clear
                // the list.
                page = 1;
                loadFans();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is bumped before the request, and loadFans undoes the bump if that page
                // fails, so a retry asks for the same page. For example, if page 3 fails it drops
                // back to 2, and the next load-more asks for 3 again.
                page++;
                loadFans();
            }
        });
        adapter.setFollowListener(new FollowAdapter.OnFollowListener() {
            @Override
            public void onFollow(int position, int together) {
                showFollowConfirm(position, together);
            }
        });
    }

    /**
     * together 1 means the fan is followed already, so the dialog asks to unfollow.
     */
    private void showFollowConfirm(final int position, int together) {
        // When checkLoginForResult returns true, the method stops before any dialog is built.
        if (ActivityNavigator.checkLoginForResult(activityInstance, 201)) {
            return;
        }
        // A new dialog is built on every tap; the field holds the latest one so its own button
        // listeners can dismiss it.
        sureDialog = new RxDialogSureCancel(activityInstance);
        sureDialog.setTitle("提示");
        sureDialog.setContent(together == 1 ? "确认取消该关注吗？" : "确认关注该用户吗？");
        sureDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.dismiss();
                loadingDialog.showDialog("加载中");
                // fan is final so the callback updates the same object this row was built from.
                final MineFansEntity.DataBean.ListBean fan = fans.get(position);
                // The request sends the fan's client user id. On success, isAttention is written
                // back as together, so the next tap on this row offers the opposite action.
                followRequest = RequestHelper.followUser(followRequest, token, fan.getClient_user_id(), new FollowCallback() {
                    @Override
                    public void onResult(String message, int isAttention, boolean isSuccess) {
                        loadingDialog.dismiss();
                        showToast(message);
                        if (isSuccess) {
                            fan.setTogether(isAttention);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        sureDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.dismiss();
            }
        });
        sureDialog.show();
    }

    /**
     * Page 1 replaces the list and later pages append; a short page turns load-more off.
     */
    private void showFans(List<MineFansEntity.DataBean.ListBean> list) {
        // Page 1 means a refresh, so the old rows are dropped first; if the new list is null, the
        // list stays empty.
        if (page == 1) {
            fans.clear();
        }
        if (list != null) {
            fans.addAll(list);
            // A full page may have more behind it. For example, 15 rows keep load-more on, while 9
            // rows turn it off.
            mRefreshLayout.setEnableLoadmore(list.size() >= pageSize);
        } else {
            mRefreshLayout.setEnableLoadmore(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadFans() {
        HttpParams params = new HttpParams();
        // A person id asks for that person's fans; otherwise the token names the logged-in user.
        if (personId != -1) {
            params.put("person_id", String.valueOf(personId));
        } else {
            params.put("token", token);
        }
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        // Disposing the previous request stops an earlier, slower reply from arriving after a
        // newer one and mixing up pages.
        RequestHelper.disposeRequest(pageRequest);
        pageRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both indicators are stopped whatever the outcome, since either a refresh or a
                // load-more may have started this request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    MineFansEntity entity = AppHelper.parseJson(result, MineFansEntity.class);
                    if (entity != null) {
                        // Only code 8 with non-null data counts as success; the list inside data
                        // may still be null, and showFans handles that.
                        if (entity.getCode() == 8 && entity.getData() != null) {
                            showFans(entity.getData().getList());
                        } else {
                            showToast(entity.getClientMessage());
                            // A failed load-more rolls the page number back; page 1 is never
                            // decremented.
                            if (page > 1) {
                                page--;
                            }
                        }
                    } else if (page > 1) {
                        // A null parse result rolls the page back the same way.
                        page--;
                    }
                } else {
                    // On a failed request, result itself is shown as the error text.
                    showToast(result);
                    if (page > 1) {
                        page--;
                    }
                }
            }
        }).postRequest(params, "user_self_fans");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_only_title_list);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initViews();
        initListeners();
        // startRefresh leads to onRefresh, which sets page 1 and loads the first page; that is why
        // initListeners must run before this call.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled so that no callback reaches the dialogs or views after they
        // are cleared below.
        RequestHelper.disposeRequest(pageRequest);
        RequestHelper.disposeRequest(followRequest);
        sureDialog = null;
        loadingDialog = null;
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
