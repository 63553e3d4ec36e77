/*
 * Lists users for invitation, and the list's source depends on type: 0 searches by mobile number,
 * 1 loads followed users, 2 loads fans. setType must be called before the view is created, because
 * initRefreshLayout passes type to the adapter and initListener starts an automatic refresh only
 * when type is not 0. Refresh and load-more go through loadUsers, which dispatches on type. The
 * paged loaders share page and userList, clearing on page 1 and appending afterwards. Mobile
 * search instead replaces the list with its single result.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.UserSearchAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MineFansEntity;
import com.quaritix.quaritix.entity.request.SearchRecommendBean;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

//邀请用户
public class InvitedSearchUserFrag extends BaseFragment {
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.refreshlayout)
  TwinklingRefreshLayout mRefreshLayout;
  private Unbinder unbinder;

  /**
   * Raw list shared with the adapter through setItems; it holds search result beans or follow/fan
   * entries depending on type.
   */
  private List userList = new ArrayList();
  private int page = 1;
  private int pageSize = 15;
  /**
   * The same disposable is used by all three request kinds, so starting one disposes whichever was
   * pending.
   */
  private Disposable requestDisposable;

  private int type;
  /**
   * Kept after search so that refresh and load-more with type 0 repeat the same query.
   */
  public String mobile = "";
  private VirtualLayoutManager layoutManager;
  private DelegateAdapter delegateAdapter;
  private UserSearchAdapter userAdapter;

  /**
   * Replaces rather than appends: the list is cleared and holds only the one result bean. A null
   * result leaves the list unchanged.
   */
  private void appendSearchResult(SearchRecommendBean.DataBean dataBeans) {
    if (dataBeans != null) {
      userList.clear();
      List tmpList = new ArrayList<>();
      tmpList.add(dataBeans);
      userList.addAll(tmpList);
      userAdapter.setItems(userList);
      userAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns this for chaining.
   */
  public InvitedSearchUserFrag setType(int type) {
    this.type = type;
    return this;
  }

  private void initRefreshLayout() {
    mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
    mRefreshLayout.setFloatRefresh(true);
    mRefreshLayout.setBottomView(ViewHelper.createFootView(context));

    layoutManager = new VirtualLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);

    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    viewPool.setMaxRecycledViews(0, 20);
    mRecyclerView.setRecycledViewPool(viewPool);

    delegateAdapter = new DelegateAdapter(layoutManager);
    userAdapter = new UserSearchAdapter(getActivity(), new LinearLayoutHelper());

    userAdapter.setItems(userList);
    delegateAdapter.addAdapter(userAdapter);
    mRecyclerView.setAdapter(delegateAdapter);

    userAdapter.setUserType(type);
  }

  private void initListener() {
    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        page = 1;
        loadUsers();
      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        page++;
        loadUsers();
      }
    });

    // Type 0 has nothing to show until search supplies a number, so no automatic refresh is
    // started.
    if (type != 0) {
      mRefreshLayout.startRefresh();
    }
  }

  /**
   * Any type other than 0, 1 or 2 makes no request.
   */
  public void loadUsers() {

    switch (type) {
      case 0:
        searchByMobile();
        break;
      case 1:
        loadFollowedUsers();
        break;
      case 2:
        loadFansUsers();
        break;
    }
  }


  /**
   * Loads followed users with request type 1. On a successful response it first reports a follow
   * count of 0 through ActionReporter, before the body is parsed.
   */
  private void loadFollowedUsers() {
    HttpParams params = new HttpParams();
    params.put("token", token);
    params.put("type", String.valueOf(1));
    params.put("page", String.valueOf(page));
    params.put("length", String.valueOf(pageSize));
    RequestHelper.disposeRequest(requestDisposable);
    requestDisposable = createHelper()
        .setResultCallback(new HttpCallback() {
          @Override
          public void onResult(String response, boolean isSuccess) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
            if (isSuccess) {
              ActionReporter actionReporter = new ActionReporter(ActionReporter.ReportType.APP_TYPE);
              actionReporter.setData(ListenerRegistry.getInstance().getCache().getCountInfo().setFollw(0)).report();
              MineFansEntity mineFansEntity = AppHelper.parseJson(response, MineFansEntity.class);
              if (mineFansEntity != null) {
                if (mineFansEntity.getCode() == 8) {
                  MineFansEntity.DataBean dataBean = mineFansEntity.getData();
                  if (page == 1) {
                    userList.clear();
                  }
                  if (dataBean.getList()!=null){
                    userList.addAll(dataBean.getList());
                    // Load-more stays on only when at least pageSize items came back.
                    mRefreshLayout.setEnableLoadmore(dataBean.getList().size()>=pageSize);
                  }else {
                    // A null list disables load-more and leaves the current rows in place.
                    mRefreshLayout.setEnableLoadmore(false);
                  }
                  userAdapter.notifyDataSetChanged();
                } else {
                  // As in the other loaders, a failed page beyond the first steps page back, so
                  // the next load-more retries the same page.
                  if (page > 1) page--;
                  showToast(mineFansEntity.getClientMessage());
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
        .postRequest(params, "user_self_attention");
  }

  /**
   * Same paging flow as loadFollowedUsers, but it resets the fans count and does not change
   * whether load-more is enabled.
   */
  private void loadFansUsers() {
    HttpParams params = new HttpParams();
    params.put("token", token);
    params.put("page", String.valueOf(page));
    params.put("length", String.valueOf(pageSize));
    RequestHelper requestHelper = new RequestHelper();
    RequestHelper.disposeRequest(requestDisposable);
    requestDisposable = requestHelper
        .setResultCallback(new HttpCallback() {
          @Override
          public void onResult(String response, boolean isSuccess) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
            if (isSuccess) {
              ActionReporter actionReporter = new ActionReporter(ActionReporter.ReportType.APP_TYPE);
              actionReporter.setData(ListenerRegistry.getInstance().getCache().getCountInfo().setFans(0)).report();

              MineFansEntity mineFansEntity = AppHelper.parseJson(response, MineFansEntity.class);
              if (mineFansEntity != null) {
                if (mineFansEntity.getCode() == 8) {
                  if (page == 1) {
                    userList.clear();
                  }
                  userList.addAll(mineFansEntity.getData().getList());
                  userAdapter.notifyDataSetChanged();
                } else {
                  if (page > 1) page--;
                  showToast(mineFansEntity.getClientMessage());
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
        .postRequest(params, "user_self_fans");
  }

  /**
   * Does nothing while mobile is empty. The token comes from RxSPTool storage rather than the
   * token field. Only a response code of 8 updates the list; other codes show the client message.
   */
  private void searchByMobile() {
    if (!TextUtils.isEmpty(mobile)) {
      HttpParams httpParams = new HttpParams();
      httpParams.put("token", RxSPTool.getString(context, "token"));
      httpParams.put("mobile", mobile);
      httpParams.put("page", String.valueOf(page));
      httpParams.put("length", String.valueOf(pageSize));
      requestDisposable = RequestHelper.executeWithParams(requestDisposable, new JsonCallback<SearchRecommendBean>("search_recommend ") {
        @Override
        public void onSuccess(SearchRecommendBean bean) {
          mRefreshLayout.finishRefreshing();
          mRefreshLayout.finishLoadmore();
          if (bean.getCode() == 8) {
            appendSearchResult(bean.getData());
          } else {
            showToast(bean.getClientMessage());
          }
        }
      }, httpParams);
    }
  }

  /**
   * Public entry for the search box: stores the number, then searches with the current page.
   */
  public void search(String phoneNum) {
    mobile = phoneNum;
    searchByMobile();
  }

  @Override
  protected void initView() {
    unbinder = ButterKnife.bind(this, rootView);
    initRefreshLayout();
    initListener();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layoutId = R.layout.fragment_search_user;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The pending request is disposed before unbinding, so its callback cannot touch views that
    // are no longer bound.
    RequestHelper.disposeRequest(requestDisposable);
    unbinder.unbind();
  }
}
