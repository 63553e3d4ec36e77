/*
 * Lets the user photograph both sides of an ID card, reads the fields back through the Baidu OCR
 * SDK, confirms them in a dialog, then uploads both images and submits a real-name application.
 * Tapping either card area checks the camera permission and opens the SDK camera screen with a
 * fixed output file. onActivityResult then shows a low-resolution preview and starts recognition
 * for the side named by isFrontSide. The submit button checks the agreement box, the name and both
 * captures, then runs a two-step upload chain through uploadStep and the uploader callback, which
 * ends in submitAuthentication. loadingDialog and imageUploader are shared by these callbacks and
 * are nulled in onDestroy, so a late upload callback returns without acting.
 */
package com.quaritix.quaritix.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PermissionChecker;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.DialogUploadIdcardNecessary;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import java.io.File;

/**
 * 姓名与身份证
 */
public class UserAuthenticationActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView tvTitle;

    @BindView(R.id.etRealName)
    EditText mEtRealName;

    @BindView(R.id.cbAgreement)
    CheckBox cbAgreement;

    @BindView(R.id.tvIDcard_Face)
    TextView mTvIDcardFace;

    @BindView(R.id.tvIDcard_Reverse)
    TextView mTvIDcardReverse;

    @BindView(R.id.ivIDcard_Face)
    ImageView mIvIDcardFace;

    @BindView(R.id.ivIDcard_Reverse)
    ImageView mIvIDcardReverse;

    /**
     * Both sides use fixed file names in the app's private files directory, set in onCreate and
     * deleted in onDestroy. Each new capture overwrites the last one for that side, and the same
     * file is later uploaded.
     */
    private static String idCardFrontSuffix = "/idcard_front.jpg";    //正面
    private static String idCardBackSuffix = "/idcard_back.jpg";    //反面

    /**
     * Absolute paths built in onCreate from the files directory plus the suffixes. They are handed
     * to the camera screen as its output file, then decoded for the preview, sent to OCR and
     * uploaded.
     */
    private String frontImageLocalPath;
    private String backImageLocalPath;

    private OssUploader imageUploader;
    /**
     * Remote object keys, set in uploadNextImage just before each upload and prefixed with the CDN
     * base URL in submitAuthentication.
     */
    private String frontImageRemotePath;
    private String backImageRemotePath;

    /**
     * Set when a card area is tapped and read later by onActivityResult, recognizeIdCard and both
     * dialog buttons, so all those later steps act on the side last tapped.
     */
    private boolean isFrontSide = true;

    /**
     * Set only by a successful camera result for that side and never reset, so a retake leaves it
     * true. Submitting is refused until both flags are true.
     */
    private boolean frontImageSelected = false;
    private boolean backImageSelected = false;

    /**
     * The front-side OCR fills these fields; each missing field becomes an empty string.
     * submitAuthentication sends idNumber as recognised but overwrites realName with the edit
     * text. currentImagePath is the file of the side captured last.
     */
    private String currentImagePath = "", realName = null, gender = null, birthday = null, address = null, idNumber = null;

    /**
     * 用于拼接上传后的远程路径
     */
    private String userAccount;

    private Unbinder unbinder;
    /**
     * Handle of the pending submit request; it is disposed before a new request is started and
     * again in onDestroy.
     */
    private io.reactivex.disposables.Disposable requestDisposable;

    private LoadingDialog loadingDialog = null;
    DialogUploadIdcardNecessary uploadNecessaryDialog;

    // 1 表示上传正面，2 表示上传反面
    private int uploadStep = 1;

    private final int permissionRequestCode = 0;

    /**
     * Used both for the missing-permission check and for the request. The request code 0 used with
     * it matches case 0 in onRequestPermissionsResult.
     */
    static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_authentication);
        // The local paths are set first because every capture, preview, recognition and upload
        // below reads them.
        frontImageLocalPath = getFilesDir().getAbsolutePath() + idCardFrontSuffix;
        backImageLocalPath = getFilesDir().getAbsolutePath() + idCardBackSuffix;
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        // Account read from shared preferences; uploadNextImage uses it as the first segment of
        // each remote key.
        userAccount = RxSPTool.getString(activityInstance, "account");
        initOcrAndUploader();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides disposing the request, nulling loadingDialog and imageUploader makes the upload
        // callback's guard return, so an upload that finishes after destroy neither chains nor
        // submits.
        RequestHelper.disposeRequest(requestDisposable);
        loadingDialog = null;
        imageUploader = null;
        // Removes both captured images so they do not stay on disk after the screen closes;
        // File.delete simply returns false if a side was never captured.
        new File(frontImageLocalPath).delete();
        new File(backImageLocalPath).delete();
        // Clears the bound view fields and click listeners through the binding class; that unbind
        // throws if it runs a second time.
        unbinder.unbind();
    }

    private void initViews() {
        tvTitle.setText("个人实名认证");
        uploadNecessaryDialog = new DialogUploadIdcardNecessary(this);
        uploadNecessaryDialog.setFullScreenWidth();
        Window window = uploadNecessaryDialog.getWindow();
        window.setWindowAnimations(R.style.Dialog_Style);

        // The name field gets both special-character filters from TextInputFilters plus a
        // MaxLengthFilter of 20.
        mEtRealName.setFilters(new InputFilter[]{TextInputFilters.specialCharFilter, TextInputFilters.specialSymbolFilter(), new TextInputFilters.MaxLengthFilter(20)});
    }

    private void initOcrAndUploader() {
        // Starts the OCR token setup at startup. Neither the error nor the result is acted on
        // here; the token is only read into a local.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onError(OCRError error) {
            }

            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
            }

        }, getApplicationContext());

        // Drives the upload chain. Success at step 1 moves to step 2 and uploads the back image;
        // success at step 2 submits. A failure at either step shows the error and dismisses the
        // loader, leaving uploadStep where it stopped until the next submit resets it to 1.
        imageUploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean isSuccess, final String errorInfo) {
                Log.i("DEV", "onPostImage: isSuccessa:  " + isSuccess);
                if (imageUploader == null || loadingDialog == null) {
                    return;
                }
                if (isSuccess) {
                    if (uploadStep < 2) {
                        uploadStep++;
                        uploadNextImage();
                    } else {
                        // Submission touches views, so it is posted to the UI thread. The
                        // loadingDialog check is repeated inside because onDestroy can run between
                        // posting and running.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog == null) {
                                    return;
                                }
                                submitAuthentication();
                            }
                        });
                    }
                } else {
                    showToast(errorInfo);
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs OCR with direction detection on the captured file for the side in isFrontSide. The
     * front side stores the person fields and builds a summary; the back side builds one from the
     * issuing authority and validity dates. Both go to the confirmation dialog. A null result or
     * an error only dismisses the loader, plus a toast on error.
     */
    private void recognizeIdCard(final String imagePath) {
        IDCardParams param = new IDCardParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(imagePath));
        param.setIdCardSide(isFrontSide ? "front" : "back");

        loadingDialog.showDialog("正在识别");
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                loadingDialog.dismiss();
                if (result != null) {
                    String message = "";
                    if (isFrontSide) {
                        // A missing field falls back to an empty string, so the summary and the
                        // later submit never carry null for these values.
                        address = result.getAddress() == null ? "" : result.getAddress().getWords();
                        idNumber = result.getIdNumber() == null ? "" : result.getIdNumber().getWords();
                        birthday = result.getBirthday() == null ? "" : result.getBirthday().getWords();
                        realName = result.getName() == null ? "" : result.getName().getWords();
                        gender = result.getGender() == null ? "" : result.getGender().getWords();
                        Word ethnic = result.getEthnic();
                        message = "姓名 " + realName + "\n性别 " + gender + "   "+"民族 "+ethnic+"\n出生 " + birthday + "\n住址 " + address + "\n公民身份证号码 " + idNumber;
                    } else {
                        Word signDate = result.getSignDate();
                        Word expiryDate = result.getExpiryDate();
                        message = "签发机关 " + result.getIssueAuthority() + "\n有效期限 " + signDate + " - " + expiryDate;
                    }
                    showIdCardInfoDialog(message, result);
                }
            }

            @Override
            public void onError(OCRError error) {
                loadingDialog.dismiss();
                showToast("身份证识别错误");
            }
        });
    }

    /**
     * Confirm copies the recognised name into the name field, only for the front side, and puts
     * the cursor at its end. Retake reopens the camera for the same side and output file with
     * request code 4008, so the new photo goes through onActivityResult and recognition again.
     * Touching outside does not close the dialog.
     */
    private void showIdCardInfoDialog(String message, final IDCardResult result) {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("信息确认")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            if (isFrontSide) {
                                Word name = result.getName();
                                String nameWords = name == null ? "" : name.getWords();
                                mEtRealName.setText(nameWords);
                                mEtRealName.setSelection(nameWords.length());
                            }
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("重拍", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activityInstance, CameraActivity.class);
                        if (isFrontSide) {
                            intent.putExtra("contentType", "IDCardFront");
                            intent.putExtra("outputFilePath", frontImageLocalPath);
                        } else {
                            intent.putExtra("contentType", "IDCardBack");
                            intent.putExtra("outputFilePath", backImageLocalPath);
                        }
                        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
                        startActivityForResult(intent, 4008);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The name is read from the edit text at submit time, so the user's corrections win over OCR.
     * The ID number comes from the last front-side recognition, and the image URLs are the CDN
     * base plus the keys set during upload.
     */
    private void submitAuthentication() {
        realName = mEtRealName.getText().toString().trim();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("name", realName);
        httpParams.put("identification", idNumber);
        httpParams.put("identification_photo", ApiConfig.ServerUrls.cdnUrl + frontImageRemotePath);
        httpParams.put("verify_back_img", ApiConfig.ServerUrls.cdnUrl + backImageRemotePath);

        // Any earlier request is disposed before the new one is stored, so only one submission is
        // live.
        RequestHelper.disposeRequest(requestDisposable);
        // Reuses the loader that was shown when the upload started, changing only its text.
        loadingDialog.setMessage("提交中...");
        requestDisposable = getHelper().setResultCallback(new HttpCallback() {

            @Override
            public void onResult(String response, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(response, BaseEntity.class);
                    if (entity != null) {
                        // Code 8 is treated as accepted: it stores verify=2, opens
                        // ApplyHintActivity with FLAG 1 and USER_TYPE 1, and finishes this screen.
                        // Other codes toast the server's client message, and an unparseable body
                        // only dismisses the loader.
                        if (entity.getCode() == 8) {
                            RxSPTool.putInt(activityInstance, "verify", 2);
                            Bundle bundle = new Bundle();
                            bundle.putInt("FLAG", 1);
                            bundle.putInt("USER_TYPE", 1);
                            ActivityNavigator.startActivityWithExtrasAndFinish(activityInstance, ApplyHintActivity.class, bundle);
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(response);
                }
            }
        }).postRequest(httpParams, "user_realname_apply");
    }

    /**
     * Builds a remote key from the account and the same suffix as the local file. For example,
     * account "abc" at step 1 gives "abc/mine/idcard_front.jpg". Any uploadStep other than 1 or 2
     * uploads nothing.
     */
    private void uploadNextImage() {
        String basePath = userAccount + "/mine";
        if (uploadStep == 1) {
            frontImageRemotePath = basePath + idCardFrontSuffix;
            imageUploader.requestTokenAndUpload(frontImageLocalPath, frontImageRemotePath, loadingDialog);
        } else if (uploadStep == 2) {
            backImageRemotePath = basePath + idCardBackSuffix;
            imageUploader.requestTokenAndUpload(backImageLocalPath, backImageRemotePath, loadingDialog);
        }
    }


    /**
     * Probes the camera by opening and immediately releasing it. Any exception returns false,
     * including the one that follows when Camera.open returns null on a device with no back-facing
     * camera.
     */
    public boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open();
            camera.release();
            camera = null;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera screen can return no data, and it stops here. Only request 4008 with
        // RESULT_OK and an ID-card content type goes on. Which side is stored is decided by
        // isFrontSide; contentType only acts as a filter.
        if (null == data) {
            return;
        }
        String contentType = data.getStringExtra("contentType");
        if (requestCode == 4008 && resultCode == Activity.RESULT_OK) {
            if ("IDCardFront".equals(contentType) || "IDCardBack".equals(contentType)) {
                Bitmap bitmap;
                if (isFrontSide) {
                    currentImagePath = frontImageLocalPath;
                    frontImageSelected = true;
                    // Decodes a low-resolution copy only for the preview; OCR and the upload use
                    // the full file at the same path.
                    bitmap = ImageUtils.decodeBitmapLowRes(currentImagePath);
                    mTvIDcardFace.setVisibility(View.GONE);
                    mIvIDcardFace.setVisibility(View.VISIBLE);
                    mIvIDcardFace.setImageBitmap(bitmap);
                } else {
                    currentImagePath = backImageLocalPath;
                    backImageSelected = true;
                    bitmap = ImageUtils.decodeBitmapLowRes(currentImagePath);
                    mTvIDcardReverse.setVisibility(View.GONE);
                    mIvIDcardReverse.setVisibility(View.VISIBLE);
                    mIvIDcardReverse.setImageBitmap(bitmap);
                }
                recognizeIdCard(currentImagePath);
            }
        }
    }

    /**
     * Only reports a denied camera request. It does not reopen the camera, so the user taps the
     * card area again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("权限获取失败!");
                    return;
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.tvIDcard_Face,
            R.id.ivIDcard_Face, R.id.tvIDcard_Reverse, R.id.ivIDcard_Reverse, R.id.btnAuthentication, R.id.tvExplain, R.id.tvAuthentication})
    public void onViewClicked(View view) {
        // The keyboard is hidden before every handled tap, so the name field's keyboard does not
        // cover the camera or dialogs.
        RxKeyboardTool.hideSoftInput(activityInstance);
        PermissionChecker permissionsChecker = new PermissionChecker(getApplication());
        Intent intent;
        switch (view.getId()) {
            case R.id.tvIDcard_Face:
            case R.id.ivIDcard_Face:
                // If the permission is missing, it is requested and nothing else happens on this
                // tap. Otherwise toastIfTrue shows a toast when the camera probe fails, and the
                // camera opens only when the probe passes. isFrontSide is set just before the
                // launch.
                if (permissionsChecker.hasMissingPermission(cameraPermissions)) {
                    ActivityCompat.requestPermissions(this, cameraPermissions, 0);
                } else {
                    if (!AppHelper.toastIfTrue(!isCameraAvailable(), "相机权限获取失败")) {
                        isFrontSide = true;
                        intent = new Intent(this, CameraActivity.class);
                        intent.putExtra("contentType", "IDCardFront");
                        intent.putExtra("outputFilePath", frontImageLocalPath);
                        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
                        startActivityForResult(intent, 4008);
                    }
                }
                break;
            case R.id.tvIDcard_Reverse:
            case R.id.ivIDcard_Reverse:
                if (permissionsChecker.hasMissingPermission(cameraPermissions)) {
                    ActivityCompat.requestPermissions(this, cameraPermissions, 0);
                } else {
                    if (!AppHelper.toastIfTrue(!isCameraAvailable(), "相机权限获取失败")) {
                        isFrontSide = false;
                        intent = new Intent(activityInstance, CameraActivity.class);
                        intent.putExtra("contentType", "IDCardBack");
                        intent.putExtra("outputFilePath", backImageLocalPath);
                        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
                        startActivityForResult(intent, 4008);
                    }
                }
                break;
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.tvAuthentication:
                Bundle bundle = new Bundle();
                bundle.putInt("FLAG", 7003);
                ActivityNavigator.startActivityWithExtras(activityInstance, WebActivity.class, bundle);
                return;
            case R.id.tvExplain:
                // The same tap both opens and closes the explanation dialog.
                if (uploadNecessaryDialog.isShowing()) {
                    uploadNecessaryDialog.dismiss();
                } else {
                    uploadNecessaryDialog.show();
                }
                break;
            case R.id.btnAuthentication:
                // Checks run in this order and the first failure toasts and stops: agreement
                // ticked, name not empty, front captured, back captured. Resetting uploadStep to 1
                // lets a failed attempt be retried from the front image.
                if (AppHelper.toastIfTrue(!cbAgreement.isChecked(), "请同意示例应用用户协议")) {
                    return;
                }
                if (AppHelper.isEmptyAndToast(ViewHelper.getTextOf(mEtRealName), "请输入真实姓名")) {
                    return;
                }
                if (AppHelper.toastIfTrue(!frontImageSelected, "请选取身份证正面照")) {
                    return;
                }
                if (AppHelper.toastIfTrue(!backImageSelected, "请选取身份证反面照")) {
                    return;
                }
                loadingDialog.showDialog("上传中");
                uploadStep = 1;
                uploadNextImage();
                break;
        }
    }
}
