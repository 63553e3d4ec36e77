// Plain stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongIM); the IM service is not rebuilt here.
// It lets the app's code run: init sets up the kit's context (RongContext), connect reports an error
// to its callback, unread observers are told 0, and the conversation list is opened as IMKit opens
// it, by the link rong://<package>/conversationlist?<type>=<grouped> to the app's own screen.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

public class RongIM {

    /**
     * Listener for taps in the chat screen; the stand-in has no chat screen.
     */
    public interface ConversationBehaviorListener {
    }

    private static final RongIM INSTANCE = new RongIM();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Sets up the kit in the application's onCreate: RongContext.getInstance() answers from then on. */
    public static void init(Context context) {
        RongContext.init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // Always onError(UNKNOWN) here; IMKit connects with the token and calls onSuccess with the
        // user id.
        callback.onError(RongIMClient.ErrorCode.UNKNOWN);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... conversationTypes) {
        // Always told 0, once; IMKit keeps reporting real counts.
        observer.onCountChanged(0);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
    }

    /**
     * @param supportedConversation conversation type name to "grouped"
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder link = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        for (Map.Entry<String, Boolean> type : supportedConversation.entrySet()) {
            link.appendQueryParameter(type.getKey().toLowerCase(), String.valueOf(type.getValue()));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, link.build()));
    }
}
