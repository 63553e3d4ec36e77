/*
 * Hosts four tab fragments (MarketFragment, FinderFragment, ShopCarFragment, MyFragment) in one
 * container, with a floating action menu, a left account drawer and a right category-filter
 * drawer. onCreate parses any deep link into the OrderState singleton and opens its detail screen.
 * It then binds views, restores or creates the tab fragment, requests missing permissions, and
 * checks for an update unless the stored update date is today. onTabSelected gates the cart and
 * mine tabs on login, swaps fragments through switchFragment and shows the action menu only on the
 * mine tab. User info from MyFragment starts the category request that fills the filter drawer,
 * and EventBus category events then edit that drawer.
 */
package com.quaritix.quaritix;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.baidu.mobstat.StatService;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.quaritix.quaritix.activity.AccountSafeActivity;
import com.quaritix.quaritix.activity.ExhibitionDetailActivity;
import com.quaritix.quaritix.activity.ExhibitionManageActivity;
import com.quaritix.quaritix.activity.FeedBackActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.GoodsFliterActivity;
import com.quaritix.quaritix.activity.GoodsManageActivity;
import com.quaritix.quaritix.activity.InvitedRecommenderActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.MainPostDialog;
import com.quaritix.quaritix.activity.MineRecommenderActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.NoteManageActivity;
import com.quaritix.quaritix.activity.ReceivingAddressActivity;
import com.quaritix.quaritix.activity.ReleaseExhabitionActivity;
import com.quaritix.quaritix.activity.ReleaseNoteActivity;
import com.quaritix.quaritix.activity.ReleaseTopicActivity;
import com.quaritix.quaritix.activity.ReleaseWorksActivity;
import com.quaritix.quaritix.activity.SetActivity;
import com.quaritix.quaritix.activity.base.TranslucentActivity;
import com.quaritix.quaritix.adapter.SearchMenuDrawerAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.LocationCallback;
import com.quaritix.quaritix.callback.UserInfoCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.CateEditEvent;
import com.quaritix.quaritix.entity.event.ShareNoteEvent;
import com.quaritix.quaritix.entity.others.DrawerEntity;
import com.quaritix.quaritix.entity.request.ShopClassifyEntity;
import com.quaritix.quaritix.entity.request.UpdateEntity;
import com.quaritix.quaritix.entity.request.UserInfoEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.fragment.main.FinderFragment;
import com.quaritix.quaritix.fragment.main.MarketFragment;
import com.quaritix.quaritix.fragment.main.MyFragment;
import com.quaritix.quaritix.fragment.main.ShopCarFragment;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.Dimensions;
import com.quaritix.quaritix.utils.LocationHelper;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.utils.PermissionChecker;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.widget.AppUpdateDialog;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends TranslucentActivity {

    /**
     * Fragment tags indexed by tab position 0 to 3. switchFragment and onCreate look fragments up
     * by these tags, so fragments kept by a restored manager are found again; currentTab indexes
     * this array.
     */
    private static final String   fragmentTags[]      = {"fra_market", "fra_finder", "fra_cart", "fra_mine"};
    /**
     * Requested together in onCreate with request code 0 when PermissionChecker reports any of
     * them missing.
     */
    static final         String[] permissions         = new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest
            .permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
            .READ_PHONE_STATE};
    /**
     * Shared location written by initLocation's callback on every fix, whatever its isOK flag; -1
     * means no callback has arrived yet.
     */
    public static        double   longitude           = -1;
    public static        double   latitude            = -1;
    @BindView(R.id.m_invited) View               invitedView;
    @BindView(R.id.tv_market) TextView           tvMarket;
    @BindView(R.id.tv_find) TextView             tvFinder;
    @BindView(R.id.tv_shop_cart) TextView        tvShopCart;
    @BindView(R.id.tv_mine) TextView             tvMine;
    @BindView(R.id.iv_market) ImageView          ivMarket;
    @BindView(R.id.iv_find) ImageView            ivFind;
    @BindView(R.id.iv_shop_cart) ImageView       ivShopCart;
    @BindView(R.id.iv_mine) ImageView            ivMine;
    @BindView(R.id.drawerlayout) DrawerLayout    mDrawerLayout;
    @BindView(R.id.menu_layout) LinearLayout     mLlMenu;
    @BindView(R.id.menu_layout_left) View        menuLeft;
    @BindView(R.id.menu_recyclerview) RecyclerView mMenuRecyclerview;
    @BindView(R.id.fab1) FloatingActionButton    mFAB1;
    @BindView(R.id.fab2) FloatingActionButton    mFAB2;
    @BindView(R.id.fab3) FloatingActionButton    mFAB3;
    @BindView(R.id.fab4) FloatingActionButton    mFAB4;
    @BindView(R.id.fab5) FloatingActionButton    mFAB5;
    @BindView(R.id.activity_main_FAM) FloatingActionMenu mFAM;
    @BindView(R.id.authed_text) TextView         authedTv;
    @BindView(R.id.line_one) View                recommendLine;
    @BindView(R.id.m_recommender) View           recommendMenuBtn;
    @BindView(R.id.btnCancle) Button             btnCancle;
    @BindView(R.id.btnConfirm) Button            btnConfirm;
    /**
     * The fragment now shown. switchFragment hides it when showing another, so it must be set by
     * showDefaultTab or by the restore path before the first switch.
     */
    private BaseFragment             currentFragment;
    /**
     * Parallel arrays filled in initViews in tab order, matching fragmentTags, focusedIcons and
     * unfocusedIcons index for index.
     */
    private TextView[]               tabTextViews;
    private ImageView[]              tabImageViews;
    /**
     * Time in ms of the last back press that only showed the exit toast; 0 makes the first press
     * compare against the epoch.
     */
    private long                     lastBackPressTime = 0;
    private SearchMenuDrawerAdapter  menuAdapter;
    private FragmentManager          fragmentManager2;
    /**
     * userScreenSub and redpackSub are disposed before each new request of their kind and again in
     * onDestroy, so a late reply from an older request cannot update the drawer or show a toast.
     */
    private Disposable               userScreenSub;
    private Disposable               redpackSub;
    private Unbinder                 unbinder;
    private AuthPromptDialog         loginDialog;
    private RxDialogSureCancel       serviceDialog;
    private LocationHelper           locationHelper;
    private AppUpdateDialog          updateDialog;
    /**
     * Disposed in onDestroy together with the other two request handles.
     */
    private Disposable               versionSub;
    /**
     * Read by onViewClicked to choose each action button's target; showReleaseFabs sets it true
     * and showWorksFabs false.
     */
    public  boolean                  marketMode             = true;
    private int                      currentTab             = 0;
    /**
     * Main-thread handler used to clear the slide animations 100 ms after they start, which
     * matches their duration.
     */
    private Handler                  handler                = new Handler();
    /**
     * Backing list for the filter drawer, shared by reference with menuAdapter. After
     * refreshDrawerList has run, index 0 is the full-width header entry and index 1 the
     * unclassified entry.
     */
    private List<DrawerEntity> drawerEntities = new ArrayList<>();
    /**
     * Fixed paging for the category request: page 1 with up to 30 entries.
     */
    private int                      page                   = 1;
    private int                      pageLength             = 30;
    /**
     * Set once MyFragment reports user info. onTabSelected only slides the action menu in on the
     * mine tab after this is true.
     */
    public boolean userInfoLoaded = false;
    /**
     * True after the action menu was slid in and false after it was slid out, so onTabSelected
     * runs the slide-out only once per slide-in.
     */
    private boolean                  fabMenuOffscreen;
    /**
     * -1 until read from preferences in onCreate; a value of 1 hides the third and fifth action
     * buttons.
     */
    private int                      userType               = -1;

    /**
     * Tab icons indexed by tab position, in the same order as fragmentTags.
     */
    private int[] focusedIcons = new int[]{R.drawable.ic_auction_foucused, R.drawable
            .ic_finder_focused, R.drawable.shop_car_focus, R.drawable.ic_mine_focused};
    private int[] unfocusedIcons = new int[]{R.drawable.ic_auction_unfocus, R.drawable
            .ic_finder_unfocus, R.drawable.shop_car_unfocus, R.drawable.ic_mine_unfocus};

    /**
     * Shows the fragment for tabIndex and hides the current one in a single transaction. reStart
     * is the restore path from onCreate: the manager already holds the fragments, so the one found
     * by tag is only shown. Otherwise a missing fragment is created for the index and added under
     * its tag, while an existing one first receives the intent through handleIntent.
     * currentFragment and currentTab are updated last so the next switch hides the right fragment.
     */
    private void switchFragment(int tabIndex, boolean reStart, Intent intent) {
        BaseFragment targetFragment = (BaseFragment) fragmentManager2.findFragmentByTag(fragmentTags[tabIndex]);
        FragmentTransaction fragmentTransaction = fragmentManager2
                .beginTransaction();
        if (reStart) {
            fragmentTransaction
                    .show(targetFragment)
                    .commitAllowingStateLoss();
        } else {
            // Lazy creation: each tab's fragment is built the first time it is selected and is
            // afterwards kept hidden, not destroyed.
            if (targetFragment == null) {
                if (tabIndex == 0) {
                    targetFragment = new MarketFragment();
                } else if (tabIndex == 1) {
                    targetFragment = new FinderFragment();
                } else if (tabIndex == 2) {
                    targetFragment = new ShopCarFragment();
                } else if (tabIndex == 3) {
                    targetFragment = new MyFragment();
                    // userType is refreshed from preferences here; a value of 1 removes the third
                    // and fifth action buttons before the mine tab is first shown.
                    userType = RxSPTool.getInt(activityInstance, "user_type");
                    if (userType == 1) {
                        mFAB3.setVisibility(View.GONE);
                        mFAB5.setVisibility(View.GONE);
                    }
                    ((MyFragment) targetFragment).setDataListener(createUserInfoListener());
                }
                // commitAllowingStateLoss lets the switch run even after the activity state has
                // been saved, at the cost of the change not being kept in that saved state.
                fragmentTransaction.add(R.id.activity_main_flContain, targetFragment, fragmentTags[tabIndex])
                        .hide(currentFragment)
                        .commitAllowingStateLoss();
                UiUtils.setStatusBarDarkMode(this, false);
            } else {
                // Reused fragments get the intent, which is null for switches that come from tab
                // clicks.
                targetFragment.handleIntent(intent);
                fragmentTransaction
                        .show(targetFragment)
                        .hide(currentFragment)
                        .commitAllowingStateLoss();
            }
            // Dark status bar mode for tabs 0 to 2 and light for tab 3. This call runs last on
            // both branches, so it sets the final mode.
            UiUtils.setStatusBarDarkMode(this, tabIndex != 3);
        }
        currentFragment = targetFragment;
        currentTab = tabIndex;
    }

    /**
     * Callback handed to MyFragment both when it is created and when it is found again after a
     * restore. On loaded user info it fetches the drawer categories, records that info is loaded
     * and the user type, and slides the action menu in over 100 ms. The posted clearAnimation then
     * removes the kept end transform once the slide has finished.
     */
    private UserInfoCallback createUserInfoListener() {
        return new UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfoEntity.DataBean
                                                   dataBean) {
                loadShopClassify(dataBean);
                userInfoLoaded = true;
                userType = dataBean.getUser_type();
                mFAM.setVisibility(View.VISIBLE);
                slideFabMenuIn();
                fabMenuOffscreen = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFAM.clearAnimation();
                    }
                }, 100);
            }
        };
    }

    /**
     * Posts the user_screen_type request with the token and fixed paging. Code 8 rebuilds the
     * drawer from the returned categories, code 5 rebuilds it with only the two fixed entries, and
     * any other code shows the server's message. A failed request shows the raw string as a toast.
     * dataBean is not read.
     */
    private void loadShopClassify(UserInfoEntity.DataBean
                                              dataBean) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageLength));
        // Disposing the previous request first means only the latest reply rebuilds the drawer.
        RequestHelper.disposeRequest(userScreenSub);
        userScreenSub = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String s, boolean isSuccess) {
                if (isSuccess) {
                    ShopClassifyEntity entity = AppHelper.parseJson(s, ShopClassifyEntity
                            .class);
                    if (entity != null) {
                        if (entity.getCode() == 8) {
                            refreshDrawerList(entity.getData(), false);
                        } else if (entity.getCode() == 5) {
                            refreshDrawerList(null, true);
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(s);
                }
            }
        }).postRequest(params, "user_screen_type");
    }

    /**
     * Rebuilds drawerEntities from scratch. The list always starts with the filter header entry
     * and the unclassified entry with cate id 0, then gets one unchecked entry per category unless
     * clear is set. Example: three categories give a list of five, with the header at index 0. The
     * same list object is handed back to the adapter and refreshed.
     */
    private void refreshDrawerList(List<ShopClassifyEntity.DataBean>
                                               dataBeans, boolean clear) {
        drawerEntities.clear();
        DrawerEntity generateEntity = new DrawerEntity();
        ShopClassifyEntity.DataBean generate = new ShopClassifyEntity.DataBean();
        generate.setCate_name("分类筛选");
        generateEntity.setDataBean(generate);
        drawerEntities.add(generateEntity);

        DrawerEntity unknownCateEntity = new DrawerEntity();//未分类
        unknownCateEntity.setChecked(false);
        ShopClassifyEntity.DataBean unknownCate = new ShopClassifyEntity.DataBean();
        unknownCate.setCate_id(0);
        unknownCate.setCate_name("未分类");
        unknownCateEntity.setDataBean(unknownCate);
        drawerEntities.add(unknownCateEntity);
        if (!clear) {
            for (ShopClassifyEntity.DataBean dataBean : dataBeans) {
                DrawerEntity entity = new DrawerEntity();
                entity.setChecked(false);
                entity.setDataBean(dataBean);
                drawerEntities.add(entity);
            }
        }
        menuAdapter.setItems(drawerEntities);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Colours every tab as focused or unfocused by comparing it with index. When there is no
     * token, the mine tab is then given the red unfocused style even if it is the selected tab, so
     * a logged-out user always sees it in red.
     */
    private void updateTabStyle(int index) {
        for (int i = 0; i < tabTextViews.length; i++) {
            if (index != i) {
                tabTextViews[i].setTextColor(getResources().getColor(R
                        .color.home_tab_text_unfocus));
                tabImageViews[i].setImageResource(unfocusedIcons[i]);
            } else {
                tabImageViews[i].setImageResource(focusedIcons[i]);
                tabTextViews[i].setTextColor(getResources().getColor(R
                        .color.home_tab_text_focus));
            }
        }
        if (TextUtils.isEmpty(token)) {
            tvMine.setTextColor(getResources().getColor(R.color.color_main_btn_red));
            ivMine.setImageResource(R.drawable.ic_mine_unfocus_red);
        }
    }

    /**
     * Posts discover_get_share_redpack for the shared note. On any reply, success or not, the
     * Dimensions and OrderState singletons are reset before the result is shown. A parsed reply
     * shows its client message, and a failure shows a fixed error toast.
     */
    private void requestShareRedpack(int note_id) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("noteid", String.valueOf(note_id));
        RequestHelper.disposeRequest(redpackSub);
        redpackSub = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String s, boolean isSuccess) {
                Dimensions.getInstance().reset();
                OrderState.getInstance().reset();
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(s, BaseEntity.class);
                    if (entity != null) {
                        showToast(entity.getClientMessage());
                    }
                } else {
                    showToast("服务器错误，红包领取失败!");
                }
            }
        }).postRequest(params, "discover_get_share_redpack");
    }

    /**
     * Posts the version request for channel 1. When the reply carries data, it is shown in one
     * AppUpdateDialog that is created on first use and reused. Failures and empty replies are
     * ignored silently.
     */
    private void checkUpdate() {
        HttpParams params = new HttpParams();
        params.put("channel", String.valueOf(1));
        versionSub = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String s, boolean isSuccess) {
                if (isSuccess) {
                    UpdateEntity entity = AppHelper.parseJson(s, UpdateEntity.class);
                    if (entity != null && entity.getData() != null) {
                        if (updateDialog == null) {
                            updateDialog = new AppUpdateDialog(MainActivity.this,
                                    R.style
                                            .TranslucentNoTitleDialog);
                        }
                        updateDialog.showUpdate(entity.getData());
                    }
                }
            }
        }).postRequest(params, "version");
    }

    private void parseDeepLink() {
        Intent intent = getIntent();
        String dataString = intent.getDataString();
        LogUtils.logTaggedMessage("DEV", "onCreate: ...dataString: " + dataString);
        LogUtils.logTaggedMessage("DEV", "onCreate:scheme: " + intent.getScheme());
        if (!TextUtils.isEmpty(dataString)) {
            Uri data = intent.getData();
            if (data != null) {
                String host = data.getHost();
                LogUtils.logTaggedMessage("DEV", "onCreate: host: " + host);
                // When the data string is shorter than this prefix the remainder is empty.
                // Splitting an empty string still yields one empty segment, which matches no
                // route.
                int prefixLength = (intent.getScheme() + "://" + host + "/").length();
                String substring = dataString.length() >= prefixLength
                        ? dataString.substring(prefixLength, dataString.length()) : "";
                LogUtils.logTaggedMessage("DEV", "onCreate: s: " + substring);
                String[] split = substring.split("\\/");
                LogUtils.logTaggedMessage("DEV", "onCreate: split.length: " + split.length);
                int n = split.length;
                // String.split drops trailing empty strings, so a remainder made only of slashes,
                // such as a single slash, gives zero segments and returns here.
                if (n == 0) {
                    return;
                }
                OrderState orderState = OrderState.getInstance();
                try {
                    // The equals test is always in range because n is at least 1, and the length
                    // test then guards the look-backs. For "12/3/1" this gives note type 3 and
                    // note id 12.
                    if (TextUtils.equals(split[n - 1], "1") && n >= 3) {
                        int noteType = Integer.parseInt(split[n - 2]);
                        int noteId = Integer.parseInt(split[n - 3]);
                        orderState.setRouteKind(1);
                        orderState.setNoteType(noteType);
                        orderState.setTargetId(noteId);
                    } else if (TextUtils.equals(split[n - 1], "4") && n >= 2) {
                        int exhibitionId = Integer.parseInt(split[n - 2]);
                        orderState.setRouteKind(4);
                        orderState.setTargetId(exhibitionId);
                    } else if (TextUtils.equals(split[n - 1], "3") && n >= 3) {
                        int personId = Integer.parseInt(split[n - 2]);
                        int personUserType = Integer.parseInt(split[n - 3]);
                        orderState.setRouteKind(3);
                        orderState.setTargetId(personId);
                        orderState.setUserType(personUserType);
                    } else if (TextUtils.equals(split[n - 1], "2") && n >= 5) {
                        int goodsId = Integer.parseInt(split[n - 5]);
                        int goodsType = Integer.parseInt(split[n - 4]);
                        int recommendId = Integer.parseInt(split[n - 2]);
                        orderState.setRouteKind(2);
                        orderState.setTargetId(goodsId);
                        orderState.setGoodsType(goodsType);
                        orderState.setRebateAmount(split[n - 3]);
                        orderState.setRecommendId(recommendId);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logTaggedMessage("DEV", "onCreate: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Route 1: opens the note with the note id and note type that parseDeepLink stored.
     */
    private void openNoteDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("NOTE_ID", OrderState.getInstance().getTargetId());
        bundle.putInt("NOTE_TYPE", OrderState.getInstance().getNoteType());
        RxActivityTool.skipActivity(activityInstance, NoteDetailActivity.class, bundle);
    }

    /**
     * Route 2: opens the goods page with the goods type and goods id.
     */
    private void openGoodsDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", OrderState.getInstance().getGoodsType());
        bundle.putInt("GOODS_ID", OrderState.getInstance().getTargetId());
        bundle.putInt("RECOMMENT_WAYS", 1);
        RxActivityTool.skipActivity(activityInstance, GoodsDetailActivity.class, bundle);
    }

    /**
     * Route 4: opens the exhibition page.
     */
    private void openExhibitionDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("ART_ID", OrderState.getInstance().getTargetId());
        RxActivityTool.skipActivity(activityInstance, ExhibitionDetailActivity.class, bundle);
    }

    /**
     * Route 3: opens the person page with the person id and user type.
     */
    private void openPersonInfo() {
        Bundle bundle = new Bundle();
        bundle.putInt("PERSON_ID", OrderState.getInstance().getTargetId());
        bundle.putInt("USER_TYPE", OrderState.getInstance().getUserType());
        RxActivityTool.skipActivity(activityInstance, LookOthersInfoActivity.class, bundle);
    }

    /**
     * Starts location updates. The callback only copies the coordinates into the static longitude
     * and latitude fields, and the helper is kept so onDestroy can stop it.
     */
    private void initLocation() {
        locationHelper = new LocationHelper(this).setLocationDetailCallback(new LocationCallback() {
            @Override
            public void onLocation(String address, String province, String city, double lng, double lat,
                        boolean isOK) {
                longitude = lng;
                latitude = lat;
            }
        }).startLocation();
    }

    /**
     * Must run after ButterKnife.bind and after userType is read. The drawers are locked closed
     * here; only the mine tab unlocks the left one.
     */
    private void initViews() {
        tabTextViews = new TextView[]{tvMarket, tvFinder, tvShopCart, tvMine};
        tabImageViews = new ImageView[]{ivMarket, ivFind, ivShopCart, ivMine};
        mFAM.setClosedOnTouchOutside(true);
        mFAB3.setVisibility(userType == 1 ? View.GONE : View.VISIBLE);
        // Left drawer width is six tenths of the screen width, with an integer division first:
        // 1080 px gives 1080 / 10 = 108, then 108 * 6.0 = 648 px, and 1085 px also gives 648.
        menuLeft.getLayoutParams().width = (int) (UiUtils.getScreenSize
                (activityInstance).x / 10 * 6.0F);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * Sets up the filter drawer list: a VirtualLayoutManager with a DelegateAdapter that wraps the
     * single grid adapter. initMenuAdapter runs first so menuAdapter exists when it is added.
     */
    private void initMenuRecycler() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mMenuRecyclerview.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Up to 20 recycled views are kept for view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        mMenuRecyclerview.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        initMenuAdapter();
        delegateAdapter.addAdapter(menuAdapter);
        mMenuRecyclerview.setAdapter(delegateAdapter);
    }

    /**
     * Builds a three-column grid for the drawer. The span lookup gives a full row of three only
     * where the position modulo the list size is 0, which within the list is position 0, the
     * header. Every other entry takes one column, so the entries fill rows of three below the
     * header.
     */
    private void initMenuAdapter() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setHGap((int) getResources().getDimension(R.dimen.d_5));
        gridLayoutHelper.setVGap((int) getResources().getDimension(R.dimen.d_8));
        gridLayoutHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % drawerEntities.size() == 0 ? 3 : 1;
            }
        });
        menuAdapter = new SearchMenuDrawerAdapter(this, gridLayoutHelper);
        menuAdapter.setItems(drawerEntities);
    }

    /**
     * Slides the action menu right by the d_100 dimension over 100 ms; fillAfter keeps it at the
     * end position until the animation is cleared.
     */
    private void slideFabMenuOut() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, getResources().getDimension(R.dimen
                .d_100), 0, 0);
        translateAnimation.setDuration(100);
        translateAnimation.setFillAfter(true);
        mFAM.startAnimation(translateAnimation);
    }

    /**
     * Reverse slide, from the d_100 offset back to its place over 100 ms, also held at the end by
     * fillAfter.
     */
    private void slideFabMenuIn() {
        TranslateAnimation translateAnimation = new TranslateAnimation(getResources().getDimension(R.dimen.d_100), 0, 0, 0);
        translateAnimation.setDuration(100);
        translateAnimation.setFillAfter(true);
        mFAM.startAnimation(translateAnimation);
    }

    /**
     * First tab on a fresh start: creates MarketFragment, passes it to pushFragment under the tag
     * for currentTab, which is 0 here, and keeps it as currentFragment so the first switchFragment
     * can hide it.
     */
    private void showDefaultTab() {
        currentFragment = new MarketFragment();
        pushFragment(currentFragment, fragmentTags[currentTab]);
    }

    /**
     * Creates the AuthPromptDialog once and returns what promptVerify returns. Callers treat true
     * as a reason to stop, so an action only goes ahead when it is false.
     */
    private boolean checkLoginRequired() {
        if (loginDialog == null) {
            loginDialog = new AuthPromptDialog(this);
        }
        return loginDialog.promptVerify();
    }

    /**
     * Sets the action buttons for market mode: note and topic release and note management, with
     * the third and fifth buttons shown unless userType is 1.
     */
    public void showReleaseFabs() {
        marketMode = true;
        mFAB1.setLabelText("发布笔记");
        mFAB1.setImageResource(R.mipmap.ic_release);
        mFAB2.setLabelText("发布话题");
        mFAB2.setImageResource(R.mipmap.ic_release_topic);
        if (userType == 1) {
            mFAB3.setVisibility(View.GONE);
            mFAB5.setVisibility(View.GONE);
        } else {
            mFAB3.setVisibility(View.VISIBLE);
            mFAB5.setVisibility(View.VISIBLE);
        }
        mFAB4.setLabelText("笔记管理");
    }

    /**
     * Position 0 opens the left account menu; any other value opens the right category-filter
     * drawer.
     */
    public void openDrawer(int position) {
        mDrawerLayout.openDrawer(position == 0 ? menuLeft : mLlMenu);
    }

    /**
     * Cart (2) and mine (3) need login. When checkLoginForResult returns true, with request code
     * 203, nothing changes. Reselecting the current tab skips the fragment switch but still
     * restyles the tabs. On tab 3 the menu slides in if user info has loaded, and the left drawer
     * is unlocked. On every other tab all drawers are locked closed, the menu slides out if it was
     * in, and it is hidden after 100 ms, once the slide ends.
     */
    public void onTabSelected(int position, Intent intent) {
        if (position == 2 || position == 3) {
            if (ActivityNavigator.checkLoginForResult(MainActivity.this, 203)) {
                return;
            }
        }
        if (currentTab != position) {
            switchFragment(position, false, intent);
        }
        updateTabStyle(position);
        if (position == 3) {
            if (userInfoLoaded) {
                mFAM.setVisibility(View.VISIBLE);
                slideFabMenuIn();
                fabMenuOffscreen = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFAM.clearAnimation();
                    }
                }, 100);
            }
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, menuLeft);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (fabMenuOffscreen) {
                slideFabMenuOut();
                fabMenuOffscreen = false;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFAM.clearAnimation();
                    mFAM.setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    /**
     * Sets the action buttons for works mode: works release, the filter drawer and goods
     * management. The third and fifth buttons are hidden whatever the user type.
     */
    public void showWorksFabs() {
        marketMode = false;
        mFAB1.setLabelText("发布作品");
        mFAB1.setImageResource(R.mipmap.ic_release);
        mFAB2.setLabelText("筛选");
        mFAB2.setImageResource(R.mipmap.ic_mine_filter);
        mFAB3.setVisibility(View.GONE);
        mFAB4.setLabelText("商品管理");
        mFAB4.setImageResource(R.mipmap.ic_mine_manage);
        mFAB5.setVisibility(View.GONE);
    }

    /**
     * Closes only the right filter drawer.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mLlMenu);
    }

    /**
     * Request code 300 comes from post_btn opening MainPostDialog. Result code 1 opens works
     * release, 2 opens note release, and any other code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300) {
            if (resultCode == 1) {
                RxActivityTool.skipActivity(getActivity(), ReleaseWorksActivity.class);
            } else if (resultCode == 2) {
                RxActivityTool.skipActivity(getActivity(), ReleaseNoteActivity.class);
            }
        }
    }

    /**
     * An open filter drawer is closed first. Otherwise the condition is true when more than 2000
     * ms have passed since the stored time. If toastIfTrue returns false the activity backs out;
     * otherwise the press time is stored. Example: a stored time of 10000 and a press at 11500
     * give 12000 < 11500, which is false.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mLlMenu)) {
            mDrawerLayout.closeDrawer(mLlMenu);
        } else if (!AppHelper.toastIfTrue(lastBackPressTime + 2000 < System
                .currentTimeMillis(), "再次点击返回键退出顽艺儿")) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * The order of steps matters. Views are bound and userType is read before initViews uses both.
     * parseDeepLink runs before getRouteKind is checked. fragmentManager2 is set before any
     * fragment is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Analytics user id is taken from the stored preferences.
        StatService.setUserId(this, RxSPTool.getString(this, "user_id"));
        UiUtils.setStatusBarDarkMode(this, true);
        unbinder = ButterKnife.bind(this);
        // A stored value of 1 hides the third action button in initViews.
        userType = RxSPTool.getInt(this, "user_type");
        parseDeepLink();
        int routeKind = OrderState.getInstance().getRouteKind();
        // A route kind of 0 or less means no deep link was routed. The stored chat token is
        // connected only when routing.
        if (routeKind > 0) {
            String token = RxSPTool.getString(activityInstance, "rong_token");
            RequestHelper.connectRongIM(token);
            // Routes 1 to 4 open their detail screen with the ids parseDeepLink stored; any other
            // kind opens nothing.
            switch (routeKind) {
                case 1:
                    openNoteDetail();
                    break;
                case 2:
                    openGoodsDetail();
                    break;
                case 3:
                    openPersonInfo();
                    break;
                case 4:
                    openExhibitionDetail();
                    break;
                default:
                    break;
            }
        }
        // Registers for onShareNoteEvent and onCateEvent; they are unregistered in onDestroy.
        registerEventBus();
        initLocation();
        fragmentManager2 = getSupportFragmentManager();
        setContainerId(R.id.activity_main_flContain);
        initViews();
        // On restore, the saved tab is shown without recreating fragments. The mine fragment, if
        // the manager restored it, gets a new user info callback bound to this activity.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("pre_saved");
            switchFragment(currentTab, true, null);
            Fragment mineFragment = fragmentManager2.findFragmentByTag(fragmentTags[3]);
            if (mineFragment instanceof MyFragment) {
                ((MyFragment) mineFragment).setDataListener(createUserInfoListener());
            }
        } else {
            showDefaultTab();
        }
        initMenuRecycler();
        PermissionChecker checker = new PermissionChecker(getApplication());
        if (checker.hasMissingPermission(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
        // Today's date, formatted as yyyy-MM-dd, is compared with the stored APP_UPDATE value; the
        // check runs when none is stored or the two differ.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        String APP_UPDATE_TAG = RxSPTool.getString(MyApplication.getInstance(), "APP_UPDATE");
        if (TextUtils.isEmpty(APP_UPDATE_TAG) || !today.equals(APP_UPDATE_TAG)) {
            checkUpdate();
        }
    }

    /**
     * Unregisters events, stops location, dismisses the update dialog and disposes all three
     * requests before the views are unbound, which happens last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        RequestHelper.disposeRequest(userScreenSub);
        RequestHelper.disposeRequest(redpackSub);
        RequestHelper.disposeRequest(versionSub);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * On return from another activity, a cart fragment returned for the container is reset through
     * resetCart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment fragment = fragmentManager2.findFragmentById(R
                .id.activity_main_flContain);
        if (fragment instanceof ShopCarFragment) {
            ((ShopCarFragment) fragment).resetCart();
        }
    }

    /**
     * Back on the mine tab, the action menu is made visible and slid in again. Unlike
     * onTabSelected, this neither checks userInfoLoaded nor sets fabMenuOffscreen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentTab == 3) {
            mFAM.setVisibility(View.VISIBLE);
            slideFabMenuIn();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFAM.clearAnimation();
                }
            }, 100);
        }
    }

    /**
     * Saves the tab so the restore branch of onCreate shows the same one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pre_saved", currentTab);
    }

    /**
     * A share result of -1 claims the red packet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareNoteEvent(ShareNoteEvent event) {
        if (event.getShareResult() == -1) {
            requestShareRedpack(event.getNote_id());
        }
    }

    /**
     * Refreshes the token from AppHelper, reassigned inside the condition and only when tvMine is
     * bound, and restyles the mine tab for the login state. Logged out, the label becomes 未登录 in
     * red. Logged in, the recommender views follow IS_RECOMMEND_PERSON, the label returns to 我的
     * with the style for whether tab 3 is current, and the authed label shows only when verify is
     * 1. Each label is rewritten only when its text differs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (tvMine != null && TextUtils.isEmpty(token = AppHelper.getToken(this))) {
            if (!tvMine.getText().toString().equals("未登录")) {
                tvMine.setText("未登录");
                ivMine.setImageResource(R.drawable.ic_mine_unfocus_red);
                tvMine.setTextColor(getResources().getColor(R.color
                        .color_main_btn_red));
            }
        } else {
            int visibility = RxSPTool.getBoolean(this, "IS_RECOMMEND_PERSON") ? View.VISIBLE :
                    View.GONE;
            // The three recommender views are toggled together, and only when the line's
            // visibility is not already the wanted one.
            if (visibility != recommendLine.getVisibility()) {
                recommendLine.setVisibility(visibility);
                recommendMenuBtn.setVisibility(visibility);
                invitedView.setVisibility(visibility);
            }
            if (!tvMine.getText().toString().equals("我的")) {
                tvMine.setText("我的");
                if (currentTab == 3) {
                    tabImageViews[3].setImageResource(focusedIcons[3]);
                    tabTextViews[3].setTextColor(getResources().getColor(R
                            .color.home_tab_text_focus));
                } else {
                    tabTextViews[3].setTextColor(getResources().getColor(R
                            .color.home_tab_text_unfocus));
                    tabImageViews[3].setImageResource(unfocusedIcons[3]);
                }
            }
            authedTv.setVisibility(RxSPTool.getInt(this, "verify") == 1 ? View
                    .VISIBLE : View.GONE);
        }
    }

    /**
     * One handler for the action buttons, the filter drawer buttons, the left menu entries, the
     * tab bar and the post button. The action buttons read marketMode to pick their target and
     * close the menu with animation after acting, and a true result from checkLoginRequired stops
     * the action.
     */
    @OnClick({R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4, R.id.fab5,
            R.id.btnCancle, R.id.btnConfirm,//菜单
            R.id.m_recommender, R.id.m_invited, R.id.m_user_auth, R.id.m_account_manage, R.id
            .m_goods_manage,
            R.id.m_address_manage, R.id.m_feed_back, R.id.m_services, R.id.m_setting,
            R.id.market_layout, R.id.find_layout, R.id.shop_cart_layout, R.id.mine_layout,
            R.id.post_btn
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab1: {
                // Market mode opens note release; works mode checks login a second time before
                // opening works release.
                if (!checkLoginRequired()) {
                    if (marketMode) {
                        RxActivityTool.skipActivity(this, ReleaseNoteActivity
                                .class);
                    } else if (checkLoginRequired()) {
                        return;
                    } else {
                        RxActivityTool.skipActivity(this, ReleaseWorksActivity
                                .class);
                    }
                    mFAM.close(true);
                }
            }
            break;
            case R.id.fab2: {
                // Market mode opens topic release after the login check; works mode opens the
                // filter drawer without one.
                if (marketMode) {
                    if (checkLoginRequired()) {
                        return;
                    }
                    RxActivityTool.skipActivity(this, ReleaseTopicActivity
                            .class);
                } else {
                    openDrawer(1);
                }
                mFAM.close(true);
            }
            break;
            case R.id.fab3:
                if (!checkLoginRequired()) {
                    // Only market mode opens a screen; otherwise the menu just closes.
                    if (marketMode) {
                        RxActivityTool.skipActivity(this, ReleaseExhabitionActivity
                                .class);
                    }
                    mFAM.close(true);
                }
                break;
            case R.id.fab4: {
                // Works mode opens goods management with FLAG 0 and no login check.
                if (marketMode) {
                    if (checkLoginRequired()) {
                        return;
                    }
                    RxActivityTool.skipActivity(this, NoteManageActivity
                            .class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FLAG", 0);
                    RxActivityTool.skipActivity(this, GoodsManageActivity
                            .class, bundle);
                }
                mFAM.close(true);
            }
            break;
            case R.id.fab5:
                if (!checkLoginRequired()) {
                    RxActivityTool.skipActivity(this, ExhibitionManageActivity
                            .class);
                    mFAM.close(true);
                }
                break;
            case R.id.btnCancle://分类筛选-取消
                closeDrawer();
                break;
            case R.id.btnConfirm://分类筛选-确定
                closeDrawer();
                // The first checked entry gives the category id and name; with none checked, the
                // filter screen gets -1 and an empty name.
                int cate_id = -1;
                String cate_name = "";
                if (drawerEntities != null) {
                    for (DrawerEntity drawerEntity : drawerEntities) {
                        if (drawerEntity.isChecked()) {
                            cate_id = drawerEntity.getDataBean().getCate_id();
                            cate_name = drawerEntity.getDataBean().getCate_name();
                            break;
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("CATE_ID", cate_id);
                bundle.putString("CATE_NAME", cate_name);
                RxActivityTool.skipActivity(activityInstance, GoodsFliterActivity.class, bundle);
                break;
            case R.id.m_recommender://我推荐的
                ActivityNavigator.startActivity(activityInstance, MineRecommenderActivity
                        .class);
                break;
            case R.id.m_invited://我受邀的
                ActivityNavigator.startActivity(activityInstance, InvitedRecommenderActivity
                        .class);
                break;
            // Only shows the login or verify prompt through checkLoginRequired; the result is not
            // used.
            case R.id.m_user_auth:
                checkLoginRequired();
                break;
            case R.id.m_account_manage://账号与安全
                ActivityNavigator.startActivity(activityInstance, AccountSafeActivity
                        .class);
                break;
            case R.id.m_goods_manage://商品管理
                Bundle bundle1 = new Bundle();
                bundle1.putInt("FLAG", 0);
                ActivityNavigator.startActivityWithExtras(activityInstance, GoodsManageActivity
                        .class, bundle1);
                break;
            case R.id.m_address_manage:
                ActivityNavigator.startActivity(activityInstance, ReceivingAddressActivity
                        .class);
                break;
            case R.id.m_feed_back://意见反馈
                ActivityNavigator.startActivity(activityInstance, FeedBackActivity
                        .class);
                break;
            case R.id.m_services: //客服电话
                // The dialog is created once, but its text and both listeners are set again on
                // every open.
                if (serviceDialog == null) {
                    serviceDialog = new RxDialogSureCancel(activityInstance);
                }
                serviceDialog.setContent("客服电话：4000000000");
                serviceDialog.setTitle("提示");
                serviceDialog.getSureView().setText("立即拨打");
                serviceDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        serviceDialog.dismiss();
                    }
                });
                serviceDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppHelper.dialPhone(activityInstance, null);
                    }
                });
                serviceDialog.show();
                break;
            case R.id.m_setting:
                ActivityNavigator.startActivity(activityInstance, SetActivity
                        .class);
                break;
            case R.id.market_layout:
                onTabSelected(0, null);
                break;
            case R.id.find_layout:
                onTabSelected(1, null);
                break;
            case R.id.shop_cart_layout:
                onTabSelected(2, null);
                break;
            case R.id.mine_layout:
                onTabSelected(3, null);
                break;
            case R.id.post_btn:
                // Two checks gate posting: checkLoginForResult with request code 201, then the
                // prompt dialog. MainPostDialog returns through onActivityResult with code 300.
                if (ActivityNavigator.checkLoginForResult(activityInstance, 201)) {
                    return;
                }
                if (checkLoginRequired()) {
                    return;
                }
                startActivityForResult(new Intent(activityInstance, MainPostDialog
                        .class), 300);
                break;
        }
    }

    /**
     * Keeps the filter drawer in step with category edits. add appends a new entry only when the
     * list holds more than one entry, that is, after refreshDrawerList has built the fixed
     * entries. delete removes the first entry whose cate id matches. The break is needed because
     * continuing a for-each after a removal would throw ConcurrentModificationException. The
     * adapter is then refreshed if it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCateEvent(CateEditEvent event) {
        if (event.getType().equals("add")) {
            DrawerEntity cateEntity = new DrawerEntity();
            ShopClassifyEntity.DataBean dataBean = new ShopClassifyEntity.DataBean();
            dataBean.setCate_name(event.getCate_name());
            dataBean.setCate_id(event.getCate_id());
            cateEntity.setDataBean(dataBean);
            if (drawerEntities.size() > 1) {
                drawerEntities.add(cateEntity);
            }
        } else if (event.getType().equals("delete")) {
            for (DrawerEntity cateEntity : drawerEntities) {
                if (cateEntity.getDataBean().getCate_id() == event.getCate_id()) {
                    drawerEntities.remove(cateEntity);
                    break;
                }
            }
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }


}
