/*
 * Lists one kind of sold order, chosen by the TYPE argument. initView reads TYPE into orderType
 * and builds the shared request params, setupAdapter picks one of three adapters for that value,
 * and loadOrders picks the matching loader. Every loader fills the one raw orders list the adapter
 * holds: page 1 clears it, later pages append, and a failure rolls the page back. EventBus
 * handlers change rows in place, using adapter.getPosition() as the row being acted on, and each
 * handler acts only for particular orderType values. The first load starts in lazyLoad, and
 * refresh() restarts loading from outside.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.AfterSaleSellerAdapter;
import com.quaritix.quaritix.adapter.SoldOrderAdapter;
import com.quaritix.quaritix.adapter.SoldWaitForPayAdaper;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.event.NFCBindEvent;
import com.quaritix.quaritix.entity.event.OrderRefreshSellerEvent;
import com.quaritix.quaritix.entity.event.OrderReturnEvent;
import com.quaritix.quaritix.entity.request.AfterSaleBean;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卖出订单
 */
public class SoldAllOrderFragment extends LazyLoadFragment {

  @BindView(R.id.fragment_all_order_recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.fragment_all_order_refreshlayout)
  TwinklingRefreshLayout mRefreshLayout;
  private Unbinder unbinder;
  private VirtualLayoutManager layoutManager;
  private DelegateAdapter delegateAdapter;
  private VLayoutBaseAdapter adapter;
  private Disposable disposable;
  /**
   * A raw list because the row class depends on orderType: AfterSaleBean.DataBean rows for 5,
   * shop, goods and order rows mixed together for 1, and AllOrderBean rows for the default loader.
   */
  private List orders = new ArrayList();
  private int page = 1;
  private int pageSize = 15;
  /**
   * This default is overwritten in initView by the TYPE argument.
   */
  private int orderType = 5;
  /**
   * Built once in initView and reused; loadOrders overwrites only "page" before each request.
   */
  private HttpParams params;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layoutId = R.layout.fragment_all_order;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    RequestHelper.disposeRequest(disposable);
    unbinder.unbind();
    // Unregistering here stops events from reaching the handlers after the views are unbound.
    unregisterEventBus();
    if (adapter != null) {
      adapter.onReset();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(OrderRefreshSellerEvent event) {
    // Only events whose status equals this fragment's orderType are handled. Status 1 reloads from
    // page 1, status 2 removes the current row, and status 4 removes it only when the event type
    // is 1.
    int type = event.getOrder_status();
    if (orderType != type) return;
    switch (type) {
      case 1:
        page = 1;
        mRefreshLayout.startRefresh();
        break;
      case 2:
        orders.remove(adapter.getPosition());
        break;
      case 4:
        if (event.getType() == 1)
          orders.remove(adapter.getPosition());
        break;
    }
    adapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReturnEvent(OrderReturnEvent event) {
    // After-sale rows exist only for orderType 5, which is why the cast below needs this check. A
    // refund_status of -1 removes the row; any other value is written into it.
    if (orderType != 5) return;
    int refund_status = event.getRefund_status();
    if (refund_status == -1) {
      orders.remove(adapter.getPosition());
    } else {
      ((AfterSaleBean.DataBean) orders.get(adapter.getPosition())).setRefund_status(refund_status);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Because the thread mode is BACKGROUND, this handler may run off the main thread, so every
   * adapter notification below is posted through runOnUiThread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onBindNfcEvent(NFCBindEvent event) {
    if (orderType == 1) {
      // For type 1 the list mixes shop, goods and order rows, so only goods rows are compared. The
      // loop stops at the first goods row whose goods_id matches.
      Iterator iterator = orders.iterator();
      while (iterator.hasNext()) {
        Object item = iterator.next();
        if (item instanceof OrderBean.DataBean.GoodsBean) {
          OrderBean.DataBean.GoodsBean bean = (OrderBean.DataBean.GoodsBean) item;
          if (bean.getGoods_id() == event.getGoods_id()) {
            bean.setIs_nfc(1);
            if (activity != null) {
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  adapter.notifyDataSetChanged();
                }
              });
            }
            break;
          }
        }
      }
    } else if (orderType == 2) {
      // For type 2 there is no search: only the row at adapter.getPosition() is checked.
      AllOrderBean.DataBean dataBean = (AllOrderBean.DataBean) orders.get(adapter.getPosition());
      if (dataBean.getGoods_id() == event.getGoods_id()) {
        dataBean.setIs_nfc(1);
        if (activity != null) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              adapter.notifyDataSetChanged();
            }
          });
        }
      }
    }
  }

  @Override
  protected void lazyLoad() {
    // startRefresh runs onRefresh below, which loads page 1.
    mRefreshLayout.startRefresh();
  }

  @Override
  protected void initView() {
    unbinder = ButterKnife.bind(this, rootView);
    registerEventBus();
    // getArguments() must be non-null. If TYPE is absent, getInt returns 0, so the default adapter
    // and loader are used.
    orderType = getArguments().getInt("TYPE");
    params = new HttpParams();
    params.put("token", token);
    params.put("length", String.valueOf(pageSize));
    int type;
    // orderType 5 sends type "2", and every other value is sent unchanged. For example, TYPE 5
    // posts "type"="2" to after_sale.
    if (orderType == 5)
      type = 2;
    else
      type = orderType;
    params.put("type", String.valueOf(type));
    setupViews();
    setupRefresh();
  }

  private void setupViews() {
    mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activity));
    mRefreshLayout.setBottomView(ViewHelper.createFootView(activity));
    mRefreshLayout.setFloatRefresh(true);
    layoutManager = new VirtualLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    viewPool.setMaxRecycledViews(0, 20);
    mRecyclerView.setRecycledViewPool(viewPool);
    setupAdapter();
    mRecyclerView.setAdapter(delegateAdapter);
  }

  private void setupAdapter() {
    delegateAdapter = new DelegateAdapter(layoutManager);
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
    // These cases match the switch in loadOrders, so each adapter receives the row classes its
    // loader adds; onReturnEvent likewise assumes AfterSaleBean rows for 5.
    switch (orderType) {
      case 5:
        adapter = new AfterSaleSellerAdapter(activity, layoutHelper);
        break;
      case 1:
        adapter = new SoldWaitForPayAdaper(activity, layoutHelper);
        break;
      default:
        adapter = new SoldOrderAdapter(activity, layoutHelper).setOrderStatus(orderType);
        break;
    }
    // Shares the orders list with the adapter, so the loaders only need to call
    // notifyDataSetChanged.
    adapter.setItems(orders);
    adapters.add(adapter);
    delegateAdapter.setAdapters(adapters);
  }

  private void setupRefresh() {
    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        page = 1;
        loadOrders();
      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        page++;
        loadOrders();
      }
    });
  }

  private void loadOrders() {
    // Written into the shared params just before dispatch, replacing the previous page number.
    params.put("page", String.valueOf(page));
    switch (orderType) {
      case 5:
        loadAfterSales();
        break;
      case 1:
        loadOrderList();
        break;
      default:
        loadAllOrders();
        break;
    }

  }

  private void loadAllOrders() {
    disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<AllOrderBean>("user_mysale") {
      @Override
      public void onError(int code, String message) {
        super.onError(code, message);
        if (page > 1) page--;
        finishRefresh();
      }

      @Override
      public void onSuccess(AllOrderBean result) {
        if (result.getCode() == 8) {
          if (page == 1) {
            orders.clear();
          }
          // The data rows are appended unchanged, one list row per item.
          orders.addAll(result.getData());
          adapter.notifyDataSetChanged();
        } else {
          handleResult(result.getCode(), result.getClientMessage());
        }
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
      }
    }, params);
  }

  private void loadAfterSales() {
    disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<AfterSaleBean>("after_sale") {
      @Override
      public void onError(int code, String message) {
        super.onError(code, message);
        if (page > 1) page--;
        finishRefresh();
      }

      @Override
      public void onSuccess(AfterSaleBean result) {
        if (result.getCode() == 8) {
          if (page == 1) {
            orders.clear();
          }
          orders.addAll(result.getData());
          adapter.notifyDataSetChanged();
        } else {
          handleResult(result.getCode(), result.getClientMessage());
        }
        finishRefresh();
      }
    }, params);
  }

  private void loadOrderList() {
    disposable = RequestHelper.executeWithParams(disposable, new JsonCallback<OrderBean>("user_mysale", true) {
      @Override
      public void onError(int code, String message) {
        super.onError(code, message);
        if (page > 1) page--;
        finishRefresh();
      }

      @Override
      public void onSuccess(OrderBean result) {
        if (result.getCode() == 8) {
          // Each order becomes one header row of view type 1, one row of view type 0 per goods
          // item and one footer row of view type 2. An order with two goods items therefore adds
          // four rows.
          if (page == 1) orders.clear();
          // Each order is flattened into a shop header row, its goods rows and a footer row
          for (OrderBean.DataBean dataBean : result.getData()) {
            if (dataBean.getShop() == null) {
              // A missing shop gets a placeholder user so that the order still gets its header
              // row.
              dataBean.setShop(new AllOrderBean.DataBean.UserBean().setNickname("用户不存在"));
            }
            dataBean.getShop().setViewType(1);
            // The header and goods rows copy order_id and pay_status from their order, so each row
            // can be acted on by itself.
            dataBean.getShop().setOrder_id(dataBean.getOrder_id());
            dataBean.getShop().setPay_status(dataBean.getPay_status());
            orders.add(dataBean.getShop());
            for (OrderBean.DataBean.GoodsBean goodsBean : dataBean.getGoods()) {
              goodsBean.setViewType(0);
              goodsBean.setOrder_id(dataBean.getOrder_id());
              goodsBean.setPay_status(dataBean.getPay_status());
              orders.add(goodsBean);
            }
            dataBean.setViewType(2);
            dataBean.setOrder_id(dataBean.getOrder_id());
            orders.add(dataBean);
          }
          adapter.notifyDataSetChanged();
        } else {
          handleResult(result.getCode(), result.getClientMessage());
        }
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
      }
    }, params);
  }

  private void handleResult(int code, String msg) {
    // Code 5 counts as an empty result: on page 1 the list is cleared, while later pages keep the
    // rows already loaded. Other codes only show the message. Either way a load-more's page is
    // rolled back.
    if (code == 5) {
      if (page == 1) {
        orders.clear();
      }
      adapter.notifyDataSetChanged();
    } else {
      showToast(msg);
    }
    if (page > 1) page--;
  }

  /**
   * Stops both the header and footer animations, whichever gesture started the load.
   */
  private void finishRefresh() {
    mRefreshLayout.finishRefreshing();
    mRefreshLayout.finishLoadmore();
  }

  public void refresh() {
    // The views only exist between initView and unbind, so calls outside that window are ignored.
    if (mRefreshLayout != null)
      mRefreshLayout.startRefresh();
  }
}
