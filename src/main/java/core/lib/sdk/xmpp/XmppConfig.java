package core.lib.sdk.xmpp;

import core.lib.sdk.xmpp.protocol.chatstate.ChatState;

/**
 * what the chat supports: plain messages, no end-to-end encryption; an idle input sends ACTIVE
 */
public final class XmppConfig {
    public static final ChatState DEFAULT_CHAT_STATE = ChatState.ACTIVE;

    private XmppConfig() {
    }

    public static boolean supportsUnencrypted() {
        return true;
    }

    public static boolean supportsAxolotl() {
        return false;
    }
}
