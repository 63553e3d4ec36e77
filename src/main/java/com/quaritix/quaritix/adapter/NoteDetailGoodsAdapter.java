/*
 * Renders the goods listed under a note as rows in a VLayout section, each showing a cover image,
 * a name and a one-line summary, with dividers placed by row position. Tapping a row records the
 * recommend id and that goods' rebate amount in the shared OrderState singleton, then opens the
 * goods detail screen with the goods id. The recommend id is read when the row is tapped, so -1 is
 * recorded if setRecommendId was never called.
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
import com.quaritix.quaritix.entity.request.ShortNoteDetailEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.OrderState;
import com.vondear.rxtools.RxActivityTool;

public class NoteDetailGoodsAdapter extends VLayoutBaseAdapter<ShortNoteDetailEntity.DataBean.GoodsBean> {

    /**
     * The note author's user id, the recommend id; -1 until set. It is handed on unchanged when a
     * row is clicked.
     */
    private int recommendId = -1;

    public NoteDetailGoodsAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.items_note_detail_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The top divider is hidden only on the first row, and the bottom divider is shown only on
        // the last. With one item, that row gets no top line but does get a bottom line.
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        if (position == 0) {
            viewHolder.vDivideTop.setVisibility(View.GONE);
        } else {
            viewHolder.vDivideTop.setVisibility(View.VISIBLE);
        }
        if (position == items.size() - 1) {
            viewHolder.vDivideBottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vDivideBottom.setVisibility(View.GONE);
        }
        ShortNoteDetailEntity.DataBean.GoodsBean goods = items.get(position);
        ImageLoadUtils.loadImage(context, goods.getGoods_cover(), viewHolder.mIvGoodsCover);
        viewHolder.mTvGoodsName.setText(goods.getGoods_name());
        String cat_name_path = goods.getCat_name_path();
        String content = "";
        // For this one literal category label the summary is the label alone. Any other category
        // gets path, size and vintage joined by slashes: path Oil, width 60, length 80 and vintage
        // 2019 give Oil / 60x80cm / 2019.
        if (TextUtils.equals(cat_name_path, "衍生品")) {
            viewHolder.mTvGoodsContent.setText(cat_name_path);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(cat_name_path).append(" / ");
            builder.append(goods.getSpec_width()).append("x").append(goods.getSpec_length()).append("cm").append(" / ");
            builder.append(goods.getVintage());
            content = builder.toString();
            viewHolder.mTvGoodsContent.setText(content);
        }
        // The goods id travels on the row view as its tag, and the click listener reads it back
        // from there, so it follows whichever item was bound last to this reused row.
        viewHolder.itemView.setTag(goods.getGoods_id());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", tag);
                // The detail screen receives the goods id and a fixed recommend-way value of 2.
                bundle.putInt("RECOMMENT_WAYS", 2);
                // Writes the recommend id and the rebate amount to the shared
                // OrderState before leaving the screen.
                OrderState.getInstance().setRecommendId(recommendId);
                OrderState.getInstance().setRebateAmount(String.valueOf(goods.getRebate_amount()));

                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsContent)
        TextView mTvGoodsContent;
        @BindView(R.id.tvCollect)
        TextView mTvCollect;
        @BindView(R.id.view_divide_top)
        View vDivideTop;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both dividers start hidden, and onBindViewHolder then sets each one per position.
            vDivideTop.setVisibility(View.GONE);
            vDivideBottom.setVisibility(View.GONE);
        }
    }

}
