/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets them mark one as default
 * or delete one. The list is reloaded from the "store_address" endpoint every time the screen
 * resumes, and each default or delete posts to "store_address_opera" after a confirmation dialog.
 * All data lives in the shared addressList, which the adapter renders directly, so every change
 * edits that list and then calls notifyDataSetChanged. A default change is applied to the list
 * before the dialog opens and swapped back if the user cancels. When the SELECT_ADDRESS extra is
 * true, tapping a row returns that address to the caller as the activity result.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.ReceivingAddressAdapter;
import com.quaritix.quaritix.callback.DefaultChangeListener;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.ReceivingAddressEntity;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    private VirtualLayoutManager layoutManager;
    private LoadingDialog loadingDialog = null;
    private ReceivingAddressAdapter adapter;
    /**
     * The adapter is handed this same instance in initViews, so the list is always changed in
     * place and never reassigned. A new list object would leave the adapter showing the old rows.
     */
    private List<ReceivingAddressEntity.DataBean> addressList = new ArrayList<>();
    /**
     * Read once from the SELECT_ADDRESS intent extra, default false, and passed to the adapter as
     * its click-enabled flag.
     */
    private boolean selectMode = false; //是否是选择模式
    /**
     * Created again for every confirmation, so the listeners, which read this field when clicked,
     * always dismiss the dialog that is currently showing.
     */
    private RxDialogSureCancel confirmDialog; //更改默认地址或删除
    /**
     * Holding these lets a new request of the same kind dispose the one still in flight, and lets
     * onDestroy dispose both so no callback touches a destroyed activity.
     */
    private Disposable listDisposable, operaDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(listDisposable);
        RequestHelper.disposeRequest(operaDisposable);
        confirmDialog = null;
        loadingDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires the refresh listener set in initListeners. The list therefore loads on first show
        // and reloads whenever the user comes back, for example after adding an address.
        mRefreshLayout.startRefresh();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.activity_receiving_address_rlAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.activity_receiving_address_rlAdd:
                RxActivityTool.skipActivity(this, NewAddressActivity.class);
                break;
        }
    }

    private void initViews(){
        mTvTitle.setText("收货地址");
        selectMode = getIntent().getBooleanExtra("SELECT_ADDRESS", false);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled holders of view type 0, the default view type.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        // DelegateAdapter joins sub-adapters, each with its own LayoutHelper. Only the address
        // adapter is added here, and its LinearLayoutHelper gives a plain vertical list.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        adapter = new ReceivingAddressAdapter(this, helper);
        adapter.setItems(addressList);
        adapter.setClickEnabled(selectMode);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initListeners(){
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestAddressList();
            }
        });
        //设置默认
        adapter.setOnAddressCheckedListener(new DefaultChangeListener() {
            @Override
            public void onDefaultChange(int clickPosition, int otherPosition, boolean isChecked) {
                // Acts only when a row is being checked and some other row was the default
                // (otherPosition is not -1). Example: checking row 2 while row 0 is default sets
                // row 2 to 1 and row 0 to 0 before the dialog. Cancelling the dialog reverses
                // exactly those two values.
                if (isChecked && otherPosition != -1){
                    addressList.get(clickPosition).setIs_one(1);
                    addressList.get(otherPosition).setIs_one(0);
                    adapter.notifyDataSetChanged();
                    showConfirmDialog(clickPosition, otherPosition, 1);
                }
            }
        });
        //删除
        adapter.setOnAddressLongClickListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Delete affects no second row, so otherPosition is -1 and type 2 selects the
                // delete wording and request.
                showConfirmDialog(position, -1, 2);
            }
        });
        //点击
        adapter.setOnAddressClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The DataBean goes in as a Serializable under ADDRESS_ENTITY, which is where the
                // caller reads the chosen address.
                bundle.putSerializable("ADDRESS_ENTITY", addressList.get(position));
                RxActivityTool.finishActivity(activityInstance, bundle, RESULT_OK);
            }
        });
    }

    /**提交默认地址、删除*/
    private void submitAddressOperation(final int position, final int type){
        // type 1 sets the default and type 2 deletes. position indexes addressList as it was when
        // the user confirmed.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("address_id", String.valueOf(addressList.get(position).getAddress_id()));
        params.put("type", String.valueOf(type)); //1-设为默认地址 2-删除
        loadingDialog.showDialog(type == 1 ? "修改中" : "删除中");
        // Disposes any earlier operation so only the newest request's callback can change the
        // list.
        RequestHelper.disposeRequest(operaDisposable);
        operaDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String jsonStr, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess){
                    BaseEntity responseData = AppHelper.parseJson(jsonStr, BaseEntity.class);
                    if (responseData != null){
                        // Code 8 is treated as success. For type 1 nothing more is done because
                        // the list was already updated before confirmation. For type 2 the row is
                        // removed only now, once the server has accepted the delete.
                        if (responseData.getCode() == 8){ //更改成功
                            if (type == 2){
                                addressList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }else { //失败
                            showToast(responseData.getClientMessage());
                        }
                    }
                }else { //请求失败
                    // On a failed request, jsonStr is shown as the message text.
                    showToast(jsonStr);
                }
            }
        }).postRequest(params, "store_address_opera");
    }

    /**显示默认地址、删除确认对话框*/
    private void showConfirmDialog(final int position, final int otherPosition, final int type){
        confirmDialog = null;
        // A fresh dialog per call makes the final position, otherPosition and type captured by
        // these listeners match this confirmation.
        confirmDialog = new RxDialogSureCancel(activityInstance);
        confirmDialog.setTitle("提示");
        String content = type == 1 ? "确认将该地址设为默认地址吗?" : "确认删除该地址吗?";
        confirmDialog.setContent(content);
        confirmDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                submitAddressOperation(position, type); //提交请求
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Undoes the swap made in onDefaultChange. A cancelled delete needs nothing.
                if (type == 1){
                    addressList.get(position).setIs_one(0);
                    addressList.get(otherPosition).setIs_one(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        confirmDialog.show();
    }

    /**更新地址列表*/
    private void refreshAddressList(List<ReceivingAddressEntity.DataBean> addressList){
        // A null data list leaves the current rows as they are, while an empty list clears them.
        if (addressList != null){
            // clear then addAll keeps the instance the adapter reads from.
            this.addressList.clear();
            this.addressList.addAll(addressList);
            adapter.notifyDataSetChanged();
        }
    }

    /**请求地址列表*/
    private void requestAddressList(){
        HttpParams params = new HttpParams();
        params.put("token", token);
        // Disposes any list request still running so overlapping refreshes cannot both write
        // addressList.
        RequestHelper.disposeRequest(listDisposable);
        listDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String jsonStr, boolean isSuccess) {
                // Ends the pull-to-refresh animation first, on every outcome, so the header never
                // stays spinning.
                mRefreshLayout.finishRefreshing();
                if (isSuccess){
                    ReceivingAddressEntity responseData = AppHelper.parseJson(jsonStr, ReceivingAddressEntity.class);
                    if (responseData != null){
                        if (responseData.getCode() == 8){ //获取成功
                            refreshAddressList(responseData.getData());
                        }else { //获取失败
                            showToast(responseData.getClientMessage());
                        }
                    }
                }else {
                    showToast(jsonStr);
                }
            }
        }).postRequest(params, "store_address");
    }
}
