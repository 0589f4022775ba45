package core.lib.sdk.xmpp.entities;

/**
 * a file transfer of a message; cancelling it marks the message failed
 */
public class Transfer {
    private final BuddyItem message;
    private boolean cancelled;

    public Transfer(BuddyItem message) {
        this.message = message;
    }

    public void cancel() {
        cancelled = true;
        message.setStatus(BuddyItem.STATUS_SEND_FAILED);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
