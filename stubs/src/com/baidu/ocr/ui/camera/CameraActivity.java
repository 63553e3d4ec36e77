// Plain stand-in for the Baidu OCR UI module (com.baidu.ocr.ui.camera.CameraActivity), the ID-card
// camera screen; it is not rebuilt here. It shows a toast that the ID-card camera is not available and
// finishes at once with RESULT_CANCELED and no data.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "身份证拍照暂不可用", Toast.LENGTH_SHORT).show();
        // The Baidu camera screen returns RESULT_OK with the photo once it is taken. Callers of
        // this stub only ever see a cancel.
        setResult(RESULT_CANCELED);
        finish();
    }
}
