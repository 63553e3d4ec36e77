/*
 * A base for vlayout DelegateAdapter sections. Each section returns the LayoutHelper it was
 * constructed with, keeps its context, inflater, screen width and a token from shared preferences,
 * and counts rows from a list set through setItems. A null list or the placeholder flag makes the
 * section report a single row.
 */
package com.quaritix.quaritix.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxSPTool;

import java.util.List;

/**
 * recyclerView adapter 基类
 */

public abstract class VLayoutBaseAdapter<T> extends DelegateAdapter.Adapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    protected List<T> items;

    protected Context context;
    protected LayoutInflater inflater;
    protected LayoutHelper layoutHelper;

    protected int screenWidth = -1;//屏幕宽度
    protected String token;

    public VLayoutBaseAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        inflater = LayoutInflater.from(context);
        screenWidth = RxDeviceTool.getScreenWidth(context);
        token = RxSPTool.getString(context, "token");
    }

    public void onReset() {

    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    private boolean showPlaceholder = false;

    @Override
    public int getItemCount() {
        // One row, not zero, is reported for a null list and while showPlaceholder is on. For
        // example, 3 items with the placeholder on give a count of 1.
        return items != null && !showPlaceholder ? items.size() : 1;
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    protected void showMessage(String message) {
        UiUtils.showErrorToast(message);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    protected RequestHelper getHelper() {
        return new RequestHelper();
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        // This does not refresh the adapter; the new count only applies after the caller notifies
        // it.
        this.showPlaceholder = showPlaceholder;
    }

    public String getActivityToken() {
        // Returns an empty string whenever the context is not a BaseActivity, including when it is
        // null.
        return context != null && context instanceof BaseActivity ? ((BaseActivity) context).getToken() : "";
    }

}
