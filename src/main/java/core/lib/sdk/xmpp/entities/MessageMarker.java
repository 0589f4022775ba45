package core.lib.sdk.xmpp.entities;

/**
 * the position of a message in a conversation (the first unread one)
 */
public class MessageMarker {
    private final String uuid;

    public MessageMarker(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
