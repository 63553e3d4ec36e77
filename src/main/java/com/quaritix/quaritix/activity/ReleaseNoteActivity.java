/*
 * Lets the user compose a short note with a title, body text, up to nine images, topics and goods
 * links, then publish it. Picked images live in the images list, which usually ends with an
 * add-icon entry that has no file path or object key. On submit the form is validated and the
 * request parameters are built into httpParams. Images are then compressed and uploaded one at a
 * time: uploadImage starts each upload, and the uploader callback advances uploadIndex until it
 * reaches the add icon or the end of the list. Only after that does postNote send the stored
 * parameters. uploadIndex, images and httpParams are shared across these asynchronous steps.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.BitmapAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.OnItemClickListener2;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.entity.request.GoodsLinkEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布笔记
 */

public class ReleaseNoteActivity extends BaseActivity {


    /**
     * The view fields below are injected by ButterKnife.bind in onCreate, so they must not be
     * touched before that call or after unbind in onDestroy.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mNoteRecyclerView;
    @BindView(R.id.etNoteTitle)
    EditText mEtNoteTitle;
    @BindView(R.id.tvNoteTitleCount)
    TextView mTvNoteTitleCount;
    @BindView(R.id.etNoteContent)
    EditText mEtNoteContent;
    @BindView(R.id.tvNoteContentCount)
    TextView mTvNoteContentCount;
    @BindView(R.id.mTvLabel)
    TextView mTvLabel;
    @BindView(R.id.ivNoteImageAdd)
    ImageView mIvNoteImageAdd;
    @BindView(R.id.llGoodsLinkContain)
    LinearLayout mLlGoodsLinkContain;
    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;
    /**
     * Holds the pending publish request, so postNote can dispose of a previous request and
     * onDestroy can cancel one still in flight.
     */
    private Disposable disposable;
    private Unbinder unbinder;

    /**
     * Built in submitNote but read only later by postNote, after every image upload has finished.
     */
    private HttpParams httpParams;
    /**
     * 话题id
     */
    private ArrayList<String> topicIds = new ArrayList<>();
    /**
     * 商品链接
     */
    private List<GoodsLinkEntity.DataBean> goodsLinks = new ArrayList<>();
    /**
     * 图片
     */
    private BitmapAdapter bitmapAdapter;
    /**
     * Selected images in display order, usually followed by one add-icon entry; code that uploads
     * or counts images recognises that entry by its empty file path or object key.
     */
    private List<UpImageEntity> images = new ArrayList<>();
    private PictureConfig mediaPicker = null;
    private LoadingDialog loadingDialog = null;
    private OssUploader uploader = null;
    /**
     * Fixed once per screen, so every object key for this note shares the same prefix, e.g.
     * account/note/<timestamp>_note3.jpg for the third image.
     */
    private String noteTimestamp = "";
    private String userAccount = "";
    /**
     * Index of the next image to upload; submitNote sets it to 1 right after starting image 0, and
     * the upload callback moves it forward.
     */
    private int uploadIndex = 0;
    private String topicTitle = "";
    /**
     * -1 means no topic came in the intent; any other value locks the topic and is passed on to
     * the long-note screen.
     */
    private int topicId = -1;
    /**
     * Screen size bounds the thumbnail decoding in handlePictureResult.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_note);
        // Clears leftover compressed files from earlier sessions before any new compression writes
        // to the cache.
        ImageUtils.deleteLubanCache(this);
        // Must run before assistKeyboard and initRecyclerView, which both touch bound views.
        unbinder = ButterKnife.bind(this);
        assistKeyboard();
        mediaPicker = new PictureConfig();
        loadingDialog = new LoadingDialog(activityInstance);
        noteTimestamp = String.valueOf(System.currentTimeMillis());
        userAccount = RxSPTool.getString(activityInstance, "account");
        initRecyclerView();

        initInputFilters();
        initUploader();
    }

    private void initRecyclerView() {


        rightTitle.setText("发布");
        titleTv.setText("发布笔记");
        mNoteRecyclerView.setNestedScrollingEnabled(false);
        // A topic supplied by the caller pre-fills the label and becomes the only topic id unless
        // the picker replaces it.
        topicId = getIntent().getIntExtra("TOPIC_ID", -1);
        if (topicId != -1) {
            topicIds.add(String.valueOf(topicId));
            topicTitle = getIntent().getStringExtra("TOPIC_TITLE");
            mTvLabel.setText(topicTitle);
        }
        screenWidth = UiUtils.getRealScreenSize(this).x;
        screenHeight = UiUtils.getRealScreenSize(this).y;

        //设置关联布局
        final VirtualLayoutManager manager = new VirtualLayoutManager(activityInstance);
        mNoteRecyclerView.setLayoutManager(manager);
        // A pool limit of 0 for view type 0 means discarded grid cells are never reused, so each
        // tile is built fresh on rebind.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 0);
        mNoteRecyclerView.setRecycledViewPool(pool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(manager);
        // Three columns, so the list height below steps up every three entries.
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        gridHelper.setHGap((int) getResources().getDimension(R.dimen.d_5));
        gridHelper.setVGap((int) getResources().getDimension(R.dimen.d_10));
        gridHelper.setMarginLeft((int) getResources().getDimension(R.dimen.d_15));
        gridHelper.setMarginRight((int) getResources().getDimension(R.dimen.d_15));
        gridHelper.setAutoExpand(false);
        bitmapAdapter = new BitmapAdapter(activityInstance, gridHelper, mediaPicker);
        bitmapAdapter.setItems(images);
        bitmapAdapter.setMaxCount(9);
        // 9004 is the same value as the picker request code handled in onActivityResult.
        bitmapAdapter.setSelectedPosition(9004);
        delegateAdapter.addAdapter(bitmapAdapter);
        mNoteRecyclerView.setAdapter(delegateAdapter);
        //设置item点击事件
        bitmapAdapter.setDeleteListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and indexes images directly, since the
                // adapter was given this same list.
                images.remove(position);
                boolean isAddIcon = false;
                for (int i = 0; i < images.size(); i++) {
                    UpImageEntity entity = images.get(i);
                    // The variable is overwritten on each pass, so after the loop it holds only
                    // the last entry's flag.
                    isAddIcon = entity.isAddIcon();
                    /**
                     * 重新设置appObjectKeyS 因为position 从1开始,另外 最后一个iten  为 add icon
                     */
                    if (i != images.size() - 1 || images.size() == 8) {
                        entity.setObjectKey(userAccount + "/store/" + noteTimestamp + "_goods" + (i + 1) + ".jpg");
                    }
                }
                // Appends an add icon only when the list doesn't already end with one, so at most
                // one ever exists.
                if (!isAddIcon) {
                    UpImageEntity entity = new UpImageEntity();
                    entity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add));
                    entity.setAddIcon(true);
                    images.add(entity);
                }
                bitmapAdapter.setPickMode(false);
                bitmapAdapter.setItems(images);
                bitmapAdapter.notifyDataSetChanged();
                // One row of three holds 1–3 entries, two rows hold 4–6 and three rows hold 7–9,
                // so the height grows to match; e.g. five entries use the d_290 height.
                if (images.size() < 4) {
                    mNoteRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_140);
                } else if (images.size() < 7) {
                    mNoteRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_290);
                } else {
                    mNoteRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_440);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 9001–9003 are matched on resultCode alone, whatever the request was; picker
        // results need requestCode 9004 and RESULT_OK.
        if (data != null) {
            if (resultCode == 9001) {
                String label = data.getStringExtra("LABEL");
                topicIds.clear();
                // Replaces the whole topic selection rather than adding to it.
                topicIds.addAll(data.getStringArrayListExtra("TOPIC_ID"));
                mTvLabel.setText(label);
            } else if (resultCode == 9002) {
                GoodsLinkEntity.DataBean entity = (GoodsLinkEntity.DataBean) data.getSerializableExtra("ENTITY");
                // ViewHelper builds the link row and also receives goodsLinks and the container.
                View view = ViewHelper.createGoodsLinkView(activityInstance, entity, goodsLinks, mLlGoodsLinkContain);
                mLlGoodsLinkContain.addView(view);
            } else if (resultCode == 9003) {
                int goodsId = data.getIntExtra("GOODS_ID", -1);
                String benefitFee = data.getStringExtra("BENEFIT_FEE");
                // Assumes child i of the container is the row for goodsLinks entry i, so both must
                // stay in the same order.
                for (int i = 0; i < goodsLinks.size(); i++) {
                    if (goodsLinks.get(i).getGoods_id() == goodsId) {
                        TextView tvBenifitRed = (TextView) mLlGoodsLinkContain.getChildAt(i).findViewById(R.id.tvBenifitRed);
                        tvBenifitRed.setText("返利红包: " + benefitFee + "元");
                        break;
                    }
                }
            } else if (requestCode == 9004 && resultCode == RESULT_OK) {
                handlePictureResult(data);
            }

        }

    }

    /**
     * 处理图片选择结果
     *
     * @param data
     */
    private void handlePictureResult(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Drops the trailing add icon before appending the new picks, so the icon stays last.
        if (images.size() != 0) {
            images.remove(images.size() - 1);
        }
        // After the first pick, the separate add button is hidden.
        mIvNoteImageAdd.setVisibility(View.GONE);
        for (LocalMedia media : selectList) {
            UpImageEntity entity = new UpImageEntity();
            entity.setBitmap(ImageUtils.compressImage(media.getPath(), screenWidth, screenHeight));
            entity.setFilePath(media.getPath());
            // Numbers continue from the current size; with two images already present, the next
            // pick gets _note3.
            entity.setObjectKey(userAccount + "/note/" + noteTimestamp + "_note" + (images.size() + 1) + ".jpg");
            images.add(entity);
        }

        // Exactly nine means the grid is full, so no add icon is appended and pick mode is
        // switched on.
        if (images.size() != 9) {
            UpImageEntity entity = new UpImageEntity();
            entity.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add));
            entity.setAddIcon(true);
            images.add(entity);
            bitmapAdapter.setPickMode(false);
        } else {
            bitmapAdapter.setPickMode(true);
        }
        bitmapAdapter.setItems(images);
        bitmapAdapter.notifyDataSetChanged();
        if (images.size() < 4) {
            mNoteRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_140);
        } else if (images.size() < 7) {
            mNoteRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_290);
        } else {
            mNoteRecyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.d_440);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the publish request. Setting images and loadingDialog to null makes any late
        // upload callback return early.
        RequestHelper.disposeRequest(disposable);
        ImageUtils.deleteLubanCache(this);
        images = null;
        goodsLinks = null;
        PictureFileUtils.deleteCacheDirFile(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        mediaPicker = null;
        loadingDialog = null;
    }

    @OnTextChanged(value = R.id.etNoteContent, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNoteContentEditTextCharged(CharSequence s, int start, int before, int count) {
        // The shown limit matches the 300-character filter set in initInputFilters.
        mTvNoteContentCount.setText(s.length() + "/300");
    }

    @OnTextChanged(value = R.id.etNoteTitle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNoteTitleEditTextCharged(CharSequence s, int start, int before, int count) {
        // The shown limit matches the 20-character filter on the title.
        mTvNoteTitleCount.setText(s.length() + "/20");
    }

    @OnClick({R.id.toolbar_ivBack, R.id.llAddTopicRoot, R.id.llAddGoodsLink, R.id.ivNoteImageAdd, R.id.activity_release_note_llLong
            , R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.llAddTopicRoot:
                // The topic picker opens only when no topic was fixed by the intent.
                if (topicId == -1) {
                    String label = mTvLabel.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("TOPIC_ID", topicIds);
                    bundle.putInt("REQUEST_CODE", 9001);
                    bundle.putString("LABEL", label);
                    RxActivityTool.skipActivityForResult(activityInstance, AddLabelActivity.class, bundle, 9001);
                }
                break;
            case R.id.llAddGoodsLink:
                // The button is refused once more than two link rows exist, so at most three can
                // be added this way.
                boolean isOutLimit = mLlGoodsLinkContain.getChildCount() > 2;
                if (!AppHelper.toastIfTrue(isOutLimit, "添加商品链接已达上限")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("REQUEST_CODE", 9002);
                    RxActivityTool.skipActivityForResult(activityInstance, SearchGoodsLinkActivity.class, bundle, 9002);
                }
                break;
            case R.id.ivNoteImageAdd:
                // Size 9 means nine images and no add icon. Otherwise the picker limit counts the
                // add icon too; e.g. three images plus the icon allows five more, which gives
                // eight images plus a new icon.
                if (!AppHelper.toastIfTrue(images.size() == 9, "添加商品图片已达上限")) {
                    mediaPicker.setRequestCode(9004);
                    mediaPicker.setSelectionMode(2);
                    mediaPicker.setMaxSelectNum(9 - images.size());
                    mediaPicker.setEnableCrop(false);
                    mediaPicker.openPicker(activityInstance);
                }
                break;
            case R.id.activity_release_note_llLong:
                //判断是否为会员
                if (!RxSPTool.getBoolean(activityInstance, "IS_VIP")) {
                    RxActivityTool.skipActivity(activityInstance, BuyingMembersActivity.class);
                } else {
                    if (topicId != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TOPIC_TITLE", topicTitle);
                        bundle.putInt("TOPIC_ID", topicId);
                        RxActivityTool.skipActivity(activityInstance, ReleaseLongNoteActivity.class, bundle);
                    } else {
                        RxActivityTool.skipActivity(activityInstance, ReleaseLongNoteActivity.class);
                    }
                }
                break;
            case R.id.toolbar_rightTitle:
                // Hides the keyboard before validation toasts or the loading dialog appear.
                RxKeyboardTool.hideSoftInput(activityInstance);
                submitNote();
                break;

        }
    }

    /**
     * 提交内容
     */
    private void submitNote() {
        String title = ViewHelper.getTextOf(mEtNoteTitle);
        if (AppHelper.isEmptyAndToast(title, "请输入笔记标题"))
            return;

        String content = ViewHelper.getTextOf(mEtNoteContent);
        if (AppHelper.isEmptyAndToast(content, "请输入笔记内容"))
            return;

        // Needs more than one entry, i.e. at least one real image besides the add icon; an empty
        // list or a lone entry is rejected.
        if (AppHelper.toastIfTrue(images.size() != 1 && images.size() > 0 ? false : true, "请添加笔记图片"))
            return;

        httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("note_title", title);
        httpParams.put("note_content", content);

        //images

        int count = images.size();

        String appObjectKeyS = "";

        if (images.size() != 0) {
            UpImageEntity upImageEntity = images.get(images.size() - 1);
            // If the last entry has no file path or key, it is the add icon and is excluded from
            // the image string.
            if (TextUtils.isEmpty(upImageEntity.getFilePath()) || TextUtils.isEmpty(upImageEntity.getObjectKey())) {
                count -= 1;
            }
            // Joins the CDN base and each key with commas and no trailing comma; e.g. two images
            // give cdn+key1,cdn+key2.
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    appObjectKeyS = appObjectKeyS
                            + ApiConfig.ServerUrls.cdnUrl
                            + images.get(i).getObjectKey();
                } else {
                    String objectKey = images.get(i).getObjectKey();
                    appObjectKeyS = appObjectKeyS
                            + ApiConfig.ServerUrls.cdnUrl
                            + objectKey + ",";
                }
            }
        }

        httpParams.put("images", appObjectKeyS);

        httpParams.put("type", String.valueOf(0));

        // Goods ids are joined with commas in the order the links were added.
        String goodsIds = "";
        if (goodsLinks.size() != 0) {
            for (int i = 0; i < goodsLinks.size(); i++) {
                if (i == goodsLinks.size() - 1) {
                    goodsIds = goodsIds + goodsLinks.get(i).getGoods_id();
                } else {
                    goodsIds = goodsIds + goodsLinks.get(i).getGoods_id() + ",";
                }
            }
        }
        httpParams.put("goods_ids", goodsIds);
        String topics = "";
        if (topicIds.size() != 0) {
            for (int i = 0; i < topicIds.size(); i++) {
                // Topic ids are joined the same way, with a comma after every id but the last.
                topics = topics + (i == topicIds.size() - 1 ? topicIds.get(i) : topicIds.get(i) + ",");
            }
        }
        httpParams.put("topic", topics);
        httpParams.put("topic_title", ViewHelper.getTextOf(mTvLabel));
        uploadIndex = 0;

        // Only the first upload starts here; the rest are chained from the uploader callback. The
        // dialog label counts from 1.
        loadingDialog.showDialog("上传图片" + (uploadIndex + 1));
        uploadImage(images.get(0));
        // Runs right after uploadImage returns. Compression finishes later, so the callback always
        // sees index 1 after the first upload.
        uploadIndex++;


    }


    private void initUploader() {
        uploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean uploadSuccess, String errDesc) {
                // Stops the chain if the screen was destroyed while an upload was running.
                if (images == null || loadingDialog == null) {
                    return;
                }
                if (uploadSuccess) {
                    /**
                     * 如果上传完成
                     *    下去上传进度为上传总数。或者没有文件路径或缩略图名称证明为添加按钮
                     */
                    if ((uploadIndex != images.size() && uploadIndex < images.size())) {
                        UpImageEntity upImageEntity = images.get(uploadIndex);
                        if (TextUtils.isEmpty(upImageEntity.getObjectKey()) || TextUtils.isEmpty(upImageEntity.getFilePath())) {

                        } else {
                            uploadImage(images.get(uploadIndex));
                            uploadIndex++;
                            // uploadIndex has already been advanced, so the label shows the
                            // 1-based number of the image just started.
                            loadingDialog.showDialog("上传图片" + uploadIndex);
                            return;
                        }
                    }
                    // Moves the dialog update and the publish request onto the main thread, since
                    // this callback may arrive from the uploader's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog == null) {
                                return;
                            }
                            loadingDialog.showDialog("提交中");
                            postNote();
                        }
                    });
                } else {
                    // An upload failure ends the chain without posting and shows the uploader's
                    // error text.
                    loadingDialog.dismiss();
                    showToast(errDesc);
                }
            }
        });


    }


    private void uploadImage(final UpImageEntity imageEntity) {
        // Luban compresses the picked file first. On success, the entity's path is switched to the
        // compressed file, which is then uploaded under the entity's object key.
        Luban.with(this)
                .load(imageEntity.getFilePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        imageEntity.setFilePath(file.getAbsolutePath());
                        uploader.requestTokenAndUpload(imageEntity.getFilePath(),
                                imageEntity.getObjectKey(), loadingDialog);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A compression error only closes the dialog; no further images upload and
                        // the note is not posted.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }).launch();
    }

    /**
     * 初始化输入过滤器
     */
    private void initInputFilters() {
        // Both fields share the special-character filter but have different length caps, matching
        // the counters shown under each field.
        mEtNoteContent.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(300)});
        mEtNoteTitle.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(20)});
    }


    private void postNote() {
        // Disposes of any earlier publish request so that only one is ever outstanding.
        RequestHelper.disposeRequest(disposable);
        disposable = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String responseStr, boolean isSuccess) {
                        // The dialog closes before the result is handled, so it goes away on
                        // success, on a server error and when the response can't be parsed.
                        loadingDialog.dismiss();
                        if (isSuccess) {
                            BaseEntity baseEntity = AppHelper
                                    .parseJson(responseStr, BaseEntity.class);
                            if (baseEntity != null) {
                                // Code 8 is treated as success and opens the note management
                                // screen in place of this one; any other code shows the server's
                                // client message.
                                if (baseEntity.getCode() == 8) {
                                    RxActivityTool.skipActivityAndFinish(activityInstance, NoteManageActivity.class);
                                } else {
                                    showToast(baseEntity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(responseStr);
                        }
                    }
                })
                .postRequest(httpParams, "discover_made_note");

    }




}
