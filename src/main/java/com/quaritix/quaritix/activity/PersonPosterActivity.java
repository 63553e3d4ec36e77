/*
 * Shows a user's poster, made of a background image, a portrait, a name, a bio and a QR code for a
 * share link, and lets the user save it to the gallery, share it, or replace the background.
 * onCreate reads the display data from the intent, except when the intent's type is 1: then it
 * hides the change-background button and fetches the data from the server. Both paths end in
 * refreshViews, which fills the views and draws the QR code. Saving and sharing both take a
 * snapshot of cutLayout's drawing cache through saveBitmapToAlbum, which leaves its result in
 * savedImagePath. Changing the background runs these steps in order: the picker with crop, Luban
 * compression, the object-storage upload, and a server call, with loadingHelper shown across the
 * asynchronous steps.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.UserPosterEvent;
import com.quaritix.quaritix.entity.request.MyAbstractEntity;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.quaritix.quaritix.widget.PlumbTextView;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxQRCode;
import com.zhouyou.http.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PersonPosterActivity extends BaseActivity {
    @BindView(R.id.toolbar_ivBack)
    LinearLayout toolbarIvBack;
    @BindView(R.id.toolbar_tvTitle)
    TextView toolbarTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView toolbarRightTitle;
    @BindView(R.id.titlebar_layout)
    View titlebarLayout;
    @BindView(R.id.head_circle_image)
    CircleImageView headCircleImage;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @BindView(R.id.name_tv)
    PlumbTextView nameTv;
    @BindView(R.id.content_tv)
    PlumbTextView contentTv;
    @BindView(R.id.cut_layout)
    RelativeLayout cutLayout;
    @BindView(R.id.tv_save_to_gallery_btn)
    TextView tvSaveToGalleryBtn;
    @BindView(R.id.tv_change_bg_btn)
    TextView tvChangeBgBtn;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.backgroud_image)
    ImageView bgImage;

    private Unbinder binder;
    private String nickname;
    private String bio;
    private String portraitUrl;
    private IWXAPI wxApi;
    private String shareUrl;
    /**
     * Created once by shareCutLayout and then reused; later shares only update its image path and
     * show it again.
     */
    private ShareDialog shareDialog;
    /**
     * saveBitmapToAlbum sets this to the MediaStore URI string, or to null on failure;
     * shareCutLayout then replaces it with the file path read from that URI. Save and share both
     * pass the previous value to ImageUtils.deleteFile before taking a new snapshot.
     */
    private String savedImagePath;
    private int screenWidth;
    private Disposable requestDisposable;
    private LoadingDialog loadingHelper;
    /**
     * 1 means another person's poster, loaded by person_id; any other value uses the intent's own
     * fields.
     */
    private int type;
    /**
     * The URL that loadBgImage loads, taken either from the intent's bg_img or from the server's
     * poster_img.
     */
    private String bgImgUrl;
    /**
     * The compressed file from Luban; uploadBgImage checks that it exists to choose between
     * showing the local crop and reloading from the CDN.
     */
    private File bgFile;
    private Disposable bgRequestDisposable;
    /**
     * Object key built in onActivityResult from the stored account, a fixed folder and the current
     * millis; the uploader and uploadBgImage both use it, and the CDN URL is cdnUrl plus this key.
     */
    private String remoteName;
    private OssUploader uploader;
    /**
     * Given to the picker and matched in onActivityResult, where a parameter of the same name
     * shadows it, so the check there uses this.requestCode.
     */
    private final int requestCode = 110;
    /**
     * The background currently in use; after a new upload is accepted, the object at this URL is
     * deleted and this is replaced with the new CDN URL.
     */
    private String currentBgUrl;
    /**
     * The path of the cropped image, decoded again in uploadBgImage to display the new background.
     */
    private String cutPath;
    private int screenHeight;

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first row
     * of the cursor.
     */
    private String queryImagePath(Uri data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(data, proj, null, null, null);
        //获取图片路径所在列的索引
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        //将光标移至开头
        cursor.moveToFirst();
        //最后根据索引值获取图片路径
        return cursor.getString(column_index);
    }

    /**
     * Loads bgImgUrl as a bitmap; on success or failure it dismisses the dialog the caller showed
     * and calls refreshViews, and on failure it falls back to the default poster background.
     */
    private void loadBgImage() {
        ImageLoadUtils.loadImageToTarget(this, bgImgUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bgImage.setImageBitmap(resource);
                loadingHelper.dismiss();
                refreshViews();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loadingHelper.dismiss();
                showToast("加载失败");
                bgImage.setImageResource(R.drawable.default_poster_bg);
                refreshViews();
            }
        });
    }

    /**
     * Fetches another person's poster data by id, and on code 8 copies the share url, nickname,
     * bio and portrait into the fields before calling refreshViews; any other code shows the
     * server's message. An empty portrait leaves portraitUrl as onCreate read it and shows the
     * default head image.
     */
    private void loadPersonInfo(int personId) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("person_id", "" + personId);
        loadingHelper.showDialog("加载中");
        requestDisposable = RequestHelper.executeWithParams(requestDisposable, new JsonCallback<MyAbstractEntity>("user_abstract") {
            @Override
            public void onError(int errorCode, String message) {
                loadingHelper.dismiss();
                super.onError(errorCode, message);
            }

            @Override
            public void onSuccess(MyAbstractEntity entity) {
                loadingHelper.dismiss();
                if (entity.getCode() == 8) {
                    shareUrl = entity.getData().getUrl();
                    nickname = entity.getData().getNickname();
                    bio = entity.getData().getInfo();
                    // An empty bio is replaced with the same placeholder text onCreate uses.
                    bio = TextUtils.isEmpty(bio) ? "暂无简介" : bio;

                    if (!TextUtils.isEmpty(entity.getData().getPortrait())) {
                        portraitUrl = entity.getData().getPortrait();
                    } else {
                        headCircleImage.setImageResource(R.mipmap.ic_default_head);
                    }

                    // The assignment inside the test stores the poster URL for loadBgImage. When a
                    // URL is present, refreshViews runs twice: once just below and again after the
                    // image loads or fails.
                    if (!TextUtils.isEmpty(bgImgUrl = entity.getData().getPoster_img())) {
                        loadingHelper.showDialog("加载中");
                        loadBgImage();
                        currentBgUrl = bgImgUrl;
                    } else {
                        bgImage.setImageResource(R.drawable.default_poster_bg);
                    }
                    refreshViews();
                } else {
                    showToast(entity.getClientMessage());
                }
            }
        }, params);
    }

    /**
     * Fills the title, name, bio, portrait and QR code from the fields; calling it again
     * re-applies the same values.
     */
    private void refreshViews() {
        toolbarTvTitle.setText("海报");
        nameTv.setText(nickname);
        contentTv.setText(bio);
        // Asks both custom text views to measure again after their text changes.
        nameTv.requestLayout();
        contentTv.requestLayout();
        ImageLoadUtils.loadImageToTarget(
                activityInstance,
                portraitUrl,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        headCircleImage.setImageBitmap(resource);
                    }
                });

        RxQRCode.builder(shareUrl)
                .backColor(getResources().getColor(R.color.white))
                .codeColor(getResources().getColor(R.color.black))
                .codeSide(500)
                .into(qrCodeIv);
        // Encodes shareUrl as a 500×500 bitmap and sets it on qrCodeIv.
        Bitmap bitmap = ViewHelper.createQrCode(shareUrl, 500, 500);
        qrCodeIv.setImageBitmap(bitmap);
        toolbarRightTitle.setText("分享");
    }

    /**
     * Creates the uploader only once. Its callback continues the background change by calling
     * uploadBgImage after the upload succeeds, or dismisses the loading dialog if the upload
     * fails.
     */
    private void initUploader() {
        if (uploader == null) {
            uploader = new OssUploader(activityInstance, new UploadCallback() {
                @Override
                public void onUploadResult(boolean ossUploaded, String ossUrl) {
                    if (ossUploaded) {
                        uploadBgImage();
                    } else {
                        loadingHelper.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Sends the new background URL (cdnUrl plus remoteName) to the server with type 1. The dialog
     * is dismissed and the server's message shown on every successful response, whatever its code.
     */
    private void uploadBgImage() {
        HttpParams params = new HttpParams();
        params.put("type", String.valueOf(1));
        params.put("token", token);
        params.put("bgimg", ApiConfig.ServerUrls.cdnUrl + remoteName);

        bgRequestDisposable = RequestHelper.executeWithParams(bgRequestDisposable, new JsonCallback<BaseEntity>("user_bgimg") {
            @Override
            public void onError(int errorCode, String message) {
                loadingHelper.dismiss();
                super.onError(errorCode, message);
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                if (entity.getCode() == 8) {
                    // If the compressed file is still on disk, the local crop is shown at once;
                    // otherwise the new URL is loaded from the CDN.
                    if (bgFile != null && bgFile.exists()) {
                        // The height is 4/3 of the width; for example, a screenWidth of 1080 gives
                        // 1080/3f*4 = 1440 pixels.
                        int posterHeight = (int)(screenWidth/3f*4);
                        bgImage.setImageBitmap(ImageUtils.compressImage(cutPath, screenWidth, posterHeight));
                        // The old object is removed only after the server has accepted the new
                        // URL, and then a UserPosterEvent carries the new URL to listeners.
                        if (!TextUtils.isEmpty(currentBgUrl)) {
                            uploader.deleteObject(currentBgUrl);
                        }
                        currentBgUrl = ApiConfig.ServerUrls.cdnUrl + remoteName;
                        postEvent(new UserPosterEvent(ApiConfig.ServerUrls.cdnUrl + remoteName));
                    } else {
                        ImageLoadUtils.loadMineBackground(activityInstance, ApiConfig.ServerUrls.cdnUrl + remoteName, bgImage);
                    }
                }
                loadingHelper.dismiss();
                showToast(entity.getClientMessage());
            }
        }, params);
    }

    /**
     * Builds and shows the share dialog on first use only, then saves a snapshot of cutLayout to
     * the gallery and gives the resulting file path to the dialog. If saving fails, the dialog is
     * dismissed and a toast is shown.
     */
    private void shareCutLayout() {

        if (shareDialog == null) {
            shareDialog = new ShareDialog(activityInstance,
                    3,
                    0,
                    savedImagePath);

            shareDialog.setFullScreenWidth();
            shareDialog.setShareType(1);
            shareDialog.setWxApi(wxApi);
            shareDialog.shareTitle = "";
            shareDialog.shareDescription = "";

            Window window = shareDialog.getWindow();
            window.setWindowAnimations(R.style.Dialog_Style);
            shareDialog.buildView()
                    .hideReport()
                    .show();
        }

        if (!TextUtils.isEmpty(savedImagePath)) {
            ImageUtils.deleteFile(savedImagePath);
        }
        // Destroying the cache before enabling it makes getDrawingCache redraw the current layout
        // instead of returning an older bitmap.
        cutLayout.destroyDrawingCache();
        cutLayout.setDrawingCacheEnabled(true);
        saveBitmapToAlbum(cutLayout.getDrawingCache());
        if (TextUtils.isEmpty(savedImagePath)) {
            shareDialog.dismiss();
            showToast("保存失败");
            return;
        }
        // insertImage returns a content URI string; converting it here means savedImagePath holds
        // a file path from now on.
        savedImagePath = queryImagePath(Uri.parse(savedImagePath));
        shareDialog.setImagePath(savedImagePath);
        shareDialog.show();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to external storage, copies it into MediaStore, then
     * deletes the temporary file. On success, savedImagePath holds the URI string returned by
     * insertImage. I/O errors are logged and leave savedImagePath null.
     */
    public void saveBitmapToAlbum(Bitmap bitmap) {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "carema_" + System.currentTimeMillis() + ".jpg";
        String path = sdCardPath + "/" + fileName;
        // Cleared first, so callers can detect failure by checking it for emptiness.
        savedImagePath = null;
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            File myFile = new File(path);
            savedImagePath = MediaStore.Images.Media.insertImage(this.getContentResolver(),
                    myFile.getAbsolutePath(), "ss" + System.currentTimeMillis() + ".jpg", null);
            //通知相册更新
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myFile));
            sendBroadcast(media);
            myFile.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of the background picker. Only a cropped result goes on: it builds
     * remoteName, compresses the crop with Luban and hands the file to the uploader, whose
     * callback leads to uploadBgImage. A compression error dismisses the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used.
            LocalMedia media = selectList.get(0);
            if (media.isCut()) {
                loadingHelper.showDialog("正在加载");

                remoteName = RxSPTool.getString(activityInstance, "account") + "/mine/user_poster_bg" + System.currentTimeMillis() + ".jpg";
                cutPath = media.getCutPath();
                Luban.with(this)
                        .load(cutPath)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                bgFile = file;
                                initUploader();
                                uploader.requestTokenAndUpload(file.getAbsolutePath(), remoteName, loadingHelper);
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingHelper.dismiss();
                            }
                        })
                        .launch();
            }
        }
    }

    /**
     * Reads the display fields from the intent, registers the share API and creates the loading
     * dialog, then chooses where the poster data comes from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_poster);
        binder = ButterKnife.bind(this);

        nickname = getIntent().getStringExtra("name");
        bio = getIntent().getStringExtra("content");
        bio = TextUtils.isEmpty(bio) ? "暂无简介" : bio;
        portraitUrl = getIntent().getStringExtra("headurl");
        shareUrl = getIntent().getStringExtra("shareurl");
        screenWidth = UiUtils.getScreenSize(this).x;
        wxApi = WXAPIFactory.createWXAPI(activityInstance, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        loadingHelper = new LoadingDialog(this);

        screenHeight = UiUtils.getScreenSize(this).y;
        type = getIntent().getIntExtra("type", 0);

        // For type 1, the person_id extra (default -1) is used for the fetch and the background
        // cannot be changed. Otherwise refreshViews runs from loadBgImage's callback, or runs
        // directly when there is no background URL.
        if (type == 1) {
            tvChangeBgBtn.setVisibility(View.GONE);
            loadPersonInfo(getIntent().getIntExtra("person_id", -1));
        } else {
            if (!TextUtils.isEmpty(bgImgUrl = getIntent().getStringExtra("bg_img"))) {
                currentBgUrl = bgImgUrl;
                loadingHelper.showDialog("加载中");
                loadBgImage();
            } else {
                bgImage.setImageResource(R.drawable.default_poster_bg);
                refreshViews();
            }
        }

    }

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle, R.id.cut_layout, R.id.tv_save_to_gallery_btn, R.id.tv_change_bg_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.toolbar_rightTitle:
                shareCutLayout();
                break;
            case R.id.cut_layout:
                // Tapping the poster toggles both bars; the bottom bar becomes INVISIBLE and keeps
                // its space, while the title bar becomes GONE and gives its space up.
                bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                titlebarLayout.setVisibility(titlebarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_change_bg_btn:
                PictureConfig pictureConfig = new PictureConfig();
                // The crop aspect comes from the screen size, for example 1080 by 1920 pixels.
                pictureConfig.setAspectX(screenWidth);
                pictureConfig.setAspectY(screenHeight);
                pictureConfig.setRequestCode(requestCode);
                pictureConfig.setEnableCrop(true);
                pictureConfig.openPicker(this);
                break;
            case R.id.tv_save_to_gallery_btn:
                // Takes the same snapshot steps as shareCutLayout; the toast reports failure when
                // savedImagePath stays empty.
                if (!TextUtils.isEmpty(savedImagePath)) {
                    ImageUtils.deleteFile(savedImagePath);
                }
                cutLayout.destroyDrawingCache();
                cutLayout.setDrawingCacheEnabled(true);
                saveBitmapToAlbum(cutLayout.getDrawingCache());
                showToast(TextUtils.isEmpty(savedImagePath) ? "保存失败" : "已保存至相册");
                break;
            default:
                break;
        }
    }

    /**
     * Disposes both request handles before unbind sets the view fields to null.
     */
    @Override
    protected void onDestroy() {
        RequestHelper.disposeRequest(requestDisposable);
        RequestHelper.disposeRequest(bgRequestDisposable);
        super.onDestroy();
        binder.unbind();
    }
}
