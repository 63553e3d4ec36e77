/*
 * Runs the second step of enterprise verification. The user photographs both sides of an ID card,
 * Baidu OCR reads identity fields from the photos, and the photos are then uploaded and submitted
 * together with the typed name. Tapping a card area probes the camera and starts CameraActivity,
 * which writes to a fixed file. onActivityResult shows a thumbnail, updates the Next button and
 * calls recognizeIdCard, whose result opens a confirmation dialog. Next calls uploadPhoto, and the
 * uploader callback chains the back upload and then submitRegistration. isFrontSide is shared by
 * every callback to decide which side it acts on, and any NormalEvent closes the screen.
 */
package com.quaritix.quaritix.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.quaritix.quaritix.entity.event.NormalEvent;
import com.quaritix.quaritix.entity.request.EnterpriseRegistEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PermissionChecker;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.DialogUploadIdcardNecessary;
import com.quaritix.quaritix.widget.MyStepView;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterpriseRegisterStep02Activity extends BaseActivity {

    /**
     * Each name is used twice: appended to the files directory for the local photo path, and
     * appended to the account prefix for the remote upload path.
     */
    private static String frontImageName = "/idcard_front.jpg";
    private static String backImageName = "/idcard_back.jpg";
    /**
     * Each side is captured to a fixed file in the app's private files directory, set in onCreate
     * and deleted in onDestroy. A retake overwrites the earlier photo of that side, and that same
     * file is what gets uploaded.
     */
    private String frontImagePath;
    private String backImagePath;

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.stepview)
    MyStepView mStepView;
    @BindView(R.id.etRealName)
    EditText mEtRealName;
    @BindView(R.id.tvIDcard_Face)
    TextView mTvIDcardFace;
    @BindView(R.id.tvIDcard_Reverse)
    TextView mTvIDcardReverse;
    @BindView(R.id.ivIDcard_Face)
    ImageView mIvIDcardFace;
    @BindView(R.id.ivIDcard_Reverse)
    ImageView mIvIDcardReverse;
    @BindView(R.id.btnNext)
    Button mBtnNext;
    @BindView(R.id.ivClearRealName)
    ImageView mIvClearRealName;

    private Unbinder unbinder;
    /**
     * Set just before the camera is launched, then read later by onActivityResult, recognizeIdCard
     * and the dialog buttons, so all of them act on whichever side was launched last.
     */
    private boolean isFrontSide = true;
    /**
     * Once set to true, these flags are never reset here. Together with a non-empty name they
     * decide whether Next is enabled.
     */
    private boolean isFrontCaptured = false;
    private boolean isBackCaptured = false;
    /**
     * Disposed before each new submission and again in onDestroy, so only one registration request
     * is held at a time.
     */
    private Disposable requestSubscription;
    private OssUploader imageUploader;
    /**
     * Read from shared preferences in onCreate and used as the prefix of both remote paths. For
     * example, "abc" gives "abc/mine/idcard_front.jpg".
     */
    private String account;
    private String frontUploadPath, backUploadPath; // 图片上传路径

    /**
     * These fields stay null until a front-side OCR result supplies them, and submitRegistration
     * refuses to send while idNumber, gender, birthday or address is empty. This realName is only
     * shown in the dialog, because the submission reads the EditText instead.
     */
    private String realName = null;
    private String gender = null;
    private String birthday = null;
    private String address = null;
    private String idNumber = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Holds whichever side's file onActivityResult just displayed, and that file is the one handed
     * to OCR.
     */
    private String currentImagePath = "";
    /**
     * Which image uploadPhoto sends next: 1 is the front, 2 is the back. Only the upload callback
     * advances it, and it returns to 1 once both images are uploaded, so pressing Next after a
     * failed back upload resumes with the back image.
     */
    private int uploadStep = 1;

    /**
     * Only the front-side click branch checks this array. Its request uses code 0, which
     * onRequestPermissionsResult handles.
     */
    private final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * 上传照片
     *
     * @param uploadStep 上传的图片类型 1:正面 2:反面
     */
    private void uploadPhoto(int uploadStep) {
        // Values other than 1 or 2 do nothing. The upload result arrives later through the
        // UploadCallback set in initOcrAndUploader, which calls back here for step 2.
        if (uploadStep == 1) {
            frontUploadPath = account + "/mine" + frontImageName; // 修改上传文件名
            imageUploader.requestTokenAndUpload(frontImagePath, frontUploadPath, loadingDialog);
        } else if (uploadStep == 2) {
            backUploadPath = account + "/mine" + backImageName; // 修改上传文件名
            imageUploader.requestTokenAndUpload(backImagePath, backUploadPath, loadingDialog);
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Retake relaunches the camera for the
     * same side with request code 4008, so the new photo goes through OCR again in
     * onActivityResult.
     */
    private void showRecognizedInfo(String message, final IDCardResult result) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("信息确认")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            if (isFrontSide) {
                                Word name = result.getName();
                                if (name != null) {
                                    // setText fires the name TextWatcher, which can show the clear
                                    // icon and enable Next. setSelection then puts the cursor
                                    // after the recognized name.
                                    mEtRealName.setText(name.getWords());
                                    mEtRealName.setSelection(name.getWords().length());
                                }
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
                            intent.putExtra("outputFilePath", frontImagePath);
                        } else {
                            intent.putExtra("contentType", "IDCardBack");
                            intent.putExtra("outputFilePath", backImagePath);
                        }
                        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
                        startActivityForResult(intent, 4008);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The side sent to OCR follows isFrontSide, and direction detection is on. Both callbacks
     * dismiss the loading dialog that onActivityResult opened. A null result just closes it and
     * shows nothing.
     */
    private void recognizeIdCard(String imagePath) {
        IDCardParams param = new IDCardParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(imagePath));
        param.setIdCardSide(isFrontSide ? "front" : "back");
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                LogUtils.logTaggedMessage("KAY", "onResult");
                loadingDialog.dismiss();
                if (result != null) {
                    String message;
                    if (isFrontSide) {
                        // A field is overwritten only when OCR returned it, so a value from an
                        // earlier front scan remains if a rescan misses it.
                        if (result.getAddress() != null) address = result.getAddress().getWords();
                        if (result.getIdNumber() != null) idNumber = result.getIdNumber().getWords();
                        if (result.getBirthday() != null) birthday = result.getBirthday().getWords();
                        if (result.getName() != null) realName = result.getName().getWords();
                        if (result.getGender() != null) gender = result.getGender().getWords();

                        Word ethnic = result.getEthnic();
                        message = "姓名 " + realName + "\n"
                                + "性别 " + gender + "   民族 " + ethnic + "\n"
                                + "出生 " + birthday + "\n"
                                + "住址 " + address + "\n"
                                + "公民身份证号码 " + idNumber;
                    } else {
                        // Back-side values are only shown for confirmation. Nothing from them is
                        // stored or submitted.
                        Word signDate = result.getSignDate();
                        Word expiryDate = result.getExpiryDate();
                        message = "签发机关 " + result.getIssueAuthority() + "\n"
                                + "有效期限 " + signDate + " - " + expiryDate;
                    }

                    showRecognizedInfo(message, result);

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
     * The access-token callbacks are empty, so the outcome of OCR initialisation has no effect on
     * this screen.
     */
    private void initOcrAndUploader() {
        // 百度OCR初始化
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

            }

            @Override
            public void onError(OCRError ocrError) {

            }
        }, getApplicationContext());

        // 图片上传类初始化
        imageUploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean succeed, String failReason) {
                if (succeed) {
                    // 两张照片都上传完毕后走实名认证接口
                    if (uploadStep < 2) {
                        uploadStep++;
                        uploadPhoto(uploadStep);
                    } else {
                        uploadStep = 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitRegistration();
                            }
                        });
                    }
                } else {
                    // On failure only the dialog is dismissed. failReason is not shown, and
                    // uploadStep keeps the step that failed.
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initNameInput() {
        // Name input is limited by two symbol filters and a 20-character maximum.
        mEtRealName.setFilters(new InputFilter[]{
                TextInputFilters.specialSymbolFilter(), TextInputFilters.specialCharFilter,
                new TextInputFilters.MaxLengthFilter(20)
        });
        mEtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first branch fires only while the clear icon is hidden and both sides are
                // captured. If the name is typed before the photos, Next is enabled later by
                // onActivityResult, but the icon stays hidden until the text is emptied and
                // retyped.
                if (!TextUtils.isEmpty(s) && mIvClearRealName.getVisibility() == View.GONE
                        && isFrontCaptured && isBackCaptured) {
                    mIvClearRealName.setVisibility(View.VISIBLE);
                    mBtnNext.setEnabled(true);
                } else if (TextUtils.isEmpty(s)) {
                    mIvClearRealName.setVisibility(View.GONE);
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    private void setupViews() {
        mTvTitle.setText("企业认证");
        mStepView.setSecondStep(true);// 设置进度条
    }

    /**
     * 提交企业信息
     */
    private void submitRegistration() {
        // The OCR-derived fields are checked here, since Next does not depend on them. A failure
        // dismisses the upload dialog, so the user has to rescan before submitting again.
        if (AppHelper.toastIfTrue(TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(gender) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(address), "身份识别错误")) {
            loadingDialog.dismiss();
            return;
        }

        String realName = mEtRealName.getText().toString().trim();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", RxSPTool.getString(this, "token"));
        httpParams.put("step", String.valueOf(2));
        httpParams.put("name", realName);
        httpParams.put("identification", idNumber);
        // Gender text other than exactly "男" or "女", including null, is sent as -1.
        int sex = -1;// 男-1  女-2
        if (TextUtils.equals(gender, "男")) {
            sex = 1;
        } else if (TextUtils.equals(gender, "女")) {
            sex = 2;
        }
        httpParams.put("sex", String.valueOf(sex));
        httpParams.put("birthday", birthday);
        httpParams.put("address", address);
        // Both remote paths are already set here, because this runs only after the second upload
        // has succeeded.
        httpParams.put("identification_photo", ApiConfig.ServerUrls.cdnUrl + frontUploadPath);//地址
        httpParams.put("verify_back_img", ApiConfig.ServerUrls.cdnUrl + backUploadPath);//地址

        loadingDialog.setMessage("提交中...");
        RequestHelper.disposeRequest(requestSubscription);
        requestSubscription = getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String response, boolean isSuccessRequest) {
                        loadingDialog.dismiss();
                        if (isSuccessRequest) {
                            EnterpriseRegistEntity entity = AppHelper.parseJson(response, EnterpriseRegistEntity.class);
                            if (entity != null) {
                                // Code 8 moves on to step three. Any other code shows the server's
                                // client message, and an unparsable response is silently ignored.
                                if (entity.getCode() == 8) {
                                    ActivityNavigator.startActivity(activityInstance, InterpriseRegisterStep03Activity.class);
                                } else {
                                    showToast(entity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(response);
                        }
                    }
                }).postRequest(httpParams, "user_enterprise_identification");
    }

    /**
     * true:可以启动相机
     * false:无法启动相机
     */
    public boolean isCameraAvailable() {
        // The default camera is opened and released at once. Any exception, such as the camera
        // being busy or access being denied, returns false. If Camera.open returns null on a
        // device without a back-facing camera, the release call throws, which also returns false.
        try {
            Camera.open().release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent is ignored completely, so the thumbnails and captured flags stay
        // as they were.
        if (data == null) return;
        String contentType = data.getStringExtra("contentType");

        // The side comes from isFrontSide, not from contentType. This block runs before the
        // request and result codes are checked, so any result carrying an Intent marks the side as
        // captured.
        if (isFrontSide) {
            currentImagePath = frontImagePath;
            Bitmap bitmap = ImageUtils.decodeBitmapLowRes(currentImagePath);
            mTvIDcardFace.setVisibility(View.GONE);
            mIvIDcardFace.setVisibility(View.VISIBLE);
            mIvIDcardFace.setImageBitmap(bitmap);
            isFrontCaptured = true;
        } else {
            currentImagePath = backImagePath;
            Bitmap bitmap = ImageUtils.decodeBitmapLowRes(currentImagePath);
            mTvIDcardReverse.setVisibility(View.GONE);
            mIvIDcardReverse.setVisibility(View.VISIBLE);
            mIvIDcardReverse.setImageBitmap(bitmap);
            isBackCaptured = true;
        }

        // Next is re-evaluated after every capture: it is enabled only with a non-empty name and
        // both sides captured.
        if (!TextUtils.isEmpty(ViewHelper.getTextOf(mEtRealName)) && isFrontCaptured && isBackCaptured) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }

        // OCR runs only for request 4008 with RESULT_OK and a recognized contentType. Otherwise
        // the thumbnail is updated but no fields are read.
        if (requestCode == 4008 && resultCode == RESULT_OK) {
            if ("IDCardFront".equals(contentType) || "IDCardBack".equals(contentType)) {
                loadingDialog.showDialog("身份识别中");
                recognizeIdCard(currentImagePath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interprise_register_step02);
        // Both paths must be set before any click or retake uses them, and onDestroy deletes these
        // same files.
        frontImagePath = getFilesDir().getAbsolutePath() + frontImageName;
        backImagePath = getFilesDir().getAbsolutePath() + backImageName;
        unbinder = ButterKnife.bind(this);
        // Created before the uploader and OCR callbacks can fire, because every one of them
        // dismisses it.
        loadingDialog = new LoadingDialog(this);
        account = RxSPTool.getString(activityInstance, "account");
        registerEventBus();
        initOcrAndUploader();
        setupViews();
        initNameInput();
    }

    @Override
    protected void onDestroy() {
        // Deletes both captured photos so they do not remain in private storage. unbind comes
        // last, after the other cleanup.
        super.onDestroy();
        unregisterEventBus();
        RequestHelper.disposeRequest(requestSubscription);
        loadingDialog.dismiss();
        new File(frontImagePath).delete();
        new File(backImagePath).delete();
        unbinder.unbind();
    }

    /**
     * Any NormalEvent finishes this screen, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(NormalEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the camera request from the front-side click. Its result, whether granted or
        // denied, does nothing further, so the user must tap again. Any other code shows a failure
        // toast.
        switch (requestCode) {
            case 0:
                break;
            default:
                showToast("权限获取失败!");
                break;
        }
    }

    @OnClick({R.id.btnNext, R.id.ivClearRealName, R.id.tvIDcard_Face, R.id.ivIDcard_Face,
            R.id.tvIDcard_Reverse, R.id.ivIDcard_Reverse, R.id.tvUploadNecessary, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.tvUploadNecessary:
                DialogUploadIdcardNecessary uploadIdcardNecessary = new DialogUploadIdcardNecessary(this);
                uploadIdcardNecessary.setFullScreenWidth();
                uploadIdcardNecessary.getWindow().setWindowAnimations(R.style.Dialog_Style);
                uploadIdcardNecessary.show();
                break;
            // uploadStep is normally 1, but after a failed back upload it stays 2, and only the
            // back is resent.
            case R.id.btnNext:
                // 上传身份证照片
                RxKeyboardTool.hideSoftInput(this);
                loadingDialog.showDialog("正在上传");
                uploadPhoto(uploadStep);
                break;
            case R.id.ivClearRealName:
                mEtRealName.setText("");
                break;
            case R.id.tvIDcard_Face:
            case R.id.ivIDcard_Face: // 拍正面
                // When the permission is missing, the branch requests it and returns without
                // opening the camera. Otherwise it probes the camera before launching.
                PermissionChecker permissionChecker = new PermissionChecker(getApplication());
                //没有开启相机权限
                if (permissionChecker.hasMissingPermission(cameraPermissions)) {
                    ActivityCompat.requestPermissions(this, cameraPermissions, 0);
                    return;
                }
                // 相机无法打开时提示权限获取失败
                if (AppHelper.toastIfTrue(!isCameraAvailable(), "相机权限获取失败")) return;

                // Set before launching so that onActivityResult, OCR and the dialog treat the
                // result as the front side.
                isFrontSide = true;
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra("contentType", "IDCardFront");
                intent.putExtra("outputFilePath", frontImagePath);
                intent.putExtra("nativeToken", OCR.getInstance().getLicense());
                startActivityForResult(intent, 4008);
                break;
            case R.id.tvIDcard_Reverse:
            case R.id.ivIDcard_Reverse: // 拍反面
                // 相机无法打开时提示权限获取失败
                if (AppHelper.toastIfTrue(!isCameraAvailable(), "相机权限获取失败")) return;

                isFrontSide = false;
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra("contentType", "IDCardBack");
                intent.putExtra("outputFilePath", backImagePath);
                intent.putExtra("nativeToken", OCR.getInstance().getLicense());
                startActivityForResult(intent, 4008);
                break;
        }
    }

}
