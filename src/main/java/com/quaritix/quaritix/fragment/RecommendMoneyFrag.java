/*
 * Shows a recommender's monthly earnings: bindData fills in the name, level and avatar, three
 * income amounts, their sum, and a ring chart of each amount's share. A month picker and
 * pull-to-refresh both send a year and 1-based month to the host through
 * MineRecommenderActivity.setDate, so the host context must be that activity. onCreate records
 * today's date and the first selection, initView binds the views and sets up refreshing, and
 * onDestroyView releases the bindings. The chosen month lives in selectedDate, which the picker
 * and the refresh handler share.
 */
package com.quaritix.quaritix.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.MineRecommenderActivity;
import com.quaritix.quaritix.entity.request.MineRecommenderBean;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.RingChartView;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class RecommendMoneyFrag extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.money_count_tv)
    TextView moneyCountTv;
    @BindView(R.id.level_name_tv)
    TextView levelNameTv;
    @BindView(R.id.upgrad_way)
    TextView upgradWay;
    @BindView(R.id.level3Price)
    StrokeColorText level3Price;
    @BindView(R.id.month_chose_tv)
    TextView monthChoseTv;
    @BindView(R.id.chose_month_click)
    LinearLayout choseMonthClick;
    @BindView(R.id.chart_view)
    RingChartView chartView;
    @BindView(R.id.month_tv)
    TextView monthTv;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.totol_price_1)
    TextView totolPrice1;
    @BindView(R.id.totol_price_2)
    TextView totolPrice2;
    @BindView(R.id.totol_price_3)
    TextView totolPrice3;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Calendar for the month last chosen in the picker; it starts as the moment onCreate ran, so a
     * refresh before any choice reports the current month.
     */
    private Calendar selectedDate;

    /**
     * Today's year, zero-based month and day, captured once in onCreate; they set the picker's
     * latest selectable date and the month and day of its earliest one.
     */
    private int year;
    private int month;
    private int day;
    private com.bigkoo.pickerview.TimePickerView monthPicker;

    private RxDialogSureCancel sureCancelDialog;

    /**
     * Goes through the number's string form so a Float keeps its short decimal value: 0.1f becomes
     * "0.1" and then exactly the double 0.1, where a plain widening cast would give
     * 0.10000000149011612.
     */
    private double toDouble(Number value) {
        return new BigDecimal(String.valueOf(value)).doubleValue();
    }

    /*锁定日期*/
    private void showMonthPicker() {
        // The selectable range runs from the same month and day ten years before the current year
        // up to the date stored in onCreate.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.getInstance().get(Calendar.YEAR) - 10, month, day);

        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month, day);

        // A new picker is built on every call, showing only year and month columns and opening at
        // selectedDate.
        monthPicker = new com.bigkoo.pickerview.TimePickerView.Builder(context, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // These locals shadow the fields, so a selection leaves the picker's range
                // unchanged; Calendar months count from 0, hence the + 1, e.g. a March pick gives
                // 2 + 1 = 3.
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;

                StringBuilder sb = new StringBuilder();
                sb.append(year + "年" + month + "月");
                monthChoseTv.setText(sb.toString());
                monthTv.setText(sb.toString());
                // Stored so the next picker opens on this month and a refresh reloads it.
                selectedDate = cal;
                ((MineRecommenderActivity) context).setDate(year, month);

            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.0f)
                .setDate(selectedDate)
                .setTitleText("选择时间")
                .setRangDate(startDate, endDate)
                .setDecorView((ViewGroup) null).build();

        monthPicker.show();
    }

    public void bindData(MineRecommenderBean.DataBean data) {
        String name = data.getUser().getNickname();
        userNameTv.setText(name);


        //设置推荐等级
        int level = data.getUser().getRecommend_level();
        String levelName = AppHelper.getRecommenderLevelName(level);
        levelNameTv.setText(levelName);
        //设置收益


        double price = toDouble(Float.valueOf(data.getMy_price()));
        // The three amounts come from my_price, max_total_price and min_total_price, and they keep
        // this order in the summary line, the chart and the detail lines.
        double totalPrice = toDouble(Float.valueOf(data.getMax_total_price()));
        double totalPrice_c = toDouble(Float.valueOf(data.getMin_total_price()));

        StringBuilder sb = new StringBuilder();
        sb.append("资深推荐师: ");
        sb.append("可获收益");
        sb.append(price);
        sb.append("元");
        sb.append(" +");
        sb.append(totalPrice);
        sb.append("元");
        sb.append(" +");
        sb.append(totalPrice_c);
        sb.append("元");
        level3Price.setText(sb.toString());

        //设置头像
        String avatarUrl = data.getUser().getPortrait();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageResource(R.mipmap.ic_default_head);
        } else {
            ImageLoadUtils.loadImageNoFade(context, avatarUrl, avatar);
        }
        // Each share is the amount divided by the sum, times 100; e.g. amounts of 20, 30 and 50
        // give a total of 100 and shares of 20, 30 and 50 percent.
        double total = price + totalPrice_c + totalPrice;
        float progressI = (float) (price / total * 100);
        float progress_dot_c = (float) (totalPrice / total * 100);
        float progressIndirect = (float) (totalPrice_c / total * 100);
        //扇形图
        String amt = String.format("%.2f", total);
        // Empties the builder used for the summary line so it can be reused for the chart label.
        sb.delete(0, sb.length());
        sb.append(amt);
        sb.append("元");
        chartView.setCenterStr(sb.toString());
        //设置扇形图
        if (total == 0) {
            chartView.setPercentList(new float[]{0f, 0f, 0f});
        } else {
            chartView.setPercentList(new float[]{progressI, progress_dot_c, progressIndirect});
        }
        //详细收益
        totolPrice1.setText("推荐作品收益: " + price + "元");

        totolPrice2.setText("直接引荐收益: " + totalPrice + "元");

        totolPrice3.setText("间接引荐收益: " + totalPrice_c + "元");
        moneyCountTv.setText("(本月可获收益: " + amt + "元)");

    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come first, because the refresh layout field stays null until ButterKnife
        // fills it.
        unbinder = ButterKnife.bind(this, rootView);
        refreshLayout.setEnableLoadmore(false);
        ViewHelper.setupRefreshLayout((Activity) context, refreshLayout, false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The spinner closes at once; the actual reload is left to the host activity,
                // which receives the stored year and 1-based month through setDate.
                refreshLayout.finishRefreshing();
                ((MineRecommenderActivity) context).setDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.fragment_recommend_money;
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        selectedDate = Calendar.getInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.upgrad_way, R.id.chose_month_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upgrad_way:
                // The dialog is created once and reused, but its text and both listeners are set
                // again on every click.
                if (sureCancelDialog == null) {
                    sureCancelDialog = new RxDialogSureCancel(context);
                }
                sureCancelDialog.setContent("如需了解更多请联系客服，客服电话4000000000");
                sureCancelDialog.setTitle("提示");
                sureCancelDialog.getSureView().setText("立即拨打");

                sureCancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sureCancelDialog.dismiss();
                    }
                });

                sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppHelper.dialPhone(context, null);
                    }
                });

                sureCancelDialog.show();
                break;
            case R.id.chose_month_click:
                showMonthPicker();
                break;
        }
    }
}
