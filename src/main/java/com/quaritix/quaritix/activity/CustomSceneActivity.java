/*
 * Provides a design screen that places a goods cover image as a watermark on a 3:4 canvas. The
 * user picks a frame, a backing color and a background, which is either a preset drawable or a
 * photo cropped from the album, and can save the rendered canvas into the gallery. onCreate reads
 * the screen width and the cover URL, then initViews sizes the canvas and fills three horizontal
 * pickers. Next, loadGoodsCover loads the cover with Glide and, when it arrives, sizes and centres
 * the frame and color layers around it. Finally, bindListeners wires tabs that switch which picker
 * is shown. The click callbacks index the same list fields that were handed to the adapters.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseFragmentActivity;
import com.quaritix.quaritix.adapter.CustomSceneAdapter;
import com.quaritix.quaritix.entity.others.CustomSceneBean;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.view.ImagePrintLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomSceneActivity extends BaseFragmentActivity implements CustomSceneAdapter.OnItemClickListener {

    /**
     * The same value appears as the literal 110 in onActivityResult, so the two must change
     * together.
     */
    private final int requestCode = 110; // 从相册选择图片标志请求码
    private Unbinder unbinder;

    @BindView(R.id.designer_view)
    ImagePrintLayout designerView;
    @BindView(R.id.change_border_recycler_view)
    RecyclerView recyclerViewBorder;
    @BindView(R.id.change_color_recycler_view)
    RecyclerView recyclerViewColor;
    @BindView(R.id.border_image)
    View borderImage;
    @BindView(R.id.bg_color_view)
    ImageView bgColorView;
    @BindView(R.id.change_background_recycler_view)
    RecyclerView recyclerViewBg;
    @BindView(R.id.image_bg_view)
    ImageView imageBgView;
    @BindView(R.id.hiden_view)
    View hidenView;
    @BindView(R.id.change_border)
    TextView changeBorder;
    @BindView(R.id.change_color)
    TextView changeColor;
    @BindView(R.id.change_background)
    TextView changeBackground;
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.recycler_view_layout)
    View recyclerViewLayout;
    @BindView(R.id.cotroll_rotate)
    ImageView cotrollRotate;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Screen width in pixels; the canvas is always this wide.
     */
    private int screenWidth;
    /**
     * Set to the screen height in onCreate, then replaced in initViews by the canvas height;
     * loadGoodsCover's callback sees the canvas value.
     */
    private int screenHeight;
    private List<CustomSceneBean> backgroundBeans;
    private List<Integer> borderIds;
    private List<Integer> colorValues;
    private String goodsCover;

    private void initViews() {
        // Canvas height is 4/3 of the width, for example 1080 wide gives 1440.
        screenHeight = (int) ((screenWidth / 3.0f) * 4);
        designerView.getLayoutParams().height = (int) ((screenWidth / 3.0f) * 4);

        LinearLayoutManager borderLayoutManager = new LinearLayoutManager(this);
        borderLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBorder.setLayoutManager(borderLayoutManager);
        borderIds = new ArrayList<>();
        borderIds.add(R.drawable.border_1);
        borderIds.add(R.drawable.border_2);
        borderIds.add(R.drawable.border_3);
        // A tap position on this adapter indexes borderIds directly, so the adapter and the click
        // handler share one list order.
        final CustomSceneAdapter borderAdapter = new CustomSceneAdapter(this, R.layout.items_change_border, borderIds);
        recyclerViewBorder.setAdapter(borderAdapter);
        borderAdapter.setOnItemClickListener(new CustomSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                borderImage.setBackgroundResource(borderIds.get(pos));
            }
        });
        borderAdapter.setNoMoreData(true);

        colorValues = new ArrayList<>();
        // AppHelper fills the color list; the picked value is used below as a color int.
        AppHelper.addPresetColors(colorValues);
        CustomSceneAdapter colorAdapter = new CustomSceneAdapter(this, R.layout.items_change_border, colorValues);
        colorAdapter.setDisplayMode(1);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewColor.setLayoutManager(colorLayoutManager);
        recyclerViewColor.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new CustomSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // Each tap builds a fresh drawable in the chosen color for the layer behind the
                // watermark.
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(colorValues.get(pos));
                bgColorView.setImageDrawable(colorDrawable);
            }
        });

        backgroundBeans = new ArrayList<>();
        CustomSceneAdapter backgroundAdapter = new CustomSceneAdapter(this, R.layout.items_change_border, backgroundBeans);
        backgroundAdapter.setDisplayMode(2);
        // The list is filled after the adapter receives it, and notifyDataSetChanged follows the
        // fill.
        addDefaultBackgrounds();
        backgroundAdapter.notifyDataSetChanged();
        // Background taps go to this activity's onItemClick, which looks up backgroundBeans by
        // position.
        backgroundAdapter.setOnItemClickListener(this);
        LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(this);
        backgroundLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewBg.setLayoutManager(backgroundLayoutManager);
        recyclerViewBg.setAdapter(backgroundAdapter);

        changeBackground.setVisibility(View.VISIBLE);
        // The image background matches the canvas height, so a cropped 3:4 photo fills it.
        imageBgView.getLayoutParams().height = (int) ((screenWidth / 3.0f) * 4);
    }

    private void showCutImage(List<LocalMedia> selectList) {
        // Only the first selected item is used; an empty list would throw
        // IndexOutOfBoundsException.
        LocalMedia localMedia = selectList.get(0);
        // Only cropped results are shown; an uncropped selection leaves the background unchanged.
        if (localMedia.isCut()) {
            // Decoded at canvas size, for example 1080 by 1440.
            Bitmap bitmap = ImageUtils.compressImage(localMedia.getCutPath(), screenWidth, (int) ((screenWidth / 3.0f) * 4));
            imageBgView.setImageBitmap(bitmap);
        }
    }

    /**
     * Produces three entries: two preset drawables followed by an entry with urlType 3 that opens
     * the photo picker. The presets leave urlType unset, and onItemClick loads a resource only
     * when urlType is 0.
     */
    private void addDefaultBackgrounds() {
        CustomSceneBean add = new CustomSceneBean();
        add.setUrlType(3);
        // Resource ids are stored as decimal strings because the url field is a String;
        // onItemClick parses them back with Integer.valueOf.
        String[] resUrls = new String[]{
                String.valueOf(R.drawable.custom_bg1),
                String.valueOf(R.drawable.custom_bg)
        };
        for (String e : resUrls) {
            CustomSceneBean item = new CustomSceneBean();
            item.setUrl(e);
            backgroundBeans.add(item);
        }
        // Added last, so the picker entry is always the final item, at position 2 here.
        backgroundBeans.add(add);
    }

    private void bindListeners() {
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The draw controller is hidden while the canvas is captured so its handles are
                // not saved, then shown again; the capture finishes within this call.
                designerView.setShowDrawController(false);
                captureDesign();
                designerView.setShowDrawController(true);
            }
        });

        changeBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab shows its own picker, hides the other two, colors its label black and
                // colors the others gray.
                recyclerViewLayout.setVisibility(View.VISIBLE);
                recyclerViewBg.setVisibility(View.GONE);
                recyclerViewColor.setVisibility(View.GONE);
                recyclerViewBorder.setVisibility(View.VISIBLE);
                changeBorder.setTextColor(getResources().getColor(R.color.main_black_text_color));
                changeColor.setTextColor(getResources().getColor(R.color.main_gray_text_color));
                changeBackground.setTextColor(getResources().getColor(R.color.main_gray_text_color));
            }
        });
        changeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewLayout.setVisibility(View.VISIBLE);
                recyclerViewBorder.setVisibility(View.GONE);
                recyclerViewColor.setVisibility(View.VISIBLE);
                recyclerViewBg.setVisibility(View.GONE);
                changeBorder.setTextColor(getResources().getColor(R.color.main_gray_text_color));
                changeColor.setTextColor(getResources().getColor(R.color.main_black_text_color));
                changeBackground.setTextColor(getResources().getColor(R.color.main_gray_text_color));
            }
        });
        changeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewLayout.setVisibility(View.VISIBLE);
                recyclerViewBorder.setVisibility(View.GONE);
                recyclerViewColor.setVisibility(View.GONE);
                recyclerViewBg.setVisibility(View.VISIBLE);
                changeBorder.setTextColor(getResources().getColor(R.color.main_gray_text_color));
                changeColor.setTextColor(getResources().getColor(R.color.main_gray_text_color));
                changeBackground.setTextColor(getResources().getColor(R.color.main_black_text_color));
            }
        });

        hidenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping this view toggles the whole picker panel between shown and gone.
                recyclerViewLayout.setVisibility(recyclerViewLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        findViewById(R.id.click_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadGoodsCover() {
        RequestOptions options = new RequestOptions();
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(goodsCover)
                .apply(options)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        // The watermark is fitted into a box of width/2.2 by canvas height/3, for
                        // example 1080 and 1440 give about 490.9 by 480.
                        float markW = (screenWidth / 2.2f);
                        float markH = (screenHeight / 3f);
                        designerView.setWaterMark(UiUtils.scaleBitmap(resource, markW, markH), false);

                        // The color and frame layers are 80 pixels larger than the watermark
                        // bitmap in each dimension, leaving a 40-pixel margin on every side.
                        bgColorView.getLayoutParams().width = designerView.getmBitmap().getWidth() + 80;
                        borderImage.getLayoutParams().width = designerView.getmBitmap().getWidth() + 80;

                        bgColorView.getLayoutParams().height = designerView.getmBitmap().getHeight() + 80;
                        borderImage.getLayoutParams().height = designerView.getmBitmap().getHeight() + 80;

                        // transX centres the enlarged layer on the real screen width, and transY
                        // centres it in the canvas height. For example, a 480 by 480 bitmap gives
                        // a 560 layer, so transX is 540 - 280 = 260 on a 1080 screen and transY is
                        // 720 - 280 = 440.
                        float transX = UiUtils.getRealScreenSize(getActivity()).x / 2.0f - (designerView.getmBitmap().getWidth() + 80) / 2.0f;
                        float transY = (int) ((screenWidth / 3.0f) * 4) / 2.0f - (designerView.getmBitmap().getHeight() + 80) / 2.0f;
                        borderImage.setVisibility(View.VISIBLE);
                        borderImage.setX(transX);
                        borderImage.setY(transY);
                        // The designer view gets the same offsets, so the watermark lines up
                        // inside the frame and the color layers.
                        designerView.setTransX(transX);
                        designerView.setTransY(transY);
                        bgColorView.setX(transX);
                        bgColorView.setY(transY);
                        // 默认边框背景
                        borderImage.setBackgroundResource(R.drawable.border_1);
                    }
                });
    }

    private void captureDesign() {
        // The old cache is destroyed first so getDrawingCache renders the current design instead
        // of returning an earlier bitmap.
        designerView.destroyDrawingCache();
        designerView.setDrawingCacheEnabled(true);
        saveBitmapToAlbum(designerView.getDrawingCache());
    }

    @Override
    public void onItemClick(int pos, View view) {
        CustomSceneBean sceneBean = backgroundBeans.get(pos);
        // urlType 3 opens the album picker with a 3:4 crop to match the canvas; the result comes
        // back through onActivityResult under requestCode.
        if (sceneBean.getUrlType() == 3) {
            PictureConfig config = new PictureConfig();
            config.setAspectX(3);
            config.setAspectY(4);
            config.setRequestCode(requestCode);
            config.setEnableCrop(true);
            config.openPicker(this);
        } else if (sceneBean.getUrlType() == 0) {
            // Preset entries hold a drawable id as a string, which is parsed back here.
            imageBgView.setImageResource(Integer.valueOf(sceneBean.getUrl()));
        }
    }

    public void saveBitmapToAlbum(Bitmap bm) {
        // The timestamp in the name keeps each save from overwriting the previous one.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/carema_" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(savePath);
            // JPEG quality 100, which is the highest the encoder accepts.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream); // 保存
            fileOutputStream.flush();
            fileOutputStream.close();

            File filePic = new File(savePath);

            // The image is inserted into the MediaStore and a scan is broadcast, and only after
            // that is the temporary file deleted.
            MediaStore.Images.Media.insertImage(getContentResolver(), filePic.getAbsolutePath(), "ss" + System.currentTimeMillis() + ".jpg", null);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(filePic))); // 发送通知
            filePic.delete();
            showToast("已保存至相册");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches requestCode, the value the background picker was opened with in onItemClick.
            case 110:
                if (resultCode == RESULT_OK) {
                    // Reads the selection the picker returned, which showCutImage then displays.
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    showCutImage(selectList);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scene);
        unbinder = ButterKnife.bind(this);
        screenWidth = UiUtils.getScreenSize(this).x;
        screenHeight = UiUtils.getScreenSize(this).y;
        // The cover URL that loadGoodsCover hands to Glide.
        goodsCover = getIntent().getStringExtra("GOODS_COVER");
        // initViews must run before loadGoodsCover, because the load callback relies on the canvas
        // height and the layout sizes that initViews sets.
        initViews();
        loadGoodsCover();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
