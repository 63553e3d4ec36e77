/*
 * Runs the third step of enterprise verification: the user picks a business-license photo, sees a
 * preview, and on "next" the photo is compressed, uploaded to cloud storage and submitted to the
 * server. Clicks on the image open the picker, and onActivityResult passes the result to
 * handlePickedLicense, which sets licensePath and licenseSelected. The next button calls
 * uploadLicense, which sets remotePath and hands the compressed file to uploader. The uploader
 * callback then calls submitRegistration, which posts the CDN URL of remotePath. loadingDialog is
 * shared by all three stages and is dismissed when a stage fails or when the server replies.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.widget.MyStepView;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import top.zibin.luban.Luban;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业认证第三步
 */
public class InterpriseRegisterStep03Activity extends BaseActivity {
    @BindView(R.id.stepview)
    MyStepView mStepView;
    @BindView(R.id.ivLicense)
    ImageView mIvLicense;
    @BindView(R.id.btnNext)
    Button mBtnNext;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    private Unbinder unbinder;
    /**
     * Created in onCreate and set to null in onDestroy. uploadLicense shows it, submitRegistration
     * changes its text, and the upload callback, the compress error path and the HTTP result
     * dismiss it.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Handle of the submission in flight. It is passed to RequestHelper.disposeRequest before each
     * new submission and again on destroy.
     */
    private Disposable request;
    /**
     * Gate for the next button. It becomes true only after a photo is picked and is never reset.
     */
    private boolean licenseSelected = false;
    private OssUploader uploader = null;
    /**
     * Local file of the chosen license. onCreate sets a default, handlePickedLicense replaces it
     * with the picked path, and the file at this path is deleted after a successful submission.
     */
    private String licensePath = "";
    /**
     * Storage key set in uploadLicense before the upload and read again by submitRegistration to
     * build the URL it submits, so the upload must come before the submission.
     */
    private String remotePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interprise_register_step03);
        unbinder = ButterKnife.bind(this);
        registerEventBus();
        loadingDialog = new LoadingDialog(activityInstance);
        // This default is never uploaded: the next button needs licenseSelected, and
        // licenseSelected is set only in the same method that overwrites this path.
        licensePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vennart_license.jpg";
        initViews();
        initUploader();
    }
    /**used to upload local image to cloud*/
    private void initUploader() {
        uploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(final boolean success, final String msg) {
                if(success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitRegistration();
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Uses only the first picked item. An empty result list would make get(0) throw
     * IndexOutOfBoundsException.
     */
    private void handlePickedLicense(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        LocalMedia media = selectList.get(0);
        licensePath = media.getPath();
        // The 800, 800 compression only feeds the preview. The upload later reads the original
        // file at licensePath again through Luban.
        Bitmap bitmap = ImageUtils.compressImage(licensePath, 800,800);
        mIvLicense.setImageBitmap(bitmap);
        licenseSelected = true;
        PictureFileUtils.deleteCacheDirFile(this);
    }

    private void initViews() {
        mTvTitle.setText("企业认证");
        mStepView.setThridStep(true);
        // The button is enabled from the start. A missing photo is caught in onViewClicked with a
        // toast instead.
        mBtnNext.setEnabled(true);
        mBtnNext.setTextColor(Color.WHITE);
    }


    /**
     * Sends token, step "3" and the full photo URL. For example, account "abc" gives cdnUrl +
     * "abc/mine/license.jpg".
     */
    private void submitRegistration() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("step",String.valueOf(3));
        params.put("business_license_photo", ApiConfig.ServerUrls.cdnUrl + remotePath);

        // Any earlier submission is disposed before request is replaced, so only one submission is
        // tracked at a time.
        RequestHelper.disposeRequest(request);
        // The dialog is already showing from uploadLicense, so only its text changes here.
        loadingDialog.setMessage("提交中...");

        request = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String msg, boolean status) {
                loadingDialog.dismiss();
                if (status) {
                    //成功后响应数据
                    BaseEntity basicBean = AppHelper.parseJson(msg, BaseEntity.class);
                    if (basicBean != null) {
                        // Only server code 8 counts as accepted. It deletes the local file, stores
                        // "verify" = 2 and moves to ApplyHintActivity with FLAG 1 and USER_TYPE 2.
                        // Other codes show the client message, and a null parse shows nothing.
                        if (basicBean.getCode() == 8) {
                            ImageUtils.deleteFile(licensePath);
                            Bundle bundle = new Bundle();
                            bundle.putInt("FLAG", 1);
                            bundle.putInt("USER_TYPE", 2);
                            RxSPTool.putInt(activityInstance, "verify", 2);
                            RxActivityTool.skipActivity(activityInstance, ApplyHintActivity.class, bundle);
                        } else {
                            showToast(basicBean.getClientMessage());
                        }
                    }
                } else {
                    // When the request itself fails, msg is shown as the toast text.
                    showToast(msg);
                }
            }
        }).postRequest(params, "user_enterprise_identification");
    }

    /**
     * Shows the dialog and sets remotePath, then passes the path on. onSuccess(File) uploads the resulting
     * file and onError(Throwable) closes the dialog.
     */
    private void uploadLicense(String path) {
        loadingDialog.showDialog("正在上传");
        // The key is built from the stored "account" string, so every upload for one account
        // writes to the same key, for example "abc/mine/license.jpg".
        remotePath = RxSPTool.getString(activityInstance, "account") +  "/mine/license.jpg";
        Luban.with(this)
                .load(path)
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The dialog is handed to the uploader as well. The upload result comes
                        // back through the UploadCallback set up in initUploader.
                        uploader.requestTokenAndUpload(file.getAbsolutePath(), remotePath, loadingDialog);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadingDialog.dismiss();
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 188 is handled. A null data intent is ignored, leaving licensePath and
        // licenseSelected as they were.
        if (data != null) {
            switch (requestCode) {
                case 188:
                    handlePickedLicense(data);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(request);
        loadingDialog = null;
        unregisterEventBus();
        unbinder.unbind();
    }

    /**
     * Any NormalEvent closes the screen whatever its content, and it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(NormalEvent event) {
        finish();
    }

    @OnClick({R.id.btnNext, R.id.ivLicense, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // The upload starts only when toastIfTrue returns false for !licenseSelected,
                // meaning a photo has been picked. Otherwise the user is asked to pick the
                // license.
                if(!AppHelper.toastIfTrue(!licenseSelected, "请选取营业执照")) {
                    uploadLicense(licensePath);
                }
                break;
            case R.id.ivLicense:
                // Opens the picker with cropping turned off. The chosen image returns through
                // onActivityResult.
                PictureConfig config = new PictureConfig();
                config.setEnableCrop(false);
                config.openPicker(this);
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
            default:
                break;
        }
    }
}
