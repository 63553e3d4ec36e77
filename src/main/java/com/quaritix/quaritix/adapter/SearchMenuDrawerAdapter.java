/*
 * Renders a category drawer where position 0 is plain header text and every later position is a
 * checkable row. Checked state is kept on each DrawerEntity and mirrored in selectedView, the
 * CheckedTextView last checked. A tap can therefore clear the old row and check the new one
 * directly, without a rebind. selectedPosition starts at 1, the first checkable row, and names the
 * entity that the next tap clears.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.others.DrawerEntity;

/**
 * <p>
 * 搜索页菜单栏
 */
public class SearchMenuDrawerAdapter extends VLayoutBaseAdapter<DrawerEntity> {

    /**
     * Set during bind when the bound entity is checked, and again on each tap.
     */
    private CheckedTextView selectedView;
    /**
     * 当前选中的position
     */
    private int selectedPosition = 1;

    public SearchMenuDrawerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first item uses view type 0; onCreateViewHolder maps that type to the header
        // layout.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DrawerEntity drawerEntity = items.get(position);
        // The branch is chosen by holder class, which matches the view type given for the
        // position.
        if (holder instanceof CheckedHolder) {
            CheckedHolder checkedHolder = (CheckedHolder) holder;
            checkedHolder.checkedText.setChecked(items.get(position).isChecked());
            checkedHolder.checkedText.setText(drawerEntity.getDataBean().getCate_name());

            if (items.get(position).isChecked()) {
                selectedView = checkedHolder.checkedText;
            }

            checkedHolder.checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 1 checked, tapping row 3 clears entity 1, checks entity 3
                    // and sets selectedPosition to 3.
                    items.get(selectedPosition).setChecked(false);
                    items.get(position).setChecked(true);

                    selectedPosition = position;

                    // The previous view is unchecked directly, so the change shows without
                    // notifying the adapter.
                    if (selectedView != null) {
                        selectedView.setChecked(false);
                    }
                    CheckedTextView checkedTextView = (CheckedTextView) v;
                    checkedTextView.setChecked(true);
                    selectedView = checkedTextView;
                }
            });
        } else {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.textView.setText(drawerEntity.getDataBean().getCate_name());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TextHolder(inflater.inflate(R.layout.items_single_text, parent, false));
        }
        return new CheckedHolder(inflater.inflate(R.layout.items_search_menu_drawer, parent, false));
    }

    class CheckedHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedText;

        public CheckedHolder(View itemView) {
            super(itemView);
            checkedText = itemView.findViewById(R.id.ckTextView);
        }
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.items_single_text_tvText);
        }
    }
}
