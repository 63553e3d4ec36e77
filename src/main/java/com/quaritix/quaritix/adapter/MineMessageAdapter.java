/*
 * Shows a single fixed header row on the messages page with three entries, each of which opens a
 * screen: notices, comments, or praise. The row has no data to bind. All of its behaviour lives in
 * the holder's click handler, which ButterKnife attaches to the three regions when the holder is
 * built.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.MineCommentActivity;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.NoticeActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.vondear.rxtools.RxActivityTool;

public class MineMessageAdapter extends VLayoutBaseAdapter{

    public MineMessageAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only type 1 gets a holder; any other type would get null, but getItemViewType never
        // returns another value.
        switch (viewType) {
            case 1:
                viewHolder = new HeadViewHolder(inflater.inflate(R.layout.items_message_head, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position yields type 1; the case for 0 restates the default.
        int viewType = 1;
        switch (position) {
            case 0:
                viewType = 1;
                break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever the base adapter's items hold.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.items_message_head_rlNoticeRoot, R.id.items_message_head_rlCommentRoot, R.id.items_message_head_rlFabulousRoot})
        public void onViewClick(View view) {
            // Dispatches on the clicked view's id; context here is the enclosing adapter's field,
            // which the holder can reach because it is an inner class.
            switch (view.getId()) {
                case R.id.items_message_head_rlNoticeRoot:
                    RxActivityTool.skipActivity(context, NoticeActivity.class);
                    break;
                case R.id.items_message_head_rlCommentRoot:
                    RxActivityTool.skipActivity(context, MineCommentActivity.class);
                    break;
                case R.id.items_message_head_rlFabulousRoot:
                    RxActivityTool.skipActivity(context, MainFablousActivity.class);
                    break;
            }
        }
    }
}
