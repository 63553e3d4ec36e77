/*
 * Binds market goods into rows of a linear section, capped at ten rows by getItemCount.
 * onCreateViewHolder inflates a row and lets ButterKnife fill the LinearViewHolder fields.
 * onBindViewHolder fills the row through bindItem and makes the whole row open the goods detail
 * screen. Tapping the heart sends a praise request through RequestHelper; on success the item is
 * updated in place and its row is bound again. All rows share one disposable, which onReset
 * disposes.
 */
package com.quaritix.quaritix.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.GoodsMoreActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.MarketMaxEntity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;

import io.reactivex.disposables.Disposable;

/**
 * Linear list of market goods, showing at most ten items.
 */
public class AuctionCirculationAdapter extends VLayoutBaseAdapter<MarketMaxEntity.DataBean> {
    private boolean flagOne;
    private boolean flagTwo;
    /**
     * Holds the latest praise request for the whole adapter. Each new request replaces it, and the
     * previous value is passed to praiseGoods.
     */
    private Disposable disposable;

    protected AuctionCirculationAdapter() {
        super(null, null);
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_acution_linear_llLinear)
        LinearLayout mLlLinear;
        @BindView(R.id.items_acution_linear_tvLinearName)
        TextView mTvLinearName;
        @BindView(R.id.btnMore)
        Button mBtnMore;
        @BindView(R.id.view_divide_bottom)
        View vDivideBottom;
        @BindView(R.id.ivCover)
        ImageView mIvCover;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvContent)
        TextView mTvContent;
        @BindView(R.id.tvPrice)
        TextView mTvPrice;
        @BindView(R.id.tvDealNumber)
        TextView mTvDealNumber;
        @BindView(R.id.tvNFCNumber)
        TextView mTvNFCNumber;
        @BindView(R.id.tvHeartNumber)
        TextView mTvHeartNumber;
        @BindView(R.id.ivHeart)
        ImageView mIvHeart;
        @BindView(R.id.only_show_text)
        View onlyShowView;

        public LinearViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The header inside every row is hidden once, when the holder is created.
            mLlLinear.setVisibility(View.GONE);
        }

        @OnClick(R.id.btnMore)
        public void onViewClicked() {
            Bundle bundle = new Bundle();
            // flagOne wins when both flags are set; when neither is set, the bundle carries no
            // FLAG.
            if (flagOne) {
                bundle.putInt("FLAG", 1);
            } else if (flagTwo) {
                bundle.putInt("FLAG", 2);
            }
            RxActivityTool.skipActivity(context, GoodsMoreActivity.class, bundle);
        }
    }

    /**
     * Only the last row shows "More", and only when there are more than five items. getItemCount
     * caps rows at ten, so the last row is the last bound row. Row 0 always hides it, even when
     * it is also the last row.
     */
    private void bindItem(LinearViewHolder holder, int position) {
        if (position == 0) {
            holder.mBtnMore.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1 && items.size() > 5) {
            holder.mBtnMore.setVisibility(View.VISIBLE);
            holder.vDivideBottom.setVisibility(View.GONE);
        } else {
            holder.mBtnMore.setVisibility(View.GONE);
        }
        final MarketMaxEntity.DataBean item = items.get(position);
        // Read before the cover check because the spec text below uses them whether or not there
        // is a cover.
        int spec_length = item.getSpec_length();
        int spec_width = item.getSpec_width();
        // An empty cover URL skips both the resizing and the image load.
        if (!TextUtils.isEmpty(item.getGoods_cover())) {
            String cosize = item.getCosize();
            // format: width-height
            if (!TextUtils.isEmpty(cosize) && cosize.contains("-")) {
                // cosize "800-600" gives width 800 and height 600. With screenWidth 500, the height
                // becomes 600/800*500 = 375. A part that is not numeric throws
                // NumberFormatException. A width of 0 makes the ratio infinite, and the cast then
                // yields Integer.MAX_VALUE.
                int cosizeWidth = Integer.valueOf(cosize.split("-")[0]);
                int cosizeHeight = Integer.valueOf(cosize.split("-")[1]);
                ViewGroup.LayoutParams layoutParams = holder.mIvCover.getLayoutParams();
                // The image spans the screen width, and its height keeps the cover's aspect ratio;
                // both are set before loadImage is called.
                layoutParams.width = screenWidth;
                layoutParams.height = (int) ((cosizeHeight * 1.0 / cosizeWidth) * screenWidth);
            }


            ImageLoadUtils.loadImage(context, item.getGoods_cover(), holder.mIvCover);
        }

        int is_praise = item.getIs_praise();
        holder.mTvPrice.setText(String.valueOf(item.getPraise_count()));
        holder.mIvHeart.setImageResource(is_praise == 1 ? R.mipmap.ic_like_red : R.mipmap.ic_like_gray);

        holder.mTvGoodsName.setText(item.getGoods_name());
        holder.onlyShowView.setVisibility(item.getIs_only_show() == 1 ? View.VISIBLE : View.GONE);
        String vintage = item.getVintage();
        String cat_name_path = item.getCat_name_path();
        // When the category equals that literal, it is shown alone. Otherwise width comes before
        // length: spec_width 60 and spec_length 80 give "60x80cm / ", followed by the vintage and
        // the category path.
        cat_name_path = TextUtils.equals(cat_name_path, "衍生品") ? cat_name_path : (spec_width + "x" + spec_length + "cm / " + vintage + " / " + cat_name_path);
        holder.mTvContent.setText(cat_name_path);
        holder.mTvDealNumber.setText(String.valueOf(item.getDeal_count()));
        holder.mTvNFCNumber.setText(String.valueOf(item.getNfc_count()));
        if (item.getIs_praise() == 0) {
            holder.mIvHeart.setImageResource(R.mipmap.ic_like_gray);
        } else {
            holder.mIvHeart.setImageResource(R.mipmap.ic_like_red);
        }
        // The goods ID rides on the view's tag, so the listener reads the ID of the item bound at
        // click time.
        holder.mIvHeart.setTag(item.getGoods_id());
        holder.mIvHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsId = (int) v.getTag();
                // Tapping an item that is already praised does nothing; there is no way to undo a
                // praise here.
                if (item.getIs_praise() != 1) {
                    // The request is sent with the current count. On success the count is raised
                    // by one locally, so 7 becomes 8, instead of being reloaded.
                    disposable = RequestHelper.praiseGoods(disposable, token, goodsId, item.getPraise_count(), new HttpCallback() {
                        @Override
                        public void onResult(String result, boolean isSuccess) {
                            if (isSuccess) {
                                item.setPraise_count(item.getPraise_count() + 1);
                                item.setIs_praise(1);

                                // Posting moves the re-bind out of the callback, into a later
                                // message on the Looper of the thread that runs the callback. The
                                // position used is the one captured when this row was bound.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(position);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        holder.mTvHeartNumber.setText(String.valueOf(item.getPraise_count()));
        // This replaces the praise count written to mTvPrice earlier in this method, so the view
        // ends up showing the shop price with a yuan sign.
        holder.mTvPrice.setText("￥" + item.getShop_price());
    }

    @Override
    public void onReset() {
        // Only the shared praise request is disposed here; item data and rows are left as they
        // are.
        RequestHelper.disposeRequest(disposable);
    }

    @Override
    public int getItemCount() {
        // Items past the tenth stay in the list but are never bound; for example, 14 items give 10
        // rows.
        return items.size() > 10 ? 10 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearViewHolder viewHolder = (LinearViewHolder) holder;
        bindItem(viewHolder, position);
        // The position tag is set on every bind, so a recycled row opens the item it now shows.
        viewHolder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                final Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", items.get(position).getGoods_id());
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so that the layout's params are applied.
        LinearViewHolder holder = new LinearViewHolder(inflater.inflate(R.layout.items_acution_linear, parent, false));
        return holder;
    }
}
