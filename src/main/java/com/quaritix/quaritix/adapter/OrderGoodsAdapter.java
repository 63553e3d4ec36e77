/*
 * Renders the goods lines of an order in a plain list. Each row shows a cover, name, attribute
 * text, price with quantity, a select toggle, a refund label and one multipurpose action button.
 * What the button and the select area show depends on orderStatus, isSeller and canEditPrice. The
 * showNfcBinding block runs last, so it overrides any status-based text, visibility and listener
 * on the button. Setting orderStatus or showApplyRefund calls notifyDataSetChanged, while
 * setShowNfcBinding only stores the flag for the next getView. Selection is kept in each
 * GoodsBean, and toggling it also tells an OrderNormalSelectActivity host to refresh its
 * all-selected state.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.EditOrderGoodsPriceActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.OrderNormalSelectActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.adapter.base.SimpleListAdapter;
import com.quaritix.quaritix.adapter.base.ViewHolderHelper;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxActivityTool;

import java.util.List;

public class OrderGoodsAdapter extends SimpleListAdapter<OrderBean.DataBean.GoodsBean> {
    private boolean canEditPrice;
    private boolean showNfcBinding;
    /**
     * Empty by default, which matches none of the named statuses and so falls to the final else
     * branch in getView.
     */
    private String orderStatus = "";
    /**
     * Defaults to true, so the refund label keeps its layout visibility until a caller turns this
     * off.
     */
    private boolean showApplyRefund = true;
    private boolean isSeller;

    public OrderGoodsAdapter(Context context, List dataList) {
        super(context, dataList);
        // Holds AppHelper.isPersonalAccount's result, read once at construction. The price-edit
        // button needs both this and canEditPrice to be true.
        isSeller = AppHelper.isPersonalAccount(context);
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        notifyDataSetChanged();
    }

    public void setShowNfcBinding(boolean showNfcBinding) {
        this.showNfcBinding = showNfcBinding;
    }

    public void setShowApplyRefund(boolean showApplyRefund) {
        this.showApplyRefund = showApplyRefund;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a null convertView is inflated fresh, otherwise every view below is
        // reconfigured on the reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_goods, parent, false);
        }
        ImageView ivGoodsCover = (ImageView) ViewHolderHelper.findViewWithCache(convertView, R.id.ivGoodsCover);
        TextView tvGoodsName = (TextView) ViewHolderHelper.findViewWithCache(convertView, R.id.tvGoodsName);
        TextView tvGoodsContent = (TextView) ViewHolderHelper.findViewWithCache(convertView, R.id.tvGoodsContent);
        TextView tvGoodsPrice = (TextView) ViewHolderHelper.findViewWithCache(convertView, R.id.tvGoodsPrice);
        View selectClickLayout = ViewHolderHelper.findViewWithCache(convertView, R.id.select_click_layout);
        TextView tvApplyRefund = (TextView) ViewHolderHelper.findViewWithCache(convertView, R.id.tvApplyRefund);
        StrokeColorText eval_btn = (StrokeColorText) ViewHolderHelper.findViewWithCache(convertView, R.id.eval_btn);
        ImageView ivSelect = (ImageView) ViewHolderHelper.findViewWithCache(convertView, R.id.iv_select);
        final OrderBean.DataBean.GoodsBean bean = items.get(position);
        // A null entry shows a fixed placeholder name and removes the row's click listener, so
        // tapping it opens no detail screen.
        if (bean == null) {
            tvGoodsName.setText("该商品不存在");
            ViewHolderHelper.findViewWithCache(convertView, R.id.item_main_layout).setOnClickListener(null);
        } else {
            ivSelect.setImageResource(bean.isSelect() ? R.mipmap.ic_checked : R.drawable.unchecked_black);
            ImageLoadUtils.loadImage(context, bean.getGoods_cover(), ivGoodsCover);
            // The action button starts hidden on every bind, and only the status and NFC branches
            // below show it again.
            eval_btn.setVisibility(View.GONE);
            tvGoodsName.setText(bean.getGoods_name());
            String goods_attr = bean.getGoods_attr();
            tvGoodsContent.setText(goods_attr);
            // For example, a shop price of 12.5 with goods number 2 displays as ￥12.50元  x2, since
            // %.2f always prints two decimals.
            tvGoodsPrice.setText("￥" + String.format("%.2f", bean.getShop_price()) + "元" + "  x" + bean.getGoods_number());
            selectClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection state lives on the bean, so it survives row recycling. The whole
                    // list is redrawn to show the new check mark.
                    bean.setSelect(!bean.isSelect());
                    if (context instanceof OrderNormalSelectActivity) {
                        ((OrderNormalSelectActivity) context).refreshAllSelected(bean.isSelect());
                    }
                    notifyDataSetChanged();
                }
            });
            // This only hides the refund label; when the flag is true, this line leaves the
            // label's current visibility as it is.
            if (!showApplyRefund) {
                tvApplyRefund.setVisibility(View.GONE);
            }
            // ORDER_EVAL skips all status handling, which leaves the select area and refund label
            // as the row already had them.
            if (!"ORDER_EVAL".equals(orderStatus)) {
                if ("ORDER_RETURN".equals(orderStatus)) {
                    selectClickLayout.setVisibility(View.VISIBLE);
                } else if ("ORDER_LOGISTICS".equals(orderStatus)) {
                    selectClickLayout.setVisibility(View.GONE);
                    tvApplyRefund.setVisibility(View.GONE);
                    eval_btn.setVisibility(View.VISIBLE);
                    eval_btn.setText("查看物流");
                } else {
                    // Only the sold-order detail status can show the price-edit button, and only
                    // when canEditPrice and isSeller are both true. In every other case the button
                    // stays hidden from the reset above.
                    if ("SOLD_ORDER_DETAIL".equals(orderStatus)) {
                        if (canEditPrice && isSeller) {
                            eval_btn.setVisibility(View.VISIBLE);
                            eval_btn.setTextColor(Color.parseColor("#121213"));
                            eval_btn.setBackColor(Color.WHITE);
                            eval_btn.setColor(Color.parseColor("#121213"));
                            eval_btn.setText("修改价格");
                            eval_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    // Prices are passed as strings built from the double, so 12.5
                                    // becomes "12.5".
                                    bundle.putString("shop_price", bean.getShop_price() + "");
                                    bundle.putInt("goods_number", bean.getGoods_number());
                                    bundle.putString("shipping_price", bean.getShop_price() + "");
                                    bundle.putInt("order_id", bean.getOrder_id());
                                    bundle.putInt("goods_id", bean.getGoods_id());
                                    bundle.putInt("from_type", bean.getFrom_type());
                                    Intent intent = new Intent(context, EditOrderGoodsPriceActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
            // This runs after the status branches, so when the flag is set it replaces the
            // button's text, visibility and listener for any status.
            if (showNfcBinding) {
                eval_btn.setText("绑定NFC");
                int visibility = View.VISIBLE;
                int cate_id = bean.getCate_id();
                // A cate_id of 4 always hides the button. Otherwise an is_nfc of 1 hides it and
                // any other value keeps the default VISIBLE; for example, cate_id 2 with is_nfc 0
                // shows it. INVISIBLE keeps the button's space in the row.
                if (cate_id != 4) {
                    if (bean.getIs_nfc() == 1) {
                        visibility = View.INVISIBLE;
                    } else if (bean.getIs_nfc() == 0) {
                        visibility = View.VISIBLE;
                    }
                } else {
                    visibility = View.INVISIBLE;
                }
                eval_btn.setVisibility(visibility);
                eval_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("FLAG", 6002);
                        bundle.putInt("GOODS_ID", bean.getGoods_id());
                        bundle.putString("GOODS_NAME", bean.getGoods_name());
                        bundle.putString("GOODS_COVER", bean.getGoods_cover());
                        ActivityNavigator.startActivityWithExtras(context, ScanCodeActivity.class, bundle);
                    }
                });
            }
            // This listener is set on every non-null bind, which replaces the null listener that a
            // placeholder row may have left on this recycled view.
            ViewHolderHelper.findViewWithCache(convertView, R.id.item_main_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("GOODS_ID", bean.getGoods_id());
                    bundle.putInt("RECOMMENT_WAYS", 3);
                    RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
                }
            });
        }
        return convertView;
    }
}
