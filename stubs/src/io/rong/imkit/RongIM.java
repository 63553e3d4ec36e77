// Plain stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongIM); the IM service is not rebuilt here.
// It lets the app's code run: connect reports an error to its callback, unread observers are told 0,
// and opening the conversation list shows a toast that chat is not available.
package io.rong.imkit;

import android.content.Context;
import android.widget.Toast;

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

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onError(RongIMClient.ErrorCode.UNKNOWN);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... conversationTypes) {
        observer.onCountChanged(0);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
    }

    /**
     * @param supportedConversation conversation type name to "grouped"
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Toast.makeText(context, "聊天功能暂不可用", Toast.LENGTH_SHORT).show();
    }
}
