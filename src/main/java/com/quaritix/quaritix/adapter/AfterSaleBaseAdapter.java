/*
 * RecyclerView section (vlayout) that lists after-sale refund records using the bought-order row
 * layout. onBindViewHolder fills in the refund status, the buyer nickname with a tap that opens
 * that user's profile, the goods summary and the row dividers. It hides all three flag labels and
 * resets their colors on each bind. deleteOrder sends a delete request and removes the row when
 * the server returns code 8. onReset cancels that request, drops the loading dialog and unbinds
 * views. items, context, token and inflater are inherited from VLayoutBaseAdapter.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.AfterSaleBean;
import com.quaritix.quaritix.entity.request.AllOrderBean;
import com.quaritix.quaritix.entity.request.OrderBean;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.view.StrokeColorText;

import io.reactivex.disposables.Disposable;

public class AfterSaleBaseAdapter extends VLayoutBaseAdapter<AfterSaleBean.DataBean> {
    /**
     * Each new AfterSaleViewHolder overwrites this, so it holds only the binding of the most
     * recently created holder; that one binding is what onReset releases.
     */
    private Unbinder unbinder;
    /**
     * The latest delete request. It is passed back into deleteContent, and the returned value
     * replaces it, so onReset can cancel the newest one.
     */
    private Disposable disposable;
    /**
     * Created in the constructor and set to null in onReset.
     */
    protected LoadingDialog helper;

    /**
     * highlightColor is used for the third flag and textColor for the first two.
     */
    protected int highlightColor = Color.parseColor("#ff0006");
    protected int grayColor = Color.GRAY;
    protected int textColor = Color.parseColor("#121213");

    public AfterSaleBaseAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        helper = new LoadingDialog(context);
    }

    /**
     * Sends the record's return_id as a string (for example 57 becomes "57") together with 3 and
     * type. Code 8 counts as success: the row at the given position is removed and the whole list
     * refreshes. Any other code shows the server's client message.
     */
    protected void deleteOrder(final int position, int type) {
        final AfterSaleBean.DataBean orderBean = items.get(position);
        disposable = RequestHelper.deleteContent(disposable, token, new JsonCallback<BaseEntity>("store_del_order") {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (entity.getCode() == 8) {
                    items.remove(position);
                    notifyDataSetChanged();
                } else {
                    showMessage(entity.getClientMessage());
                }
            }
        }, String.valueOf(orderBean.getReturn_id()), 3, type);
    }

    @Override
    public void onReset() {
        // Cancelling the pending delete keeps its callback from changing items after the reset.
        RequestHelper.disposeRequest(disposable);
        helper = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AfterSaleViewHolder viewHolder = (AfterSaleViewHolder) holder;
        // The top divider shows only on the first row, and the bottom divider is hidden only on
        // the last row. Example with three rows: row 0 shows both dividers, row 1 shows only the
        // bottom one, and row 2 shows neither.
        if(position==0){
            viewHolder.vDivideTop.setVisibility(View.VISIBLE);
        }else{
            viewHolder.vDivideTop.setVisibility(View.GONE);
        };
        if(position==items.size()-1){
            viewHolder.vDivideBottom.setVisibility(View.GONE);
        }else{
            viewHolder.vDivideBottom.setVisibility(View.VISIBLE);
        };
        final AfterSaleBean.DataBean item = items.get(position);
        viewHolder.mTvSaleStatus.setText(AppHelper.getRefundStatusText(item.getRefund_status()));

        AllOrderBean.DataBean.UserBean buyer = item.getUser();
        // When the buyer is missing, a placeholder name is shown and the click listener is
        // cleared, so a recycled row does not open the previous buyer's profile.
        if (null != buyer) {
            viewHolder.mTvNickName.setText(buyer.getNickname());
            viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The user is read from the item again at click time and passed as the
                    // PERSON_ID and USER_TYPE extras.
                    bundle.putInt("PERSON_ID", item.getUser().getClient_user_id());
                    bundle.putInt("USER_TYPE", item.getUser().getUser_type());
                    Intent intent = new Intent(context, LookOthersInfoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.mTvNickName.setText("该用户不存在");
            viewHolder.headerView.setOnClickListener(null);
        }

        OrderBean.DataBean.GoodsBean good = item.getGood();
        // When the goods entry is missing, every goods view is cleared so a recycled row shows no
        // stale product.
        if (null != good) {
            ImageLoadUtils.loadImage(context, good.getGoods_cover(), viewHolder.mIvGoodsCover);
            viewHolder.mTvGoodsName.setText(good.getGoods_name());
            String goodsContent = good.getGoods_attr();
            viewHolder.mTvGoodsContent.setText(goodsContent);
            // String concatenation; for example a price of 12.5 with quantity 2 reads "￥12.5元 x2".
            viewHolder.mTvGoodsPrice.setText("￥" + good.getShop_price() + "元 x" + good.getGoods_number());
            String shippingText = AppHelper.getShippingText(good.getFrom_type(), false);
            // The total is followed by shipping text that AppHelper derives from the goods
            // from_type, with false as its second argument.
            viewHolder.mTvTotalFee.setText("共计：" + item.getTotal_amount() + "元" + "  (" + shippingText + ")");
        } else {
            viewHolder.mTvGoodsName.setText("商品不存在");
            viewHolder.mIvGoodsCover.setImageDrawable(null);
            viewHolder.mTvGoodsContent.setText("");
            viewHolder.mTvGoodsPrice.setText("");
            viewHolder.mTvTotalFee.setText("");
        }

        // Reset on every bind, so each row, recycled or not, starts with all three flags hidden
        // and the third one highlighted.
        viewHolder.mTvFlag01.setVisibility(View.GONE);
        viewHolder.mTvFlag02.setVisibility(View.GONE);
        viewHolder.mTvFlag03.setVisibility(View.GONE);
        viewHolder.mTvFlag01.setColor(textColor);
        viewHolder.mTvFlag02.setColor(textColor);
        viewHolder.mTvFlag03.setColor(highlightColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the bought-order layout; viewType is ignored.
        return new AfterSaleViewHolder(inflater.inflate(R.layout.items_bought_order, parent, false));
    }


    /**
     * An inner, non-static class so its constructor can write the adapter's unbinder field.
     */
    class AfterSaleViewHolder extends RecyclerView.ViewHolder {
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

        public AfterSaleViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
