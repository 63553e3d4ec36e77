/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), which is not served here.
 * Replaces com.flyco.tablayout.listener.OnTabSelectListener: told when a tab of CommonTabLayout is
 * clicked, onTabSelect for another tab, onTabReselect for the current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
