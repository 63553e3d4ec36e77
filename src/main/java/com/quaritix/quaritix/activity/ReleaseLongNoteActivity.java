/*
 * Lets the user write a long note in a rich-text editor, choose a cover image, attach goods links
 * and topics, and publish the note. Picker and search screens report back through
 * onActivityResult, which fills coverEntity, the local editor image paths, goodsLinks and
 * topicIds. Publishing rewrites each local image path still present in the editor HTML to a CDN
 * URL and queues the cover and those images in uploadEntities. It then uploads them one after
 * another: the OssUploader callback starts the next item and, after the last success, posts the
 * note with submitNote. uploadIndex is the cursor shared by publishNote and that callback, and
 * onDestroy nulls the lists so late callbacks stop.
 */
package com.quaritix.quaritix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.entity.request.GoodsLinkEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.widget.RichEditor;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：发布长笔记
 */
public class ReleaseLongNoteActivity extends BaseActivity {

    @BindView(R.id.activity_release_long_note_richeditor)
    RichEditor mEditor;
    @BindView(R.id.llGoodsLinkContain)
    LinearLayout mLlGoodsLinkContain;//商品链接布局
    @BindView(R.id.ivCover)
    ImageView mIvCover;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollView;
    @BindView(R.id.mTvLabel)
    TextView mTvLabel;
    @BindView(R.id.etNoteTitle)
    EditText mEtNoteTitle;//标题
    @BindView(R.id.tvTitleCount)
    TextView mTvTitleCount;//标题长度
    @BindView(R.id.rl_editor)
    RelativeLayout mRlEditor;
    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;


    /**
     * Holds the running submit request so it can be disposed before a new one starts or when the
     * screen is destroyed.
     */
    private io.reactivex.disposables.Disposable disposable;
    private Unbinder unbinder;
    private PictureConfig pictureConfig;//编辑器可选择的图片配置
    private int screenWidth;//屏幕宽度像素
    private int screenHeight;//屏幕高度像素
    private OssUploader uploader = null;//图片上传管理
    private LoadingDialog loadingDialog = null;//加载转圈

    private String contentHtml = null;//编辑器的内容，是一个包含富文本的html
    private String userAccount = "";
    /**
     * Its order must match the child order of mLlGoodsLinkContain, because the 9003 result updates
     * the child view at the index of the matching goods id.
     */
    private List<GoodsLinkEntity.DataBean> goodsLinks = new ArrayList<>();//商品链接集合
    /**
     * Local paths in insertion order; at publish time, any path that no longer appears in the
     * editor HTML is skipped.
     */
    private List<String> imagePaths = new ArrayList<>();//编辑器里选择的图片集合
    /**
     * Upload queue rebuilt by each publishNote: the cover first, then the editor images still in
     * use.
     */
    private List<UpImageEntity> uploadEntities = new ArrayList<>();//要上传的图片集合
    private UpImageEntity coverEntity = new UpImageEntity();//封面图片
    private ArrayList<String> topicIds = new ArrayList<>();//话题id集合
    /**
     * Index of the next queue entry to upload; it is incremented right after each upload starts,
     * so it also counts uploads begun and supplies the number in the "上传图片N" label.
     */
    private int uploadIndex = 0;

    /**
     * Written by the two touch listeners; keyboardListener reads it so the editor toolbar is not
     * made visible while the title was the last field touched.
     */
    private boolean titleFocused = false;//标记平笔记标题是否已获取到焦点
    private String topicTitle = "";//话题标题
    /**
     * -1 means the intent carried no topic; any other value fixes the topic and disables the topic
     * picker.
     */
    private int topicId = -1;//话题id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_long_note);
        ImageUtils.deleteLubanCache(this);
        assistKeyboard();
        // Binding must follow setContentView, since it looks views up in the inflated layout, and
        // must precede initViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this);
        pictureConfig = new PictureConfig();
        loadingDialog = new LoadingDialog(activityInstance);
        userAccount = RxSPTool.getString(activityInstance, "account");
        initViews();
        // The uploader is created here, before any click can start an upload.
        initUploader();
        initListeners();
    }

    private void initViews() {
        titleTv.setText("发布长笔记");
        rightTitle.setText("发布");
        // 获取对应的title
        topicId = getIntent().getIntExtra("TOPIC_ID", -1);
        // When a topic is passed in, its id becomes the only element of topicIds and its title
        // fills the label.
        if (topicId != -1) {
            topicIds.add(String.valueOf(topicId));
            topicTitle = getIntent().getStringExtra("TOPIC_TITLE");
            mTvLabel.setText(topicTitle);
        }
        mEditor.setEditorFontSize(13);
        mEditor.setPadding(15, 15, 15, 60);
        mEditor.setPlaceholder("请添加您要发布长笔记的内容");
        // The real screen size bounds the bitmap decoded for the cover preview.
        screenWidth = UiUtils.getRealScreenSize(this).x;
        screenHeight = UiUtils.getRealScreenSize(this).y;
    }

    /**
     * @Title: onCoverSelected
     * @Description: 长笔记封面图选择回调。
     */
    private void onCoverSelected(Intent intent) {
        List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(intent);
        // An empty selection returns early and leaves the current cover unchanged.
        if (selectImages.size() == 0) {
            return;
        }

        LocalMedia media = selectImages.get(0);
        // The compressed bitmap is only the preview; coverEntity keeps the original path, and the
        // cover is uploaded directly by publishNote as the first queue entry, without passing
        // through uploadImage.
        Bitmap compressImage = ImageUtils.compressImage(media.getPath(), screenWidth, screenHeight);
        mIvCover.setImageBitmap(compressImage);
        coverEntity.setFilePath(media.getPath());
        // For account u1 the key becomes u1/note/cover_<current millis>.jpg; the same key later
        // builds notes_cover in submitNote.
        coverEntity.setObjectKey(userAccount + "/note/cover_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * @Title: uploadImage
     * @Description: 压缩并上传图片
     */
    private void uploadImage(final UpImageEntity entity) {
        // Luban compresses asynchronously; on success the entity's path is replaced with the
        // compressed file before the upload reads it.
        Luban.with(this)
                .load(entity.getFilePath())
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onError(Throwable error) {
                        // On a compression error the queue stops, because no upload result follows
                        // to start the next entry; the check skips the UI work once onDestroy has
                        // nulled the dialog.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            showToast("图片压缩失败");
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        entity.setFilePath(file.getAbsolutePath());
                        uploader.requestTokenAndUpload(entity.getFilePath(), entity.getObjectKey(), loadingDialog);
                    }
                }).launch();
    }

    /**
     * @Title: initUploader
     * @Description: 初始化图片上传功能。
     */
    private void initUploader() {
        uploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean success, String failMsg) {
                // onDestroy sets uploadEntities to null, so a result that arrives after the screen
                // is gone is ignored.
                if (uploadEntities == null) {
                    return;
                }
                if (success) {
                    // Example with a cover and two editor images (size 3): publishNote uploads
                    // entry 0 and sets the index to 1; each success then uploads entry 1 and then
                    // entry 2 (the index becomes 2, then 3), and the third success finds 3 < 3
                    // false and submits.
                    if (uploadIndex < uploadEntities.size()) {
                        UpImageEntity entity = uploadEntities.get(uploadIndex);
                        uploadImage(entity);
                        ++uploadIndex;
                        loadingDialog.showDialog("上传图片" + uploadIndex);
                    } else {
                        // 上传完成，进行提交服务器
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread because submitNote shows the dialog and
                                // reads views; contentHtml already holds the CDN URLs written by
                                // publishNote.
                                submitNote(contentHtml);
                            }
                        });
                    }
                } else {
                    // A failed upload stops the queue; publishing again clears the queue and
                    // rebuilds it with new keys.
                    loadingDialog.dismiss();
                    showToast(failMsg);
                }
            }
        });
    }

    /**
     * @Title: onEditorImageSelected
     * @Description: 编辑器图片选择结果返回。
     */
    private void onEditorImageSelected(Intent intent) {
        List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(intent);
        // Only the first selected item is used; the picker is opened with a maximum of one.
        String path = selectImages.get(0).getPath();
        imagePaths.add(path);
        // The image is inserted with its local path; publishNote later swaps that path for the CDN
        // URL.
        mEditor.insertImage(path, "图片");
        // Waits 400 ms before scrolling to the bottom, giving the editor time to grow with the
        // inserted image.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 400);
    }

    /**
     * @Title: initListeners
     * @Description: 内容输入框的文字变化监听、编辑器变化监听。
     */
    private void initListeners() {
        // Special characters are filtered and the title is capped at 20 characters, matching the
        // "/20" counter.
        InputFilter[] inputFilters = {TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(20)};
        mEtNoteTitle.setFilters(inputFilters);
        // keyboardListener is called on every layout pass of this tree.
        mRlEditor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Keeps the latest editor HTML; publishNote still rereads getHtml before
                // uploading.
                contentHtml = text;
                mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
        mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationChangeListener() {
            @Override
            public void onDecorationChanged(String text, List<RichEditor.EditorStyle> types) {
            }
        });
        // 编辑器焦点处理
        mEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                titleFocused = false;
                // Returning false lets the editor handle the touch normally; the listener only
                // records which field was touched.
                return false;
            }
        });
        mEtNoteTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                titleFocused = true;
                return false;
            }
        });
    }

    /**
     * @Title: submitNote
     * @Description: 将整个笔记信息上传到服务器。
     */
    private void submitNote(String images) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // 商品id集合
        String goodsIds = "";
        // Joins ids with commas and no trailing comma: ids 5 and 9 give "5,9"; an empty list gives
        // "".
        if (goodsLinks.size() != 0) {
            for (int i = 0; i < goodsLinks.size(); i++) {
                goodsIds += (i == goodsLinks.size() - 1) ?
                        goodsLinks.get(i).getGoods_id() :
                        goodsLinks.get(i).getGoods_id() + ",";
            }
        }
        // 话题id集合
        String venues = "";
        if (topicIds.size() != 0) {
            for (int i = 0; i < topicIds.size(); i++) {
                venues += (i == topicIds.size() - 1) ? topicIds.get(i) : topicIds.get(i) + ",";
            }
        }
        params.put("topic", venues);
        params.put("goods_ids", goodsIds);
        params.put("note_title", ViewHelper.getTextOf(mEtNoteTitle));
        params.put("note_content", "#长笔记");
        // The images parameter receives the editor HTML with CDN image URLs.
        params.put("images", images);
        params.put("type", String.valueOf(1));
        params.put("topic", venues);
        params.put("topic_title", ViewHelper.getTextOf(mTvLabel));
        params.put("notes_cover", ApiConfig.ServerUrls.cdnUrl + coverEntity.getObjectKey());
        // Any earlier submit request is disposed before a new one starts.
        RequestHelper.disposeRequest(disposable);
        loadingDialog.showDialog("正在提交");
        disposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String response, boolean success) {
                loadingDialog.dismiss();
                if (success) {
                    BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                    if (baseEntity != null) {
                        // Response code 8 opens NoteManageActivity and finishes this screen; any
                        // other code shows the server's client message, and an unparsable response
                        // only dismisses the dialog.
                        if (baseEntity.getCode() == 8) {
                            RxActivityTool.skipActivityAndFinish(activityInstance, NoteManageActivity.class);
                        } else {
                            showToast(baseEntity.getClientMessage());
                        }
                    }
                } else {
                    // On failure, the response string itself is shown as the toast.
                    showToast(response);
                }
            }
        }).postRequest(params, "discover_made_note");
    }

    /**
     * @Title: publishNote
     * @Description: 发布笔记。
     */
    private void publishNote() {
        if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtNoteTitle), "请输入笔记标题")) {
            return;
        }
        // The cover check fails only when both the object key and the file path are empty.
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(coverEntity.getObjectKey()) &&
                TextUtils.isEmpty(coverEntity.getFilePath()), "请输入图片封面")) {
            return;
        }

        // Clearing the queue keeps an earlier attempt's entries from being uploaded again.
        uploadEntities.clear();
        // 获取图文混排的内容
        contentHtml = mEditor.getHtml();
        uploadEntities.add(coverEntity);
        // 循环编辑器中所有的图片路径，生成上传的key，
        // 并将这些key保存到集合中，将编辑器中的图片路径改为回显路径
        for (int i = 0; i < imagePaths.size(); i++) {
            // 原路径
            String imagePath = imagePaths.get(i);
            // Images that were inserted and then deleted from the editor are no longer in the
            // HTML, so they are neither renamed nor uploaded.
            if (contentHtml.contains(imagePath)) {
                // 上传key
                String objectKey = userAccount + "/note/" + System.currentTimeMillis() + "_long" + i + ".jpg";
                // replace rewrites every occurrence of the local path, so an image inserted twice
                // points to the same uploaded object.
                contentHtml = contentHtml.replace(imagePath, ApiConfig.ServerUrls.cdnUrl + objectKey);
                UpImageEntity entity = new UpImageEntity();
                entity.setObjectKey(objectKey);
                entity.setFilePath(imagePath);
                uploadEntities.add(entity);
            }
        }
        // The first entry is uploaded here directly, and the index then becomes 1, so the callback
        // continues with entry 1.
        uploadIndex = 0;
        if (uploadEntities.size() != 0) {
            loadingDialog.showDialog("上传图片" + (uploadIndex + 1));
            UpImageEntity entity = uploadEntities.get(0);
            uploader.requestTokenAndUpload(entity.getFilePath(), entity.getObjectKey(), loadingDialog);
            ++uploadIndex;
        }
    }

    /**
     * @Title: onActivityResult
     * @Description: 恢复处理、图片编辑器回复处理、长笔记封面选择图片处理。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored entirely; 3002 and 3001 match the request codes set in
        // onViewClicked and also require RESULT_OK, while the other branches test only the
        // resultCode set by the returning screen.
        if (data != null) {
            // 编辑器图片选择回调
            if (requestCode == 3002 && resultCode == RESULT_OK) {
                onEditorImageSelected(data);
            } else {
                if (requestCode == 3001 && resultCode == RESULT_OK) {
                    // 笔记封面图片选择回调
                    onCoverSelected(data);
                } else {
                    if (resultCode == 3003) {
                        // Result code 3003 carries the goods chosen in SearchGoodsLinkActivity;
                        // the helper builds its row from the entity, goodsLinks and the container.
                        GoodsLinkEntity.DataBean serializableExtra = (GoodsLinkEntity.DataBean)
                                data.getSerializableExtra("ENTITY");
                        View view = ViewHelper.createGoodsLinkView(activityInstance, serializableExtra,
                                goodsLinks, mLlGoodsLinkContain);
                        mLlGoodsLinkContain.addView(view);
                    } else {
                        if (resultCode == 9001) {
                            String labelTitle = data.getStringExtra("LABEL");
                            // Result code 9001 replaces the topic ids and the label shown.
                            topicIds.clear();
                            topicIds.addAll(data.getStringArrayListExtra("TOPIC_ID"));
                            mTvLabel.setText(labelTitle);
                        } else if (resultCode == 9003) {
                            // 返利红包回调
                            int goodsId = data.getIntExtra("GOODS_ID", -1);
                            String benifitFee = data.getStringExtra("BENEFIT_FEE");
                            // Result code 9003 finds the goods by id and updates the child row at
                            // the same index, which relies on goodsLinks and the container keeping
                            // the same order.
                            for (int i = 0; i < goodsLinks.size(); i++) {
                                if (goodsLinks.get(i).getGoods_id() == goodsId) {
                                    View childAt = mLlGoodsLinkContain.getChildAt(i);
                                    ((TextView) childAt.findViewById(R.id.tvBenifitRed)).setText("返利红包: " + benifitFee + "元");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // super is called for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Title: onTitleEditTextCharged
     * @Description: 标题输入变化时更新字数显示
     */
    @OnTextChanged(value = R.id.etNoteTitle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTitleEditTextCharged(CharSequence s, int start, int before, int count) {
        // A 7-character title shows "7/20".
        mTvTitleCount.setText(s.length() + "/20");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtils.deleteLubanCache(this);
        // Disposing the request stops submitNote's callback from running on a destroyed screen.
        RequestHelper.disposeRequest(disposable);
        loadingDialog = null;
        pictureConfig = null;
        imagePaths.clear();
        imagePaths = null;
        // Setting the lists to null makes the upload callback return early if a result comes in
        // later.
        uploadEntities.clear();
        uploadEntities = null;
        coverEntity = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.activity_release_long_note_ivDivide, R.id.activity_release_long_note_ivBold,
            R.id.activity_release_long_note_ivPhoto, R.id.ivCover, R.id.toolbar_rightTitle, R.id.llAddGoodsLink, R.id.llAddTopicRoot})
    public void onViewClicked(View view) {
        // The soft keyboard is hidden first for every click handled here.
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.ivCover:
                pictureConfig.setRequestCode(3001);
                pictureConfig.setSelectionMode(1);
                pictureConfig.setMaxSelectNum(1);
                pictureConfig.setCompress(true);
                pictureConfig.setEnableCrop(false);
                pictureConfig.openPicker(activityInstance);
                break;
            case R.id.llAddTopicRoot:
                // The topic can be changed only when none was passed in the intent.
                if (topicId == -1) {
                    String venue = ViewHelper.getTextOf(mTvLabel);
                    Bundle bundle = new Bundle();
                    // The current ids and label go to AddLabelActivity, and 9001 is used both as
                    // the request code and in the bundle.
                    bundle.putStringArrayList("TOPIC_ID", topicIds);
                    bundle.putInt("REQUEST_CODE", 9001);
                    bundle.putString("LABEL", venue);
                    RxActivityTool.skipActivityForResult(activityInstance, AddLabelActivity.class, bundle, 9001);
                }
                break;
            case R.id.llAddGoodsLink:
                // Opens the goods search only while fewer than 6 links are attached.
                if (AppHelper.toastIfTrue(goodsLinks.size() >= 6, "最多可以添加6个商品")) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("REQUEST_CODE", 3003);
                RxActivityTool.skipActivityForResult(activityInstance, SearchGoodsLinkActivity.class, bundle, 3003);
                break;
            case R.id.activity_release_long_note_ivDivide:
                mEditor.insertDivider();
                break;
            case R.id.activity_release_long_note_ivBold:
                mEditor.setBold();
                break;
            case R.id.activity_release_long_note_ivPhoto:
                pictureConfig.setRequestCode(3002);
                pictureConfig.setSelectionMode(1);
                pictureConfig.setMaxSelectNum(1);
                pictureConfig.setEnableCrop(false);
                pictureConfig.openPicker(activityInstance);
                break;
            case R.id.toolbar_rightTitle:
                // 上传图片后发布笔记
                publishNote();
                break;
        }
    }

    /**
     * @Description: 监听软件盘显示个隐藏状态
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            int height = wm.getDefaultDisplay().getHeight();
            // Threshold is three quarters of the display height: on a display 1920 px high it is
            // 1440, so an editor area of 1200 px shows the toolbar unless the title was touched,
            // and one of 1600 px hides it.
            int heightMin = height * 3 / 4;
            if (mRlEditor.getHeight() <= heightMin) {
                if (!titleFocused) {
                    mRlEditor.setVisibility(View.VISIBLE);
                }
            } else if (mRlEditor.getHeight() > heightMin) {
                mRlEditor.setVisibility(View.INVISIBLE);
                if (mRlEditor.getVisibility() == View.VISIBLE) {
                    mRlEditor.setVisibility(View.GONE);
                }
            }
        }
    };
}
