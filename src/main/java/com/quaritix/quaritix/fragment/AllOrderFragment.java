/*
 * Shows one tab of a buyer's order list, and the "TYPE" argument picks which one. Type 1 flattens
 * each user_mybuy order into several rows. Type 5 lists after_sale entries. Every other type lists
 * user_mybuy items unchanged. Paging is driven by the refresh layout: a refresh sets pageNum to 1,
 * and load-more raises it. loadOrders then writes the page into the shared params and sends the
 * request that matches the type. Every loader fills the same orderList that the single adapter
 * displays. Page 1 replaces the list, later pages append to it, and a failure rolls pageNum back.
 * EventBus events edit or remove the row at adapter.getPosition(). initView builds params, wxApi,
 * the adapter and the listener, and the loaders depend on all of them.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.AfterSaleBuyerAdapter;
import com.quaritix.quaritix.adapter.BuyWaitForPayAdapter;
import com.quaritix.quaritix.adapter.BuyerOrderAdapter;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.event.OrderReturnEvent;
import com.quaritix.quaritix.entity.request.AfterSaleBean;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.BaseOrderBean;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragment extends LazyLoadFragment {

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private Unbinder unbinder;
    private VLayoutBaseAdapter adapter;
    private IWXAPI wxApi;
    private HttpParams params;
    /**
     * This is the 1-based page sent as "page". It is raised before a load-more request and lowered
     * again if that request errors or returns a code other than 8.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * The adapter and all three loaders share this list, so it can hold shop, goods, order and
     * after-sale beans side by side.
     */
    private List<BaseOrderBean> orderList = new ArrayList<>();
    /**
     * Read from the "TYPE" argument. The values 1, 5 and anything else choose the adapter, the
     * loader and the event handling.
     */
    private int type = 1;


    @BindView(R.id.fragment_all_order_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.fragment_all_order_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The handle of the last request is passed into each new executeWithParams call and is
     * disposed in onDestroyView.
     */
    private Disposable disposable;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new AllOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With code 5 no toast is shown: on page 1 the list is cleared and the adapter is refreshed.
     * Any other code shows msg as a toast.
     */
    private void handleStatus(int code, String msg) {
        if (code == 5) {
            if (pageNum == 1) {
                orderList.clear();
            }
            adapter.notifyDataSetChanged();
        } else {
            showToast(msg);
        }
        // The page is rolled back in both cases. For example, a load-more from page 2 that asks
        // for page 3 and gets a non-8 code sets pageNum back to 2, so the next load-more asks for
        // page 3 again.
        if (pageNum > 1) pageNum--;
    }

    private void initRecyclerView() {
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activity));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setTargetView(mRecyclerView);
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activity));
        layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // At most 20 recycled views of view type 0 are kept in the pool.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);
        // initAdapter calls delegateAdapter.setAdapters, so delegateAdapter must already exist at
        // this point.
        initAdapter();
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initAdapter() {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        switch (type) {
            case 1:
                // Only the type-1 adapter receives wxApi, so initView has to create wxApi before
                // it calls initRecyclerView.
                adapter = new BuyWaitForPayAdapter(activity, layoutHelper, getChildFragmentManager()).setWxApi(wxApi);
                break;
            case 5:
                adapter = new AfterSaleBuyerAdapter(activity, layoutHelper, getChildFragmentManager());
                break;
            default:
                // This covers every type other than 1 and 5, and the adapter is given that type as
                // its order status.
                adapter = new BuyerOrderAdapter(activity, layoutHelper, getChildFragmentManager()).setOrderStatus(type);
                break;
        }
        // The adapter is handed orderList itself. From then on the loaders and event handlers
        // change that same list and call notifyDataSetChanged; they never pass in a new list.
        adapter.setItems(orderList);
        adapters.add(adapter);
        delegateAdapter.setAdapters(adapters);
    }


    private void initRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to page 1 makes the success handler clear the old rows before it adds
                // new ones.
                pageNum = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                loadOrders();
            }
        });
    }

    private void loadOrders() {
        // Only "page" changes between requests. The token, length and type entries are set once in
        // initView.
        params.put("page", String.valueOf(pageNum));
        switch (type) {
            case 1:
                loadBuyerOrders();
                break;
            case 5:
                loadAfterSales();
                break;
            default:
                loadAllOrders();
                break;
        }
    }

    private void loadBuyerOrders() {
        disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<OrderBean>("user_mybuy", true) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (pageNum > 1) pageNum--;
                finishRefresh();
            }

            @Override
            public void onSuccess(OrderBean orderBean) {
                // The three loaders all treat code 8 as success, and they send any other code to
                // handleStatus.
                if (orderBean.getCode() == 8) {
                    if (orderBean.getCode() == 8) {
                        if (pageNum == 1) {
                            orderList.clear();
                        }
                        // Each order is listed as a shop row, its goods rows and a closing order row
                        for (OrderBean.DataBean data : orderBean.getData()) {
                            // An order with null goods is skipped completely and adds no rows at
                            // all.
                            if (data.getGoods() == null) {
                                continue;
                            }
                            if (data.getShop() == null) {
                                // When the shop is missing, a placeholder user with a fixed
                                // nickname is put in its place, so the shop row still appears.
                                data.setShop(new AllOrderBean.DataBean.UserBean().setNickname("该用户已跑路"));
                            }
                            // The shop row gets view type 1 and the closing order row gets view
                            // type 2. Pay status and order id are copied onto the shop row and
                            // onto each goods row, so every row carries its order's values. For
                            // example, an order with two goods adds four rows: shop, goods, goods,
                            // order.
                            data.getShop().setViewType(1)
                                    .setPay_status(data.getPay_status());
                            data.getShop().setOrder_id(data.getOrder_id());
                            orderList.add(data.getShop());
                            for (OrderBean.DataBean.GoodsBean bean : data.getGoods()) {
                                bean.setPay_status(data.getPay_status());
                                bean.setOrder_id(data.getOrder_id());
                                orderList.add(bean);
                            }
                            data.setViewType(2);
                            orderList.add(data);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        handleStatus(orderBean.getCode(), orderBean.getClientMessage());
                    }
                } else {
                    handleStatus(orderBean.getCode(), orderBean.getClientMessage());
                }
                // Both the refresh indicator and the load-more indicator are finished, whichever
                // of them started the request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
            }
        }, params);
    }

    private void loadAllOrders() {
        // Used for every type other than 1 and 5. Each item in getData becomes one row, added
        // unchanged.
        disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<AllOrderBean>("user_mybuy") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (pageNum > 1) pageNum--;
                finishRefresh();
            }

            @Override
            public void onSuccess(AllOrderBean bean) {
                if (bean.getCode() == 8) {
                    if (pageNum == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    handleStatus(bean.getCode(), bean.getClientMessage());
                }
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
            }
        }, params);
    }

    private void loadAfterSales() {
        // This request is sent with the same params, and for type 5 initView sets their "type"
        // entry to "1".
        disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<AfterSaleBean>("after_sale") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (pageNum > 1) pageNum--;
                finishRefresh();
            }

            @Override
            public void onSuccess(AfterSaleBean bean) {
                if (bean.getCode() == 8) {
                    if (pageNum == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    handleStatus(bean.getCode(), bean.getClientMessage());
                }
                finishRefresh();
            }

        }, params);
    }

    private void finishRefresh() {
        // The fields are null after unbind, so a response that arrives once the view is destroyed
        // skips finishing the layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }


    @Override
    protected void lazyLoad() {
        // This only starts the refresh layout. It does nothing once the views have been unbound.
        if (mRefreshLayout != null)
            mRefreshLayout.startRefresh();
    }

    @Override
    protected void initView() {
        // Binding comes first because every later step uses mRefreshLayout or mRecyclerView.
        unbinder = ButterKnife.bind(this, rootView);
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // If the key is missing, getInt returns 0, and 0 falls into the default adapter and the
        // default loader.
        type = getArguments().getInt("TYPE");
        params = new HttpParams();
        params.put("token", token);
        params.put("length", String.valueOf(pageSize));
        // Type 5 sends "1" to the server and every other type sends its own number. For example,
        // type 3 sends "3".
        params.put("type", type == 5 ? "1" : String.valueOf(type));
        initRecyclerView();
        initRefreshListener();
    }

    public void startRefresh() {
        // Callers outside the fragment can trigger a reload with this, and the call does nothing
        // once the views are unbound.
        if (mRefreshLayout != null) {
            mRefreshLayout.startRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_all_order;
        // Registration happens in onCreate and is undone in onDestroy, so events arrive for the
        // fragment's whole life, not only while its view exists.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before orderList is cleared and the views are unbound.
        RequestHelper.disposeRequest(disposable);
        // The adapter is reset before orderList is emptied.
        adapter.onReset();
        orderList.clear();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAfterSaleEvent(OrderReturnEvent event) {
        // Only the after-sale tab reacts. A refund_status of -1 removes the row at
        // adapter.getPosition(), and any other value is stored on that row. The row there must be
        // an AfterSaleBean.DataBean for the cast to succeed.
        if (type == 5) {
            if (event.getRefund_status() == -1) {
                orderList.remove(adapter.getPosition());
            } else {
                ((AfterSaleBean.DataBean) orderList.get(adapter.getPosition())).setRefund_status(event.getRefund_status());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderEvent(OrderRefreshBuyerEvent event) {
        // An event applies to this tab when its order_status equals the tab type.
        if (type == event.getOrder_status()) {
            int position;
            position = adapter.getPosition();
            switch (type) {
                case 1:
                    // Type 1 reloads from page 1 instead of editing rows, because its list holds
                    // several rows for each order.
                    pageNum = 1;
                    mRefreshLayout.startRefresh();
                    break;
                case 2:
                    // Type 2 removes the row only for event type 1. Type 3 removes it for event
                    // type 1 or 3. Type 4 removes it for event type 2 and marks it promoted for
                    // event type 6. Any other combination only notifies the adapter.
                    if (event.getType() == 1) {
                        orderList.remove(position);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    if (event.getType() == 1) {
                        orderList.remove(position);
                    } else if (event.getType() == 3) {
                        orderList.remove(position);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    if (event.getType() == 2) {
                        orderList.remove(position);
                    } else if (event.getType() == 6) {
                        AllOrderBean.DataBean bean = (AllOrderBean.DataBean) orderList.get(position);
                        bean.setIs_promotion(1);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else if (type == 5 && event.getType() == 6) {
            AfterSaleBean.DataBean bean = (AfterSaleBean.DataBean) orderList.get(adapter.getPosition());
            bean.setIs_promotion(1);
            adapter.notifyDataSetChanged();
        }
    }
}
