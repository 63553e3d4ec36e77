/*
 * Runs the second step of linking an NFC tag: the user picks two reference photos, which are
 * uploaded to OSS and then bound to the goods item on the server. Each photo is shrunk to screen
 * size for preview and recorded in an UpImageEntity, with an object key built from the stored
 * account and a timestamp fixed in onCreate. On complete, the front image is compressed with Luban
 * and uploaded. The upload callback uses submitCount to chain to the back image, and after both
 * succeed it posts store_nfc_upload with the goods id, both CDN URLs and the trimmed UUID.
 * loadingDialog doubles as a liveness flag: onDestroy nulls it and the upload callbacks return
 * early.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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
import com.quaritix.quaritix.entity.event.NFCBindEvent;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTextTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import top.zibin.luban.Luban;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * 关联NFC的第二步 进行实际的绑定操作
 */

public class RelationNFCStep02Activity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.iv_nfc_image01)
    ImageView mIvNfcImage01;
    @BindView(R.id.iv_nfc_image02)
    ImageView mIvNfcImage02;

    // View绑定
    private Unbinder unbinder;
    // 屏幕的宽度
    private int screenWidth;
    // 屏幕的高度
    private int screenHeight;
    // 商品的ID使用用户传递过来的 必传
    private int goodsId = -1;
    // 商品的NFC
    private String uuid;
    // 网络请求的订阅
    private Disposable disposable;
    // 加载进度对话框
    private LoadingDialog loadingDialog = null;
    // 确认取消对话框
    private RxDialogSureCancel sureCancelDialog = null;

    // OSS云控制客户端
    private OssUploader uploader = null;
    // 映射图片1的实体
    private UpImageEntity frontImage = null;
    // 映射图片2的实体
    private UpImageEntity backImage = null;
    // 上传图片的次数 用于计算要上传的次数
    private int submitCount = 1;
    // 账户名称用户获取OSS的Key
    private String account = "";
    // 时间戳 用于获取OSS的key
    private String timestamp = "";

    // 图片选择器
    private PictureConfig pictureChooser = null;


    /**
     * 初始化界面数据
     */
    private void initView() {
        mTvTitle.setText("关联NFC");

        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getIntExtra("GOODS_ID", -1);
            uuid = intent.getStringExtra("UUID");
        }

        // 设置屏幕宽度
        screenWidth = UiUtils.getRealScreenSize(this).x;
        // Width and height bound the preview bitmap decoded in onActivityResult.
        screenHeight = UiUtils.getRealScreenSize(this).y;

        RxTextTool
                .getBuilder("此处照片会在稀缺品详情中展示出来，用于告知藏家标签位于实物何处。")
                .into(mTvIntroduce);
    }

    /**
     * 上传图片
     */
    private void uploadImage(final UpImageEntity uploadImage) {
        // Compression runs asynchronously; on success the entity's file path is replaced with the
        // compressed file, which is then uploaded under the unchanged object key.
        Luban.with(this)
                .load(uploadImage.getFilePath())
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 开始压缩的时候出现 暂不处理
                    }

                    @Override
                    public void onSuccess(File file) {
                        String filePath = file.getAbsolutePath();
                        // 记录下图片
                        uploadImage.setFilePath(filePath);
                        uploader.requestTokenAndUpload(uploadImage.getFilePath(), uploadImage.getObjectKey(), loadingDialog);
                    }

                    // On a compression error the dialog is only dismissed and no upload follows;
                    // pressing complete again restarts from the front image.
                    @Override
                    public void onError(Throwable e) {
                        // 压缩发生错误的时候出现
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                })
                .launch();
    }

    /**
     * 初始化云存储 用于接收上传回调信息
     */
    private void initUploader() {
        uploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean success, String url) {
                // After onDestroy sets loadingDialog to null, late upload results are ignored.
                if (loadingDialog == null) return;
                if (success) {
                    // With two images, submitCount is 2 when the front upload reports back, so the
                    // back image goes next and the count becomes 3; when the back upload reports
                    // back, 3 > 2 and the binding request is sent.
                    if (submitCount <= 2) {
                        uploadImage(backImage);
                        submitCount++;
                    } else {
                        // 两张图片都上传成功以后 去提交绑定的消息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is changed on the UI thread, and liveness is checked
                                // again because the activity may have been destroyed before this
                                // runs.
                                if (loadingDialog == null) return;
                                loadingDialog.showDialog("正在提交");
                                submitNfcBinding(uuid);
                            }
                        });
                    }
                } else {
                    loadingDialog.dismiss();
                    // On failure the second callback argument is shown as the toast text.
                    showToast(url);
                }
            }
        });
    }

    /**
     * 通过NFC读出的UUID提交绑定
     *
     * @param nfcUuid 通过NFC读出的UUID
     */
    private void submitNfcBinding(String nfcUuid) {
        // -1 is the default used when the GOODS_ID extra is missing; in that case no request is
        // sent.
        if (goodsId != -1) {
            // Any earlier request held in disposable is disposed before the new one replaces it,
            // so onDestroy only has to cancel the latest one.
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("goods_id", String.valueOf(goodsId));
            // nfc_img holds two full URLs, front first, joined by a comma: cdnUrl +
            // "<account>/goods/<timestamp>_nfc01.jpg" followed by cdnUrl +
            // "<account>/goods/<timestamp>_nfc02.jpg".
            params.put("nfc_img", ApiConfig.ServerUrls.cdnUrl + frontImage.getObjectKey() + "," + ApiConfig.ServerUrls.cdnUrl + backImage.getObjectKey());
            params.put("nfc_uuid", nfcUuid.trim());

            // 注销请求
            RequestHelper.disposeRequest(disposable);
            // 提交绑定请求
            disposable = getHelper()
                    .setResultCallback(new HttpCallback() {
                        @Override
                        public void onResult(String response, boolean success) {
                            // The dialog closes whatever the outcome, so the user can try again
                            // after an error toast.
                            loadingDialog.dismiss();
                            if (success) {
                                BaseEntity baseEntity = AppHelper.parseJson(response, BaseEntity.class);
                                if (baseEntity != null) {
                                    // Only code 8 posts NFCBindEvent and closes the screen; any
                                    // other code just shows the server's client message and leaves
                                    // both images in place.
                                    if (baseEntity.getCode() == 8) {
                                        showToast(baseEntity.getClientMessage());
                                        // 发送绑定完成事件
                                        postEvent(new NFCBindEvent(goodsId));
                                        finish();
                                    } else {
                                        showToast(baseEntity.getClientMessage());
                                    }
                                }
                            } else {
                                showToast(response);
                            }

                        }
                    })
                    .postRequest(params, "store_nfc_upload");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives null data, which leaves both images unchanged.
        if (data != null) {
            // 记录图片选择结果
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Bitmap bitmap = null;
            if (selectList != null && selectList.size() > 0) {
                // Only the first selected item is used, decoded into a bitmap no larger than the
                // screen bounds.
                bitmap = ImageUtils.compressImage(selectList.get(0).getPath(), screenWidth, screenHeight);
            }
            // 2001 and 2002 are the request codes onViewClicked sets before opening the picker,
            // one for each image slot.
            if (requestCode == 2001 && resultCode == RESULT_OK) {
                if (bitmap != null) {
                    // 创建图片映射实体
                    frontImage = null;
                    frontImage = new UpImageEntity();
                    frontImage.setBitmap(bitmap);
                    // The entity keeps the original picked path rather than the preview bitmap,
                    // and uploadImage compresses from that path.
                    frontImage.setFilePath(selectList.get(0).getPath());
                    // The timestamp is fixed for this activity instance, so picking again for the
                    // same slot reuses the same object key.
                    frontImage.setObjectKey(account + "/goods/" + timestamp + "_nfc01.jpg");
                    mIvNfcImage01.setImageBitmap(bitmap);
                }
            } else if (requestCode == 2002 && resultCode == RESULT_OK) {
                if (bitmap != null) {
                    // 创建图片映射实体
                    backImage = null;
                    backImage = new UpImageEntity();
                    backImage.setBitmap(bitmap);
                    backImage.setFilePath(selectList.get(0).getPath());
                    // Same scheme as the front image, with the _nfc02 suffix, so the two keys
                    // never clash.
                    backImage.setObjectKey(account + "/goods/" + timestamp + "_nfc02.jpg");
                    mIvNfcImage02.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_nfc_step02);
        unbinder = ButterKnife.bind(this);

        // 生成时间戳 用于拼接OSS的Key
        timestamp = String.valueOf(System.currentTimeMillis());
        // The account read from shared preferences becomes the first part of every object key.
        account = RxSPTool.getString(activityInstance, "account");
        // 实例化加载框
        loadingDialog = new LoadingDialog(activityInstance);

        // 实例化图片选择器
        pictureChooser = new PictureConfig();
        initView();
        // Created after loadingDialog, because the upload callback checks it first.
        initUploader();
    }

    @Override
    protected void onDestroy() {
        // 清除缓存
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
        // Setting loadingDialog to null here tells any upload callback still pending to stop.
        loadingDialog = null;
        // unbind may run only once; a second call throws.
        unbinder.unbind();
        // 关闭网络请求
        RequestHelper.disposeRequest(disposable);
    }


    @OnClick({R.id.iv_nfc_image01, R.id.iv_nfc_image02, R.id.btn_complete, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nfc_image01:
                // 选择第一张参考图
                pictureChooser.setRequestCode(2001);
                // Cropping is switched off for both reference photos.
                pictureChooser.setEnableCrop(false);
                pictureChooser.openPicker(activityInstance);
                break;
            case R.id.iv_nfc_image02:
                // 选择第二张参考图
                pictureChooser.setRequestCode(2002);
                pictureChooser.setEnableCrop(false);
                pictureChooser.openPicker(activityInstance);
                break;
            case R.id.btn_complete:
                // 提交绑定
                if (frontImage == null || backImage == null) {
                    // Both photos must be picked before anything is uploaded.
                    showToast("请按照示例图上传图片");
                } else {
                    // 每次提交都从第一张图片重新上传
                    submitCount = 1;
                    // The dialog first reads "上传图片1"; the count is bumped right after uploadImage
                    // starts, because the upload finishes asynchronously and the callback expects
                    // to read 2.
                    loadingDialog.showDialog("上传图片" + submitCount);
                    uploadImage(frontImage);
                    submitCount++;
                }
                break;
            case R.id.toolbar_ivBack:
                this.finish();
                break;
        }
    }
}
