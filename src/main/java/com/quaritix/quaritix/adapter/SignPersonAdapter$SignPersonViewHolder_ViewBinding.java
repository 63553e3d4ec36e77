/*
 * Attaches the five row views of a SignPersonAdapter holder to the views with matching ids inside
 * one row view, and clears them again on unbind. The constructor does every lookup at once, and
 * each lookup fails with the field's name if the id is missing or has the wrong type.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SignPersonAdapter$SignPersonViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private SignPersonAdapter.SignPersonViewHolder target;

  public SignPersonAdapter$SignPersonViewHolder_ViewBinding(SignPersonAdapter.SignPersonViewHolder target,
      View source) {
    this.target = target;

    target.vDidive = Utils.findRequiredView(source, R.id.view_divide, "field 'vDidive'");
    target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tvFlag, "field 'mTvFlag'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SignPersonAdapter.SignPersonViewHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDidive = null;
    target.mTvFlag = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvContent = null;
  }
}
