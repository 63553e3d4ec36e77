/*
 * Binds MainPostDialog's annotated fields to views found in the given source view. It routes
 * clicks on the two option views and the root layout to onViewClicked. It keeps its own references
 * to those three clickable views so that unbind can remove their listeners and clear every bound
 * field on the target.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.StrokeColorText;

public class MainPostDialog_ViewBinding implements Unbinder {
  private MainPostDialog target;

  /**
   * Held only so unbind can detach the click listeners set in the constructor.
   */
  private View postNoteView;

  private View postGoodsView;

  private View rootView;

  public MainPostDialog_ViewBinding(MainPostDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or has the wrong type, so a layout mismatch
    // fails at bind time rather than later.
    target.dayText = Utils.findRequiredViewAsType(source, R.id.day_text, "field 'dayText'", TextView.class);
    target.weekDayText = Utils.findRequiredViewAsType(source, R.id.week_day_text, "field 'weekDayText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    // The note view is both a bound field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.postNoteTv, "field 'postNoteTv' and method 'onViewClicked'");
    target.postNoteTv = Utils.castView(view, R.id.postNoteTv, "field 'postNoteTv'", StrokeColorText.class);
    postNoteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the clicked view,
    // whose id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.postGoodsTv, "field 'postGoodsTv' and method 'onViewClicked'");
    target.postGoodsTv = Utils.castView(view, R.id.postGoodsTv, "field 'postGoodsTv'", StrokeColorText.class);
    postGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // closeBtn is bound as a plain View with no click handler, since only the animations use it.
    target.closeBtn = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn'");
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainPostDialog target = this.target;
    // A second call throws instead of clearing again, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayText = null;
    target.weekDayText = null;
    target.dateText = null;
    target.postNoteTv = null;
    target.postGoodsTv = null;
    target.closeBtn = null;
    target.rootView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the destroyed activity.
    postNoteView.setOnClickListener(null);
    postNoteView = null;
    postGoodsView.setOnClickListener(null);
    postGoodsView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
