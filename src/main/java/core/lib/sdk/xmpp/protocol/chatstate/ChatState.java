package core.lib.sdk.xmpp.protocol.chatstate;

/**
 * chat states (XEP-0085) a conversation sends while the user types
 */
public enum ChatState {
    ACTIVE, COMPOSING, PAUSED, INACTIVE, GONE
}
