/*
 * Shows an error message passed in the intent under the fixed title, and closes when the back icon
 * is tapped.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.vondear.rxtools.RxActivityTool;

public class GoodsErrorActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_error_info)
    TextView mTvErrorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_error);
        // The binding is not kept, because this screen never unbinds.
        ButterKnife.bind(this);
        mTvTitle.setText("错误提示");
        String errorInfo = getIntent().getStringExtra("ERROR_INFO");
        // A missing or empty ERROR_INFO extra leaves the text the layout already shows.
        if (!TextUtils.isEmpty(errorInfo)) {
            mTvErrorInfo.setText(errorInfo);
        }
    }

    @OnClick(R.id.toolbar_ivBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                // Closing goes through RxActivityTool instead of calling finish directly.
                RxActivityTool.finishActivity(activityInstance);
                break;
        }
    }
}
