/*
 * Shows one topic's header, loaded from the server, above two paged TopicDetailFragment lists that
 * sit under a collapsing app bar. onCreate binds the views and reads the topic id. initView then
 * sets up the pager and tabs and calls loadTopicDetail. The first successful load fills the header
 * and creates the two fragments. Later loads, started by pull-to-refresh, refill the header and
 * call refresh only on the visible fragment. Follow clicks send requests whose Disposables are
 * kept in fields and disposed in onDestroy. The app bar offset drives the toolbar alpha, icon tint
 * and whether pull-to-refresh is enabled.
 */
package com.quaritix.quaritix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.TopicFollowEvent;
import com.quaritix.quaritix.entity.request.TopicDetailHeadEntity;
import com.quaritix.quaritix.fragment.TopicDetailFragment;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.NestedSwipeRefreshLayout;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity {

    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.tvTopicTitle)
    TextView tvTopicTitle;
    @BindView(R.id.tvUserContent)
    TextView tvUserContent;
    @BindView(R.id.tvTopicAttention)
    StrokeColorText tvTopicAttention;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserAttention)
    TextView tvUserAttention;
    @BindView(R.id.tvTopicContent)
    TextView tvTopicContent;
    @BindView(R.id.fragment_mine_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.ll_TAB)
    LinearLayout llTAB;
    @BindView(R.id.collaspstoolbar)
    CollapsingToolbarLayout collaspstoolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.refresh_layout)
    NestedSwipeRefreshLayout refreshLayout;
    @BindView(R.id.fragment_tvTool)
    TextView fragmentTvTool;
    @BindView(R.id.fragment_mine_ivSet)
    ImageView ivBack;
    @BindView(R.id.fragment_mine_tvName)
    TextView mTvName;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    private Unbinder unbinder;
    /**
     * Stays empty until the first successful detail load; loadTopicDetail checks whether it is
     * empty to decide between building the pages and refreshing the current one.
     */
    private List<Fragment> fragments;
    private TabFragmentAdapter adapter;
    /**
     * Holds -1 when the starting intent has no TOPIC_ID extra; it is sent as-is in every detail
     * and follow request and passed to both fragments.
     */
    private int topicId;
    /**
     * Null until a response with code 8 carries data, so every click handler that needs ids
     * returns early while it is null.
     */
    private TopicDetailHeadEntity.DataBean topicDetail;
    private LoadingDialog loadingDialog;

    /**
     * The list must exist before the adapter is built around it, and both must exist before
     * loadTopicDetail, because the success callback reads and fills the list.
     */
    private void initView() {
        fragments = new ArrayList<>();
        String[] titles = {"最新", "最热"};
        adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        mTabLayout.setTabData(AppHelper.createTabEntities(titles));
        // Passing a start of 0 and an end of 70dp makes the refresh spinner come to rest 70dp
        // below the top of the layout.
        int offset = UiUtils.dpToPx(activityInstance, 70.0F);
        refreshLayout.setProgressViewOffset(true, 0, offset);
        ViewHelper.bindTabWithPager(mTabLayout, viewPager);

        loadTopicDetail();
        initListeners();
    }

    private void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction of the app bar that has collapsed. With a scroll range of 600 and
                // an offset of -300, alpha is 0.5. That is above 0.4, so the status bar turns
                // dark, the back icon turns black and the title shows; at an offset of 0, alpha is
                // 0 and the toolbar is transparent.
                float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                // The toolbar field is set to null by unbind, so this guard keeps offset callbacks
                // that arrive after onDestroy from touching cleared views.
                if (toolbar != null) {
                    toolbar.setBackgroundColor(ViewHelper.withAlpha(Color.WHITE, alpha));
                    mTvName.setVisibility(View.VISIBLE);
                    if (alpha > 0.4) {
                        UiUtils.setStatusBarDarkMode(activityInstance,true);
                        ivBack.setColorFilter(Color.BLACK);
                        mTvName.setVisibility(View.VISIBLE);
                    } else {
                        UiUtils.setStatusBarDarkMode(activityInstance,false);
                        ivBack.setColorFilter(Color.WHITE);
                        mTvName.setVisibility(View.INVISIBLE);
                    }
                    // Pull-to-refresh only works with the header fully expanded, unless
                    // refreshLayout.isRefreshing() returns true; otherwise a downward scroll would start a
                    // refresh mid-page.
                    if (verticalOffset == 0 || refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
        // A pull reloads only the header; on success, the header callback then refreshes the
        // visible fragment.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopicDetail();
            }
        });
    }

    /**
     * Each field holds the latest request of its kind and is passed back to RequestHelper on the
     * next call; all three are disposed in onDestroy.
     */
    private Disposable topicFollowDisposable, userFollowDisposable, detailDisposable;

    /**
     * One handler serves five views, and the binding class routes all their clicks here; the cases
     * are told apart by view id.
     */
    @OnClick({R.id.fragment_mine_ivSet_click, R.id.tvUserAttention, R.id.ivHead, R.id.tvTopicAttention,R.id.cvTakeTopic})
    public void onViewClicked(final View view) {
        Bundle data;
        switch (view.getId()) {
            // Opening the initiator's profile needs the user id and user type from the loaded
            // detail, so the click is ignored until the detail has arrived.
            case R.id.ivHead:
                if (topicDetail == null) {
                    return;
                }
                data = new Bundle();
                data.putInt("PERSON_ID", topicDetail.getClient_user_id());
                data.putInt("USER_TYPE", topicDetail.getUser_type());
                ActivityNavigator.startActivityWithExtras(activityInstance, LookOthersInfoActivity.class, data);
                break;
            case R.id.fragment_mine_ivSet_click:
                getActivity().finish();
                break;
            // Here the detail is checked first and login second. When checkLoginForResult returns
            // true, with request code 201, the click ends without opening the note editor.
            case R.id.cvTakeTopic:
                if (topicDetail!=null){
                    if(ActivityNavigator.checkLoginForResult(TopicDetailActivity.this, 201)) {
                        return;
                    }
                    data = new Bundle();
                    data.putString("TOPIC_TITLE", topicDetail.getTopic_title());
                    data.putInt("TOPIC_ID", topicDetail.getTopic_id());
                    ActivityNavigator.startActivityWithExtras(activityInstance, ReleaseNoteActivity.class,data);
                }
                break;
            case R.id.tvTopicAttention:
                // The login check runs before the null check here, so the login path can start
                // even before the detail has loaded.
                if (ActivityNavigator.checkLoginForResult(TopicDetailActivity.this, 201)||topicDetail==null) {
                    return;
                }
                followTopic(topicDetail.getTopic_id(), (StrokeColorText) view);
                break;
            case R.id.tvUserAttention:
                if (topicDetail==null||ActivityNavigator.checkLoginForResult(TopicDetailActivity.this, 201)) {
                    return;
                }
                // A flag of 1 in the result shows the followed text in the grey colour, and any
                // other flag restores the follow text in dark text. The message is toasted whether
                // or not the call succeeded.
                userFollowDisposable = RequestHelper.followUser(userFollowDisposable, token, topicDetail.getClient_user_id(), new FollowCallback() {
                    @Override
                    public void onResult(String msg, int flag, boolean isSuccess) {
                        if (isSuccess) {
                            ((TextView) view).setText(flag == 1 ? "已关注" : "关  注");
                            ((TextView) view).setTextColor(flag == 1 ? activityInstance.getResources().getColor(R.color._9) : activityInstance.getResources().getColor(R.color.black_121213));
                        }
                        showToast(msg);
                    }
                });
                break;
        }
    }

    /**
     * Guarded because refreshLayout becomes null after unbind, so a call that arrives late does
     * nothing.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * Creates exactly two pages whose type argument, 0 and then 1, matches the tab title order.
     * Each page also gets the topic id, and the adapter is notified after both are added.
     */
    private void initFragments() {
        for (int i = 0; i < 2; i++) {
            TopicDetailFragment fragment = new TopicDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            bundle.putInt("topic_id", topicId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The previous detail request is disposed before a new one starts. This keeps repeated pulls
     * from overlapping.
     */
    private void loadTopicDetail() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("topicid", String.valueOf(topicId));
        RequestHelper.disposeRequest(detailDisposable);
        detailDisposable = RequestHelper.executeWithParams(detailDisposable, new JsonCallback<TopicDetailHeadEntity>("discover_topic_detail_one") {
            @Override
            public void onSuccess(TopicDetailHeadEntity model) {
                // Only code 8 is treated as a usable response. Any other code stops the spinner
                // and toasts the server's client message.
                if (model.getCode() == 8) {
                    topicDetail = model.getData();
                    // If code 8 arrives with no data, the header and the pages are left as they
                    // were.
                    if (topicDetail != null) {
                        ImageLoadUtils.loadImage(activityInstance, topicDetail.getCover(), ivBackground);
                        tvTopicTitle.setText("#" + topicDetail.getTopic_title());
                        mTvName.setText("#" + topicDetail.getTopic_title());
                        String notes_fans = "笔记  " + topicDetail.getNotes_count() + "  粉丝  " +
                                topicDetail.getFans_count();
                        tvUserContent.setText(notes_fans);
                        // A together_topic of 0 shows the unfollowed state with white stroke text;
                        // any other value shows the followed state.
                        if (topicDetail.getTogether_topic() == 0) {
                            tvTopicAttention.setText("关 注");
                            tvTopicAttention.setColor(Color.WHITE);
                        } else {
                            tvTopicAttention.setText("已关注");
                            tvTopicAttention.setColor(activityInstance.getResources().getColor(R.color._6));
                        }
                        String portrait = topicDetail.getCportrait();
                        // An empty or null portrait URL falls back to the bundled default head
                        // image.
                        if (TextUtils.isEmpty(portrait)) {
                            ivHead.setImageResource(R.mipmap.ic_default_head);
                        } else {
                            ImageLoadUtils.loadCircleAvatar(activityInstance, portrait, ivHead);
                        }
                        tvUserName.setText(topicDetail.getCnicakname() + "(发起人)");
                        // A together_person of 0 means the initiator is not followed, which
                        // matches the inline marker on this line.
                        if (topicDetail.getTogether_person() == 0) {   //未关注
                            tvUserAttention.setText("+关注");
                            tvUserAttention.setTextColor(activityInstance.getResources().getColor(R.color.black_121213));
                        } else {
                            tvUserAttention.setText("已关注");
                            tvUserAttention.setTextColor(activityInstance.getResources().getColor(R.color._9));
                        }
                        tvTopicContent.setText("简介:" + topicDetail.getTopic_content());
                        // On the first load the pages are built. After that, only the page at the
                        // current pager index is refreshed; for example, index 1 refreshes the
                        // second fragment.
                        if (fragments.isEmpty()) {
                            initFragments();
                        } else {
                            TopicDetailFragment fragment = (TopicDetailFragment) fragments.get(viewPager.getCurrentItem());
                            fragment.refresh();
                        }

                    }
                } else {
                    setRefreshing(false);
                    showToast(model.getClientMessage());
                }
            }
        }, httpParams);

    }

    /**
     * Follows or unfollows a topic depending on the server's reply. The loading dialog is shown
     * first and is dismissed on both error and success. A TopicFollowEvent carrying the topic id
     * and 1 or 0 is posted to match the new state.
     */
    private void followTopic(final int topicId, final StrokeColorText followView) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("topicid", String.valueOf(topicId));
        loadingDialog.showDialog("加载中");
        topicFollowDisposable = RequestHelper.executeWithParams(userFollowDisposable, new JsonCallback<BaseEntity>("discover_attention_topic") {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseEntity model) {
                loadingDialog.dismiss();
                if (model.getCode() == 8) {
                    // The new state is chosen by matching the internal message text exactly
                    // against a fixed string. Any other text on a code-8 reply is handled as
                    // unfollowed.
                    if (TextUtils.equals(model.getInternalMessage(), "关注话题成功")) {
                        followView.setText("已关注");
                        followView.setColor(activityInstance.getResources().getColor(R.color._9));
                        postEvent(new TopicFollowEvent(topicId, 1));
                    } else {
                        postEvent(new TopicFollowEvent(topicId, 0));
                        followView.setText("+关注");
                        followView.setColor(Color.WHITE);
                    }
                } else {
                    showToast(model.getClientMessage());
                }
            }
        }, httpParams);
    }


    /**
     * Views must be bound before initView uses them, and the loading dialog must exist before any
     * follow click can reach followTopic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        unbinder = ButterKnife.bind(this);
        topicId = getIntent().getIntExtra("TOPIC_ID", -1);
        loadingDialog = new LoadingDialog(this);
        initView();
    }

    /**
     * unbind sets every bound view field to null, and the three requests are then disposed so
     * their callbacks stop arriving. The dialog is released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        loadingDialog.destroy();
        RequestHelper.disposeRequest(userFollowDisposable);
        RequestHelper.disposeRequest(topicFollowDisposable);
        RequestHelper.disposeRequest(detailDisposable);
        loadingDialog = null;
    }
}
