/*
 * A fixed information screen. onCreate inflates the layout, binds the title view and sets its
 * text, and the toolbar back button closes the activity. The bindings are released in onDestroy
 * after the super call.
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

/**
 * 推荐师详情: what a recommender does, opened from a recommender invitation in the notices before
 * it is accepted or refused. The text is in the layout.
 */
public class RecommenderIntroduceActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommender_introduce);
        unbinder = ButterKnife.bind(this);
        mTvTitle.setText("推荐师详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned in onCreate; the check only skips unbinding when that assignment
        // never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        // Only the back button is routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
