/*
 * Shows a paged, pull-to-refresh list of the user's notices and sends the user's reply to two
 * kinds of notice items. Refresh and load more set the shared page counter before loadNotices
 * posts it. Its response goes to appendNotices, which replaces or extends the list held by the
 * adapter. The adapter's invite and follow reply listeners call markSigned and markBelongs. On
 * code 8, each sets the item's status from the reply type and redraws that row.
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
import com.quaritix.quaritix.adapter.NoticeFollowAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.MineNoticeEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.vondear.rxtools.RxActivityTool;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LoadingDialog loadingDialog = null;
    /**
     * 1-based page; stepped back after an empty, unparsable or failed load above page 1, so the
     * next load more asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Backing list shared with the adapter; cleared and set to null in onDestroy.
     */
    private List<MineNoticeEntity.DataBean> notices = new ArrayList<>();
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private NoticeFollowAdapter noticeAdapter;
    private Unbinder unbinder;
    /**
     * One disposable per request kind, each disposed before its next request and in onDestroy.
     */
    private io.reactivex.disposables.Disposable listCall;
    private io.reactivex.disposables.Disposable signedCall;
    private io.reactivex.disposables.Disposable belongsCall;

    /**
     * Sets the title and refresh header and footer, starts a refresh, and wires one linear
     * NoticeFollowAdapter over the shared notices list into a DelegateAdapter.
     */
    private void initView() {
        mTvTitle.setText("通知");
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.startRefresh();
        layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0 in the pool.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);
        noticeAdapter = new NoticeFollowAdapter(this, new LinearLayoutHelper());
        noticeAdapter.setItems(notices);
        delegateAdapter.addAdapter(noticeAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Page 1 replaces the list and later pages append. An empty or null page above 1 also steps
     * page back. For example, if page 4 returns nothing, page becomes 3, so the next load more
     * asks for page 4 again.
     */
    private void appendNotices(List<MineNoticeEntity.DataBean> data) {
        if (data != null) {
            if (page == 1) notices.clear();
            notices.addAll(data);
            noticeAdapter.setItems(notices);
            noticeAdapter.notifyDataSetChanged();
        }
        if ((data == null || data.isEmpty()) && page > 1) {
            page -= 1;
        }
    }

    /**
     * Posts the token, the client user id, the promulgator as company_user_id, the item's text as
     * ratio and the reply type to user_save_signed. On code 8, type 1 or 2 becomes the item's
     * status and any other type leaves it unchanged; only that row is redrawn. The item is read
     * before the request, so the callback updates that same object.
     */
    private void markSigned(final int position, final int type) {
        final MineNoticeEntity.DataBean dataBean = notices.get(position);
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("token", token);
        mHttpParams.put("client_user_id", String.valueOf(dataBean.getClient_user_id()));
        mHttpParams.put("company_user_id", String.valueOf(dataBean.getPromulgator()));
        mHttpParams.put("ratio", dataBean.getText());
        mHttpParams.put("type", String.valueOf(type));
        RequestHelper.disposeRequest(signedCall);
        loadingDialog.showDialog("加载中");
        signedCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    BaseEntity entity = AppHelper.parseJson(json, BaseEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            if (type == 1) {
                                dataBean.setStatus(1);
                            } else if (type == 2) {
                                dataBean.setStatus(2);
                            }
                            noticeAdapter.notifyItemChanged(position);
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(json);
                }
            }
        }).postRequest(mHttpParams, "user_save_signed");
    }

    /**
     * Same flow as markSigned, but posts to user_save_belongs. It sends the promulgator under its
     * own key and the text as goods_id, and sends no token.
     */
    private void markBelongs(final int position, final int type) {
        final MineNoticeEntity.DataBean dataBean = notices.get(position);
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("promulgator", String.valueOf(dataBean.getPromulgator()));
        mHttpParams.put("client_user_id", String.valueOf(dataBean.getClient_user_id()));
        mHttpParams.put("goods_id", dataBean.getText());
        mHttpParams.put("type", String.valueOf(type));
        RequestHelper.disposeRequest(belongsCall);
        loadingDialog.showDialog("加载中");
        belongsCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    BaseEntity entity = AppHelper.parseJson(json, BaseEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            if (type == 1) {
                                dataBean.setStatus(1);
                            } else if (type == 2) {
                                dataBean.setStatus(2);
                            }
                            noticeAdapter.notifyItemChanged(position);
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(json);
                }
            }
        }).postRequest(mHttpParams, "user_save_belongs");
    }

    /**
     * Refresh resets page to 1 and load more adds one before loadNotices reads it. Invite replies
     * go to markSigned and follow replies to markBelongs.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadNotices();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page += 1;
                loadNotices();
            }
        });

        noticeAdapter.setInviteReplyListener(new NoticeFollowAdapter.InviteReplyListener() {
            @Override
            public void onReply(int position, int type) {
                markSigned(position, type);
            }
        });
        noticeAdapter.setFollowReplyListener(new NoticeFollowAdapter.FollowReplyListener() {
            @Override
            public void onReply(int position, int type) {
                markBelongs(position, type);
            }
        });
    }

    /**
     * Posts token, page and length to user_inform and ends both refresh animations before handling
     * the reply. A code-8 reply goes to appendNotices. A non-8 code or a failed request steps page
     * back and shows a toast; page never drops below 1.
     */
    private void loadNotices() {
        HttpParams mHttpParams = new HttpParams();
        mHttpParams.put("token", token);
        mHttpParams.put("page", String.valueOf(page));
        mHttpParams.put("length", String.valueOf(pageSize));
        RequestHelper.disposeRequest(listCall);
        listCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (success) {
                    // notices have been fetched, so the unread system message count is reset
                    new ActionReporter(ActionReporter.ReportType.APP_TYPE)
                            .setData(ListenerRegistry.getInstance().getCache().getCountInfo().setSysMesCount(0)).report();
                    MineNoticeEntity entity = AppHelper.parseJson(json, MineNoticeEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            appendNotices(entity.getData());
                        } else {
                            if (page > 1) page -= 1;
                            showToast(entity.getClientMessage());
                        }
                    } else if (page > 1) {
                        page -= 1;
                    }
                } else {
                    if (page > 1) page -= 1;
                    showToast(json);
                }
            }
        }).postRequest(mHttpParams, "user_inform");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Disposes all three requests, empties and drops the notices list and the dialog, then
        // unbinds views.
        super.onDestroy();
        RequestHelper.disposeRequest(listCall);
        RequestHelper.disposeRequest(signedCall);
        RequestHelper.disposeRequest(belongsCall);
        notices.clear();
        notices = null;
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.toolbar_ivBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
        }
    }

}
