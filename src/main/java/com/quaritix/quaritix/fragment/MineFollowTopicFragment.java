/*
 * Shows a pull-to-refresh, paged list of followed topics, either for the signed-in user or for the
 * person passed as PERSON_ID, and lets a row be followed or unfollowed after a confirmation
 * dialog. initView binds the views, builds the adapter over the topics list and sets the
 * listeners. lazyLoad starts a refresh that resets page to 1 and calls loadTopics, whose replies
 * go to showTopics and to the host activity's tab counts. A confirmed follow posts a
 * TopicFollowEvent, and onTopicFollowEvent updates the matching row.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.quaritix.quaritix.adapter.MineFollowTopicAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.TopicFollowEvent;
import com.quaritix.quaritix.entity.request.MineFollowTopicEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFollowTopicFragment extends LazyLoadFragment {
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private MineFollowTopicAdapter adapter;
    /**
     * Backing list handed to the adapter. Page 1 replies replace its contents, later pages append
     * to it, and onTopicFollowEvent edits its items in place.
     */
    private List<MineFollowTopicEntity.DataBean.ListBean> topics = new ArrayList<>();
    private Disposable pageRequest;
    private Disposable followRequest;
    /**
     * 1-based page sent to the server. onLoadMore raises it before the request and failed replies
     * lower it again, so it never drops below 1.
     */
    private int page = 1;
    /**
     * Serves both as the requested page length and as the full-page threshold that keeps load-more
     * enabled in showTopics.
     */
    private int pageSize = 15;
    /**
     * Stays -1 unless a PERSON_ID argument is present. When it is set, loadTopics sends person_id
     * instead of token.
     */
    private int personId = -1;
    private RxDialogSureCancel sureDialog = null;
    private LoadingDialog loadingDialog = null;

    /**
     * Reads the row at whichTopic before any network call, so the index must still be valid in
     * topics.
     */
    private void requestFollowTopic(int whichTopic) {
        MineFollowTopicEntity.DataBean.ListBean topic = topics.get(whichTopic);
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("topicid", String.valueOf(topic.getTopic_id()));
        loadingDialog.showDialog("加载中");
        RequestHelper.disposeRequest(followRequest);
        followRequest = createHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String json, boolean success) {
                        loadingDialog.dismiss();
                        if (success) {
                            BaseEntity entity = AppHelper.parseJson(json, BaseEntity.class);
                            if (entity != null) {
                                // Code 8 takes the accepted branch. Any other code only shows the
                                // server's client message and leaves the row unchanged.
                                if (entity.getCode() == 8) {
                                    // The new state is not read from the row. The internal message
                                    // is compared with the fixed follow-success text, giving 1 on
                                    // a match and 0 otherwise.
                                    postEvent(new TopicFollowEvent(topic.getTopic_id()
                                            , TextUtils.equals(entity.getInternalMessage(), "关注话题成功") ? 1 : 0));
                                } else {
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(json);
                        }
                    }
                }).postRequest(params, "discover_attention_topic");
    }

    /**
     * followState 1 selects the unfollow wording and any other value the follow wording;
     * confirming calls the same requestFollowTopic either way. The dialog is built only when
     * checkLoginForResult returns false.
     */
    private void showFollowConfirm(int whichTopic, int followState) {
        if (!ActivityNavigator.checkLoginForResult(activity, 201)) {
            sureDialog = null;
            // A fresh dialog is built on every tap so its listeners capture the current
            // whichTopic.
            sureDialog = new RxDialogSureCancel(activity);
            sureDialog.setTitle("提示");
            String dialogMessage = followState == 1 ? "确认取消该话题关注吗？" : "确认关注该话题吗？";
            sureDialog.setContent(dialogMessage);
            sureDialog.getSureView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sureDialog.dismiss();
                            requestFollowTopic(whichTopic);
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
     * With pageSize 15, a page 1 reply of 15 topics clears the list, adds them and keeps load-more
     * on. A page 2 reply of 6 appends them and turns load-more off. A null list turns it off but
     * still redraws.
     */
    private void showTopics(List<MineFollowTopicEntity.DataBean.ListBean> topicList) {
        if (page == 1) {
            topics.clear();
        }
        if (topicList != null) {
            topics.addAll(topicList);
            if (topicList.size() < pageSize) {
                mRefreshLayout.setEnableLoadmore(false);
            } else {
                mRefreshLayout.setEnableLoadmore(true);
            }
        } else {
            mRefreshLayout.setEnableLoadmore(false);
        }
        adapter.setItems(topics);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        // getArguments() must be non-null here, or this throws.
        if(getArguments().containsKey("PERSON_ID")){
            personId = getArguments().getInt("PERSON_ID");
        }

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activity));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activity));
        mRefreshLayout.setFloatRefresh(true);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        adapter = new MineFollowTopicAdapter(activity, new LinearLayoutHelper());
        if (topics == null) {
            topics = new ArrayList<>();
        }
        adapter.setItems(topics);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh always restarts from page 1, which makes showTopics replace
                // the list.
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before loading; loadTopics rolls it back if the reply fails.
                page++;
                loadTopics();
            }
        });
        adapter.setFollowListener(new MineFollowTopicAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int whichModel, int followState) {
                showFollowConfirm(whichModel, followState);
            }
        });
    }

    private void loadTopics() {
        HttpParams params = new HttpParams();
        if(personId != -1){
            params.put("person_id",String.valueOf(personId));
        }else {
            params.put("token", token);
        }
        // Sends type 2 to the same user_self_attention endpoint that MineFollowUserFragment calls
        // with type 1.
        params.put("type", String.valueOf(2));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        RequestHelper.disposeRequest(pageRequest);
        pageRequest = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                // Both indicators are stopped on every reply, whichever gesture started the
                // request.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (success) {
                    MineFollowTopicEntity entity = AppHelper.parseJson(json, MineFollowTopicEntity.class);
                    if (entity != null) {
                        if(entity.getCode() == 8){
                            MineFollowTopicEntity.DataBean data = entity.getData();
                            if(data != null){
                                ((MineFollowActivity)activity).updateTabTitles(data.getTotal_user(),data.getTotal_topic());
                            }
                            showTopics(data != null ? data.getList() : null);
                        }else {
                            // Undoes the load-more increment so the next attempt asks for the same
                            // page: a failed page 3 returns page to 2, and the next load-more asks
                            // for 3 again.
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
        // Starting the refresh runs the onRefresh listener set in initListeners, which resets page
        // and loads the first page.
        mRefreshLayout.startRefresh();
    }

    @Override
    protected void initView() {
        // Views must be bound before initViews and initListeners use them, and initListeners needs
        // the adapter that initViews creates.
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(activity);
        initViews();
        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the refreshLayout and recyclerView ids that the view binding
        // requires.
        layoutId = R.layout.layout_recyclerview;
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are disposed before unbind clears the view fields their callbacks
        // use; unbind throws if called a second time.
        RequestHelper.disposeRequest(pageRequest);
        RequestHelper.disposeRequest(followRequest);
        topics = null;
        sureDialog = null;
        unbinder.unbind();
        unregisterEventBus();
    }

    /**
     * Delivered on an EventBus background thread, so the row refresh is posted to the UI thread.
     * Only the first row with a matching topic id is changed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTopicFollowEvent(final TopicFollowEvent event) {
        for (int i = 0; i < topics.size(); i++) {
            MineFollowTopicEntity.DataBean.ListBean topic = topics.get(i);
            if(topic.getTopic_id() == event.getTopic_id()){
                topic.setTogether(event.getFollow());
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
}
