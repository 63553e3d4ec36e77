/*
 * Collects image-picker settings through setters and then, in openPicker, applies them in one
 * builder chain and opens the PictureSelector gallery for images only. The result comes back to
 * onActivityResult under the configured request code, or 188 by default. The Fragment constructor
 * binds the selector to that fragment; otherwise openPicker creates one from the activity on its
 * first call.
 */
package com.quaritix.quaritix.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureConfig {
    /**
     * 0 until set. The custom ratio applies only when both aspectX and aspectY are positive.
     */
    private int aspectX;
    private int aspectY;
    
    private PictureSelector pictureSelector;
    private int maxSelectNum = 1;
    /**
     * Has no setter, so it always stays 1.
     */
    private int minSelectNum = 1;

    private int imageSpanCount = 4;//列表每行的列数
    private boolean enableCrop = true;//是否需要裁剪
    private boolean compress = true;//是否需要压缩
    /**
     * Passed unchanged to the library's selectionMode.
     */
    private int selectionMode = 1;
    private int compressMaxKB=2048;//压缩到的最大值
    /**
     * -1 means no code was set, so openPicker uses 188.
     */
    private int requestCode=-1;

    public PictureConfig() {
    }

    public PictureConfig(android.support.v4.app.Fragment fragment) {
        if (this.pictureSelector == null) {
            this.pictureSelector = PictureSelector.create(fragment);
        }
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    /**
     * 打开图片选择器
     */
    public void openPicker(Activity mActivity) {
        // Created once and then reused, so later calls keep the first activity or fragment.
        if (this.pictureSelector == null) {
            this.pictureSelector = PictureSelector.create(mActivity);
        }

        PictureSelectionModel model
                = pictureSelector.openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(minSelectNum)
                .imageSpanCount(imageSpanCount)
                .selectionMode(selectionMode)
                .previewImage(true) //是否可预览图片
                .enablePreviewAudio(true) //是否可播放音频
                .compressGrade(4)
                .isCamera(true) //显示拍照按钮
                .isZoomAnim(true) //开启图片选择缩放动画
                .sizeMultiplier(0.5f) //缩放等级，用于列表缩放动画
                .setOutputCameraPath("/CustomPath") //设置自定义拍照保存路径
                .enableCrop(enableCrop) // 是否裁剪
                .compress(compress) //是否压缩
                .compressMode(2)
                .glideOverride(120, 120) // 设置图片加载大小
                .withAspectRatio(1, 1) //裁剪比例
                .hideBottomControls(true) //是否隐藏uCrop工具栏
                .isGif(false) //是否显示GIF
                .freeStyleCropEnabled(false) //裁剪框是否可拖拽
                .circleDimmedLayer(false)  //是否圆形裁剪
                .showCropFrame(true)   //是否显示裁剪矩形边框
                .showCropGrid(true)   //是否显示裁剪矩框网格
                .openClickSound(false) //是否开启点击声音
                .previewEggs(true) //预览图片时 是否增强左右切换效果
                .compressMaxKB(compressMaxKB) //压缩到的最大值
                .scaleEnabled(true)   // 裁剪是否可放大缩小图片
                ;
        //传入 aspectratio 比例
        if (aspectX > 0 && aspectY > 0) {
            // Replaces the 1:1 ratio set in the chain. For example, 16 and 9 crop at 16:9, while
            // setting only one of the two keeps 1:1.
            model.withAspectRatio(aspectX, aspectY);
        }

        // The caller's onActivityResult must check the same code, 188 unless setRequestCode was
        // called.
        model.forResult(requestCode != -1 ? requestCode:188);//结果回调onActivityResult code
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setCompressMaxKB(int compressMaxKB) {
        this.compressMaxKB = compressMaxKB;
    }
}
