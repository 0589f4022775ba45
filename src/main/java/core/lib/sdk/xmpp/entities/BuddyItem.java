/*
 * Models one chat message that belongs to a Conversation2 and asks it for its name, contact and
 * neighbour. Type and status are int codes. A new message starts as an unsent, already-read
 * outgoing one, and received() switches it to incoming and unread. Whether it is a file follows
 * from its type, data or uri, and that choice drives the file parameters, the lazily made
 * Transfer, correctability and merging. The list-view helpers (next, mergeable, isMergedWithNext)
 * use the conversation's message order to decide whether adjacent rows run together.
 */
package core.lib.sdk.xmpp.entities;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import core.lib.sdk.xmpp.protocol.address.ProfileState;

/**
 * one chat message of a conversation: text, or a file (data as Base64, or a URI) with its
 * direction, status and time
 */
public class BuddyItem {
    /**
     * Type codes for the type field; TYPE_FILE and TYPE_IMAGE always make isFile true, whatever
     * data and uri hold.
     */
    public static final int TYPE_TEXT = 600;
    public static final int TYPE_IMAGE = 601;
    public static final int TYPE_FILE = 602;
    public static final int TYPE_STATUS = 603;
    public static final int TYPE_PRIVATE = 604;
    /**
     * Status codes; getLastEvent treats every value from STATUS_SEND (2) up as a delivery event,
     * so the gap between 3 and 7 matters to that test.
     */
    public static final int STATUS_RECEIVED = 0;
    public static final int STATUS_UNSEND = 1;
    public static final int STATUS_SEND = 2;
    public static final int STATUS_SEND_FAILED = 3;
    public static final int STATUS_SEND_RECEIVED = 7;
    public static final int STATUS_SEND_DISPLAYED = 8;
    /**
     * Sixty seconds; mergeable uses a strict less-than, so messages exactly a minute apart are not
     * merged.
     */
    private static final long MERGE_WINDOW_MS = 60_000;

    private Conversation2 conversation;
    /**
     * A random id per message, kept until setUuid replaces it; getId and getUuid both return it.
     */
    private String uuid = UUID.randomUUID().toString();
    private String remoteId;
    private String body;
    private String data;
    private String uri;
    private int type;
    private int encryption;
    private int status;
    /**
     * Defaults to the construction time in epoch milliseconds; getLastItem's placeholder
     * overwrites it with 0.
     */
    private long timeSent = System.currentTimeMillis();
    private ProfileState counterpart;
    private String errorMessage;
    private boolean read;
    private Transfer transfer;

    public BuddyItem(Conversation2 conversation, String body, String data, String uri, int type, int encryption) {
        this.conversation = conversation;
        this.body = body;
        this.data = data;
        this.uri = uri;
        this.type = type;
        this.encryption = encryption;
        // Every message built through this constructor starts outgoing and unsent, so
        // getPendingMessage will pick it up until its status changes.
        this.status = STATUS_UNSEND;
        // Starting as read keeps outgoing messages out of the conversation's unread count; only
        // received() clears this.
        this.read = true;
    }

    /** a message the other side sent */
    public static BuddyItem received(Conversation2 conversation, String body) {
        BuddyItem message = new BuddyItem(conversation, body, null, null, TYPE_TEXT, 0);
        // STATUS_RECEIVED is what isReceived tests, so this line alone decides the direction the
        // list and mergeable see.
        message.status = STATUS_RECEIVED;
        message.read = false;
        return message;
    }

    public boolean isReceived() {
        return status == STATUS_RECEIVED;
    }

    public Conversation2 getConversation() {
        return conversation;
    }

    void setConversation(Conversation2 conversation) {
        this.conversation = conversation;
    }

    /**
     * This and the next few getters go through the conversation, so they need a conversation to
     * have been set.
     */
    public String getConversationUuid() {
        return conversation.getUuid();
    }

    public XmppBuddy getContact() {
        return conversation.getContact();
    }

    public String getName() {
        return conversation.getName();
    }

    /** the message's id, its uuid */
    public String getId() {
        return uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prefers the id set by setRemoteId; until one is set, the local uuid stands in.
     */
    public String getMessageId() {
        return remoteId != null ? remoteId : uuid;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getBody() {
        return body;
    }

    /**
     * Never returns null: a null body becomes the empty string, unlike getBody.
     */
    public String getText() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEncryption() {
        return encryption;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimeSent() {
        return timeSent;
    }

    public long getTimestamp() {
        return timeSent;
    }

    public void setTimeSent(long timeSent) {
        this.timeSent = timeSent;
    }

    public ProfileState getCounterpart() {
        return counterpart;
    }

    public void setCounterpart(ProfileState counterpart) {
        this.counterpart = counterpart;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isRead() {
        return read;
    }

    public void markRead() {
        read = true;
    }

    /** the previews this message carries: one for an image message (the list shows it in place of text), else none */
    public Unread getUnread() {
        return new Unread(type == TYPE_IMAGE ? 1 : 0);
    }

    /** the last delivery event of this message, or null when it has none yet */
    public Event getLastEvent() {
        // For example, status 8 gives an event with code 8 and STATUS_SEND_FAILED (3) also gives
        // one, while STATUS_RECEIVED (0) and STATUS_UNSEND (1) give null.
        return status >= STATUS_SEND ? new Event(status) : null;
    }

    public boolean isFile() {
        // The chat sends a text with empty data and uri: no attachment.
        return type == TYPE_FILE || type == TYPE_IMAGE || (data != null && !data.isEmpty()) || (uri != null && !uri.isEmpty());
    }

    /** the file of a file message, or null */
    public FileParams getFileParams() {
        if (!isFile()) return null;
        // The size is estimated from the Base64 text length as 3 bytes per 4 characters, e.g. 8
        // characters give 6; padding can make the estimate up to 2 bytes high, and no data gives
        // 0.
        return new FileParams(uri, data == null ? 0 : data.length() * 3L / 4);
    }

    public boolean isGeoUri() {
        return body != null && body.startsWith("geo:");
    }

    public boolean isRemoteFile() {
        // Only absolute http and https uris count; a content or file uri is not remote.
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    public RemoteFile getRemoteFile() {
        // Returns null when the uri cannot be parsed as a URL.
        try {
            return new RemoteFile(new URL(uri));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public synchronized Transfer getTransfer() {
        // Made once on first request and reused after that; a non-file message always gets null.
        // Synchronized so two callers cannot create two transfers.
        if (transfer == null && isFile()) transfer = new Transfer(this);
        return transfer;
    }

    public boolean isCorrectable() {
        // Only an outgoing text message that has not failed can be corrected; files and received
        // messages cannot.
        return !isReceived() && !isFile() && status != STATUS_SEND_FAILED;
    }

    /** the message after this one in its conversation, or null */
    public BuddyItem next() {
        // The conversation finds this message with indexOf; since equals is not overridden here,
        // that is an identity match, and the search is linear in the number of loaded messages.
        return conversation.nextMessage(this);
    }

    public BuddyItem getNextMessage() {
        return next();
    }

    /** a text message shown in one row with the given one: same direction, within a minute */
    public boolean mergeable(BuddyItem other) {
        // Two received texts 30 s apart merge, and the same pair 60 s apart does not. A received
        // text never merges with a sent one, and a failed message on either side blocks it.
        return other != null && !isFile() && !other.isFile() && isReceived() == other.isReceived()
                && Math.abs(other.timeSent - timeSent) < MERGE_WINDOW_MS && status != STATUS_SEND_FAILED
                && other.status != STATUS_SEND_FAILED;
    }

    public boolean isMergedWithNext() {
        return mergeable(next());
    }

    public static class Unread {
        public final int count;

        Unread(int count) {
            this.count = count;
        }
    }

    public static class Event {
        private final int code;

        Event(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class FileParams {
        public final String uri;
        public final long size;

        FileParams(String uri, long size) {
            this.uri = uri;
            this.size = size;
        }
    }

    public static class RemoteFile {
        public final URL url;

        RemoteFile(URL url) {
            this.url = url;
        }
    }
}
