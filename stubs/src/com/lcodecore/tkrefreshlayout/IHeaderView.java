/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which is not served here.
 * Replaces com.lcodecore.tkrefreshlayout.IHeaderView: the view TwinklingRefreshLayout shows at its
 * top while refreshing (header.progresslayout.ProgressLayout).
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** Called when the refresh starts. */
    void startAnim();

    /** Called when the refresh has finished. */
    void onFinish();
}
