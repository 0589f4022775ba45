package core.lib.sdk.xmpp;

/**
 * markers in message texts and addresses that the lists hide, and the fixed XMPP domain (null: the
 * domain comes from the profiles)
 */
public final class MessageConstants {
    public static final String HIDDEN_MARKER = "\u200b\u200b";
    public static final String HIDDEN_CONTACT_MARKER = "hidden.";
    public static String fixedDomain = null;

    private MessageConstants() {
    }
}
