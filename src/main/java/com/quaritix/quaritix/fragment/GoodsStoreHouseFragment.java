/*
 * Shows the user's stored goods as a paged list with pull-to-refresh and load-more, and lets the
 * user put goods on sale or delete them one at a time or as a batch selection. The shared state is
 * goodsList together with page: loadGoodsList fetches a page and refreshGoodsList either replaces
 * the list (page 1) or appends to it, while updateGoodsStatus removes the affected rows after the
 * server confirms. Row actions and the bottom-bar buttons go through a dialog: showOptionDialog
 * for going on sale, showConfirmDialog for deletion. Both dialogs end in updateGoodsStatus.
 * initView must run before any of this because it binds the views and creates loadingDialog and
 * the adapter.
 */
package com.quaritix.quaritix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.quaritix.quaritix.activity.GoodsManageActivity;
import com.quaritix.quaritix.adapter.GoodsStoreAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.callback.OnItemShelveListener;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NFCBindEvent;
import com.quaritix.quaritix.entity.request.GoodsStoreEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.widget.SaleTypeDialog;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 仓库
 */

public class GoodsStoreHouseFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    /**
     * Built in initRefreshList and handed goodsList through setItems; each change to goodsList
     * below is followed by a notify call on it.
     */
    private GoodsStoreAdapter goodsAdapter;
    private Unbinder unbinder;
    /**
     * Created on first use and then reused, so its selection is reset every time it is shown.
     */
    private SaleTypeDialog optionDialog = null;
    private RxDialogSureCancel sureDialog;
    private LoadingDialog loadingDialog = null;
    /**
     * Each in-flight request is disposed before a new one of the same kind starts, so only the
     * latest response changes the list.
     */
    private Disposable listDisposable;
    private Disposable operationDisposable;
    /**
     * One-based page index sent to the server; it is stepped back when a load-more request fails.
     */
    private int page = 1;
    private int pageSize = 15;
    private List<GoodsStoreEntity.DataBean.InformationBean> goodsList = new ArrayList<>();

    public static GoodsStoreHouseFragment newInstance(Bundle bundle) {
        return new GoodsStoreHouseFragment();
    }

    /**
     * Reassigns the confirm listener on every call so the shared dialog acts on this call's type,
     * ids and position; the dialog's chosen sale type is passed on as isOnlyShow.
     */
    private void showOptionDialog(final int type, final String goodsIds, final int position) {
        if (optionDialog == null) {
            optionDialog = new SaleTypeDialog(context, R.style.custom_dialog);
        }
        optionDialog.resetSelection();
        optionDialog.setConfirmListener(v -> {
            optionDialog.dismiss();
            updateGoodsStatus(type, goodsIds, position, optionDialog.getSaleType());
        });
        optionDialog.show();
    }

    /**
     * Posts an on-sale or delete operation; type 1 is what the on-sale paths pass and type 3 is
     * what the delete paths pass. An isOnlyShow of -1 leaves is_only_show out of the request.
     * Position -1 means a batch operation on every selected row.
     */
    private void updateGoodsStatus(int type, String goodsIds, int position, int isOnlyShow) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goodsids", goodsIds);
        // The confirm-dialog path passes -1, so only the option-dialog path sends is_only_show.
        if (isOnlyShow != -1) {
            params.put("is_only_show", String.valueOf(isOnlyShow));
        }
        params.put("type", String.valueOf(type));
        loadingDialog.showDialog(type == 1 ? "上架中" : "删除中");
        RequestHelper.disposeRequest(operationDisposable);
        operationDisposable = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccess) {
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                            if (baseEntity != null) {
                                // Rows are removed only when the response code is 8; any other
                                // code shows the server's client message and leaves the list as it
                                // was.
                                if (baseEntity.getCode() == 8) {
                                    // Batch case: the selected beans are collected first and
                                    // removed afterwards, so the list is never changed while it is
                                    // being indexed.
                                    if (position == -1) {
                                        List<GoodsStoreEntity.DataBean.InformationBean> tempList = new ArrayList();
                                        for (int i = 0; i < goodsList.size(); i++) {
                                            GoodsStoreEntity.DataBean.InformationBean bean = goodsList.get(i);
                                            if (bean.isSelect()) {
                                                tempList.add(bean);
                                            }
                                        }
                                        goodsList.removeAll(tempList);
                                    } else {
                                        // Single-row case: the index captured when the dialog
                                        // opened is removed, so the list must not have been
                                        // reordered in the meantime.
                                        goodsList.remove(position);
                                    }
                                    ((GoodsManageActivity) context).setGoodsChanged(true);
                                    goodsAdapter.setItems(goodsList);
                                    goodsAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(baseEntity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "store_goods_opera");
    }

    /**
     * A null list leaves goodsList untouched. Otherwise page 1 replaces the contents and any later
     * page appends to them.
     */
    private void refreshGoodsList(List<GoodsStoreEntity.DataBean.InformationBean> list) {
        if (null != list) {
            if (page == 1) {
                goodsList.clear();
            }
            goodsList.addAll(list);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the ids of the selected rows with commas, with no trailing separator. For example,
     * selected ids 12 and 40 give "12,40". With nothing selected it returns "", which the click
     * handler rejects with a toast.
     */
    private String getSelectedGoodsIds(boolean isDelete) {
        List<Integer> chooseList = new ArrayList();

        for (GoodsStoreEntity.DataBean.InformationBean bean : goodsList) {
            if (bean.isSelect()) {
                chooseList.add(bean.getGoods_id());
                if (bean.getCat_name_path().contains("衍生品") && isDelete) {
                }
            }
        }
        String ids = "";
        for (int i = 0; i < chooseList.size(); i++) {
            ids += chooseList.get(i) + (i == chooseList.size() - 1 ? "" : ",");
        }
        return ids;
    }

    /**
     * A new dialog is built on each call, so the sure listener always holds the current arguments;
     * it calls updateGoodsStatus with isOnlyShow -1.
     */
    private void showConfirmDialog(final int type, final String goodsIds, final int position) {
        sureDialog = null;
        sureDialog = new RxDialogSureCancel(context);
        sureDialog.setTitle("提示");
        if (type == 1) {
            sureDialog.setContent("确认上架该商品吗?");
        } else {
            sureDialog.setContent("确认删除该商品吗?");
        }
        sureDialog.getSureView().setOnClickListener(v -> {
            sureDialog.cancel();
            updateGoodsStatus(type, goodsIds, position, -1);
        });
        sureDialog.getCancelView().setOnClickListener(v -> {
            sureDialog.cancel();
        });
        sureDialog.show();
    }

    private void initRefreshList() {
        // The batch bar stays hidden until setEditMode(true).
        mRlBottom.setVisibility(View.GONE);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        VirtualLayoutManager manager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(manager);

        goodsAdapter = new GoodsStoreAdapter(context, new LinearLayoutHelper());
        goodsAdapter.setItems(goodsList);

        delegateAdapter.addAdapter(goodsAdapter);
        mRecyclerView.setAdapter(goodsAdapter);

        mRefreshLayout.startRefresh();
    }

    /**
     * Pull-to-refresh resets page to 1 and load-more advances it before loading. Row delete and
     * on-sale actions look up the bean by adapter position.
     */
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadGoodsList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadGoodsList();
            }
        });
        goodsAdapter.setDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                GoodsStoreEntity.DataBean.InformationBean bean = goodsList.get(position);
                // Type 3 with a real position removes just this row on success.
                showConfirmDialog(3, String.valueOf(bean.getGoods_id()), position);
            }
        });
        goodsAdapter.setOffListener(new OnItemShelveListener() {
            @Override
            public void onItemShelve(int position) {
                GoodsStoreEntity.DataBean.InformationBean bean = goodsList.get(position);
                showOptionDialog(1, String.valueOf(bean.getGoods_id()), position);
            }
        });
    }

    /**
     * Selects every row unless all are already selected, in which case it clears them all. An
     * empty list counts as all selected, so nothing changes.
     */
    private void toggleSelectAll() {
        boolean isAllSelect = true;
        for (GoodsStoreEntity.DataBean.InformationBean bean : goodsList) {
            if (!bean.isSelect()) {
                isAllSelect = false;
                break;
            }
        }
        for (GoodsStoreEntity.DataBean.InformationBean bean : goodsList) {
            bean.setSelect(!isAllSelect);
        }
        if (null != context) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    goodsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Requests page `page` of `pageSize` goods with type 2. The refresh header and footer are
     * finished on every outcome, so the spinner stops even on failure.
     */
    private void loadGoodsList() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", String.valueOf(2));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        RequestHelper.disposeRequest(listDisposable);
        listDisposable = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccess) {
                        mRefreshLayout.finishRefreshing();
                        mRefreshLayout.finishLoadmore();
                        if (isSuccess) {
                            GoodsStoreEntity goodsStoreEntity = AppHelper.parseJson(response, GoodsStoreEntity.class);
                            if (goodsStoreEntity != null) {
                                if (goodsStoreEntity.getCode() == 8) {
                                    GoodsStoreEntity.DataBean data = goodsStoreEntity.getData();
                                    ((GoodsManageActivity) getActivity()).updateSaleCount(data.getOnsaleNum(), data.getOutsaleNum());
                                    refreshGoodsList(data.getInformation());
                                } else {
                                    // Stepping back on failure makes the next load-more ask for
                                    // the same page again. For example, page 2 fails, page returns
                                    // to 1, and the next onLoadMore requests 2 again.
                                    if (page > 1) page--;
                                    showToast(goodsStoreEntity.getClientMessage());
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        } else {
                            if (page > 1) page--;
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "store_opera");
    }


    /**
     * Public reload: empties the list at once and refetches from page 1.
     */
    public void refresh() {
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        page = 1;
        loadGoodsList();
    }

    /**
     * Leaving edit mode also clears every selection, so a later batch action cannot pick up rows
     * chosen earlier.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            mRlBottom.setVisibility(View.VISIBLE);
        } else {
            mRlBottom.setVisibility(View.GONE);
            for (GoodsStoreEntity.DataBean.InformationBean bean : goodsList) {
                bean.setSelect(false);
            }
            goodsAdapter.notifyDataSetChanged();
        }
        goodsAdapter.setEditMode(isEdit);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // Views must be bound and loadingDialog created before initRefreshList and initListener, which
        // use both.
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(context);
        initRefreshList();
        initListener();
        // Needed for onNfcBindEvent to receive events; unregistered in onDestroyView.
        registerEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result carries the row index under "POSTION"; -1 or a missing extra leaves the list
        // as it is.
        if (requestCode == 6001 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("POSTION", -1);
            if (position != -1) {
                goodsList.get(position).setIs_nfc(1);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which Android calls before the view is created.
        layoutId = R.layout.fragment_store_house;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        unbinder.unbind();
        // Pending requests are disposed here so their callbacks cannot reach views that have just
        // been unbound.
        RequestHelper.disposeRequest(listDisposable);
        RequestHelper.disposeRequest(operationDisposable);
        sureDialog = null;
        goodsList.clear();
        loadingDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNfcBindEvent(NFCBindEvent event) {
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsStoreEntity.DataBean.InformationBean bean = goodsList.get(i);
            if (bean.getGoods_id() == event.getGoods_id()) {
                bean.setIs_nfc(1);
                goodsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tvAllCheck, R.id.tvDelete, R.id.tvShelves})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAllCheck:
                // Lists longer than 100 items are toggled on a separate thread behind a loading
                // dialog; shorter lists are toggled directly.
                if (goodsList.size() > 100) {
                    loadingDialog.showDialog("正在加载");
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            toggleSelectAll();
                        }
                    };
                    thread.start();
                } else {
                    toggleSelectAll();
                }
                break;
            case R.id.tvShelves:
                String goodsIds = getSelectedGoodsIds(false);
                if (goodsIds != null) {
                    if (!AppHelper.isEmptyAndToast(goodsIds, "当前没有选中商品")) {
                        // Position -1 makes updateGoodsStatus remove every selected row on
                        // success.
                        showOptionDialog(1, goodsIds, -1);
                    }
                }
                break;
            case R.id.tvDelete:
                String goodsIds1 = getSelectedGoodsIds(true);
                if (goodsIds1 != null) {
                    if (!AppHelper.isEmptyAndToast(goodsIds1, "当前没有选中商品")) {
                        showConfirmDialog(3, goodsIds1, -1);
                    }
                }
                break;
        }
    }
}
