/*
 * Shows recommender statistics: a vlayout DelegateAdapter stacks a sticky header, a summary row of
 * two count strings and a list of users. The host activity pushes data in through updateData.
 * updateData refills the list that the user-list adapter already holds and builds the two summary
 * strings from sums over that list. Pulling to refresh asks the host MineRecommenderActivity to
 * reload for the year and month taken in onCreate, so the context must be that activity.
 */
package com.quaritix.quaritix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.MineRecommenderActivity;
import com.quaritix.quaritix.adapter.RecommenderAdapter;
import com.quaritix.quaritix.adapter.BottomCountAdapter;
import com.quaritix.quaritix.adapter.base.FooterAdapter;
import com.quaritix.quaritix.entity.request.MineRecommenderBean;
import com.quaritix.quaritix.fragment.base.BaseFragment;
import com.quaritix.quaritix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class MyRecommendFrag extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshView;

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter vlayoutAdapter;
    private List<DelegateAdapter.Adapter> delegates;
    private BottomCountAdapter userAdapter;
    private RecommenderAdapter priceAdapter;
    private List<MineRecommenderBean.DataBean.MaxUserBean> userList;
    /**
     * 1-based month (January is 1), set in onCreate.
     */
    private int month;
    private int year;

    /**
     * The delegate order fixes the display order: header, then summary row, then user list.
     */
    private void initRecycler() {
        ViewHelper.setupRefreshLayout((Activity) context, refreshView, true);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // At most 20 recycled views of view type 0 are kept in the pool.
        viewPool.setMaxRecycledViews(0, 20);
        vlayoutAdapter = new DelegateAdapter(layoutManager);
        delegates = new LinkedList<>();
        //add header
        delegates.add(new FooterAdapter(context, new StickyLayoutHelper(true), R.layout.view_recommender_tab).setShowFooter(true));

        userAdapter = new BottomCountAdapter(context, new LinearLayoutHelper());
        delegates.add(userAdapter);

        priceAdapter = new RecommenderAdapter(context, new LinearLayoutHelper());
        delegates.add(priceAdapter);
        userList = new ArrayList<>();
        // priceAdapter is given userList. updateData refills that same list, so the following
        // notifyDataSetChanged shows the new rows.
        priceAdapter.setItems(userList);

        vlayoutAdapter.setAdapters(delegates);
        priceAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(vlayoutAdapter);
        // Only pull-to-refresh is enabled. No further pages are loaded.
        refreshView.setEnableLoadmore(false);
    }

    private void initRefresh() {
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The indicator is closed at once, before the host is asked to reload. The data
                // comes back later through updateData.
                refreshLayout.finishRefreshing();
                ((MineRecommenderActivity) context).setDate(year, month);
            }
        });
    }

    /**
     * Requires getData() and its max user list to be non-null. The first string is
     * count/goods_total sum/max_user_total sum. The second is the min_user, min_goods_total and
     * min_goods_price sums. Example: two users with goods_total 3 and 2 and max_user_total 100.0
     * and 50.5 give "2人/5幅/150.5元". goods is a double, so a whole sum prints as e.g. "150.0".
     */
    public void updateData(MineRecommenderBean recommenderBean) {
        int price = 0;
        int user = 0;
        double goods = 0;
        int userGoods = 0;
        double userPriceSum = 0;
        userList.clear();
        userList.addAll(recommenderBean.getData().getMax_user());

        for (MineRecommenderBean.DataBean.MaxUserBean maxUserBean : recommenderBean.getData().getMax_user()) {
            user += maxUserBean.getGoods_total();
            goods += maxUserBean.getMax_user_total();
            price += maxUserBean.getMin_user();
            userGoods += maxUserBean.getMin_goods_total();
            userPriceSum += maxUserBean.getMin_goods_price();
        }

        String inviteUser = recommenderBean.getData().getMax_user().size() + "人/" + user + "幅/" + goods + "元";
        String ruleUser = price + "人/" + userGoods + "幅/" + userPriceSum + "元";
        String[] count = {inviteUser, ruleUser};
        // The summary adapter receives the two strings in this order.
        userAdapter.setCounts(count);
        priceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {

        super.initView();
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new VirtualLayoutManager(context);
        initRecycler();
        initRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = R.layout.layout_recyclerview;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January (0) becomes 1.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both bound views.
        unbinder.unbind();
    }
}
