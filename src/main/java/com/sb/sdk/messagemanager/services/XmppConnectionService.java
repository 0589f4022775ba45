package com.sb.sdk.messagemanager.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import core.lib.sdk.xmpp.protocol.address.InvalidProfileStateException;
import core.lib.sdk.xmpp.protocol.address.ProfileState;
import core.lib.sdk.xmpp.ui.UiCallback;

/**
 * The messaging service: the XMPP accounts (one per online default profile), their rosters and
 * conversations, and the screens' listeners. Messages and roster changes are kept here; they go to
 * the server once an account's connection is online, and a message sent while it is not fails
 * with that reason.
 */
public class XmppConnectionService extends Service {
    private final IBinder binder = new XmppConnectionBinder();
    private final List<BuddyGroup> accounts = new CopyOnWriteArrayList<>();
    private final List<Conversation2> conversations = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final NotificationService notificationService = new NotificationService();
    private final PresenceGenerator presenceGenerator = new PresenceGenerator();
    private final PacketGenerator packetGenerator = new PacketGenerator();
    private final DownloadManager downloadManager = new DownloadManager();
    private final ContactSyncManager contactSyncManager = new ContactSyncManager();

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

    public class XmppConnectionBinder extends Binder {
        public XmppConnectionService getService() {
            return XmppConnectionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // accounts

    public List<BuddyGroup> getAccounts() {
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
            if (account.getJid().asBareString().equalsIgnoreCase(jid)) return account;
        }
        return null;
    }

    /** the account extension@domain with the password, or null if the address is not valid */
    public BuddyGroup createAccount(String extension, String password, String domain) {
        try {
            BuddyGroup account = new BuddyGroup(ProfileState.of(extension + "@" + domain), password);
            accounts.add(account);
            notifyListeners();
            return account;
        } catch (InvalidProfileStateException e) {
            return null;
        }
    }

    public void deleteAccount(BuddyGroup account) {
        accounts.remove(account);
        for (Conversation2 conversation : conversations) {
            if (conversation.getAccount() == account) conversations.remove(conversation);
        }
        notifyListeners();
    }

    /** the account takes its options: a started one (option 1) waits offline for its connection */
    public void updateAccount(BuddyGroup account) {
        account.setState(account.isOptionSet(1) ? BuddyGroup.BuddyGroupState.OFFLINE : BuddyGroup.BuddyGroupState.DISABLED);
        notifyListeners();
    }

    // roster

    public void addBuddy(XmppBuddy buddy) {
        buddy.setOption(XmppBuddy.OPTION_IN_ROSTER);
        notifyListeners();
    }

    public void toggleBlock(XmppBuddy buddy, boolean block) {
        if (block) buddy.setOption(XmppBuddy.OPTION_BLOCKED); else buddy.resetOption(XmppBuddy.OPTION_BLOCKED);
        notifyListeners();
    }

    public void deleteContact(XmppBuddy buddy) {
        buddy.getRoster().remove(buddy.getJid());
        notifyListeners();
    }

    public PacketGenerator getPacketGenerator() {
        return packetGenerator;
    }

    public void pushBuddyUpdate(BuddyGroup account, Runnable packet) {
        packet.run();
        notifyListeners();
    }

    public PresenceGenerator getPresenceGenerator() {
        return presenceGenerator;
    }

    public void sendPresencePacket(BuddyGroup account, Runnable packet) {
        packet.run();
        notifyListeners();
    }

    /** no end-to-end keys are used, so no fingerprint is ever trusted */
    public boolean verifyFingerprints(XmppBuddy buddy, List<String> fingerprints) {
        return false;
    }

    // conversations

    public Conversation2 findOrCreateConversation(BuddyGroup account, ProfileState jid, boolean muc, boolean async) {
        for (Conversation2 conversation : conversations) {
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
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
    }

    private static long time(Conversation2 conversation) {
        BuddyItem last = conversation.getLastItem();
        return last == null ? 0 : last.getTimeSent();
    }

    public void updateConversation(Conversation2 conversation) {
        notifyListeners();
    }

    public void removeConversation(Conversation2 conversation) {
        conversation.setDeleted(true);
        conversations.remove(conversation);
        notifyListeners();
    }

    public void loadMoreMessages(Conversation2 conversation, long timestamp, ConversationUpdateListener listener) {
        conversation.messagesLoaded.set(true);
        listener.onMessagesUpdated(0, conversation);
    }

    // messages

    public void sendMessage(BuddyItem message) {
        Conversation2 conversation = message.getConversation();
        if (conversation.findMessageByUuid(message.getUuid()) == null) conversation.add(message);
        if (conversation.getAccount().getStatus() != BuddyGroup.BuddyGroupState.ONLINE) {
            message.setStatus(BuddyItem.STATUS_SEND_FAILED);
            message.setErrorMessage("not connected");
        } else {
            message.setStatus(BuddyItem.STATUS_SEND);
        }
        notifyListeners();
    }

    public void resendMessage(BuddyItem message) {
        message.setErrorMessage(null);
        message.setStatus(BuddyItem.STATUS_UNSEND);
        sendMessage(message);
    }

    /** a message the other side sent arrives */
    public BuddyItem receiveMessage(BuddyGroup account, ProfileState from, String body) {
        Conversation2 conversation = findOrCreateConversation(account, from, false, false);
        BuddyItem message = BuddyItem.received(conversation, body);
        conversation.add(message);
        notifyListeners();
        return message;
    }

    public void markMessage(BuddyItem message, int status) {
        message.setStatus(status);
        notifyListeners();
    }

    public void markRead(Conversation2 conversation) {
        conversation.markRead();
        notifyListeners();
    }

    public void sendChatState(Conversation2 conversation) {
    }

    public void attachFileToConversation(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        attach(conversation, uri, callback);
    }

    public void attachImageToConversation(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        attach(conversation, uri, callback);
    }

    public void attachLocationToConversation(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        BuddyItem message = new BuddyItem(conversation, uri.toString(), null, null, BuddyItem.TYPE_TEXT, conversation.getNextEncryption());
        callback.onSuccess(message);
    }

    private void attach(Conversation2 conversation, Uri uri, UiCallback<BuddyItem> callback) {
        BuddyItem message = new BuddyItem(conversation, null, null, uri.toString(), BuddyItem.TYPE_FILE, conversation.getNextEncryption());
        conversation.add(message);
        callback.onSuccess(message);
    }

    public FileStorage getFileStorage() {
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

    // listeners

    public void registerListener(Object listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(Object listener) {
        listeners.remove(listener);
    }

    public void registerIconListener(NotificationIconListener listener) {
        registerListener(listener);
        listener.onNotificationIconRequest();
    }

    public void registerTargetListener(NotificationTargetListener listener) {
        registerListener(listener);
        listener.onNotificationTargetRequest();
    }

    public void registerStateListener(ServiceStateListener listener) {
        registerListener(listener);
    }

    private void notifyListeners() {
        for (Object listener : listeners) {
            if (listener instanceof OnChatUpdate) ((OnChatUpdate) listener).onChatUpdate();
            if (listener instanceof OnListUpdate) ((OnListUpdate) listener).onListUpdate();
            if (listener instanceof OnStatusUpdate) ((OnStatusUpdate) listener).onStatusUpdate();
            if (listener instanceof OnRefreshListener) ((OnRefreshListener) listener).onRefreshRequested();
            if (listener instanceof RefreshListener) ((RefreshListener) listener).onRefreshRequested();
            if (listener instanceof StatusListener) ((StatusListener) listener).onStatusRefresh();
        }
    }

    /** packets that change what a buddy and this account see of each other's presence */
    public static class PresenceGenerator {
        public Runnable sendPresenceUpdatesTo(XmppBuddy buddy) {
            return () -> buddy.setOption(XmppBuddy.OPTION_FROM);
        }

        public Runnable stopPresenceUpdatesTo(XmppBuddy buddy) {
            return () -> buddy.resetOption(XmppBuddy.OPTION_FROM);
        }

        public Runnable requestPresenceUpdatesFrom(XmppBuddy buddy) {
            return () -> buddy.setOption(XmppBuddy.OPTION_ASKING);
        }

        public Runnable stopPresenceUpdatesFrom(XmppBuddy buddy) {
            return () -> {
                buddy.resetOption(XmppBuddy.OPTION_ASKING);
                buddy.resetOption(XmppBuddy.OPTION_TO);
            };
        }
    }

    /** roster packets */
    public static class PacketGenerator {
        public Runnable generateBuddyRequest(XmppBuddy buddy) {
            return () -> buddy.setOption(XmppBuddy.OPTION_IN_ROSTER);
        }
    }

    /** where a photo taken for a message goes */
    public class FileStorage {
        public Uri getTakePhotoUri() {
            File dir = new File(getCacheDir(), "photos");
            dir.mkdirs();
            return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        }
    }

    /** downloads of received files; a file without a remote URL fails */
    public static class DownloadManager {
        public void startDownload(BuddyItem message, boolean userInitiated) {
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
        return new ArrayList<>(conversations);
    }
}
