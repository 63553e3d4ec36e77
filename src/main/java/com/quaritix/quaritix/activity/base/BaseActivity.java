/*
 * Base screen that, in onCreate, registers itself in RxActivityTool's activity list, switches the
 * status bar to dark mode and reads the saved "token" string from shared preferences. The token is
 * read again on every onStart. registerListeners and unregisterListeners pair up the
 * unread-message observer and the action-listener registry; registerEventBus and
 * unregisterEventBus do the same for EventBus. Both register calls depend on the token or
 * lifecycle, so subclasses call them after super.onCreate.
 */
package com.quaritix.quaritix.activity.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UiUtils;
import com.quaritix.quaritix.utils.storage.ActionReporter;
import com.quaritix.quaritix.utils.storage.EventListener;
import com.quaritix.quaritix.utils.storage.ListenerRegistry;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.activity.AndroidBug5497Workaround;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity implements EventListener{

    /**
     * Points at this activity once onCreate has run; it is null before that.
     */
    public BaseActivity activityInstance;
    protected String token;
    /**
     * Set only by registerListeners when the unread listener is requested; unregisterListeners
     * hands it back to RongIM.
     */
    private IUnReadMessageObserver unReadObserver;
    protected final String appKey = "KAY";

    @Override
    public void onEvent(ActionReporter actionReporter) {

    }

    protected void postEvent(Object eventObject) {
        EventBus.getDefault().post(eventObject);
    }

    protected void showToast(String msg) {
        UiUtils.showErrorToast(msg);
    }

    /**
     * Registers nothing while the token is null or empty, because TextUtils.isEmpty treats null as
     * empty. Call it after onCreate has loaded the token.
     */
    protected void registerListeners(boolean enableUnreadCountListener, boolean enableActionListeners) {

        if (!TextUtils.isEmpty(token)) {
            if (enableUnreadCountListener) {
                unReadObserver = AppHelper.registerUnReadObserver();
            }
            if (enableActionListeners) {
                ListenerRegistry.getInstance().register(this);
            }
        }
    }

    protected void postStickyEvent(Object eventObject) {
        EventBus.getDefault().postSticky(eventObject);
    }

    /**
     * Removes the unread observer whenever one was registered, whatever the flag says. Pass the
     * same action flag that was given to registerListeners.
     */
    protected void unregisterListeners(boolean enableActionListeners) {
        if (unReadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        }
        if (enableActionListeners) {
            ListenerRegistry.getInstance().unregister(this);
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * Applies the keyboard-resize workaround only on API 23 and newer.
     */
    protected void assistKeyboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndroidBug5497Workaround.assistActivity(this);
        }
    }


    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * The isRegistered check makes this do nothing when the activity was never registered.
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected Activity getActivity() {
        return this;
    }
    /**
     * Returns a new helper on every call; nothing is cached.
     */
    protected RequestHelper getHelper() {
        return  new RequestHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityInstance = this;
        RxActivityTool.addActivity(this);
        UiUtils.setStatusBarDarkMode(this, true);
        // Reads the token here so registerListeners can check it when a subclass calls it from its
        // own onCreate.
        this.token = RxSPTool.getString(this, "token");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        RxActivityTool.removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading it again picks up a token that was saved or cleared while this activity was not
        // visible.
        this.token = RxSPTool.getString(this, "token");
    }
}
