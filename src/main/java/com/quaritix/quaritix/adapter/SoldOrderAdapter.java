/*
 * Shows a seller's orders for one order status as rows in a vlayout RecyclerView section and wires
 * each row's buttons to the actions allowed in that status. The status set through setOrderStatus
 * applies to every row: status 2 offers shipping and NFC binding, 3 shows logistics, and 4 shows
 * logistics plus delete. Deleting runs through a shared confirmation dialog, then a request whose
 * success removes the item from the list. onReset releases the views, the pending request and the
 * dialog. Tapping a row opens the seller order detail screen for a result.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.LogisticsInfoActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.OrderDetailSellerActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.activity.ShipGoodsActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

public class SoldOrderAdapter extends VLayoutBaseAdapter<AllOrderBean.DataBean> {

    /**
     * One status shared by all rows. Every bind reads it for the status text, the button switch
     * and the detail extras.
     */
    private int orderStatus;
    /**
     * The latest delete request. It is handed back to RequestHelper.deleteContent and disposed in
     * onReset.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Each SoldViewHolder constructor overwrites this, so it holds the unbinder of the most
     * recently created holder only.
     */
    private Unbinder unbinder;
    /**
     * Built on first use and then reused, both for the delete confirmation and for the NFC prompt.
     */
    private RxDialogSureCancel cancelDialog;

    private int devNfc;//为1时无需关联NFC即可发货

    public SoldOrderAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        // The flag is read from shared preferences once, under dev_nfc, so a later change to the
        // stored value does not reach this adapter.
        devNfc = RxSPTool.getInt(context, "dev_nfc");
    }

    /**
     * Returns this for chaining. Call it before rows bind, since every bind reads orderStatus.
     */
    public SoldOrderAdapter setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    @Override
    public void onReset() {
        if (null != unbinder) {
            unbinder.unbind();
        }
        RequestHelper.disposeRequest(disposable);
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SoldViewHolder(inflater.inflate(R.layout.items_bought_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SoldViewHolder mHolder = (SoldViewHolder) holder;

        // The top divider shows on the first row only, and the bottom divider on every row but the
        // last. With 3 items, row 0 shows both, row 1 only the bottom one and row 2 neither.
        if (position == 0) {
            mHolder.vDivideTop.setVisibility(View.VISIBLE);
        } else {
            mHolder.vDivideTop.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            mHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            mHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }
        mHolder.headView.setImageResource(R.drawable.mysale_head_icon);

        AllOrderBean.DataBean data = items.get(position);
        mHolder.mTvSoldStatus.setText(AppHelper.getOrderStatusText(orderStatus));
        final AllOrderBean.DataBean.UserBean userBean = data.getUser();
        // When the order has no user, the nickname is left unset and the header click below does
        // nothing.
        if (null != userBean) {
            mHolder.mTvNickName.setText(userBean.getNickname());
        }

        ImageLoadUtils.loadImage(context, data.getGoods_cover(), mHolder.mIvGoodsCover);
        mHolder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != userBean) {
                    Bundle extras = new Bundle();
                    extras.putInt("PERSON_ID", userBean.getClient_user_id());
                    extras.putInt("USER_TYPE", userBean.getUser_type());
                    ActivityNavigator.startActivityWithExtras(context, LookOthersInfoActivity.class, extras);
                }
            }
        });
        String strShipping = AppHelper.getShippingText(data.getFrom_type(), false);
        // For example, a total of 120 gives 共计：120元 followed by two spaces and the from_type
        // shipping text in parentheses.
        mHolder.mTvTotalFee.setText("共计：" + data.getTotal_amount() + "元" + "  (" + strShipping + ")");

        mHolder.mTvGoodsName.setText(data.getGoods_name());

        String attr = data.getGoods_attr();
        mHolder.mTvGoodsContent.setText(attr);
        mHolder.mTvGoodsPrice.setText("￥" + data.getShop_price() + "元" + "  x" + data.getGoods_number());

        // The constructor hides the flag buttons, and only the case for the current status shows
        // any of them. Status 2 uses flag03 and the NFC button, 3 uses flag03, and 4 uses flag03
        // and flag02. Any other status shows none.
        switch (orderStatus) {
            case 2:
                mHolder.mTvFlag03.setColor(Color.RED);
                mHolder.mTvFlag03.setText("去发货");
                mHolder.mTvFlag03.setVisibility(View.VISIBLE);
                // The NFC button shows only when cate_id is not 4 and is_nfc is not 1. For
                // example, cate_id 3 with is_nfc 0 shows it, while cate_id 4 hides it whatever
                // is_nfc is.
                mHolder.bindNfcBtn.setVisibility(data.getCate_id() != 4 && data.getIs_nfc() != 1 ? View.VISIBLE : View.GONE);
                mHolder.bindNfcBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records this row's position before opening the scan screen, with FLAG
                        // 6002 and the goods id, name and cover as extras.
                        setPosition(position);
                        Bundle extra = new Bundle();
                        extra.putInt("FLAG", 6002);
                        extra.putInt("GOODS_ID", data.getGoods_id());
                        extra.putString("GOODS_NAME", data.getGoods_name());
                        extra.putString("GOODS_COVER", data.getGoods_cover());
                        ActivityNavigator.startActivityWithExtras(context, ScanCodeActivity.class, extra);
                    }
                });
                mHolder.mTvFlag03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPosition(position);
                        // Shipping waits behind the NFC prompt only when the goods still need NFC
                        // and devNfc is not 1. Otherwise ShipGoodsActivity opens with the order's
                        // rec_id. The type 2 prompt gets -1 for both id and position because its
                        // sure button only closes it.
                        if (data.getCate_id() != 4 && data.getIs_nfc() != 1 && devNfc != 1) {
                            showConfirmDialog(-1, 2, -1);
                        } else {
                            Bundle extras = new Bundle();
                            extras.putInt("order_id", data.getRec_id());
                            ActivityNavigator.startActivityWithExtras(context, ShipGoodsActivity.class, extras);
                        }
                    }
                });
                break;
            case 3:
                mHolder.mTvFlag03.setVisibility(View.VISIBLE);
                mHolder.mTvFlag03.setColor(Color.parseColor("#121213"));
                data.getWuliu();
                bindLogisticsButton(mHolder.mTvFlag03, position);
                break;
            case 4:
                mHolder.mTvFlag03.setColor(Color.RED);
                mHolder.mTvFlag03.setVisibility(View.VISIBLE);
                mHolder.mTvFlag02.setVisibility(View.VISIBLE);
                // In status 4, flag03 becomes delete and flag02 becomes logistics.
                bindDeleteButton(position, mHolder.mTvFlag03);
                bindLogisticsButton(mHolder.mTvFlag02, position);
                break;
            default:
                break;
        }
        mHolder.mTvSoldStatus.setTextColor(context.getResources().getColor(R.color.red));

        // Looks the item up again by position when clicked, then starts the detail screen for a
        // result with request code 100, passing rec_id and the shared orderStatus.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(position);
                AllOrderBean.DataBean data = items.get(position);
                Bundle extras = new Bundle();
                extras.putInt("order_id", data.getRec_id());
                extras.putInt("order_status", orderStatus);
                ActivityNavigator.startActivityForResultWithExtras(context, OrderDetailSellerActivity.class, extras, 100);
            }
        });
    }

    //删除订单
    private void deleteOrder(int orderId, final int position) {
        // Passes the previous disposable in and keeps the one returned, so onReset sees only the
        // latest request. Success code 8 removes the item at the position captured at bind time
        // and redraws the whole list. Any other code shows the server's client message.
        disposable = RequestHelper.deleteContent(disposable, token, new JsonCallback<BaseEntity>("store_del_order") {

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity.getCode() == 8) {
                    items.remove(position);
                    notifyDataSetChanged();
                } else {
                    showMessage(baseEntity.getClientMessage());
                }
            }
        }, String.valueOf(orderId), 2, 2);
    }

    /**
     * The order id is read when clicked, not when bound, and confirmation uses type 1 so that the
     * sure button deletes.
     */
    private void bindDeleteButton(final int position, StrokeColorText textView) {
        textView.setText("删除订单");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(items.get(position).getRec_id(), 1, position);
            }
        });
    }

    private void bindLogisticsButton(StrokeColorText sctv, final int pos) {
        // The label depends on whether the order has wuliu with a non-empty shipping_code: 查看物流 if
        // it does, 无需物流 if not.
        AllOrderBean.DataBean.WuliuBean mWuliuBean = items.get(pos).getWuliu();
        boolean isWuLiu = mWuliuBean != null && !TextUtils.isEmpty(mWuliuBean.getShipping_code());
        if (isWuLiu) {
            sctv.setText("查看物流");
        } else {
            sctv.setText("无需物流");
        }
        sctv.setVisibility(View.VISIBLE);
        sctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllOrderBean.DataBean data = items.get(pos);
                AllOrderBean.DataBean.WuliuBean wuliuBean = data.getWuliu();

                // Checks the same condition again on the item now at this position and returns
                // early without one, so a 无需物流 button opens nothing.
                boolean isHasWL = wuliuBean != null && !TextUtils.isEmpty(wuliuBean.getShipping_code());
                if (!isHasWL) {
                    return;
                }

                // Hands over the shipping code, wuliu_sn and shipping name, with GOODS_SIZE fixed
                // at 1.
                Bundle extras = new Bundle();
                extras.putString("GOODS_COVER", data.getGoods_cover());
                extras.putInt("GOODS_SIZE", 1);
                extras.putString("TRACES_NO", wuliuBean.getShipping_code());
                extras.putString("TRACES_TYPE", wuliuBean.getWuliu_sn());
                extras.putString("TRACES_NAME", wuliuBean.getShipping_name());
                ActivityNavigator.startActivityWithExtras(context, LogisticsInfoActivity.class, extras);
            }
        });
    }

    /**
     * 弹出确认框
     */
    private void showConfirmDialog(final int orderId, final int type, final int position) {
        if (null == cancelDialog) {
            cancelDialog = new RxDialogSureCancel(context);
        }
        cancelDialog.setTitle("提示");
        // Cancel is made visible again on each call because a type 2 call hides it on this shared
        // dialog.
        cancelDialog.getCancelView().setVisibility(View.VISIBLE);
        if (type == 1) {
            cancelDialog.setContent("确认删除该订单吗?");
        } else if (type == 2) {
            // Without LinkMovementMethod, the ClickableSpan placed in the content below would not
            // receive taps.
            cancelDialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
            cancelDialog.getCancelView().setVisibility(View.GONE);
            RxTextTool.getBuilder("需要关联NFC才能发货\n")
                    .setForegroundColor(Color.parseColor("#000000"))
                    .append("点击购买NFC溯源芯片")
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Bundle extras = new Bundle();
                            extras.putInt("GOODS_ID", 495);//NFC贴纸id
                            extras.putInt("TYPE", 1);
                            ActivityNavigator.startActivityWithExtras(context, GoodsDetailActivity.class, extras);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#ea5749"));
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }).into(cancelDialog.getContentView());
        }

        // Listeners are replaced on each call, so the sure button acts on the latest orderId, type
        // and position. Only type 1 sends a delete, and every type closes the dialog.
        cancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    deleteOrder(orderId, position);
                }
                cancelDialog.cancel();
            }
        });
        cancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.cancel();
            }
        });
        cancelDialog.show();
    }

    /**
     * The constructor hides all optional buttons so that a bind shows only the ones the status
     * needs.
     */
    class SoldViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvBoughtStatus)
        TextView mTvSoldStatus;
        @BindView(R.id.items_bought_order_tvFlag01)
        StrokeColorText mTvFlag01;
        @BindView(R.id.items_bought_order_tvFlag02)
        StrokeColorText mTvFlag02;
        @BindView(R.id.itmes_bought_order_tvFlag03)
        StrokeColorText mTvFlag03;

        @BindView(R.id.tvApplyRefund)
        TextView mTvApplyRefund;
        @BindView(R.id.tvNickname)
        TextView mTvNickName;
        @BindView(R.id.tvContactSeller)
        TextView mTvContachtSeller;
        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsContent)
        TextView mTvGoodsContent;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;
        @BindView(R.id.tvTotalFee)
        TextView mTvTotalFee;

        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;

        @BindView(R.id.layout_header)
        View headerView;
        @BindView(R.id.layout_footer)
        View footerView;
        @BindView(R.id.items_bought_order_llGoodsInfoRoot)
        View contentView;
        @BindView(R.id.ivHead)
        ImageView headView;

        @BindView(R.id.eval_btn)
        StrokeColorText editPrice;
        @BindView(R.id.bind_nfc_btn)
        StrokeColorText bindNfcBtn;

        public SoldViewHolder(View view) {
            super(view);
            // Stores this holder's unbinder in the adapter's field, replacing the one from the
            // previously created holder.
            unbinder = ButterKnife.bind(this, view);
            mTvApplyRefund.setVisibility(View.GONE);
            mTvFlag01.setVisibility(View.GONE);
            mTvFlag02.setVisibility(View.GONE);
            mTvFlag03.setVisibility(View.GONE);

            // The edit-price button gets a white background with #121213 text and stroke once per
            // holder. No bind changes it afterwards.
            editPrice.setText("修改价格");
            editPrice.setTextColor(Color.parseColor("#121213"));
            editPrice.setBackColor(Color.WHITE);
            editPrice.setColor(Color.parseColor("#121213"));
        }
    }
}
