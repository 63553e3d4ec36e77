/*
 * Shows another user's profile page and lets the viewer follow, share, sign, open lists or start a
 * private chat with that user. onCreate reads the target person id and type from the arguments,
 * and the viewer's own id and type from shared preferences. initView binds views, registers the
 * WeChat API, sets up a two-tab pager with no pages yet and starts the "user_self" request. A
 * response with code 8 fills the header through bindUserInfo; the first such response also creates
 * the note and shop child fragments, and later refreshes only update the page on screen. Click
 * handlers ignore taps until a profile is loaded, and onStart re-applies the sign state with the
 * freshly read viewer type.
 */
package com.quaritix.quaritix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.MineFansActivity;
import com.quaritix.quaritix.activity.MineFollowActivity;
import com.quaritix.quaritix.activity.SignDetailsActivity;
import com.quaritix.quaritix.activity.SignPersonActity;
import com.quaritix.quaritix.activity.UserSynopsisActivity;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.callback.FollowCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.ShareCallback;
import com.quaritix.quaritix.entity.others.UpShareLinkEntity;
import com.quaritix.quaritix.entity.request.UserInfoEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.FitNotchtopBar;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.quaritix.quaritix.widget.NestViewPager;
import com.quaritix.quaritix.widget.NestedSwipeRefreshLayout;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoFragment extends BaseFragment {
    /**
     * The same id is given both to createWXAPI and to registerApp, and the resulting wxApi is
     * later handed to each share dialog.
     */
    private final String APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.ivUserType)
    CircleImageView ivUsertype;//用户类型/角色
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvOrdinarySign)
    TextView tvOrdinarySign;
    @BindView(R.id.tvSignArtistCount)
    TextView tvSignArtistCount;//签约艺术家
    @BindView(R.id.fragment_mine_tvSign_company)
    TextView tvCompany;//签约公司
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvFabulousCount)
    TextView tvFabulousCount;
    @BindView(R.id.tvPraiseCount)
    TextView tvPraiseCount;
    @BindView(R.id.bg_image)
    ImageView bgImage;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.refresh_layout)
    NestedSwipeRefreshLayout refreshLayout;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    @BindView(R.id.llSignArtistRoot)
    LinearLayout llSignArtistRoot;
    @BindView(R.id.llFollowRoot)
    LinearLayout llFollowRoot;
    @BindView(R.id.llFansRoot)
    LinearLayout llFansRoot;
    @BindView(R.id.llFablousRoot)
    LinearLayout llFablousRoot;
    @BindView(R.id.items_mine_head_llFollowRoot)
    LinearLayout itemsMineHeadLlFollowRoot;

    @BindView(R.id.items_mine_head_llWalletRoot)
    LinearLayout itemsMineHeadLlWalletRoot;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.m_title_bar)
    FitNotchtopBar toolbar;
    @BindView(R.id.fragment_mine_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    NestViewPager viewPager;

    @BindView(R.id.view_divide)
    View vDivide;//分割线
    @BindView(R.id.ll_TAB)
    LinearLayout llTAB;

    @BindView(R.id.rl_01)
    RelativeLayout rl01;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;
    @BindView(R.id.ll_01)
    LinearLayout ll01;

    /**
     * Kept so the running profile request can be passed to RequestHelper.disposeRequest before a
     * new one starts and again in onDestroyView.
     */
    private Disposable userInfoSubscription;
    private Disposable shareSubscription, followSubscription;

    /**
     * Name from the latest response; the offset listener shows it as the toolbar title once the
     * header is more than 40% collapsed, and it stays empty until the first load.
     */
    private String nickname = "";
    private LoadingDialog loadingDialog;
    /**
     * Null until a response with code 8 and data arrives; onViewClicked and share return early
     * while it or its data is null.
     */
    private UserInfoEntity userInfo;
    /**
     * currentUserType is the shown profile's type from the response: 1 gets the personal branch in
     * updateSignState and 2 the enterprise one. myUserId is the viewer's stored "uid", compared
     * with the profile id to hide the report entry in the share dialog.
     */
    private int currentUserType = 1, myUserId;
    /**
     * The same list instance is given to TabFragmentAdapter, so filling it and calling
     * notifyDataSetChanged adds the pages; an empty list means the child fragments are not created
     * yet.
     */
    private List<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;

    /**
     * From the "PERSON_ID" argument, -1 when absent, and sent as person_id in every profile
     * request.
     */
    private int personId;

    /**
     * From the "USER_TYPE" argument, -1 when absent, and sent as user_type.
     */
    private int targetUserType;
    private IWXAPI wxApi;
    private ShareDialog shareDialog;
    /**
     * Viewer's own type, read in onCreate and again in each onStart; a value of 2 turns an
     * unsigned personal profile's label into a sign button.
     */
    private int loginUserType = 1;
    private String tag;
    /**
     * Created lazily on the first tap on the sign label and reused afterwards.
     */
    private AuthPromptDialog signDialog;
    @BindView(R.id.ivVIP)
    ImageView ivVIP;


    /**
     * Guarded because response callbacks can arrive after unbinder.unbind(), which sets the bound
     * view fields back to null.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(refreshing);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come before anything below, since every step after it uses bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        //向微信注册
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        wxApi.registerApp(APP_ID);
        // Empty at this point, so the pager shows no pages until addTabFragments runs after the
        // first successful response.
        fragments = new ArrayList<>();
        String[] titles = new String[]{"笔记", "小铺"};
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Built from the same titles array as the adapter, so tab position i and pager page i
        // match, which the tab listener in setupViews relies on.
        mTabLayout.setTabData(AppHelper.createTabEntities(titles));
        // Makes the refresh spinner travel from the top down to 70dp, converted to pixels for the
        // screen density.
        int top = UiUtils.dpToPx(context, 70);
        refreshLayout.setProgressViewOffset(true, 0, top);
        setupViews();
    }

    private void setupViews() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse ratio: 0 when fully expanded, 1 when fully collapsed. With a scroll
                // range of 400 and an offset of -100, the ratio is 0.25, so the toolbar is white
                // at alpha 63 with white icons and no title. At -200 the ratio is 0.5, above 0.4,
                // so the status bar turns dark, the icons turn black and the nickname appears.
                float ratio = Math.abs((float) verticalOffset) / appBarLayout.getTotalScrollRange();
                int color = 0xffffffff;
                toolbar.setBackgroundColor(blendColorAlpha(color, ratio));
                if (ratio > 0.4) {
                    UiUtils.setStatusBarDarkMode((Activity) context, true);
                    ivBack.setColorFilter(0xff000000);
                    ivShare.setColorFilter(0xff000000);
                    tvName.setText(nickname);
                } else {
                    UiUtils.setStatusBarDarkMode((Activity) context, false);
                    ivBack.setColorFilter(0xffffffff);
                    ivShare.setColorFilter(0xffffffff);
                    tvName.setText("");
                }
                // Pull-to-refresh is allowed only when the header is fully expanded, unless
                // refreshLayout.isRefreshing() returns true. Otherwise a downward scroll inside the collapsed
                // header would start a refresh.
                if (verticalOffset == 0 || refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestUserInfo();
            }
        });
        requestUserInfo();
        // Re-enabled explicitly in case the offset listener disabled it. setRefreshing(true) only
        // shows the spinner and does not call onRefresh, so the request above is not sent twice.
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(true);
    }

    private void bindUserInfo(UserInfoEntity.DataBean dataBean) {
        // The nickname field is updated in the same statement, so the collapsed toolbar title
        // shows the latest name on the next offset change.
        tvUserName.setText(nickname = dataBean.getNickname());
        //是否关注
        tvAttention.setText(dataBean.getIs_attention() == 1 ? "已关注" : "关注");
        // Must be stored before updateSignState, which branches on it, and before addTabFragments,
        // which passes it to both child fragments.
        currentUserType = dataBean.getUser_type();
        updateSignState(dataBean);
        tvFabulousCount.setText(String.valueOf(dataBean.getMy_attention_count()));
        tvFansCount.setText(String.valueOf(dataBean.getAttention_fans()));//粉丝数
        tvPraiseCount.setText(String.valueOf(dataBean.getMy_praise_count()));//点赞数
        String portrait = dataBean.getPortrait();
        // The default avatar is set first, so the previous image does not stay visible while the
        // new one loads or if the load fails.
        ivHead.setImageResource(R.mipmap.ic_default_head);
        ImageLoadUtils.loadImageToTarget(context, portrait, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                // The load finishes asynchronously, so the view may already be unbound and null by
                // then.
                if (ivHead != null) {
                    ivHead.setImageBitmap(resource);
                }
            }
        });
        ivUsertype.setVisibility(View.VISIBLE);
        //是否vip
        ivVIP.setVisibility(dataBean.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        //背景图片
        if (!TextUtils.isEmpty(dataBean.getBgimg()))
            ImageLoadUtils.loadMineBackground(context, dataBean.getBgimg(), bgImage);
        // On the first success the child fragments are created. On a later refresh, page 0 gets
        // selectTab with the current type and page 1 gets handleBackPressed; both casts depend on
        // the note-then-shop order used in addTabFragments.
        if (fragments.isEmpty()) {
            addTabFragments();
        } else {
            if (viewPager.getCurrentItem() == 0) {
                ((MyNoteParentFragment) fragments.get(0)).selectTab(currentUserType);
            } else {
                ((MyShopParentFragment) fragments.get(1)).handleBackPressed();
            }
        }
    }

    /**
     * For type 1 it hides the signed-artist block and divider, then shows the company line if the
     * profile is signed. Otherwise it shows a sign button when the viewer's type is 2, or a
     * disabled unsigned label. Type 2 sets the enterprise icon and the signed-artist count and
     * hides the label while keeping its space. Any other type changes nothing. Because it reads
     * loginUserType, onStart can re-run it on the cached data without a new request.
     */
    private void updateSignState(UserInfoEntity.DataBean dataBean) {
        if (currentUserType == 1) {
            llSignArtistRoot.setVisibility(View.GONE);
            vDivide.setVisibility(View.GONE);
            if (dataBean.getIs_sign() == 1) {
                ivUsertype.setImageResource(R.mipmap.ic_personal);
                tvOrdinarySign.setVisibility(View.GONE);
                tvCompany.setVisibility(View.VISIBLE);
                tvCompany.setText("签约企业：" + dataBean.getCompany());
                tvCompany.setEnabled(false);
            } else {
                //如果当前用户类型是企业，显示签约按钮，否则非签约显示未签约
                if (loginUserType == 2) {
                    //签约按钮
                    tvOrdinarySign.setBackgroundResource(R.drawable.bg_sign);
                    tvOrdinarySign.setText("签约");
                } else {
                    tvOrdinarySign.setText("未签约");
                    tvOrdinarySign.setEnabled(false);
                }
            }
        } else if (currentUserType == 2) {
            tvOrdinarySign.setVisibility(View.INVISIBLE);
            ivUsertype.setImageResource(R.mipmap.ic_enterprise);
            tvSignArtistCount.setText(String.valueOf(dataBean.getSigner()));
            tvOrdinarySign.setEnabled(false);
        }
    }

    /**
     * Posts token, person_id and user_type to "user_self". Only code 8 with non-null data is
     * stored and bound, and that path returns before the spinner is stopped. A failed call or a
     * non-8 code shows a toast, an unparsable body shows nothing, and in all three cases the
     * spinner is stopped.
     */
    private void requestUserInfo() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("person_id", String.valueOf(personId));
        params.put("user_type", String.valueOf(targetUserType));
        // The previous request is disposed first, so rapid refreshes leave only the newest one in
        // flight.
        RequestHelper.disposeRequest(userInfoSubscription);
        userInfoSubscription = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                if (isSuccess) {
                    UserInfoEntity result = AppHelper.parseJson(response, UserInfoEntity.class);
                    if (result != null) {
                        if (result.getCode() == 8 && result.getData() != null) {
                            userInfo = result;
                            bindUserInfo(userInfo.getData());
                            return;
                        } else {
                            showToast(result.getClientMessage());
                        }
                    }
                } else {
                    showToast(response);
                }
                setRefreshing(false);
            }
        }).postRequest(params, "user_self");
    }

    /**
     * Both children share one Bundle holding user_type and person_id. This must run only once; the
     * isEmpty check in bindUserInfo ensures that. The tab strip and the pager both open on index
     * 1, the shop tab.
     */
    private void addTabFragments() {
        Bundle bundle = new Bundle();
        bundle.putInt("user_type", currentUserType);
        bundle.putInt("person_id", personId);
        MyNoteParentFragment myNoteParentFragment = new MyNoteParentFragment();
        myNoteParentFragment.setArguments(bundle);
        fragments.add(myNoteParentFragment);
        MyShopParentFragment myShopParentFragment = new MyShopParentFragment();
        myShopParentFragment.setArguments(bundle);
        fragments.add(myShopParentFragment);
        // Needed because the adapter holds this same list and does not notice the additions
        // otherwise.
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.setCurrentTab(1);
        viewPager.setCurrentItem(1);
    }

    @OnClick({R.id.ivHead, R.id.llBack, R.id.llSignArtistRoot, R.id.ivShare, R.id.tvOrdinarySign, R.id.items_mine_head_llFollowRoot, R.id.items_mine_head_llWalletRoot, R.id.llFansRoot, R.id.llFablousRoot, R.id.llFollowRoot})
    public void onViewClicked(View view) {
        // Every click, the back button included, is ignored until a profile has loaded.
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The "PERSON_ID" extra read by the signed-artist, follow, fans and likes screens opened
        // below.
        bundle.putInt("PERSON_ID", userInfo.getData().getClient_user_id());
        switch (view.getId()) {
            case R.id.llBack:
                ((Activity) context).finish();
                break;
            case R.id.ivHead:
                if (userInfo != null && userInfo.getData() != null) {
                    Bundle b = new Bundle();
                    // The synopsis screen gets the id under the lowercase key "person_id", unlike
                    // the shared bundle above.
                    b.putInt("person_id", userInfo.getData().getClient_user_id());
                    RxActivityTool.skipActivity(context, UserSynopsisActivity.class, b);
                }
                break;
            case R.id.ivShare://分享
                share();
                break;
            case R.id.tvOrdinarySign://未签约，看是否签约企业
                if (null == this.signDialog) {
                    this.signDialog = new AuthPromptDialog(this.context);
                }
                // Stops here whenever promptVerify reports true; otherwise it opens the sign
                // details with the profile id and nickname.
                if (this.signDialog.promptVerify()) {
                    return;
                }
                Bundle signDetailsBundle = new Bundle();
                signDetailsBundle.putInt("id", this.userInfo.getData().getClient_user_id());
                signDetailsBundle.putString("nick_name", this.userInfo.getData().getNickname());
                ActivityNavigator.startActivityWithExtras(this.context, SignDetailsActivity.class, signDetailsBundle);
                break;
            case R.id.llSignArtistRoot://签约艺术家列表
                ActivityNavigator.startActivityWithExtras(context, SignPersonActity.class, bundle);
                break;
            case R.id.items_mine_head_llFollowRoot://关注
                ActivityNavigator.startActivityWithExtras(context, MineFollowActivity.class, bundle);
                break;

            case R.id.llFansRoot://粉丝
                ActivityNavigator.startActivityWithExtras(context, MineFansActivity.class, bundle);
                break;
            case R.id.llFablousRoot://点赞
                ActivityNavigator.startActivityWithExtras(context, MainFablousActivity.class, bundle);
                break;
            case R.id.llFollowRoot://关注用户，请求成功后改变按钮状态
                // Returns when checkLoginForResult reports true, using request code 201, as the
                // wallet-root case and share also do.
                if (ActivityNavigator.checkLoginForResult(context, 201))
                    return;
                // The previous subscription is passed in and replaced by the returned one; the
                // button text changes only on success, following the isAttention value from the
                // server.
                followSubscription = RequestHelper.followUser(followSubscription, token, userInfo.getData().getClient_user_id(), new FollowCallback() {
                    @Override
                    public void onResult(String message, int isAttention, boolean isSuccess) {
                        showToast(message);
                        if (isSuccess) {
                            tvAttention.setText(isAttention == 1 ? "已关注" : "关  注");
                        }
                    }
                });
                break;
            case R.id.items_mine_head_llWalletRoot://私信，未登录跳到登录页面
                if (ActivityNavigator.checkLoginForResult(context, 201))
                    return;
                String account = userInfo.getData().getAccount();//对方融云id
                // Does nothing when the peer has no chat account or the Rong IM context is not
                // initialised.
                if (context != null
                        && !TextUtils.isEmpty(account)
                        && RongContext.getInstance() != null) {
                    Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter("targetId", account)
                            .appendQueryParameter("title", userInfo.getData().getNickname()).build();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        showToast("加载失败");
                    }
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Requires a loaded profile and a logged-in viewer before anything is shown.
        if (userInfo == null || userInfo.getData() == null) return;
        if (ActivityNavigator.checkLoginForResult(context, 201)) return;
        final UserInfoEntity.DataBean dataBean = userInfo.getData();
        UpShareLinkEntity upShareLinkEntity = new UpShareLinkEntity();
        upShareLinkEntity.setId(dataBean.getClient_user_id());
        upShareLinkEntity.setUsertype(dataBean.getUser_type());
        // The link request carries the profile id, its user type and a fixed type 3, which also
        // appears as the ShareDialog type below.
        upShareLinkEntity.setType(3);
        // One loading dialog is created on first use and reused for every later share.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.showDialog("加载中");
        RequestHelper.disposeRequest(shareSubscription);
        shareSubscription = createHelper().setLoadingCallback(new ShareCallback() {
            @Override
            public void onFinish() {
                // The loading dialog is closed as soon as the share request reports onFinish.
                loadingDialog.dismiss();
            }

            @Override
            public void onShare(final String qrPath) {
                shareDialog = null;
                // A new dialog is built for each result, using the QR path returned by the share
                // request.
                shareDialog = new ShareDialog(context, 3, dataBean.getClient_user_id(), qrPath);
                shareDialog.setFullScreenWidth();
                shareDialog.setWxApi(wxApi);
                shareDialog.shareTitle = dataBean.getNickname();
                shareDialog.shareDescription = "进入" + dataBean.getNickname() + "主页";
                shareDialog.getWindow().setWindowAnimations(R.style.Dialog_Style);
                // True when the viewer is looking at their own profile, in which case the report
                // entry is hidden after buildView.
                boolean self = myUserId == userInfo.getData().getClient_user_id();
                shareDialog.buildView();
                if (self) {
                    shareDialog.hideReport();
                }
                shareDialog.show();
            }
        }).shareLink(context, upShareLinkEntity);
    }

    /**
     * Keeps the colour's RGB and scales its alpha by ratio. For example, white 0xffffffff with
     * ratio 0.5 gives alpha (int)127.5 = 127, so 0x7fffffff.
     */
    public int blendColorAlpha(int color, float ratio) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb((int) (Color.alpha(color) * ratio), r, g, b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before the view is created, so the layout id is ready when
        // the view is built.
        layoutId = R.layout.fragment_person_info;
        myUserId = RxSPTool.getInt(context, "uid");
        Bundle b = getArguments();
        // Assumes arguments were supplied. A missing key yields -1, which requestUserInfo then
        // sends as "-1".
        personId = b.getInt("PERSON_ID", -1);
        targetUserType = b.getInt("USER_TYPE", -1);
        // Read here and again in onStart, so a change to the stored type while this screen was in
        // the background reaches updateSignState.
        loginUserType = RxSPTool.getInt(context, "user_type");
        tag = b.getString("tag", "");
    }

    /**
     * Assigned in initView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first and then all three requests are disposed, so no pending callback
        // is left to update this view.
        unbinder.unbind();
        RequestHelper.disposeRequest(shareSubscription);
        RequestHelper.disposeRequest(userInfoSubscription);
        RequestHelper.disposeRequest(followSubscription);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start, then the sign state is re-applied from the cached profile
        // without a network request.
        loginUserType = RxSPTool.getInt(context, "user_type");
        if (userInfo != null && userInfo.getData() != null) {
            updateSignState(userInfo.getData());
        }
    }
}
