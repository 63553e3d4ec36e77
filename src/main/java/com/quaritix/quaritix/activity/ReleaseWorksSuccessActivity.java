/*
 * Shows the success screen after a work is released. onCreate inflates the layout, binds the
 * views, then fills them from the intent extras GOODS_ID, GOODS_COVER and GOODS_NAME. The
 * look-goods button passes the stored goodsId on to GoodsDetailActivity, and back only finishes.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;

/**
 * 作品发布成功界面. ReleaseWorksActivity opens it after store_made_goods succeeds and finishes
 * itself, so going back from here returns to the main screen.
 */
public class ReleaseWorksSuccessActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivGoodsCover)
    ImageView mIvGoodsCover;
    @BindView(R.id.tvGoodsName)
    TextView mTvGoodsName;

    private Unbinder unbinder;
    /**
     * Stays -1 when the intent carries no GOODS_ID, and -1 is then what btnLookGoods forwards.
     */
    private int goodsId = -1;

    /**
     * Reads the goods id (default -1), cover and name of the work just released, and shows the
     * cover and name.
     */
    private void initData() {
        mTvTitle.setText("发布成功");
        goodsId = getIntent().getIntExtra("GOODS_ID", -1);
        ImageLoadUtils.loadImage(activityInstance, getIntent().getStringExtra("GOODS_COVER"), mIvGoodsCover);
        // A missing GOODS_NAME gives null, which the TextView shows as no text.
        mTvGoodsName.setText(getIntent().getStringExtra("GOODS_NAME"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_works_success);
        // Binding must come before initData, which writes to the bound views. The returned
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy. Once it has run, mTvTitle, mIvGoodsCover and
        // mTvGoodsName are null and must not be used.
        unbinder.unbind();
    }

    @OnClick({R.id.btnLookGoods, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the detail of the released work as a normal goods item (TYPE 1), and this
            // screen closes, so going back does not return to the success page.
            case R.id.btnLookGoods:
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", goodsId);
                bundle.putInt("TYPE", 1);

                ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, GoodsDetailActivity.class, bundle);
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
