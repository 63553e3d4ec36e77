/*
 * Shows one note's comments in a refreshable list and lets the user post a new comment or reply to
 * an existing one. The note and supplies ids come from the launching Intent. Pull-to-refresh sets
 * page to 1 and load-more increments it, then loadComments posts the paged request and
 * appendComments merges the result into the shared comments list the adapter shows. Tapping a
 * comment turns the send button into a reply to that comment, and a large growth of the list's
 * bottom edge, read as the keyboard closing, turns it back.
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
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.NoteCommentAdapter;
import com.quaritix.quaritix.entity.request.CommentNoteSuccessEntity;
import com.quaritix.quaritix.entity.request.NoteCommentEntity;
import com.quaritix.quaritix.entity.request.ReplyNoteCommentEntity;
import com.quaritix.quaritix.callback.OnCommentClickListener;
import com.quaritix.quaritix.callback.HttpCallback;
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

/**
 * @desc: 用于显示笔记评论列表
 */
public class NoteCommentMoreActivity extends BaseActivity {

    private Unbinder unbinder;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.etComment)
    EditText mEtComment;

    /**
     * -1 marks an id missing from the Intent; loadComments needs noteId and sendComment needs both
     * ids, otherwise they return without a request.
     */
    private int noteId = -1;
    private int suppliesId = -1;
    /**
     * 1-based page sent to the server; after a failed load it is stepped back so the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    private int pageLength = 15;

    /**
     * Shared list the adapter displays: loads append to it, a page-1 load clears it first, and a
     * newly posted comment goes in at index 0.
     */
    private List<NoteCommentEntity.DataBean> comments = new ArrayList<>();
    private VirtualLayoutManager layoutManager;
    private NoteCommentAdapter commentAdapter;
    private Disposable commentListSubscription;
    private Disposable sendCommentSubscription;
    private Disposable replySubscription;
    private LoadingDialog loadingDialog = null;

    /**
     * When true, the send button replies to replyTarget instead of posting a new comment; set by
     * tapping a comment, cleared when the keyboard is taken as closed.
     */
    private boolean isReplying = false;
    private NoteCommentEntity.DataBean replyTarget;//当前正在哪个评论当中回复

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_comment_more);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        initViews();
        // bindListeners must run after initViews because it registers a click listener on
        // commentAdapter, which initViews creates.
        bindListeners();
    }


    private void initViews() {
        mTvTitle.setText("笔记评论");
        noteId = getIntent().getIntExtra("NOTE_ID", -1);
        suppliesId = getIntent().getIntExtra("SUPPLIES_ID", -1);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.setBottomView(ViewHelper.createFootView(activityInstance));
        // Starts the header refresh; the onRefresh handler that loads page 1 is registered in
        // bindListeners, which onCreate calls after this method.
        mRefreshLayout.startRefresh();

        layoutManager = new VirtualLayoutManager(activityInstance);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 detached item views of view type 0 for reuse.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        //设置适配器
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        commentAdapter = new NoteCommentAdapter(activityInstance, new LinearLayoutHelper());
        // The adapter is handed the comments list; each later change to that list is followed by
        // setItems and notifyDataSetChanged.
        commentAdapter.setItems(comments);
        commentAdapter.setHideFindMore(true);
        delegateAdapter.addAdapter(commentAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除网络请求
        RequestHelper.disposeRequest(commentListSubscription);
        RequestHelper.disposeRequest(sendCommentSubscription);
        RequestHelper.disposeRequest(replySubscription);
        comments = null;
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }


    @OnClick({R.id.toolbar_ivBack, R.id.tvSendComment})
    public void onViewClicked(View view) {
        // The keyboard is hidden before either button is handled.
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.tvSendComment:
                String commentContent = ViewHelper.getTextOf(mEtComment);
                // Only when isEmptyAndToast returns false is anything sent; in reply mode
                // sendReply reads the text from the input field itself.
                if (!AppHelper.isEmptyAndToast(commentContent, "评论内容不能为空")) {
                    if (isReplying) {//回复
                        sendReply(replyTarget);
                    } else {//添加一条新的评论
                        sendComment(commentContent);
                    }
                }
                break;
        }
    }

    /**
     * 发送评论
     */
    private void sendComment(String commentContent) {
        // Returns with no request when either id is -1, or when checkLoginForResult, given request
        // code 201, returns true.
        if (noteId == -1 || suppliesId == -1) return;
        if (ActivityNavigator.checkLoginForResult(this, 201)) return;
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("note_id", String.valueOf(noteId));
        params.put("supply_id", String.valueOf(suppliesId));
        params.put("comment_desc", commentContent);

        // The previous send subscription is handed to RequestHelper.disposeRequest before the
        // field is overwritten.
        RequestHelper.disposeRequest(sendCommentSubscription);
        loadingDialog.showDialog("正在提交");
        sendCommentSubscription = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String resultJson, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    CommentNoteSuccessEntity entity = AppHelper.parseJson(resultJson, CommentNoteSuccessEntity.class);
                    if (entity != null) {
                        // Code 8 is treated as success; any other code, or code 8 with null data,
                        // shows the server's client message instead.
                        if (entity.getCode() == 8 && entity.getData() != null) {
                            CommentNoteSuccessEntity.DataBean dataBean = entity.getData();
                            // The response is copied field by field into a list item; the two id
                            // strings are parsed to ints and is_praise starts at 0.
                            NoteCommentEntity.DataBean newData = new NoteCommentEntity.DataBean();
                            newData.setNote_id(Integer.parseInt(dataBean.getNote_id()));
                            newData.setIs_praise(0);
                            newData.setCportrait(dataBean.getCportrait());
                            newData.setChildren_comment_content(dataBean.getChildren_comment_content());
                            newData.setClient_user_id(dataBean.getClient_user_id());
                            newData.setCnicakname(dataBean.getCnicakname());
                            newData.setComment_desc(dataBean.getComment_desc());
                            newData.setCreate_time(dataBean.getCreate_time());
                            newData.setCusertype(dataBean.getCusertype());
                            newData.setNote_comment_id(Integer.parseInt(dataBean.getNote_comment_id()));
                            newData.setComment_praise(dataBean.getComment_praise());
                            newData.setChildren_comment_count(dataBean.getChildren_comment_count());
                            // Index 0 puts the new comment first, and the input is cleared only on
                            // this success path.
                            comments.add(0, newData);
                            commentAdapter.setItems(comments);
                            commentAdapter.notifyDataSetChanged();
                            mEtComment.setText("");
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(resultJson);
                }
            }
        }).postRequest(params, "discover_made_note_content");
    }

    /**
     * 获取笔记评论列表
     */
    private void loadComments() {
        // Requests page `page` with pageLength (15) comments per page.
        if (noteId == -1) return;
        HttpParams params = new HttpParams();
        params.put("noteid", String.valueOf(noteId));
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        RequestHelper.disposeRequest(commentListSubscription);
        commentListSubscription = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String resultJson, boolean isSuccess) {
                // Both indicators are stopped on every response, since the same callback serves
                // refresh and load-more.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
                if (isSuccess) {
                    NoteCommentEntity entity = AppHelper.parseJson(resultJson, NoteCommentEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            appendComments(entity.getData());
                        } else {
                            // Rolls back the increment from onLoadMore: load-more moves page 2 to
                            // 3, the load fails, page returns to 2, so the next load-more requests
                            // 3 again. Page 1 is never lowered.
                            if (page > 1) page--;
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    if (page > 1) page--;
                    showToast(resultJson);
                }
            }
        }).postRequest(params, "discover_note_content");
    }

    /**
     * 添加笔记评论
     */
    private void appendComments(List<NoteCommentEntity.DataBean> data) {
        // Nothing changes when data is null; page 1 replaces the list and later pages append, e.g.
        // 15 shown items plus a 15-item page 2 gives 30.
        if (data != null) {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(data);
            commentAdapter.setItems(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts at page 1, which makes appendComments clear the list before
                // adding the result.
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadComments();
            }
        });

        //评论点击回调
        commentAdapter.setCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(int pos) {
                isReplying = true;
                // pos indexes comments, the list the adapter shows, so the tapped entry becomes
                // the reply target and its nickname goes into the hint.
                replyTarget = comments.get(pos);
                mEtComment.setHint("@回复" + replyTarget.getCnicakname());
                RxKeyboardTool.showSoftInput(activityInstance, mEtComment);
            }
        });

        //软键盘隐藏事件
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A growth of the list's bottom by more than a sixth of screen height counts as
                // the keyboard closing; on a 1920-pixel screen the limit is 320, so a bottom
                // moving from 1000 to 1700 counts. Zero bottoms, as on a first layout, are
                // ignored. Reply mode then ends and the input resets.
                if (oldBottom != 0 && bottom != 0 &&
                        (bottom - oldBottom > RxDeviceTool.getScreenHeight(activityInstance) / 6)) {//键盘收起了
                    isReplying = false;
                    //复原输入框
                    mEtComment.setText("");
                    mEtComment.setHint("说点什么");
                }
            }
        });
    }

    /**
     * 回复评论
     */
    private void sendReply(NoteCommentEntity.DataBean replyTarget) {
        // Checks login as sendComment does, then posts the input text under the target's
        // note_comment_id.
        if (ActivityNavigator.checkLoginForResult(this, 201)) return;
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("content_id", String.valueOf(replyTarget.getNote_comment_id()));
        params.put("comment_desc", ViewHelper.getTextOf(mEtComment));

        RequestHelper.disposeRequest(replySubscription);
        loadingDialog.showDialog("加载中");
        replySubscription = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String resultJson, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    ReplyNoteCommentEntity entity = AppHelper.parseJson(resultJson, ReplyNoteCommentEntity.class);
                    if (entity != null) {
                        // On code 8 only the target's latest child comment text is replaced; the
                        // target is the object taken from comments, so redrawing the adapter shows
                        // the new reply.
                        if (entity.getCode() == 8) {
                            String lastReply = entity.getData().getChildren_comment_content();
                            //更新回复数据
                            replyTarget.setChildren_comment_content(lastReply);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(resultJson);
                }
            }
        }).postRequest(params, "discover_note_content_rep");

    }
}
