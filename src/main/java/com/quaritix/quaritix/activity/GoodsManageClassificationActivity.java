/*
 * Shows a paged list of goods in one category, passed in through the launching Intent, and lets
 * the user take goods off shelf or move them to another category. Goods can be handled one at a
 * time from the adapter's item callbacks, or in batch from the bottom bar. Pull-to-refresh and
 * load-more call loadGoodsList, which fills goodsList through setGoodsList. goodsList is the same
 * list instance the adapter displays, so each successful operation edits it in place, notifies the
 * adapter and sets RESULT_OK. Batch actions depend on each item's check flag, which
 * getCheckedGoodsIds collects.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.GoodsManageClassifyDetailAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnItemMoveListener;
import com.quaritix.quaritix.callback.OnItemOffShelfListener;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.NFCBindEvent;
import com.quaritix.quaritix.entity.request.GoodsManageClassifyDetailEntity;
import com.quaritix.quaritix.entity.request.GoodsManageOnSaleEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类商品管理
 */
public class GoodsManageClassificationActivity extends BaseActivity {

    /**
     * Views assigned by ButterKnife.bind in onCreate and set back to null by unbind in onDestroy.
     */
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView mTvBatch;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private GoodsManageClassifyDetailAdapter goodsAdapter;
    //控制显示和批量模式切换
    private boolean normalMode = true;
    /**
     * Page index starting at 1: onRefresh resets it to 1, onLoadMore raises it before the request,
     * and a failed load lowers it again.
     */
    private int page = 1;
    /**
     * Sent to the server as the "length" parameter of each page request.
     */
    private int pageSize = 15;
    //当前分类
    private int cateId = -1;
    private String cateName = "";
    private LoadingDialog loadingHelper = null;
    private OptionsPickerView categoryPicker;
    private Disposable goodsListRequest;
    private Disposable operateRequest;
    private Disposable moveRequest;
    /**
     * Supplies the category list shown by the picker; read from the Intent extra ENTITY.
     */
    private GoodsManageOnSaleEntity.DataBean selectedCategoryData;
    private RxDialogSureCancel confirmDialog;
    /**
     * Handed to the adapter as its data, so positions reported by adapter callbacks index straight
     * into this list.
     */
    private List<GoodsManageClassifyDetailEntity.DataBean> goodsList = new ArrayList<>();

    private void initView() {
        mTvTitle.setText("未分类");
        mTvBatch.setText("批量");
        selectedCategoryData = (GoodsManageOnSaleEntity.DataBean) getIntent().getSerializableExtra("ENTITY");
        cateName = getIntent().getStringExtra("CATE_NAME");
        // Defaults to -1 when the extra is absent; sent as cate_id when loading, and compared in
        // the picker to reject a move into this same category.
        cateId = getIntent().getIntExtra("CATE_ID", -1);
        mTvTitle.setText(cateName);
        mRlBottom.setVisibility(View.GONE);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        // The first page is loaded through the onRefresh callback set in bindListeners, not by a
        // direct call.
        mRefreshLayout.startRefresh();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Lets view type 0 keep up to 20 recycled holders in the pool.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        goodsAdapter = new GoodsManageClassifyDetailAdapter(activityInstance, layoutHelper);
        // The adapter holds goodsList itself, so later in-place edits only need a notify call.
        goodsAdapter.setData(goodsList);
        delegateAdapter.addAdapter(goodsAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    /**
     * @param type     1上架 2下架
     * @param position 下架时 删除时使用 决定删除item的下标 -1表示批量操作
     */
    private void operateGoods(final int type, final String goodsIds, final int position) {
        final HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goodsids", goodsIds);
        params.put("type", String.valueOf(type));
        // Type 1 shows the on-shelf message and any other type shows the deleting message; every
        // call in this class passes type 2.
        loadingHelper.showDialog(type == 1 ? "上架中" : "删除中");
        // Disposes any earlier operate request that is still pending, so only the latest callback
        // edits the list.
        RequestHelper.disposeRequest(operateRequest);
        operateRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                loadingHelper.dismiss();
                if (success) {
                    BaseEntity base = AppHelper.parseJson(result, BaseEntity.class);
                    if (base != null) {
                        // Items are removed only when the code is 8; any other code shows the
                        // server's client message, and a null parse result does nothing.
                        if (base.getCode() == 8) {
                            // Batch case: checked items are collected first and then removed
                            // together, because removing inside the index loop would shift later
                            // items and skip some. For example, with A checked, B unchecked and C
                            // checked, A and C are removed and B remains.
                            if (position == -1) {
                                List<GoodsManageClassifyDetailEntity.DataBean> deleteList = new ArrayList<GoodsManageClassifyDetailEntity.DataBean>();
                                for (int i = 0; i < goodsList.size(); i++) {
                                    GoodsManageClassifyDetailEntity.DataBean data = goodsList.get(i);
                                    if (data.isCheck()) {
                                        deleteList.add(data);
                                    }
                                }
                                goodsList.removeAll(deleteList);
                            } else {
                                // Single case: removes by the position captured when the user
                                // tapped the item.
                                goodsList.remove(position);
                            }
                            goodsAdapter.setData(goodsList);
                            goodsAdapter.notifyDataSetChanged();
                            // Tells the launching screen that its data changed.
                            setResult(RESULT_OK);
                        } else {
                            showToast(base.getClientMessage());
                        }
                    }
                } else {
                    showToast(result);
                }
            }
        }).postRequest(params, "store_goods_opera");
    }

    /**
     * 选择商品要移动到的分类
     *
     * @param position 单个商品移动 传递该商品在list中的位置下标
     *                 -1表示移动多个商品
     */
    private void showCategoryPicker(final String goodsIds, final int position) {
        if (selectedCategoryData != null && selectedCategoryData.getInformation() != null) {
            if (selectedCategoryData.getInformation().isEmpty()) {
            }
        }
        categoryPicker = null;
        // The picker is rebuilt on every call so that its listener captures the current goodsIds
        // and position.
        categoryPicker = new OptionsPickerView.Builder(activityInstance, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                int cate_id = selectedCategoryData.getInformation().get(options1).getCate_id();
                String categoryString = selectedCategoryData.getInformation().get(options1).getCate_name();
                // Picking the current category only shows a toast. For example, with cateId 5 and
                // a chosen cate_id of 5, the "already belongs" message appears and no request is
                // sent.
                if (!AppHelper.toastIfTrue(cate_id == cateId, "已属于" + categoryString + "分类")) {
                    moveGoodsToCategory(goodsIds, cate_id, position);
                }
            }
        }).setSubmitColor(getResources().getColor(R.color.black_121213))
                .setCancelColor(getResources().getColor(R.color._9))
                .build();
        categoryPicker.setPicker(selectedCategoryData.getInformation());
        categoryPicker.show();
    }

    /**
     * 移动商品
     */
    private void moveGoodsToCategory(String goodsIds, int cateId, final int position) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goodsids", goodsIds);
        params.put("cate_id", String.valueOf(cateId));
        // Drops any pending move request before a new one starts.
        RequestHelper.disposeRequest(moveRequest);
        loadingHelper.showDialog("移动中");
        moveRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                loadingHelper.dismiss();
                if (success) {
                    BaseEntity base = AppHelper.parseJson(result, BaseEntity.class);
                    if (base != null) {
                        // Moved goods no longer belong to this category, so they leave the list
                        // the same way as in operateGoods.
                        if (base.getCode() == 8) {
                            if (position == -1) {
                                List<GoodsManageClassifyDetailEntity.DataBean> deleteList = new ArrayList<GoodsManageClassifyDetailEntity.DataBean>();
                                for (int i = 0; i < goodsList.size(); i++) {
                                    GoodsManageClassifyDetailEntity.DataBean data = goodsList.get(i);
                                    if (data.isCheck()) {
                                        deleteList.add(data);
                                    }
                                }
                                goodsList.removeAll(deleteList);
                            } else {
                                goodsList.remove(position);
                            }
                            goodsAdapter.setData(goodsList);
                            goodsAdapter.notifyDataSetChanged();
                            setResult(RESULT_OK);
                        } else {
                            showToast(base.getClientMessage());
                        }
                    }
                } else {
                    showToast(result);
                }
            }
        }).postRequest(params, "store_move_cate");
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, a second page of 15
     * items grows the list from 15 to 30. A null data leaves the list unchanged.
     */
    private void setGoodsList(List<GoodsManageClassifyDetailEntity.DataBean> data) {
        if (data != null) {
            if (page == 1) {
                goodsList.clear();
            }
            goodsList.addAll(data);
            goodsAdapter.setData(goodsList);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts from the first page, and setGoodsList then clears the
                // old items.
                page = 1;
                loadGoodsList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request; loadGoodsList lowers it again if the load fails.
                page++;
                loadGoodsList();
            }
        });
        goodsAdapter.setOnItemOffShelfListener(new OnItemOffShelfListener() {
            @Override
            public void onItemOffShelf(int position) {
                GoodsManageClassifyDetailEntity.DataBean tobeDownShelf = goodsList.get(position);
                // A single off-shelf action first asks for confirmation, then operates with type 2
                // and the item's position.
                showOffShelfDialog(2, String.valueOf(tobeDownShelf.getGoods_id()), position);
            }
        });
        goodsAdapter.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemMove(int position) {
                //单个商品移动
                GoodsManageClassifyDetailEntity.DataBean tobeMoveItem = goodsList.get(position);
                // A single move passes the item's position, so only that item is removed after a
                // successful move.
                showCategoryPicker(String.valueOf(tobeMoveItem.getGoods_id()), position);
            }
        });
    }

    /**
     * Builds a new confirmation dialog on each call; confirming closes it and runs operateGoods
     * with the given arguments, and cancelling only closes it.
     */
    private void showOffShelfDialog(final int type, final String goodsIds, final int position) {
        confirmDialog = null;
        confirmDialog = new RxDialogSureCancel(activityInstance);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent("确认下架该商品吗?");
        confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                operateGoods(type, goodsIds, position);
            }
        });
        confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        });
        confirmDialog.show();
    }

    /**
     * If every item is checked, all are unchecked; otherwise all are checked. An empty list counts
     * as all selected, so nothing changes.
     */
    private void toggleAllChecked() {
        boolean allSelected = true;
        for (GoodsManageClassifyDetailEntity.DataBean data : goodsList) {
            if (!data.isCheck()) {
                allSelected = false;
                break;
            }
        }
        for (GoodsManageClassifyDetailEntity.DataBean data : goodsList) {
            data.setCheck(!allSelected);
        }
        // This may run on a worker thread, so the dialog dismissal and adapter refresh are posted
        // to the UI thread.
        if (activityInstance != null) {
            activityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingHelper.dismiss();
                    goodsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Joins the ids of checked items with commas and no trailing comma. For example, checked ids 3
     * and 7 give "3,7", and no checked items give an empty string, which callers treat as "nothing
     * selected".
     */
    private String getCheckedGoodsIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (GoodsManageClassifyDetailEntity.DataBean data : goodsList) {
            if (data.isCheck()) {
                ids.add(data.getGoods_id());
            }
        }
        String goodsIds = "";
        for (int i = 0; i < ids.size(); i++) {
            goodsIds = i == ids.size() - 1 ? goodsIds + ids.get(i) : goodsIds + ids.get(i) + ",";
        }
        return goodsIds;
    }

    /**
     * Requests page `page` of `pageSize` goods for cateId. The callback ends both the refresh and
     * the load-more animation first, since either one may have started the load.
     */
    private void loadGoodsList() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("cate_id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        // Disposes the previous list request so a slower earlier response can't overwrite newer
        // data.
        RequestHelper.disposeRequest(goodsListRequest);
        goodsListRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean success) {
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefreshing();
                if (success) {
                    GoodsManageClassifyDetailEntity entity = AppHelper.parseJson(result, GoodsManageClassifyDetailEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            setGoodsList(entity.getData());
                        } else {
                            // A failed load-more moves page back, so the next attempt asks for the
                            // same page again. For example, a failure on page 3 returns it to 2.
                            // Page 1 never goes below 1.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    } else if (page > 1) {
                        page--;
                    }
                } else {
                    if (page > 1) page--;
                    showToast(result);
                }
            }
        }).postRequest(params, "store_cate_lister");
    }

    /**
     * The order matters: views are bound before initView uses them, loadingHelper exists before
     * any request callback can dismiss it, and bindListeners runs after initView has created
     * goodsAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        unbinder = ButterKnife.bind(this);
        loadingHelper = new LoadingDialog(activityInstance);
        initView();
        bindListeners();
        registerEventBus();
    }

    /**
     * Runs on the main thread: marks the first item with a matching goods id as NFC-bound and
     * refreshes only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nfcEvent(NFCBindEvent event) {
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsManageClassifyDetailEntity.DataBean dataBean = goodsList.get(i);
            if (dataBean.getGoods_id() == event.getGoods_id()) {
                dataBean.setIs_nfc(1);
                goodsAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 6001 carries the item's POSITION; missing data or a position
        // of -1 leaves the list untouched.
        if (requestCode == 6001 && resultCode == RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("POSITION", -1);
                if (position != -1) {
                    goodsList.get(position).setIs_nfc(1);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Each pending request is disposed before the list and views are released, so their
        // callbacks don't run against the torn-down screen.
        RequestHelper.disposeRequest(goodsListRequest);
        RequestHelper.disposeRequest(operateRequest);
        RequestHelper.disposeRequest(moveRequest);
        loadingHelper = null;
        categoryPicker = null;
        confirmDialog = null;
        goodsList = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle, R.id.tvAllCheck, R.id.tvOff, R.id.tvTypeTo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.toolbar_rightTitle:
                // Entering batch mode clears every check flag so earlier selections don't carry
                // over.
                if (normalMode) {
                    //普通模式 切换到 批量模式
                    mTvBatch.setText("取消");
                    mRlBottom.setVisibility(View.VISIBLE);
                    for (GoodsManageClassifyDetailEntity.DataBean dataBean : goodsList) {
                        dataBean.setCheck(false);
                    }
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    //切换回普通模式
                    mTvBatch.setText("批量");
                    mRlBottom.setVisibility(View.GONE);
                }
                // setBatchMode receives the old value of normalMode, so true turns batch mode on;
                // normalMode flips only after this call.
                goodsAdapter.setBatchMode(normalMode);
                goodsAdapter.notifyDataSetChanged();
                normalMode = !normalMode;
                break;
            case R.id.tvAllCheck:
                //全选按钮
                //判断是否全选 根据全选结果处理全选/全不选
                if (goodsList.size() > 100) {
                    loadingHelper.showDialog("正在加载");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            toggleAllChecked();
                        }
                    }.start();
                } else {
                    toggleAllChecked();
                }
                break;
            case R.id.tvOff:
                //下架
                String goodsIds = getCheckedGoodsIds();
                if (!AppHelper.isEmptyAndToast(goodsIds, "当前没有选中商品")) {
                    // Position -1 makes operateGoods remove every checked item on success.
                    showOffShelfDialog(2, goodsIds, -1);
                }
                break;
            case R.id.tvTypeTo:
                //分类
                String goodsIds1 = getCheckedGoodsIds();
                if (!AppHelper.isEmptyAndToast(goodsIds1, "当前没有选中商品")) {
                    // Position -1 makes the move callback remove every checked item on success.
                    showCategoryPicker(goodsIds1, -1);
                }
                break;
        }
    }
}
