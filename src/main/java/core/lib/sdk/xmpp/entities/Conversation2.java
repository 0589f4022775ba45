/*
 * Models one conversation between an account and an address (mode 0 one-to-one, mode 1 group). It
 * holds an ordered list of BuddyItem, oldest first, and sets itself as each message's conversation
 * when it is added. Messages ask it for their successor, which drives row merging. The buddy is
 * resolved through the account's roster on each call, which creates a roster entry if none exists.
 * Draft, next text, chat state and correction fields report whether a set actually changed
 * something so callers can skip needless sends.
 */
package core.lib.sdk.xmpp.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import core.lib.sdk.xmpp.protocol.address.ProfileState;
import core.lib.sdk.xmpp.protocol.chatstate.ChatState;

/**
 * a conversation of an account with one buddy (mode 0) or a group (mode 1): its messages, the
 * draft, the chat state sent and the messages still to send
 */
public class Conversation2 implements Blockable {
    /**
     * Mode is only stored and returned here; nothing in this class behaves differently by mode.
     */
    public static final int MODE_SINGLE = 0, MODE_MULTI = 1;
    /**
     * For example, with 250 messages loaded, trimMessages drops the 50 oldest from the front and
     * keeps the newest 200.
     */
    private static final int MAX_LOADED = 200;

    /**
     * Public and starting true; callers read and flip it directly, and AtomicBoolean lets
     * compareAndSet guard a single load across threads.
     */
    public final AtomicBoolean messagesLoaded = new AtomicBoolean(true);
    private final String uuid;
    private final BuddyGroup account;
    private final ProfileState address;
    private final int mode;
    private final List<BuddyItem> messages = new ArrayList<>();
    private final GroupOptions groupOptions = new GroupOptions();
    private String draftMessage;
    private String nextMessage;
    private int nextEncryption;
    private ProfileState nextCounterpart;
    private ChatState outgoingChatState = ChatState.ACTIVE;
    private BuddyItem correctingMessage;
    private boolean closed;
    private boolean deleted;

    public Conversation2(String uuid, BuddyGroup account, ProfileState address, int mode) {
        // A null uuid gets a fresh random one; passing a stored uuid keeps the conversation's
        // identity across reloads.
        this.uuid = uuid == null ? UUID.randomUUID().toString() : uuid;
        this.account = account;
        // Stored bare, so the roster lookup in getContact uses the same key as the roster's own
        // entries.
        this.address = address.asBareJid();
        this.mode = mode;
    }

    public String getUuid() {
        return uuid;
    }

    public BuddyGroup getAccount() {
        return account;
    }

    public ProfileState getAddress() {
        return address;
    }

    public int getMode() {
        return mode;
    }

    public XmppBuddy getContact() {
        // Goes through Roster.getContact, which adds a new entry when the address is unknown.
        // getName, isBlocked and getContactInfo can therefore add the buddy to the roster map as a
        // side effect.
        return account.getRoster().getContact(address);
    }

    public BuddyGroup getGroup() {
        return account;
    }

    public XmppBuddy getBuddy() {
        return getContact();
    }

    public ContactItem getContactInfo() {
        return getContact();
    }

    public String getName() {
        return getContact().getDisplayName();
    }

    public GroupOptions getGroupOptions() {
        return groupOptions;
    }

    public synchronized void add(BuddyItem message) {
        // The back-link must be set before messages use next(), getName or getConversationUuid,
        // which all go through it.
        message.setConversation(this);
        messages.add(message);
    }

    /** older messages paged in, before the loaded ones */
    public synchronized void addOlder(List<BuddyItem> older) {
        for (BuddyItem message : older) message.setConversation(this);
        // Inserted at index 0 in the given order, so the list passed in must itself be oldest
        // first for the whole list to stay in order.
        messages.addAll(0, older);
    }

    public synchronized boolean remove(BuddyItem message) {
        return messages.remove(message);
    }

    public synchronized List<BuddyItem> getMessages() {
        // A copy, so callers can iterate without the lock while messages keep arriving.
        return new ArrayList<>(messages);
    }

    public synchronized void clearMessages() {
        messages.clear();
    }

    /** fills the list with this conversation's messages, oldest first */
    public synchronized void populateWithMessages(List<BuddyItem> list) {
        list.clear();
        list.addAll(messages);
    }

    /** keeps the newest messages in memory */
    public synchronized void trimMessages() {
        while (messages.size() > MAX_LOADED) messages.remove(0);
    }

    synchronized BuddyItem nextMessage(BuddyItem message) {
        // A message not in the list, or the last one, gives null; this is what ends merging at the
        // bottom of the list.
        int i = messages.indexOf(message);
        return i >= 0 && i + 1 < messages.size() ? messages.get(i + 1) : null;
    }

    public synchronized BuddyItem findMessageByUuid(String uuid) {
        for (BuddyItem m : messages) if (m.getUuid().equals(uuid)) return m;
        return null;
    }

    /** the newest message; with none yet, an empty text message sent at 0, which the lists pass over */
    public synchronized BuddyItem getLastItem() {
        if (!messages.isEmpty()) return messages.get(messages.size() - 1);
        // The placeholder is not added to the list and is a new object on each call; its time of 0
        // places it before every real message.
        BuddyItem empty = new BuddyItem(this, "", null, null, BuddyItem.TYPE_TEXT, 0);
        empty.setTimeSent(0);
        return empty;
    }

    /** the oldest unsent message, or null */
    public synchronized BuddyItem getPendingMessage() {
        for (BuddyItem m : messages) {
            // Scans from the oldest, so messages go out in the order they were added.
            if (m.getStatus() == BuddyItem.STATUS_UNSEND) return m;
        }
        return null;
    }

    /** the first unread received message */
    public synchronized MessageMarker getFirstMarker() {
        // Only messages made by received() start unread, since the constructor marks others as
        // read.
        for (BuddyItem m : messages) if (!m.isRead()) return new MessageMarker(m.getUuid());
        return null;
    }

    public synchronized int getUnreadCount() {
        int n = 0;
        // Counts every message still marked unread; isRead is true only when this is 0.
        for (BuddyItem m : messages) if (!m.isRead()) n++;
        return n;
    }

    public boolean isRead() {
        return getUnreadCount() == 0;
    }

    public synchronized void markRead() {
        for (BuddyItem m : messages) m.markRead();
    }

    /** 0: the last message came in, 1: it went out */
    public synchronized int getDirection() {
        // An empty conversation counts as incoming (0), as does one whose newest message has
        // status STATUS_RECEIVED.
        return messages.isEmpty() || getLastItem().isReceived() ? 0 : 1;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public String getNextMessage() {
        // Never returns null, though the field itself may be null; setNextMessage compares against
        // the raw field.
        return nextMessage == null ? "" : nextMessage;
    }

    /** true when the text to send changed */
    public boolean setNextMessage(String message) {
        String old = nextMessage;
        nextMessage = message;
        // null to null gives false, null to "" gives true, and "a" to null gives true, because
        // "a".equals(null) is false.
        return old == null ? message != null : !old.equals(message);
    }

    public int getNextEncryption() {
        return nextEncryption;
    }

    public void setNextEncryption(int nextEncryption) {
        this.nextEncryption = nextEncryption;
    }

    public ProfileState getNextCounterpart() {
        return nextCounterpart;
    }

    public void setNextCounterpart(ProfileState nextCounterpart) {
        this.nextCounterpart = nextCounterpart;
    }

    /** true when the state differs from the one sent last, so it is to be sent */
    public boolean setOutgoingChatState(ChatState state) {
        // Compares by identity, which is exact for enum constants; setting ACTIVE again right
        // after construction returns false.
        if (state == outgoingChatState) return false;
        outgoingChatState = state;
        return true;
    }

    public ChatState getOutgoingChatState() {
        return outgoingChatState;
    }

    /** true when the message being corrected changed */
    public boolean setCorrectingMessage(BuddyItem message) {
        // Identity comparison: passing a different object with the same content still counts as a
        // change, and clearing to null after a message counts too.
        boolean changed = correctingMessage != message;
        correctingMessage = message;
        return changed;
    }

    public BuddyItem getCorrectingMessage() {
        return correctingMessage;
    }

    public boolean isBlocked() {
        // Follows the buddy's blocked option bit; resolving the buddy may add it to the roster map
        // first.
        return getContact().isBlocked();
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
