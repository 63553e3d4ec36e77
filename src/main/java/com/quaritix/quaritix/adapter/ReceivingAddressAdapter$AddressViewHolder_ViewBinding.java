/*
 * Looks up the name, phone, address and default-checkbox views of one address row and stores them
 * in an AddressViewHolder, then nulls them again on unbind. The constructor does every lookup up
 * front. unbind works once per instance and throws if called again, because it clears its target
 * reference first.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ReceivingAddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private ReceivingAddressAdapter.AddressViewHolder target;

  public ReceivingAddressAdapter$AddressViewHolder_ViewBinding(
      ReceivingAddressAdapter.AddressViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    // The checkbox lookup also checks the class, so the layout view with this id must be a
    // CheckBox or construction throws.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.items_receiving_address_ck, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ReceivingAddressAdapter.AddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mCheckBox = null;
  }
}
