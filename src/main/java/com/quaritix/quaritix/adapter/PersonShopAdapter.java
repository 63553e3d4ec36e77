/*
 * Binds a shop's goods into a load-more list, each card showing a scaled cover, the name, a
 * description line and a like icon. The cover's initial size is parsed from the bean's cosize
 * field before the image loads. Tapping the like icon runs a login check, then sends one praise
 * request per goods item; on success it updates the bean and rebinds the row. Tapping the card
 * opens goods detail by id. The latest request is kept in requestDisposable, so the host can
 * cancel it through cancelRequest.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.adapter.base.ItemViewHolder;
import com.quaritix.quaritix.adapter.base.LoadMoreAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.PersonShopEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.widget.ScaleImageView;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.EasyHttp;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class PersonShopAdapter extends LoadMoreAdapter<PersonShopEntity.DataBean> {
    /**
     * Holds the most recent praise request and is replaced each time a new one starts.
     */
    private Disposable requestDisposable;
    private String token;

    public PersonShopAdapter(Context context, int mLayoutResId, List<PersonShopEntity.DataBean> data) {
        super(context, mLayoutResId, data);
        token = RxSPTool.getString(context, "token");
    }

    /**
     * Cancels only the request currently held in requestDisposable.
     */
    public void cancelRequest() {
        EasyHttp.cancelSubscription(requestDisposable);
    }

    @Override
    public void bindItem(final ItemViewHolder holder, final PersonShopEntity.DataBean bean) {
        ScaleImageView goodsCover = (ScaleImageView) holder.findView(R.id.ivGoodsCover);
        TextView goodsName = (TextView) holder.findView(R.id.tvGoodsName);
        TextView content = (TextView) holder.findView(R.id.tvContent);
        ImageView praise = (ImageView) holder.findView(R.id.ivWorksFablous);
        TextView onlyShowText = (TextView) holder.findView(R.id.only_show_text);
        //设置初始化尺寸
        String cosize = bean.getCosize();
        // -1 marks an unknown size, and setInitSize is called only when both parts were parsed.
        int initW = -1, initH = -1;
        if (!TextUtils.isEmpty(cosize)) {
            // cosize is read as width-height; for example, "600-800" gives initW 600 and initH
            // 800. A value without "-" keeps the -1 defaults, and a non-numeric part makes
            // Integer.valueOf throw NumberFormatException.
            if (cosize.contains("-")) {
                initW = Integer.valueOf(cosize.split("-")[0]);
                initH = Integer.valueOf(cosize.split("-")[1]);
            }
        }
        if (initW != -1 && initH != -1) {
            goodsCover.setInitSize(initW, initH);
        }

        ImageLoadUtils.loadImage(context, bean.getGoods_cover(), goodsCover);
        goodsName.setText(bean.getGoods_name());
        String cat_name_path = bean.getCat_name_path();
        // When the category path equals the fixed label, only that label is shown. Otherwise
        // width, length, vintage and category are joined; for example, width 60 and length 80 give
        // "60x80cm /" followed by the vintage and the category path.
        content.setText(TextUtils.equals(cat_name_path, "衍生品") ? cat_name_path : bean.getSpec_width() + "x" + bean.getSpec_length() + "cm /" + bean.getVintage() + " / " + bean.getCat_name_path());

        // Only an is_praise of 1 shows the red icon, and every other value shows the gray one.
        if (bean.getIs_praise() == 1) {
            praise.setImageResource(R.mipmap.ic_like_red);
        } else {
            praise.setImageResource(R.mipmap.ic_like_gray);
        }
        praise.setTag(bean.getGoods_id());
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tap continues only when checkLoginForResult(context, 201) returns false;
                // otherwise nothing further happens here.
                if (!ActivityNavigator.checkLoginForResult(context, 201)) {
                    final int goods_id = (int) view.getTag();
                    // The count is captured at tap time, so the success handler sets it to that
                    // value plus one even if the bean changed meanwhile.
                    final int praise_count = bean.getPraise_count();
                    // Goods already praised ignore the tap.
                    if (bean.getIs_praise() != 1) {
                        // EasyHttp.cancelSubscription receives the prior request before a new one is started, and the
                        // field is then overwritten with the newest request.
                        EasyHttp.cancelSubscription(requestDisposable);
                        requestDisposable = RequestHelper.praiseGoods(requestDisposable, AppHelper.getToken(context), goods_id, praise_count
                                , new HttpCallback() {
                                    @Override
                                    public void onResult(String msg, boolean isSuccess) {
                                        // A failed request leaves both the bean and the row
                                        // unchanged.
                                        if (isSuccess) {
                                            bean.setIs_praise(1);
                                            bean.setPraise_count(praise_count + 1);
                                            notifyItemChanged(holder.getAdapterPosition());
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // The goods id is boxed on the tag and unboxed by the cast in the click handler.
        holder.getRootView().setTag(bean.getGoods_id());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int goods_id = (int) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", goods_id);
                RxActivityTool.skipActivity(context, GoodsDetailActivity.class, bundle);
            }
        });
    }
}
