/*
 * Shows one logistics-tracking card in a vlayout list: goods cover, item count, a delivery status
 * line, the waybill line and a timeline of tracking steps. Callers push values in through the
 * setters, and onBindViewHolder reads them all at bind time, so a setter change appears only after
 * the next bind. The holder binds its views through ButterKnife and stores the returned Unbinder
 * in the adapter, which releases it on detach. Step descriptions pass through linkifyPhoneNumbers,
 * which turns phone numbers into underlined blue spans that open a dialog when tapped.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.others.StepItemData;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.widget.StepView;
import com.vondear.rxtools.RxTextTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class LogisticsInfoAdapter extends VLayoutBaseAdapter {

    private Unbinder unbinder;
    private StepItemData logisticsData;
    /**
     * Defaults used when no setter has been called: one item, and status 1, which matches neither
     * placeholder branch in onBindViewHolder.
     */
    private int goodsCount = 1;
    private String title;
    private int status = 1;
    private String coverUrl;

    /**
     * Besides building the styled text, sets LinkMovementMethod on tv, because a ClickableSpan's
     * onClick only fires in a TextView that has a movement method.
     */
    private SpannableStringBuilder linkifyPhoneNumbers(TextView tv, String str) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // 匹配手机号
        Linkify.addLinks(style, Pattern.compile("((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}"), "tel:");
        // Linkify marks each match with a URLSpan whose URL is the scheme plus the matched digits;
        // the pattern takes a listed three-digit prefix and eight more digits, eleven in all, so
        // 13812345678 becomes tel:13812345678.
        URLSpan[] urlArr = style.getSpans(0, style.length(), URLSpan.class);
        for (final URLSpan span : urlArr) {
            if (span.getURL().startsWith("tel:")) {
                int start = style.getSpanStart(span);
                int end = style.getSpanEnd(span);
                // The URLSpan is removed and a ClickableSpan is set over the same start and end,
                // so a tap shows a dialog instead of the default open-the-URL action.
                style.removeSpan(span);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Strips the scheme so the dialog message shows only the digits.
                        String phoneNumber = span.getURL().replace("tel:", "");
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                        builder.setMessage("是否拨打电话：" + phoneNumber);
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", null);
                        builder.create().show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Applied after the default link styling, so this colour and the underline
                        // win.
                        ds.setColor(Color.parseColor("#3f8de2"));
                        ds.setUnderlineText(true);//下划线
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setLogisticsData(StepItemData data) {
        logisticsData = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    public LogisticsInfoAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogisticsInfoViewHolder viewHolder = (LogisticsInfoViewHolder) holder;

        // A null or empty URL skips the load, and the recycled view keeps whatever image it
        // already shows.
        if (!TextUtils.isEmpty(coverUrl)){
            ImageLoadUtils.loadImage(context,coverUrl,viewHolder.mIvGoodsCover);
        }

        viewHolder.goodsSizeTv.setText("共" + goodsCount + "件商品");

        // Status 2 and 4 set placeholder texts first; when logistics data exists, the code below
        // overwrites the waybill line and, for a recognised state, the sign line.
        if (status == 2) {
            viewHolder.mTvSign.setText("没有物流信息");
            viewHolder.mTvTranceNo.setText("商家没有提供物流信息");
        }else if (status == 4) {
            viewHolder.mTvSign.setText("没有物流信息");
            viewHolder.mTvTranceNo.setText("查询失败");
        }
        if (logisticsData != null) {
            String state = logisticsData.getState();
            // A state other than -1, 0, 2, 3 or 4, such as 1, leaves mTvSign unchanged, so it
            // keeps a placeholder or an earlier bound text.
            if (TextUtils.equals(state, "-1")) {
                viewHolder.mTvSign.setText("单号或快递公司代码错误");
            } else if (TextUtils.equals(state, "0")) {
                viewHolder.mTvSign.setText("暂无轨迹");
            } else if (TextUtils.equals(state, "2")) {
                viewHolder.mTvSign.setText("在途中");
            } else if (TextUtils.equals(state, "3")) {
                viewHolder.mTvSign.setText("已签收");
            } else if (TextUtils.equals(state, "4")) {
                viewHolder.mTvSign.setText("问题件");
            }

            // Renders the title and a colon in one colour followed by the logistic code in
            // another; title T and code 123 give T:123.
            RxTextTool.getBuilder(title + ":")
                    .setForegroundColor(context.getResources().getColor(R.color._6))
                    .append(logisticsData.getLogisticCode())
                    .setForegroundColor(context.getResources().getColor(R.color.black_121213))
                    .into(viewHolder.mTvTranceNo);

            if (logisticsData.getTraces() != null) {
                // Reverses a copy of the list held by logisticsData before the step view receives
                // it.
                List<StepItemData.TracesBean> traces = new ArrayList<>(logisticsData.getTraces());
                // Reversing the copy leaves the list in logisticsData in its original order, so
                // each rebind shows the same order instead of flipping it.
                Collections.reverse(traces);
                viewHolder.mStepView.setDatas(traces);
                // The step view calls this for each step with that step's item, which is cast back
                // to TracesBean to read its station text and time.
                viewHolder.mStepView.setBindViewListener(new StepView.BindViewListener() {
                    @Override
                    public void onBindView(TextView tvStepDesc, TextView tvStepTime, Object item) {
                        StepItemData.TracesBean traceData = (StepItemData.TracesBean) item;
                        tvStepDesc.setText(linkifyPhoneNumbers(tvStepDesc, traceData.getAcceptStation()));
                        tvStepTime.setText(traceData.getAcceptTime());
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, since the RecyclerView adds the item view itself.
        return new LogisticsInfoViewHolder(inflater.inflate(R.layout.items_logistics_info_details, parent, false));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Null when no holder has been created yet.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    class LogisticsInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_logistics_info_details_stepview)
        StepView mStepView;
        @BindView(R.id.ivGoodsCover)
        ImageView mIvGoodsCover;
        @BindView(R.id.tvSign)
        TextView mTvSign;
        @BindView(R.id.tvTranceNo)
        TextView mTvTranceNo;
        @BindView(R.id.goods_number_tv)
        TextView goodsSizeTv;

        public LogisticsInfoViewHolder(View view) {
            super(view);
            // Stores the binding in the adapter's field, which onDetachedFromRecyclerView unbinds.
            unbinder = ButterKnife.bind(this, view);
        }
    }

}
