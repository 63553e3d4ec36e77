/*
 * Manages a store's on-sale goods list and lets the user create a category or open category
 * management. Pages come from loadGoods, which runs from the refresh listener on pull-down or
 * load-more, from the refresh started in onResume, and from refreshGoods. Each successful reply
 * stores the whole DataBean in data, reports sale counts to the host activity and merges its
 * information list into goodsList through updateGoodsList. Creating a category goes from the
 * new-type dialog through addCategory, which inserts the new entry at the head of both lists and
 * posts a CateEditEvent.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.quaritix.quaritix.activity.ManageTypeActivity;
import com.quaritix.quaritix.adapter.GoodsForSaleAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.CateEditEvent;
import com.quaritix.quaritix.entity.request.AddTypeSuccessEntity;
import com.quaritix.quaritix.entity.request.GoodsManageOnSaleEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class GoodsForSaleFragment extends BaseFragment {
    @BindView(R.id.refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private VirtualLayoutManager layoutManager;
    /**
     * The adapter's list; it holds the same InformationBean objects as data.getInformation(), but
     * it is a separate list.
     */
    private List<GoodsManageOnSaleEntity.DataBean.InformationBean> goodsList = new ArrayList<>();
    private GoodsForSaleAdapter adapter;
    private Unbinder unbinder;
    /**
     * Created in initView and set back to null in onDestroyView.
     */
    private LoadingDialog loadingDialog = null;
    private int page = 1;
    private int pageSize = 15;
    /**
     * Last successful reply, used by the adapter, passed to ManageTypeActivity and extended by
     * addCategory; it stays null until a page loads.
     */
    private GoodsManageOnSaleEntity.DataBean data;
    private RxDialogEditSureCancel newTypeDialog;
    /**
     * request tracks the list load and addTypeRequest tracks category creation, so each can be
     * disposed on its own.
     */
    private io.reactivex.disposables.Disposable request, addTypeRequest;

    //添加类别请求，成功后将新类别插入列表首位
    private void addCategory(final String cate_name) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("cate_name", cate_name);
        // A category request that is still pending is disposed before a new one starts.
        RequestHelper.disposeRequest(addTypeRequest);
        loadingDialog.showDialog("\u6b63\u5728\u6dfb\u52a0");
        addTypeRequest = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    AddTypeSuccessEntity entity = AppHelper.parseJson(result, AddTypeSuccessEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            GoodsManageOnSaleEntity.DataBean.InformationBean informationBean = new GoodsManageOnSaleEntity.DataBean.InformationBean();
                            // cate_id arrives as a string and is parsed here; a non-numeric value
                            // throws NumberFormatException.
                            int cateId = Integer.parseInt(entity.getData().getCate_id());
                            informationBean.setCate_id(cateId);
                            String cateName = entity.getData().getCate_name();
                            informationBean.setCate_name(cateName);
                            informationBean.setCateNum(0);
                            // The new category goes first, with a goods count of 0, and is also
                            // added to data once an earlier loadGoods has set it.
                            if (data != null && data.getInformation() != null)
                                data.getInformation().add(0, informationBean);
                            // goodsList is separate from data.getInformation(), so the shown list
                            // needs its own insert at the head.
                            goodsList.add(0, informationBean);
                            adapter.notifyDataSetChanged();
                            // The event carries the name, the action "add" and the parsed id.
                            postEvent(new CateEditEvent(cateName, "add", cateId));
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(result);
                }
            }
        }).postRequest(params, "user_create_type");
    }

    //更新列表数据并刷新组件
    private void updateGoodsList(List<GoodsManageOnSaleEntity.DataBean.InformationBean> goodsList) {
        // The parameter shadows the field; page 1 clears the field before appending, and a null
        // list appends nothing and skips the adapter update.
        if (page == 1)
            this.goodsList.clear();
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
            // The adapter also receives the full DataBean, not just the rows.
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    //  初始化列表视图
    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(context));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(true);
        mRefreshLayout.setEnableLoadmore(true);

        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
//        设置回收池并限制缓存数量
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 0 can keep up to 20 recycled views.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new GoodsForSaleAdapter(context, new LinearLayoutHelper());
        adapter.setItems(goodsList);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    //  设置刷新状态监听
    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down always restarts from page 1; load-more advances page before the
                // request, and loadGoods steps it back if that page fails.
                page = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page += 1;
                loadGoods();
            }
        });
    }

    //初始化新类别对话框
    private void initNewTypeDialog() {
        newTypeDialog = new RxDialogEditSureCancel(context);
        newTypeDialog.setTitle("\u65b0\u7c7b\u578b\u540d");
        newTypeDialog.setFullScreenWidth();
        newTypeDialog.setCanceledOnTouchOutside(false);
        newTypeDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
        newTypeDialog.setOnSureClickListener(new RxDialogEditSureCancel.OnSureClickListener() {
            @Override
            public void onSure(String s) {
                // Only a non-empty name closes the dialog and sends the request; when
                // AppHelper.isEmptyAndToast reports the name empty, the dialog stays open.
                if (!AppHelper.isEmptyAndToast(s, "\u521b\u5efa\u7c7b\u578b\u540d\u4e0d\u80fd\u4e3a\u7a7a")) {
                    newTypeDialog.dismiss();
//                    请求服务器添加新类别
                    addCategory(s);
                }
            }
        });
    }

    //网络请求加载商品数据
    public void loadGoods() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", String.valueOf(1));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        // Any list request still pending is disposed before the field is replaced.
        RequestHelper.disposeRequest(request);
        request = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                // Both animations are ended, since either a pull-down or a load-more may have
                // started this request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    GoodsManageOnSaleEntity entity = AppHelper.parseJson(result, GoodsManageOnSaleEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            data = entity.getData();
                            ((GoodsManageActivity) getActivity()).updateSaleCount(data.getOnsaleNum(), data.getOutsaleNum());
                            updateGoodsList(data.getInformation());
                        } else {
                            // Undoes a load-more increment so the next attempt asks for the same
                            // page again; a failed page 4 leaves page at 3, and page 1 is never
                            // lowered.
                            if (page > 1) page -= 1;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page -= 1;
                    showToast(result);
                }
            }
        }).postRequest(params, "store_opera");
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        // The loading dialog is created before initNewTypeDialog sets up the path to addCategory,
        // which shows it.
        loadingDialog = new LoadingDialog(context);
        initRecyclerView();
        setRefreshListener();
        initNewTypeDialog();
    }

    //    刷新商品
    public void refreshGoods() {
        // Clearing and notifying first empties the screen at once rather than waiting for the
        // reply; with page at 1, updateGoodsList clears again on success.
        goodsList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadGoods();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_for_sale;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are disposed, the dialogs are dropped, and the views are unbound last.
        RequestHelper.disposeRequest(request);
        RequestHelper.disposeRequest(addTypeRequest);
        newTypeDialog = null;
        loadingDialog = null;
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting a refresh on each resume reloads the list from page 1 through the listener set
        // in initView.
        mRefreshLayout.startRefresh();
    }

    @OnClick({R.id.llNewTypeRoot, R.id.llManageTypeRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNewTypeRoot:
                newTypeDialog.show();
                break;
            case R.id.llManageTypeRoot:
                // Management opens only after data with an information list has loaded; the whole
                // DataBean is passed in serialized form under the key ENTITY.
                if (data != null && data.getInformation() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ENTITY", data);
                    RxActivityTool.skipActivity(context, ManageTypeActivity.class, bundle);
                }
                break;
        }
    }

}
