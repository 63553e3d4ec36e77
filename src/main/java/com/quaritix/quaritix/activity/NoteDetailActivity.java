/*
 * Shows the detail screen for one note. A single RecyclerView stacks head, image, label, goods and
 * comment sections, and an input at the bottom posts a new comment or a reply to a tapped comment.
 * Each refresh runs loadNoteDetail, which fills the first four sections and, on code 8, chains
 * loadComments; both requests finish the refresh. Tapping a comment puts the input into reply
 * mode, and a large growth of the list's bottom edge (the keyboard closing) ends it. Sharing and
 * commenting need noteData from a loaded detail, and onDestroy disposes the four request handles
 * and resets shared singletons.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.NoteCommentAdapter;
import com.quaritix.quaritix.adapter.NoteDetailGoodsAdapter;
import com.quaritix.quaritix.adapter.NoteDetailHeadAdapter;
import com.quaritix.quaritix.adapter.NoteDetailLabelAdapter;
import com.quaritix.quaritix.adapter.ShortNoteImageAdapter;
import com.quaritix.quaritix.callback.OnCommentClickListener;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.CommentNoteSuccessEntity;
import com.quaritix.quaritix.entity.request.NoteCommentEntity;
import com.quaritix.quaritix.entity.request.ReplyNoteCommentEntity;
import com.quaritix.quaritix.entity.request.ShortNoteDetailEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.Dimensions;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen state is split three ways: the five section adapters, the lists this activity shares with
 * two of them, and noteData, which stays null until a code-8 detail response with non-null data
 * arrives.
 */
public class NoteDetailActivity extends BaseActivity {

    private NoteDetailHeadAdapter headAdapter;
    private ShortNoteImageAdapter imageAdapter;
    private NoteDetailLabelAdapter labelAdapter;
    private NoteDetailGoodsAdapter goodsAdapter;
    private NoteCommentAdapter commentAdapter;
    private DelegateAdapter delegateAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.etComment)
    EditText mEtComment;
    @BindView(R.id.ivShopCar)
    View shopcarView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar_tvTitle)
    TextView tvTitle;
    private Unbinder unbinder;

    private List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    /**
     * These are the same list instances handed to goodsAdapter and commentAdapter. Callbacks clear
     * and refill them in place and then notify, and that is how those sections refresh.
     */
    private List<ShortNoteDetailEntity.DataBean.GoodsBean> goodsList = new ArrayList<>();
    private List<NoteCommentEntity.DataBean> commentList = new ArrayList<>();

    private LoadingDialog loadingDialog = null;
    private IWXAPI wxApi;

    /**
     * There is one handle per request kind. Each is passed to RequestHelper.disposeRequest before
     * a new request of that kind is stored, and all four are passed to it again in onDestroy.
     */
    private Disposable noteDetailRequest;
    private Disposable commentsRequest;
    private Disposable commentRequest;
    private Disposable replyRequest;

    private boolean isReplying = false;         // 用户是否正在回复评论
    /**
     * This is an element of commentList, so replyComment's in-place update of it shows after
     * notifyDataSetChanged. It is only overwritten by the next comment tap, not cleared when reply
     * mode ends.
     */
    private NoteCommentEntity.DataBean replyTarget;      // 正在回复的评论对象

    /**
     * A value of -1 means the intent carried no id. loadNoteDetail and loadComments then send
     * nothing.
     */
    private int noteId = -1;
    /**
     * With 0, the images are treated as a comma-separated URL list. With 1, the head hides the
     * note content and the image section uses single mode. Any value other than 0 sends the raw
     * image string to setContent.
     */
    private int noteType = 0;
    private ShortNoteDetailEntity.DataBean noteData;

    /**
     * Reads the note id and type from the intent, then builds the section adapters on one
     * VirtualLayoutManager shared by a DelegateAdapter.
     */
    private void initViews() {
        tvTitle.setText("笔记详情");
        shopcarView.setVisibility(View.GONE);

        noteId = getIntent().getIntExtra("NOTE_ID", -1);
        noteType = getIntent().getIntExtra("NOTE_TYPE", 0);    // 笔记类型

        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.startRefresh();        // 一进来就自动刷新页面
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityInstance);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Only view type 0 gets the larger pool of 20 recycled views; other types keep the pool's
        // default size.
        viewPool.setMaxRecycledViews(0, 20);   // 设置多布局类型缓冲池
        mRecyclerView.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(layoutManager);
        LayoutHelper headLayoutHelper = new LinearLayoutHelper();
        headAdapter = new NoteDetailHeadAdapter(activityInstance, headLayoutHelper);
        headAdapter.setHideNoteContent(noteType == 1);

        // 图片
        LayoutHelper ImageHelper = new LinearLayoutHelper();
        imageAdapter = new ShortNoteImageAdapter(activityInstance, ImageHelper);
        imageAdapter.setSingleMode(noteType == 1);

        // 标签视图
        LayoutHelper labelHelper = new LinearLayoutHelper();
        labelAdapter = new NoteDetailLabelAdapter(activityInstance, labelHelper);

        // 产品列表
        LayoutHelper goodsLayoutHelper = new LinearLayoutHelper();
        goodsAdapter = new NoteDetailGoodsAdapter(activityInstance, goodsLayoutHelper);
        goodsAdapter.setItems(goodsList);

        // 评论
        LayoutHelper commentLayoutHelper = new LinearLayoutHelper();
        commentAdapter = new NoteCommentAdapter(activityInstance, commentLayoutHelper);
        commentAdapter.setItems(commentList);

        // The order of these adds fixes the order of the sections on screen: head, images, labels,
        // goods, comments.
        adapterList.add(headAdapter);
        adapterList.add(imageAdapter);
        adapterList.add(labelAdapter);
        adapterList.add(goodsAdapter);
        adapterList.add(commentAdapter);

        delegateAdapter.setAdapters(adapterList);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 201 is the request code that the share button passes to checkLoginForResult, so a
        // RESULT_OK return reloads the note. Codes 309 and 310, used by replyComment and
        // submitComment, are not acted on here.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            mRefreshLayout.startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_note_detail);

        assistKeyboard();
        // Binding must come before initViews and bindListeners, because both use the @BindView
        // fields straight away.
        unbinder = ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // submitComment, replyComment and shareNote show and dismiss this dialog; onDestroy sets
        // it to null.
        loadingDialog = new LoadingDialog(activityInstance);

        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (headAdapter != null) headAdapter.onReset();
        super.onDestroy();
        unbinder.unbind();
        // The pending requests are released before the lists below are set
        // to null.
        RequestHelper.disposeRequest(noteDetailRequest);
        RequestHelper.disposeRequest(commentsRequest);
        RequestHelper.disposeRequest(commentRequest);
        RequestHelper.disposeRequest(replyRequest);
        // Dimensions holds the share kind and item id that shareNote writes. Resetting it here,
        // together with OrderState, clears those values when this screen closes.
        OrderState.getInstance().reset();
        Dimensions.getInstance().reset();
        wxApi.detach();

        // The request callbacks write to goodsList and commentList and call loadingDialog. That is
        // why these fields are dropped only after those requests have been disposed.
        goodsList = null;
        commentList = null;
        adapterList = null;
        loadingDialog = null;
    }

    private void bindListeners() {
        // 监听评论点击，添加评论回复功能
        commentAdapter.setCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                isReplying = true;
                replyTarget = commentList.get(position);
                mEtComment.setHint("@回复" + replyTarget.getCnicakname());
                RxKeyboardTool.showSoftInput(activityInstance, mEtComment);
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Each refresh reloads the detail; the comments follow from its callback.
                loadNoteDetail();
            }
        });

        // 监听 RecyclerView 的布局，只要有改变就就意味着键盘弹起或收起
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // 结果为正表示键盘收起
                int keyboardChangeHeight = bottom - oldBottom;

                // 当 RecyclerView 高度出现变化，视为键盘显示或隐藏
                if (oldBottom != 0 && bottom != 0 && keyboardChangeHeight > (RxDeviceTool.getScreenHeight(activityInstance) / 6)) {
                    // Example: on a screen 1920 px tall the threshold is 320. If the bottom edge
                    // grows from 1000 to 1600, the change of 600 ends reply mode and resets the
                    // input. The keyboard opening shrinks the bottom, which gives a negative
                    // change and never matches. A bottom of zero, as on a first layout, is
                    // skipped.
                    isReplying = false;
                    mEtComment.setText("");
                    mEtComment.setHint("说点什么");
                }
            }
        });
    }

    @OnClick({R.id.toolbar_ivShare, R.id.tvSendComment, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            // 返回按钮
            case R.id.toolbar_ivBack:
                finish();
                break;

            // 分享按钮
            case R.id.toolbar_ivShare:
                // Sharing needs loaded noteData and a false result from checkLoginForResult.
                // Request code 201 makes a later RESULT_OK reload the note.
                if (noteData != null && !ActivityNavigator.checkLoginForResult(this, 201))
                    shareNote();
                break;

            // 提交评论
            case R.id.tvSendComment:
                String comment = ViewHelper.getTextOf(mEtComment);
                // Something is sent only when isEmptyAndToast returns false. Reply mode then
                // decides between a reply to replyTarget and a new comment.
                if (!AppHelper.isEmptyAndToast(comment, "评论内容不能为空")) {
                    if (isReplying) {
                        // replyComment reads the input itself rather than taking comment.
                        replyComment(replyTarget);      // 发表评论回复
                    } else {
                        submitComment(comment);         // 提交新评论
                    }
                }
                break;
        }
    }

    // 下载数据
    private void loadNoteDetail() {
        if (noteId == -1) return;
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("noteid", String.valueOf(noteId));

        // Any earlier detail request is disposed first, so only the latest one is held.
        RequestHelper.disposeRequest(noteDetailRequest);
        noteDetailRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                if (success) {
                    ShortNoteDetailEntity entity = AppHelper.parseJson(response, ShortNoteDetailEntity.class);
                    if (entity != null) {
                        // Only code 8 updates the sections; any other code shows the server's
                        // client message. If the parse gives null, nothing is shown, but the
                        // refresh still finishes below.
                        if (entity.getCode() == 8) {
                            if (entity.getData() != null) {
                                noteData = entity.getData();
                                headAdapter.setNoteDetail(entity.getData());
                                headAdapter.notifyDataSetChanged();

                                String imageString = entity.getData().getImages();

                                if (!TextUtils.isEmpty(imageString)) {       // 有图片的话才显示图片模块

                                    if (noteType == 0) {
                                        // Example: "a.jpg,b.jpg" gives two URLs and "a.jpg" gives
                                        // one. When the string is empty this block is skipped, and
                                        // the image adapter keeps what it had before.
                                        String[] imageUrls = imageString.contains(",") ? imageString.split(",") : new String[]{imageString};
                                        imageAdapter.setImageUrls(imageUrls);
                                    } else {
                                        imageAdapter.setContent(imageString);
                                    }
                                    imageAdapter.notifyDataSetChanged();
                                }

                                labelAdapter.setNoteData(entity.getData());
                                labelAdapter.notifyDataSetChanged();

                                // Goods are replaced only when the response has a goods list; a
                                // null list leaves the goods shown earlier.
                                if (entity.getData().getGoods() != null) {
                                    goodsList.clear();
                                    goodsList.addAll(entity.getData().getGoods());
                                    // The goods section gets the note owner's client_user_id as
                                    // its recommend id.
                                    goodsAdapter.setRecommendId(entity.getData().getClient_user_id());
                                    goodsAdapter.setItems(goodsList);
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                            // Comments load only after a code-8 detail response, even one with
                            // null data, so their request always starts after the head has been
                            // updated.
                            loadComments();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(response);
                }
                // Finishing here covers every outcome of the detail request; loadComments finishes
                // the refresh again when its own response arrives.
                mRefreshLayout.finishRefreshing();
            }
        }).postRequest(params, "discover_note_detail");
    }

    // 发表笔记评论
    private void submitComment(String comment) {
        // Posting needs noteData for the owner's id. A true result from checkLoginForResult, with
        // request code 310, also stops it.
        if (noteData == null || ActivityNavigator.checkLoginForResult(this, 310))
            return;
        String encodedComment = TextInputFilters.encodeSpecialChars(comment);

        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("note_id", String.valueOf(noteId));
        params.put("supply_id", String.valueOf(noteData.getClient_user_id()));        // 笔记主人的id
        params.put("comment_desc", encodedComment);

        RequestHelper.disposeRequest(commentRequest);
        loadingDialog.showDialog("正在提交");
        commentRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    CommentNoteSuccessEntity entity = AppHelper.parseJson(response, CommentNoteSuccessEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            CommentNoteSuccessEntity.DataBean data = entity.getData();
                            // The response fields are copied into a NoteCommentEntity.DataBean, so
                            // the new comment has the same shape as loaded ones. The note and
                            // comment ids arrive as strings and are parsed to int, and the praise
                            // flag starts at 0.
                            NoteCommentEntity.DataBean comment = new NoteCommentEntity.DataBean();
                            comment.setNote_id(Integer.parseInt(data.getNote_id()));
                            comment.setIs_praise(0);
                            comment.setCportrait(data.getCportrait());
                            comment.setChildren_comment_content(data.getChildren_comment_content());
                            comment.setClient_user_id(data.getClient_user_id());
                            comment.setCnicakname(data.getCnicakname());
                            comment.setComment_desc(data.getComment_desc());
                            comment.setCreate_time(data.getCreate_time());
                            comment.setCusertype(data.getCusertype());
                            comment.setNote_comment_id(Integer.parseInt(data.getNote_comment_id()));
                            comment.setComment_praise(data.getComment_praise());
                            comment.setChildren_comment_count(data.getChildren_comment_count());

                            // The comment is inserted at index 0 so it shows first without
                            // reloading the list.
                            commentList.add(0, comment);

                            commentAdapter.setItems(commentList);
                            commentAdapter.notifyDataSetChanged();
                            mEtComment.setText("");
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(params, "discover_made_note_content");
    }

    /**
     * Fetches page 1 with a length of 12 and replaces commentList with it, so a refresh never
     * appends to the old comments.
     */
    private void loadComments() {
        if (noteId != -1) {
            HttpParams params = new HttpParams();
            params.put("noteid", String.valueOf(noteId));
            params.put("token", token);
            params.put("page", String.valueOf(1));
            params.put("length", String.valueOf(12));

            RequestHelper.disposeRequest(commentsRequest);
            commentsRequest = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String response, boolean success) {
                    mRefreshLayout.finishRefreshing();
                    if (success) {
                        NoteCommentEntity entity = AppHelper.parseJson(response, NoteCommentEntity.class);
                        if (entity != null) {
                            if (entity.getCode() == 8 && entity.getData() != null) {
                                commentList.clear();
                                commentList.addAll(entity.getData());
                                commentAdapter.setItems(commentList);
                                commentAdapter.notifyDataSetChanged();
                            } else if (entity.getCode() != 5) {
                                showToast(entity.getClientMessage());
                            }
                        }
                    } else {
                        showToast(response);
                    }
                }
            }).postRequest(params, "discover_note_content");
        }
    }

    // 发表回复
    private void replyComment(NoteCommentEntity.DataBean comment) {
        // Request code 309 goes to checkLoginForResult, and a true result stops the reply.
        if (ActivityNavigator.checkLoginForResult(this, 309)) return;

        HttpParams params = new HttpParams();
        params.put("token", token);
        // The reply is addressed by the target comment's note_comment_id, not by the note id.
        params.put("content_id", String.valueOf(comment.getNote_comment_id()));
        params.put("comment_desc", TextInputFilters.encodeSpecialChars(ViewHelper.getTextOf(mEtComment)));

        RequestHelper.disposeRequest(replyRequest);
        loadingDialog.showDialog("正在提交");
        replyRequest = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    ReplyNoteCommentEntity entity = AppHelper.parseJson(response, ReplyNoteCommentEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 8 && entity.getData() != null) {
                            String replyInfo = entity.getData().getChildren_comment_content();
                            // comment is the replyTarget object inside commentList, so setting its
                            // reply content and notifying updates that row without a refetch.
                            comment.setChildren_comment_content(replyInfo);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(params, "discover_note_content_rep");
    }

    /**
     * Asks getHelper() for a share link. onShare opens a ShareDialog for that link, while onFinish
     * only dismisses the loading dialog.
     */
    private void shareNote() {
        if (noteData != null) {
            UpShareLinkEntity shareLinkEntity = new UpShareLinkEntity();

            shareLinkEntity.setId(noteData.getNote_id());
            // Type 1 is sent here and is also the ShareDialog's second constructor argument.
            shareLinkEntity.setType(1);
            shareLinkEntity.setNotetype(noteData.getType());

            loadingDialog.showDialog("加载中");
            getHelper().setLoadingCallback(new ShareCallback() {
                @Override
                public void onFinish() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onShare(String shareLink) {
                    loadingDialog.dismiss();
                    ShareDialog shareDialog = new ShareDialog(
                            activityInstance,
                            1,
                            noteData.getNote_id(),
                            shareLink);

                    shareDialog.setFullScreenWidth();
                    shareDialog.setReward(String.valueOf(noteData.getRedpack()));          // 设置红包
                    shareDialog.setWxApi(wxApi);                                         // 传入微信API

                    // Share kind 1 and the note id when is_share_money is 1, and -1 for both
                    // otherwise.
                    if (noteData.getIs_share_money() == 1) {
                        Dimensions.getInstance().setShareKind(1);
                        Dimensions.getInstance().setItemId(noteData.getNote_id());
                    } else {
                        Dimensions.getInstance().setShareKind(-1);
                        Dimensions.getInstance().setItemId(-1);
                    }

                    // The title comes from the note, and the description is a fixed string.
                    shareDialog.shareTitle = noteData.getNote_title();
                    shareDialog.shareDescription = "查看笔记详情";
                    shareDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);          // 添加动画
                    shareDialog.buildView().show();
                }
            }).shareLink(activityInstance, shareLinkEntity);
        }
    }
}
