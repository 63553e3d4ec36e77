// Plain stand-in for RongCloud IMLib 2.x (io.rong.imlib.model.Conversation); the IM service is not
// rebuilt here. Only the conversation types the app names.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, CHATROOM, SYSTEM, PUSH_SERVICE;

        public String getName() {
            // Upper-case here; IMLib gives lower-case, like "private".
            return name();
        }
    }

    private Conversation() {
    }
}
