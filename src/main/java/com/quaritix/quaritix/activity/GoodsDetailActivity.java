/*
 * Shows a goods item's detail page as a vertical stack of section adapters inside one
 * RecyclerView, and handles buying, adding to the cart, commenting, replying, sharing and chatting
 * with the seller. onCreate builds the sections in a fixed order, then either resolves a recommend
 * link into a goods id (FROM == 1) or loads the detail directly. The loadGoodsDetail callback
 * fills goodsDetail and the shared lists that both the adapters and the click handlers read. The
 * bottom area switches between a buy bar and a comment bar, and isCommenting, isReplyMode and
 * replyPosition decide what the send button does. Network calls keep Disposable handles that are
 * replaced per request, most of which onDestroy disposes, and EventBus events update the share
 * count and the follow state.
 */
package com.quaritix.quaritix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.GoodsDetaiFourthAdapter;
import com.quaritix.quaritix.adapter.GoodsDetailFirstAdaper;
import com.quaritix.quaritix.adapter.GoodsDetailSecondAdapter;
import com.quaritix.quaritix.adapter.GoodsDetailThridAdapter;
import com.quaritix.quaritix.adapter.HorizontalScrollAdapter;
import com.quaritix.quaritix.adapter.SingleBarAdapter;
import com.quaritix.quaritix.adapter.RecommendTitleAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnCommentClickListener;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.ShareGoodsEvent;
import com.quaritix.quaritix.entity.event.UserFollowEvent;
import com.quaritix.quaritix.entity.others.DetailEntity;
import com.quaritix.quaritix.entity.others.DetailTypeEntity;
import com.quaritix.quaritix.entity.others.LoadingView;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.CommentToGoodsEntity;
import com.quaritix.quaritix.entity.request.GoodsCommentEntity;
import com.quaritix.quaritix.entity.request.GoodsDetailEntity;
import com.quaritix.quaritix.entity.request.RecommendLinkBean;
import com.quaritix.quaritix.entity.request.ReplyNoteCommentEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.Dimensions;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.utils.PermissionChecker;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.quaritix.quaritix.widget.PageResult;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情 Activity
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.activity_goods_detail_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.activity_goods_detail_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.etComment)
    EditText mEtComment;

    @BindView(R.id.llGoodsBuyRoot)
    LinearLayout mLlGoodsBuyRoot;

    @BindView(R.id.llGoodsCommentRoot)
    LinearLayout mLlGoodsCommentRoot;

    /**
     * The cart and buy buttons are recolored together in loadGoodsDetail, grey when the goods
     * cannot be bought.
     */
    @BindView(R.id.activity_goods_detail_btn_car)
    TextView shopCarTv;

    @BindView(R.id.activity_goods_detail_btnBuy)
    TextView buyTv;

    @BindView(R.id.ivShopCar)
    ImageView shopcarView;

    /**
     * The virtual layout manager lets the delegate adapter lay out each section with its own
     * layout helper.
     */
    private VirtualLayoutManager layoutManager;

    /**
     * Holds the section adapters in the order given by refreshDelegate, which is also their order
     * on screen.
     */
    private DelegateAdapter delegateAdapter;

    /**
     * Share API handle, registered in onCreate, handed to ShareDialog in shareGoods and detached
     * in onDestroy.
     */
    private IWXAPI wxApi;

    private GoodsDetailFirstAdaper firstAdapter;

    private GoodsDetailSecondAdapter secondAdapter;

    private GoodsDetailThridAdapter thirdAdapter;

    private GoodsDetaiFourthAdapter fourthAdapter;

    /**
     * Stays null until the first detail response parses, so most handlers check it before reading
     * data from it.
     */
    private GoodsDetailEntity goodsDetail = null;

    /**
     * Shared by reference with fourthAdapter, so loadGoodsDetail refills it in place instead of
     * replacing it.
     */
    private List<GoodsDetailEntity.DataBean.RecommendBean> recommendList = new ArrayList<>();

    /**
     * The same list object is given to thirdAdapter. submitComment caps it at three entries, and
     * replyToComment indexes it by replyPosition.
     */
    private List<GoodsCommentEntity.DataBean> commentList = new ArrayList<>();

    /**
     * Shared with horizontalAdapter. The local of the same name inside loadGoodsDetail shadows
     * this field, which is why that code writes GoodsDetailActivity.this.notesList.
     */
    private List<GoodsDetailEntity.DataBean.NotesBean> notesList = new ArrayList<>();

    private LoadingDialog loadingHelper = null;

    /**
     * Filled by the setup methods in the order they are called in onCreate, and then passed whole
     * to delegateAdapter.
     */
    private List<DelegateAdapter.Adapter> adapters;

    private RecyclerView.RecycledViewPool recycledPool;

    /**
     * Handles of in-flight requests, kept so that a request can be disposed when a new one of the
     * same kind replaces it, or when the activity is destroyed.
     */
    private Disposable detailCall;

    private Disposable cartCall;

    private Disposable commentCall;

    private Disposable replyCall;

    private Disposable shareCall;

    private Disposable shareCountCall;

    private Disposable storeBelongCall;

    private Disposable buyDetailCall;

    private Disposable recommendCall;

    private Unbinder unbinder;

    /**
     * goodsId stays -1 until it is read from the intent or from a server response. When type is 5
     * the goods is addressed by uuid instead. currentUserId comes from preferences and is compared
     * with the supplier id in addToCart.
     */
    private int goodsId = -1, type = 1, currentUserId, fromSource;

    /**
     * Defaults to 3. Values 1 and 2 make addToCart attach the rebate data kept on OrderState, and
     * the value is forwarded to the order confirmation screen.
     */
    private int recommendWays = 3;

    /**
     * Used as the goods_id parameter only when type is 5, and trimmed before it is sent.
     */
    private String uuid = "";

    /**
     * Horizontal row of notes, fed from notesList.
     */
    private HorizontalScrollAdapter horizontalAdapter;

    /**
     * Blank spacer section that loadGoodsDetail hides when there are no notes.
     */
    private SingleBarAdapter blankAdapter;

    /**
     * Title bar of the recommendation grid. It starts hidden and is shown once recommendations
     * arrive.
     */
    private RecommendTitleAdapter recommendAdapter;

    private ShareDialog shareDialog;

    /**
     * Created once and reused by showCartToast, which swaps in a freshly inflated view on each
     * call.
     */
    private Toast shopCarToast;

    /**
     * 是否在评论模式
     */
    private boolean isCommenting = false, isReplyMode = false;

    /**
     * 需要回复的评论列表position
     */
    private int replyPosition = -1;

    /**
     * 是否正在加入购物车
     */
    private boolean isSubmitting = false;

    /**
     * Bottom dialog built lazily by showSelectDialog and dismissed in onDestroy.
     */
    private Dialog selectDialog;

    /**
     * Created lazily on the first confirm-works click and reused afterwards. It is still null when
     * setupFirstAdapter passes it on.
     */
    private AuthPromptDialog lockDialog;

    private RxDialogSureCancel confirmDialog;

    /**
     * Set in onResume (only while a share dialog exists) and cleared in onPause. onRestart checks
     * it to decide whether to report a share.
     */
    private boolean resumed;

    /**
     * Wraps the decor view to show loading, error and success states. It is set to null in
     * onDestroy so that late network callbacks can detect that the activity is gone.
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, or the @BindView fields would have
        // no views to bind to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        assistKeyboard();
        unbinder = ButterKnife.bind(this);
        // The handle is created and registered once per activity instance and released by
        // wxApi.detach() in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Reads the signed-in user id from preferences, which addToCart compares with the supplier
        // id to stop users buying their own works.
        currentUserId = RxSPTool.getInt(activityInstance, "uid");
        registerEventBus();
        // initViews must run before the setup methods, because it creates the adapters list and
        // the delegate adapter that they add to.
        loadingHelper = new LoadingDialog(activityInstance);
        initViews();
        setListeners();
        // The call order here fixes the section order top to bottom: main info, details, comments,
        // spacer, notes, recommend title, recommend grid.
        setupFirstAdapter();
        setupSecondAdapter();
        setupThirdAdapter();
        setupPlaceholderAdapter();
        setupHorizontalAdapter();
        setupRecommendAdapter();
        setupFourthAdapter();
        refreshDelegate();

        // With FROM == 1 the goods id is not known yet. loadRecommendLink resolves it from
        // OrderState's target id and then calls loadGoodsDetail itself.
        fromSource = getIntent().getIntExtra("FROM", 0);
        if (fromSource == 1) {
            loadRecommendLink();
        } else {
            loadGoodsDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the pending callbacks from touching views and fields that are cleared
        // below.
        RequestHelper.disposeRequest(detailCall);
        RequestHelper.disposeRequest(commentCall);
        RequestHelper.disposeRequest(cartCall);
        RequestHelper.disposeRequest(replyCall);
        RequestHelper.disposeRequest(shareCall);
        RequestHelper.disposeRequest(storeBelongCall);
        RequestHelper.disposeRequest(buyDetailCall);
        RequestHelper.disposeRequest(shareCall);
        RequestHelper.disposeRequest(shareCountCall);
        unregisterEventBus();
        unbinder.unbind();
        // Clears the singleton that loadRecommendLink filled with the rebate amount and recommend
        // id, so those values do not carry over to the next detail page.
        OrderState.getInstance().reset();
        shareDialog = null;
        loadingHelper = null;
        wxApi.detach();
        recommendList = null;
        goodsDetail = null;
        commentList = null;
        confirmDialog = null;
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
        // Nulling this makes the loadRecommendLink callbacks return early if a response arrives
        // after destruction.
        loadingView = null;
        super.onDestroy();
    }

    private void initViews() {
        loadingView = new LoadingView(getWindow().getDecorView());
        // TYPE decides how the goods is identified. Type 5 reads a UUID string, and every other
        // type reads the numeric GOODS_ID, which defaults to -1.
        type = getIntent().getExtras().getInt("TYPE", 1);
        recommendWays = getIntent().getIntExtra("RECOMMENT_WAYS", 3);
        if (type == 5) {
            uuid = getIntent().getStringExtra("UUID");
        } else {
            goodsId = getIntent().getIntExtra("GOODS_ID", -1);
        }
        // The bottom bar starts in buy mode. The comment bar appears only after a comment or reply
        // click.
        shopcarView.setVisibility(View.VISIBLE);
        // 默认商品购买模式
        mLlGoodsCommentRoot.setVisibility(View.GONE);
        // 初始化refresh layout
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        // Float refresh keeps the list content in place while the header shows progress.
        mRefreshLayout.setFloatRefresh(true);
        // 初始化RecyclerView
        layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // setAdapter
        recycledPool = new RecyclerView.RecycledViewPool();
        // Allows up to 20 recycled views of view type 0 before the pool discards them.
        recycledPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledPool);
        delegateAdapter = new DelegateAdapter(layoutManager);
        mRecyclerView.setAdapter(delegateAdapter);
        // A LinkedList is enough here, because the adapters are only appended and then handed over
        // as a whole.
        adapters = new LinkedList<>();
    }

    private void setListeners() {
        // refresh layout callback
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadGoodsDetail();
            }
        });
        // 布局高度增加超过屏幕1/8视为软键盘收起，退回购买模式
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isCommenting && oldBottom != 0 && bottom != 0 && (bottom - oldBottom > RxDeviceTool.getScreenHeight(activityInstance) / 8)) {
                    // Clears the draft and resets the hint, so a later plain comment does not keep
                    // the "@reply" hint set by a reply click.
                    mEtComment.setText("");
                    mEtComment.setHint("说点什么...");
                    mLlGoodsBuyRoot.setVisibility(View.VISIBLE);
                    mLlGoodsCommentRoot.setVisibility(View.GONE);
                    isCommenting = false;
                    isReplyMode = false;
                }
            }
        });
    }

    /**
     * At this point goodsDetail and lockDialog are both still null. The real entity arrives later
     * through setGoodsDetail in loadGoodsDetail.
     */
    private void setupFirstAdapter() {
        firstAdapter = new GoodsDetailFirstAdaper(activityInstance, new LinearLayoutHelper());
        firstAdapter.setGoodsDetail(goodsDetail);
        firstAdapter.setDialog(lockDialog);
        adapters.add(firstAdapter);
    }

    private void setupSecondAdapter() {
        secondAdapter = new GoodsDetailSecondAdapter(this, new LinearLayoutHelper());
        // Section 0 gets the detail title and section 1 the NFC title; see buildDetailSection.
        secondAdapter.setDetailItem(buildDetailSection(0));
        secondAdapter.setNfcItem(buildDetailSection(1));
        adapters.add(secondAdapter);
        // A plain comment click enters comment mode without reply mode, so the send button calls
        // submitComment rather than replyToComment.
        secondAdapter.setCommentClickListener(new GoodsDetailSecondAdapter.CommentClickListener() {
            @Override
            public void onCommentClick() {
                isCommenting = true;
                mLlGoodsBuyRoot.setVisibility(View.GONE);
                mLlGoodsCommentRoot.setVisibility(View.VISIBLE);
                RxKeyboardTool.showSoftInput(activityInstance, mEtComment);
            }
        });
        secondAdapter.setConfirmWorksListener(new GoodsDetailSecondAdapter.ConfirmWorksListener() {
            @Override
            public void onConfirmWorks(final GoodsDetailEntity.DataBean data) {
                // Continues only when checkLoginForResult returns false. Request code 201 is the
                // one onActivityResult answers with a refresh.
                if (!ActivityNavigator.checkLoginForResult(activityInstance, 201)) {
                    if (lockDialog == null) {
                        lockDialog = new AuthPromptDialog(activityInstance);
                    }
                    // The confirmation dialog is offered only when promptVerify returns false.
                    if (!lockDialog.promptVerify()) {
                        showConfirmDialog(data);
                    }
                }
            }
        });
    }

    private void loadRecommendLink() {
        HttpParams params = new HttpParams();
        // The recommend record id comes from the OrderState singleton, which must be set before
        // the activity starts with FROM == 1.
        params.put("id", String.valueOf(OrderState.getInstance().getTargetId()));
        JsonCallback<RecommendLinkBean> callback = new JsonCallback<RecommendLinkBean>("recommed_link") {
            // Shows a retry view whose click repeats this lookup and switches the loading view
            // back to its loading state.
            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (loadingView == null) {
                    return;
                }
                loadingView.loadError(errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRecommendLink();
                        loadingView.doLoad();
                    }
                });
            }

            @Override
            public void onSuccess(RecommendLinkBean baseEntity) {
                // Returns early once onDestroy has cleared loadingView.
                if (loadingView == null) {
                    return;
                }
                // Code 8 is the only success code in this class. The rebate amount and the
                // recommend id are stored on the OrderState singleton, which addToCart and
                // onDestroy use.
                if (baseEntity.getCode() == 8) {
                    OrderState.getInstance().setRebateAmount(String.valueOf(baseEntity.getData().getRebate_amount()));
                    OrderState.getInstance().setRecommendId(baseEntity.getData().getRecommend_id());
                    // Overwrites goodsId with the server's id before the detail request, which
                    // reads goodsId for non-UUID types.
                    goodsId = baseEntity.getData().getGoods_id();
                    loadGoodsDetail();
                } else {
                    loadingView.loadError(baseEntity.getClientMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommendLink();
                            loadingView.doLoad();
                        }
                    });
                }
            }
        };

        RequestHelper.executeWithParams(recommendCall, callback, params);
    }

    private void setupThirdAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Comment section. Its items are the same commentList object that submitComment and
        // loadGoodsDetail change in place.
        thirdAdapter = new GoodsDetailThridAdapter(activityInstance, layoutHelper);
        thirdAdapter.setItems(commentList);
        adapters.add(thirdAdapter);
        thirdAdapter.setCommentListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                // Stores the tapped index for replyToComment, which reads commentList at this
                // index when the reply is sent.
                replyPosition = position;
                isCommenting = true;
                isReplyMode = true;
                mLlGoodsBuyRoot.setVisibility(View.GONE);
                mLlGoodsCommentRoot.setVisibility(View.VISIBLE);
                RxKeyboardTool.showSoftInput(activityInstance, mEtComment);
                GoodsCommentEntity.DataBean item = commentList.get(position);
                // The hint is reset by the layout listener once the keyboard closes.
                mEtComment.setHint("@回复" + item.getCnicakname());
            }
        });
    }

    private void setupFourthAdapter() {
        // Two-column staggered grid for recommended goods, with the d_10 dimension used for all
        // four margins and both gaps.
        StaggeredGridLayoutHelper gridLayoutHelper = new StaggeredGridLayoutHelper(2);
        gridLayoutHelper.setMarginTop((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setMarginBottom((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setHGap((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setVGap((int) getResources().getDimension(R.dimen.d_10));
        fourthAdapter = new GoodsDetaiFourthAdapter(this, gridLayoutHelper);
        fourthAdapter.setItems(recommendList);
        adapters.add(fourthAdapter);
    }

    private void setupPlaceholderAdapter() {
        // Spacer placed before the notes row. loadGoodsDetail hides it when the goods has no
        // notes.
        blankAdapter = new SingleBarAdapter(activityInstance, new LinearLayoutHelper());
        adapters.add(blankAdapter);
    }

    private void setupHorizontalAdapter() {
        horizontalAdapter = new HorizontalScrollAdapter(activityInstance, new LinearLayoutHelper());
        // Notes mode with a placeholder, so the row has content before any notes load.
        horizontalAdapter.setUseNotesAdapter(true);
        horizontalAdapter.setShowPlaceholder(true);
        horizontalAdapter.setItems(notesList);
        adapters.add(horizontalAdapter);
    }

    /**
     * Passes the whole ordered list to the delegate. The request for a new layout makes the
     * RecyclerView measure the new sections.
     */
    private void refreshDelegate() {
        delegateAdapter.setAdapters(adapters);
        mRecyclerView.requestLayout();
    }

    private void showConfirmDialog(final GoodsDetailEntity.DataBean item) {
        // A new dialog is built on each call, so its listeners always capture the current item.
        confirmDialog = null;
        confirmDialog = new RxDialogSureCancel(activityInstance);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent("确认认画吗？");
        confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then runs checkStoreBelong, which shows its own loading
                // dialog.
                confirmDialog.dismiss();
                checkStoreBelong(item);
            }
        });
        confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void buyGoods() {
        // The body runs only when toastIfTrue reports false for goodsDetail == null, so nothing is
        // sent before the first detail load.
        if (!AppHelper.toastIfTrue(goodsDetail == null, "加载中")) {
            loadingHelper.showDialog("正在加载");
            HttpParams params = new HttpParams();
            params.put("token", token);

            // Type 5 goods are identified by their trimmed UUID, and all other types by the
            // numeric goodsId.
            if (type != 5) {
                params.put("goods_id", String.valueOf(goodsId));
            } else {
                params.put("goods_id", uuid.trim());
            }

            params.put("type", String.valueOf(type));
            // Fetches the detail again to check fresh stock before ordering. Checks run in this
            // order: locking of 0, no stock, not on sale, own goods. Only when all pass does it
            // open order confirmation.
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onResult(String response, boolean success) {
                    loadingHelper.dismiss();
                    if (success) {
                        GoodsDetailEntity entity = AppHelper.parseJson(response, GoodsDetailEntity.class);
                        if (entity != null && entity.getData() != null) {
                            boolean hasStore = entity.getData().getStore_count() > 0;
                            boolean isOnShell = entity.getData().getIs_on_sale() == 1;
                            // Compares the supplier's client user id with the uid stored in
                            // preferences to detect the user's own goods.
                            boolean isMyGoods = entity.getData().getSuppliers().getClient_user_id() == RxSPTool.getInt(activityInstance, "uid");
                            if (!AppHelper.toastIfTrue(entity.getData().getLocking() != 0 ? false : true, "当前库存不足，无法购买！")) {
                                if (!hasStore) {
                                    showToast("当前库存不足，无法购买！");
                                } else if (!isOnShell) {
                                    showToast("此商品已下架！");
                                } else if (isMyGoods) {
                                    showToast("无法购买自己的作品!");
                                } else {
                                    Bundle bundle = new Bundle();
                                    // Sends the goodsDetail data loaded earlier to the order
                                    // screen, not the entity fetched by this request.
                                    bundle.putSerializable("ENTITY", goodsDetail.getData());
                                    bundle.putInt("RECOMMENT_WAYS", recommendWays);
                                    RxActivityTool.skipActivity(activityInstance, ConfrimOrderActivity.class, bundle);
                                }
                            }
                        }
                    } else {
                        showToast(response);
                    }
                }
            };
            cartCall = getHelper().setResultCallback(callback).postRequest(params, "store_goods_detail");
        }
    }

    private void addToCart() {
        // isSubmitting blocks a second cart request while one is pending. It is set just before
        // posting and cleared in the callback.
        if (!isSubmitting && goodsDetail != null && goodsDetail.getData() != null) {
            GoodsDetailEntity.DataBean item = goodsDetail.getData();
            // Three guards in order: own goods (supplier id equals currentUserId), zero stock
            // count, and a locking value of 0. Each one shows its own toast and stops.
            if (!AppHelper.toastIfTrue(item.getSuppliers_id() == currentUserId, "无法购买自己的作品!")) {
                if (!AppHelper.toastIfTrue(item.getStore_count() == 0, "商品库存不足")) {
                    if (!AppHelper.toastIfTrue(item.getLocking() == 0, "当前商品库存不足，无法购买！")) {
                        HttpParams params = new HttpParams();
                        params.put("token", RxSPTool.getString(this, "token"));
                        // Adds exactly one unit of the goods.
                        params.put("goods_number", String.valueOf(1));
                        params.put("goods_id", String.valueOf(goodsId));
                        // For recommend ways 1 and 2, attaches values that loadRecommendLink
                        // stored on OrderState.
                        if (recommendWays == 1 || recommendWays == 2) {
                            showToast("recommendId" + OrderState.getInstance().getRecommendId());
                            params.put("rebate_amount", "" + OrderState.getInstance().getRecommendId());
                            params.put("rebate_amount", "" + OrderState.getInstance().getRebateAmount());
                        }
                        HttpCallback callback = new HttpCallback() {
                            @Override
                            public void onResult(String response, boolean success) {
                                isSubmitting = false;
                                if (success) {
                                    BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                                    if (entity != null) {
                                        // Code 8 means success here as in the other callbacks, and
                                        // shows the custom cart toast. Any other code shows the
                                        // server's message.
                                        if (entity.getCode() == 8) {
                                            showCartToast();
                                        } else {
                                            showToast(entity.getClientMessage());
                                        }
                                    }
                                } else {
                                    showToast(response);
                                }
                            }
                        };
                        // Disposes any earlier cart request, so only the newest request's callback
                        // can reset isSubmitting.
                        RequestHelper.disposeRequest(buyDetailCall);
                        isSubmitting = true;
                        buyDetailCall = getHelper().setResultCallback(callback).postRequest(params, "cart_add");
                    }
                }
            }
        }
    }

    private boolean isBuyBlocked() {
        // Starts out blocked and is unblocked only when every check passes, so a missing login,
        // missing data or a show-only goods item leaves the purchase blocked.
        boolean block = true;
        // Request code 206 is used when a login is required. The keyboard is hidden before any
        // toast appears.
        if (!ActivityNavigator.checkLoginForResult(this, 206)) {
            RxKeyboardTool.hideSoftInput(activityInstance);
            // 是否是展示图
            if (goodsDetail != null) {
                if (goodsDetail.getData() != null) {
                    if (goodsDetail.getData().getIs_only_show() != 1) {
                        // 是否有库存
                        if (!AppHelper.toastIfTrue(goodsDetail.getData().getLocking() == 0, "当前商品库存不足，无法购买！")) {
                            // 自己是否是卖家
                            if (!AppHelper.toastIfTrue(goodsDetail.getData().getSuppliers().getClient_user_id() == RxSPTool.getInt(activityInstance, "uid"), "无法购买自己的作品")) {
                                // Reached only when the goods is not show-only, its locking value
                                // is not 0, and the seller is not the current user.
                                block = false;
                            }
                        }
                    }
                }
            }
        }
        return block;
    }

    private void shareGoods() {
        if (goodsDetail != null) {
            if (goodsDetail.getData() != null) {
                final GoodsDetailEntity.DataBean item = goodsDetail.getData();
                // Requests a share link of type 2 for this goods, with no recommend id (-1) and no
                // rebate amount.
                UpShareLinkEntity upShareLinkEntity = new UpShareLinkEntity();
                upShareLinkEntity.setId(item.getGoods_id());
                upShareLinkEntity.setRecommend_id(-1);
                upShareLinkEntity.setRebate_amount(null);
                upShareLinkEntity.setType(2);

                loadingHelper.showDialog("加载中");
                // Disposes any earlier share request, so only one share dialog is built.
                RequestHelper.disposeRequest(shareCall);
                ShareCallback callback = new ShareCallback() {
                    @Override
                    public void onFinish() {
                        loadingHelper.dismiss();
                    }

                    @Override
                    public void onShare(String downloadUrl) {
                        // A new dialog is built for each share. onRestart and onResume read its
                        // shared flag afterwards.
                        shareDialog = null;
                        final int goods_Id = goodsDetail.getData().getGoods_id();
                        shareDialog = new ShareDialog(activityInstance, 2, goods_Id, downloadUrl);
                        shareDialog.setFullScreenWidth();
                        shareDialog.setWxApi(wxApi);
                        shareDialog.shareTitle = goodsDetail.getData().getGoods_name();
                        shareDialog.shareDescription = "查看商品详情";
                        shareDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
                        // Dimensions is given share kind 2 and the goods id, the same two values
                        // passed to ShareDialog.
                        Dimensions.getInstance().setShareKind(2);
                        Dimensions.getInstance().setItemId(goods_Id);

                        // The dialog is shown only after the cover bitmap loads. If the load
                        // fails, the loading dialog closes and no share dialog appears.
                        ImageLoadUtils.loadImageToTarget(activityInstance, goodsDetail.getData().getGoods_cover(), new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                loadingHelper.dismiss();
                                shareDialog.buildView().setBitmap(resource).show();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                loadingHelper.dismiss();
                            }
                        });
                    }
                };
                shareCall = getHelper().setLoadingCallback(callback).shareLink(activityInstance, upShareLinkEntity);
            }
        }
    }

    private void checkStoreBelong(final GoodsDetailEntity.DataBean item) {
        // Sends name, id and supplier id to store_belong_to and shows whatever message the server
        // returns.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goods_name", item.getGoods_name());
        params.put("goods_id", String.valueOf(item.getGoods_id()));
        params.put("suppliers_id", String.valueOf(item.getSuppliers_id()));
        // Disposes any earlier request, so repeated confirms do not stack callbacks.
        RequestHelper.disposeRequest(storeBelongCall);
        loadingHelper.showDialog("加载中");
        storeBelongCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                loadingHelper.dismiss();
                if (success) {
                    BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                    if (entity != null) {
                        showToast(entity.getClientMessage());
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(params, "store_belong_to");
    }

    private void loadGoodsDetail() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // Type 5 sends the trimmed UUID as goods_id, every other type the numeric goodsId.
        params.put("goods_id", type != 5 ? String.valueOf(goodsId) : uuid.trim());
        params.put("type", String.valueOf(type));
        // Disposes a pending detail request, so a refresh and a retry cannot both write
        // goodsDetail.
        RequestHelper.disposeRequest(detailCall);
        detailCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                // Ends the pull-to-refresh animation whatever the result.
                mRefreshLayout.finishRefreshing();
                if (success) {
                    goodsDetail = AppHelper.parseJson(response, GoodsDetailEntity.class);
                    if (goodsDetail != null) {
                        // Code 100 sends the user to the error screen with the server message and
                        // closes this page. Code 8 fills the page, and any other code only shows a
                        // toast.
                        if (goodsDetail.getCode() == 100) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ERROR_INFO", goodsDetail.getClientMessage());
                            RxActivityTool.skipActivityAndFinish(activityInstance, GoodsErrorActivity.class, bundle);
                        } else if (goodsDetail.getCode() == 8) {
                            HashMap<String, String> analyseMap = new HashMap<>();
                            // Records a page-view analytics event tagged with the goods' category
                            // name.
                            analyseMap.put("cate", AppHelper.getArtCategoryName(goodsDetail.getData().getCate_id()));
                            AppHelper.trackEvent(analyseMap, activityInstance, "page_view_count", "作品浏览量", 1);
                            firstAdapter.setGoodsDetail(goodsDetail);
                            secondAdapter.setGoodsDetail(goodsDetail);
                            if (goodsDetail.getData() != null) {
                                // Replaces goodsId with the server's value, which later cart,
                                // comment and buy requests use.
                                goodsId = goodsDetail.getData().getGoods_id();
                                List<GoodsDetailEntity.DataBean.RecommendBean> recommendBeanList = goodsDetail.getData().getRecommend();
                                List<GoodsDetailEntity.DataBean.NotesBean> notesList = goodsDetail.getData().getNotes();
                                // An empty notes list hides the spacer and the notes entry. A
                                // non-empty one sets the layout state to (true, false). When notes
                                // are null, both are hidden as well, and the (true, true) state
                                // applies only if the list still holds notes from an earlier load.
                                if (notesList != null) {
                                    GoodsDetailActivity.this.notesList.clear();
                                    GoodsDetailActivity.this.notesList.addAll(notesList);
                                    if (GoodsDetailActivity.this.notesList.size() == 0) {
                                        blankAdapter.setVisible(false);
                                        horizontalAdapter.setShowNotesEntry(false);
                                    }
                                    horizontalAdapter.setItems(GoodsDetailActivity.this.notesList);
                                    if (!GoodsDetailActivity.this.notesList.isEmpty()) {
                                        horizontalAdapter.setLayoutState(true, false);
                                    }
                                } else {
                                    blankAdapter.setVisible(false);
                                    horizontalAdapter.setShowNotesEntry(false);
                                    if (!GoodsDetailActivity.this.notesList.isEmpty()) {
                                        horizontalAdapter.setLayoutState(true, true);
                                    }
                                }
                                // A null recommend list leaves the previous items and the title
                                // visibility unchanged. A non-empty list makes the title visible.
                                if (recommendBeanList != null) {
                                    recommendList.clear();
                                    recommendList.addAll(recommendBeanList);
                                    fourthAdapter.setItems(recommendList);
                                    if (!recommendList.isEmpty()) {
                                        recommendAdapter.setVisible(true);
                                    }
                                }
                            }
                            firstAdapter.notifyDataSetChanged();
                            secondAdapter.notifyDataSetChanged();
                            blankAdapter.notifyDataSetChanged();
                            horizontalAdapter.notifyDataSetChanged();
                            fourthAdapter.notifyDataSetChanged();
                            // Category 4 turns collector mode off in the detail section. Every
                            // other category turns it on.
                            secondAdapter.setCollectorMode(goodsDetail.getData().getCate_id() != 4);
                            int btnBgColor, btnTextColor;
                            // Greys the buttons when the goods is show-only, has a locking value
                            // of 0 or has no stock. For example, store_count 0 gives a #DADADA
                            // background with #121213 text, and a normal item gets a #121213
                            // background with white text.
                            if (goodsDetail.getData().getIs_only_show() == 1 || goodsDetail.getData().getLocking() == 0 || goodsDetail.getData().getStore_count() == 0) {
                                btnBgColor = Color.parseColor("#DADADA");
                                btnTextColor = Color.parseColor("#121213");
                            } else {
                                btnBgColor = Color.parseColor("#121213");
                                btnTextColor = Color.parseColor("#FFFFFF");
                            }
                            // Rebuilds the comment list in place, so thirdAdapter keeps the same
                            // list object.
                            commentList.clear();
                            if (goodsDetail.getData().getComments() != null) {
                                commentList.addAll(goodsDetail.getData().getComments());
                            }
                            // Category 4 shows comments with type 2, and every other category with
                            // type 0.
                            thirdAdapter.setType(goodsDetail.getData().getCate_id() == 4 ? 2 : 0);
                            thirdAdapter.setItems(commentList);
                            thirdAdapter.notifyDataSetChanged();
                            // Gives the comment section the seller's user id.
                            thirdAdapter.setUserId(goodsDetail.getData().getSuppliers().getClient_user_id());
                            shopCarTv.setBackgroundColor(btnBgColor);
                            buyTv.setBackgroundColor(btnBgColor);
                            shopCarTv.setTextColor(btnTextColor);
                            buyTv.setTextColor(btnTextColor);
                        } else {
                            showToast(goodsDetail.getClientMessage());
                        }
                        // Runs for every parsed response, including codes other than 8. A response
                        // that does not parse leaves the loading view as it was.
                        loadingView.loadSuccess();
                    }
                } else {
                    // A failed request shows the server text with a retry that reloads the detail.
                    loadingView.loadError(response, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGoodsDetail();
                            loadingView.doLoad();
                        }
                    });
                }
            }
        }).postRequest(params, "store_goods_detail");
    }

    /**
     * Posts a top-level comment for the current goods and puts the returned comment at the top of
     * the list.
     */
    private void submitComment(final String content, int replyPosition) {
        if (goodsDetail != null && goodsDetail.getData() != null) {
            final HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("goods_id", String.valueOf(goodsId));
            params.put("supply_id", String.valueOf(goodsDetail.getData().getSuppliers_id()));
            params.put("comment_desc", content);
            RequestHelper.disposeRequest(commentCall);
            loadingHelper.showDialog("正在提交");
            commentCall = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String response, boolean success) {
                    loadingHelper.dismiss();
                    if (success) {
                        final CommentToGoodsEntity entity = AppHelper.parseJson(response, CommentToGoodsEntity.class);
                        if (entity != null) {
                            if (entity.getCode() == 8 && entity.getData() != null) {
                                GoodsCommentEntity.DataBean item = new GoodsCommentEntity.DataBean();
                                CommentToGoodsEntity.DataBean data = entity.getData();
                                item.setGoods_id(goodsId);
                                // The comment id comes back as a string and is parsed to the int
                                // that GoodsCommentEntity stores.
                                item.setGoods_comment_id(Integer.parseInt(data.getGoods_comment_id()));
                                item.setComment_praise(data.getComment_praise());
                                item.setChildren_comment_count(data.getChildren_comment_count());
                                item.setClient_user_id(data.getClient_user_id());
                                item.setComment_desc(data.getComment_desc());
                                item.setCnicakname(data.getCnicakname());
                                item.setCportrait(data.getCportrait());
                                item.setCreate_time(data.getCreate_time());
                                item.setIs_collector(data.getIs_collector());
                                item.setCusertype(data.getCusertype());
                                // Keeps at most three comments on the page. With three shown, the
                                // oldest is removed and the new one is inserted first, so three
                                // remain. With two shown, the count grows to three.
                                if (commentList.size() >= 3) {
                                    commentList.remove(commentList.size() - 1);
                                }
                                commentList.add(0, item);
                                thirdAdapter.notifyDataSetChanged();
                            } else {
                                showToast(entity.getClientMessage());
                            }
                        }
                    } else {
                        showToast(response);
                    }
                }
            }).postRequest(params, "store_made_goods_comments");
        }
    }

    /**
     * Builds a one-item section whose title is the detail title for index 0 and the NFC title for
     * any other index. It has a single "-" entry and hasMore set to false.
     */
    public PageResult<DetailTypeEntity, DetailEntity> buildDetailSection(int index) {
        PageResult<DetailTypeEntity, DetailEntity> result = new PageResult<>();
        DetailTypeEntity detailTypeEntity = index == 0 ? new DetailTypeEntity("详情展示") : new DetailTypeEntity("NFC细节展示");

        DetailEntity detailContent = new DetailEntity("-");
        result.data = detailTypeEntity;
        result.items.add(detailContent);
        result.hasMore = false;
        return result;
    }

    public void setupRecommendAdapter() {
        recommendAdapter = new RecommendTitleAdapter(this, new LinearLayoutHelper());
        recommendAdapter.setRecommendText("推荐");
        adapters.add(recommendAdapter);
        // Hidden until loadGoodsDetail receives a non-empty recommend list.
        recommendAdapter.setVisible(false);
    }

    /**
     * 启动融云聊天
     */
    public void startChat(Context context, String targetIds, String title) {
        // An empty seller account counts as not verified, so no chat is opened.
        if (context == null || TextUtils.isEmpty(targetIds)) {
            showToast("该用户尚未认证");
            return;
        }
        if (RongContext.getInstance() == null) {
            showToast("聊天系统加载失败");
            return;
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetIds)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent("android.intent.action.CHAT_VIEW", uri));
    }

    public void showSelectDialog(final Bundle bundle) {
        // The dialog and its listeners are built only on the first call and reused afterwards, so
        // the camera button keeps the bundle captured on that first call.
        if (selectDialog == null) {
            View view = View.inflate(this, R.layout.dialog_select_prevew, null);
            selectDialog = UiUtils.createBottomDialog(this, view);

            selectDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                }
            });
            selectDialog.findViewById(R.id.camera_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                    openCamera(bundle);
                }
            });
            selectDialog.findViewById(R.id.custom_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                    // This local bundle shadows the method parameter. Only the goods cover is sent
                    // to the custom scene screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("GOODS_COVER", goodsDetail.getData().getGoods_cover());
                    RxActivityTool.skipActivity(getActivity(), CustomSceneActivity.class, bundle);
                }
            });
        }
        selectDialog.show();
    }

    private void openCamera(final Bundle bundle) {
        PermissionChecker checker = new PermissionChecker(getApplication());
        String[] requestData = new String[]{Manifest.permission.CAMERA};
        // Request code 0 is matched in onRequestPermissionsResult, which opens the camera once
        // permission is granted.
        if (checker.hasMissingPermission(requestData)) {
            ActivityCompat.requestPermissions(this, requestData, 0);
        } else {
            Bundle cameraBundle = new Bundle();
            // Both camera paths send only the goods cover, and the bundle parameter is not read.
            cameraBundle.putString("GOODS_COVER", goodsDetail.getData().getGoods_cover());
            RxActivityTool.skipActivity(this, MineCameraActivity.class, cameraBundle);
        }
    }

    public void showCartToast() {
        if (shopCarToast == null) {
            shopCarToast = new Toast(this);
        }
        // A new view is inflated on each call, because the reused Toast needs a view before each
        // show.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.shop_car_toast, null);
        shopCarToast.setView(dialogView);
        shopCarToast.setDuration(Toast.LENGTH_SHORT);
        shopCarToast.setGravity(Gravity.CENTER, 0, 0);
        shopCarToast.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, from openCamera, is handled. An empty or denied result shows a
        // failure toast.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Bundle bundle = new Bundle();
                bundle.putString("GOODS_COVER", goodsDetail.getData().getGoods_cover());
                RxActivityTool.skipActivity(this, MineCameraActivity.class, bundle);
            } else {
                showToast("相机启动失败");
            }

        }
    }

    @OnClick({2131755593, 2131755483, 2131755480, 2131756379, 2131756380, 2131755486, 2131755481, 2131755459,
            2131755482})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. Actions that need a signed-in user first call
        // checkLoginForResult with their own request code (209, 302, 300, 301) and continue only
        // when it returns false.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxKeyboardTool.hideSoftInput(activityInstance);
                finish();
                break;
            case R.id.toolbar_ivShare:
                if (!ActivityNavigator.checkLoginForResult(this, 209)) {
                    RxKeyboardTool.hideSoftInput(activityInstance);
                    shareGoods();
                }
                break;
            case R.id.activity_goods_detail_btn_car:
                // Both cart and buy go through isBuyBlocked first. addToCart then runs its own
                // stock and owner checks.
                if (!isBuyBlocked()) {
                    addToCart();
                }
                break;
            case R.id.ivShopCar:
                if (!ActivityNavigator.checkLoginForResult(this, 302)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "goods_detail");
                    ActivityNavigator.startActivityWithExtras(this, ShopCarActivity.class, bundle);
                }
                break;
            case R.id.tvSendComment: {
                if (!ActivityNavigator.checkLoginForResult(this, 300)) {
                    String content = ViewHelper.getTextOf(mEtComment);
                    // Blank input shows a toast and sends nothing. The keyboard is hidden before
                    // sending, which lets the layout listener return to buy mode.
                    if (!AppHelper.isEmptyAndToast(content, "评论内容为空")) {
                        RxKeyboardTool.hideSoftInput(activityInstance);
                        // isReplyMode, set by onCommentClick, decides between a reply to
                        // replyPosition and a new top-level comment.
                        if (isReplyMode) {
                            replyToComment(content);
                        } else {
                            submitComment(content, -1);
                        }
                    }
                }
                break;
            }
            case R.id.activity_goods_detail_btnBuy:
                if (!isBuyBlocked()) {
                    buyGoods();
                }
                break;
            case R.id.llChat:
                // Chat needs loaded data. The seller's account is the chat target, and the
                // nickname is the title.
                if (goodsDetail != null) {
                    if (goodsDetail.getData() != null) {
                        if (!ActivityNavigator.checkLoginForResult(this, 301)) {
                            GoodsDetailEntity.DataBean item = goodsDetail.getData();
                            startChat(activityInstance, item.getSuppliers().getAccount(), item.getSuppliers().getNickname());
                        }
                    }
                }
                break;
            case R.id.llShopRoot:
                RxKeyboardTool.hideSoftInput(activityInstance);
                // Opens the seller's profile on the shop tab, with the seller's user id and user
                // type.
                if (!AppHelper.toastIfTrue(goodsDetail == null, "数据未加载完成")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID", goodsDetail.getData().getSuppliers().getClient_user_id());
                    bundle.putInt("USER_TYPE", goodsDetail.getData().getSuppliers().getUser_type());
                    bundle.putString("tag", "show_shop");
                    ActivityNavigator.startActivityWithExtras(activityInstance, LookOthersInfoActivity.class, bundle);
                }
                break;
        }
    }

    private void replyToComment(String content) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // Reads the comment at replyPosition, which onCommentClick set in the thirdAdapter
        // listener.
        params.put("goods_comment_id", String.valueOf(commentList.get(replyPosition).getGoods_comment_id()));
        params.put("comment_desc", content);
        loadingHelper.showDialog("正在提交");
        RequestHelper.disposeRequest(replyCall);
        replyCall = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                loadingHelper.dismiss();
                if (success) {
                    ReplyNoteCommentEntity replyNoteCommentEntity = AppHelper.parseJson(response, ReplyNoteCommentEntity.class);
                    if (replyNoteCommentEntity != null) {
                        showToast(replyNoteCommentEntity.getClientMessage());
                        // The server message is shown for any parsed response. Only code 8 with
                        // data updates the replied comment's child content in place.
                        if (replyNoteCommentEntity.getCode() == 8 && replyNoteCommentEntity.getData() != null) {
                            commentList.get(replyPosition).setChildren_comment_content(replyNoteCommentEntity.getData().getChildren_comment_content());
                            thirdAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(params, "store_goods_content_rep");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a share the dialog marks itself as shared. On return, this resets the flag and
        // waits 200 ms. It then posts ShareGoodsEvent only if the activity has not been marked
        // resumed since.
        if (shareDialog != null) {
            if (shareDialog.isShared()) {
                shareDialog.setShared(false);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!resumed) {
                            if (goodsDetail != null) {
                                postEvent(new ShareGoodsEvent(goodsDetail.getData().getGoods_id()));
                            }
                        }
                    }
                };
                // The delay lets onResume run first, so the resumed flag reflects the state after
                // the restart.
                new Handler().postDelayed(runnable, 200);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.setShared(false);
            // Set only while a share dialog exists. onPause clears it again.
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGoodsEvent(ShareGoodsEvent event) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("goods_id", String.valueOf(event.getGoods_id()));
        // Reports the share to the server. On code 8 the local count goes up by one, for example
        // from 5 to 6, and the main section is redrawn in either case.
        JsonCallback<BaseEntity> callback = new JsonCallback<BaseEntity>("record_share_count", false) {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (goodsDetail != null) {
                    int share_count = goodsDetail.getData().getShare_count();
                    if (baseEntity.getCode() == 8) {
                        goodsDetail.getData().setShare_count(++share_count);
                    }
                    firstAdapter.notifyDataSetChanged();
                }
            }
        };
        shareCountCall = RequestHelper.executePost(params, callback);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowEvent(UserFollowEvent event) {
        // Updates the follow flag on the supplier and on the original author when either one
        // matches the followed user, then redraws the detail section.
        GoodsDetailEntity.DataBean item = goodsDetail.getData();
        if (item != null) {
            if (item.getSuppliers() != null && item.getSuppliers().getClient_user_id() == event.getUser_id()) {
                item.getSuppliers().setIs_attention(event.getIs_follow());
            }
            if (item.getOriginal() != null && item.getOriginal().getClient_user_id() == event.getUser_id()) {
                item.getOriginal().setIs_attention(event.getIs_follow());
            }
            secondAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 is the login request from the confirm-works flow. startRefresh triggers
        // onRefresh, which reloads the detail.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.startRefresh();
        }
    }
}
