/*
 * Binds PersonPosterActivity's view fields to views found under the given root, and sends clicks
 * on five of those views to onViewClicked through debouncing listeners. The constructor does the
 * lookups and keeps each clickable view in its own field, so that unbind can later detach that
 * view's listener. unbind sets the activity's fields to null and removes the listeners, and it can
 * run only once.
 */
package com.quaritix.quaritix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.PlumbTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonPosterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private PersonPosterActivity target;

  /**
   * The five View fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View toolbarIvBackView;

  private View toolbarRightTitleView;

  private View cutLayoutView;

  private View saveBtnView;

  private View changeBgBtnView;

  public PersonPosterActivity_ViewBinding(final PersonPosterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message names the
    // field and the method; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_ivBack, "field 'toolbarIvBack'", LinearLayout.class);
    toolbarIvBackView = view;
    // DebouncingOnClickListener drops a click that comes before the previous click has been
    // handled; each handler passes the view to the single switch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'toolbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'toolbarRightTitle' and method 'onViewClicked'");
    target.toolbarRightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'toolbarRightTitle'", TextView.class);
    toolbarRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // titlebarLayout and bottomLayout are declared as plain Views, so they need no cast.
    target.titlebarLayout = Utils.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
    target.headCircleImage = Utils.findRequiredViewAsType(source, R.id.head_circle_image, "field 'headCircleImage'", CircleImageView.class);
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", PlumbTextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", PlumbTextView.class);
    view = Utils.findRequiredView(source, R.id.cut_layout, "field 'cutLayout' and method 'onViewClicked'");
    target.cutLayout = Utils.castView(view, R.id.cut_layout, "field 'cutLayout'", RelativeLayout.class);
    cutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_to_gallery_btn, "field 'tvSaveToGalleryBtn' and method 'onViewClicked'");
    target.tvSaveToGalleryBtn = Utils.castView(view, R.id.tv_save_to_gallery_btn, "field 'tvSaveToGalleryBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_bg_btn, "field 'tvChangeBgBtn' and method 'onViewClicked'");
    target.tvChangeBgBtn = Utils.castView(view, R.id.tv_change_bg_btn, "field 'tvChangeBgBtn'", TextView.class);
    changeBgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.backgroud_image, "field 'bgImage'", ImageView.class);
  }

  /**
   * Throws IllegalStateException if called twice. Otherwise it sets every bound field to null and
   * removes each click listener, so the activity and the views no longer reference each other
   * through these bindings.
   */
  @Override
  public void unbind() {
    PersonPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvTitle = null;
    target.toolbarRightTitle = null;
    target.titlebarLayout = null;
    target.headCircleImage = null;
    target.qrCodeIv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.cutLayout = null;
    target.tvSaveToGalleryBtn = null;
    target.tvChangeBgBtn = null;
    target.bottomLayout = null;
    target.bgImage = null;

    // Each listener is removed before the field is cleared, because the field is the only
    // reference kept to that view.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    toolbarRightTitleView.setOnClickListener(null);
    toolbarRightTitleView = null;
    cutLayoutView.setOnClickListener(null);
    cutLayoutView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    changeBgBtnView.setOnClickListener(null);
    changeBgBtnView = null;
  }
}
