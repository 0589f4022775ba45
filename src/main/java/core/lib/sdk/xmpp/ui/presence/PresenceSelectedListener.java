package core.lib.sdk.xmpp.ui.presence;

/**
 * the presence to send with a message was chosen
 */
public interface PresenceSelectedListener {
    void onPresenceSelected();
}
