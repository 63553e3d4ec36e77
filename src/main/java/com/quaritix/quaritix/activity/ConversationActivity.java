/*
 * Shows a chat conversation screen whose toolbar title is read from the "title" query parameter of
 * the launching Intent's data URI, and closes when the toolbar back icon is tapped. onCreate sets
 * the layout, adjusts the keyboard, binds the views and only then sets the title, because mTvTitle
 * is filled by the binding step.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;

import io.rong.imkit.RongIM;

public class ConversationActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    private RongIM.ConversationBehaviorListener behaviorListener;
    private Unbinder unbinder;

    /**
     * Requires the launching Intent to carry a data URI, since getData() is dereferenced directly.
     */
    private void setTitleFromIntent(){
        String title = getIntent().getData().getQueryParameter("title");
        mTvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        assistKeyboard();
        // Must come before setTitleFromIntent, which writes to the bound mTvTitle.
        unbinder = ButterKnife.bind(this);
        setTitleFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        behaviorListener = null;
        // unbinder stays null if onCreate failed before binding, so the check avoids calling
        // unbind on nothing.
        if(unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.toolbar_ivBack)
    public void onViewClicked(View view) {
        // The binding routes the back icon here, and the handler tells the source apart by view
        // id.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
