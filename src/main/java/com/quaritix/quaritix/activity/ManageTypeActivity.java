/*
 * Screen for managing store categories, started with a category list passed in the intent under
 * "ENTITY". The list, minus its last entry, is shown through a vlayout DelegateAdapter. Deleting a
 * row first asks for confirmation, then posts "store_del_cate". Adding opens an edit dialog, then
 * posts "user_create_type". On success both operations change the shared information list in
 * place, refresh the adapter from it and post a CateEditEvent. onCreate must create loadingDialog
 * and the adapter before the click and dialog setup that use them.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.ManageTypeAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.CateEditEvent;
import com.quaritix.quaritix.entity.request.AddTypeSuccessEntity;
import com.quaritix.quaritix.entity.request.GoodsManageOnSaleEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 管理分类
 */
public class ManageTypeActivity extends BaseActivity {


    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private ManageTypeAdapter adapter;
    /**
     * Category data from the intent; its information list is the single list that the adapter and
     * both requests read and modify.
     */
    private GoodsManageOnSaleEntity.DataBean dataBean = null;

    /**
     * Each request's Disposable is kept so it can be disposed before a new request of the same
     * kind and again in onDestroy.
     */
    private Disposable deleteDisposable;
    private Disposable addDisposable;
    private LoadingDialog loadingDialog = null;


    private void initViews() {
        mTvTitle.setText("管理分类");
        // The cast throws if the extra holds another type. A missing extra leaves null, which
        // fails on the next line.
        dataBean = (GoodsManageOnSaleEntity.DataBean) getIntent().getSerializableExtra("ENTITY");

        // Drops the last entry before display. The list must hold at least one item, or remove(-1)
        // throws.
        dataBean.getInformation().remove(dataBean.getInformation().size() -1);


        // Refresh and load-more are both turned off, so the layout only gives overscroll feedback.
        mRefreshLayout.setFloatRefresh(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableOverScroll(true);


        layoutManager = new VirtualLayoutManager(activityInstance);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled holders of view type 0 instead of the default pool size.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);


        adapter = new ManageTypeAdapter(activityInstance, new LinearLayoutHelper());
        adapter.setData(dataBean.getInformation());
        delegateAdapter.addAdapter(adapter);


        mRecyclerView.setAdapter(delegateAdapter);


    }

    private void deleteType(final int cateId, final int position) {

        HttpParams params = new HttpParams();
        // The category id is sent as a string form field.
        params.put("cate_id", String.valueOf(cateId));
        RequestHelper.disposeRequest(deleteDisposable);

        deleteDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String content, boolean status) {
                // status false means the request itself failed, and content is then shown as the
                // message.
                if (status) {

                    BaseEntity base = AppHelper.parseJson(content, BaseEntity.class);
                    // An unparsable response gives null and is ignored with no toast.
                    if (base != null) {
                        // Code 8 is the only code that changes the list; any other code shows the
                        // server's client message.
                        if (base.getCode() == 8) {
                            // Removes by the position captured when the dialog opened; the adapter
                            // is then reloaded from the same list.
                            dataBean.getInformation().remove(position);
                            adapter.setData(dataBean.getInformation());
                            adapter.notifyDataSetChanged();


                            postEvent(new CateEditEvent("", "delete", cateId));
                        } else {
                            showToast(base.getClientMessage());
                        }
                    }
                } else {
                    showToast(content);
                }
            }
        }).postRequest(params, "store_del_cate");

    }

    private RxDialogSureCancel deleteDialog;

    private void showDeleteConfirm(String cateName, final int cateId, final int position) {
        // A fresh dialog is built for every request, so the listeners capture this row's id and
        // position.
        deleteDialog = null;
        deleteDialog = new RxDialogSureCancel(activityInstance);
        deleteDialog.setTitle("提示");
        deleteDialog.setContent("确认删除分类名‘" + cateName + "’吗?");
        deleteDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the request starts; a cancel tap only closes it.
                deleteDialog.cancel();
                deleteType(cateId, position);
            }
        });
        deleteDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        });

        deleteDialog.show();

    }

    private void initItemClick() {
        adapter.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Looks the row up in the same list the adapter shows, so the position indexes
                // both.
                GoodsManageOnSaleEntity.DataBean.InformationBean bean = dataBean.getInformation().get(position);

                showDeleteConfirm(bean.getCate_name(), bean.getCate_id(), position);
            }
        });

    }

    private RxDialogEditSureCancel addTypeDialog;

    private void initAddTypeDialog() {

        addTypeDialog = new RxDialogEditSureCancel(activityInstance);
        addTypeDialog.setTitle("新类型名");
        addTypeDialog.setFullScreenWidth();
        // Only the buttons can close this dialog.
        addTypeDialog.setCanceledOnTouchOutside(false);
        addTypeDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
        addTypeDialog.setOnSureClickListener(new RxDialogEditSureCancel.OnSureClickListener() {
            @Override
            public void onSure(String s) {
                // An empty or null name keeps the dialog open and shows a toast; whitespace-only
                // names still pass.
                if (TextUtils.isEmpty(s)) {
                    showToast("创建类型名不能为空");
                } else {

                    addTypeDialog.dismiss();
                    addType(s);

                }
            }
        });


    }

    private void addType(final String typeName) {

        HttpParams params = new HttpParams();
        // token comes from the base activity; the delete request sends no token.
        params.put("token", token);
        params.put("cate_name", typeName);
        RequestHelper.disposeRequest(addDisposable);


        // Dismissed first thing in the callback, on success and on failure alike.
        loadingDialog.showDialog("加载中");

        addDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String content, boolean status) {
                loadingDialog.dismiss();

                if (status) {

                    AddTypeSuccessEntity base = AppHelper.parseJson(content, AddTypeSuccessEntity.class);
                    if (base != null) {
                        if (base.getCode() == 8) {
                            GoodsManageOnSaleEntity.DataBean.InformationBean bean =
                                    new GoodsManageOnSaleEntity.DataBean.InformationBean();
                            // Integer.parseInt throws NumberFormatException if the returned
                            // cate_id is not a plain integer.
                            int cateID = Integer.parseInt(base.getData().getCate_id());
                            bean.setCate_id(cateID);
                            String cateName = base.getData().getCate_name();
                            bean.setCate_name(cateName);
                            // A new category starts with a count of zero.
                            bean.setCateNum(0);
                            // Inserted at index 0, so new categories appear at the top.
                            dataBean.getInformation().add(0, bean);
                            adapter.setData(dataBean.getInformation());
                            adapter.notifyDataSetChanged();

                            // Carries the server's name and id, whereas the delete event sends an
                            // empty name.
                            postEvent(new CateEditEvent(cateName, "add", cateID));

                        } else {
                            showToast(base.getClientMessage());
                        }
                    }
                } else {
                    showToast(content);
                }
            }
        }).postRequest(params, "user_create_type");


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_type);
        unbinder = ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(activityInstance);



        // Order matters. initViews creates the adapter that initItemClick registers on, and
        // addType needs the loadingDialog made just above.
        initViews();
        initItemClick();
        initAddTypeDialog();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dataBean = null;
        adapter = null;
        delegateAdapter = null;
        layoutManager = null;

        loadingDialog = null;
        deleteDialog = null;
        addTypeDialog = null;

        // Disposes any request still pending so its callback does not touch the nulled fields.
        RequestHelper.disposeRequest(deleteDisposable);
        RequestHelper.disposeRequest(addDisposable);

        unbinder.unbind();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.llNewTypeRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(activityInstance);
                break;

            case R.id.llNewTypeRoot:
                // The add dialog is built once in onCreate and reused for every add.
                addTypeDialog.show();
                break;
        }
    }
}
