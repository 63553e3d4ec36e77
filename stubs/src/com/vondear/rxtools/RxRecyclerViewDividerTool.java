// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// RxRecyclerViewDividerTool. An item decoration that leaves a gap of the given pixels before every
// item but the first, along the list's direction (left in a horizontal list, top otherwise).
package com.vondear.rxtools;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RxRecyclerViewDividerTool extends RecyclerView.ItemDecoration {

    private final int space;

    public RxRecyclerViewDividerTool(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
