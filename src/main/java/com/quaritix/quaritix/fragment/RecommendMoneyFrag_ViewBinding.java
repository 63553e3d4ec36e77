/*
 * Wires a RecommendMoneyFrag to its inflated layout: the constructor finds fourteen required views
 * by id, casts each one to its declared type and stores it in the fragment. The upgrade-way text
 * and the month-choice row also get debounced click listeners, and both call onViewClicked, which
 * tells them apart by view id. unbind nulls every field and detaches both listeners, and a second
 * call throws.
 */
package com.quaritix.quaritix.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.RingChartView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendMoneyFrag_ViewBinding implements Unbinder {
  private RecommendMoneyFrag target;

  /**
   * The two clickable views are kept apart from the fragment's fields, so unbind can still detach
   * their listeners after clearing those fields.
   */
  private View upgradWayView;

  private View choseMonthView;

  public RecommendMoneyFrag_ViewBinding(final RecommendMoneyFrag target, View source) {
    this.target = target;

    View view;
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.moneyCountTv = Utils.findRequiredViewAsType(source, R.id.money_count_tv, "field 'moneyCountTv'", TextView.class);
    target.levelNameTv = Utils.findRequiredViewAsType(source, R.id.level_name_tv, "field 'levelNameTv'", TextView.class);
    // findRequiredView and castView are split here because this view serves both as a field and as
    // a click target; the raw view is the one that gets the listener.
    view = Utils.findRequiredView(source, R.id.upgrad_way, "field 'upgradWay' and method 'onViewClicked'");
    target.upgradWay = Utils.castView(view, R.id.upgrad_way, "field 'upgradWay'", TextView.class);
    upgradWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.level3Price = Utils.findRequiredViewAsType(source, R.id.level3Price, "field 'level3Price'", StrokeColorText.class);
    target.monthChoseTv = Utils.findRequiredViewAsType(source, R.id.month_chose_tv, "field 'monthChoseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chose_month_click, "field 'choseMonthClick' and method 'onViewClicked'");
    target.choseMonthClick = Utils.castView(view, R.id.chose_month_click, "field 'choseMonthClick'", LinearLayout.class);
    choseMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", RingChartView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.month_tv, "field 'monthTv'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.totolPrice1 = Utils.findRequiredViewAsType(source, R.id.totol_price_1, "field 'totolPrice1'", TextView.class);
    target.totolPrice2 = Utils.findRequiredViewAsType(source, R.id.totol_price_2, "field 'totolPrice2'", TextView.class);
    target.totolPrice3 = Utils.findRequiredViewAsType(source, R.id.totol_price_3, "field 'totolPrice3'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecommendMoneyFrag target = this.target;
    // this.target is the only marker of an earlier unbind, so it is checked before anything is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the fragment drop its references to the old view tree.
    target.userNameTv = null;
    target.moneyCountTv = null;
    target.levelNameTv = null;
    target.upgradWay = null;
    target.level3Price = null;
    target.monthChoseTv = null;
    target.choseMonthClick = null;
    target.chartView = null;
    target.monthTv = null;
    target.avatar = null;
    target.totolPrice1 = null;
    target.totolPrice2 = null;
    target.totolPrice3 = null;
    target.refreshLayout = null;

    // Removing the listeners drops the references to the fragment that the anonymous listener
    // classes captured.
    upgradWayView.setOnClickListener(null);
    upgradWayView = null;
    choseMonthView.setOnClickListener(null);
    choseMonthView = null;
  }
}
