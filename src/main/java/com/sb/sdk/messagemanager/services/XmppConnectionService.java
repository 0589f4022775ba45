/*
 * Keeps the XMPP accounts, their conversations and the open Smack connections in memory. It links
 * each message to its sms table row through the rows map, so a later store updates that row
 * instead of inserting a new one. Connecting, disconnecting and stanza sending run in order on one
 * worker thread. Roster, presence and incoming chat callbacks arrive on Smack's own threads. Every
 * change ends in notifyListeners. It calls each registered object through whichever listener
 * interface it implements, so listeners may run on the worker thread, a Smack thread or the
 * caller's thread. An account must go through updateAccount, with option 1 set, before it
 * connects; createAccount only loads its stored conversations.
 */
package com.sb.sdk.messagemanager.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.SHA1;
import org.jivesoftware.smackx.blocking.BlockingCommandManager;
import org.jivesoftware.smackx.bob.BoBData;
import org.jivesoftware.smackx.bob.ContentId;
import org.jivesoftware.smackx.bob.element.BoBDataExtension;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;

import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.SmsReadState;
import app.service.AppContextHolder;
import com.sb.sdk.dbmanager.SMSDAOManager;
import com.sb.sdk.dbmanager.SMSDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import core.lib.sdk.xmpp.protocol.address.InvalidProfileStateException;
import core.lib.sdk.xmpp.protocol.address.ProfileState;
import core.lib.sdk.xmpp.ui.UiCallback;

/**
 * The messaging service: the XMPP accounts (one per online default profile), their rosters and
 * conversations, and the screens' listeners. A started account connects to its domain's XMPP
 * server (port 5222) through Smack on the service's worker thread; its roster, the buddies'
 * presence and the chat messages come from there, and a message sent while it is not online fails
 * with that reason. Each message is a row of the app database's sms table (the recipient is the
 * buddy's extension), read back into its conversation when the account is created.
 */
public class XmppConnectionService extends Service {
    private final IBinder binder = new XmppConnectionBinder();
    /**
     * Copy-on-write lists are used because they are read and changed from the main, worker and
     * Smack threads. A loop sees a snapshot, so removing items while looping is allowed.
     */
    private final List<BuddyGroup> accounts = new CopyOnWriteArrayList<>();
    private final List<Conversation2> conversations = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final NotificationService notificationService = new NotificationService();
    private final PresenceGenerator presenceGenerator = new PresenceGenerator();
    private final PacketGenerator packetGenerator = new PacketGenerator();
    private final DownloadManager downloadManager = new DownloadManager();
    private final ContactSyncManager contactSyncManager = new ContactSyncManager();
    /**
     * An account has an entry here only from the start of connect until disconnect. The entry
     * stays after a failed login.
     */
    private final Map<BuddyGroup, AbstractXMPPConnection> connections = new ConcurrentHashMap<>();
    /**
     * One thread, so a disconnect queued before a connect always finishes first, and sends queue
     * after any connect that is already pending.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Maps a message to its row. store updates that row instead of inserting a new one, and
     * stored() finds the message already built for a row by the row's id.
     */
    private final Map<BuddyItem, SMSDataModel> rows = new ConcurrentHashMap<>();
    /** the messages a chat gets at first, and pages in at a time */
    private static final int PAGE = 50;

    public interface OnChatUpdate {
        void onChatUpdate();
    }

    public interface OnStatusUpdate {
        void onStatusUpdate();
    }

    public interface OnListUpdate {
        void onListUpdate();
    }

    public interface OnErrorToast {
        void showErrorToast(int resId);
    }

    public interface OnUpdateListener {
    }

    public interface OnRefreshListener {
        void onRefreshRequested();

        void onRefreshAll();
    }

    public interface RefreshListener {
        void onRefreshRequested();
    }

    public interface UpdateListener {
        void onRefreshAll();
    }

    public interface StatusListener {
        void onStatusRefresh();
    }

    public interface ConversationUpdateListener {
        void onToast(int resId);

        /**
         * Called by loadMoreMessages with the number of older messages it just put in front.
         */
        void onMessagesUpdated(int count, Conversation2 conversation);
    }

    public interface NotificationIconListener {
        void onNotificationIconRequest();
    }

    public interface NotificationTargetListener {
        void onNotificationTargetRequest();
    }

    public interface ServiceStateListener {
    }

    /** a screen told that the accounts, rosters or conversations changed */
    public interface ConnectionRefreshListener {
        void connectionRefreshed();
    }

    public class XmppConnectionBinder extends Binder {
        public XmppConnectionService getService() {
            return XmppConnectionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, and its getService returns this service.
        return binder;
    }

    /** A start with the action "merge_phone_contacts" (the screens' contact merge) links the buddies to the phone book. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Contact merging runs on the worker, queued behind any connect or send. A null intent or
        // any other action does only what the superclass does.
        if (intent != null && "merge_phone_contacts".equals(intent.getAction())) worker.execute(this::mergePhoneContacts);
        return super.onStartCommand(intent, flags, startId);
    }

    /** Each buddy whose extension is a number in the phone book gets that contact (its uri and name); the others lose their contact. */
    private void mergePhoneContacts() {
        // Returns without telling the listeners when the app may not read contacts.
        if (!app.image.PermissionUtils.hasContactPermission(this)) return;
        for (BuddyGroup account : accounts) {
            for (XmppBuddy buddy : account.getRoster().getBuddies()) {
                Uri contact = null;
                // The extension is the local part of the buddy's address and is looked up as a
                // phone number. An address with no local part is skipped, and its contact is
                // cleared.
                String number = buddy.getJid().getLocal();
                if (number != null) {
                    // try-with-resources closes the cursor and allows a null one. If the phone has
                    // no match, the contact stays null.
                    try (android.database.Cursor found = getContentResolver().query(Uri.withAppendedPath(android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                            new String[]{android.provider.ContactsContract.PhoneLookup._ID, android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
                        if (found != null && found.moveToFirst()) {
                            // Column 0 is _ID and column 1 is DISPLAY_NAME, in the order given in
                            // the projection.
                            contact = android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, found.getLong(0));
                            buddy.setSystemName(found.getString(1));
                        }
                    }
                }
                // A buddy with no match gets a null contact but keeps whatever system name it had
                // before.
                buddy.setSystemAccount(contact);
            }
        }
        notifyListeners();
    }

    /** the accounts' connections close with the service */
    @Override
    public void onDestroy() {
        // The disconnects are queued before shutdown, so they still run. After shutdown the worker
        // takes no new tasks, and execute throws RejectedExecutionException.
        for (BuddyGroup account : accounts) worker.execute(() -> disconnect(account));
        worker.shutdown();
        super.onDestroy();
    }

    // accounts

    public List<BuddyGroup> getAccounts() {
        // Returns the live list, not a copy, so changes made through it change the service's
        // accounts.
        return accounts;
    }

    public List<BuddyGroup> getBuddyGroups() {
        return accounts;
    }

    public BuddyGroup findAccountByJid(ProfileState jid) {
        return jid == null ? null : findAccountByJid(jid.asBareString());
    }

    public BuddyGroup findAccountByJid(String jid) {
        for (BuddyGroup account : accounts) {
            // Compares bare addresses ignoring case and returns the first match, or null when none
            // matches.
            if (account.getJid().asBareString().equalsIgnoreCase(jid)) return account;
        }
        return null;
    }

    /** the account extension@domain with the password, or null if the address is not valid */
    public BuddyGroup createAccount(String extension, String password, String domain) {
        try {
            BuddyGroup account = new BuddyGroup(ProfileState.of(extension + "@" + domain), password);
            accounts.add(account);
            // Stored conversations load before the listeners are told, so the first refresh
            // already shows them.
            loadConversations(account);
            notifyListeners();
            return account;
        } catch (InvalidProfileStateException e) {
            return null;
        }
    }

    public void deleteAccount(BuddyGroup account) {
        accounts.remove(account);
        worker.execute(() -> disconnect(account));
        for (Conversation2 conversation : conversations) {
            // Removing from the copy-on-write list while looping is allowed, because the loop runs
            // over a snapshot.
            if (conversation.getAccount() == account) conversations.remove(conversation);
        }
        // Only the in-memory links to the rows go; the account's rows stay in the database.
        rows.keySet().removeIf(message -> message.getConversation().getAccount() == account);
        notifyListeners();
    }

    /** the account takes its options: a started one (option 1) connects, a stopped one disconnects */
    public void updateAccount(BuddyGroup account) {
        boolean started = account.isOptionSet(1);
        // The state is set at once, so the screens show connecting or disabled before the worker
        // reaches the task.
        account.setState(started ? BuddyGroup.BuddyGroupState.CONNECTING : BuddyGroup.BuddyGroupState.DISABLED);
        worker.execute(() -> {
            // Always disconnecting first means a restart replaces the old connection rather than
            // adding a second one to the map.
            disconnect(account);
            if (started) connect(account);
        });
        notifyListeners();
    }

    private void connect(BuddyGroup account) {
        try {
            // The host is the address's domain, so the server must be reachable at that name.
            // ifpossible uses TLS when the server offers it and goes on without TLS otherwise.
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(account.getJid().getLocalpart(), account.getPassword())
                    .setXmppDomain(account.getJid().getDomainPart())
                    .setHost(account.getJid().getDomainPart())
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                    .setResource("phone")
                    .build();
            XMPPTCPConnection connection = new XMPPTCPConnection(config);
            // Put in the map before connecting, but send accepts a stanza only once the connection
            // is authenticated.
            connections.put(account, connection);
            Roster roster = Roster.getInstanceFor(connection);
            // The roster and message listeners are added before connect and login, so nothing that
            // arrives during login is missed. The filter lets only chat messages through, which
            // makes the cast in the lambda safe.
            roster.addRosterListener(new RosterUpdates(account, roster));
            connection.addAsyncStanzaListener(stanza -> received(account, (Message) stanza),
                    stanza -> stanza instanceof Message && ((Message) stanza).getType() == Message.Type.chat);
            connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connectionClosedOnError(Exception e) {
                    // Only a close caused by an error changes the state here. A close through
                    // disconnect leaves the state that updateAccount set.
                    account.setState(BuddyGroup.BuddyGroupState.OFFLINE);
                    notifyListeners();
                }
            });
            connection.connect();
            connection.login();
            // ONLINE is set only after login succeeds, and sendMessage checks it before it tries
            // to send.
            account.setState(BuddyGroup.BuddyGroupState.ONLINE);
            // Waits for the roster to load, so each of its entries can update its buddy right
            // after.
            roster.reloadAndWait();
            for (RosterEntry entry : roster.getEntries()) updateBuddy(account, roster, entry.getJid());
            BlockingCommandManager blocking = BlockingCommandManager.getInstanceFor(connection);
            if (blocking.isSupportedByServer()) {
                // Puts the blocking namespace in the account's own feature set when the server
                // supports it.
                account.getConnection().getFeatures().add(BlockingCommandManager.NAMESPACE);
                for (Jid blocked : blocking.getBlockList()) {
                    account.getRoster().getContact(ProfileState.fromString(blocked.toString())).setOption(XmppBuddy.OPTION_BLOCKED);
                }
            }
        } catch (org.jivesoftware.smack.sasl.SASLErrorException e) {
            account.setState(BuddyGroup.BuddyGroupState.UNAUTHORIZED);
        } catch (java.io.IOException e) {
            account.setState(BuddyGroup.BuddyGroupState.SERVER_NOT_FOUND);
        } catch (Exception e) {
            account.setState(BuddyGroup.BuddyGroupState.OFFLINE);
        }
        // Runs whether the connect worked or failed, so the screens always see the final state.
        notifyListeners();
    }

    private void disconnect(BuddyGroup account) {
        AbstractXMPPConnection connection = connections.remove(account);
        // Does nothing for an account that has no connection.
        if (connection != null) connection.disconnect();
    }

    /** sends a stanza on the account's connection from the worker thread; false when it is not online */
    private boolean send(BuddyGroup account, Stanza stanza) {
        AbstractXMPPConnection connection = connections.get(account);
        // True only means the stanza was queued on the worker. A failure there comes later, in the
        // catch below.
        if (connection == null || !connection.isAuthenticated()) return false;
        worker.execute(() -> {
            try {
                connection.sendStanza(stanza);
            } catch (Exception e) {
                account.setState(BuddyGroup.BuddyGroupState.OFFLINE);
                if (stanza instanceof Message) for (Conversation2 conversation : conversations) {
                    // sendMessage uses the message's uuid as the stanza id, so this finds the
                    // message the stanza carried and stores it as failed.
                    BuddyItem message = conversation.getAccount() == account ? conversation.findMessageByUuid(stanza.getStanzaId()) : null;
                    if (message != null) {
                        message.setStatus(BuddyItem.STATUS_SEND_FAILED);
                        message.setErrorMessage("not connected");
                        store(message);
                    }
                }
                notifyListeners();
            }
        });
        return true;
    }

    private static Jid jid(ProfileState address) {
        // Throws an unchecked exception when the bare address is not a valid XMPP address.
        return JidCreate.fromOrThrowUnchecked(address.asBareString());
    }

    /** the buddy of the roster entry takes its name, subscription and presence */
    private void updateBuddy(BuddyGroup account, Roster roster, Jid address) {
        XmppBuddy buddy = account.getRoster().getContact(ProfileState.fromString(address.asBareJid().toString()));
        RosterEntry entry = roster.getEntry(address.asBareJid());
        if (entry == null) {
            // A roster entry that is gone, for example after entriesDeleted, only clears the
            // in-roster option; the buddy is kept.
            buddy.resetOption(XmppBuddy.OPTION_IN_ROSTER);
        } else {
            buddy.setOption(XmppBuddy.OPTION_IN_ROSTER);
            if (entry.getName() != null) buddy.setServerName(entry.getName());
            if (entry.canSeeHisPresence()) buddy.setOption(XmppBuddy.OPTION_TO); else buddy.resetOption(XmppBuddy.OPTION_TO);
            if (entry.canSeeMyPresence()) buddy.setOption(XmppBuddy.OPTION_FROM); else buddy.resetOption(XmppBuddy.OPTION_FROM);
            if (entry.isSubscriptionPending()) buddy.setOption(XmppBuddy.OPTION_ASKING); else buddy.resetOption(XmppBuddy.OPTION_ASKING);
        }
        // Presences are rebuilt from scratch, so a resource that went offline disappears from the
        // buddy.
        buddy.getPresences().clear();
        for (Presence presence : roster.getAvailablePresences(address.asBareJid())) {
            // A presence sent from a bare address has an empty resource.
            String resource = presence.getFrom().getResourceOrEmpty().toString();
            buddy.getPresences().update(resource, state(presence), presence.getStatus());
        }
        // Each update that finds the buddy unavailable moves its last-seen time to now.
        if (!buddy.isAvailable()) buddy.setLastSeen(System.currentTimeMillis(), null);
    }

    private static core.lib.sdk.xmpp.entities.PresenceState state(Presence presence) {
        if (!presence.isAvailable()) return core.lib.sdk.xmpp.entities.PresenceState.OFFLINE;
        // Unavailable gives OFFLINE, away and xa give AWAY, and dnd gives BUSY. Available, chat or
        // any other mode gives ONLINE.
        switch (presence.getMode()) {
            case away:
            case xa:
                return core.lib.sdk.xmpp.entities.PresenceState.AWAY;
            case dnd:
                return core.lib.sdk.xmpp.entities.PresenceState.BUSY;
            default:
                return core.lib.sdk.xmpp.entities.PresenceState.ONLINE;
        }
    }

    /** roster and presence changes of an account's buddies */
    private final class RosterUpdates implements RosterListener {
        private final BuddyGroup account;
        private final Roster roster;

        RosterUpdates(BuddyGroup account, Roster roster) {
            this.account = account;
            this.roster = roster;
        }

        private void update(Collection<? extends Jid> addresses) {
            for (Jid address : addresses) updateBuddy(account, roster, address);
            // One notification is sent for each batch of roster changes, not one per address.
            notifyListeners();
        }

        @Override
        public void entriesAdded(Collection<Jid> addresses) {
            update(addresses);
        }

        @Override
        public void entriesUpdated(Collection<Jid> addresses) {
            update(addresses);
        }

        @Override
        public void entriesDeleted(Collection<Jid> addresses) {
            update(addresses);
        }

        @Override
        public void presenceChanged(Presence presence) {
            // The presence comes from a full address; updateBuddy works on its bare part.
            update(Collections.singleton(presence.getFrom()));
        }
    }

    /** a chat message from a buddy; a file it carries is saved in the app's downloads under the body's name */
    private void received(BuddyGroup account, Message stanza) {
        ProfileState from = ProfileState.fromString(stanza.getFrom().asBareJid().toString());
        BoBDataExtension file = BoBDataExtension.from(stanza);
        // A message with no readable sender, or with neither a body nor a file, is dropped.
        if (from == null || (stanza.getBody() == null && file == null)) return;
        if (file == null) {
            receiveMessage(account, from, stanza.getBody());
            return;
        }
        // The file's name is the body when there is one, or else the hash from its content id.
        String name = stanza.getBody() == null || stanza.getBody().isEmpty() ? file.getContentId().getHash() : stanza.getBody();
        String data = file.getBobData().getContentBase64Encoded();
        // When saving fails the message keeps its data, but its uri is null.
        Uri saved = AppUtils.saveFileToDownloads(this, name, data);
        Conversation2 conversation = findOrCreateConversation(account, from, false, false);
        BuddyItem message = BuddyItem.received(conversation, name);
        // Any MIME type beginning with "image/" makes an image message; every other type makes a
        // file message.
        message.setType(file.getBobData().getType().startsWith("image/") ? BuddyItem.TYPE_IMAGE : BuddyItem.TYPE_FILE);
        message.setData(data);
        message.setUri(saved == null ? null : saved.toString());
        addReceived(message);
    }

    // roster

    /** the buddy goes into the account's roster, with a request for its presence */
    public void addBuddy(XmppBuddy buddy) {
        buddy.setOption(XmppBuddy.OPTION_IN_ROSTER);
        // The options are set even when the account is offline and the roster set and subscribe
        // are not sent.
        pushBuddyUpdate(buddy.getAccount(), packetGenerator.generateBuddyRequest(buddy));
        sendPresencePacket(buddy.getAccount(), presenceGenerator.requestPresenceUpdatesFrom(buddy));
    }

    /** blocks or unblocks the buddy at the server (XEP-0191) */
    public void toggleBlock(XmppBuddy buddy, boolean block) {
        // The option is set before the server answers. The worker changes it back if the request
        // fails.
        if (block) buddy.setOption(XmppBuddy.OPTION_BLOCKED); else buddy.resetOption(XmppBuddy.OPTION_BLOCKED);
        AbstractXMPPConnection connection = connections.get(buddy.getAccount());
        // With no connection the block stays local only.
        if (connection != null) worker.execute(() -> {
            try {
                List<Jid> list = Collections.singletonList(jid(buddy.getJid()));
                BlockingCommandManager blocking = BlockingCommandManager.getInstanceFor(connection);
                if (block) blocking.blockContacts(list); else blocking.unblockContacts(list);
            } catch (Exception e) {
                if (block) buddy.resetOption(XmppBuddy.OPTION_BLOCKED); else buddy.setOption(XmppBuddy.OPTION_BLOCKED);
                notifyListeners();
            }
        });
        notifyListeners();
    }

    /** the buddy leaves the account's roster */
    public void deleteContact(XmppBuddy buddy) {
        // The buddy leaves the local roster before the remove request goes to the server, and that
        // request is sent only while the account is online.
        buddy.getRoster().remove(buddy.getJid());
        RosterPacket remove = new RosterPacket();
        remove.setType(IQ.Type.set);
        RosterPacket.Item item = new RosterPacket.Item(jid(buddy.getJid()).asBareJid(), null);
        item.setItemType(RosterPacket.ItemType.remove);
        remove.addRosterItem(item);
        pushBuddyUpdate(buddy.getAccount(), remove);
    }

    public PacketGenerator getPacketGenerator() {
        return packetGenerator;
    }

    public void pushBuddyUpdate(BuddyGroup account, Stanza packet) {
        send(account, packet);
        notifyListeners();
    }

    public PresenceGenerator getPresenceGenerator() {
        return presenceGenerator;
    }

    public void sendPresencePacket(BuddyGroup account, Stanza packet) {
        send(account, packet);
        notifyListeners();
    }

    /** no end-to-end keys are used, so no fingerprint is ever trusted */
    public boolean verifyFingerprints(XmppBuddy buddy, List<String> fingerprints) {
        // Always false, whatever fingerprints are given.
        return false;
    }

    // conversations

    public Conversation2 findOrCreateConversation(BuddyGroup account, ProfileState jid, boolean muc, boolean async) {
        for (Conversation2 conversation : conversations) {
            // The match needs both the same account object and the same bare address. A
            // conversation that was marked deleted comes back.
            if (conversation.getAccount() == account && conversation.getAddress().equals(jid.asBareJid())) {
                conversation.setDeleted(false);
                return conversation;
            }
        }
        Conversation2 conversation = new Conversation2(null, account, jid, muc ? Conversation2.MODE_MULTI : Conversation2.MODE_SINGLE);
        conversations.add(conversation);
        notifyListeners();
        return conversation;
    }

    public Conversation2 openConversation(BuddyGroup account, ProfileState jid, boolean muc, boolean async) {
        return findOrCreateConversation(account, jid, muc, async);
    }

    public Conversation2 findConversationByUuid(String uuid) {
        for (Conversation2 conversation : conversations) if (conversation.getUuid().equals(uuid)) return conversation;
        return null;
    }

    /** fills the list with the conversations, the latest message first */
    public void populateConversations(List<Conversation2> list) {
        list.clear();
        for (Conversation2 conversation : conversations) if (!conversation.isDeleted()) list.add(conversation);
        // The newest conversation comes first: times 300 and 100 compare as (100, 300), so the one
        // at 300 sorts ahead.
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
    }

    private static long time(Conversation2 conversation) {
        return conversation.getLastItem().getTimeSent();
    }

    /**
     * the rows of messages taken out of the conversation's loaded ones (deleted) go, and with no
     * message left (history cleared) the older ones not loaded too; older ones trimmed stay
     */
    public void updateConversation(Conversation2 conversation) {
        List<BuddyItem> loaded = conversation.getMessages();
        // Long.MIN_VALUE makes every row of the conversation qualify when nothing is loaded. With
        // loaded messages at 200 and 300, a missing row at 250 is deleted, and one at 100 is kept
        // because it was only trimmed.
        long oldest = loaded.isEmpty() ? Long.MIN_VALUE : loaded.get(0).getTimeSent();
        Set<String> kept = new HashSet<>();
        for (BuddyItem message : loaded) kept.add(message.getUuid());
        for (Map.Entry<BuddyItem, SMSDataModel> row : rows.entrySet()) {
            BuddyItem message = row.getKey();
            if (message.getConversation() == conversation && !kept.contains(message.getUuid()) && message.getTimeSent() >= oldest) {
                // A ConcurrentHashMap allows removing entries while its entry set is being looped
                // over.
                database().delete(row.getValue());
                rows.remove(message);
            }
        }
        // The thread delete also takes rows never read into memory, which are older than anything
        // loaded.
        if (loaded.isEmpty()) database().deleteRecipientThread(conversation.getAddress().getLocalpart());
        notifyListeners();
    }

    /** the conversation and its stored messages go; it keeps the messages it held, for restoreConversation */
    public void removeConversation(Conversation2 conversation) {
        conversation.setDeleted(true);
        conversations.remove(conversation);
        List<BuddyItem> loaded = conversation.getMessages();
        // Loads every stored message older than the oldest loaded one, so held has all of them.
        // Clearing the messages then makes updateConversation delete every row, and the messages
        // are put back only after that.
        conversation.addOlder(stored(conversation, loaded.isEmpty() ? Long.MAX_VALUE : loaded.get(0).getTimeSent(), Integer.MAX_VALUE));
        List<BuddyItem> held = conversation.getMessages();
        conversation.clearMessages();
        updateConversation(conversation);
        // The messages are back in memory, but their row links are gone, so restoreConversation's
        // store inserts new rows.
        for (BuddyItem message : held) conversation.add(message);
    }

    /** a removed conversation comes back with its messages, stored again (the undo of the messages tab's swipe) */
    public void restoreConversation(Conversation2 conversation) {
        conversation.setDeleted(false);
        // The contains check keeps a second restore from adding the conversation twice.
        if (!conversations.contains(conversation)) conversations.add(conversation);
        // Each message is written as a new row with a new id, because removeConversation dropped
        // its link.
        for (BuddyItem message : conversation.getMessages()) store(message);
        notifyListeners();
    }

    /** the page of stored messages before the time given goes in front of the loaded ones; the listener hears how many came */
    public void loadMoreMessages(Conversation2 conversation, long timestamp, ConversationUpdateListener listener) {
        List<BuddyItem> page = stored(conversation, timestamp, PAGE);
        conversation.addOlder(page);
        // Set even when the page is empty, which tells callers no older messages remain.
        conversation.messagesLoaded.set(true);
        listener.onMessagesUpdated(page.size(), conversation);
    }

    /** the conversation's newest stored messages before the time given, at most the count given, oldest first */
    private List<BuddyItem> stored(Conversation2 conversation, long before, int count) {
        List<SMSDataModel> older = new ArrayList<>();
        // Every stored row of the buddy is read on each call and kept only if it is strictly older
        // than before.
        for (SMSDataModel row : database().getSMSListByRecipientOrderByTimestamp(conversation.getAddress().getLocalpart())) {
            if (row.getSms_time() < before) older.add(row);
        }
        Map<Integer, BuddyItem> read = new HashMap<>();
        // Indexes the rows already read by id, so a row read again gives back its existing message
        // object and not a second one.
        for (Map.Entry<BuddyItem, SMSDataModel> entry : rows.entrySet()) read.put(entry.getValue().getId(), entry.getKey());
        List<BuddyItem> messages = new ArrayList<>();
        // Takes the last count of the older rows. With 120 rows and a count of 50 that is rows 70
        // to 119. Integer.MAX_VALUE makes the start 0, so every row is taken.
        for (SMSDataModel row : older.subList(Math.max(0, older.size() - count), older.size())) {
            BuddyItem known = read.get(row.getId());
            messages.add(known != null ? known : message(conversation, row));
        }
        return messages;
    }

    /** the message of a stored row not read before */
    private BuddyItem message(Conversation2 conversation, SMSDataModel row) {
        // Rows with the received status become incoming messages; all others become outgoing
        // messages of the row's type.
        BuddyItem message = row.getSms_send_state() == BuddyItem.STATUS_RECEIVED
                ? BuddyItem.received(conversation, row.getSms_body())
                : new BuddyItem(conversation, row.getSms_body(), null, null, row.getSms_type(), 0);
        message.setType(row.getSms_type());
        message.setTimeSent(row.getSms_time());
        message.setStatus(row.getSms_send_state());
        // Any read state other than UNREAD counts as read.
        if (row.getSms_receive_is_read() != SmsReadState.UNREAD.getValue()) message.markRead();
        // Linking the message to its row makes later stores update this row instead of inserting a
        // new one.
        rows.put(message, row);
        return message;
    }

    // messages

    public void sendMessage(BuddyItem message) {
        Conversation2 conversation = message.getConversation();
        // A resend finds the message already in its conversation, so it is not added twice.
        if (conversation.findMessageByUuid(message.getUuid()) == null) conversation.add(message);
        // The stanza id is the message's uuid, which send's failure handler uses to find the
        // message.
        Message stanza = StanzaBuilder.buildMessage(message.getUuid()).ofType(Message.Type.chat)
                .to(jid(conversation.getAddress())).setBody(message.getText()).build();
        stanza.addExtension(new ChatStateExtension(org.jivesoftware.smackx.chatstates.ChatState.active));
        // an attached image or file goes along as the message's data (XEP-0231), its name or caption the body
        if (message.getData() != null && !message.getData().isEmpty()) stanza.addExtension(new BoBDataExtension(new ContentId(SHA1.hex(message.getData()), "sha1"),
                new BoBData(message.getType() == BuddyItem.TYPE_IMAGE ? "image/jpeg" : "application/octet-stream", message.getData())));
        // Without ONLINE state send is not called at all. With it, send still fails when the
        // connection is missing or not authenticated.
        if (conversation.getAccount().getStatus() == BuddyGroup.BuddyGroupState.ONLINE && send(conversation.getAccount(), stanza)) {
            // This means only that the message was queued. The worker can still mark it failed
            // later.
            message.setStatus(BuddyItem.STATUS_SEND);
        } else {
            message.setStatus(BuddyItem.STATUS_SEND_FAILED);
            message.setErrorMessage("not connected");
        }
        // Stored after the status is set, so the row holds the outcome.
        store(message);
        notifyListeners();
    }

    public void resendMessage(BuddyItem message) {
        message.setErrorMessage(null);
        // The old error and status are cleared here, then sendMessage sets them again.
        message.setStatus(BuddyItem.STATUS_UNSEND);
        sendMessage(message);
    }

    /** a message the other side sent arrives; outside its open chat it counts on the messages tab's badge */
    public BuddyItem receiveMessage(BuddyGroup account, ProfileState from, String body) {
        Conversation2 conversation = findOrCreateConversation(account, from, false, false);
        BuddyItem message = BuddyItem.received(conversation, body);
        addReceived(message);
        return message;
    }

    private void addReceived(BuddyItem message) {
        Conversation2 conversation = message.getConversation();
        conversation.add(message);
        store(message);
        // The open conversation is compared by identity. When it is null, every received message
        // adds one to the count kept through AppPrefs' default slot.
        if (conversation != notificationService.openConversation) AppPrefs.setDefaultSlot(AppPrefs.getDefaultSlot() + 1);
        notifyListeners();
    }

    public void markMessage(BuddyItem message, int status) {
        message.setStatus(status);
        store(message);
        notifyListeners();
    }

    /** the conversation's unread messages are read; the screens hear of it only when there were some */
    public void markRead(Conversation2 conversation) {
        // Returning here avoids rewriting rows and refreshing the screens when nothing is unread.
        if (conversation.isRead()) return;
        conversation.markRead();
        // Every loaded message is written, not just those that were unread.
        for (BuddyItem message : conversation.getMessages()) store(message);
        notifyListeners();
    }

    /** the conversation's outgoing chat state (composing, paused, ...) goes to the buddy */
    public void sendChatState(Conversation2 conversation) {
        // Carries no body, only the chat state. Its stanza id is not a message uuid.
        Message stanza = StanzaBuilder.buildMessage().ofType(Message.Type.chat).to(jid(conversation.getAddress())).build();
        stanza.addExtension(new ChatStateExtension(org.jivesoftware.smackx.chatstates.ChatState.valueOf(
                conversation.getOutgoingChatState().name().toLowerCase(java.util.Locale.ROOT))));
        send(conversation.getAccount(), stanza);
    }

    public void attachFileToConversation(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        attach(conversation, uri, callback);
    }

    public void attachImageToConversation(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        attach(conversation, uri, callback);
    }

    public void attachLocationToConversation(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        // The location travels as a text message whose body is the uri. It is neither added to the
        // conversation nor sent here.
        BuddyItem message = new BuddyItem(conversation, uri.toString(), null, null, BuddyItem.TYPE_TEXT, conversation.getNextEncryption());
        callback.onSuccess(message);
    }

    private void attach(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        // Files and images are handled alike. The message joins the conversation before the
        // callback, but it is not stored or sent until sendMessage.
        BuddyItem message = new BuddyItem(conversation, null, null, uri.toString(), BuddyItem.TYPE_FILE, conversation.getNextEncryption());
        conversation.add(message);
        callback.onSuccess(message);
    }

    public FileStorage getFileStorage() {
        // Each call builds a new FileStorage tied to this service's cache directory.
        return new FileStorage();
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public NotificationService getNotificationService() {
        return notificationService;
    }

    public ContactSyncManager getContactSyncManager() {
        return contactSyncManager;
    }

    // the app's database

    private static SMSDAOManager database() {
        return AppContextHolder.getDatabaseInitiator().smsdaoManager;
    }

    /** writes the message's row: buddy, time, body, type, status and whether it was read */
    private void store(BuddyItem message) {
        SMSDataModel row = rows.get(message);
        // The first store of a message inserts its row; every later store updates that same row.
        boolean created = row == null;
        if (created) row = new SMSDataModel();
        row.setSms_recipient(message.getConversation().getAddress().getLocalpart());
        row.setSms_time(message.getTimeSent());
        row.setSms_body(message.getBody());
        row.setSms_type(message.getType());
        row.setSms_send_state(message.getStatus());
        row.setSms_receive_is_read((message.isRead() ? SmsReadState.READ : SmsReadState.UNREAD).getValue());
        if (created) {
            // create fills in the row's generated id before the link is made, so stored() can
            // match the row by its id later.
            database().create(row);
            rows.put(message, row);
        } else {
            database().update(row);
        }
    }

    /** the stored conversations of the account's buddies, each with its newest page of messages, oldest first */
    private void loadConversations(BuddyGroup account) {
        List<SMSDataModel> threads = database().getSMSListGroupByRecipientOrderByTimestamp();
        // A null result loads nothing.
        if (threads == null) return;
        for (SMSDataModel thread : threads) {
            // Each stored thread's recipient is paired with this account's domain. An address
            // ProfileState rejects is skipped.
            ProfileState address = ProfileState.fromString(thread.getSms_recipient() + "@" + account.getJid().getDomainPart());
            if (address == null) continue;
            Conversation2 conversation = findOrCreateConversation(account, address, false, false);
            // Each thread starts with its newest page of up to 50 messages.
            for (BuddyItem message : stored(conversation, Long.MAX_VALUE, PAGE)) conversation.add(message);
        }
    }

    // listeners

    public void registerListener(Object listener) {
        // Registering the same listener twice keeps a single entry, compared with equals.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(Object listener) {
        listeners.remove(listener);
    }

    public void registerIconListener(NotificationIconListener listener) {
        registerListener(listener);
        // The listener is called as soon as it is registered, not only on the next change.
        listener.onNotificationIconRequest();
    }

    public void registerTargetListener(NotificationTargetListener listener) {
        registerListener(listener);
        listener.onNotificationTargetRequest();
    }

    public void registerStateListener(ServiceStateListener listener) {
        registerListener(listener);
    }

    /** each listener is told once by the first of its update interfaces, and a screen that its connection refreshed */
    private void notifyListeners() {
        for (Object listener : listeners) {
            // This call is separate from the chain below. A listener that implements both
            // OnChatUpdate and OnListUpdate gets only onChatUpdate, because only the first match
            // in this order is called.
            if (listener instanceof ConnectionRefreshListener) ((ConnectionRefreshListener) listener).connectionRefreshed();
            if (listener instanceof OnChatUpdate) ((OnChatUpdate) listener).onChatUpdate();
            else if (listener instanceof OnListUpdate) ((OnListUpdate) listener).onListUpdate();
            else if (listener instanceof OnStatusUpdate) ((OnStatusUpdate) listener).onStatusUpdate();
            else if (listener instanceof OnRefreshListener) ((OnRefreshListener) listener).onRefreshRequested();
            else if (listener instanceof RefreshListener) ((RefreshListener) listener).onRefreshRequested();
            else if (listener instanceof StatusListener) ((StatusListener) listener).onStatusRefresh();
        }
    }

    /** presence subscription packets: what a buddy and this account see of each other's presence */
    public static class PresenceGenerator {
        private static Presence subscription(XmppBuddy buddy, Presence.Type type) {
            return StanzaBuilder.buildPresence().ofType(type).to(jid(buddy.getJid())).build();
        }

        public Stanza sendPresenceUpdatesTo(XmppBuddy buddy) {
            // The local option changes as soon as the packet is built, whether or not the packet
            // is ever sent.
            buddy.setOption(XmppBuddy.OPTION_FROM);
            return subscription(buddy, Presence.Type.subscribed);
        }

        public Stanza stopPresenceUpdatesTo(XmppBuddy buddy) {
            buddy.resetOption(XmppBuddy.OPTION_FROM);
            return subscription(buddy, Presence.Type.unsubscribed);
        }

        public Stanza requestPresenceUpdatesFrom(XmppBuddy buddy) {
            buddy.setOption(XmppBuddy.OPTION_ASKING);
            return subscription(buddy, Presence.Type.subscribe);
        }

        public Stanza stopPresenceUpdatesFrom(XmppBuddy buddy) {
            buddy.resetOption(XmppBuddy.OPTION_ASKING);
            buddy.resetOption(XmppBuddy.OPTION_TO);
            // Unsubscribing clears both the pending request and the buddy's presence grant.
            return subscription(buddy, Presence.Type.unsubscribe);
        }
    }

    /** roster packets */
    public static class PacketGenerator {
        /** the roster set that adds the buddy under its name */
        public Stanza generateBuddyRequest(XmppBuddy buddy) {
            RosterPacket set = new RosterPacket();
            set.setType(IQ.Type.set);
            // The buddy's display name becomes its roster name.
            set.addRosterItem(new RosterPacket.Item(jid(buddy.getJid()).asBareJid(), buddy.getDisplayName()));
            return set;
        }
    }

    /** where a photo taken for a message goes */
    public class FileStorage {
        public Uri getTakePhotoUri() {
            File dir = new File(getCacheDir(), "photos");
            // The result of mkdirs is not checked. The file name uses the current milliseconds,
            // for example IMG_1700000000000.jpg.
            dir.mkdirs();
            return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        }
    }

    /** downloads of received files; a file without a remote URL fails */
    public static class DownloadManager {
        public void startDownload(BuddyItem message, boolean userInitiated) {
            // A remote file is left as it is; any other file is marked as a failed send.
            if (!message.isRemoteFile()) message.setStatus(BuddyItem.STATUS_SEND_FAILED);
        }
    }

    /** message notifications: whether they show, their icons and the screen they open */
    public static class NotificationService {
        public boolean enabled;
        public boolean inForeground;
        public int smallIcon;
        public int largeIcon;
        public Class<?> targetActivity;
        /**
         * addReceived compares this by identity to decide whether a received message adds to the
         * count.
         */
        public Conversation2 openConversation;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setIcons(int smallIcon, int largeIcon) {
            this.smallIcon = smallIcon;
            this.largeIcon = largeIcon;
        }

        public void setTargetActivity(Class<?> targetActivity) {
            this.targetActivity = targetActivity;
        }

        public void setInForeground(boolean inForeground) {
            this.inForeground = inForeground;
        }

        public void setOpenConversation(Conversation2 openConversation) {
            this.openConversation = openConversation;
        }
    }

    /** whether phone-book names and photos are copied onto the buddies */
    public static class ContactSyncManager {
        public boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public List<Conversation2> getConversations() {
        // Returns a copy, unlike getAccounts, so changing it doesn't change the service's
        // conversations.
        return new ArrayList<>(conversations);
    }
}
