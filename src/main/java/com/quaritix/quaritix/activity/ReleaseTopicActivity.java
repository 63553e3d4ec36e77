/*
 * Screen for creating a topic from a title, a short description and a cover image. Picking an
 * image stores its compressed path and a storage object key. Pressing the toolbar's right title
 * validates the three inputs and uploads the cover through OssUploader. Only after a successful
 * upload does it post the topic request, whose cover field is the CDN base URL joined to that same
 * object key. imagePath, uploadEntity and uploadDisposable carry state between these steps, and
 * onDestroy cancels the pending request, clears the picker's cache and unbinds the views.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 发布话题
 */
public class ReleaseTopicActivity extends BaseActivity {
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.tvTitleNumber)
    TextView tvTitleNumber;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvContentNumber)
    TextView tvContentNumber;
    @BindView(R.id.activity_release_topic_iv)
    ImageView mIvImage;
    @BindView(R.id.toolbar_tvTitle)
    TextView titleTv;
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;
    private Unbinder unbinder;

    /**
     * Empty until a picture is chosen; submit treats an empty value as "no cover".
     */
    String imagePath = "";
    private OssUploader imageUploader = null;
    /**
     * Set together with imagePath in handlePickResult. submit hands it to the uploader, and
     * publishTopic reads its object key.
     */
    private UpImageEntity uploadEntity = null;

    /**
     * Handle of the latest publish request. It is disposed before a new request is made and again
     * in onDestroy.
     */
    private Disposable uploadDisposable;

    LoadingDialog loadingDialog;


    @OnTextChanged(value = R.id.etTitle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTitleEditTextCharged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        int currentLength = content.length();
        // Shows the current length against the title limit, so 7 characters display "7/20". The
        // cap itself is enforced by the filter set in initFilters.
        tvTitleNumber.setText(currentLength + "/20");
    }

    @OnTextChanged(value = R.id.etContent, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onContentEditTextCharged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        int currentLength = content.length();
        // Same counter for the description: 12 characters display "12/50".
        tvContentNumber.setText(currentLength + "/50");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_topic);
        // Views are bound before initViews and initFilters, which write to them. The callback
        // built in initUploader also reads these fields.
        unbinder = ButterKnife.bind(this);
        initViews();
        initUploader();
        initFilters();
    }

    private void initViews() {
        titleTv.setText("发布话题");
        rightTitle.setText("发布");
        // One dialog serves both the upload and the publish steps.
        loadingDialog = new LoadingDialog(activityInstance);


    }

    @OnClick({R.id.toolbar_ivBack, R.id.activity_release_topic_iv, R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.activity_release_topic_iv:
                PictureConfig pictureConfig = new PictureConfig();
                // Caps the compressed size at 100 KB. The picker's result comes back through
                // onActivityResult.
                pictureConfig.setCompressMaxKB(100);
                pictureConfig.openPicker(this);
                break;
            case R.id.toolbar_rightTitle:
                submit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(uploadDisposable);
        // Removes the picker's cached files for this context.
        PictureFileUtils.deleteCacheDirFile(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 拍照,相册返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick with null data is ignored, and only request code 188 is handled; resultCode is
        // not checked.
        if (data != null) {
            switch (requestCode) {
                case 188:
                    handlePickResult(data);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理照片
     */
    private void handlePickResult(Intent data) {
        // The result must hold at least one item, since only index 0 is read. The compressed path
        // is the one uploaded, while the preview is decoded at low resolution from the
        // uncompressed path.
        List<LocalMedia> pathList = PictureSelector.obtainMultipleResult(data);
        imagePath = pathList.get(0).getCompressPath();
        Bitmap head = ImageUtils.decodeBitmapLowRes(pathList.get(0).getPath());
        mIvImage.setImageBitmap(head);
        uploadEntity = new UpImageEntity();
        uploadEntity.setFilePath(imagePath);
        // The key joins the stored account, a fixed folder and the current time: account u1 at
        // time 1000 gives u1/note/1000topic_cover.jpg. A new pick replaces both the path and the
        // key.
        uploadEntity.setObjectKey(RxSPTool.getString(activityInstance, "account") + "/note/"
                + System.currentTimeMillis() + "topic_cover.jpg");
    }

    /*
    * 绑定图片上传LoadingDialog
    * */

    private void uploadImage(UpImageEntity enti) {
        // The same dialog goes to the uploader, and the upload callback dismisses it.
        loadingDialog.showDialog("正在上传");
        imageUploader.requestTokenAndUpload(enti.getFilePath(), enti.getObjectKey(), loadingDialog);
    }


    private void initFilters() {
        // The description gets a 50-character cap and the title a 20-character cap, matching the
        // counters. Both also apply specialCharFilter.
        InputFilter[] titleFilters = {
                TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(50)};
        etContent.setFilters(titleFilters);

        InputFilter[] signatureFilters = {
                TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(20)};
        etTitle.setFilters(signatureFilters);
    }


    /*
    * 点击发布按钮
    * */
    private void submit() {
        // Checks run in the order title, description, cover. The first empty value shows its toast
        // and stops submission, so the upload starts only when all three are present.
        if (AppHelper.isEmptyAndToast(etTitle.getText().toString(), "请添加话题")) {
            return;
        }
        if (AppHelper.isEmptyAndToast(etContent.getText().toString(), "请添加话题简介")) {
            return;
        }
        if (AppHelper.isEmptyAndToast(imagePath, "请添加话题封面")) {
            return;
        }
        // 开始发布
        uploadImage(uploadEntity);
    }

    /*
    * 初始化图片上传回调
    * */
    private void initUploader() {
        imageUploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean bool, String result) {
                // The uploading dialog is dismissed whatever the outcome; on failure the result
                // text is shown instead.
                loadingDialog.dismiss();
                if (bool) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity was destroyed and unbound during the upload, etTitle
                            // is null and publishing is skipped.
                            if (etTitle == null) {
                                return;
                            }
                            publishTopic();
                        }
                    });
                } else {
                    showToast(result);
                }
            }
        });
    }

    private void publishTopic() {
        loadingDialog.showDialog("发布中");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("topic_title", etTitle.getText().toString().trim());
        httpParams.put("topic_content", etContent.getText().toString().trim());
        // The cover URL is the CDN base followed by the same object key used for the upload, so it
        // names the file just stored.
        httpParams.put("cover", ApiConfig.ServerUrls.cdnUrl + uploadEntity.getObjectKey());
        // Cancels any earlier publish still in flight, so only one request is outstanding.
        RequestHelper.disposeRequest(uploadDisposable);
        uploadDisposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean requestSuccess) {
                loadingDialog.dismiss();
                if (requestSuccess) {
                    BaseEntity entityDTO = AppHelper.parseJson(result, BaseEntity.class);
                    if (entityDTO != null) {
                        showToast(entityDTO.getClientMessage());
                        // The screen closes only when the parsed code equals 8. Any other code
                        // just shows the server message, and a body that fails to parse shows
                        // nothing.
                        if (entityDTO.getCode() == 8) {
                            finish();
                        }
                    }

                } else {
                    // When the request fails, the result string is shown as a toast.
                    showToast(result);
                }
            }
        }).postRequest(httpParams, "discover_made_topic");



    }
}
