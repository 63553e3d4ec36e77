/*
 * Looks up MyNoteFragment's recyclerView by id in the inflated view. It fails if the view is
 * missing or of the wrong type, and unbind nulls the field again.
 */
package com.quaritix.quaritix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class MyNoteFragment_ViewBinding implements Unbinder {
    private MyNoteFragment target;

    public MyNoteFragment_ViewBinding(MyNoteFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyNoteFragment target = this.target;
        // A second unbind throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
