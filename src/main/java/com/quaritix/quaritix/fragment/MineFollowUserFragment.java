/*
 * Lists the users followed by the signed-in user or by the PERSON_ID argument, page by page with
 * pull-to-refresh and load-more, and lets a row follow or unfollow after a confirmation dialog.
 * initView binds the views, builds a FollowAdapter over the users list and sets the listeners.
 * lazyLoad starts a refresh that sets page to 1 and runs loadUsers. Replies update the host
 * activity's tab counts and pass the page list to showUsers. The follow call only reports its
 * message; rows change when a UserFollowEvent reaches onUserFollowEvent.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.MineFollowActivity;
import com.quaritix.quaritix.adapter.FollowAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.UserFollowEvent;
import com.quaritix.quaritix.entity.request.MineFansEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFollowUserFragment extends LazyLoadFragment{
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private VirtualLayoutManager layoutManager;
    private Disposable pageRequest;
    private Disposable followRequest;
    private FollowAdapter adapter;
    /**
     * Backing list for the adapter. It is replaced on page 1, appended to on later pages and
     * edited in place by onUserFollowEvent.
     */
    private List<MineFansEntity.DataBean.ListBean> users = new ArrayList<>();
    /**
     * 1-based. Load-more raises it first and failed replies lower it, never below 1.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * -1 means no PERSON_ID argument was passed.
     */
    private int personId = -1;
    private RxDialogSureCancel sureDialog = null;
    private LoadingDialog loadingDialog = null;

    /**
     * followState 1 shows the unfollow question and any other value the follow question;
     * confirming calls RequestHelper.followUser either way. The dialog is built only when
     * checkLoginForResult returns false.
     */
    private void showFollowConfirm(final int whichUser, int followState) {
        if (!ActivityNavigator.checkLoginForResult(activity,201)) {
            sureDialog = null;
            sureDialog = new RxDialogSureCancel(activity);
            sureDialog.setTitle("提示");
            String dialogMessage = followState  == 1 ? "确认取消该关注吗？" : "确认关注该用户吗？";
            sureDialog.setContent(dialogMessage);
            sureDialog.getSureView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sureDialog.dismiss();
                            loadingDialog.showDialog("加载中");
                            // The earlier follow request handle is passed in and replaced by the
                            // returned one, which onDestroy disposes. whichUser must still index
                            // users when the button is pressed.
                            followRequest = RequestHelper.followUser(followRequest
                                    , token
                                    , users.get(whichUser).getPerson_user_id()
                                    , new FollowCallback() {
                                        @Override
                                        public void onResult(String message
                                                , int code, boolean successful) {
                                            // Only dismisses the loading dialog and shows the
                                            // message; updating the row is left to
                                            // onUserFollowEvent.
                                            loadingDialog.dismiss();
                                            showToast(message);
                                        }
                                    });
                        }
                    });
            sureDialog.getCancelView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sureDialog.dismiss();
                        }
                    });
            sureDialog.show();
        }
    }

    /**
     * Load-more stays on only for a full page: with pageSize 15, 15 users keep it on and 14 turn
     * it off. A null list turns it off and still redraws.
     */
    private void showUsers(List<MineFansEntity.DataBean.ListBean> userList) {
        if (page == 1) {
            users.clear();
        }
        if (userList != null) {
            users.addAll(userList);
            mRefreshLayout.setEnableLoadmore(userList.size() >= pageSize);
        } else {
            mRefreshLayout.setEnableLoadmore(false);
        }
        adapter.setItems(users);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        // Needs non-null fragment arguments.
        if(getArguments().containsKey("PERSON_ID")){
            personId = getArguments().getInt("PERSON_ID");
        }

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activity));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activity));
        mRefreshLayout.setFloatRefresh(true);
        layoutManager = new VirtualLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Up to 20 recycled holders are kept for view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        adapter = new FollowAdapter(activity, new LinearLayoutHelper());
        adapter.setListType(0);
        adapter.setItems(users);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts at page 1, so showUsers replaces the list.
                page = 1;
                loadUsers();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before loading; loadUsers undoes it if the reply fails.
                page++;
                loadUsers();
            }
        });
        adapter.setFollowListener(new FollowAdapter.OnFollowListener() {
            @Override
            public void onFollow(int whichModel, int followState) {
                showFollowConfirm(whichModel, followState);
            }
        });
    }

    private void loadUsers() {
        HttpParams params = new HttpParams();
        // Another person's follows are requested by person_id, the signed-in user's by token.
        if(personId != -1){
            params.put("person_id",String.valueOf(personId));
        }else {
            params.put("token",token);
        }
        // Type 1 on user_self_attention, versus type 2 in MineFollowTopicFragment.
        params.put("type", String.valueOf(1));
        params.put("page", String.valueOf(page));
        params.put("token",token);
        params.put("length", String.valueOf(pageSize));
        // Disposes any earlier page request before starting this one.
        RequestHelper.disposeRequest(pageRequest);
        pageRequest = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String json, boolean success) {
                        // Both refresh indicators stop on every reply, so neither spinner stays up
                        // after a failure.
                        mRefreshLayout.finishRefreshing();
                        mRefreshLayout.finishLoadmore();
                        // On success the action report below is sent first, with the cached count
                        // info's setFollw value set to 0, whatever the reply contains.
                        if (success) {
                            //行为捕捉上报
                            new ActionReporter(ActionReporter.ReportType.APP_TYPE)
                                    .setData(ListenerRegistry.getInstance()
                                            .getCache()
                                            .getCountInfo()
                                            .setFollw(0))
                                    .report();
                            MineFansEntity entity = AppHelper.parseJson(json, MineFansEntity.class);
                            if(entity != null){
                                if(entity.getCode() == 8){
                                    MineFansEntity.DataBean data = entity.getData();
                                    // activity must be a MineFollowActivity; the user and topic
                                    // totals refresh its tab titles.
                                    if(data != null){
                                        ((MineFollowActivity)activity).updateTabTitles(data.getTotal_user()
                                                ,data.getTotal_topic());
                                    }
                                    showUsers(data != null ? data.getList() : null);
                                }else {
                                    // Undoes the load-more increment: if page 2 fails, page
                                    // returns to 1 and the next load-more requests 2 again. Page 1
                                    // is never lowered.
                                    if (page > 1) page--;
                                    showToast(entity.getClientMessage());
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        } else {
                            if (page > 1) page--;
                            showToast(json);
                        }
                    }
                }).postRequest(params, "user_self_attention");

    }

    @Override
    protected void lazyLoad() {
        // Triggers the onRefresh listener, which loads page 1.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void initView() {
        // Binding comes first because initViews and initListeners use the bound views, and
        // initListeners needs the adapter built in initViews.
        unbinder = ButterKnife.bind(this,rootView);
        loadingDialog = new LoadingDialog(activity);
        initViews();
        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.layout_recyclerview;
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are disposed before unbind nulls the views their callbacks touch;
        // unbind throws if called twice.
        RequestHelper.disposeRequest(followRequest);
        RequestHelper.disposeRequest(pageRequest);
        sureDialog = null;
        loadingDialog = null;
        unbinder.unbind();
        unregisterEventBus();
    }

   /**
    * Arrives on the main thread and scans users on a new thread. It posts notifyItemChanged back
    * to the UI thread for the first row whose person_user_id matches.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowEvent(UserFollowEvent event){
       Thread runner = new Thread(new Runnable() {
           @Override
           public void run() {
               for (int i = 0; i < users.size(); i++) {
                   MineFansEntity.DataBean.ListBean user = users.get(i);
                   if(user.getPerson_user_id() == event.getUser_id()){
                       // The follow flag is set from the event's is_follow value, not toggled.
                       user.setTogether(event.getIs_follow());
                       final int which = i;
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               adapter.notifyItemChanged(which);
                           }
                       });
                       break;
                   }
               }
           }
       });
       runner.start();
    }
}
