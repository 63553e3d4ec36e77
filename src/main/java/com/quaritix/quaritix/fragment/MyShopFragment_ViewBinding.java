/*
 * Finds the recycler_view view in the inflated layout and assigns it to
 * MyShopFragment.recyclerView; unbind sets that field back to null.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class MyShopFragment_ViewBinding implements Unbinder {
    private MyShopFragment fragment;
    
    public MyShopFragment_ViewBinding(MyShopFragment fragment, View source) {
        this.fragment = fragment;
        // Required fields
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
    
    @Override
    public void unbind() {
        MyShopFragment fragment = this.fragment;
        // unbind works only once: the held fragment is nulled, so a second call throws.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        // Views
        fragment.recyclerView = null;
    }
}
