/*
 * Copies the views of CustomSceneActivity's layout into the activity's fields and later clears
 * them again. The constructor looks up each view by id in the given root view and stores it in the
 * matching field of the target, so the activity can use those fields only once this binding
 * exists. unbind drops every reference the constructor set, so the views can be released along
 * with the activity.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.ImagePrintLayout;

public class CustomSceneActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private CustomSceneActivity target;

  /**
   * Each lookup is required: if an id is missing from source, or a typed lookup finds a view of
   * the wrong class, the lookup fails instead of leaving the field null, and the quoted field name
   * appears in the failure message.
   */
  public CustomSceneActivity_ViewBinding(CustomSceneActivity target, View source) {
    this.target = target;

    target.bgColorView = Utils.findRequiredViewAsType(source, R.id.bg_color_view, "field 'bgColorView'", ImageView.class);
    // Looked up without a type, so the field holds the view as a plain View.
    target.borderImage = Utils.findRequiredView(source, R.id.border_image, "field 'borderImage'");
    target.cotrollRotate = Utils.findRequiredViewAsType(source, R.id.cotroll_rotate, "field 'cotrollRotate'", ImageView.class);
    target.designerView = Utils.findRequiredViewAsType(source, R.id.designer_view, "field 'designerView'", ImagePrintLayout.class);
    target.recyclerViewBg = Utils.findRequiredViewAsType(source, R.id.change_background_recycler_view, "field 'recyclerViewBg'", RecyclerView.class);
    target.recyclerViewBorder = Utils.findRequiredViewAsType(source, R.id.change_border_recycler_view, "field 'recyclerViewBorder'", RecyclerView.class);
    target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.change_color_recycler_view, "field 'recyclerViewColor'", RecyclerView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.changeBackground = Utils.findRequiredViewAsType(source, R.id.change_background, "field 'changeBackground'", TextView.class);
    target.changeBorder = Utils.findRequiredViewAsType(source, R.id.change_border, "field 'changeBorder'", TextView.class);
    target.changeColor = Utils.findRequiredViewAsType(source, R.id.change_color, "field 'changeColor'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.imageBgView = Utils.findRequiredViewAsType(source, R.id.image_bg_view, "field 'imageBgView'", ImageView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
    target.hidenView = Utils.findRequiredView(source, R.id.hiden_view, "field 'hidenView'");
    target.recyclerViewLayout = Utils.findRequiredView(source, R.id.recycler_view_layout, "field 'recyclerViewLayout'");
  }

  @Override
  public void unbind() {
    CustomSceneActivity target = this.target;
    // A second call to unbind fails here rather than quietly clearing an activity that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgColorView = null;
    target.borderImage = null;
    target.cotrollRotate = null;
    target.designerView = null;
    target.recyclerViewBg = null;
    target.recyclerViewBorder = null;
    target.recyclerViewColor = null;
    target.bottomLine = null;
    target.changeBackground = null;
    target.changeBorder = null;
    target.changeColor = null;
    target.bottomLayout = null;
    target.imageBgView = null;
    target.saveTv = null;
    target.hidenView = null;
    target.recyclerViewLayout = null;
  }
}
