/*
 * Supplies a single row holding a CommonTabLayout to a vlayout list. Tab entities are built from
 * three parallel arrays of titles, icons and selected icons. The layout is filled and given its
 * listener only on a holder's first bind. currentTab remembers the last selection so a newly
 * created holder opens on it, and each selection is forwarded to the optional TabSelectListener.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.tab.TabEntity;

import java.util.ArrayList;

/**
 * <p>
 * 集市 - 条目分类
 */
public class MarketTabAdapter extends VLayoutBaseAdapter {

	private String[] tabTitles = {"最新发布", "点赞最多"};
	private int[] tabIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};
	private int[] tabIconsSelected = {R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round};

	private TabSelectListener listener;

	/**
	 * Index of the selected tab; updated in onTabSelect and applied when a fresh holder is first
	 * bound.
	 */
	private int currentTab = 0;

	public MarketTabAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
		super(context, layoutHelper);
	}

	/**
	 * The loop runs over tabIcons.length, so tabTitles and tabIconsSelected need at least that
	 * many entries or indexing throws. Each entity receives the selected icon before the plain
	 * one.
	 */
	private ArrayList<CustomTabEntity> createTabEntities() {
		ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
		for (int i = 0; i < tabIcons.length; i++) {
			tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
		}
		return tabEntities;
	}

	/**
	 * 设置Tab选中监听器
	 */
	public void setListener(TabSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// The adapter always reports exactly one row.
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Tabs are set up only on the first bind of each holder, so later rebinds keep the current
		// tab instead of resetting to 0.
		final TabHolder tabHolder = (TabHolder) holder;
		if (!tabHolder.dataLoaded) {
			tabHolder.tabLayout.setTabData(createTabEntities());
			tabHolder.tabLayout.setCurrentTab(currentTab);
			tabHolder.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
				@Override
				public void onTabSelect(int position) {
					// Stored before the listener is called, so a holder created later opens on the
					// same tab.
					currentTab = position;
					if (listener != null) {
						listener.onTabSelected(position);
					}
				}

				// Reselecting the current tab does nothing.
				@Override
				public void onTabReselect(int position) {

				}
			});
			tabHolder.dataLoaded = true;
		}
	}

	/**
	 * ViewHolder
	 */
	private class TabHolder extends RecyclerView.ViewHolder {
		CommonTabLayout tabLayout;
		/**
		 * Starts false for each new holder and becomes true after setup, so rebinding the same
		 * holder skips setup.
		 */
		boolean dataLoaded = false;

		public TabHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			tabLayout = itemView.findViewById(R.id.commTabLayout);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TabHolder(inflater.inflate(R.layout.items_market_tab, parent, false));
	}

	/**
	 * 选中回调
	 */
	public interface TabSelectListener {
		void onTabSelected(int position);
	}
}
