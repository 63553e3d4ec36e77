/*
 * Connects the layout of the exhibition-release screen to a ReleaseExhabitionActivity. The
 * constructor looks up each required view in source by id, casts it and stores it in a field of
 * the activity. It also wires the title EditText's text changes to onTitleEditTextCharged and
 * eight clickable views to onViewClicked. Views that get a listener are kept in this object's own
 * fields too, so unbind can detach exactly those listeners after clearing the activity's view
 * fields. The constructor must run before the activity uses its view fields, and unbind may be
 * called only once per binding.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ReleaseExhabitionActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields are filled in; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ReleaseExhabitionActivity activity;
  /**
   * The watcher is kept next to its view because removeTextChangedListener needs the exact
   * instance that was added.
   */
  private View etTitleView;
  private TextWatcher titleWatcher;
  /**
   * Each clickable view below is held only so unbind can reset its click listener.
   */
  private View ivCoverView;
  private View ivExhibitionAddView;
  private View rightTitleView;
  private View ivBackView;
  private View llStartTimeRootView;
  private View llEndTimeRootView;
  private View llIsFreeView;
  private View llDetailAddressRootView;

  public ReleaseExhabitionActivity_ViewBinding(ReleaseExhabitionActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method and only feeds that error message.
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'mEtTitle' and method 'onTitleEditTextCharged'");
    target.mEtTitle = Utils.castView(view, R.id.etTitle, "field 'mEtTitle'", EditText.class);
    etTitleView = view;
    // Only onTextChanged forwards to the activity, passing its four arguments through unchanged;
    // the before and after callbacks do nothing.
    titleWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTitleEditTextCharged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(titleWatcher);
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need a field
    // but no listener.
    target.mTvTitleCount = Utils.findRequiredViewAsType(source, R.id.tvTitleCount, "field 'mTvTitleCount'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'mEtContent'", EditText.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'mTvEndTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'mEtPrice'", EditText.class);
    target.mEtDetailAddress = Utils.findRequiredViewAsType(source, R.id.etDetailAddress, "field 'mEtDetailAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'mIvCover' and method 'onViewClicked'");
    target.mIvCover = Utils.castView(view, R.id.ivCover, "field 'mIvCover'", ImageView.class);
    ivCoverView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivExhibitionImageAdd, "field 'mIvExhibitionAdd' and method 'onViewClicked'");
    target.mIvExhibitionAdd = Utils.castView(view, R.id.ivExhibitionImageAdd, "field 'mIvExhibitionAdd'", ImageView.class);
    ivExhibitionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbar title and isFreeTv are plain fields without listeners.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isFreeTv = Utils.findRequiredViewAsType(source, R.id.tvIsFree, "field 'isFreeTv'", TextView.class);
    // The back button and the four row containers get no activity field; they are bound only for
    // clicks, all routed to the same onViewClicked, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStartTimeRoot, "method 'onViewClicked'");
    llStartTimeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEndTimeRoot, "method 'onViewClicked'");
    llEndTimeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llIsFree, "method 'onViewClicked'");
    llIsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDetailAddressRoot, "method 'onViewClicked'");
    llDetailAddressRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseExhabitionActivity target = this.activity;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the activity's fields drops its references to views of the layout being released.
    target.mEtTitle = null;
    target.mTvTitleCount = null;
    target.mEtContent = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvAddress = null;
    target.mEtPhone = null;
    target.mEtPrice = null;
    target.mEtDetailAddress = null;
    target.mIvCover = null;
    target.mRecyclerView = null;
    target.mIvExhibitionAdd = null;
    target.tvTitle = null;
    target.rightTitle = null;
    target.isFreeTv = null;

    ((TextView) etTitleView).removeTextChangedListener(titleWatcher);
    titleWatcher = null;
    etTitleView = null;
    // Resetting each click listener to null breaks the link from the view back to the anonymous
    // listener, which captures target.
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    ivExhibitionAddView.setOnClickListener(null);
    ivExhibitionAddView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llStartTimeRootView.setOnClickListener(null);
    llStartTimeRootView = null;
    llEndTimeRootView.setOnClickListener(null);
    llEndTimeRootView = null;
    llIsFreeView.setOnClickListener(null);
    llIsFreeView = null;
    llDetailAddressRootView.setOnClickListener(null);
    llDetailAddressRootView = null;
  }
}
