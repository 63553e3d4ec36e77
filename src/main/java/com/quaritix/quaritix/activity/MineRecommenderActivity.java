/*
 * Shows referral data in two tabs, backed by RecommendMoneyFrag and MyRecommendFrag, and fills
 * both from one request. onCreate binds views, sets the period to the current month and year,
 * builds the tabs, and then calls loadData. setDate lets other code change the period and reload.
 * Each successful response goes through dispatchData, which gives the data to the first tab and,
 * only for the current period, the whole bean to the second. onDestroy unbinds views and hands the
 * stored request to RequestHelper for disposal.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.base.TabFragmentAdapter;
import com.quaritix.quaritix.entity.request.MineRecommenderBean;
import com.quaritix.quaritix.fragment.MyRecommendFrag;
import com.quaritix.quaritix.fragment.RecommendMoneyFrag;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MineRecommenderActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.activity_commTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Holds the latest request so onDestroy can dispose it; each loadData replaces it with the
     * value returned by RequestHelper.
     */
    private Disposable subscription;

    private Unbinder unbinder;
    private String[] tabTitles = new String[]{"引荐收入", "引荐名单"};
    private List<Fragment> fragments;
    private LoadingDialog loadingDialog;
    /**
     * Month is 1-based, so January is 1, which is the form loadData sends; onCreate sets both
     * fields to today's date.
     */
    private int month, year;

    private void loadData() {
        // The dialog is dismissed in both onError and onSuccess, so every finished request closes
        // it.
        loadingDialog.showDialog("加载中");
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("month", month + "");
        params.put("year", year + "");

        // The previous disposable is passed in with the callback, and the returned one is stored
        // for onDestroy.
        subscription = RequestHelper.executeWithParams(subscription, new JsonCallback<MineRecommenderBean>("user_assure ") {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(MineRecommenderBean bean) {
                loadingDialog.dismiss();
                // Only code 8 is treated as data; any other code shows the server's client message
                // as a toast.
                if (bean.getCode() == 8) {
                    dispatchData(bean);
                } else {
                    showToast(bean.getClientMessage());
                }
            }
        },params);
    }

    private void dispatchData(MineRecommenderBean bean) {
        // Index 0 holds the income fragment and index 1 the list fragment, an order fixed in
        // setupTabs; both casts depend on it.
        Fragment moneyFragment = fragments.get(0);
        if(moneyFragment != null) {
            RecommendMoneyFrag frag = (RecommendMoneyFrag) moneyFragment;
            frag.bindData(bean.getData());
        }

        // the recommend list tab is only refreshed for the current month
        Fragment recommendFragment = fragments.get(1);
        // Calendar.MONTH counts from 0, so 1 is added to compare with the stored 1-based month: in
        // March it returns 2, which becomes 3.
        if (recommendFragment != null
                && month == Calendar.getInstance().get(Calendar.MONTH) + 1
                && year == Calendar.getInstance().get(Calendar.YEAR)) {
            MyRecommendFrag frag = (MyRecommendFrag) recommendFragment;
            frag.updateData(bean);
        }
    }

    private void setupTabs() {
        fragments = new ArrayList<>();
        fragments.add(new RecommendMoneyFrag());
        fragments.add(new MyRecommendFrag());

        mTabLayout.setTabData(AppHelper.createTabEntities(tabTitles));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // A limit of 5 is more than the two pages, so neither fragment is destroyed for being off
        // screen and dispatchData can reach both.
        viewPager.setOffscreenPageLimit(5);

        // Callers may open a tab by index through the target_page extra; without it the first tab
        // is shown.
        int targetPager = getIntent().getIntExtra("target_page", 0);
        mTabLayout.setCurrentTab(targetPager);
        viewPager.setCurrentItem(targetPager);

        // Tab clicks move the pager and page swipes move the tab strip, so both stay on the same
        // index.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTitle() {
        titleTv.setText("担保的推荐师");
    }

    public void setDate(int year, int month) {
        // A year of -1 keeps the current period and only reloads; any other year replaces both
        // year and month before the request.
        if(year != -1) {
            this.year = year;
            this.month = month;
        }
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_recommender);

        unbinder = ButterKnife.bind(this);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        year = Calendar.getInstance().get(Calendar.YEAR);
        loadingDialog = new LoadingDialog(this);

        setupTabs();
        setupTitle();
        // loadData runs after setupTabs because dispatchData reads the fragments list that
        // setupTabs creates.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        RequestHelper.disposeRequest(subscription);
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
