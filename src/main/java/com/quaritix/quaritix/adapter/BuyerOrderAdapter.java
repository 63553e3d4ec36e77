/*
 * Binds a buyer's order rows in a vlayout RecyclerView adapter, choosing each row's action buttons
 * from one orderStatus that applies to the whole list. The base class supplies items, token,
 * context, inflater, showMessage and setPosition, and the methods here read and change them.
 * Button clicks lead either to a sure/cancel dialog and then a delete request, or to a payment
 * password dialog and then a confirm-receipt request. When the response code is 8 the row is
 * removed and the list redrawn. Dialogs are created lazily and reused across rows, setOrderStatus
 * must run before status-4 rows are clicked, and onReset releases the requests, dialogs and
 * bindings.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LogisticsInfoActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.OrderDetailBuyerActivity;
import com.quaritix.quaritix.activity.OrderGoodsReturnActivity;
import com.quaritix.quaritix.activity.SetPayPasswordActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.CommentDialog;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.quaritix.quaritix.widget.PwdEditText;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

//买家订单列表适配器
public class BuyerOrderAdapter extends VLayoutBaseAdapter<AllOrderBean.DataBean> {

    /**
     * Created in the constructor, handed to the CommentDialog built in setOrderStatus, and set to
     * null by onReset.
     */
    private LoadingDialog dataHelper;
    //删除订单请求句柄
    private Disposable deleteOrderDisposable;
    /**
     * One dialog is shared by every confirmation; each showConfirmDialog call overwrites its
     * content and both click listeners.
     */
    private RxDialogSureCancel sureCancelDialog;
    //确认收货请求句柄
    private Disposable confirmGoodsDisposable;
    //确认收货对话框
    private PayPasswordDialog payPwdDialog;
    /**
     * Applies to all rows alike: it picks the buttons in onBindViewHolder, the status text, and
     * the extra passed to the detail and return screens.
     */
    private int orderStatus;
    private android.support.v4.app.FragmentManager fragmentManager;
    //评价对话框
    private CommentDialog evaluateDialog;
    /**
     * Each OrderViewHolder constructor overwrites this field, so it holds the binding of the most
     * recently created holder only.
     */
    private Unbinder viewUnbinder;

    public BuyerOrderAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, android.support.v4.app.FragmentManager fm) {
        super(context, layoutHelper);
        dataHelper = new LoadingDialog(context);
        fragmentManager = fm;
    }

    /**
     * The previous disposable is passed in so RequestHelper can manage the earlier request, and
     * the returned one is kept for onReset. The position is the one captured when the row was
     * bound. With code 8 the item at that index leaves items, and notifyDataSetChanged rebinds
     * every row so the click listeners get the shifted positions. Any other code shows the
     * server's client message.
     */
    private void deleteOrder(final int recId, final int position) {
        deleteOrderDisposable = RequestHelper.deleteContent(deleteOrderDisposable, token, new JsonCallback<BaseEntity>("store_del_order") {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (entity.getCode() == 8) {
                    items.remove(position);
                    notifyDataSetChanged();
                } else {
                    showMessage(entity.getClientMessage());
                }
            }
        }, String.valueOf(recId), 2, 1);
    }

    /**
     * dialogType 3 asks about deletion, 4 about confirming receipt, and 2 about going to set a
     * payment password. Any other value leaves the content from the previous call in place.
     */
    private void showConfirmDialog(final int recId, final int dialogType, final int position) {
        if (sureCancelDialog == null) {
            sureCancelDialog = new RxDialogSureCancel(context);
        }
        sureCancelDialog.setTitle("提示");
        if (dialogType == 3) {
            sureCancelDialog.setContent("确认删除该订单吗?");
        } else if (dialogType == 4) {
            sureCancelDialog.setContent("确认收货吗?");
        } else if (dialogType == 2) {
            sureCancelDialog.setContent("您还没设置支付密码，确认前去设置密码吗？");
        }
        // The sure listener is replaced on every call, so it always acts on the recId, dialogType
        // and position of the latest call.
        sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first matters because type 4 can reopen this same dialog as type 2,
                // and that call resets its content and listener.
                sureCancelDialog.cancel();
                if (dialogType == 3) {
                    deleteOrder(recId, position);
                } else if (dialogType == 4) {
                    // Trace for type 4: the sure button checks the "set_payment_pwd" preference.
                    // If it is false, the dialog reopens as type 2, whose sure button starts
                    // SetPayPasswordActivity with FLAG 1001. If it is true, the password dialog
                    // opens instead.
                    if (!RxSPTool.getBoolean(context, "set_payment_pwd")) {
                        showConfirmDialog(0, 2, position);
                    } else {
                        showPayPasswordDialog(recId, position);
                    }

                } else if (dialogType == 2) {
                    Bundle bundle = new Bundle();
                    //支付密码有关
                    bundle.putInt("FLAG", 1001);
                    RxActivityTool.skipActivity(context, SetPayPasswordActivity.class, bundle);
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
     * Sends token, rec_id and the entered password as form parameters. Success and error are
     * handled the same way as in deleteOrder, removing the row when the code is 8.
     */
    private void confirmGoods(int recId, String pwd, final int position) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("rec_id", String.valueOf(recId));
        params.put("pwd", pwd);
        confirmGoodsDisposable = RequestHelper.executeWithParams(confirmGoodsDisposable, new JsonCallback<BaseEntity>("store_confirm_goods") {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (entity.getCode() == 8) {
                    items.remove(position);
                    notifyDataSetChanged();
                } else {
                    showMessage(entity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Copies the order's seller, amounts, source type and goods list into the intent along with
     * the adapter-wide orderStatus; shipping_price is always 0. If the order has no user, a toast
     * is shown and the method returns without adding any extras.
     */
    private void putOrderExtras(AllOrderBean.DataBean item, Intent intent, String from) {
        AllOrderBean.DataBean.UserBean user = item.getUser();
        if (AppHelper.toastIfTrue(user == null, "用户不存在")) {
            return;
        }
        intent.putExtra("from", from);
        intent.putExtra("supply_id", user.getClient_user_id());
        intent.putExtra("nick_name", user.getNickname());
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("rec_id", item.getRec_id());
        intent.putExtra("total_price", item.getTotal_amount());
        intent.putExtra("shipping_price", 0);
        intent.putExtra("from_type", item.getFrom_type());
        intent.putParcelableArrayListExtra("data", item.getCustomGoodsList());
    }

    /**
     * This binding expects getWuliu() to be non-null for the row. An empty shipping name makes the
     * label the no-logistics text and the click return early. Otherwise the click opens
     * LogisticsInfoActivity with the tracking fields, which are read from the item at click time.
     */
    private void bindLogisticsButton(StrokeColorText shipButton, final int position) {
        shipButton.setVisibility(View.VISIBLE);
        shipButton.setColor(Color.parseColor("#121213"));
        final AllOrderBean.DataBean.WuliuBean wuliuBean = items.get(position).getWuliu();
        shipButton.setText(TextUtils.isEmpty(wuliuBean.getShipping_name()) ? "无需物流" : "查看物流");
        shipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllOrderBean.DataBean item = items.get(position);
                AllOrderBean.DataBean.WuliuBean wuliu = item.getWuliu();
                // The emptiness check uses wuliuBean captured at bind time, while the bundle
                // values below come from wuliu, read again when the click happens.
                if (TextUtils.isEmpty(wuliuBean.getShipping_name()))
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("GOODS_COVER", item.getGoods_cover());
                bundle.putString("TRACES_NO", wuliu.getShipping_code());
                bundle.putString("TRACES_TYPE", wuliu.getWuliu_sn());
                bundle.putString("TRACES_NAME", wuliu.getShipping_name());
                bundle.putInt("GOODS_SIZE", 1);
                ActivityNavigator.startActivityWithExtras(context, LogisticsInfoActivity.class, bundle);
            }
        });
    }

    //绑定申请退货按钮
    private void bindReturnButton(StrokeColorText applyButton, final int position, final boolean isAfterSale) {
        // Orders whose is_send_to_friend is 1 get no refund or after-sale button; the label
        // depends on isAfterSale, and every shown caller passes false.
        applyButton.setVisibility(items.get(position).getIs_send_to_friend() == 1 ? View.GONE : View.VISIBLE);
        applyButton.setColor(Color.RED);
        applyButton.setText(isAfterSale ? "申请售后" : "申请退款");
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the clicked row in the base adapter before leaving for the return
                // screen.
                setPosition(position);
                AllOrderBean.DataBean item = items.get(position);
                Intent intent = new Intent(context, OrderGoodsReturnActivity.class);
                putOrderExtras(item, intent, "BuyerOrderAdapter");
                context.startActivity(intent);
            }
        });
    }

    /**
     * One dialog fragment is reused. When the password input completes, the dialog is dismissed
     * and confirmGoods is sent with the typed password for the same recId and position.
     */
    private void showPayPasswordDialog(final int recId, final int position) {
        if (payPwdDialog == null) {
            payPwdDialog = new PayPasswordDialog();
        }
        payPwdDialog.showWithListener(fragmentManager, PayPasswordDialog.class.getName(), new PwdEditText.OnTextInputListener() {
            @Override
            public void onInputComplete(String password) {
                payPwdDialog.dismiss();
                confirmGoods(recId, password, position);
            }
        });
    }

    /**
     * The click asks for confirmation as dialogType 3, so deletion only happens after the sure
     * button is pressed.
     */
    private void bindDeleteButton(StrokeColorText deleteButton, final int position) {
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setText("删除订单");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(items.get(position).getRec_id(), 3, position);
            }
        });
    }

    //设置当前订单所处状态
    public BuyerOrderAdapter setOrderStatus(int orderStatus) {
        // Only status 4 builds evaluateDialog, and status-4 rows call show() on it when clicked,
        // so this must run with 4 before those rows can be clicked. The submit listener does
        // nothing, and the adapter is returned so calls can be chained.
        this.orderStatus = orderStatus;
        if (this.orderStatus == 4) {
            evaluateDialog = new CommentDialog(context, dataHelper, token).create(new CommentDialog.OnSubmitListener() {
                @Override
                public void onCommentSubmitted() {
                }
            });
        }
        return this;
    }

    /**
     * Disposes the delete request, drops the loading and confirm dialogs, unbinds the last saved
     * holder binding, and destroys the evaluation dialog if one was built.
     */
    @Override
    public void onReset() {
        RequestHelper.disposeRequest(deleteOrderDisposable);
        dataHelper = null;
        sureCancelDialog = null;
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }

        if (evaluateDialog != null) {
            evaluateDialog.destroy();
        }
    }

    /**
     * The top divider shows only on row 0 and the bottom divider is hidden only on the last row.
     * With three items, row 0 shows both, row 1 shows only the bottom one, and row 2 shows
     * neither.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        if (position == 0) {
            orderHolder.vDivideTop.setVisibility(View.VISIBLE);
        } else {
            orderHolder.vDivideTop.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            orderHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            orderHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }
        final AllOrderBean.DataBean order = items.get(position);
        orderHolder.mTvSaleStatus.setText(AppHelper.getOrderStatusText(orderStatus));//订单状态
        AllOrderBean.DataBean.UserBean seller = order.getUser();
        // A missing user leaves whatever nickname the recycled holder showed before.
        if (seller != null) {
            orderHolder.mTvNickName.setText(seller.getNickname());//供货方
        }
        ImageLoadUtils.loadImage(context, order.getGoods_cover(), orderHolder.mIvGoodsCover);//商品图片
        orderHolder.mTvGoodsName.setText(order.getGoods_name());//商品名
        String goods_attr = order.getGoods_attr();
        orderHolder.mTvGoodsContent.setText(goods_attr);//属性
        orderHolder.mTvGoodsPrice.setText("￥" + order.getShop_price() + "元 x" + order.getGoods_number());
        // Holders are recycled, so all three flag buttons are hidden and given default colors on
        // every bind; the switch then shows only the ones the status needs. Any status other than
        // 2, 3 or 4 ends with no flag buttons.
        orderHolder.mTvFlag01.setVisibility(View.GONE);
        orderHolder.mTvFlag02.setVisibility(View.GONE);
        orderHolder.mTvFlag03.setVisibility(View.GONE);
        orderHolder.mTvFlag01.setColor(Color.parseColor("#121213"));
        orderHolder.mTvFlag02.setColor(Color.parseColor("#121213"));
        orderHolder.mTvFlag03.setColor(Color.parseColor("#ff0006"));
        //订单费用
        final String shippingText = AppHelper.getShippingText(order.getFrom_type(), false);
        // For example, a total amount of 120 shows as "共计：120元  (" plus the shipping text from
        // AppHelper and ")".
        orderHolder.mTvTotalFee.setText("共计：" + order.getTotal_amount() + "元  (" + shippingText + ")");
        switch (orderStatus) {
            // Status 2: a friend-sent order gets a grey, inert confirm-receipt label in flag 3;
            // any other order gets a refund button there.
            case 2:
                if (order.getIs_send_to_friend() == 1) {
                    orderHolder.mTvFlag03.setVisibility(View.VISIBLE);
                    orderHolder.mTvFlag03.setColor(Color.GRAY);
                    orderHolder.mTvFlag03.setText("确认收货");
                    orderHolder.mTvFlag03.setOnClickListener(null);
                } else {
                    bindReturnButton(orderHolder.mTvFlag03, position, false);
                }
                break;
            // Status 3: flag 2 shows logistics, flag 1 shows refund, and flag 3 confirms receipt
            // by opening the password dialog directly, without the sure/cancel dialog or the
            // set_payment_pwd check.
            case 3:
                orderHolder.mTvFlag03.setVisibility(View.VISIBLE);
                bindLogisticsButton(orderHolder.mTvFlag02, position);
                orderHolder.mTvFlag03.setText("确认收货");
                orderHolder.mTvFlag03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayPasswordDialog(order.getRec_id(), position);
                    }
                });
                bindReturnButton(orderHolder.mTvFlag01, position, false);
                break;
            // Status 4: flag 2 deletes. A promotion order gets a grey, inert flag 3 whose label
            // depends on whether cate_id is 4. Any other order shows its evaluation name and opens
            // evaluateDialog with the order's goods, supplier, rec and category ids.
            case 4:

                bindDeleteButton(orderHolder.mTvFlag02, position);
                orderHolder.mTvFlag03.setVisibility(View.VISIBLE);
                if (order.getIs_promotion() == 1) {
                    orderHolder.mTvFlag03.setColor(Color.GRAY);
                    orderHolder.mTvFlag03.setOnClickListener(null);
                    orderHolder.mTvFlag03.setText(order.getCate_id() == 4 ? "已点评" : "已题跋");
                } else {
                    orderHolder.mTvFlag03.setText(order.getEvalName());
                    orderHolder.mTvFlag03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPosition(position);
                            evaluateDialog.show(order.getEvalName(), order.getGoods_id(), order.getSupp_id(), order.getRec_id(), order.getCate_id());
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Tapping the goods area records the position and opens the buyer order detail screen for
        // this rec_id and the adapter's status.
        orderHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(position);
                Intent intent = new Intent(context, OrderDetailBuyerActivity.class);
                intent.putExtra("order_status", orderStatus);
                intent.putExtra("order_id", order.getRec_id());
                context.startActivity(intent);
            }
        });
        // The header opens the seller's profile with id and user type, and does nothing when the
        // order has no user.
        orderHolder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getUser() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PERSON_ID", order.getUser().getClient_user_id());
                    bundle.putInt("USER_TYPE", order.getUser().getUser_type());
                    Intent intent = new Intent(context, LookOthersInfoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new OrderViewHolder(inflater.inflate(R.layout.items_bought_order, parent, false));
    }

    /**
     * Holds one order row's views; the fields are filled by the binding class during construction,
     * so they are non-null once the constructor returns.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvBoughtStatus)
        TextView mTvSaleStatus;
        @BindView(R.id.items_bought_order_tvFlag01)
        StrokeColorText mTvFlag01;
        @BindView(R.id.items_bought_order_tvFlag02)
        StrokeColorText mTvFlag02;
        @BindView(R.id.itmes_bought_order_tvFlag03)
        StrokeColorText mTvFlag03;
        @BindView(R.id.ivHead)
        ImageView mIvHead;
        @BindView(R.id.tvNickname)
        TextView mTvNickName;
        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;
        @BindView(R.id.tvGoodsContent)
        TextView mTvGoodsContent;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;
        @BindView(R.id.tvTotalFee)
        TextView mTvTotalFee;
        @BindView(R.id.tvApplyRefund)
        TextView mTvApplyRefund;
        @BindView(R.id.tvContactSeller)
        TextView mTvContactSeller;
        @BindView(R.id.items_bought_order_llGoodsInfoRoot)
        LinearLayout contentView;
        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;
        @BindView(R.id.layout_header)
        View headerView;
        @BindView(R.id.layout_footer)
        View footerView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // Binding here also stores the unbinder in the adapter, replacing the one from any
            // earlier holder.
            viewUnbinder = ButterKnife.bind(this, itemView);
        }
    }


}
