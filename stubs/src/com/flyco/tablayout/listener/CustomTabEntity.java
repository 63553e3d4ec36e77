/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), which is not served here.
 * Replaces com.flyco.tablayout.listener.CustomTabEntity: the data of one tab of CommonTabLayout
 * (implemented by the app's entity.tab.TabEntity).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
