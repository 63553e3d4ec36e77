/*
 * Shows the goods of one order, passed in through the launching Intent, and in return mode lets
 * the user tick items and hand the ticked ones to the return screen. onCreate reads the "from"
 * mode, return id and type. initViews then builds the adapter over the shared goodsList and sets
 * the header and title for that mode, and loadGoods fills the same list afterwards. The
 * allSelected flag tracks whether every item is ticked: toggleSelectAll flips it together with
 * each item's flag, while refreshAllSelected recomputes it from the items. In "ORDER_RETURN" mode,
 * clicking the right toolbar title forwards the ticked items with the order extras.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.linearlistview.LinearListView;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.OrderGoodsAdapter;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.view.StrokeColorText;

import java.util.ArrayList;

public class OrderNormalSelectActivity extends BaseActivity {

    @BindView(R.id.select_click_layout)
    View allSelectView;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.titlebar_layout)
    Toolbar titlebarLayout;
    @BindView(R.id.list_view)
    LinearListView listView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.view_divide_top)
    View viewDivideTop;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvContactSeller)
    TextView tvContactSeller;
    @BindView(R.id.llHeadRoot)
    LinearLayout llHeadRoot;
    @BindView(R.id.tvBoughtStatus)
    TextView tvBoughtStatus;
    @BindView(R.id.header_view)
    RelativeLayout headerView;
    @BindView(R.id.tvTotalFee)
    TextView tvTotalFee;
    @BindView(R.id.items_bought_order_tvFlag01)
    StrokeColorText itemsBoughtOrderTvFlag01;
    @BindView(R.id.items_bought_order_tvFlag02)
    StrokeColorText itemsBoughtOrderTvFlag02;
    @BindView(R.id.itmes_bought_order_tvFlag03)
    StrokeColorText itmesBoughtOrderTvFlag03;
    @BindView(R.id.view_divide_bottom)
    View viewDivideBottom;
    @BindView(R.id.layout_bottom)
    View bottomView;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    private Unbinder unbinder;

    /**
     * Mode read from the "from" extra. "ORDER_RETURN", "ORDER_LOGISTICS" and "ORDER_EVAL" set the
     * title and whether the select-all row shows; any other value, including null, keeps the
     * defaults set at the top of initViews.
     */
    private String fromType;

    /**
     * The adapter is given this same list instance, so goods are added in place and the adapter is
     * notified; replacing the list would leave the adapter showing the old one.
     */
    private ArrayList<OrderBean.DataBean.GoodsBean> goodsList = new ArrayList<>();
    private OrderGoodsAdapter goodsAdapter;

    /**
     * Drives the select-all icon; it is true only after an action that left every item selected.
     */
    private boolean allSelected;

    /**
     * Read from the "type" extra with default 0. A value of 1 hides the apply-refund control in
     * the adapter, and the value is forwarded unchanged to the return screen.
     */
    private int orderType = 0;


    /**
     * Copies the "data" Parcelable list into goodsList. It must run after initViews, because it
     * notifies goodsAdapter, which initViews creates.
     */
    private void loadGoods() {
        ArrayList<OrderBean.DataBean.GoodsBean> goods_list = getIntent().getParcelableArrayListExtra("data");
        // A null or empty list leaves nothing to show or select, so the screen shows a toast and
        // closes instead of rendering an empty order.
        if (goods_list == null || goods_list.isEmpty()) {
            showToast("数据获取失败");
            finish();
            return;
        }

        goodsList.addAll(goods_list);
        goodsAdapter.notifyDataSetChanged();

        if ("ORDER_EVAL".equals(fromType)) {
            toolbarTvTitle.setText("点评");
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        //是否显示底部列表
        bottomView.setVisibility(View.GONE);

        tvContactSeller.setVisibility(View.GONE);

        allSelectView.setVisibility(View.VISIBLE);

        tvBoughtStatus.setVisibility(View.GONE);

        // Created while goodsList is still empty; the goods become visible only after loadGoods
        // adds them and calls notifyDataSetChanged.
        goodsAdapter = new OrderGoodsAdapter(this, goodsList);
        String total_price = getIntent().getStringExtra("total_price");
        String shipping_price = getIntent().getStringExtra("shipping_price");
        String nick_name = getIntent().getStringExtra("nick_name");
        int supply_id = getIntent().getIntExtra("supply_id", -1);
        int order_id = getIntent().getIntExtra("order_id", -1);
        int order_status = getIntent().getIntExtra("status", -1);
        // Defaults to 1 when the extra is absent, which selects the free-shipping label in the
        // total line below.
        int from_type = getIntent().getIntExtra("from_type", 1); // 1-快递免邮，否则运费到付

        if (orderType == 1) {
            goodsAdapter.setShowApplyRefund(false);
        }
        goodsAdapter.setOrderStatus(fromType);


        // For example, a total_price of "88" with from_type 1 gives "共计：88元(快递免邮)". If the
        // "total_price" extra is missing, string concatenation prints "null" in its place.
        tvTotalFee.setText("共计：" + total_price + "元(" + ((from_type == 1 ? "快递免邮" : "运费到付") + ")"));
        tvNickname.setText(nick_name);


        // Both pull gestures are off because the whole list arrives in the Intent and there is
        // nothing to reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);


        listView.setAdapter(goodsAdapter);

        // 不同的view
        if ("ORDER_RETURN".equals(fromType)) {
            // 选择退款商品
            toolbarTvTitle.setText("选择退款商品");
            toolbarRightTitle.setText("下一步");

            // Only return mode keeps the select-all row. Logistics and evaluation hide it, and
            // unknown modes keep the VISIBLE set near the top.
            allSelectView.setVisibility(View.VISIBLE);
        } else if ("ORDER_LOGISTICS".equals(fromType)) {
            // 查看物流
            toolbarTvTitle.setText("查看物流");

            allSelectView.setVisibility(View.GONE);
        } else if ("ORDER_EVAL".equals(fromType)) {
            //点评
            toolbarTvTitle.setText("点评");

            allSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every item to the opposite of the current flag, then flips the flag. Starting from
     * false, every item becomes selected, even items that were already selected; the icon and the
     * list are then redrawn.
     */
    private void toggleSelectAll() {
        for (OrderBean.DataBean.GoodsBean goodsBean : goodsList) {
            goodsBean.setSelect(!allSelected);
        }

        allSelected = !allSelected;

        updateSelectIcon();

        goodsAdapter.notifyDataSetChanged();
    }

    private void updateSelectIcon() {
        ivSelect.setImageResource(allSelected ? R.mipmap.ic_checked : R.drawable.unchecked_black);
    }

    /**
     * Recomputes allSelected after one item has changed to isSelect. For three items with isSelect
     * true, two selected and one not gives false, while all three selected gives true. Passing
     * false always gives false.
     */
    public void refreshAllSelected(boolean isSelect) {
        boolean unSelectExists = false;
        for (OrderBean.DataBean.GoodsBean goodsBean : goodsList) {
            // Once a mismatch is found, the OR short-circuits and skips the comparison, although
            // the loop still walks the whole list.
            unSelectExists = unSelectExists || (isSelect != goodsBean.isSelect());
        }

        allSelected = isSelect && !unSelectExists;
        updateSelectIcon();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_order_return_select);
        unbinder = ButterKnife.bind(this);

        // These extras must be read before initViews, which branches on fromType and orderType.
        fromType = getIntent().getStringExtra("from");
        returnId = getIntent().getIntExtra("return_id", -1);
        orderType = getIntent().getIntExtra("type", 0);

        initViews();
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, every bound view field is null, so no view may be touched after this
        // point.
        unbinder.unbind();
    }


    /**
     * From the "return_id" extra, -1 when absent. It is only forwarded to the return screen.
     */
    private int returnId;


    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle, R.id.select_click_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.toolbar_rightTitle:
                // The right title acts only in return mode; in the other modes the click falls
                // through to break and does nothing.
                if ("ORDER_RETURN".equals(fromType)) {
                    // Only ticked items are sent. Their order follows goodsList.
                    ArrayList<OrderBean.DataBean.GoodsBean> cList = new ArrayList<>();
                    for (OrderBean.DataBean.GoodsBean goodsBean : goodsList) {
                        if (goodsBean.isSelect()) {
                            cList.add(goodsBean);
                        }
                    }

                    // The helper is passed whether nothing is ticked; a true result ends the click
                    // here without starting the return screen.
                    if (AppHelper.toastIfTrue(cList.isEmpty(), "没有选择任何商品")) {
                        return;
                    }

                    Intent goReturnIntent = new Intent(this, OrderGoodsReturnActivity.class);
                    goReturnIntent.putParcelableArrayListExtra("data", cList);


                    // Order fields are read again from this screen's Intent and passed on
                    // unchanged. Absent ints become -1 and absent strings become null.
                    String total_price = getIntent().getStringExtra("total_price");
                    int order_status = getIntent().getIntExtra("order_status", -1);
                    String shipping_price = getIntent().getStringExtra("shipping_price");
                    int order_id = getIntent().getIntExtra("order_id", -1);

                    goReturnIntent.putExtra("total_price", total_price);
                    goReturnIntent.putExtra("order_status", order_status);
                    goReturnIntent.putExtra("shipping_price", shipping_price);
                    goReturnIntent.putExtra("order_id", order_id);
                    goReturnIntent.putExtra("type", orderType);
                    goReturnIntent.putExtra("return_id", returnId);

                    startActivity(goReturnIntent);

                    // Because this screen closes, pressing back on the return screen does not land
                    // here again.
                    finish();
                }
                break;
            case R.id.select_click_layout:
                toggleSelectAll();
                break;
        }
    }
}
