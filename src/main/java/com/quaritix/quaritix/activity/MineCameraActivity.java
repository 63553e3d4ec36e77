/*
 * Runs a full-screen camera screen that lays a watermark image, loaded from the "GOODS_COVER"
 * intent URL, over the live preview, with a border drawable and a background colour that the user
 * picks from two horizontal lists. onCreate reads the facing, flash mode, screen sizes and URL,
 * then must call initViews, initListeners and initCamera in that order, because the later two use
 * views found in initViews. A shutter tap goes to pictureCallback, which writes the raw JPEG,
 * shows it rotated, snapshots drawingGroup through saveBitmapToAlbum into the media store and then
 * deletes both files it wrote. The capturing flag blocks a second takePicture call until the
 * callback finishes.
 */
package com.quaritix.quaritix.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.CustomSceneAdapter;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ThumbnailUtil;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.camera.CameraHelper;
import com.quaritix.quaritix.utils.camera.CameraParams;
import com.quaritix.quaritix.utils.camera.CameraPreview;
import com.quaritix.quaritix.view.ImagePrintLayout;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxFileTool;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MineCameraActivity extends Activity implements CustomSceneAdapter.OnItemClickListener, 
   CameraHelper.PhotoListener{

    private RecyclerView colorRecyclerView;
    private ImageView exitView;
    /**
     * Read from the launching intent in onCreate and handed to CameraHelper in initCamera;
     * changing them later has no effect on the open camera.
     */
    private int cameraFacing;
    private ImageView showImageView;
    private Button takePictureButton;
    private TextView changeBorderText;
    private CameraPreview cameraPreview;
    /**
     * Path of the last file written by saveBitmapToAlbum; it starts as "" so the equals check in
     * saveDrawingToAlbum and the deleteFile call never see null.
     */
    private String lastImagePath = "";
    private FrameLayout cameraContainer;
    private ImagePrintLayout printLayout;
    private ImageView bgColorView,switchCameraView;
    private RelativeLayout drawingGroup;
    private String goodsCoverUrl;
    private int screenWidth,screenHeight;
    private StrokeColorText toggleButton;
    private int flashMode;
    private TextView changeColorText;
    private List<Integer> colorList;
    private List<Integer> borderResIds;
    private View borderImageView;
    private View bottomView,optionsView;
    /**
     * Real screen height: bottomView is parked at this y, just below the visible area, and slides
     * up by its own height.
     */
    private float bottomY;
    private RecyclerView borderRecyclerView;
    /**
     * Fixed DCIM file name, so each capture overwrites the same raw photo before deleting it.
     */
    private String savedPicturePath;

    private void initViews() {
        changeColorText=findViewById(R.id.change_color);
        changeBorderText=findViewById(R.id.change_border);
        colorRecyclerView=findViewById(R.id.change_color_recycler_view);
        bgColorView=findViewById(R.id.bg_color_view);
        printLayout=findViewById(R.id.test_view);
        showImageView=findViewById(R.id.iv_show);
        cameraContainer=findViewById(R.id.camera_preview);
        drawingGroup=findViewById(R.id.group);
        takePictureButton= findViewById(R.id.img_take_picture);
        switchCameraView= findViewById(R.id.img_switch_camera);
        exitView= findViewById(R.id.img_exit);
        borderImageView=findViewById(R.id.border_image);
        bottomView=findViewById(R.id.bottom_view);
        borderRecyclerView=findViewById(R.id.change_border_recycler_view);
        toggleButton=findViewById(R.id.toggle_btn);
        optionsView=findViewById(R.id.img_options);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        borderRecyclerView.setLayoutManager(layoutManager);
        // Border list holds drawable resource ids and the colour list below holds colour ints, so
        // each adapter gets a different display mode for the same item layout.
        borderResIds=new ArrayList<>();
        borderResIds.add(R.drawable.border_1);
        borderResIds.add(R.drawable.border_2);
        borderResIds.add(R.drawable.border_3);
        CustomSceneAdapter adapter=new CustomSceneAdapter(this,R.layout.items_change_border,borderResIds);
        borderRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setDisplayMode(0);

        colorList=new ArrayList<>();
        AppHelper.addPresetColors(colorList);
        CustomSceneAdapter colorAdapter=new CustomSceneAdapter(this,R.layout.items_change_border,colorList);
        colorAdapter.setDisplayMode(1);
        LinearLayoutManager colorLayout=new LinearLayoutManager(this);
        colorLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(colorLayout);
        colorRecyclerView.setAdapter(colorAdapter);

        // Wraps the chosen colour int in a ColorDrawable on bgColorView, which loadWatermark sizes
        // and positions behind the watermark.
        colorAdapter.setOnItemClickListener(new CustomSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int posotion, View v) {
                ColorDrawable drawable=new ColorDrawable();
                drawable.setColor(colorList.get(posotion));
                bgColorView.setImageDrawable(drawable);
            }
        });


        // Runs last because the Glide callback resizes and moves bgColorView and borderImageView,
        // which must already be found.
        loadWatermark();
    }

    private void initCamera() {
        // Facing, flash mode and listener are set on the shared helper before the preview view is
        // created and attached.
        CameraHelper.getInstance().setFlashMode(flashMode);
        CameraHelper.getInstance().setCameraFacing(cameraFacing);
        CameraHelper.getInstance().setPhotoListener(this);
        cameraPreview = new CameraPreview(this);
        cameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed; the tap point is passed with
                // cameraContainer as the reference view for focusing.
                CameraHelper.getInstance().focusOnTouch((int) event.getX(), (int) event.getY(), cameraContainer);
                return false;
            }
        });
        cameraContainer.addView(cameraPreview);
    }

    private void initListeners(){
        // The two tabs swap which list is visible and which label is dark; only one list shows at
        // a time.
        changeBorderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorRecyclerView.setVisibility(View.GONE);
                borderRecyclerView.setVisibility(View.VISIBLE);
                changeBorderText.setTextColor(getResources().getColor(R.color.main_black_text_color));
                changeColorText.setTextColor(getResources().getColor(R.color.main_gray_text_color));
            }
        });

        changeColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderRecyclerView.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                changeBorderText.setTextColor(getResources().getColor(R.color.main_gray_text_color));
                changeColorText.setTextColor(getResources().getColor(R.color.main_black_text_color));
            }
        });

        // Starts the panel off-screen at the bottom; the option button animates it into view.
        bottomView.setY(bottomY);
        optionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides from bottomY up by the panel height, e.g. bottomY 1920 and height 400
                // animate y from 1920 to 1520, leaving the panel flush with the screen bottom; the
                // toggle appears only after the animation ends.
                ObjectAnimator animator=ObjectAnimator.ofFloat(bottomView,"y",bottomY,bottomY-bottomView.getHeight()).setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        toggleButton.setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton.setVisibility(View.GONE);
                // Hides the toggle first, then plays the reverse slide back below the screen.
                ObjectAnimator.ofFloat(bottomView,"y",bottomY-bottomView.getHeight(),bottomY).setDuration(300).start();
            }
        });

        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera camera = CameraHelper.getInstance().getCamera();
                // Ignores taps while no camera is open or a capture is still being saved;
                // capturing is reset in pictureCallback.
                if (camera == null || capturing) {
                    return;
                }
                capturing = true;
                camera.takePicture(null, null, pictureCallback);
            }
        });
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After switching cameras the same preview view is removed and re-added so it is
                // attached again to the container.
                CameraHelper.getInstance().switchCamera();
                cameraContainer.removeAllViews();
                cameraContainer.addView(cameraPreview);
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCamera();
            }
        });
    }


    /**
     * Loads goodsCoverUrl as a bitmap; onResourceReady casts the resource and hands it to
     * onBitmapReady, which does the layout.
     */
    private void loadWatermark() {
        RequestOptions options = new RequestOptions();
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(goodsCoverUrl)
                .apply(options)
                .into(new com.bumptech.glide.request.target.SimpleTarget() {
                    public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> target) {
                        // Bounding box for the scaled watermark, e.g. a 1080x1920 screen gives
                        // about 490.9 by 640.
                        float width = screenWidth / 2.2f;
                        float height = screenHeight / 3.0f;
                        printLayout.setWaterMark(UiUtils.scaleBitmap(bitmap, width, height), true);
                        // Border and background frames are 80 px wider and taller than the scaled
                        // watermark, giving a 40 px margin on each side.
                        bgColorView.getLayoutParams().width = borderImageView.getLayoutParams().width = printLayout.getmBitmap().getWidth() + 80;
                        bgColorView.getLayoutParams().height = borderImageView.getLayoutParams().height = printLayout.getmBitmap().getHeight() + 80;
                        // center the border and background around the watermark
                        float transX = UiUtils.getRealScreenSize(MineCameraActivity.this).x / 2.0f - (printLayout.getmBitmap().getWidth() + 80) / 2.0f;
                        // Centring uses the real screen size, e.g. 1080x2160 with a 400x600
                        // watermark gives a 480x680 frame, so transX = 540 - 240 = 300 and transY
                        // = 1080 - 340 = 740; printLayout gets the same offsets so all three
                        // layers line up.
                        float transY = UiUtils.getRealScreenSize(MineCameraActivity.this).y / 2.0f - (printLayout.getmBitmap().getHeight() + 80) / 2.0f;
                        borderImageView.setVisibility(View.VISIBLE);
                        borderImageView.setX(transX);
                        borderImageView.setY(transY);
                        printLayout.setTransX(transX);
                        printLayout.setTransY(transY);
                        bgColorView.setX(transX);
                        bgColorView.setY(transY);
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition target) {
                        onBitmapReady((Bitmap) resource, target);
                    }
                });
    }

    private void exitCamera() {
        // Returns an empty intent with RESULT_CANCELED, used for both the exit icon and the back
        // key.
        this.setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onPhotoFile(File file) {

    }

    @Override
    public void onPhotoBytes(byte[] pictureData) {

    }

    @Override
    public void onItemClick(int posotion, View v) {
        // Position indexes borderResIds, the same list the border adapter was built from, so the
        // chosen drawable becomes the frame background.
        borderImageView.setBackgroundResource(borderResIds.get(posotion));
    }

    /**
     * Set before takePicture and cleared in onPictureTaken or in the catch block, so only one
     * capture is in flight.
     */
    private boolean capturing;
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            //Save photo
            savePhotoBytes(data);
            // Cleared only after savePhotoBytes returns, so the whole save and snapshot runs
            // before another capture can start.
            capturing = false;
        }

        // Decodes the sensor JPEG and re-encodes it at quality 100 to the fixed DCIM path; mkdir
        // creates only the last missing directory level.
        private void savePhotoBytes(byte[] data) {
            final File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            savedPicturePath = pictureDir.toString() +File.separator+"vannert_monin_pathoto.jpg";
            File photoFile = new File(savedPicturePath);
            if (!photoFile.getParentFile().exists()) {
                photoFile.getParentFile().mkdir();
            }
            try {
                Bitmap realImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                realImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));
                bos.write(baos.toByteArray());
                // Preview is stopped before the still is displayed and snapshotted, and
                // startPreview after the try block restarts it whether or not saving threw.
                CameraHelper.getInstance().getCamera().stopPreview();
                bos.flush();
                bos.close();
                // Runs before saveDrawingToAlbum so the rotated photo is already in showImageView
                // when the drawing cache is built.
                showPreviewFromFile(photoFile);
                saveDrawingToAlbum();
                // Both the raw photo and the file just written by saveBitmapToAlbum are deleted;
                // the image that insertImage put into the media store remains.
                RxFileTool.deleteFile(savedPicturePath);
                RxFileTool.deleteFile(lastImagePath);
            } catch (Exception ignored) {
                capturing = false;
            }
            CameraHelper.getInstance().getCamera().startPreview();
        }

        private void showPreviewFromFile(File photoFile) {
            // The rotation depends on the facing reported by CameraHelper at capture time: front
            // frames go through rotateBitmap with 270 and then mirrorBitmap, back frames through
            // rotateBitmap with 90.
            Bitmap previewImage;
            // Show preview of photo
            if (CameraHelper.getInstance().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {//This is a front camera
                previewImage = ThumbnailUtil.mirrorBitmap(
                        ThumbnailUtil.rotateBitmap(
                                270,
                                BitmapFactory.decodeFile(photoFile.getAbsolutePath())
                        ),
                        0
                );
            } else {//This is a back camera
                previewImage = ThumbnailUtil.rotateBitmap(
                        90,
                        BitmapFactory.decodeFile(photoFile.getAbsolutePath())
                );
            }
            showImageView.setImageBitmap(previewImage);
            showImageView.setVisibility(View.VISIBLE);
        }

        private void saveDrawingToAlbum() {
            // setShow(false) is applied to printLayout only while the snapshot is taken and is
            // restored at the end.
            printLayout.setShow(false);
            drawingGroup.setDrawingCacheEnabled(true);
            drawingGroup.buildDrawingCache();
            Bitmap bitmap = drawingGroup.getDrawingCache();
            showImageView.setImageBitmap(bitmap);
            // Remembers the old path so a success can be detected: saveBitmapToAlbum updates
            // lastImagePath only when every step completes.
            String previousPath = lastImagePath;
            saveBitmapToAlbum(bitmap);
            showImageView.setVisibility(View.INVISIBLE);
            drawingGroup.setDrawingCacheEnabled(false);
            // The toast appears only when the path changed, that is when the album save did not
            // throw.
            if (!lastImagePath.equals(previousPath)) {
                Toast.makeText(MineCameraActivity.this,"已保存至相册",Toast.LENGTH_SHORT).show();
            }
            printLayout.setShow(true);
        }
    } ;

    /**
     * Writes the bitmap as JPEG to the external storage root under a millisecond timestamp name,
     * adds it to the media store, broadcasts a scan, and only then records the path in
     * lastImagePath.
     */
    public void saveBitmapToAlbum(Bitmap bmp){
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/carema_"+System.currentTimeMillis()+".jpg";
        try{
            FileOutputStream fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG,100, fos);
            fos.flush();
            fos.close();
            File photoFile = new File(fileName);
            // insertImage reads the file just written; its FileNotFoundException is caught below
            // and leaves lastImagePath unchanged.
            MediaStore.Images.Media.insertImage(getContentResolver(), photoFile.getAbsolutePath(), "ss" + System.currentTimeMillis() + ".jpg", null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile));
            sendBroadcast(intent);
            lastImagePath=photoFile.getAbsolutePath();
        }catch(FileNotFoundException ex){
            ex.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and full-screen window settings come before setContentView, which
        // requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mine_camera);

        Intent intent=getIntent();
        cameraFacing=intent.getIntExtra(CameraParams.KEY_CAMERA_FACING,CameraParams.DEFAULT_CAMERA_FACING);
        flashMode=intent.getIntExtra(CameraParams.KEY_FLASH_MODE,CameraParams.DEFAULT_FLASH_MODE);

        findViewById(R.id.hiden_view).setVisibility(View.GONE);

        // Watermark sizing uses getScreenSize while bottomY and the centring use
        // getRealScreenSize, so the two can differ by the height of the system bars.
        screenWidth= UiUtils.getScreenSize(this).x;
        screenHeight=UiUtils.getScreenSize(this).y;
        bottomY= UiUtils.getRealScreenSize(this).y;
        // May be null when the extra is absent; it is passed straight to Glide in loadWatermark.
        goodsCoverUrl=getIntent().getStringExtra("GOODS_COVER");
        initViews();
        initListeners();
        initCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exitCamera to set the cancelled result and finish, then still passes the key
        // to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitCamera();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
