/*
 * Runs the form for publishing an exhibition: title, content, cover image, up to nine gallery
 * images, start and end time, hotline, region, detail address, ticket price and whether members
 * get in free. On the publish tap it validates the form and queues the cover and then the gallery
 * images. It geocodes the chosen region, then compresses and uploads the queued images one at a
 * time, each under an object key built from the account and a per-screen timestamp. After the last
 * upload it posts the form, with CDN URLs for the images, to the "discover_made_art" endpoint. The
 * grid list exhibitionImages, the queue uploadQueue and the cursor uploadIndex are shared across
 * these steps, which must run in order: geocode, then the upload chain, then the submit.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.BitmapAdapter;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.address.City;
import com.quaritix.quaritix.entity.address.DBManager;
import com.quaritix.quaritix.entity.address.District;
import com.quaritix.quaritix.entity.address.Province;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnItemClickListener2;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.DecimalInputWatcher;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 发布展览
 */
public class ReleaseExhabitionActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * 当前挑选的图片模式
     */
    public static int pickRequestCode = -1;


    /**
     * 上传时间截
     */
    public static String uploadTimestamp = "";

    /**
     * 用户账号
     */
    private static String account = "";

    /**
     * 标题
     */
    @BindView(R.id.toolbar_tvTitle)
    TextView tvTitle;

    /**
     * 发布
     */
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;

    /**
     * 展览内容
     */
    @BindView(R.id.etContent)
    EditText mEtContent;

    /**
     * 标题
     */
    @BindView(R.id.etTitle)
    EditText mEtTitle;

    /**
     * 展览标题字数
     */
    @BindView(R.id.tvTitleCount)
    TextView mTvTitleCount;

    /**
     * 封面图片
     */
    @BindView(R.id.ivCover)
    ImageView mIvCover;

    /**
     * 展览图片添加按钮
     */
    @BindView(R.id.ivExhibitionImageAdd)
    ImageView mIvExhibitionAdd;

    /**
     * 展览图片集合
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;


    /**
     * 开始时间
     */
    @BindView(R.id.tvStartTime)
    TextView mTvStartTime;

    /**
     * 结束时间
     */
    @BindView(R.id.tvEndTime)
    TextView mTvEndTime;

    /**
     * 咨询电话
     */
    @BindView(R.id.etPhone)
    EditText mEtPhone;

    /**
     * 展览地址
     */
    @BindView(R.id.tvAddress)
    TextView mTvAddress;

    /**
     * 门票价格
     */
    @BindView(R.id.etPrice)
    EditText mEtPrice;

    /**
     * 详细地址
     */
    @BindView(R.id.etDetailAddress)
    EditText mEtDetailAddress;
    /**
     * 会员是否免费（是否）
     */
    @BindView(R.id.tvIsFree)
    TextView isFreeTv;

    /**
     * Released in onDestroy after the other fields have been cleared.
     */
    private Unbinder unbinder;

    /**
     * Built on the first tap of the free row and reused for every later tap.
     */
    private OptionsPickerView isFreePicker;


    /**
     * Draws exhibitionImages in the three-column grid and is handed the list again after every
     * change.
     */
    private BitmapAdapter bitmapAdapter;
    /**
     * Built once in onCreate from the three parallel address lists; taps only show it.
     */
    private OptionsPickerView addressPicker;
    /**
     * Replaced by a new picker on every showTimePicker call.
     */
    private TimePickerView timePicker;


    /**
     * 展览图片
     */
    private List<UpImageEntity> exhibitionImages = new ArrayList<>();

    /**
     * 封面图片
     */
    private UpImageEntity coverImage = new UpImageEntity();

    /**
     * Rebuilt on each publish tap with the cover at index 0, followed by each grid entry that has
     * both an object key and a file path. The upload chain walks it by uploadIndex, and
     * submitExhibition reads gallery URLs from index 1 on.
     */
    private List<UpImageEntity> uploadQueue = new ArrayList<>();

    /**
     * These three lists are kept index-parallel for the cascading picker: cities.get(i) holds the
     * cities of provinces.get(i), and districts.get(i).get(j) holds the districts of that
     * province's j-th city.
     */
    private ArrayList<Province> provinces = new ArrayList<>();

    private ArrayList<ArrayList<City>> cities = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<District>>> districts = new ArrayList<>();

    /**
     * The same instance is passed to bitmapAdapter; onViewClicked sets request code, selection
     * mode and limits on it again before each opening.
     */
    private PictureConfig photoPicker;

    /**
     * Target size for the preview bitmaps of the cover and the grid images.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * The date at onCreate, with the month zero-based as Calendar gives it; the time picker's
     * range starts here.
     */
    private int currentYear = -1;

    private int currentMonth = -1;

    private int currentDay = -1;

    /**
     * Stay -1 until a geocode result arrives, and are sent as they are.
     */
    private double latitude = -1;

    private double longitude = -1;

    /**
     * Unix seconds set by the time picker; -1 means not chosen yet.
     */
    private long beginTime = -1;

    private long endTime = -1;

    private OssUploader uploader;


    /**
     * Limits the price field to two decimal places.
     */
    private DecimalInputWatcher priceWatcher = null;

    /**
     * Index of the next queue entry to upload; the geocode result sets it to 1 after starting
     * entry 0, and each successful upload advances it.
     */
    private int uploadIndex = 0;

    /**
     * Set by the address picker: the province name, province plus city used as the geocode
     * address, and the district name used as the geocode city.
     */
    private String province = "";
    private String cityAddress = "";
    private String districtName = "";

    /**
     * Nulled in onDestroy; the upload and geocode callbacks test it and stop when it is null.
     */
    private LoadingDialog loadingDialog = null;


    /**
     * Results arrive in onGeocodeSearched, which starts the upload chain.
     */
    private GeocodeSearch geocodeSearch;

    /**
     * 是否免费（是1否0）
     */
    private int isFree = 1;

    /**
     * Sets toolbar texts, input limits and the image grid; it must run after ButterKnife binding
     * and after photoPicker exists, since photoPicker is passed to the adapter.
     */
    private void initViews() {

        tvTitle.setText("发布展讯");
        rightTitle.setText("发布");

        // Content is capped at 255 characters, the title at 20 to match its counter, and the
        // detail address at 100.
        mEtContent.setFilters(new InputFilter[]{
                TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(255),
        });


        mEtTitle.setFilters(new InputFilter[]{
                TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(20),
        });

        mEtDetailAddress.setFilters(new InputFilter[]{
                TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(100),
        });


        priceWatcher = new DecimalInputWatcher(mEtPrice).setDecimalDigits(2);
        mEtPrice.addTextChangedListener(priceWatcher);

        // The grid does not scroll on its own; its height is set from the entry count wherever the
        // list changes.
        mRecyclerView.setNestedScrollingEnabled(false);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityInstance);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // A maximum of zero for view type 0 keeps no spare views of that type, so grid cells are
        // created anew rather than reused.
        viewPool.setMaxRecycledViews(0, 0);
        mRecyclerView.setRecycledViewPool(viewPool);
        DelegateAdapter mDelegateAdapter = new DelegateAdapter(layoutManager);
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        gridHelper.setHGap((int) getResources().getDimension(R.dimen.d_5));
        gridHelper.setVGap((int) getResources().getDimension(R.dimen.d_10));
        gridHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_15));
        gridHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_15));
        gridHelper.setAutoExpand(false);
        bitmapAdapter = new BitmapAdapter(activityInstance, gridHelper, photoPicker);
        bitmapAdapter.setItems(exhibitionImages);
        // 1003 is the request code that onActivityResult routes to onImagesSelected; the limit of
        // nine matches the grid limit used elsewhere.
        bitmapAdapter.setSelectedPosition(1003);
        bitmapAdapter.setMaxCount(9);
        mDelegateAdapter.addAdapter(bitmapAdapter);
        mRecyclerView.setAdapter(mDelegateAdapter);


        // Removes the entry and renumbers the object keys by position, so they stay _exhibition1
        // up to _exhibitionN. It then appends an add tile if the last entry is not one. Example:
        // nine images and no tile, delete one; the eight left are keyed 1 to 8, the last is not a
        // tile, so a tile is appended for nine entries.
        bitmapAdapter.setDeleteListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                exhibitionImages.remove(position);
                // Ends up holding the flag of the last entry; an emptied list leaves it false, so
                // a tile is added.
                boolean isAddIcon = false;
                for (int i = 0; i < exhibitionImages.size(); i++) {
                    UpImageEntity entity = exhibitionImages.get(i);
                    isAddIcon = entity.isAddIcon();
                    // The last entry is normally the add tile and keeps its key. With eight
                    // entries left it is renumbered too, which covers eight real images with no
                    // tile after deleting from a full grid.
                    if (i == exhibitionImages.size() - 1) {
                        if (exhibitionImages.size() == 8) {
                            entity.setObjectKey(account + "/exhibition" + "/" + uploadTimestamp + "_exhibition" + (i + 1) + ".jpg");
                        }
                    } else {
                        entity.setObjectKey(account + "/exhibition" + "/" + uploadTimestamp + "_exhibition" + (i + 1) + ".jpg");
                    }
                }
                if (!isAddIcon) {
                    UpImageEntity entity = new UpImageEntity();
                    entity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add));
                    entity.setAddIcon(true);
                    exhibitionImages.add(entity);
                }
                // Pick mode is turned off because at most eight images remain after a delete.
                bitmapAdapter.setPickMode(false);
                bitmapAdapter.setItems(exhibitionImages);
                bitmapAdapter.notifyDataSetChanged();

                // Heights go by entry count including the tile: 1 to 3 entries give one row, 4 to
                // 6 give two, 7 to 9 give three.
                if (exhibitionImages.size() < 4) {
                    //显示第一排
                    mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_140);
                } else if (exhibitionImages.size() < 7) {
                    //显示两排
                    mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_290);
                } else {
                    //显示三排
                    mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_440);
                }
            }
        });
    }

    /**
     * 创建时间选择器
     */
    private void showTimePicker(TextView mTextView, int timeType) {
        // A new picker is built on each call so this tap's title, target view and timeType take
        // effect.
        if (timePicker != null) timePicker = null;
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The range runs from the onCreate date to the same date two years on. Only the date
        // fields are set, so the time of day comes from the current moment.
        startDate.set(currentYear, currentMonth, currentDay);
        Calendar endDate = Calendar.getInstance();
        endDate.set(currentYear + 2, currentMonth, currentDay);
        timePicker = new TimePickerView.Builder(ReleaseExhabitionActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // timeType 1 writes the start and 2 the end, both in seconds; the label is
                // formatted from the same seconds value.
                if (timeType == 1) {
                    beginTime = date.getTime() / 1000;
                } else if (timeType == 2) {
                    endTime = date.getTime() / 1000;
                }
                mTextView.setText(DateFormatter.formatDateTimeMinutes(date.getTime() / 1000));
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("-", "-", "", ":", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.0F)
                .setDate(calendar)//默认当前日期
                .setTitleText(timeType == 1 ? "开始时间" : "结束时间")
                .setRangDate(startDate, endDate)
                .setDecorView((ViewGroup) null)
                .build();
        timePicker.show();
    }


    /**
     * Compresses the file with Luban, points the entity at the compressed copy, then hands path,
     * key and dialog to the uploader. The uploader's callback in initUploader continues the chain.
     * A compression error only dismisses the dialog, so no further image is started.
     */
    private void uploadImage(final UpImageEntity entity) {
        top.zibin.luban.Luban.with(this)
                .load(entity.getFilePath())
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        entity.setFilePath(file.getAbsolutePath());
                        uploader.requestTokenAndUpload(entity.getFilePath(), entity.getObjectKey(), loadingDialog);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                })
                .launch();
    }

    /**
     * Appends to cities and districts rather than replacing them, so it is run once, from
     * onCreate.
     */
    private void initAddressData(ArrayList<Province> provinces) {

        this.provinces = provinces;

        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<ArrayList<District>> mDistricts = new ArrayList<>();
            for (int j = 0; j < provinces.get(i).getCities().size(); j++) {
                mDistricts.add(provinces.get(i).getCities().get(j).getDistricts());
            }
            cities.add(provinces.get(i).getCities());
            districts.add(mDistricts);
        }
    }

    /**
     * Drives the upload chain. Example with a queue of cover plus two images: the geocode result
     * starts entry 0 and sets the index to 1. The first success starts entry 1 (index 2), the
     * second starts entry 2 (index 3). The third finds 3 not below 3 and submits.
     */
    private void initUploader() {
        uploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean isSuccess, String errorMessage) {
                // After onDestroy both are null, so late callbacks end here.
                if (loadingDialog == null || uploadQueue == null) return;
                if (isSuccess) {
                    if (uploadIndex < uploadQueue.size()) {
                        UpImageEntity entity = uploadQueue.get(uploadIndex);
                        // The next entry starts before the increment; afterwards uploadIndex is
                        // that image's 1-based number, which the dialog shows.
                        uploadImage(uploadQueue.get(uploadIndex));
                        uploadIndex++;
                        loadingDialog.showDialog("上传图片" + (uploadIndex));
                    } else {
                        // Once every entry is uploaded, the submit is posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog == null) return;
                                loadingDialog.showDialog("正在提交");
                                submitExhibition();
                            }
                        });
                    }
                } else {
                    // A failed upload ends the chain with the error toasted. A later publish tap
                    // rebuilds the queue and starts again from the cover.
                    loadingDialog.dismiss();
                    showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Option 0, "是", sets isFree to 1 and option 1, "否", sets it to 0; isFree starts at 1 before
     * any choice.
     */
    private void showIsFreePicker() {
        //条件选择器
        if (isFreePicker == null) {
            isFreePicker = new OptionsPickerView.Builder(ReleaseExhabitionActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    isFreeTv.setText(options1 == 0 ? "是" : "否");
                    isFree = options1 == 0 ? 1 : 0;
                }
            }).setTitleText("会员免费").build();
            List<String> types = Arrays.asList("是", "否");
            isFreePicker.setPicker(types);
        }
        isFreePicker.show();
    }


    /**
     * The three option indices index the parallel province, city and district lists.
     */
    private void showAddressPicker() {
        //条件选择器
        addressPicker = new OptionsPickerView.Builder(ReleaseExhabitionActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String provinceName = provinces.get(options1).getName();
                String cityName = provinces.get(options1).getCities().get(option2).getName();
                String districtName = provinces.get(options1).getCities().get(option2).getDistricts().get(options3).getName();
                province = provinceName;
                // cityAddress is the province and city names joined without a separator, e.g. a
                // province name followed by a city name; the address view also appends the
                // district.
                cityAddress = provinceName + cityName;
                ReleaseExhabitionActivity.this.districtName = districtName;
                mTvAddress.setText(cityAddress + ReleaseExhabitionActivity.this.districtName);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setLineSpacingMultiplier(3.0F).setTextColorCenter(Color.BLACK).setContentTextSize(18).build();
        addressPicker.setPicker(provinces, cities, districts);
    }

    /**
     * 验证输入内容
     *
     * @return true:可以上传
     */
    private boolean validateInput() {
        // Checks run in this order; the first failure shows its toast and returns false, so only
        // one message appears per tap.
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtTitle), "请输入标题"))
            return false;
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtContent), "请输入展讯内容"))
            return false;
        // The cover key is set only in onCoverSelected, so it is empty until a cover is picked.
        if (AppHelper.isEmptyAndToast(coverImage.getObjectKey(), "请选择一张封面图片"))
            return false;
        // Only the start text is checked for presence. An unchosen end keeps endTime at -1, which
        // is below any chosen start in seconds, so it triggers the next message. Equal times pass.
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mTvStartTime), "请选择开始时间"))
            return false;
        if (AppHelper.toastIfTrue(endTime < beginTime, "结束时间需大于开始时间"))
            return false;
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtPhone), "请输入咨询电话"))
            return false;
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mTvAddress), "请选择展览地址"))
            return false;
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtDetailAddress), "请输入详细地址"))
            return false;
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtPrice), "请输入门票价格"))
            return false;
        return true;
    }

    /**
     * Handle of the pending submit request, disposed before a new submit and in onDestroy.
     */
    private Disposable uploadDisposable;

    /**
     * 上传展览信息
     */
    private void submitExhibition() {

        // Runs after all uploads. Every image URL is the CDN base plus the object key, so the keys
        // must match the objects just uploaded.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("title", ViewHelper.getTextOf(mEtTitle));
        params.put("content", ViewHelper.getTextOf(mEtContent));
        params.put("cover", ApiConfig.ServerUrls.cdnUrl + coverImage.getObjectKey());

        // Joins the queue from index 1, since 0 is the cover. For [cover, a, b] it sends the URL
        // of a, a comma, then the URL of b; with only a cover it sends an empty string.
        String content_imgs = "";
        for (int i = 1; i < uploadQueue.size(); i++) {
            UpImageEntity entity = uploadQueue.get(i);
            content_imgs += ApiConfig.ServerUrls.cdnUrl + entity.getObjectKey()
                    + (i == uploadQueue.size() - 1 ? "" : ",");
        }
        params.put("content_imgs", content_imgs);

        // Parsed and turned back into a string, so an entry of "12" is sent as "12.0".
        double tickets = Double.parseDouble(ViewHelper.getTextOf(mEtPrice));
        params.put("tickets", String.valueOf(tickets));

        // Seconds as stored by the time picker; the coordinates are those from the geocode result.
        params.put("begin_time", String.valueOf(beginTime));
        params.put("end_time", String.valueOf(endTime));
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("province", province);
        // The region text from the picker followed directly by the detail address.
        params.put("address", ViewHelper.getTextOf(mTvAddress) + ViewHelper.getTextOf(mEtDetailAddress));
        params.put("hotline", ViewHelper.getTextOf(mEtPhone));
        params.put("is_free", String.valueOf(isFree));
        RequestHelper.disposeRequest(uploadDisposable);
        loadingDialog.showDialog("上传中");
        uploadDisposable = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccess) {
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                            if (baseEntity != null) {
                                // Code 8 is taken as published: it opens ExhibitionManageActivity
                                // and finishes this one. Other codes toast the server message, and
                                // an unparsable body shows nothing beyond closing the dialog.
                                if (baseEntity.getCode() == 8) {
                                    RxActivityTool.skipActivityAndFinish(activityInstance, ExhibitionManageActivity.class);
                                } else {
                                    showToast(baseEntity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(response);
                        }
                    }
                })
                .postRequest(params, "discover_made_art");
    }


    /**
     * Results with null data or a non-OK code are ignored. 1002 is the cover, 1003 the gallery,
     * matching the codes set in onViewClicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1002 && resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                onCoverSelected(selectList);
            } else if (requestCode == 1003 && resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                onImagesSelected(selectList);
            }
        }
    }


    /**
     * Takes the first pick, since the cover picker allows one. The key is fixed for the screen's
     * timestamp, so picking again replaces the cover under the same key. The preview is scaled to
     * the screen, while filePath keeps the original for compression at upload.
     */
    private void onCoverSelected(List<LocalMedia> selectList) {
        LocalMedia localMedia = selectList.get(0);
        coverImage.setFilePath(localMedia.getPath());
        coverImage.setObjectKey(account + "/exhibition" + "/" + uploadTimestamp + "_cover" + ".jpg");
        Bitmap bitmap = ImageUtils.compressImage(localMedia.getPath(), screenWidth, screenHeight);
        mIvCover.setImageBitmap(bitmap);
    }

    /**
     * 展览图片选择结果
     */
    private void onImagesSelected(List<LocalMedia> selectList) {

        // Drops the last entry, the add tile whenever the grid holds fewer than nine images. The
        // standalone add button is hidden because the grid's tile takes over.
        if (exhibitionImages.size() != 0) {
            exhibitionImages.remove(exhibitionImages.size() - 1);
        }
        mIvExhibitionAdd.setVisibility(View.GONE);
        for (LocalMedia localMedia : selectList) {
            UpImageEntity entity = new UpImageEntity();
            Bitmap bitmap = ImageUtils.compressImage(localMedia.getPath(), screenWidth, screenHeight);
            entity.setBitmap(bitmap);
            entity.setFilePath(localMedia.getPath());
            entity.setAddIcon(false);
            // Each new key is numbered from the current size. Example: [img1, img2, tile], the
            // tile is removed and two are picked; they get _exhibition3 and _exhibition4, and a
            // tile is appended for five entries.
            entity.setObjectKey(account + "/exhibition" + "/" + uploadTimestamp + "_exhibition" + (exhibitionImages.size() + 1) + ".jpg");
            exhibitionImages.add(entity);
        }

        // A tile is appended unless nine images are present; pick mode is on only when the grid is
        // full.
        if (exhibitionImages.size() != 9) {
            UpImageEntity entity = new UpImageEntity();
            entity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add));
            entity.setAddIcon(true);
            exhibitionImages.add(entity);
            bitmapAdapter.setPickMode(false);
        } else {
            bitmapAdapter.setPickMode(true);
        }

        bitmapAdapter.setItems(exhibitionImages);
        bitmapAdapter.notifyDataSetChanged();

        if (exhibitionImages.size() < 4) {
            //显示第一排
            mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_140);
        } else if (exhibitionImages.size() < 7) {
            //显示两排
            mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_290);
        } else {
            //显示三排
            mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_440);
        }
    }


    /**
     * The order matters: binding, the dialog and photoPicker come before initViews; the timestamp
     * and account come before any key is built; the address lists come before showAddressPicker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_exhabition);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        photoPicker = new PictureConfig();
        Date date = new Date();
        assistKeyboard();
        // A new timestamp for each screen. The field is static, so it is shared by all instances
        // and is the prefix of every key made here.
        uploadTimestamp = String.valueOf(date.getTime());
        account = RxSPTool.getString(activityInstance, "account");
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        screenWidth = UiUtils.getRealScreenSize(this).x;
        screenHeight = UiUtils.getRealScreenSize(this).y;
        initViews();
        initUploader();
        DBManager dbManager = new DBManager(this);
        // Loads provinces, cities and districts from the local database and builds the parallel
        // picker lists.
        initAddressData(dbManager.initPCD(dbManager.query(dbManager.DBManager(getPackageName()))));
        showAddressPicker();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }


    /**
     * Disposes the submit request and nulls the fields that the upload callback checks before
     * acting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(uploadDisposable);
        coverImage = null;
        exhibitionImages.clear();
        exhibitionImages = null;
        uploadQueue.clear();
        uploadQueue = null;
        loadingDialog = null;
        timePicker = null;
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {

    }

    /**
     * 1000 is the code this listener treats as success. The first match's coordinates are stored,
     * then the chain starts with queue entry 0, the cover. On any other code or an empty result,
     * no upload starts and no dialog is shown.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {
        if (i == 1000 && loadingDialog != null) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                latitude = address.getLatLonPoint().getLatitude();
                longitude = address.getLatLonPoint().getLongitude();

                uploadIndex = 0;
                loadingDialog.showDialog("上传图片" + (uploadIndex + 1));
                if (uploadQueue.size() > 0) {
                    uploadImage(uploadQueue.get(0));
                }
                uploadIndex++;
            }
        }
    }

    @OnClick(value = {R.id.toolbar_ivBack, R.id.llStartTimeRoot, R.id.llEndTimeRoot,
            R.id.llDetailAddressRoot, R.id.ivCover, R.id.ivExhibitionImageAdd,
            R.id.llIsFree, R.id.toolbar_rightTitle
    })
    public void onViewClicked(View view) {

        // The keyboard is hidden before any picker opens.
        RxKeyboardTool.hideSoftInput(activityInstance);

        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.ivCover:
                // The cover picker is single-select with a maximum of one, with compression on and
                // cropping off; the code is also stored in the static pickRequestCode.
                pickRequestCode = 1002;
                photoPicker.setRequestCode(1002);
                photoPicker.setSelectionMode(1);
                photoPicker.setMaxSelectNum(1);
                photoPicker.setCompress(true);
                photoPicker.setEnableCrop(false);
                photoPicker.openPicker(activityInstance);
                break;
            case R.id.ivExhibitionImageAdd:
                // Allows 9 minus the current size, so at most nine images in all. The standalone
                // button stays visible only until the first gallery selection.
                if (!AppHelper.toastIfTrue(exhibitionImages.size() == 9, "添加商品图片已达上限")) {
                    pickRequestCode = 1003;
                    photoPicker.setRequestCode(1003);
                    photoPicker.setSelectionMode(2);
                    photoPicker.setMaxSelectNum(9 - exhibitionImages.size());
                    photoPicker.setEnableCrop(false);
                    photoPicker.openPicker(activityInstance);
                }
                break;
            case R.id.llStartTimeRoot:
                showTimePicker(mTvStartTime, 1);
                break;
            case R.id.llEndTimeRoot:
                showTimePicker(mTvEndTime, 2);
                break;
            case R.id.llDetailAddressRoot:
                addressPicker.show();
                break;
            case R.id.llIsFree:
                showIsFreePicker();
                break;
            case R.id.toolbar_rightTitle:
                if (validateInput()) {
                    // Rebuilt on each tap: cover first, then grid entries having both key and
                    // path. The add tile is never given a path in this class, so it is skipped.
                    uploadQueue.clear();
                    uploadQueue.add(coverImage);
                    for (UpImageEntity entity : exhibitionImages) {
                        if (TextUtils.isEmpty(entity.getObjectKey())) continue;
                        if (TextUtils.isEmpty(entity.getFilePath())) continue;
                        uploadQueue.add(entity);
                    }
                    try {
                        // Region geocoding, with province plus city as the address and the
                        // district as the city. The result comes back in onGeocodeSearched; an
                        // exception is only logged, and nothing is uploaded.
                        GeocodeQuery geocodeQuery = new GeocodeQuery(cityAddress, districtName);
                        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 监听展览标题，动态更新标题字数
     */
    @OnTextChanged(value = R.id.etTitle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTitleEditTextCharged(CharSequence s, int start, int before, int count) {
        // Counts against the 20-character limit set by the title's filter.
        mTvTitleCount.setText(s.length() + "/20");
    }


}
