/*
 * Shows the shopping cart in one RecyclerView built from vlayout delegate adapters, loads it from
 * the "cart_info" endpoint, and lets the user select, total, delete and check out items. loadCart
 * flattens each supplier in the response into the shared goods list as a header row (isShopitem 1)
 * followed by that supplier's goods rows, each linked back to its header through setParentBean.
 * ShopCartAdapter renders that same list and is handed this fragment. calculateTotal and showTotal
 * read the rows' selection flags to set the total text and the select-all icon. Deletion posts
 * "cart_del" with comma-joined goods ids and then trims the list locally or hands off to a
 * DeleteCallback. ButterKnife binding in initView must come before any view is touched.
 */
package com.quaritix.quaritix.fragment.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import okhttp3.Request;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.CartConfrimOrderActivity;
import com.quaritix.quaritix.adapter.ShopCartAdapter;
import com.quaritix.quaritix.adapter.base.FooterAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.OrderRefreshBuyerEvent;
import com.quaritix.quaritix.entity.request.ShopCartEntity;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.ApiClient;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cart screen fragment; the event bus subscription lives from onCreate to onDestroy, while views
 * and the pending request live only from initView to onDestroyView.
 */
public class ShopCarFragment extends BaseFragment {
    private Unbinder unbinder;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> delegates;
    private ShopCartAdapter cartAdapter;
    @BindView(R.id.titlebar_layout)
    RelativeLayout titlebarLayout;
    @BindView(R.id.root_recyclerview)
    RecyclerView rootRecyclerview;
    @BindView(R.id.choise_image)
    ImageView choiseImage;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    private FooterAdapter emptyAdapter;
    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    private int page = 1;
    private List<ShopCartEntity.DataBean.GoodsBean> goods = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Login token read from shared preferences in setupViews and sent with both the cart load and
     * the delete request.
     */
    private String token3;
    /**
     * True only when every counted row is selected; recomputed by calculateTotal and showTotal and
     * flipped by the select-all icon.
     */
    private boolean allSelected;
    /**
     * Handle to the in-flight cart load, kept so a newer load or onDestroyView can dispose it.
     */
    private Disposable requestDisposable;
    @BindView(R.id.delete_layout)
    View deleteLayout;
    @BindView(R.id.delete_layout_delete)
    View animDelete;
    @BindView(R.id.delete_layout_cancel)
    View animCancel;
    /**
     * Current height animation of the delete bar, kept so a new animation or onDestroyView can
     * cancel it.
     */
    private ValueAnimator deleteAnimator;

    /**
     * Despite the parameter name, true animates the delete bar's height from 40dp down to 0
     * (collapsing it) and false grows it from 0 to 40dp, over 300 ms. Any running animation is
     * cancelled first so two animators never write the height at once.
     */
    private void animateDeleteLayout(final boolean showDelete) {
        int maxHeight = UiUtils.dpToPx(context, 40.0F);
        if (deleteAnimator != null) {
            deleteAnimator.cancel();
        }
        if (showDelete) {
            deleteAnimator = ValueAnimator.ofInt(maxHeight, 0);
        } else {
            deleteAnimator = ValueAnimator.ofInt(0, maxHeight);
        }
        deleteAnimator.setDuration(300);
        deleteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Writes the animated value straight into the layout params; requestLayout is
                // needed because changing params alone does not trigger a re-measure.
                deleteLayout.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                deleteLayout.requestLayout();
            }
        });

        deleteAnimator.start();
    }

    /**
     * Builds the list and refresh UI once per view creation. The back button is visible only when
     * the arguments carry "from" equal to "goods_detail"; without arguments it stays invisible.
     */
    private void setupViews() {
        Bundle fragDataBundle = getArguments();
        if (fragDataBundle != null) {
            if (fragDataBundle.getString("from").equals("goods_detail")) {
                toolbarIvBack.setVisibility(View.VISIBLE);
            } else {
                toolbarIvBack.setVisibility(View.INVISIBLE);
            }
        } else {
            toolbarIvBack.setVisibility(View.INVISIBLE);
        }
        token3 = RxSPTool.getString(context, "token");
        toolbarTvTitle.setText("购物车");
        toolbarRightTitle.setText("管理");
        toolbarRightTitle.setTextColor(Color.RED);
        layoutManager = new VirtualLayoutManager(getActivity());

        rootRecyclerview.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Lets up to 20 views of view type 0 be recycled in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);
        rootRecyclerview.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(layoutManager);

        rootRecyclerview.setAdapter(delegateAdapter);

        // The order of delegates is the on-screen order: empty-state footer, cart rows, a title
        // row, then a second ShopCartAdapter that starts with an empty list.
        delegates = new ArrayList<>();
        emptyAdapter = new FooterAdapter(context, new LinearLayoutHelper(), R.layout.layout_empty_shop_car);
        delegates.add(emptyAdapter);
        cartAdapter = new ShopCartAdapter(context, new LinearLayoutHelper());
        cartAdapter.setFragment(ShopCarFragment.this);
        // The adapter gets the fragment's own goods list, so every later clear or add on goods
        // must be followed by a notify call on cartAdapter.
        cartAdapter.setItems(goods);
        delegates.add(cartAdapter);

        delegates.add(new FooterAdapter(context, new LinearLayoutHelper(),
                R.layout.item_like_title));
        ShopCartAdapter likeCartAdapter = new ShopCartAdapter(context, ViewHelper.createSpacingHelper(context));
        likeCartAdapter.setItems(new ArrayList<>());
        delegates.add(likeCartAdapter);

        delegateAdapter.notifyDataSetChanged();

        // 设置下拉刷新和上拉加载的view
        refreshLayout.setHeaderView(ViewHelper.createProgressHeader(context));
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setBottomView(ViewHelper.createFootView(context));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadCart();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more is closed at once; the cart is always loaded as a single page.
                refreshLayout.finishLoadmore();
            }
        });

        // The adapters only become active here, after the refresh layout is configured.
        delegateAdapter.setAdapters(delegates);
    }

    /**
     * Fetches the whole cart and rebuilds goods. Any earlier request is disposed first, so only
     * the latest response is applied.
     */
    private void loadCart() {
        RequestHelper.disposeRequest(requestDisposable);
        HttpParams params = new HttpParams();
        params.put("token", token3);

        requestDisposable = createHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String content, boolean isSuccess) {
                // Stops the refresh indicator on every path, including a null parse result, which
                // returns without other changes.
                refreshLayout.finishRefreshing();
                if (!isSuccess) {
                    showToast("网络发生错误,请重试");
                    refreshLayout.finishRefreshing();
                    return;
                }

                ShopCartEntity shopCartEntity = AppHelper.parseJson(content, ShopCartEntity.class);
                if (shopCartEntity == null) {
                    return;
                }

                // Only a response code of 8 rebuilds the list; any other code shows the server's
                // client message and leaves the current rows as they are.
                if (shopCartEntity.getCode() == 8) {
                    // Clears the rows and the select-all state before rebuilding, so leftover rows
                    // and selections never mix with fresh data.
                    goods.clear();
                    cartAdapter.notifyDataSetChanged();
                    allSelected = false;
                    updateSelectAllIcon();
                    if (shopCartEntity.getData() != null) {
                        totalPriceTv.setText("0");
                        if (shopCartEntity.getData().isEmpty()) {
                            emptyAdapter.setShowFooter(true);
                        } else {
                            emptyAdapter.setShowFooter(false);
                        }

                        // Flattening example: two suppliers with 2 and 1 goods give five rows,
                        // header A, goods, goods, header B, goods. A header reuses the supplier id
                        // as its goods_id and keeps the supplier's goods as its child list.
                        for (int i = 0; i < shopCartEntity.getData().size(); i++) {
                            ShopCartEntity.DataBean dataBean = shopCartEntity.getData().get(i);
                            ShopCartEntity.DataBean.GoodsBean shopInfoBean = new ShopCartEntity.DataBean.GoodsBean();
                            shopInfoBean.setGoods_name(dataBean.getSuppliers_nickname());
                            shopInfoBean.setGoods_id(dataBean.getSuppliers_id());
                            shopInfoBean.setSuppliers_user_type(dataBean.getSuppliers_user_type());
                            shopInfoBean.setIsShopitem(1);
                            shopInfoBean.setSuppliers_id(dataBean.getSuppliers_id());
                            shopInfoBean.setChildList(dataBean.getGoods());
                            goods.add(shopInfoBean);
                            List<ShopCartEntity.DataBean.GoodsBean> shopGoods = dataBean.getGoods();
                            for (ShopCartEntity.DataBean.GoodsBean goodsBean : shopGoods) {
                                goodsBean.setParentBean(shopInfoBean);
                                goods.add(goodsBean);
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                    } else {
                        emptyAdapter.setShowFooter(true);
                    }
                } else {
                    showToast(shopCartEntity.getClientMessage());
                }
                refreshLayout.finishRefreshing();
            }
        }).postRequest(params, "cart_info");
    }

    /**
     * Sums goods_number × shop_price over selected goods rows, skipping headers, and sets
     * allSelected only if no goods row is unselected. Example: one selected row of 2 × 9.5 plus
     * one unselected row gives 19.0 and allSelected false. An empty list returns 0 with
     * allSelected false. Both branches refresh the icon.
     */
    private float calculateTotal() {
        float total = 0;
        if (goods.isEmpty()) {
            allSelected = false;
            updateSelectAllIcon();
        } else {
            allSelected = true;
            for (ShopCartEntity.DataBean.GoodsBean bean : goods) {
                // shop header rows (isShopitem 1) are not counted
                if (bean.getIsShopitem() == 0) {
                    if (bean.isSelect()) {
                        float price = bean.getShop_price();
                        total += bean.getGoods_number() * price;
                    } else {
                        allSelected = false;
                    }
                }
            }
            updateSelectAllIcon();
        }
        return total;
    }

    private void updateSelectAllIcon() {
        choiseImage.setImageResource(allSelected ? R.mipmap.ic_checked : R.drawable.unchecked_black);
    }

    /**
     * Empties the list and zeroes the total at once so stale rows disappear before the reload
     * answers.
     */
    public void resetCart() {
        page = 1;
        goods.clear();
        cartAdapter.notifyDataSetChanged();
        allSelected = false;
        updateSelectAllIcon();
        totalPriceTv.setText("¥0");
        loadCart();
    }

    /**
     * Displays a total computed by the caller, formatted to two decimals (19 becomes "¥19.00").
     * Unlike calculateTotal, the select-all check here also covers header rows.
     */
    public void showTotal(float total) {
        DecimalFormat df = new DecimalFormat("0.00");
        String totalPrice = df.format(total);
        totalPriceTv.setText("¥" + totalPrice);

        allSelected = true;
        for (ShopCartEntity.DataBean.GoodsBean bean : goods) {
            if (!bean.isSelect()) {
                allSelected = false;
                break;
            }
        }

        updateSelectAllIcon();
    }


    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Every delivered intent triggers a fresh cart load.
        loadCart();
    }

    @Override
    protected void initView() {
        // Binding must come first, because setupViews and loadCart use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        // Shows the refresh header while the first load is running.
        refreshLayout.startRefresh();
        loadCart();
    }

    /**
     * Recomputes the total from the current selections and shows it with two decimals.
     */
    public void updateTotalPrice() {
        DecimalFormat df = new DecimalFormat("0.00");
        String totalPrice = df.format(calculateTotal());
        totalPriceTv.setText("¥" + totalPrice);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is set before the base class builds the view from it.
        this.layoutId = R.layout.activity_shopcar;
        // Registered here and unregistered in onDestroy, so refresh events still arrive while the
        // view is torn down and rebuilt.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Releases everything tied to the view: after unbind the fields are null, so the animator is
     * cancelled and the cart request disposed to stop their callbacks from touching them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        if (deleteAnimator != null) {
            deleteAnimator.cancel();
        }
        deleteAnimator = null;
        RequestHelper.disposeRequest(requestDisposable);
    }

    /**
     * Runs on the main thread because resetCart updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OrderRefreshBuyerEvent event) {
        if (event.isNeedFreshCart()) {
            resetCart();
        }
    }

    /**
     * Handles all bound clicks; a click on the title matches no case and does nothing.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.delete_layout_delete, R.id.toolbar_rightTitle, R.id.toolbar_tvTitle,
            R.id.choise_image, R.id.confirm_btn, R.id.delete_layout_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                ((Activity) context).finish();
                break;
            case R.id.delete_layout_cancel:
                // Cancel collapses the delete bar and puts the right toolbar label back to its
                // default text.
                animateDeleteLayout(true);
                toolbarRightTitle.setText("管理");
                break;
            case R.id.delete_layout_delete:
                // Selected header rows also go into deleteGoods so they leave the list locally,
                // but only goods rows add ids. Example: a selected header with two selected goods
                // of ids 12 and 15 sends "12,15".
                if (goods != null && !AppHelper.toastIfTrue(goods.isEmpty(), "没有选择商品")) {
                    List<ShopCartEntity.DataBean.GoodsBean> deleteGoods = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    for (ShopCartEntity.DataBean.GoodsBean bean : goods) {
                        if (bean.isSelect()) {
                            deleteGoods.add(bean);
                            if (bean.getIsShopitem() == 0) {
                                builder.append(bean.getGoods_id());
                                builder.append(",");
                            }
                        }
                    }
                    // The trailing comma is cut off; if only headers were selected, nothing is
                    // sent.
                    if (builder.length() > 0) {
                        deleteGoods(deleteGoods, null, builder.substring(0, builder.length() - 1));
                    } else {
                        showToast("没有选中商品");
                    }
                }
                break;
            case R.id.choise_image:
                if (goods != null) {
                    allSelected = !allSelected;
                    for (ShopCartEntity.DataBean.GoodsBean bean : goods) {
                        bean.setSelect(allSelected);
                    }
                    cartAdapter.notifyDataSetChanged();
                    // Shows calculateTotal's raw float without the two-decimal format, so 19
                    // appears as "¥19.0".
                    totalPriceTv.setText("¥" + calculateTotal());
                    updateSelectAllIcon();
                }
                break;
            // Checks out the selected goods rows only, passing their comma-joined ids as the "ids"
            // extra.
            case R.id.confirm_btn:
                if (!goods.isEmpty()) {
                    List<ShopCartEntity.DataBean.GoodsBean> selectGoods = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    for (ShopCartEntity.DataBean.GoodsBean bean : goods) {
                        if (bean.getIsShopitem() == 0) {
                            if (bean.isSelect()) {
                                builder.append(bean.getGoods_id());
                                builder.append(",");
                                selectGoods.add(bean);
                            }
                        }
                    }
                    if (!AppHelper.toastIfTrue(selectGoods.isEmpty(), "没有选择商品")) {
                        String ids = builder.substring(0, builder.length() - 1);
                        Intent intent = new Intent(context, CartConfrimOrderActivity.class);
                        intent.putExtra("ids", ids);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.toolbar_rightTitle:
                // The label text itself holds the mode: the default text opens the delete bar and
                // switches the label, any other text closes it again.
                String actionText = toolbarRightTitle.getText().toString();
                if (actionText.equals("管理")) {
                    toolbarRightTitle.setText("完成");
                    // Made visible before the grow animation so the height changes can be seen.
                    deleteLayout.setVisibility(View.VISIBLE);
                    animateDeleteLayout(false);
                } else {
                    toolbarRightTitle.setText("管理");
                    animateDeleteLayout(true);
                }

                break;
        }
    }

    /**
     * Set while a delete request is in flight; further deleteGoods calls return without doing
     * anything until it finishes.
     */
    private boolean deleting;

    /**
     * Deletes the given goods_ids on the server. On code 8, a non-null callback takes over the
     * follow-up; otherwise the rows in list are removed from goods and the total is recalculated
     * if the views are still bound. The guard flag is cleared on both success and error.
     */
    public void deleteGoods(final List<ShopCartEntity.DataBean.GoodsBean> list, final DeleteCallback callback, String
            goods_ids) {
        if (deleting) {
            return;
        }
        if (AppHelper.toastIfTrue(list.isEmpty(), "没有选择")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_ids", goods_ids);
        params.put("token", token3);
        deleting = true;
        ApiClient.getInstance().post("cart_del", params, new ApiClient.JsonCallback<BaseEntity>() {
            @Override
            public void onError(Request call, Exception e, int id) {
                super.onError(call, e, id);
                showToast("网络发生错误（" + id + "）");
                deleting = false;
            }

            @Override
            public void onSuccess(final BaseEntity entity) {
                deleting = false;
                if (entity == null) {
                    return;
                }
                if (entity.getCode() == 8) {
                    if (callback != null) {
                        callback.onDeleteSuccess();
                    } else {
                        goods.removeAll(list);
                        cartAdapter.notifyDataSetChanged();
                        if (totalPriceTv != null) {
                            updateTotalPrice();
                        }
                    }
                } else if (entity.getClientMessage().contains("token失效")) {
                    AppHelper.logout();
                }
            }
        });
    }

    /**
     * Lets a caller replace the fragment's own list update after a successful delete.
     */
    public interface DeleteCallback {
        void onDeleteSuccess();
    }
}
