/*
 * Wires each field of a shop-cart row holder to a view found by id in the row's layout, and later
 * clears those fields again. The constructor looks up every view through ButterKnife's Utils,
 * which fails if an id is absent from the row or, for typed lookups, is not the stated class.
 * unbind drops the holder reference and nulls every field, and can run only once per binding.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ShopCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets this to null, which marks the binding as
   * spent.
   */
  private ShopCartAdapter.ViewHolder target;

  public ShopCartAdapter$ViewHolder_ViewBinding(ShopCartAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each typed lookup searches source for the id and casts the view, so a layout with a
    // different widget under that id fails here, and the quoted field name appears in the error.
    target.ivSelectShop = Utils.findRequiredViewAsType(source, R.id.iv_select_shop, "field 'ivSelectShop'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.layoutShop = Utils.findRequiredViewAsType(source, R.id.layout_shop, "field 'layoutShop'", LinearLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.minusView = Utils.findRequiredViewAsType(source, R.id.minus_view, "field 'minusView'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'addView'", TextView.class);
    target.editCountLayout = Utils.findRequiredViewAsType(source, R.id.edit_count_layout, "field 'editCountLayout'", LinearLayout.class);
    target.itemRootView = Utils.findRequiredViewAsType(source, R.id.item_root_view, "field 'itemRootView'", LinearLayout.class);
    // These three are fetched as plain View, so only their presence is checked, not their class.
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.clickSelect = Utils.findRequiredView(source, R.id.select_click_layout, "field 'clickSelect'");
    target.clickSelectShop = Utils.findRequiredView(source, R.id.select_click_shop_layout, "field 'clickSelectShop'");
  }

  @Override
  public void unbind() {
    ShopCartAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the holder with no references to the row's views.
    target.ivSelectShop = null;
    target.shopName = null;
    target.layoutShop = null;
    target.ivSelect = null;
    target.ivContent = null;
    target.nameTv = null;
    target.deleteIcon = null;
    target.descTv = null;
    target.priceTv = null;
    target.minusView = null;
    target.countTv = null;
    target.addView = null;
    target.editCountLayout = null;
    target.itemRootView = null;
    target.contentLayout = null;
    target.clickSelect = null;
    target.clickSelectShop = null;
  }
}
