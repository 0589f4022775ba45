package core.lib.sdk.xmpp.entities;

/**
 * what can be blocked from the chat: a conversation's buddy or a domain's roster entry
 */
public interface Blockable {
    XmppBuddy getContact();
}
