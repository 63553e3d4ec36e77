/*
 * Runs a camera scanner that, depending on the FLAG extra, returns a scanned one-dimensional code
 * to the caller, opens a goods detail page, or hands a UUID to the NFC relation screen. onCreate
 * reads FLAG and the goods extras into fields that onSuccess, onStartNFC and skipToNfcRelation
 * read later. Results come either from the live camera through onSuccess or from a picked image
 * decoded in onActivityResult, which feeds the same onSuccess. When onSuccess rejects a scan with
 * a message, the preview is restarted through the handler, either after 1000 ms or once the info
 * dialog is dismissed.
 */
package com.quaritix.quaritix.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.utils.PermissionChecker;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxQrBarTool;
import com.vondear.rxtools.activity.ActivityScanerCode;
import com.vondear.rxtools.interfaces.OnRxScanerListener;
import com.vondear.rxtools.interfaces.OnStartNFCListener;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import java.util.HashMap;
import java.util.List;

public class ScanCodeActivity extends ActivityScanerCode implements OnRxScanerListener,
    OnStartNFCListener {
  /**
   * Only the camera permission is requested, under request code 0, which
   * onRequestPermissionsResult checks.
   */
  static final String[] PERMISSIONS = { Manifest.permission.CAMERA };
  private Bitmap scanBitmap;
  /**
   * Mode taken from the FLAG extra: 6002 carries goods fields for NFC linking, 6003 hides the NFC
   * button and makes two-dimensional codes only restart the preview, and any other value behaves
   * like the default 6001.
   */
  private int flag = 6001;//标识
  /**
   * Stays -1 when the extra is absent; it is forwarded unchanged to the NFC screens.
   */
  private int goodsId = -1;//商品id
  private String goodsCover = "";//商品头像
  private String goodsName = "";//商品名称
  private LoadingDialog loadingHelper = null;
  private RxDialogSure sureDialog = null;
  private io.reactivex.disposables.Disposable disposable;
  private int screenWidth, screenHeight;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PermissionChecker helper = new PermissionChecker(getApplication());
    if (helper.hasMissingPermission(PERMISSIONS)) {
      ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
    }

    // QR-only is the default; mode 6003 turns it off below.
    setOnlySupportQR(true);

    // Stored for onActivityResult, which passes these bounds when compressing a picked image
    // before decoding it.
    screenWidth = UiUtils.getRealScreenSize(this).x;
    screenHeight = UiUtils.getRealScreenSize(this).y;

    loadingHelper = new LoadingDialog(mContext);

    // Under 6002 the goods extras replace the field defaults; getStringExtra gives null for a
    // missing key, so the empty-string defaults are then lost.
    flag = getIntent().getIntExtra("FLAG", 6001);
    if (flag == 6002) {
      goodsId = getIntent().getIntExtra("GOODS_ID", -1);
      goodsCover = getIntent().getStringExtra("GOODS_COVER");
      goodsName = getIntent().getStringExtra("GOODS_NAME");
    } else if (flag == 6003) {
      findViewById(R.id.llStartNFC).setVisibility(View.GONE);
      setOnlySupportQR(false);
    }
    setmOnStartNFCListener(this);
    setScanerListener(this);

    // The picker opened here returns through onActivityResult.
    View openPicture = findViewById(R.id.top_openpicture);
    openPicture.setVisibility(View.VISIBLE);
    openPicture.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        new PictureConfig().openPicker(ScanCodeActivity.this);
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override public void onStartNFC(View view) {
    // The NFC screen needs API 21 or higher; below that only a dialog is shown, and its dismissal
    // restarts the preview.
    if (Build.VERSION.SDK_INT < 21) {
      showDialog("手机版本过低,不支持NFC的识别!");
    } else {
      // Only mode 6002 survives the hand-off; 6003 or any other flag is sent on as 6001, and the
      // scanner finishes so the NFC screen replaces it.
      Bundle bundle = new Bundle();
      if (flag == 6002) {
        bundle.putInt("GOODS_ID", goodsId);
        bundle.putString("GOODS_COVER", goodsCover);
        bundle.putString("GOODS_NAME", goodsName);
        bundle.putInt("FLAG", 6002);
      } else {
        bundle.putInt("FLAG", 6001);
      }
      RxActivityTool.skipActivityAndFinish(this, NFCReadActivity.class, bundle);
    }
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    // Picker cache files are removed first; the bitmap is recycled only when present and not yet
    // recycled.
    PictureFileUtils.deleteCacheDirFile(ScanCodeActivity.this);
    loadingHelper = null;
    super.onDestroy();
    if (scanBitmap != null && !scanBitmap.isRecycled()) {
      scanBitmap.recycle();
    }
    sureDialog = null;
    RequestHelper.disposeRequest(disposable);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only code 188 is handled here, other codes go to the scanner base class; the first selected
    // item is used, its cropped path preferred when it was cut, and a decoded result goes through
    // onSuccess with an empty type just as a camera scan would.
    if (requestCode == 188) {
      if (data != null && requestCode == 188) {
        // 图片选择结果回调
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        LocalMedia l = selectList.get(0);
        String path = l.isCut() ? l.getCutPath() : l.getPath();
        Bitmap bitmap = ImageUtils.compressImage(path, screenWidth, screenHeight);
        Result result = RxQrBarTool.decodeFromPhoto(bitmap, this);
        if (result != null) {
          onSuccess("", result);
        } else {
          showToast("无法识别该二维码!");
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Any format outside QR_CODE, MAXICODE, DATA_MATRIX and PDF_417, for example an EAN_13 barcode,
   * is returned to the caller as the result extra with RESULT_OK and ends the activity, whatever
   * the flag.
   */
  @Override public void onSuccess(String type, Result result) {
    LogUtils.logTaggedMessage("test", "result-->" + result.getText());
    if (result.getBarcodeFormat() != BarcodeFormat.QR_CODE) {
      if (result.getBarcodeFormat() != BarcodeFormat.MAXICODE) {
        if (result.getBarcodeFormat() != BarcodeFormat.DATA_MATRIX) {
          if (result.getBarcodeFormat() != BarcodeFormat.PDF_417) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", result.getText());
            this.setResult(RESULT_OK, resultIntent);
            this.finish();
            return;
          }
        }
      }
    }

    // In mode 6003 two-dimensional codes are not used; scanning just resumes after 1000 ms.
    if (flag == 6003) {
      getHandler().sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
    } else {
      String resultStr = result.getText();
      if (resultStr.contains("https://")) {
        OrderState os = OrderState.getInstance();
        HashMap<String, String> paramMap = AppHelper.parseQueryParams(resultStr);
        if (AppHelper.toastIfTrue(paramMap == null, "此二维码无法识别!")) {
          getHandler().sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
        } else {
          // The route kind is set before the id is parsed, so it stays 2 even when the parse
          // fails.
          os.setRouteKind(2);
          try {
            //noinspection ConstantConditions
            os.setTargetId(Integer.valueOf(paramMap.get("id")));
            os.setGoodsType(1);
          } catch (NumberFormatException ex) {
            showToast("此二维码无法识别");
            getHandler().sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
            return;
          }
          skipToGoodsDetail();
        }
      } else if (!TextUtils.isEmpty(resultStr)) {

        // Split examples: vennart_nfc_ab12 gives three parts and ab12 becomes the UUID; a_b gives
        // two parts, so mode 6002 links the whole text and other modes show a dialog; vennart_nfc_
        // also gives two parts, because split drops trailing empty strings.
        if (resultStr.contains("_")){
          String[] prefixAndUuidGroup = resultStr.split("_");
          if (prefixAndUuidGroup.length != 3){
            if (flag == 6002) {
              skipToNfcRelation(resultStr);
            }else {
              showDialog("商品不存在");
            }
            return;
          }
          if (prefixAndUuidGroup.length != 0 && prefixAndUuidGroup.length >= 2) {
            // Both the prefix and the middle part must match exactly; otherwise the dialog's
            // wording depends on whether mode 6002 is active.
            if (TextUtils.equals("vennart", prefixAndUuidGroup[0]) && TextUtils.equals("nfc",
                prefixAndUuidGroup[1])) {
              if (flag == 6002) {
                skipToNfcRelation(prefixAndUuidGroup[2]);
              } else {
                // Opens goods detail with TYPE 5 and the UUID while the scanner stays open behind
                // it.
                Bundle bundle = new Bundle();
                bundle.putString("UUID", prefixAndUuidGroup[2]);
                bundle.putInt("TYPE", 5);
                RxActivityTool.skipActivity(mContext, GoodsDetailActivity.class, bundle);
              }
            } else {
              if (flag == 6002) {
                showDialog("当前NFC的UUID错误");
              } else {
                showDialog("商品不存在");
              }
            }
          } else {
            showDialog("商品不存在");
          }
        } else {
          // Text without an underscore is taken whole as the UUID.
          if (flag == 6002) {
            skipToNfcRelation(resultStr);
          } else {
            Bundle bundle = new Bundle();
            bundle.putString("UUID", resultStr);
            bundle.putInt("TYPE", 5);
            RxActivityTool.skipActivity(mContext, GoodsDetailActivity.class, bundle);
          }
        }
      }
    }
  }

  /**
   * Reads back the goods type and goods id that onSuccess just stored in OrderState, as TYPE and
   * ID.
   */
  private void skipToGoodsDetail() {
    Bundle bundle = new Bundle();
    bundle.putInt("TYPE", OrderState.getInstance().getGoodsType());
    bundle.putInt("ID", OrderState.getInstance().getTargetId());
    // RECOMMENT_WAYS and FROM are fixed at 1 for every detail page opened from a link scan; the
    // scanner stays open.
    bundle.putInt("RECOMMENT_WAYS", 1);
    bundle.putInt("FROM", 1);
    RxActivityTool.skipActivity(mContext, GoodsDetailActivity.class, bundle);
  }

  /**
   * Sends the goods fields read in onCreate along with the scanned UUID and finishes the scanner;
   * it is reached only in mode 6002, so those fields hold the caller's extras.
   */
  private void skipToNfcRelation(final String uuid) {
    Bundle bundle = new Bundle();
    bundle.putString("GOODS_COVER", goodsCover);
    bundle.putString("UUID", uuid);
    bundle.putString("GOODS_NAME", goodsName);
    bundle.putInt("GOODS_ID", goodsId);
    RxActivityTool.skipActivityAndFinish(mContext, RelationNFCStep01Activity.class, bundle);
  }


  /**
   * Failures are only logged; no message is shown and the preview is not restarted here.
   */
  @Override public void onFail(String type, String message) {
    LogUtils.logTaggedMessage("FAN", "onFail: type: " + type + "   message " + message);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 0) {
      // Only the first result is checked, matching the single camera permission requested.
      if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        showToast("应用正常运行需要这些权限!");
      }
    }
  }

  private void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Each call builds a new dialog in place of the last; any dismissal, through the confirm button
   * or otherwise, sends restart_preview at once so scanning resumes.
   */
  private void showDialog(String msg) {
    sureDialog = null;
    sureDialog = new RxDialogSure(mContext);
    sureDialog.setTitle("提示");
    sureDialog.setContent(msg);
    sureDialog.show();
    sureDialog.getSureView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sureDialog.dismiss();
      }
    });
    sureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialogInterface) {
        getHandler().sendEmptyMessage(R.id.restart_preview);
      }
    });
  }
}
