/*
 * Puts a whole list into a single nested, horizontally scrolling RecyclerView inside a vlayout
 * section. The mode setters choose which inner adapter the first bind creates:
 * TopicRecommendAdapter, RecommendUserAdapter or GoodsRelationNotesAdapter. They must be called
 * before that bind, since the inner adapter is then kept and only refilled. setLayoutState
 * controls visibility and the title and triggers a refresh, while getItemCount decides how many
 * outer rows exist. refreshItem forwards single-item changes to the inner list.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.RecyclerBaseAdapter;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.vondear.rxtools.RxRecyclerViewDividerTool;

/**
 * @describe: 横向滚动RV适配器
 */
public class HorizontalScrollAdapter extends VLayoutBaseAdapter {
    //是否使用话题adapter
    private boolean useGoodsAdapter = false;
    //是否使用推荐艺术家适配器
    private boolean useArtistAdapter = false;
    //是否使用笔记数据
    private boolean useNotesAdapter = false;
    /**
     * Read only by getItemCount: when the layout is visible and not in notes mode, it forces
     * exactly one outer row.
     */
    private boolean useHorizontalLayout = false;

    /**
     * Both start false, so getItemCount returns 0 until setLayoutState(true, ...) is called.
     */
    private boolean visible;
    private boolean showTitle;

    //是否显示入口
    private boolean showNotesEntry = true;


    /**
     * Forwards only in artist mode and only once the inner adapter exists. pos indexes the inner
     * list, not this adapter's rows.
     */
    public void refreshItem(int pos) {
        if (useArtistAdapter && innerAdapter != null)
            innerAdapter.notifyItemChanged(pos);
    }

    /**
     * Created lazily on the first bind and reused afterwards. Each later bind refills it with the
     * outer adapter's current items.
     */
    private RecyclerBaseAdapter innerAdapter = null;

    public HorizontalScrollAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    //是否显示详情入口
    public void setShowNotesEntry(boolean showEntry) {
        this.showNotesEntry = showEntry;
    }

    /**
     * 设置布局显示状态
     */
    public void setLayoutState(boolean visible, boolean showTitle) {
        this.visible = visible;
        this.showTitle = showTitle;
        // A full refresh is needed because a change in visibility changes getItemCount.
        notifyDataSetChanged();
    }

    public void setUseGoodsAdapter(boolean useGoodsAdapter) {
        this.useGoodsAdapter = useGoodsAdapter;
    }

    public void setUseArtistAdapter(boolean useArtistAdapter) {
        this.useArtistAdapter = useArtistAdapter;
    }

    public void setUseNotesAdapter(boolean useNotesAdapter) {
        this.useNotesAdapter = useNotesAdapter;
    }

    //是否把整个列表放在一行横向展示
    public void setUseHorizontalLayout(boolean useHorizontalLayout) {
        this.useHorizontalLayout = useHorizontalLayout;
    }


    /**
     * @describe: 控制RV隐藏与显示
     */
    @Override
    public int getItemCount() {
        // A hidden layout reports 0 items. In notes mode the count is 1 or 0 whatever the number
        // of notes, and with the horizontal layout it is 1, since one row holds the whole
        // horizontal list. Other modes report the base adapter's count.
        int count = 0;
        if (visible) {
            if (useNotesAdapter) {//如果使用的是笔记adapter,则只展示一个item
                count = showNotesEntry ? 1 : 0;
            }else if (useHorizontalLayout)
                count = 1;
            else
                count = super.getItemCount();
        }
        return count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every outer row uses the same layout, and viewType is ignored.
        View v = inflater.inflate(R.layout.items_horizanton_scroll, parent, false);
        return new RecommendScrollViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendScrollViewHolder viewHolder = (RecommendScrollViewHolder) holder;
        // A new horizontal layout manager is set on every bind, replacing whatever the holder's
        // list had before.
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.mRecyclerView.setLayoutManager(linearLayout);
        // Later binds push the current items into the existing inner adapter and attach it to
        // a new holder's list. Title visibility is set only on the first bind.
        if (innerAdapter != null) {
            innerAdapter.setItems(items);
            innerAdapter.notifyDataSetChanged();
            if (viewHolder.mRecyclerView.getAdapter() != innerAdapter)
                viewHolder.mRecyclerView.setAdapter(innerAdapter);
        } else {
            ((RecommendScrollViewHolder) holder).titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            // The first matching flag wins, in the order goods, artist, notes. With none of them
            // set, no inner adapter is created and the nested list has no adapter.
            if (useGoodsAdapter && innerAdapter == null) {
                innerAdapter = new TopicRecommendAdapter(context);
                innerAdapter.setItems(items);

                viewHolder.mRecyclerView.setAdapter(innerAdapter);
            } else if (useArtistAdapter && innerAdapter == null) {
                innerAdapter = new RecommendUserAdapter(context);
                innerAdapter.setItems(items);

                viewHolder.mRecyclerView.setAdapter(innerAdapter);
            } else if (useNotesAdapter && innerAdapter == null) {
                innerAdapter = new GoodsRelationNotesAdapter(context);
                innerAdapter.setItems(items);
                // The divider spacing comes from R.dimen.d_5, truncated to whole pixels. It is
                // added only here, when the notes adapter is first attached.
                viewHolder.mRecyclerView.addItemDecoration(new RxRecyclerViewDividerTool((int) context.getResources().getDimension(R.dimen.d_5)));
                viewHolder.mRecyclerView.setAdapter(innerAdapter);
            }
        }

    }

    class RecommendScrollViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_horizanton_scroll_recyclerview)
        RecyclerView mRecyclerView;
        @BindView(R.id.layout_title)
        LinearLayout titleLayout;

        public RecommendScrollViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
