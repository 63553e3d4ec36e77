/*
 * Shows the user's own exhibition entries in a paged list that supports pull-to-refresh, load-more
 * and delete with a confirmation step. Refresh sets pageIndex to 1 and load-more increments it.
 * Both then call loadExhibitions, which posts token, page and length. Its callback passes the
 * returned items to refreshList, which either replaces or appends to exhibitionList. The adapter
 * also holds exhibitionList. Delete taps from the adapter open a confirm dialog, and its sure
 * button posts the delete and removes the row on success. The list and delete requests are kept as
 * Disposables so a newer request or onDestroy can dispose them.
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
import com.quaritix.quaritix.adapter.ExhibitionManageAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.ExhibitonManageEntity;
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
 * 展览管理
 */
public class ExhibitionManageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    private Unbinder unbinder;
    private LoadingDialog loadingDialog = null;
    private Disposable listRequest;
    /**
     * pageIndex is 1-based and sent as "page". pageSize is sent as "length" and also decides
     * whether another page may exist.
     */
    private int pageIndex = 1, pageSize = 15;
    /**
     * This same list object is given to the adapter, so changes made here appear once the adapter
     * is notified.
     */
    private List<ExhibitonManageEntity.DataBean> exhibitionList = new ArrayList<>();
    private ExhibitionManageAdapter adapter;
    private RxDialogSureCancel confirmDialog = null;
    private Disposable deleteRequest;

    private void initView() {
        mTvTitle.setText("展讯管理");
        //设置刷新头部和底部样式
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.startRefresh();

        //创建recyclerView适配器
        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(this);
        mRecyclerview.setLayoutManager(mLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        //设置item最大个数
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerview.setRecycledViewPool(viewPool);
        // DelegateAdapter hosts sub-adapters inside one RecyclerView. Here it holds a single
        // ExhibitionManageAdapter laid out linearly.
        DelegateAdapter delegateAdapter = new DelegateAdapter(mLayoutManager);

        adapter = new ExhibitionManageAdapter(activityInstance, new LinearLayoutHelper());
        adapter.setItems(exhibitionList);
        delegateAdapter.addAdapter(adapter);

        //设置adapter
        mRecyclerview.setAdapter(delegateAdapter);
    }

    /**
     * 删除确认dialog
     */
    private void showDeleteConfirm(final int artId, final int position) {
        // Each call builds a fresh dialog whose listeners capture the artId and position of the
        // row that was tapped.
        confirmDialog = null;
        confirmDialog = new RxDialogSureCancel(activityInstance);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent("确认删除该展讯吗？");
        confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so it is gone whatever the
                // outcome of the delete.
                confirmDialog.dismiss();
                deleteExhibition(artId, position);
            }
        });
        confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void refreshList(List<ExhibitonManageEntity.DataBean> datas) {
        // Page 1 replaces the contents and later pages append. For example, page 2 with 15 items
        // grows the list from 15 to 30.
        if (pageIndex == 1)
            exhibitionList.clear();

        // Null data adds nothing. On page 1 this leaves the list empty, because it was already
        // cleared above.
        if (datas != null)
            exhibitionList.addAll(datas);

        //刷新列表
        adapter.setItems(exhibitionList);
        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts from the first page, which makes refreshList clear the
                // old items.
                pageIndex = 1;
                loadExhibitions();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The index is incremented before the request, and loadExhibitions rolls it back
                // if the request fails.
                pageIndex++;
                loadExhibitions();
            }
        });

        adapter.setDeleteListener(new ExhibitionManageAdapter.OnDeleteListener() {
            @Override
            public void onItemDelete(int artId, int position) {
                showDeleteConfirm(artId, position);
            }
        });
    }

    /**
     * 删除展览
     */
    private void deleteExhibition(final int artId, final int position) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("art_id", String.valueOf(artId));

        // Disposing the earlier delete request first means only the latest delete's callback runs.
        RequestHelper.disposeRequest(deleteRequest);
        deleteRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                if (isSuccess) {
                    BaseEntity baseEntity = AppHelper.parseJson(json, BaseEntity.class);
                    if (baseEntity != null) {
                        // Code 8 is treated as success, both here and in loadExhibitions.
                        if (baseEntity.getCode() == 8) {
                            // The removal uses the position captured when the dialog was opened.
                            // notifyItemRemoved updates just that row instead of rebinding the
                            // whole list.
                            exhibitionList.remove(position);
                            adapter.notifyItemRemoved(position);
                        } else {
                            showToast(baseEntity.getClientMessage());
                        }
                    }
                } else {
                    // On a failed request the text passed in json is shown to the user as it
                    // stands.
                    showToast(json);
                }
            }
        }).postRequest(params, "discover_delete_art");
    }

    /**
     * 加载展览列表
     */
    private void loadExhibitions() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(pageIndex));
        params.put("length", String.valueOf(pageSize));

        // Disposing the previous list request makes a refresh cancel a load-more that is still
        // pending, and the reverse, so an outdated page is not merged in.
        RequestHelper.disposeRequest(listRequest);
        listRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean isSuccess) {
                // Both indicators are finished on every response, so whichever one started this
                // request stops spinning.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();

                if (isSuccess) {
                    ExhibitonManageEntity exhibitonManageEntity = AppHelper.parseJson(json, ExhibitonManageEntity.class);
                    if (exhibitonManageEntity != null) {
                        if (exhibitonManageEntity.getCode() == 8) {
                            List<ExhibitonManageEntity.DataBean> datas = exhibitonManageEntity.getData();
                            // Null data or a short page marks the last page. For example, 9 items
                            // against a pageSize of 15 disables load-more, while a full 15 keeps
                            // it enabled.
                            if (datas == null)
                                mRefreshLayout.setEnableLoadmore(false);
                            else {
                                if (datas.size() < pageSize)
                                    mRefreshLayout.setEnableLoadmore(false);
                                else
                                    mRefreshLayout.setEnableLoadmore(true);
                            }
                            refreshList(exhibitonManageEntity.getData());
                        } else {
                            // Rolling back the index makes the next load-more ask for the same
                            // page again. The check keeps the index from going below 1.
                            if (pageIndex > 1)
                                pageIndex--;
                            showToast(exhibitonManageEntity.getClientMessage());
                        }
                    } else if (pageIndex > 1) {
                        pageIndex--;
                    }
                } else {
                    if (pageIndex > 1)
                        pageIndex--;
                    showToast(json);
                }
            }
        }).postRequest(params, "discover_user_art");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_manage);
        // Binding must come before initView, which uses the bound fields.
        unbinder = ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(activityInstance);

        initView();
        // bindListeners runs after initView because it sets the delete listener on the adapter
        // created there.
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Disposing both requests stops their callbacks from touching views that unbind has
        // already cleared.
        RequestHelper.disposeRequest(listRequest);
        RequestHelper.disposeRequest(deleteRequest);
        exhibitionList = null;
    }

    @OnClick(R.id.toolbar_ivBack)
    public void onViewClicked(View view) {
        // Only the back view is routed here. It closes the screen.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
