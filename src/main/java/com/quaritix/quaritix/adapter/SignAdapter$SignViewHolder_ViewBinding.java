/*
 * Binds the five views of a signing-list row holder by id and clears them on unbind, which can run
 * only once.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class SignAdapter$SignViewHolder_ViewBinding implements Unbinder {
  private SignAdapter.SignViewHolder target;

  public SignAdapter$SignViewHolder_ViewBinding(SignAdapter.SignViewHolder target, View source) {
    this.target = target;

    // vDidive is looked up as a plain View, so only its presence is checked; the other four are
    // cast to their declared classes.
    target.vDidive = Utils.findRequiredView(source, R.id.view_divide, "field 'vDidive'");
    target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tvFlag, "field 'mTvFlag'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SignAdapter.SignViewHolder target = this.target;
    // A repeat unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDidive = null;
    target.mTvFlag = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvContent = null;
  }
}
