/*
 * onCreate stores the host and the token, onCreateView inflates layoutId and hands off to
 * initView, and onStart refreshes the token. Observer and EventBus registration happen only when a
 * subclass calls the paired helpers, so every setup call needs a matching release call. Reports
 * that arrive through onEvent go on to onUnreadCountChanged.
 */
package com.quaritix.quaritix.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.EventListener;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.vondear.rxtools.RxSPTool;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's fragments, the fragment side of BaseActivity. Subclasses set layoutId in
 * onCreate; onCreateView inflates it into rootView and then calls initView. The stored login token
 * is read on every create and start. Listeners and EventBus subscriptions are opt-in through the
 * protected helpers.
 */
public class BaseFragment extends Fragment implements EventListener {

    /**
     * Must be set before onCreateView runs, for example in the subclass's onCreate after super.
     * The default 0 names no layout, so inflation would fail.
     */
    protected int layoutId;
    protected View rootView;
    /**
     * Both are the host activity, set in onCreate.
     */
    protected Context context;
    protected Activity activity;
    /**
     * Null or empty when no user is logged in; setupObservers checks exactly this.
     */
    protected String token;
    /**
     * Kept so that releaseObservers can remove the same observer object it registered; null while
     * none is registered.
     */
    private IUnReadMessageObserver unReadObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        token = RxSPTool.getString(context, "token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        // initView runs before the view is returned, so it cannot rely on onViewCreated having
        // run.
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so a login or logout done in another activity shows up when
        // this fragment comes back.
        token = RxSPTool.getString(context, "token");
    }

    /**
     * Runs right after rootView is inflated.
     */
    protected void initView() {
    }

    /**
     * Takes the intent MainActivity re-shows a tab with; it may be null.
     */
    public void handleIntent(Intent intent) {
    }

    /**
     * Called on the fragment that BaseFragmentActivity.popFragment uncovers, with the intent
     * passed there (may be null).
     */
    public void onFragmentResult(Intent intent) {
    }

    /**
     * True keeps BaseFragmentActivity's back press from popping this fragment.
     */
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onEvent(ActionReporter actionReporter) {
        // Subclasses override onUnreadCountChanged rather than this, so every ActionReporter
        // delivered here takes a single path.
        onUnreadCountChanged(actionReporter);
    }

    /**
     * Gets each unread count report while setupObservers has registered this fragment.
     */
    public void onUnreadCountChanged(ActionReporter actionReporter) {
    }

    /**
     * Registers nothing while no token is stored, so both listeners need a logged-in user. Pair
     * with releaseObservers using the same action flag.
     */
    protected void setupObservers(boolean enableUnreadCountListener, boolean enableActionListeners) {
        // token is the value read at the last onCreate or onStart, so this must run after
        // onCreate. A login made since then is not seen until the next onStart.
        if (!TextUtils.isEmpty(token)) {
            if (enableUnreadCountListener) {
                // A second call replaces the stored observer, and releaseObservers then removes
                // only the latest one.
                unReadObserver = AppHelper.registerUnReadObserver();
            }
            if (enableActionListeners) {
                ListenerRegistry.getInstance().register(this);
            }
        }
    }

    /**
     * Removes the unread observer only if setupObservers created one.
     */
    protected void releaseObservers(boolean enableActionListeners) {
        // Nulling the field lets a later setupObservers register again and makes a repeated
        // release do nothing for the observer.
        if (unReadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
            unReadObserver = null;
        }
        if (enableActionListeners) {
            ListenerRegistry.getInstance().unregister(this);
        }
    }

    protected void registerEventBus() {
        // EventBus throws if this object is already registered or its class has no @Subscribe
        // methods, so only subscribing subclasses call this, and only once.
        EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        // The check lets this run from a teardown step whether or not registration happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void postEvent(Object eventObject) {
        EventBus.getDefault().post(eventObject);
    }

    protected void showToast(String msg) {
        UiUtils.showErrorToast(msg);
    }

    protected RequestHelper createHelper() {
        return new RequestHelper();
    }
}
