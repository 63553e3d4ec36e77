/*
 * Lets a fragment-stack screen lay out its content behind the status bar by setting the
 * layout-fullscreen and layout-stable flags in onCreate. This happens only on API levels above 22.
 */
package com.quaritix.quaritix.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class TranslucentActivity extends BaseFragmentActivity {


    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }
}
