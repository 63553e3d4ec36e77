/*
 * Lists goods in a vlayout section, one row each with cover image, name, a size-and-category line
 * and a price. The dividers are toggled so that the top one shows only on the first row and the
 * bottom one is hidden on the last row. Tapping a row opens GoodsDetailActivity with that row's
 * goods id, read back from the row's tag.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.request.GoodsFabulousEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.vondear.rxtools.RxActivityTool;


public class GoodsFabulousAdapter extends VLayoutBaseAdapter<GoodsFabulousEntity.DataBean> {

    public GoodsFabulousAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsFabulousViewHolder goodsFabulousViewHolder = (GoodsFabulousViewHolder) holder;

        // Both visibilities are set on every bind because holders are reused. With three items,
        // row 0 shows top and bottom, row 1 only bottom, and row 2 only top.
        if (position != 0) {
            goodsFabulousViewHolder.vDivideTop.setVisibility(View.GONE);
        } else {
            goodsFabulousViewHolder.vDivideTop.setVisibility(View.VISIBLE);
        }

        if(position == items.size()-1){
            goodsFabulousViewHolder.vDivideBottom.setVisibility(View.GONE);
        } else {
            goodsFabulousViewHolder.vDivideBottom.setVisibility(View.VISIBLE);
        }

        GoodsFabulousEntity.DataBean bean = items.get(position);
        // The cover is loaded only when its URL is non-empty; otherwise the image view is left as
        // it was.
        if (!TextUtils.isEmpty(bean.getGoods_cover())) {
            ImageLoadUtils.loadImage(context, bean.getGoods_cover(), ((GoodsFabulousViewHolder)holder).ivGoodsImage);
        }
        goodsFabulousViewHolder.tvGoodsName.setText(bean.getGoods_name());

        //内容：长/宽/分类/成色
        String spliteSign = " / ";
        String content;
        String cat_name_path = bean.getCat_name_path();
        // For the category '衍生品' the line is just the category; otherwise it is length / width /
        // category. Example: length 60, width 40, category Oil and vintage A give '60 / 40 / Oil
        // A'.
        if (TextUtils.equals(cat_name_path, "衍生品")) {
            content = cat_name_path;
        } else {
            content = bean.getSpec_length() + spliteSign
                    + bean.getSpec_width() + spliteSign
                    + cat_name_path;
        }
        //添加成色
        goodsFabulousViewHolder.tvGoodsContent.setText(content + "  " + bean.getVintage());

        goodsFabulousViewHolder.tvGoodsPice.setText("￥" + bean.getShop_price());

        //跳转商品详情
        holder.itemView.setTag(bean.getGoods_id());
        // The goods id is stored as the row's tag and cast back to int on click, so the tag must
        // hold an Integer.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsId = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", goodsId);
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsFabulousViewHolder(inflater.inflate(R.layout.items_goods_fabulous, parent, false));
    }

    class GoodsFabulousViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_divide_top)
        View vDivideTop;

        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;

        @BindView(R.id.ivGoodsImage)
        ImageView ivGoodsImage;
        @BindView(R.id.tvGoodsName)
        TextView tvGoodsName;
        @BindView(R.id.tvGoodsContent)
        TextView tvGoodsContent;
        @BindView(R.id.tvGoodsPice)
        TextView tvGoodsPice;

        public GoodsFabulousViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
