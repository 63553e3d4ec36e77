/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which is not served here.
 * Replaces com.lcodecore.tkrefreshlayout.IBottomView: the view TwinklingRefreshLayout shows at its
 * bottom while loading more (the app's widget.FootView).
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** Called when the loading starts. */
    void startAnim();

    /** Called when the loading has finished. */
    void onFinish();
}
