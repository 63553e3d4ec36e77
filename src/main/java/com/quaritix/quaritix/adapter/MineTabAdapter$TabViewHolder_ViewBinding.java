/*
 * Binds the tab row holder's CommonTabLayout by id on construction and clears it in unbind; a
 * missing view, a wrong type, or a second unbind throws.
 */
package com.quaritix.quaritix.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quaritix.quaritix.R;

public class MineTabAdapter$TabViewHolder_ViewBinding implements Unbinder {
    private MineTabAdapter.TabViewHolder target;

    public MineTabAdapter$TabViewHolder_ViewBinding(MineTabAdapter.TabViewHolder target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.items_mine_fixed_commTabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    }

    @Override
    public void unbind() {
        MineTabAdapter.TabViewHolder target = this.target;
        // Reading target into a local first lets the field be nulled before the holder's view is
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
    }
}
