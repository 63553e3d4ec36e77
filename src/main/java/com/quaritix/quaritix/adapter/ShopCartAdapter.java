/*
 * Shows a shopping cart as one flat list that mixes shop header rows and goods rows, with each
 * goods row linked to its shop row through getParentBean. Binding shows either the header part or
 * the goods part of a row. Click handlers toggle selection and recompute the selected total,
 * delete goods through the attached ShopCarFragment, and change quantities through a server
 * request. setFragment must be called for totals and deletion to reach the fragment.
 * modifyGoodsNum changes a row's count only after the server replies, and the processing flag lets
 * only one quantity request run at a time.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.ShopCartEntity;
import com.quaritix.quaritix.fragment.main.ShopCarFragment;
import com.quaritix.quaritix.utils.ApiClient;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 *  购物车列表适配器
 *
 */
public class ShopCartAdapter extends VLayoutBaseAdapter<ShopCartEntity.DataBean.GoodsBean> {

    /**
     * Set while a quantity request is in flight and cleared in both callbacks; plus or minus taps
     * made in the meantime are dropped, not queued.
     */
    private boolean processing = false;
    /**
     * Receives totals and performs deletions; it stays null until setFragment, and several
     * handlers skip their fragment step when it is null.
     */
    private ShopCarFragment fragment;

    public ShopCartAdapter(Context context, LayoutHelper adapater) {
        super(context, adapater);
    }

    private void sendRequest(HashMap<String, String> paramsMap, String keyAction) {

    }

    public void setFragment(ShopCarFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * 修改商品数量
     *
     * @param position
     * @param goodsNum
     */
    private void modifyGoodsNum(final int position, final int goodsNum) {
        // An early return keeps two count changes from overlapping; the extra tap is simply
        // ignored.
        if (processing) return;
        processing = true;
        // The request is built from the row at position, and onSuccess writes back through
        // items.get(position), so the list must not shift while the request is out.
        final ShopCartEntity.DataBean.GoodsBean bean = items.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", RxSPTool.getString(context, "token"));
        params.put("goods_id", String.valueOf(bean.getGoods_id()));
        // The new absolute count is sent, not a change: tapping plus on a count of 3 sends 4.
        params.put("goods_number", String.valueOf(goodsNum));

        sendRequest(params,"cart_modify_goods_num");

        // The local count changes only when the server accepts it, so a failed request leaves the
        // shown count as it was.
        ApiClient.getInstance().post("cart_modify_goods_num", params, new ApiClient.JsonCallback<BaseEntity>() {
            @Override
            public void onError(Request call, Exception e, int id) {
                super.onError(call, e, id);
                // The flag is cleared first in both callbacks, so a failure still frees the
                // quantity buttons.
                processing = false;
                showMessage("网络错误(" + id + ")");
            }

            @Override
            public void onSuccess(BaseEntity result) {
                processing = false;
                if (result != null) {
                    // A message containing the token-invalid text logs the user out instead of
                    // applying the count.
                    if (result.getInternalMessage().contains("token失效")){
                        AppHelper.logout();
                    }else {
                        // Only result code 8 applies the new count; any other code is ignored with
                        // no message, and on success the fragment recomputes the total.
                        if (result.getCode() == 8) {
                            items.get(position).setGoods_number(goodsNum);
                            notifyDataSetChanged();
                            if (fragment != null) fragment.updateTotalPrice();
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds both parts of a row: the shop header views and the goods views under contentLayout.
     * Binding decides which part is visible.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select_shop)
        ImageView ivSelectShop;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.layout_shop)
        LinearLayout layoutShop;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.iv_content)
        ImageView ivContent;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.delete_icon)
        ImageView deleteIcon;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.price_tv)
        TextView priceTv;
        @BindView(R.id.minus_view)
        TextView minusView;
        @BindView(R.id.count_tv)
        TextView countTv;
        @BindView(R.id.add_view)
        TextView addView;
        @BindView(R.id.edit_count_layout)
        LinearLayout editCountLayout;
        @BindView(R.id.item_root_view)
        LinearLayout itemRootView;
        @BindView(R.id.content_layout)
        View contentLayout;
        @BindView(R.id.select_click_layout)
        View clickSelect;
        @BindView(R.id.select_click_shop_layout)
        View clickSelectShop;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView; an id missing from
            // item_shop_car_main fails here.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        ViewHolder vh = (ViewHolder) holder;

        final ShopCartEntity.DataBean.GoodsBean goods = items.get(position);

        //如果该条目是商家,则显示商家的名称，隐藏商品的项
        if (goods.getIsShopitem()==1){
            vh.layoutShop.setVisibility(View.VISIBLE);
            vh.contentLayout.setVisibility(View.GONE);
            // Header rows reuse goods_name for the shop name; concatenating with an empty string
            // shows a null name as the text null instead of throwing.
            vh.shopName.setText(goods.getGoods_name()+"");
            vh.layoutShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Supplier id and user type are passed under the same PERSON_ID and USER_TYPE
                    // keys that SignAdapter uses to open a profile.
                    bundle.putInt("PERSON_ID", goods.getSuppliers_id());
                    bundle.putInt("USER_TYPE", goods.getSuppliers_user_type());
                    bundle.putString("tag","show_shop");
                    Intent intent=new Intent(context,LookOthersInfoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else {
            //则显示商品的项，隐藏商家的名称
            vh.layoutShop.setVisibility(View.GONE);
            vh.contentLayout.setVisibility(View.VISIBLE);
        vh.descTv.setText(goods.getGoods_attr()+"");
        vh.nameTv.setText(goods.getGoods_name()+"");
        ImageLoadUtils.loadImage(context, goods.getGoods_cover(), vh.ivContent);
        vh.countTv.setText(goods.getGoods_number()+"");
        // The price is formatted to two decimals between a currency sign and a unit suffix; for
        // example, 12.5 becomes ¥12.50元.
        vh.priceTv.setText("¥" + String.format("%.2f", goods.getShop_price()) + "元");
        // Tapping a goods row opens its detail page with the goods id and a fixed RECOMMENT_WAYS
        // of 3.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", goods.getGoods_id());
                bundle.putInt("RECOMMENT_WAYS", 3);
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
        }
        // Both check icons are set from the one select flag, whichever kind of row this is.
        vh.ivSelect.setImageResource(goods.isSelect() ? R.mipmap.ic_checked : R.drawable.unchecked_black);
        vh.ivSelectShop.setImageResource(goods.isSelect() ? R.mipmap.ic_checked : R.drawable.unchecked_black);


        vh.clickSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a goods row flips only its own flag; the shop's flag is then derived
                // from its siblings.
                goods.setSelect(!goods.isSelect());


                // The total and the shop flag are worked out only when a fragment is attached; the
                // toggle and the redraw happen either way.
                if (fragment != null) {
                    float total = 0L;
                    boolean isShopAllSelect =false;
                    // One pass over goods rows sums price times count for every selected item and
                    // checks whether any sibling under the same shop disagrees with the new state.
                    for (ShopCartEntity.DataBean.GoodsBean good:items) {
                        if (good.getIsShopitem()==0){
                            // Siblings are matched by the parent shop's goods_id; a single
                            // mismatch means the shop is not uniformly selected.
                            if (good.getParentBean().getGoods_id()==goods.getParentBean().getGoods_id()&&good.isSelect()!=goods.isSelect()){
                                isShopAllSelect=true;
                            }

                            if (good.isSelect()) total += good.getShop_price() * good.getGoods_number();
                        }

                    }
                    // The shop becomes checked only if this item is now selected and no sibling
                    // differs. Example: A is selected and B is not; selecting B finds no mismatch,
                    // so the shop is checked. Unselecting A then finds B differs, so the shop is
                    // cleared.
                    goods.getParentBean().setSelect( goods.isSelect() && !isShopAllSelect);
                    fragment.showTotal(total);
                }
                notifyDataSetChanged();
            }
        });
        //商家全选
        vh.clickSelectShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling a shop sets every goods row whose parent goods_id equals this header's
                // goods_id, and sums the total in the same pass.
                float total = 0L;
                for (ShopCartEntity.DataBean.GoodsBean good:items) {
                    if (good.getIsShopitem()==0){
                        if (good.getParentBean().getGoods_id()==goods.getGoods_id()){
                            // The header's flag still holds its old value during the loop, so its
                            // children take the negated old value, which is the new state; the
                            // header itself flips after the loop.
                            good.setSelect(!goods.isSelect());
                        }


                        // Selected goods from other shops are also added, so the total covers the
                        // whole cart.
                        if (good.isSelect()) total += good.getShop_price() * good.getGoods_number();

                    }
                }
                goods.setSelect(!goods.isSelect());

                notifyDataSetChanged();
                fragment.showTotal(total);


            }
        });

        // Delete hands the fragment a one-item list and the goods id as text; the local list
        // changes only in the success callback.
        vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    List<ShopCartEntity.DataBean.GoodsBean> selectList = new ArrayList<>();
                    selectList.add(goods);
                    fragment.deleteGoods(selectList, new ShopCarFragment.DeleteCallback() {
                        @Override
                        public void onDeleteSuccess() {
                            // On success the row is fetched again by the position captured at bind
                            // time.
                            ShopCartEntity.DataBean.GoodsBean bean=items.get(position);

                            bean.getParentBean().getChildList().remove(bean);//从父集合中移除晒出的Goods

                            if (bean.getParentBean().getChildList().isEmpty()){//如过父集合项为空就移除父商家
                                items.remove(bean.getParentBean());
                            }

                            // The goods row is removed by object after its shop may have been
                            // removed, so removing the shop first does not affect finding it.
                            items.remove(bean);


                            if (fragment != null) fragment.updateTotalPrice();
                            notifyDataSetChanged();
                        }
                    }, goods.getGoods_id() + "");
                }
            }
        });
        vh.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An increase is refused when the new count would exceed getStore_count; for
                // example, stock 5 with count 5 gives 6, which is more than 5, so a stock warning
                // is shown.
                int num = goods.getGoods_number() + 1;
                if (num > goods.getStore_count()) {
                    showMessage("库存不足，无法添加");
                } else {
                    modifyGoodsNum(position, num);
                }
            }
        });
        vh.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = goods.getGoods_number();
                // At a count of 1 a message is shown instead of sending a request; a count of 3
                // sends 2.
                if (num == 1) {
                    showMessage("不能再减少了");
                } else {
                    modifyGoodsNum(position, num - 1);
                }
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and goods rows inflate the same layout; viewType is not used.
        return new ViewHolder(inflater.inflate(R.layout.item_shop_car_main, parent, false));
    }
}
