/*
 * Drives a form for publishing an artwork listing. The user fills text fields, chooses category,
 * source, return policy, shipping and mounting from option pickers, and picks goods and detail
 * images through an image picker whose results come back through onActivityResult. On submit,
 * checkAndSubmit validates the form in a fixed order, packs every field into httpParams and builds
 * an upload queue of cover, goods and detail images. uploadImage sends one queue entry at a time,
 * Luban-compressed unless it is a small GIF, through ossUploader, and each success callback starts
 * the next entry. When the queue is used up, submitGoods posts httpParams; on response code 8 it
 * opens the success screen and finishes. Object keys and CDN URLs are all built from account and
 * the per-launch timestamp, so the URLs sent to the server match the uploaded files.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bigkoo.pickerview.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.BitmapAdapter;
import com.quaritix.quaritix.adapter.HorizontalScrollBitmapAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnItemClickListener2;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.entity.request.UpWorksSuccessEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.DecimalInputWatcher;
import com.quaritix.quaritix.view.input.ImageItemTouchCallback;
import com.quaritix.quaritix.view.input.ScrollableTouchListener;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布作品
 */
public class ReleaseWorksActivity extends BaseActivity {
    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;
    @BindView(R.id.etPrice)
    EditText mEtPrice;//商品价格
    @BindView(R.id.editTitle)
    EditText mEtTitle;
    @BindView(R.id.tvInputCharCount)
    TextView mTvInputCharCount;
    @BindView(R.id.ivGoodsImageAdd)
    ImageView mIvGoodsImageAdd;//添加商品主图
    @BindView(R.id.tvClassify)
    TextView mTvClassify;
    @BindView(R.id.tvResources)
    TextView mTvResources;//来源
    @BindView(R.id.tvReturnGoods)
    TextView mTvReturnGoods;//是否支持七天退换货
    @BindView(R.id.llSpecRoot)
    LinearLayout mLlSpecRoot;
    @BindView(R.id.tvLabel)
    TextView mTvLabel;//标签
    @BindView(R.id.ivCover)
    ImageView mIvCover;//封面图
    @BindView(R.id.rvDetailImage)
    RecyclerView mDetailRecyclerView; //图片横向滑动
    @BindView(R.id.etSpecWidth)
    EditText mEtSpecWidth;//作品尺寸宽度
    @BindView(R.id.etSpecHeight)
    EditText mEtSpecHeight;//作品尺寸高度
    @BindView(R.id.tvShippingPrice)
    TextView tvIsFreeShipping;//是否包邮
    @BindView(R.id.etFreeShipping)
    EditText mEtFreeShipping;//运费
    @BindView(R.id.llRecourcesRoot)
    LinearLayout mLlRecourcesRoot;
    @BindView(R.id.llAddPropertyRoot)
    LinearLayout mLlAddProperyRoot;//添加属性布局
    @BindView(R.id.llAddPropertyButton)
    LinearLayout mLlAddPropertyButton;//添加属性按钮
    @BindView(R.id.resourcesDivideLine)
    View vResourcesDivideLine;
    @BindView(R.id.view_divide)
    View vDivide;
    @BindView(R.id.llAddPropertyContainRoot)
    LinearLayout mLlAddPropertyContainRoot;//属性的根view
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.tvSetMoney)
    TextView mTvSetMoney;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.etStock)
    EditText mEtStock;//库存
    @BindView(R.id.llSetMoneyRoot) View setMoneyLayout;
    @BindView(R.id.llMountRoot)
    View llMount;
    @BindView(R.id.tvMount) TextView tvMount;
    @BindView(R.id.mountDivideLine) View mountDivideLine;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private GridLayoutHelper gridLayoutHelper;
    private BitmapAdapter goodsImageAdapter;//商品主图适配器
    private HorizontalScrollBitmapAdapter detailImageAdapter;//滑动查看的图片
    private PictureConfig pictureConfig = null;//图片选择配置参数
    private OssUploader ossUploader = null;//图片上传控制器
    private LoadingDialog loadingDialog = null;//加载进度框
    private Unbinder unbinder;
    private OptionsPickerView pickerView;
    private ArrayList<String> classifyOptions = null;//分类数据
    private ArrayList<String> sourceOptions = null;
    private ArrayList<String> returnOptions = null;
    private ArrayList<String> shippingOptions = null;
    private ArrayList<String> mountOptions = null;
    private int screenHeight;
    /**
     * Records which picker was last opened: 1002 for the cover, 1003 for goods images, 1005 for
     * detail images. handlePickResult branches on this field, not on the code passed to
     * onActivityResult, so it must be set before openPicker is called.
     */
    public int requestCode = -1;
    /**
     * Read from shared preferences in onCreate. The value 2 removes 衍生品 from the categories and 原创
     * from the sources, and it changes the cateId mapping in showOptionsPicker and checkAndSubmit.
     */
    private int userType;
    private String account;//账号
    /**
     * Static, and rewritten in each onCreate from createDate. Every object key (cover, goods,
     * detail) embeds it after account/store/, so all images of one listing share that prefix.
     */
    public static String timestamp = "";//作品的时间戳
    private Date createDate = new Date();//创建时间
    private Disposable requestDisposable;
    private HttpParams httpParams;
    /**
     * Goods images in display order. After addGoodsImages or a delete, the last entry is an
     * add-icon placeholder with no file path unless five entries are present. checkAndSubmit
     * relies on that missing path to leave the placeholder out.
     */
    private List<UpImageEntity> goodsImages = new ArrayList<>();//作品图片数据集合
    private List<UpImageEntity> detailImages = new ArrayList<>();//详情图片数据集合
    /**
     * Always the first entry of the upload queue. checkAndSubmit overwrites its path and key from
     * the first goods image, so the values set in setCoverImage last only until submit.
     */
    private UpImageEntity coverImage = new UpImageEntity();//商品封面图Bean
    /**
     * Rebuilt by checkAndSubmit on each submit in this order: cover, goods entries from index 1,
     * then detail images. The upload callback consumes it in that order.
     */
    private List<UpImageEntity> uploadQueue = new ArrayList<>();//上传队列
    /**
     * Index of the next queue entry to send. uploadImage increments it right after starting an
     * upload, so inside the callback it already points past the finished entry.
     */
    private int uploadIndex = 0;//上传索引
    private int screenWidth;
    /**
     * 1-based category id sent as cate_id; -1 until a category is picked.
     */
    private int cateId = -1;//商品种类id
    private int sourceIndex = -1;//来源选项索引
    private int returnIndex = -1;//是否支持七天无理由退换货
    /**
     * 1 for 包邮 and 2 for 到付 once picked. -1 blocks submission.
     */
    private int shippingIndex = -1;//是否包邮
    /**
     * 0 for 无 and 1 for 有. Required only when the category is not 衍生品.
     */
    private int mountIndex = -1;//是否装裱
    /**
     * Luban's disk cache directory; it is deleted, if present, both in onCreate and in onDestroy.
     */
    private File lubanCacheDir;

    /**
     * 初始化Views
     */
    private void initViews() {
        titleTv.setText("发布作品");
        rightTitle.setText("发布");
        mLlAddProperyRoot.setVisibility(View.GONE);//属性默认隐藏
        mRecyclerView.setNestedScrollingEnabled(true);//开启滑动效果
        layoutManager = new VirtualLayoutManager(activityInstance);//初始化布局管理器
        mRecyclerView.setLayoutManager(layoutManager);//设置布局管理器
        // A dedicated pool that keeps zero recycled views of view type 0, so item views of that
        // type are created anew rather than reused.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 0);//不缓存类型0的视图
        mRecyclerView.setRecycledViewPool(viewPool);//为RecyclerView设置回收池
        // DelegateAdapter hosts the vlayout sub-adapters. Here it holds only goodsImageAdapter,
        // laid out by the three-column grid helper configured below.
        delegateAdapter = new DelegateAdapter(layoutManager);//初始化适配器代表
        mEtPrice.addTextChangedListener(new DecimalInputWatcher(mEtPrice)
                .setDecimalDigits(2));//设置EditText不能输入两位小数之外的数字
        // Three columns, so the recycler heights chosen after adds and deletes correspond to one,
        // two or three rows of images.
        gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setHGap((int) getResources().getDimension(R.dimen.d_5));
        gridLayoutHelper.setVGap((int) getResources().getDimension(R.dimen.d_10));
        gridLayoutHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_15));
        gridLayoutHelper.setAutoExpand(false);
        goodsImageAdapter = new BitmapAdapter(activityInstance, gridLayoutHelper, pictureConfig);
        goodsImageAdapter.setItems(goodsImages);
        goodsImageAdapter.setSelectedPosition(1003);
        delegateAdapter.addAdapter(goodsImageAdapter);//作品主图
        mRecyclerView.setAdapter(delegateAdapter);
        etDesc.setOnTouchListener(new ScrollableTouchListener(etDesc));//设置描述内容滚动效果
        // The touch callback is handed the same goodsImages list the adapter displays, so both
        // work on one shared list.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ImageItemTouchCallback(goodsImages, goodsImageAdapter));
        touchHelper.attachToRecyclerView(mRecyclerView);
        // Removing one goods image renumbers the remaining keys so file names stay contiguous
        // (_goods1, _goods2, ...). It also restores the add-icon placeholder if the removed item
        // had filled the last slot.
        goodsImageAdapter.setDeleteListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                goodsImages.remove(position);
                // After the loop this holds the flag of the last entry only, that is, whether a
                // placeholder still ends the list.
                boolean isAdded = false;
                for (int i = 0; i < goodsImages.size(); i++) {
                    UpImageEntity image = goodsImages.get(i);
                    isAdded = image.isAddIcon();
                    // The last entry is skipped because it is normally the placeholder. With four
                    // entries left it is renamed too. Example: deleting one of five real images
                    // leaves four, all renamed _goods1 to _goods4, and then a placeholder is
                    // appended.
                    if (i != goodsImages.size() - 1 || goodsImages.size() == 4) {
                        image.setObjectKey(account + "/store/" +
                                timestamp +
                                "_goods" + (i + 1) + ".jpg");
                    }
                }
                // No trailing placeholder means the list was full before the delete, so one is
                // appended and picking is allowed again.
                if (isAdded == false) {
                    UpImageEntity upImageEntity = new UpImageEntity();
                    upImageEntity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add));
                    upImageEntity.setAddIcon(true);
                    goodsImages.add(upImageEntity);
                }
                goodsImageAdapter.setPickMode(false);//没有达到上限可选择图片
                // The removal is reported before the insertion so the adapter first drops the old
                // position and then sees the new placeholder at the end.
                goodsImageAdapter.notifyItemRemoved(position);
                if (isAdded == false) {
                    goodsImageAdapter.notifyItemInserted(goodsImages.size() - 1);
                }
                // Height follows the item count in the three-column grid: up to 3 items fill one
                // row (d_140), 4 to 6 fill two rows (d_290), and more fill three rows (d_440).
                if (goodsImages.size() < 4) {
                    mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_140);
                } else if (goodsImages.size() < 7) {
                    mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_290);
                } else {
                    mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_440);
                }
            }
        });
        //初始化水平滑动适配器
        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mDetailRecyclerView.setLayoutManager(detailLayoutManager);
        detailImageAdapter = new HorizontalScrollBitmapAdapter(activityInstance);
        detailImageAdapter.setItems(detailImages);
        mDetailRecyclerView.setAdapter(detailImageAdapter);
        // Renumbers every remaining detail key from 1 so keys match positions. The _detail_ plus
        // _goods concatenation gives the same _detail__goods prefix that addDetailImages uses,
        // always with .jpg.
        detailImageAdapter.setRemoveListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                detailImages.remove(position);
                for (int i = 0; i < detailImages.size(); i++) {
                    detailImages.get(i).setObjectKey(account + "/store/" + timestamp + "_detail_" + "_goods" + (i + 1) + ".jpg");//每次删除后重新设置Key
                }
                detailImageAdapter.setItems(detailImages);
                detailImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /***
     * 选择器选择分类
     *
     * @param pickerType 1- 绘画种类 2-来源 3-是否支持七天无理由退货 4-配送方式 5-是否装裱
     */
    private void showOptionsPicker(final int pickerType) {
        // A fresh picker is built on each call so its selection listener captures the current
        // pickerType.
        if (pickerView != null){
            pickerView = null;
        }
        pickerView = new OptionsPickerView.Builder(activityInstance, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                switch (pickerType) {
                    case 1:
                        // For userType 2 the list is 油画, 国画, 书法, 其他 with no 衍生品. Position 3 there
                        // would give cateId 4, so it is remapped to 5, and 其他 is id 5 for both
                        // user types.
                        cateId = options1 + 1;//因为cateId从1开始
                        if (userType == 2 && cateId == 4){
                            cateId = 5;
                        }
                        String category = classifyOptions.get(options1);
                        mTvClassify.setText(category);
                        // Choosing 衍生品 switches the form to property mode. The spec, source, mount
                        // and commission rows are hidden. One property row is added with its
                        // remove icon hidden, so at least that row stays. Stock becomes editable
                        // and empty.
                        if (TextUtils.equals(category, "衍生品")) {
                            vDivide.setVisibility(View.GONE);
                            mLlSpecRoot.setVisibility(View.GONE);
                            mLlRecourcesRoot.setVisibility(View.GONE);
                            vResourcesDivideLine.setVisibility(View.GONE);
                            mLlAddProperyRoot.setVisibility(View.VISIBLE);
                            mLlAddPropertyContainRoot.addView(ViewHelper.createAddPropertyView(activityInstance));//添加一个默认的属性输入框
                            mLlAddPropertyContainRoot.getChildAt(0).findViewById(R.id.ivRemove).setVisibility(View.GONE);
                            llMount.setVisibility(View.GONE);
                            mountDivideLine.setVisibility(View.GONE);
                            mEtStock.setEnabled(true);
                            mEtStock.setText("");
                            mEtStock.setHint("请输入库存");
                            setMoneyLayout.setVisibility(View.GONE);
                        } else {
                            // Any other category restores artwork mode. All property rows are
                            // discarded, and stock is fixed to 1 and disabled.
                            llMount.setVisibility(View.VISIBLE);
                            mountDivideLine.setVisibility(View.VISIBLE);
                            setMoneyLayout.setVisibility(View.VISIBLE);
                            vDivide.setVisibility(View.VISIBLE);
                            mLlSpecRoot.setVisibility(View.VISIBLE);
                            mLlRecourcesRoot.setVisibility(View.VISIBLE);
                            vResourcesDivideLine.setVisibility(View.VISIBLE);
                            mLlAddProperyRoot.setVisibility(View.GONE);
                            mLlAddPropertyContainRoot.removeAllViews();
                            mEtStock.setEnabled(false);
                            mEtStock.setText("1");
                        }
                        break;
                    case 2:
                        // A 0-based index into sourceOptions. checkAndSubmit maps the selected
                        // text 藏品 to original=1.
                        sourceIndex = options1;
                        mTvResources.setText(sourceOptions.get(options1));
                        break;
                    case 3:
                        // A 0-based position, so 0 means 是 and 1 means 否. It is sent unchanged as
                        // is_reason.
                        returnIndex = options1;
                        mTvReturnGoods.setText(returnOptions.get(options1));
                        break;
                    case 4:
                        // Shifted by one, so 包邮 becomes 1 and 到付 becomes 2, as sent in from_type.
                        shippingIndex = options1 + 1;//由于shippingIndex从1开始
                        tvIsFreeShipping.setText(shippingOptions.get(options1));
                        break;
                    case 5:
                        mountIndex = options1;
                        tvMount.setText(mountOptions.get(options1));
                        break;
                    default:
                        break;
                }
            }
        }).build();
        // The list passed here must be the one the listener reads by options1 for the same
        // pickerType, or the displayed text would not match the stored index.
        if (pickerType == 1) {
            pickerView.setPicker(classifyOptions);
        } else if (pickerType == 2) {
            pickerView.setPicker(sourceOptions);
        } else if (pickerType == 3) {
            pickerView.setPicker(returnOptions);
        } else if (pickerType == 4) {
            pickerView.setPicker(shippingOptions);
        }else if (pickerType == 5) {
            pickerView.setPicker(mountOptions);
        }
        pickerView.show();
    }

    /**
     * 图片选择结果处理
     *
     * @param data Intent
     */
    private void handlePickResult(Intent data) {
        //选择结果回调
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Branches on the field set when the picker was opened.
        if (requestCode == 1002) {
            setCoverImage(selectList);//设置封面图
        } else if (requestCode == 1003) {
            addGoodsImages(selectList);//添加作品图片
        } else if (requestCode == 1005) {
            addDetailImages(selectList);//添加作品详情图片
        }

    }

    /**
     * 上传单张图片：符合条件的gif直接上传，其余先压缩再上传
     */
    private void uploadImage(final UpImageEntity entity) {
        String picturePath = entity.getFilePath();
        // A GIF is sent unchanged when ImageUtils.isFileTooLarge(path, 2) returns false. Every
        // other image, including a GIF judged too large, goes through Luban first, and the
        // compressed file replaces the entry's path.
        if (picturePath.contains(".gif") && !ImageUtils.isFileTooLarge(picturePath,2)){
            entity.setFilePath(picturePath);
            ossUploader.requestTokenAndUpload(entity.getFilePath(), entity.getObjectKey(), loadingDialog);
            // Incremented right after the upload starts, so the upload callback moves on to the
            // next queue entry.
            uploadIndex++;
        }else {
            Luban.with(this)
                    .load(entity.getFilePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            entity.setFilePath(file.getAbsolutePath());
                            ossUploader.requestTokenAndUpload(entity.getFilePath(), entity.getObjectKey(), loadingDialog);
                            uploadIndex++;
                        }
                        @Override
                        public void onError(Throwable e) {
                            // On a compression failure the dialog is only dismissed. ossUploader
                            // is not called, so the remaining queue entries are not sent.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }).launch();
        }

    }

    /**
     * 设置封面图片
     */
    private void setCoverImage(List<LocalMedia> selectList) {
        // Only the first selection is used, since this picker is single-select with a maximum of
        // 1. The preview is downscaled to the screen size, and a null bitmap leaves the previous
        // preview in place.
        LocalMedia localMedia = selectList.get(0);
        coverImage.setFilePath(localMedia.getPath());
        coverImage.setObjectKey(account + "/store/" + timestamp + "_cover.jpg");
        //根据需要重新压缩图片
        Bitmap bitmap = ImageUtils.compressImage(localMedia.getPath(), screenWidth, screenHeight);
        if (bitmap != null) {
            mIvCover.setImageBitmap(bitmap);
        }
    }

    /**
     * 监听
     */
    private void initListeners() {
        // This watcher instance is the one that reports price edits. Any price change clears the
        // commission text, because the commission was set against the price passed to
        // SetMoneyActivity.
        DecimalInputWatcher decimalInputWatcher = new DecimalInputWatcher(mEtPrice) //设置EditText不能输入两位小数之外的数字
                .setDecimalDigits(2);
        mEtPrice.addTextChangedListener(decimalInputWatcher);
        decimalInputWatcher.setPriceChangeListener(new DecimalInputWatcher.PriceChangeListener() {
            @Override
            public void onPriceChanged(String price) {
                mTvSetMoney.setText("");//清除设置的分成
            }
        });
         //最多输入20字
        mEtTitle.setFilters(new InputFilter[]{new TextInputFilters.MaxLengthFilter(20),TextInputFilters.specialCharFilter});//设置EditText上输入框的过滤器
        // The description is capped at 300 characters. The title filters above cap it at 20
        // characters, and both drop what specialCharFilter rejects.
        etDesc.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter,new TextInputFilters.MaxLengthFilter(300)});//最多输入300字
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows, for example, 7/20. The length-over-20 branch shows a bare 20, while
                // MaxLengthFilter(20) keeps the length at 20 or less.
                mTvInputCharCount.setText(s.length() > 20 ? "20" : s.length() + "/20");
            }

        });
    }

    /**
     * 添加作品图片
     */
    private void addGoodsImages(List<LocalMedia> selectList) {
        // Drops the trailing entry before appending the new picks. Whenever the list is not full,
        // that entry is the placeholder.
        if (goodsImages.size() != 0) {
            goodsImages.remove(goodsImages.size() - 1);//移除最后一个
        }
        // The standalone add button is hidden once images exist.
        mIvGoodsImageAdd.setVisibility(View.GONE);
        for (LocalMedia media : selectList) {
            String path = media.getPath();
            UpImageEntity upImageEntity = new UpImageEntity();
            //根据需要重新压缩图片
            Bitmap bitmap = ImageUtils.compressImage(path, screenWidth, screenHeight);
            upImageEntity.setBitmap(bitmap);
            upImageEntity.setFilePath(path);
            // Numbering uses the size before each add. Appending two picks to three real images
            // gives _goods4 and _goods5. GIF paths keep a .gif suffix, and every other path gets
            // .jpg.
            upImageEntity.setObjectKey(account + "/store/" +
                    timestamp +
                    "_goods" + (goodsImages.size() + 1) + (path.contains(".gif") ? ".gif" : ".jpg"));
            goodsImages.add(upImageEntity);//循环添加所有选择的图片
        }
        // Five entries mean the limit is reached: no placeholder is added, and the adapter
        // switches to its full pick mode. Example: three real images plus a placeholder allow 5 -
        // 4 = 1 more pick. That leaves four real images plus a placeholder, five entries, so the
        // next add click is refused.
        if (goodsImages.size() != 5) {
            UpImageEntity upImageEntity = new UpImageEntity();
            upImageEntity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add));
            upImageEntity.setAddIcon(true);
            goodsImages.add(upImageEntity);//添加一个+号图片显示
            goodsImageAdapter.setPickMode(false);//没有达到上限可选择图片

        } else {
            goodsImageAdapter.setPickMode(true);//设置为选择模式，但已经达到上限
        }
        goodsImageAdapter.setItems(goodsImages);
        //图片改变 刷新适配器
        goodsImageAdapter.notifyDataSetChanged();
        // Same row-based height steps as in the delete listener.
        if (goodsImages.size() < 4) {
            mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_140);
        } else if (goodsImages.size() < 7) {
            mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_290);
        } else {
            mRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_440);
        }
    }

    /**
     * 选项初始化
     */
    private void initOptions() {
        //绘画种类
        classifyOptions = new ArrayList<>();
        // The order defines cateId (position + 1) and the name sent as cat_name_path. Inserting or
        // reordering entries changes the ids sent.
        classifyOptions.add("油画");
        classifyOptions.add("国画");
        classifyOptions.add("书法");
        if (userType != 2) {
            classifyOptions.add("衍生品");
        }
        classifyOptions.add("其他");
        //来源
        sourceOptions = new ArrayList<>();
        // For userType 2 only 藏品 remains, so their artworks are always sent with original=1.
        if (userType != 2) {
            sourceOptions.add("原创");
        }
        sourceOptions.add("藏品");
        //是否支持七天退换货
        returnOptions = new ArrayList<>();
        // Order gives is_reason 0 for 是 and 1 for 否.
        returnOptions.add("是");
        returnOptions.add("否");
        //配送方式
        shippingOptions = new ArrayList<>();
        // Order gives from_type 1 for 包邮 and 2 for 到付 after the +1 shift in showOptionsPicker.
        shippingOptions.add("包邮");
        shippingOptions.add("到付");
        //是否装裱
        mountOptions = new ArrayList<>();
        // Order gives is_mount 0 for 无 and 1 for 有.
        mountOptions.add("无");
        mountOptions.add("有");
    }

    /**
     * 添加详情图片
     */
    private void addDetailImages(List<LocalMedia> selectList) {
        // Detail images accumulate across picks with no overall limit; each pick allows up to
        // five. Keys continue from the current count. A low-resolution bitmap is decoded only for
        // the horizontal preview.
        for (LocalMedia media : selectList) {
            String path = media.getPath();
            UpImageEntity upImageEntity = new UpImageEntity();
            Bitmap bitmap = ImageUtils.decodeBitmapLowRes(path);
            //根据需要重新压缩图片
            upImageEntity.setBitmap(bitmap);
            upImageEntity.setFilePath(path);
            upImageEntity.setObjectKey(account + "/store/" +
                    timestamp +
                    "_detail__goods" + (detailImages.size() + 1) + (path.contains(".gif") ? ".gif" : ".jpg"));
            detailImages.add(upImageEntity);//循环添加作品详情图片
        }
        detailImageAdapter.setItems(detailImages);
        detailImageAdapter.notifyDataSetChanged();//数据变化刷新适配器
    }

    private void initUploader() {
        // One uploader callback drives the whole queue. Each success starts the next entry, the
        // last success triggers submitGoods on the UI thread, and any failure stops the chain.
        ossUploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean isSuccess, String objectKey) {
                // onDestroy sets loadingDialog to null, so callbacks that arrive after the screen
                // closes do nothing.
                if (loadingDialog == null) {
                    return;
                }
                if (isSuccess) {
                    // uploadImage has already advanced uploadIndex, so this is the next entry. The
                    // dialog label shows its 1-based number.
                    if (uploadIndex < uploadQueue.size()) {
                        uploadImage(uploadQueue.get(uploadIndex));
                        //上传进度框的提示
                        loadingDialog.showDialog("上传图片" + (uploadIndex + 1));
                    } else {
                        // submitGoods runs on the UI thread. The null check is repeated because
                        // onDestroy may run before the runnable does.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog == null) {
                                    return;
                                }
                                loadingDialog.showDialog("提交中");
                                submitGoods();//所有图片处理完毕后，提交
                            }
                        });

                    }
                } else {
                    loadingDialog.dismiss();
                    // On failure the second argument carries the error message rather than a key.
                    showToast(objectKey);//回调参数ObjectKey作为上传失败信息
                }
            }
        });
    }

    /**
     * Validates fields in a fixed order and stops at the first failure with a toast. Only when
     * every check passes does it fill httpParams and start the upload chain.
     */
    private void checkAndSubmit() {
        if (AppHelper.toastIfTrue(shippingIndex == -1, "请选择是否包邮")){
            return;
        }
        if (AppHelper.toastIfTrue(goodsImages.size() == 0, "商品图片未添加")) {
            return;
        }
        // An empty path on the first entry means only the placeholder is present.
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(goodsImages.get(0).getFilePath()), "商品图片未添加")) {
            return;//商品主图
        }
        String title = mEtTitle.getText().toString().trim();
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(title), "请输入标题")) {
            return;//标题
        }
        String classify = mTvClassify.getText().toString().trim();
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(classify), "请选择分类")) {
            return;//分类
        }
        String resources = mTvResources.getText().toString().trim();
        // Source is required only outside 衍生品, because that category hides the source row.
        if (AppHelper.toastIfTrue(!TextUtils.equals(classify, "衍生品") && TextUtils.isEmpty(resources), "请选择来源")) {
            return;//来源
        }
        String goodsReturn = mTvReturnGoods.getText().toString().trim();
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(goodsReturn), "请选择是否支持七天退换货")) {
            return;//是否支持七天无理由退换货
        }
        if (AppHelper.toastIfTrue(shippingIndex == -1, "请输入是否包邮")){
            return;
        }
        //判断属性
        if (TextUtils.equals(classify, "衍生品")) {
            // Only the first property row must be filled. Later empty rows are skipped when the
            // values are joined below.
            if (mLlAddPropertyContainRoot.getChildCount() != 0) {
                EditText etProperty = mLlAddPropertyContainRoot.getChildAt(0).findViewById(R.id.etProperty);
                String text = etProperty.getText().toString().trim();
                if (AppHelper.toastIfTrue(TextUtils.isEmpty(text), "至少输入一个属性值")) {
                    return;//属性
                }
            }
        } else {
            String specWidth = mEtSpecWidth.getText().toString().trim();
            if (AppHelper.toastIfTrue(TextUtils.isEmpty(specWidth), "请输入规格宽")) {
                return;//规格宽
            }
            String specHeight = mEtSpecHeight.getText().toString().trim();
            if (AppHelper.toastIfTrue(TextUtils.isEmpty(specHeight), "请输入规格高")) {
                return;//规格高
            }
            if (AppHelper.toastIfTrue(mountIndex == -1,"请选择是否装裱")){
                return;
            }
        }
        String price = mEtPrice.getText().toString().trim();
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(price), "请输入价格")) {
            return;//价格
        }
        // Zero or negative prices are refused. The decimal watcher already limits the text to two
        // decimals.
        if (AppHelper.toastIfTrue(Double.parseDouble(price) <= 0, "请输入正确的价格")) {
            return;//价格不能小于等于0
        }
        String stock = mEtStock.getText().toString().trim();
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(stock), "请输入库存")) {
            return;//库存
        }
        String desc = etDesc.getText().toString().trim();
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(desc), "请添加商品描述")) {
            return;//商品描述
        }
        // original_img lists the goods images after the first, joined by commas; the first image
        // becomes the cover. Example: three real images plus a placeholder give
        // filterGoodsImageSize 3. At i=0 the cover is set, and the result is the CDN URL of key 2,
        // a comma, then the CDN URL of key 3.
        String goodsImagePaths = "";
        int filterGoodsImageSize = goodsImages.size();
        if (goodsImages.size() > 0) {
            UpImageEntity lastOne = goodsImages.get(goodsImages.size() - 1);
            // A trailing entry without a path or key is the placeholder and is left out.
            if (TextUtils.isEmpty(lastOne.getFilePath()) || TextUtils.isEmpty(lastOne.getObjectKey())) {
                filterGoodsImageSize = goodsImages.size() - 1;
            }
        }
        //循环拼接作品原图
        for (int i = 0; i < filterGoodsImageSize; i++) {
            if (i == 0) {
                String coverPath = goodsImages.get(i).getFilePath();
                coverImage.setFilePath(coverPath);
                coverImage.setObjectKey(account + "/store/" +
                        timestamp + (coverPath.contains(".gif") ? "_cover.gif" : "_cover.jpg"));
            } else {
                String goodsImgUrl = ApiConfig.ServerUrls.cdnUrl + goodsImages.get(i).getObjectKey();
                if (i == filterGoodsImageSize - 1) {
                    goodsImagePaths = goodsImagePaths.concat(goodsImgUrl);
                } else {
                    goodsImagePaths = goodsImagePaths.concat(goodsImgUrl + ",");
                }
            }
        }
        //把作品数据封装给HttpParams
        httpParams = null;
        httpParams = new HttpParams();
        httpParams.put("token", token);//用户token
        httpParams.put("goods_cover", ApiConfig.ServerUrls.cdnUrl + coverImage.getObjectKey());//封面图
        httpParams.put("original_img", goodsImagePaths);//作品原图(以逗号分隔)
        httpParams.put("goods_name", title);//作品标题
        httpParams.put("cate_id", String.valueOf(cateId));//绘画种类控件
        // Reverses the cateId mapping of showOptionsPicker. For userType 2, id 5 has no list
        // position 4, so the name is given directly; in every other case position cateId - 1 holds
        // it.
        String category = userType == 2 && cateId ==5 ? "其他" : classifyOptions.get(cateId - 1);
        httpParams.put("cat_name_path",category);//绘画种类名称
        httpParams.put("freight", "0");//运费
        // from_type carries shippingIndex (1 包邮, 2 到付), while freight is always sent as 0.
        httpParams.put("from_type", ""+shippingIndex);//配送方式：1 包邮， 2到付
        httpParams.put("is_reason", String.valueOf(returnIndex));//是否支持七天无理由退换货(0是1否)
        httpParams.put("is_mount", String.valueOf(mountIndex));//是否装裱(1有0无)
        // 衍生品 sends zero specs, original 0 and the property values. Other categories send width,
        // height and an original flag derived from the source text.
        if (TextUtils.equals("衍生品", classify)) {
            httpParams.put("spec_length", String.valueOf(0));//衍生品不传规格
            httpParams.put("spec_width", String.valueOf(0));
            httpParams.put("original", String.valueOf(0));
            String suppliers_ids = "";
            // Non-empty property values are joined by commas, and the last row adds no comma. For
            // example, rows a, b, c give a,b,c.
            for (int i = 0; i < mLlAddPropertyContainRoot.getChildCount(); i++) {
                EditText editText = mLlAddPropertyContainRoot.getChildAt(i).findViewById(R.id.etProperty);
                String text = editText.getText().toString().trim();
                if (i == mLlAddPropertyContainRoot.getChildCount() - 1) {
                    if (!TextUtils.isEmpty(text)) {
                        suppliers_ids = suppliers_ids.concat(text);
                    }
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        suppliers_ids = suppliers_ids.concat(text + ",");
                    }
                }
            }
            httpParams.put("suppliers_ids", suppliers_ids);//属性值,以逗号分隔
        } else {
            httpParams.put("original",String.valueOf(sourceOptions.get(sourceIndex).equals("藏品") ? 1 :0));//是否藏品(1是0否)
            // spec_length carries the height field and spec_width the width field.
            httpParams.put("spec_length", mEtSpecHeight.getText().toString().trim());//长
            httpParams.put("spec_width", mEtSpecWidth.getText().toString().trim());//宽
            httpParams.put("suppliers_ids", "");
        }
        httpParams.put("shop_price", price);//商品销售原价
        String setMoney = mTvSetMoney.getText().toString().trim();
        // A commission is sent only when one was set and the category is not 衍生品; otherwise 0 is
        // sent.
        if (!TextUtils.isEmpty(setMoney) && !TextUtils.equals("衍生品", classify)) {
            httpParams.put("commission", setMoney);//分销佣金
        } else {
            httpParams.put("commission", String.valueOf(0));//分销佣金
        }
        httpParams.put("store_count", stock);//作品库存数量
        httpParams.put("marks", "" + mTvLabel.getText().toString().trim());//标签
        httpParams.put("goods_content", desc);//商品描述
        //进入上传队列，之后统一上传
        uploadIndex = 0;
        // Queue rebuild: the cover first, then goods entries from index 1. With two or fewer goods
        // entries, nothing beyond the cover is taken from the goods list.
        uploadQueue.clear();
        loadingDialog.showDialog("上传图片" + (uploadIndex + 1));
        uploadQueue.add(coverImage);
        int realGoodsI = 1;
        int goodsImagesSize = goodsImages.size();
        if (goodsImagesSize > 2) {
            uploadQueue.addAll(goodsImages.subList(realGoodsI, goodsImagesSize));//把不需要上传的作品图片过滤
            // The placeholder has no file path and is dropped, so only real files are uploaded.
            // Three real images plus a placeholder queue cover, goods 2 and goods 3, followed by
            // any detail images.
            if (TextUtils.isEmpty(goodsImages.get(goodsImages.size() - 1).getFilePath())) {
                uploadQueue.remove(uploadQueue.size() - 1);//移除掉占位图
            }
        }
        if (detailImages.size() != 0) {
            uploadQueue.addAll(detailImages);
        }
        loadingDialog.showDialog("上传图片" + (uploadIndex + 1));
        // Starts the chain with the cover. The uploader callback sends the rest and finally calls
        // submitGoods.
        uploadImage(uploadQueue.get(uploadIndex));
    }

    private void submitGoods() {
        // Any earlier request is disposed first, and the new disposable replaces it so onDestroy
        // can cancel it.
        RequestHelper.disposeRequest(requestDisposable);
        requestDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    UpWorksSuccessEntity upImageEntity = AppHelper.parseJson(response, UpWorksSuccessEntity.class);
                    if (upImageEntity != null) {
                        // Code 8 marks success. The bundle passes the returned cover and id, plus
                        // the local title and cateId, to the success screen, which replaces this
                        // one.
                        if (upImageEntity.getCode() == 8) {//提交成功
                            Bundle bundle = new Bundle();
                            if (upImageEntity.getData() != null) {
                                bundle.putString("GOODS_COVER", upImageEntity.getData().getGoods_cover());
                                bundle.putInt("GOODS_ID", Integer.parseInt(upImageEntity.getData().getGoods_id()));
                                bundle.putString("GOODS_NAME", ViewHelper.getTextOf(mEtTitle));
                                bundle.putInt("CATE_ID",cateId);
                            }
                            ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, ReleaseWorksSuccessActivity.class, bundle);
                        } else {
                            showToast(upImageEntity.getClientMessage());
                        }
                    }
                } else {
                    // On transport failure the response text is shown as the message.
                    showToast(response);
                }
            }
        }).postRequest(httpParams, "store_made_goods");
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        // Dispatch by request code: 1001 sets the label text, 1002/1003/1005 are image picks, and
        // 1004 sets the commission. A null result changes nothing.
        if (data != null) {
            if (requestCode == 1001) {
                String label = data.getStringExtra("LABEL");
                mTvLabel.setText(label);
            } else if (requestCode == 1002 || requestCode == 1003 || requestCode == 1005) {
                handlePickResult(data);
            } else if (requestCode == 1004) {
                String setMoney = data.getStringExtra("SET_MONEY");
                mTvSetMoney.setText(setMoney);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化控件，监听，界面显示信息数据读取
     */
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_works);
        // A leftover Luban cache from an earlier session is removed before any compression runs.
        lubanCacheDir = ImageUtils.getDiskCacheDir(this, "luban_disk_cache/");
        if (lubanCacheDir.exists()) lubanCacheDir.delete();
        assistKeyboard();
        // Binding must come before initViews, which uses the bound views. Account, timestamp and
        // screen size are also set before it, because keys and previews depend on them.
        unbinder = ButterKnife.bind(this);//ButterKnife 绑定, 来标记变量初始化
        loadingDialog = new LoadingDialog(activityInstance);
        // Taken once per creation, so all keys of this listing share the same value.
        timestamp = String.valueOf(createDate.getTime());
        account = RxSPTool.getString(activityInstance,"account");
        screenHeight = UiUtils.getRealScreenSize(this).y;
        screenWidth  = UiUtils.getRealScreenSize(this).x;
        userType = RxSPTool.getInt(this,"user_type");
        initViews();
        initListeners();
        initOptions();
        // initUploader runs last; the uploader is only used after a submit.
        initUploader();
    }

    /**
     * 取消请求，释放数据与缓存
     */
    @Override
    protected void onDestroy () {
        super.onDestroy();
        RequestHelper.disposeRequest(requestDisposable);
        // Clears the image picker's cached files.
        PictureFileUtils.deleteCacheDirFile(this);
        classifyOptions = null;//分类数据
        sourceOptions = null;//来源数据
        returnOptions = null;//是否支持七天无理由退货
        pickerView = null;
        // With loadingDialog set to null, pending upload callbacks return early instead of
        // touching a closed screen.
        loadingDialog = null;
        createDate = null;
        goodsImages = null;
        detailImages = null;
        coverImage = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (goodsImageAdapter != null) {
            goodsImageAdapter.onReset();
        }
        if (lubanCacheDir.exists()) lubanCacheDir.delete();
    }

    @OnClick({R.id.toolbar_ivBack, R.id.ivCover, R.id.ivGoodsImageAdd, R.id.llRecourcesRoot,
            R.id.llClassifyRoot, R.id.llShippingFree_root, R.id.llReturnGoodsRoot,
            R.id.llAddPropertyButton, R.id.llSetMoneyRoot,
            R.id.llLabelRoot, R.id.llGoodsDetailRoot, R.id.toolbar_rightTitle,R.id.llMountRoot})
    public void onViewClicked (View view){
       RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                RxActivityTool.finishActivity(this);//返回
                break;
            case R.id.ivCover:
                pictureConfig = null;
                pictureConfig = new PictureConfig();
                // The field must be set before openPicker, because handlePickResult branches on
                // it.
                this.requestCode = 1002;
                pictureConfig.setRequestCode(1002);
                pictureConfig.setSelectionMode(1);// 单选1/多选2
                pictureConfig.setMaxSelectNum(1);
                pictureConfig.setCompress(true);//开启压缩
                pictureConfig.setEnableCrop(false);// 是否裁剪
                pictureConfig.openPicker(activityInstance);
                break;
            case R.id.ivGoodsImageAdd:
                //添加作品图片
                if (AppHelper.toastIfTrue(goodsImages.size() == 5, "添加商品图片已达上限")){
                    return;
                }
                pictureConfig = null;
                pictureConfig = new PictureConfig();
                this.requestCode = 1003;
                pictureConfig.setRequestCode(1003);
                pictureConfig.setSelectionMode(2);// 单选1/多选2
                pictureConfig.setMaxSelectNum(5 - goodsImages.size());
                pictureConfig.setEnableCrop(false);// 是否裁剪
                pictureConfig.setCompress(true);//开启压缩
                pictureConfig.openPicker(activityInstance);
                break;
            case R.id.llClassifyRoot:
                showOptionsPicker(1);//绘画种类
                break;
            case R.id.llRecourcesRoot:
                showOptionsPicker(2);//来源
                break;
            case R.id.llMountRoot:
                showOptionsPicker(5);//是否装裱
                break;
            case R.id.llReturnGoodsRoot:
                showOptionsPicker(3);//是否支持七天无理由退货
                break;
            case R.id.llShippingFree_root:
                showOptionsPicker(4);//是否包郵
                break;
            case R.id.llAddPropertyButton:
                //添加属性
                if (AppHelper.toastIfTrue(mLlAddPropertyContainRoot.getChildCount() > 2, "属性最多只能添加3个!")) {
                    return;
                }
                View addedView = ViewHelper.createAddPropertyView(activityInstance);
                mLlAddPropertyContainRoot.addView(addedView);
                if (mLlAddPropertyContainRoot.getChildCount() != 0) {
                    ImageView ivRemove = mLlAddPropertyContainRoot.getChildAt(mLlAddPropertyContainRoot.getChildCount() - 1).findViewById(R.id.ivRemove);
                    // The remove icon carries its own row as tag, so a click removes exactly that
                    // row whatever its current index.
                    ivRemove.setTag(addedView);
                    ivRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View tag = (View) v.getTag();
                            mLlAddPropertyContainRoot.removeView(tag);
                        }
                    });
                }
                break;
            case R.id.llSetMoneyRoot:
                //设置分成
                if (!RxSPTool.getBoolean(activityInstance,"IS_VIP")){
                    ActivityNavigator.startActivity(activityInstance, BuyingMembersActivity.class);
                    return;
                }
                String price = ViewHelper.getTextOf(mEtPrice);
                if (AppHelper.isEmptyAndToast(price, "请先设置商品价格")) {
                    return;
                }
                if (AppHelper.toastIfTrue(Double.parseDouble(price) <= 0, "商品价格必须大于0才能设置分成")){
                    return;
                }
                String setMoney = mTvSetMoney.getText().toString().trim();
                //传递设置数据
                Bundle setMoneyBundle;
                setMoneyBundle = new Bundle();
                setMoneyBundle.putString("PRICE", price);
                setMoneyBundle.putString("SET_MONEY", setMoney);
                // The current price and commission go to SetMoneyActivity, and its result arrives
                // in onActivityResult under 1004.
                ActivityNavigator.startActivityForResultWithExtras(activityInstance, SetMoneyActivity.class, setMoneyBundle, 1004);
                break;
            case R.id.llLabelRoot:
                //添加标签
                String labelStr = mTvLabel.getText().toString();
                Bundle labelBundle = new Bundle();
                labelBundle.putInt("REQUEST_CODE", 1001);
                labelBundle.putString("LABEL", labelStr);
                // The current label is passed along, and AddLabelActivity's result returns under
                // 1001 with a LABEL extra.
                RxActivityTool.skipActivityForResult(activityInstance, AddLabelActivity.class, labelBundle, 1001);
                break;
            case R.id.llGoodsDetailRoot:
                //添加作品详情图片
                requestCode = 1005;
                // Unlike the other pickers, an existing config is reused here, so each of its
                // settings is reassigned below.
                if (pictureConfig == null) {
                    pictureConfig = new PictureConfig();
                }
                pictureConfig.setRequestCode(1005);
                pictureConfig.setSelectionMode(2);// 单选1/多选2
                pictureConfig.setMaxSelectNum(5);
                pictureConfig.setEnableCrop(false);// 是否裁剪
                pictureConfig.setCompress(true);//开启压缩
                pictureConfig.openPicker(activityInstance);
                break;
            case R.id.toolbar_rightTitle:
                // Each submit restarts the upload queue from its first entry.
                uploadIndex = 0;
                checkAndSubmit();
                break;

            default:
                break;
        }
    }

}
