/*
 * Screen, dialog, bitmap and toast helpers for the UI layer. The pixel-conversion and screen-size
 * helpers read display metrics or the default Display, and getScreenRatio builds on
 * getRealScreenSize. setStatusBarDarkMode picks one of three ways to switch status bar icons
 * between dark and light, based on what MiuiUtils reports about the device. Toasts always go
 * through ToastUtils with the application instance, whatever context is passed.
 */
package com.quaritix.quaritix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quaritix.quaritix.MyApplication;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.view.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiUtils {
    public static int dpToPx(Context context, float dp) {
        if(context == null){
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dp * scale + 0.5f);
    }
    //创建BottomDialog
    public static Dialog createBottomDialog(Activity context, View view) {
        Dialog dialog = new Dialog(context, R.style.TranslucentNoTitleDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and content height pins the dialog to the lower edge of
        // the screen. The changed attributes apply only once setAttributes is called.
        window.setWindowAnimations(R.style.dialog_animate);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = 1.f, scaleHeight = 1.f;
        // Both factors reduce to the same ratio, newWidth / width here and newHeight / height
        // below, so the aspect ratio is kept. For example, 2000x1000 with newWidth 500 gives 0.25
        // on each axis and a 500x250 result. A square image takes this first branch, and an image
        // already within its bound goes to createBitmap unscaled.
        if (width >= height && width > newWidth) {// 横图   根据 scaleWidth缩小
            scaleWidth = newWidth / width;
            scaleHeight = height / ((width * 1.0f / newWidth) * height);
        } else if (width <= height && height > newHeight) {// 立图  根据 scaleHeight缩小
            scaleWidth = width / ((height * 1.0f / newHeight) * width);
            scaleHeight = newHeight / height;
        } else {//小图
            return Bitmap.createBitmap(origin);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * 获取屏幕宽高
     *
     * @param context
     * @return
     */
    public static Point getScreenSize(Context context) {
        // These metrics can leave out space taken by system bars, whereas getRealScreenSize
        // reports the full display.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Point point = new Point(width, height);
        return point;
    }

    /**
     * 设置 dark mode
     *
     * @param activity
     * @param darkMode
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (MiuiUtils.isMiui()) {
            try {
                Window window = activity.getWindow();
                Class clazz = activity.getWindow().getClass();
                // The flag value comes by reflection from a vendor LayoutParams class.
                // setExtraFlags(value, mask) sets the bit for dark mode and clears it otherwise.
                // Any reflection failure is caught and leaves the status bar unchanged.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MiuiUtils.isSmartBarDevice()) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Reads a private static flag bit and sets or clears it in the window's own flag
                // field. It then reapplies the attributes so the change takes effect.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 23 nothing changes. Dark mode also sets LAYOUT_FULLSCREEN, so content
            // draws behind the status bar. Clearing passes 0, which drops every system UI flag,
            // not only the light status bar one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkMode) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        }

    }

    public static void showToast(Context context, String message) {
        // The context argument is not used; the application instance is always passed, so this can
        // be called from any component.
        ToastUtils.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }


    public static void showErrorToast(String message) {
        // Only an exact match rewrites the name-resolution message, while the 500 and 404 texts
        // are matched anywhere in the message. Any other message is shown unchanged.
        if (message.equals("无法解析该域名")) {
            message = "请检查网络";
        } else if (message.contains("HTTP 500 Internal Server Error")) {
            message = "网络错误(500)";
        } else if (message.contains("HTTP 404 Not Found")){
            message = "网络错误(404)";
        }
        ToastUtils.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取 real size (真实高度)
     *
     * @param context
     * @return
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        // From API 19, getRealSize includes areas such as a navigation bar. Older versions use
        // getSize, which leaves them out.
        if (Build.VERSION.SDK_INT >= 19) {
            // 可能有虚拟按键的情况
            display.getRealSize(outPoint);
        } else {
            // 不可能有虚拟按键
            display.getSize(outPoint);
        }
        return outPoint;
    }

    /**
     * 获取屏幕宽高比例(高/宽)
     *
     * @param context
     * @return
     */
    public static float getScreenRatio(Context context) {
        Point point = getRealScreenSize(context);
        // Height divided by width of the real size, so 1080x2340 gives about 2.17.
        return (point.y * 1.0f) / point.x;
    }
}
