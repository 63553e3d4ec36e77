/*
 * Shows a one-section list with the tracking details of one shipment. onCreate binds the views and
 * then calls initViews, which feeds the adapter from intent extras. Only when a tracking number is
 * present does it start loadTraces, whose reply updates that same adapter instance in place. The
 * pending request is held in tracesDisposable so onDestroy can cancel it along with releasing the
 * view binding.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.LogisticsInfoAdapter;
import com.quaritix.quaritix.entity.request.LogisticsTracesEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 物流信息 of one shipment: goods cover and count (GOODS_COVER, GOODS_SIZE), courier name
 * (TRACES_NAME), tracking number (TRACES_NO) and courier code (TRACES_TYPE), shown by
 * LogisticsInfoAdapter. Without a tracking number the seller gave no logistics (status 2). A
 * shipment with a number reads as a failed query (status 4) until store_wuliu_traces answers
 * with its state and traces.
 */
public class LogisticsInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Returned by ButterKnife.bind; onDestroy uses it to release the bound views.
     */
    private Unbinder unbinder;
    private LogisticsInfoAdapter adapter;
    /**
     * Handle of the in-flight traces request. It is passed to executeWithParams together with the
     * new callback and disposed in onDestroy.
     */
    private Disposable tracesDisposable;

    private void initViews() {
        mTvTitle.setText("物流信息");
        // VirtualLayoutManager with a DelegateAdapter builds the list from layout-helper sections;
        // here there is a single linear section that holds the adapter.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        adapter = new LogisticsInfoAdapter(activityInstance, new LinearLayoutHelper());
        adapter.setCoverUrl(getIntent().getStringExtra("GOODS_COVER"));
        // If GOODS_SIZE is missing, the count defaults to one item.
        adapter.setGoodsCount(getIntent().getIntExtra("GOODS_SIZE", 1));
        adapter.setTitle(getIntent().getStringExtra("TRACES_NAME"));
        adapter.setStatus(TextUtils.isEmpty(getIntent().getStringExtra("TRACES_NO")) ? 2 : 4);
        delegateAdapter.addAdapter(adapter);
        mRecyclerView.setAdapter(delegateAdapter);
        // This is the same emptiness test used for the status, so a null or empty TRACES_NO never
        // sends a request.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TRACES_NO"))) {
            loadTraces();
        }
    }

    /**
     * Looks the shipment up by courier code and tracking number; only code 8 hands it to the
     * adapter.
     */
    private void loadTraces() {
        // token is the BaseActivity field. wuliu_sn carries the courier code from TRACES_TYPE, and
        // shipping_code carries the tracking number.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("wuliu_sn", getIntent().getStringExtra("TRACES_TYPE"));
        params.put("shipping_code", getIntent().getStringExtra("TRACES_NO"));
        tracesDisposable = RequestHelper.executeWithParams(tracesDisposable, new JsonCallback<LogisticsTracesEntity>("store_wuliu_traces") {
            @Override
            public void onSuccess(LogisticsTracesEntity entity) {
                if (entity.getCode() == 8) {
                    adapter.setLogisticsData(entity.getData());
                    // The list is redrawn explicitly after the data is replaced, so the new traces
                    // appear at once.
                    adapter.notifyDataSetChanged();
                } else {
                    // For any other code the status set in initViews stays on screen and the
                    // server's message is shown.
                    showToast(entity.getClientMessage());
                }
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_info);
        // Binding must come before initViews, which writes to mTvTitle and mRecyclerView.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the request here stops a late reply from reaching the adapter after the
        // activity is gone.
        RequestHelper.disposeRequest(tracesDisposable);
        if (unbinder != null) {
            unbinder.unbind();
        }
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
