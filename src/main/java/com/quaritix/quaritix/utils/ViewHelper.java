/*
 * Static builders and wiring for UI pieces: alpha-scaled colours, QR code bitmaps, inflated rows
 * for experience entries, goods links and property input, a two-column staggered layout helper,
 * and refresh-layout setup. createGoodsLinkView keeps a list owned by the caller in step with the
 * views in a container. It adds the goods to the list when the view is built, and the delete
 * button later removes both the goods and the view. setupRefreshLayout uses createProgressHeader
 * and createFootView, and bindTabWithPager installs listeners in both directions so the tab bar
 * and the pager show the same position.
 */
package com.quaritix.quaritix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.RecommendActivity;
import com.quaritix.quaritix.entity.request.GoodsLinkEntity;
import com.quaritix.quaritix.widget.FootView;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHelper {

    /**
     * 按比例调整颜色值的Alpha
     * @param baseColor 原始颜色值
     * @param alphaRatio 透明度比例，与原有透明度相乘
     * @return 变化后的颜色值
     */
    public static int withAlpha(int baseColor, float alphaRatio) {
        // The new alpha is the old alpha times the ratio, truncated. For example, 0xFF336699 with
        // 0.5 gives 255 * 0.5 = 127.5, so alpha 127. A ratio of 0 makes the colour fully
        // transparent.
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        int alpha = (int) (Color.alpha(baseColor) * alphaRatio);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 生成二维码
     * @param content
     * @param widthPix
     * @param heightPix
     * @return
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
        // Sizes are in pixels; the method returns null for empty content or any exception thrown
        // while encoding.
        if (!TextUtils.isEmpty(content)) {
            try {
                QrCodeWriter writer = new QrCodeWriter();

                Map<EncodeHintType, Object> hst = new HashMap<>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // 容错级别 这里选择最高H级别
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

                // 二维矩阵转为一维像素数组（一直横着排）
                int[] pixels = new int[widthPix * heightPix];
                // Fills the array row by row at index y * width + x, so with a width of 200 the
                // module at (3, 2) lands at index 403. Set modules are opaque black and the rest
                // opaque white.
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);

                // The stride is widthPix because each row of the array holds exactly widthPix
                // pixels.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }


    public static View createExperienceView(Context context, long create_time, String content, boolean hiddeImage) {
        // Inflated with no parent, so layout params from the XML root are not applied until the
        // caller adds the view to a parent.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_collect_experice, null);
        TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        ImageView ivExperience = (ImageView) v.findViewById(R.id.ivExperience);
        if (hiddeImage) {
            ivExperience.setVisibility(View.GONE);
        }
        tvDate.setText(DateFormatter.formatChineseDateTime(create_time));
        tvContent.setText(content);
        return v;
    }


    public static View createGoodsLinkView(final Context context, final GoodsLinkEntity.DataBean goods, final List<GoodsLinkEntity.DataBean> selectedGoods, final LinearLayout container) {
        // Adds goods to selectedGoods at once, but does not add root to container; the caller must
        // do that, because the delete button removes root from that same container.
        final View root = LayoutInflater.from(context).inflate(R.layout.layout_goods_link, null);
        ImageView ivCover = (ImageView) root.findViewById(R.id.ivGoodsCover);
        TextView tvName = (TextView) root.findViewById(R.id.tvGoodsName);
        TextView tvContent = (TextView) root.findViewById(R.id.tvGoodsContent);
        TextView tvPrice = (TextView) root.findViewById(R.id.tvGoodsPrice);
        TextView tvBenifit = (TextView) root.findViewById(R.id.tvBenifitRed);
        ImageView deleteImage = (ImageView) root.findViewById(R.id.ivDelete);

        ImageLoadUtils.loadImage(context.getApplicationContext(), goods.getGoods_cover(), ivCover);
        tvName.setText(goods.getGoods_name());
        String artName = goods.getCat_name_path();
        String content;
        // The derivative category shows only its name; any other category shows "width x length /
        // vintage / category", e.g. "60x80 / 2015 / category". The price line reads like "￥1200
        // x2".
        if (TextUtils.equals(artName, "衍生品")) {
            content = artName;
        } else {
            content = goods.getSpec_width() + "x" + goods.getSpec_length() + " / " + goods.getVintage() + " / " + artName;
        }
        tvContent.setText(content);
        tvPrice.setText("￥" + goods.getShop_price() + " x" + goods.getStore_count());

        selectedGoods.add(goods);

//        判断是否显示分润
        if (RxSPTool.getBoolean(context, "IS_RECOMMEND_PERSON")) {
            double commission = Double.parseDouble(goods.getCommission());
            if (commission > 0) {
                tvBenifit.setVisibility(View.VISIBLE);
            } else {
                tvBenifit.setVisibility(View.GONE);
            }
        } else {
            tvBenifit.setVisibility(View.GONE);
        }

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) matches by equals and drops only the first equal entry.
                selectedGoods.remove(goods);
                container.removeView(root);
            }
        });
        // The click listener is attached only after visibility has been decided, so a hidden tag
        // never gets one. context must be an Activity because of the cast, and the result arrives
        // under request code 9003.
        if (tvBenifit.getVisibility() == View.VISIBLE) {
            tvBenifit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ENTITY", goods);
                    bundle.putInt("RUQUEST_CODE", 9003);
                    RxActivityTool.skipActivityForResult((Activity) context, RecommendActivity.class, bundle, 9003);
                }
            });
        }
        return root;
    }

    /**
     * 创建span间距
     * @param context
     * @return
     */
    public static StaggeredGridLayoutHelper createSpacingHelper(Context context) {
        // Two columns with 5-unit side margins and horizontal gap, and a 2.5-unit vertical gap,
        // all read from dimension resources.
        StaggeredGridLayoutHelper helper = new StaggeredGridLayoutHelper(2);
        helper.setMarginLeft((int) context.getResources().getDimension(R.dimen.d_5));
        helper.setMarginRight((int) context.getResources().getDimension(R.dimen.d_5));

        helper.setVGap((int) context.getResources().getDimension(R.dimen.d_2_5));
        helper.setHGap((int) context.getResources().getDimension(R.dimen.d_5));
        return helper;
    }

    /**
     * 获取view中的textview文本
     * @return
     */
    public static String getTextOf(View view) {
        // Works for any TextView subclass, such as EditText or Button, and returns trimmed text;
        // any other view gives null.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        return null;
    }

    /**
     * 设置刷新动画布局
     */
    public static void setupRefreshLayout(Activity activity, TwinklingRefreshLayout refreshLayout, boolean canLoadMore) {
        //        设置header
        refreshLayout.setHeaderView(createProgressHeader(activity));
        //        设置从下面浮出，不挤开内容
        refreshLayout.setFloatRefresh(true);
        //        加载更多
        if (canLoadMore) {
            // The footer and load-more are switched on only when canLoadMore is true; otherwise
            // load-more keeps the layout's own default. The header is always replaced.
            refreshLayout.setBottomView(createFootView(activity));
            refreshLayout.setEnableLoadmore(true);
        }
    }

    /**
     * 将导航栏与内容区域绑定
     * @param tabLayout
     * @param viewPager
     */
    public static void bindTabWithPager(final CommonTabLayout tabLayout, final ViewPager viewPager) {
        //        绑定navigation和fragment
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //                监听tab点击
                viewPager.setCurrentItem(position);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
        //        监听fragment切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swipes move the tab as well, so the tab bar and the pager must have the same number
            // of items in the same order.
            @Override
            public void onPageSelected(int position) {
                //                切换tab
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取加载更多view
     * @param context
     * @return
     */
    public static FootView createFootView(Context context) {
        // The footer uses black in both its idle and animating states.
        final FootView bottomView = new FootView(context);
        //        设置颜色
        bottomView.setNormalColor(context.getResources().getColor(R.color.black));
        bottomView.setAnimatingColor(context.getResources().getColor(R.color.black));
        return bottomView;
    }

    /**
     * 获取刷新header
     * @param context
     * @return
     */
    public static ProgressLayout createProgressHeader(Context context) {
        // The header's progress spinner is drawn in black.
        ProgressLayout header = new ProgressLayout(context);
        header.setColorSchemeColors(context.getResources().getColor(R.color.black));
        return header;
    }

    public static View createAddPropertyView(Context context) {
        // Inflated with no parent for the caller to add. Input is limited to 8 characters and also
        // passes through specialCharFilter.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_add_property, null);
        EditText etProperty = (EditText) v.findViewById(R.id.etProperty);
        etProperty.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter, new TextInputFilters.MaxLengthFilter(8)});
        return v;
    }

}
