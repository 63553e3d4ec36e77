/*
 * Shows the first screen of linking an NFC tag to a goods item. It reads the UUID, goods id, name,
 * cover and position from the launching Intent, then shows the cover and name. Below them it runs
 * a square auto-turning banner of five instruction images, with the first step text beneath it.
 * Pressing next passes the UUID, goods id and position, but not the name or cover, on to
 * RelationNFCStep02Activity; back finishes this screen.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.BannerHolder;
import com.vondear.rxtools.RxActivityTool;

import java.util.ArrayList;

/**
 * 关联NFC绑定的第一步 说明绑定的方法
 */

public class RelationNFCStep01Activity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.iv_goods_cover)
    ImageView mIvGoodsCover;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_nfc_content)
    TextView mTvNFCContent;
    @BindView(R.id.convenientBanner)
    ConvenientBanner mBanner;
    @BindView(R.id.tv_step)
    TextView mTvStep;

    private Unbinder unbinder;
    // 传递过来的UUID
    private String uuid;
    // 引用商品的id
    private int goodsId = -1;
    // 引用商品名称
    private String goodsName;
    // 引用商品封面
    private String goodsCover;
    // 引用界面的位置
    private int position = -1;
    /**
     * Four fixed instruction lines; initData only ever shows stepTexts[0], and nothing in this
     * class changes the text as the banner turns.
     */
    private String[] stepTexts = new String[]{
            "1.找到画面落款处，准备把芯片贴在落款处的背面。",
            "2.用配套的特种环保胶涂满芯片纸面。",
            "3.按压实后，请在授权人签名处签上进行关联动作人的姓名。",
            "4.用印泥骑缝盖上手印或公章，关联完成后请静置24小时直至干透。"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_nfc_step01);
        // Binding must come after setContentView so the generated binding can find the views, and
        // before initData, which writes to the bound fields.
        unbinder = ButterKnife.bind(this);
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {

        mTvTitle.setText("关联NFC");

        Intent intent = getIntent();
        if (intent != null) {
            // The keys must match those the launching screen used; a missing int extra leaves -1
            // and a missing string leaves null.
            uuid = intent.getStringExtra("UUID");
            goodsId = intent.getIntExtra("GOODS_ID", -1);
            goodsName = intent.getStringExtra("GOODS_NAME");
            goodsCover = intent.getStringExtra("GOODS_COVER");
            position = intent.getIntExtra("POSITION", -1);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing cover or name keeps whatever
        // the layout shows by default.
        if (!TextUtils.isEmpty(goodsCover)) {
            ImageLoadUtils.loadImage(activityInstance, goodsCover, mIvGoodsCover);
        }

        if (!TextUtils.isEmpty(goodsName)) {
            mTvGoodsName.setText(goodsName);
        }
        // Screen width in pixels, used for both sides of the banner below.
        int screenWidth = UiUtils.getScreenSize(this).x;

        // Width and height both take screenWidth, so the banner is square; on a 1080 px wide
        // screen it becomes 1080 by 1080.
        mBanner.getLayoutParams().width = screenWidth;
        mBanner.getLayoutParams().height = screenWidth;
        // 开始设置图片轮播
        mBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Each banner page gets a new BannerHolder to show one of the drawable ids from
                // getBannerImageIds.
                return newBannerHolder();
            }

            public BannerHolder newBannerHolder() {
                return new BannerHolder();
            }
        }, getBannerImageIds());
        mBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 默认显示第一行提示文字
        mTvStep.setText(stepTexts[0]);
        // onResume repeats this call with the same 3000L argument, and onStop calls stopTurning(). Keep the
        // three in step if one changes.
        mBanner.startTurning(3000L);
    }

    /**
     * 获取Banner图片id的集合
     */
    private ArrayList<Integer> getBannerImageIds() {
        ArrayList<Integer> images = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Looks up drawables by name at runtime: i from 1 to 5 gives "ic_nfc_step01" through
            // "ic_nfc_step05"; getIdentifier returns 0 for a name that does not exist, and that 0
            // is still added.
            int id = activityInstance.getResources().getIdentifier("ic_nfc_step0" + i, "drawable", getPackageName());
            images.add(id);
        }
        return images;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the turning each time the screen comes back to the front, after onStop has
        // halted it.
        mBanner.startTurning(3000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the startTurning(3000L) call in onResume.
        mBanner.stopTurning();
    }

    @OnClick({R.id.btn_next, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // 跳转第二步 绑定操作
                Bundle bundle = new Bundle();
                // RelationNFCStep02Activity reads UUID and GOODS_ID under these same keys in its
                // initView, so renaming a key here breaks step two.
                bundle.putString("UUID", uuid);
                bundle.putInt("GOODS_ID", goodsId);
                bundle.putInt("POSITION", position);
                RxActivityTool.skipActivityAndFinish(activityInstance, RelationNFCStep02Activity.class, bundle);
                break;
            case R.id.toolbar_ivBack:
                // 返回
                RxActivityTool.finishActivity(activityInstance);
                break;
        }
    }
}
