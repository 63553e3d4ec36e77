/*
 * Renders a tab strip row for the mine page from three parallel arrays of titles and icons.
 * Binding is gated by flags: nothing happens unless tabsVisible is set. The tab data and select
 * listener are installed only while tabDataSet is false, and the selected tab is pushed only while
 * currentTabSet is false. Tab selections are forwarded to an optional TabSelectListener;
 * reselecting a tab does nothing.
 */
package com.quaritix.quaritix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.adapter.MarketTabAdapter.TabSelectListener;
import com.quaritix.quaritix.entity.tab.TabEntity;

import java.util.ArrayList;

public class MineTabAdapter extends VLayoutBaseAdapter{
    private int[] unselectedIcons;
    private int[] selectedIcons;
    private String[] titles;
    private int currentTab;
    private boolean tabDataSet, currentTabSet, tabsVisible;
    private TabSelectListener tabSelectListener;

    protected MineTabAdapter() {
        super(null, null);
    }

    /**
     * Builds one entry per index of unselectedIcons, so titles and selectedIcons must be at least
     * that long; with three unselected icons, indexes 0 to 2 of each array are read.
     */
    private ArrayList<CustomTabEntity> createTabEntities() {
        final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < unselectedIcons.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        return mTabEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TabViewHolder(inflater.inflate(R.layout.items_mine_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (tabsVisible) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            if (!tabDataSet) {
                tabViewHolder.mTabLayout.setTabData(createTabEntities());
                tabViewHolder.mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // The listener may be unset; the layout's own position parameter, not the
                        // bound row's, is forwarded.
                        if(tabSelectListener !=null){
                            tabSelectListener.onTabSelected(position);
                        }
                    }
                    @Override
                    public void onTabReselect(int position) {
                    }
                });

            }

            // Runs after any setTabData call above, so on a first bind the index refers to the
            // tabs just installed.
            if (!currentTabSet) {
                tabViewHolder.mTabLayout.setCurrentTab(currentTab);
            }
        }
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.items_mine_fixed_commTabLayout)
        CommonTabLayout mTabLayout;

        public TabViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
