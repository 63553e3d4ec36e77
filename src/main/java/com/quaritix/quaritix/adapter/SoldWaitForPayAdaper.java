/*
 * Shows the seller's orders awaiting payment as one flat list of rows, where each entry's view
 * type picks one of three parts of a shared row layout. A user header is type 1, each goods item
 * is type 0 and an order footer is type 2, and the code expects an order's goods to sit between
 * its header and its footer. Footer buttons open a shared confirm dialog, which in turn starts the
 * cancel or delete request. Their success callbacks then update or remove the whole
 * header-to-footer run of entries and redraw the list. onReset unbinds views, disposes both
 * pending requests and drops the dialog.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.EditOrderGoodsPriceActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.OrderDetailSellerActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.activity.ShipGoodsActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.BaseOrderBean;
import com.quaritix.quaritix.entity.request.CancelOrderEntity;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

// 等待买家付款
public class SoldWaitForPayAdaper extends VLayoutBaseAdapter<BaseOrderBean> {
    private LoadingDialog loadingDialog;
    /**
     * Status passed to AppHelper.getOrderStatusText for headers whose pay status is not 2; the
     * constructor sets it to 1 and nothing shown changes it.
     */
    private int statusCode;
    /**
     * Created lazily on first use and then reused for all three dialog types, so each show must
     * reset the title, content, button visibility and click listeners.
     */
    private RxDialogSureCancel sureCancelDialog;
    /**
     * Each SoldViewHolder constructor overwrites this, so it holds only the binding of the most
     * recently created holder, and that is the one onReset unbinds.
     */
    private Unbinder unbinder;
    /**
     * The latest cancel and delete requests are kept here so that onReset can dispose them if they
     * are still pending.
     */
    private io.reactivex.disposables.Disposable cancelOrderCall;
    private io.reactivex.disposables.Disposable deleteOrderCall;

    public SoldWaitForPayAdaper(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        loadingDialog = new LoadingDialog(context);
        statusCode = 1;
    }

    /**
     * 删除订单
     *
     * @param order_id
     */

    private void deleteOrder(final int order_id, final int position) {
        // The previous disposable is handed back in and the returned one is stored, so the latest
        // delete request can be disposed in onReset. order_id is sent as a string.
        deleteOrderCall = RequestHelper.deleteContent(deleteOrderCall, token,
                new JsonCallback<BaseEntity>("store_del_order") {

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        // The list changes only when the response code is 8; any other code just
                        // shows the server's client message.
                        if (entity.getCode() == 8) {
                            OrderBean.DataBean dataBean = (OrderBean.DataBean) items.get(position);
                            // Position is the footer's index, with the order's goods just before
                            // it and one header before them. For example, a footer at 6 with two
                            // goods gives 6 - 2 - 1 = 3, so entries 3 to 6 are removed.
                            int startIndex = position - dataBean.getGoods().size() - 1;
                            List<BaseOrderBean> subList = new ArrayList<>();
                            for (int i = startIndex; i <= position; i++) {
                                subList.add(items.get(i));
                            }
                            // The run is collected first and removed afterwards, so removing
                            // entries does not shift the indexes while the loop is still reading
                            // items.
                            items.removeAll(subList);
                            notifyDataSetChanged();
                        } else {
                            showMessage(entity.getClientMessage());
                        }
                    }
                }, String.valueOf(order_id), 1, 2);
    }

    /**
     * type 1 asks before cancelling and type 2 before deleting. Type 3 only tells the user that
     * NFC must be linked and offers a link to buy a chip. order_id and position are used only by
     * types 1 and 2.
     */
    private void showConfirmDialog(final int order_id, final int type, final int position) {
        if (sureCancelDialog == null) {
            sureCancelDialog = new RxDialogSureCancel(context);
        }
        sureCancelDialog.setTitle("提示");
        // A type 3 call hides the cancel button on the shared dialog, so it is shown again here on
        // every call before the type is checked.
        sureCancelDialog.getCancelView().setVisibility(View.VISIBLE);// 取消按钮
        if (type == 1) {
            sureCancelDialog.setContent("确认取消该订单吗?");
        } else if (type == 2) {
            sureCancelDialog.setContent("确认删除该订单吗?");
        } else if (type == 3) {
            // Without LinkMovementMethod the ClickableSpan below would not receive taps.
            sureCancelDialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
            sureCancelDialog.getCancelView().setVisibility(View.GONE);
            RxTextTool.getBuilder("需要关联NFC才能发货\n").setForegroundColor(Color.parseColor("#000000"))
                    .append("点击购买NFC溯源芯片").setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("GOODS_ID", 495);
                    bundle.putInt("TYPE", 1);
                    ActivityNavigator.startActivityWithExtras(context, GoodsDetailActivity.class, bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ea5749"));
                    ds.setUnderlineText(false); // 去除超链接的下划线
                    ds.clearShadowLayer();
                }
            }).into(sureCancelDialog.getContentView());
        }


        // The listener is replaced on every show, so it always uses this call's order_id, type and
        // position rather than those of an earlier call.
        sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sureCancelDialog.cancel();
                // A type 3 confirm matches neither branch, so it only closes the dialog.
                if (type == 1) {
                    cancelOrder(order_id, position);
                } else if (type == 2) {
                    deleteOrder(order_id, position);
                }
            }
        });

        sureCancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sureCancelDialog.cancel();
            }
        });
        sureCancelDialog.show();
    }

    /**
     * Turns the given footer button into a delete button whose confirm dialog deletes the order
     * whose footer is at position.
     */
    private void bindDeleteButton(final int orderId, StrokeColorText textView, final int position) {
        textView.setText("删除订单");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmDialog(orderId, 2, position);
            }
        });
    }


    /**
     * 取消订单
     *
     * @param order_id
     */
    private void cancelOrder(final int order_id, final int position) {
        // Sends token and order_id as form parameters. As with delete, the returned disposable is
        // stored so that onReset can dispose it.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("order_id", String.valueOf(order_id));
        cancelOrderCall = RequestHelper.executeWithParams(cancelOrderCall, new JsonCallback<CancelOrderEntity>("store_cancel_order") {

            @Override
            public void onSuccess(CancelOrderEntity entity) {
                // The change is made only when the code is 8 and the response carries data;
                // otherwise the server's message is shown.
                if (entity.getCode() == 8 && entity.getData() != null) {
                    OrderBean.DataBean dataBean = (OrderBean.DataBean) items.get(position);
                    // Same run as in deleteOrder: a footer at 6 with two goods marks entries 3 to
                    // 6.
                    int startIndex = position - dataBean.getGoods().size() - 1;
                    for (int i = startIndex; i <= position; i++) {
                        // After this, rebinding shows the header with status text 11, hides the
                        // edit and NFC buttons on the goods and puts the delete button on the
                        // footer.
                        items.get(i).setPay_status(2);
                    }
                    notifyDataSetChanged();
                } else {
                    showMessage(entity.getClientMessage());
                }
            }
        }, httpParams);
    }

    @Override
    public void onReset() {
        super.onReset();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Both requests are disposed here, so their callbacks cannot change items or show messages
        // after the reset.
        RequestHelper.disposeRequest(cancelOrderCall);
        RequestHelper.disposeRequest(deleteOrderCall);

        if (sureCancelDialog != null) {
            sureCancelDialog.dismiss();
            // Setting the dialog to null makes the next showConfirmDialog build a new one.
            sureCancelDialog = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; onBindViewHolder then shows only the header,
        // content or footer part.
        View view = inflater.inflate(R.layout.items_bought_order, parent, false);
        return new SoldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SoldViewHolder vh = (SoldViewHolder) holder;
        // The top divider shows only above the first entry, and the bottom divider hides only
        // below the last. A one-entry list shows the top divider and no bottom divider.
        if (position == 0) {
            vh.vDivideTop.setVisibility(View.VISIBLE);
        } else {
            vh.vDivideTop.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            vh.vDivideBottom.setVisibility(View.GONE);
        } else {
            vh.vDivideBottom.setVisibility(View.VISIBLE);
        }
        vh.headView.setImageResource(R.drawable.mysale_head_icon);
        BaseOrderBean baseOrderBean = items.get(position);
        // The entry's view type decides which bean subclass it is cast to, so an entry whose type
        // does not match its class fails here with a ClassCastException.
        switch (baseOrderBean.getViewType()) {
            case 0: {
                vh.contentView.setVisibility(View.VISIBLE);
                vh.footerView.setVisibility(View.GONE);
                vh.headerView.setVisibility(View.GONE);
                OrderBean.DataBean.GoodsBean goodsBean = (OrderBean.DataBean.GoodsBean) baseOrderBean;
                // 获取数据
                // cover
                ImageLoadUtils.loadImage(context, goodsBean.getGoods_cover(), vh.mIvGoodsCover);
                // goods_name
                vh.mTvGoodsName.setText(goodsBean.getGoods_name());
                // goods_content
                vh.mTvGoodsContent.setText(goodsBean.getGoods_attr());
                // '￥3000元 x'1
                vh.mTvGoodsPrice.setText("￥" + goodsBean.getShop_price() + "元" + "  x" + goodsBean.getGoods_number());
                vh.mTvApplyRefund.setVisibility(View.GONE);
                // Goods with pay status 2, for example those marked by cancelOrder, keep no edit
                // or NFC buttons. Their old listeners stay attached but cannot be tapped while the
                // buttons are hidden.
                if (goodsBean.getPay_status() == 2) {
                    vh.editPrice.setVisibility(View.GONE);
                    vh.bindNfcBtn.setVisibility(View.GONE);
                } else {
                    vh.editPrice.setVisibility(View.VISIBLE);
                    // The NFC button shows only when the goods category is not 4 and is_nfc is not
                    // 1.
                    vh.bindNfcBtn.setVisibility(((goodsBean.getCate_id() != 4 && goodsBean.getIs_nfc() != 1)
                            ? View.VISIBLE : View.GONE));
                    vh.editPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPosition(position);
                            Bundle bundle = new Bundle();
                            // The goods are read again from items when tapped, so the extras
                            // reflect the list as it is at that moment.
                            OrderBean.DataBean.GoodsBean goodsBean = ((OrderBean.DataBean.GoodsBean) items.get(position));
                            // 修改价格页面
                            bundle.putString("shop_price", goodsBean.getShop_price() + "");
                            bundle.putInt("order_id", goodsBean.getOrder_id());
                            bundle.putInt("goods_number", goodsBean.getGoods_number());
                            bundle.putInt("shipping_price", goodsBean.getFrom_type());
                            bundle.putInt("goods_id", goodsBean.getGoods_id());
                            bundle.putInt("from_type", goodsBean.getFrom_type());
                            ActivityNavigator.startActivityWithExtras(context, EditOrderGoodsPriceActivity.class,
                                    bundle);
                        }
                    });
                    // This listener uses the goodsBean captured at bind time instead of reading
                    // items again.
                    vh.bindNfcBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("FLAG", 6002);
                            bundle.putInt("GOODS_ID", goodsBean.getGoods_id());
                            bundle.putString("GOODS_NAME", goodsBean.getGoods_name());
                            bundle.putString("GOODS_COVER", goodsBean.getGoods_cover());
                            ActivityNavigator.startActivityWithExtras(context, ScanCodeActivity.class, bundle);
                        }
                    });
                }
            }
            break;
            case 1: {
                AllOrderBean.DataBean.UserBean userBean = (AllOrderBean.DataBean.UserBean) baseOrderBean;
                // Pay status 2 shows the status text for 11; any other value shows the text for
                // statusCode.
                if (userBean.getPay_status() == 2) {
                    vh.mTvSoldStatus.setText(AppHelper.getOrderStatusText(11));
                } else {
                    vh.mTvSoldStatus.setText(AppHelper.getOrderStatusText(statusCode));
                }
                vh.contentView.setVisibility(View.GONE);
                vh.footerView.setVisibility(View.GONE);
                vh.headerView.setVisibility(View.VISIBLE);
                if (userBean != null) {
                    vh.mTvNickName.setText(userBean.getNickname());
                }
                vh.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Looks up the entry at the bound position when tapped, and it must still
                        // be a UserBean or the cast fails.
                        AllOrderBean.DataBean.UserBean dataBean = (AllOrderBean.DataBean.UserBean) items.get(position);
                        if (dataBean != null) {
                            bundle.putInt("PERSON_ID", dataBean.getClient_user_id());
                            bundle.putInt("USER_TYPE", dataBean.getUser_type());
                            ActivityNavigator.startActivityWithExtras(context, LookOthersInfoActivity.class, bundle);
                        }

                    }
                });
            }
            break;
            case 2: {
                final OrderBean.DataBean dataBean = (OrderBean.DataBean) baseOrderBean;
                vh.footerView.setVisibility(View.VISIBLE);
                vh.headerView.setVisibility(View.GONE);
                vh.contentView.setVisibility(View.GONE);
                vh.mTvFlag01.setVisibility(View.GONE);
                vh.mTvFlag02.setVisibility(View.GONE);
                vh.mTvFlag03.setVisibility(View.GONE);
                vh.mTvFlag01.setColor(Color.parseColor("#121213"));
                vh.mTvFlag02.setColor(Color.parseColor("#121213"));
                vh.mTvFlag03.setColor(Color.parseColor("#EA5749"));
                vh.mTvTotalFee.setText("共计：" + dataBean.getTotal_amount() + "元");
                // Pay status 2 turns the third footer button into a delete button. Otherwise the
                // footer offers gift transfer, shown only when is_send_to_friend is 1, and cancel
                // order.
                if (dataBean.getPay_status() == 2) {
                    bindDeleteButton(dataBean.getOrder_id(), vh.mTvFlag03, position);
                } else {
                    vh.mTvFlag02.setVisibility(dataBean.getIs_send_to_friend() == 1 ? View.VISIBLE : View.GONE);
                    vh.mTvFlag03.setVisibility(View.VISIBLE);
                    vh.mTvFlag02.setText("赠与过户");
                    vh.mTvFlag03.setText("取消订单");
                    vh.mTvFlag02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean ret = true;
                            // Gift transfer needs every goods item to have is_nfc equal to 1. An
                            // order with no goods passes the check and opens ShipGoodsActivity
                            // directly.
                            for (OrderBean.DataBean.GoodsBean goodsBean : dataBean.getGoods()) {
                                if (goodsBean.getIs_nfc() != 1) {
                                    ret = false;
                                    break;
                                }
                            }
                            if (ret) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 3);
                                bundle.putInt("order_id", dataBean.getOrder_id());
                                ActivityNavigator.startActivityWithExtras(context, ShipGoodsActivity.class, bundle);
                            } else {
                                // Shows the NFC notice; -1 is passed for order_id and position
                                // because type 3 uses neither.
                                showConfirmDialog(-1, 3, -1);
                            }
                        }
                    });
                    vh.mTvFlag03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog(dataBean.getOrder_id(), 1, position);
                        }
                    });
                }
            }
            break;

        }


        // Tapping anywhere on a row opens the seller's order detail for that entry's order_id,
        // with order_status 1 and request code 100.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseOrderBean baseBean = items.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("order_id", baseBean.getOrder_id());
                bundle.putInt("order_status", 1);
                ActivityNavigator.startActivityForResultWithExtras(context, OrderDetailSellerActivity.class,
                        bundle, 100);
            }
        });

    }


    /**
     * Inner, not static, class, because its constructor writes the adapter's unbinder field.
     */
    class SoldViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.items_bought_order_llGoodsInfoRoot)
        View contentView;

        @BindView(R.id.layout_header)
        View headerView;
        @BindView(R.id.layout_footer)
        View footerView;
        @BindView(R.id.bind_nfc_btn)
        StrokeColorText bindNfcBtn;
        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;

        //订单面部
        @BindView(R.id.tvBoughtStatus)
        TextView mTvSoldStatus;
        @BindView(R.id.items_bought_order_tvFlag01)
        StrokeColorText mTvFlag01;
        @BindView(R.id.items_bought_order_tvFlag02)
        StrokeColorText mTvFlag02;
        @BindView(R.id.itmes_bought_order_tvFlag03)
        StrokeColorText mTvFlag03;

        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;

        //top购买者信息
        @BindView(R.id.tvNickname)
        TextView mTvNickName;
        @BindView(R.id.tvContactSeller)
        TextView mTvContachtSeller;

        //content
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsContent)
        TextView mTvGoodsContent;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;

        //底部信息
        @BindView(R.id.tvTotalFee)
        TextView mTvTotalFee;

        @BindView(R.id.tvApplyRefund)
        TextView mTvApplyRefund;

        @BindView(R.id.ivHead)
        ImageView headView;

        @BindView(R.id.eval_btn)
        StrokeColorText editPrice;

        public SoldViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the lines below use the bound fields, which are
            // null until it runs.
            unbinder = ButterKnife.bind(this, itemView);
            // Defaults for a new row: footer flags and refund hidden, and the edit-price button
            // styled once here, since binding never sets its text or colors.
            mTvApplyRefund.setVisibility(View.GONE);
            mTvFlag01.setVisibility(View.GONE);
            mTvFlag02.setVisibility(View.GONE);
            mTvFlag03.setVisibility(View.GONE);
            editPrice.setText("修改价格");
            editPrice.setTextColor(Color.parseColor("#121213"));
            editPrice.setBackColor(Color.WHITE);
            editPrice.setColor(Color.parseColor("#121213"));
        }


    }
}
