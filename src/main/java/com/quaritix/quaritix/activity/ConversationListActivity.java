/*
 * Shows a titled list screen whose RecyclerView holds one MineMessageAdapter section inside a
 * vlayout DelegateAdapter. onCreate inflates the layout, binds the views with ButterKnife and only
 * then builds the list, since initView uses the bound fields. onDestroy releases the binding, and
 * the back arrow closes the screen.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.quaritix.quaritix.adapter.MineMessageAdapter;

/**
 * 消息: the conversation list IMKit opens by the link rong://<package>/conversationlist. Its header
 * (MineMessageAdapter) opens the notices, the comments and the praises; the conversations are the
 * IM kit's.
 */
public class ConversationListActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Returned by ButterKnife.bind; null until onCreate binds, which is why onDestroy checks it.
     */
    private Unbinder unbinder;

    private void initView() {
        mTvTitle.setText("消息");
        // The DelegateAdapter has to be built on the same VirtualLayoutManager the RecyclerView
        // uses; the section's LinearLayoutHelper lays its rows out as one vertical column.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.addAdapter(new MineMessageAdapter(this, new LinearLayoutHelper()));
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.toolbar_ivBack)
    public void onViewClicked(View view) {
        // Only the back arrow is in the @OnClick list, so it is the only id this switch receives.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
