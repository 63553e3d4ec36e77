/*
 * Shows a paged list of comments for one goods item and lets the user post a new top-level comment
 * or reply to an existing one. onCreate reads the intent's type, then initViews builds the list
 * and setListeners hooks up refresh, layout and comment-tap callbacks. Refresh and load-more set
 * page and call loadComments, whose result flows through appendComments into the comments list the
 * adapter renders. Tapping a comment records replyPosition and enters reply mode, so the send
 * button routes the text to submitReply instead of submitComment. Before a request of a given kind
 * starts, its previous Disposable is disposed.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.GoodsDetailThridAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnCommentClickListener;
import com.quaritix.quaritix.entity.request.CommentToGoodsEntity;
import com.quaritix.quaritix.entity.request.GoodsCommentEntity;
import com.quaritix.quaritix.entity.request.ReplyNoteCommentEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentMoreActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.etComment)
    EditText mEtComment;
    private Unbinder unbinder;
    /**
     * Both ids default to -1, and submitComment sends nothing unless both were supplied by the
     * intent.
     */
    private int goodsId = -1;
    private int supplyId = -1;
    /**
     * Defaults to 0. Values 1 and 2 hide the input bar, so only the default type can post. The
     * value is sent to the server as type + 1.
     */
    private int type;
    /**
     * Page numbers start at 1. A failed load steps the number back so the same page is requested
     * again.
     */
    private int page = 1;
    private int pageLength = 15;
    private GoodsDetailThridAdapter commentAdapter;
    private Disposable goodsContentDisposable;
    private Disposable commentDisposable;
    private Disposable replyDisposable;
    /**
     * Index into comments of the entry being replied to. It is set only by a comment tap and read
     * by submitReply.
     */
    private int replyPosition = -1;
    private LoadingDialog loadingDialog = null;
    /**
     * Backing list for commentAdapter. Every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<GoodsCommentEntity.DataBean> comments = new ArrayList<>();
    /**
     * True between a comment tap and either the keyboard closing or the activity ending. It
     * decides whether send posts a reply or a new comment.
     */
    private boolean replying = false;
    @BindView(R.id.llBottom)
    View bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_comment_more);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        type = getIntent().getIntExtra("type", 0);
        assistKeyboard();
        // initViews must run before setListeners, because setListeners calls setCommentListener on
        // commentAdapter, which is created in initViews.
        initViews();
        setListeners();
    }

    private void initViews() {
        if (type == 1) {
            mTvTitle.setText("题跋");
            bottomLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            mTvTitle.setText("买家评论");
            bottomLayout.setVisibility(View.GONE);
        } else {
            mTvTitle.setText("商品评论");
        }
        goodsId = getIntent().getIntExtra("GOODS_ID", -1);
        supplyId = getIntent().getIntExtra("SUPPLIES_ID", -1);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.startRefresh();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activityInstance);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Allows up to 20 recycled item views of view type 0 to be kept for reuse.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        commentAdapter = new GoodsDetailThridAdapter(activityInstance, new LinearLayoutHelper());
        commentAdapter.setHideFindMore(true);
        commentAdapter.setItems(comments);
        commentAdapter.setType(type);
        delegateAdapter.addAdapter(commentAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void submitComment(final String comment, int replyPosition) {
        // Posting needs both ids, so a screen opened without GOODS_ID or SUPPLIES_ID silently
        // ignores the send.
        if (goodsId != -1 && supplyId != -1) {
            // The request is built only when checkLoginForResult returns false. Request code 201
            // is passed along for its result.
            if (!ActivityNavigator.checkLoginForResult(this, 201)) {
                HttpParams params = new HttpParams();
                params.put("token", token);
                params.put("goods_id", String.valueOf(goodsId));
                params.put("supply_id", String.valueOf(supplyId));
                params.put("comment_desc", comment);
                RequestHelper.disposeRequest(commentDisposable);
                loadingDialog.showDialog("正在提交");
                commentDisposable = getHelper().setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String json, boolean success) {
                        loadingDialog.dismiss();
                        if (success) {
                            CommentToGoodsEntity entity = AppHelper.parseJson(json, CommentToGoodsEntity.class);
                            if (entity != null) {
                                // A response code of 8 is treated as success here and in the other
                                // two requests. Any other code shows the server's client message.
                                if (entity.getCode() == 8) {
                                    GoodsCommentEntity.DataBean commentBean = new GoodsCommentEntity.DataBean();
                                    CommentToGoodsEntity.DataBean data = entity.getData();
                                    commentBean.setGoods_id(goodsId);
                                    // The response carries the comment id as a string, so it is
                                    // parsed to an int. A non-numeric value would throw
                                    // NumberFormatException.
                                    commentBean.setGoods_comment_id(Integer.parseInt(data.getGoods_comment_id()));
                                    commentBean.setComment_praise(data.getComment_praise());
                                    commentBean.setChildren_comment_count(data.getChildren_comment_count());
                                    commentBean.setClient_user_id(data.getClient_user_id());
                                    commentBean.setComment_desc(data.getComment_desc());
                                    commentBean.setCnicakname(data.getCnicakname());
                                    commentBean.setCportrait(data.getCportrait());
                                    commentBean.setCreate_time(data.getCreate_time());
                                    commentBean.setIs_collector(data.getIs_collector());
                                    commentBean.setCusertype(data.getCusertype());
                                    // The new comment is inserted at index 0 so it shows at the
                                    // top without reloading the list.
                                    comments.add(0, commentBean);
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(json);
                        }
                    }
                }).postRequest(params, "store_made_goods_comments");
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, after page 1 and page 2
     * each return 15 items, the list holds 30. Null data leaves the list unchanged.
     */
    private void appendComments(List<GoodsCommentEntity.DataBean> data) {
        if (data != null) {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(data);
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void setListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request. loadComments rolls it back if the
                // request fails.
                page++;
                loadComments();
            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list grew back by a large amount: the keyboard was closed, so leave reply mode
                if (oldBottom != 0 && bottom != 0) {
                    int height = bottom - oldBottom;
                    if (height > RxDeviceTool.getScreenHeight(activityInstance) / 6) {
                        replying = false;
                        mEtComment.setText("");
                        mEtComment.setHint("说点什么");
                    }
                }
            }
        });
        commentAdapter.setCommentListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                // The position is used directly as an index into comments, both for the hint here
                // and for the reply later.
                replyPosition = position;
                replying = true;
                RxKeyboardTool.showSoftInput(activityInstance, mEtComment);
                GoodsCommentEntity.DataBean bean = comments.get(position);
                mEtComment.setHint("@回复" + bean.getCnicakname());
            }
        });
    }

    private void loadComments() {
        HttpParams params = new HttpParams();
        params.put("goodsid", String.valueOf(goodsId));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        params.put("token", token);
        params.put("type", String.valueOf(type + 1));
        RequestHelper.disposeRequest(goodsContentDisposable);
        goodsContentDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String json, boolean success) {
                // Both indicators are stopped whatever the outcome, since the same callback serves
                // pull-to-refresh and load-more.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (success) {
                    GoodsCommentEntity entity = AppHelper.parseJson(json, GoodsCommentEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            appendComments(entity.getData());
                        } else {
                            // Undoes the increment from onLoadMore. For example, if page 3 fails
                            // it drops back to 2, so the next load-more asks for 3 again. Page 1
                            // never goes below 1.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(json);
                }
            }
        }).postRequest(params, "store_goods_content");
    }

    private void submitReply(final String comment) {
        if (!ActivityNavigator.checkLoginForResult(this, 201)) {
            HttpParams params = new HttpParams();
            params.put("token", token);
            // Needs replyPosition to be a valid index into comments, which holds only after a
            // comment tap.
            params.put("goods_comment_id", String.valueOf(comments.get(replyPosition).getGoods_comment_id()));
            params.put("comment_desc", comment);
            RequestHelper.disposeRequest(replyDisposable);
            loadingDialog.showDialog("正在提交");
            replyDisposable = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String json, boolean success) {
                    loadingDialog.dismiss();
                    if (success) {
                        ReplyNoteCommentEntity entity = AppHelper.parseJson(json, ReplyNoteCommentEntity.class);
                        if (entity != null) {
                            if (entity.getCode() == 8) {
                                if (entity.getData() != null) {
                                    // Only the replied-to entry's child comment content is
                                    // replaced with what the server returns. The rest of the list
                                    // is left as is.
                                    comments.get(replyPosition).setChildren_comment_content(entity.getData().getChildren_comment_content());
                                    commentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(entity.getClientMessage());
                            }
                        }
                    } else {
                        showToast(json);
                    }
                }
            }).postRequest(params, "store_goods_content_rep");
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.tvSendComment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxKeyboardTool.hideSoftInput(activityInstance);
                finish();
                break;
            case R.id.tvSendComment:
                String content = ViewHelper.getTextOf(mEtComment);
                // When isEmptyAndToast returns true, a toast is shown and nothing is sent.
                if (!AppHelper.isEmptyAndToast(content, "评论内容不能为空")) {
                    // The keyboard is hidden before sending. The layout listener may then see the
                    // list grow and reset reply mode, but replying has already been read by that
                    // point.
                    RxKeyboardTool.hideSoftInput(activityInstance);
                    if (replying) {
                        submitReply(content);
                    } else {
                        submitComment(content, -1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields and detaches the click listeners set up by the
        // binding class.
        unbinder.unbind();
        RequestHelper.disposeRequest(goodsContentDisposable);
        RequestHelper.disposeRequest(commentDisposable);
    }
}
