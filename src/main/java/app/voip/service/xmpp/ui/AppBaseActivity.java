/*
 * Base for the messaging screens: on start it starts and binds the messaging service, and once
 * connected it registers the screen as the service's listener and runs the connect hooks. Later
 * starts with the binding still alive only register again and rerun the hooks, stop unregisters,
 * and destroy unbinds. Service refresh callbacks reach the subclass hooks on the main thread. The
 * remaining methods are thin wrappers that pass account, roster, conversation and search actions
 * to the bound service, and most of them assume it is bound.
 */
package app.voip.service.xmpp.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sb.app.message.ui.BuddyDetailsActivity;
import com.sb.sdk.messagemanager.services.XmppConnectionService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.lib.sdk.xmpp.MessageConstants;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import core.lib.sdk.xmpp.protocol.PresenceEvent;
import core.lib.sdk.xmpp.ui.presence.PresenceSelectedListener;

/**
 * The screens' base: binds the messaging service while the screen is started, registers the
 * screen as its listener, and offers the account and conversation actions the screens share.
 * Option 1 of an account marks it started.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements XmppConnectionService.ConnectionRefreshListener {
    public static final int OPTION_STARTED = 1;

    /**
     * All three fields always hold the same service; they are set and cleared together in the
     * connection callbacks.
     */
    public XmppConnectionService xmppService;
    public XmppConnectionService xmppConnectionService;
    public XmppConnectionService chatService;
    protected boolean serviceBound = false;
    /** a binding was asked for and is not yet released */
    private boolean bindRequested = false;
    /** a presence that came before the screen could show it */
    protected PresenceEvent pendingEvent;

    private final ServiceConnection xmppConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The fields and the bound flag are set before the listener is registered and the
            // hooks run, so the hooks already see a bound service.
            XmppConnectionService service = ((XmppConnectionService.XmppConnectionBinder) binder).getService();
            xmppService = xmppConnectionService = chatService = service;
            serviceBound = true;
            service.registerListener(AppBaseActivity.this);
            onXmppServiceConnected();
            onBackendConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bindRequested stays true, so onDestroy still unbinds this connection.
            serviceBound = false;
            xmppService = xmppConnectionService = chatService = null;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // startService comes before bindService. A later start with the binding alive only
        // registers the listener again, because onStop removed it.
        if (!serviceBound) {
            Intent intent = new Intent(this, XmppConnectionService.class);
            startService(intent);
            bindService(intent, xmppConnection, Context.BIND_AUTO_CREATE);
            bindRequested = true;
        } else {
            xmppService.registerListener(this);
            onBackendConnected();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping drops only the listener; the binding lasts until onDestroy.
        if (xmppService != null) unregisterListeners();
    }

    @Override
    protected void onDestroy() {
        unbindServices();
        super.onDestroy();
    }

    public void unbindServices() {
        // unbindService throws for a connection that was never bound, so it is called only after a
        // bind was asked for, and both flags are cleared so that a second call does nothing.
        if (serviceBound || bindRequested) {
            unbindService(xmppConnection);
            serviceBound = false;
            bindRequested = false;
        }
    }

    protected void unregisterListeners() {
        if (xmppService != null) xmppService.unregisterListener(this);
    }

    protected void onXmppServiceConnected() {
    }

    /** the service is bound (again): the screen takes its accounts */
    protected void onBackendConnected() {
        // This runs after each connect and after each start with the binding alive; a subclass
        // that overrides it skips onConnected unless it calls super.
        onConnected();
    }

    public void onConnected() {
    }

    protected void onConnectionRefreshed() {
    }

    protected void onAccountEvent(PresenceEvent event) {
    }

    public void onConversationUpdated(Conversation2 conversation) {
    }

    public void onNavigationDrawerOpened() {
    }

    /** redraws the screen on the main thread */
    public void refreshUi() {
        // runOnUiThread runs the redraw at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(this::refreshUiReal);
    }

    protected void refreshUiReal() {
    }

    /** the service's accounts, roster or conversations changed */
    @Override
    public void connectionRefreshed() {
        runOnUiThread(this::onConnectionRefreshed);
    }

    public SharedPreferences getAppPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public boolean usesEnterKey() {
        return getAppPreferences().getBoolean("display_enter_key", false);
    }

    // accounts

    public BuddyGroup createAccount(String extension, String password, String domain, int profileId) {
        // Returns null while no service is bound.
        return xmppService == null ? null : xmppService.createAccount(extension, password, domain);
    }

    public void startAccount(BuddyGroup account) {
        // The option is only applied once updateAccount passes the account to the service; a bound
        // service is required.
        account.setOption(OPTION_STARTED, true);
        xmppService.updateAccount(account);
    }

    public void stopAccount(BuddyGroup account) {
        account.setOption(OPTION_STARTED, false);
        xmppService.updateAccount(account);
    }

    public void connectAccount(BuddyGroup account) {
        startAccount(account);
    }

    /** removes the account of the online default profile */
    public void removeAccount() {
        // Deletes only the first account in the service's list, and does nothing when unbound or
        // when there are no accounts.
        if (xmppService != null && !xmppService.getAccounts().isEmpty()) {
            xmppService.deleteAccount(xmppService.getAccounts().get(0));
        }
    }

    public void clearAllMessageAccounts() {
        if (xmppService == null) return;
        // The loop walks a copy, so the deletions do not change the list being iterated.
        for (BuddyGroup account : new ArrayList<>(xmppService.getAccounts())) xmppService.deleteAccount(account);
    }

    /** the account with the uuid takes the profile's extension, password and domain */
    public void updateMessageAccount(String displayName, String extension, String password, String domain, String uuid) {
        // Nothing happens when unbound or when no account has the uuid; an account whose
        // extension, domain and password all match is kept, and any other is deleted and recreated
        // started. The three arguments must be non-null.
        if (xmppService == null) return;
        for (BuddyGroup account : xmppService.getAccounts()) {
            if (account.getUuid().equals(uuid)) {
                boolean same = extension.equals(account.getJid().getLocalpart()) && domain.equals(account.getJid().getDomainPart())
                        && password.equals(account.getPassword());
                if (!same) {
                    xmppService.deleteAccount(account);
                    BuddyGroup replaced = xmppService.createAccount(extension, password, domain);
                    if (replaced != null) startAccount(replaced);
                }
                // The loop stops at the first uuid match, so at most one account is changed.
                return;
            }
        }
    }

    // conversations

    /** one resource per account, so the presence needs no choice */
    public void selectPresence(Conversation2 conversation, PresenceSelectedListener listener) {
        listener.onPresenceSelected();
    }

    public void clearHistory(Conversation2 conversation) {
        conversation.clearMessages();
        // The cleared conversation is passed back to the service through updateConversation.
        xmppService.updateConversation(conversation);
    }

    public void removeMessage(BuddyItem message) {
        message.getConversation().remove(message);
        xmppService.updateConversation(message.getConversation());
    }

    /** drops the messages the chat does not show */
    public void filterMessages(List<BuddyItem> messages, Conversation2 conversation) {
        // Removal goes through the iterator, which avoids a ConcurrentModificationException, and
        // it changes the caller's list in place.
        for (Iterator<BuddyItem> i = messages.iterator(); i.hasNext(); ) {
            if (i.next().getText().contains(MessageConstants.HIDDEN_MARKER)) i.remove();
        }
    }

    public boolean copyToClipboard(String text, int labelResId) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false when there is no clipboard service or no text; the label text comes from
        // the string resource.
        if (clipboard == null || text == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(labelResId), text));
        return true;
    }

    public void showBuddyDetails(XmppBuddy buddy, String messageFingerprint) {
        Intent intent = new Intent(this, BuddyDetailsActivity.class);
        intent.setAction("view_contact");
        // The fingerprint extra may be null, as it is when opened from openConversationOptions.
        intent.putExtra("account", buddy.getAccount().getJid().asBareString());
        intent.putExtra("mXmppBuddy", buddy.getJid().toString());
        intent.putExtra("fingerprint", messageFingerprint);
        startActivity(intent);
    }

    public void openConversationOptions(Conversation2 conversation) {
        showBuddyDetails(conversation.getContact(), null);
    }

    /** shows the image of a file message */
    public void loadLastImage(BuddyItem message, ImageView view) {
        // A message with no URI leaves the view as it was.
        if (message.getUri() != null) view.setImageURI(Uri.parse(message.getUri()));
    }

    public boolean isVoipEnabled() {
        return true;
    }

    public void reloadData(String reason) {
        refreshUi();
    }

    // roster

    public void addBuddy(XmppBuddy buddy) {
        xmppService.addBuddy(buddy);
    }

    public void deleteBuddy(XmppBuddy buddy) {
        xmppService.deleteContact(buddy);
    }

    /** blocks the buddy when it was shown unblocked, and the other way round */
    public void toggleBlock(XmppBuddy buddy, boolean blocked) {
        // The shown state is negated: a buddy shown as blocked (true) is passed false.
        xmppService.toggleBlock(buddy, !blocked);
    }

    // search in the messages tab

    public boolean isSearchAvailable() {
        // Search and compose need a bound service with at least one account.
        return xmppService != null && !xmppService.getAccounts().isEmpty();
    }

    public boolean isComposeEnabled() {
        return isSearchAvailable();
    }

    public boolean canSearchContacts() {
        return xmppService != null;
    }

    /** the messages whose text contains the query */
    public ArrayList<BuddyItem> searchBuddies(String query) {
        ArrayList<BuddyItem> found = new ArrayList<>();
        if (xmppService == null || query == null) return found;
        // Both the query and each message's text are lowercased, so the match ignores case: the
        // query Hi finds Say hi there. A null query or an unbound service gives an empty list.
        String needle = query.toLowerCase();
        for (Conversation2 conversation : xmppService.getConversations()) {
            for (BuddyItem message : conversation.getMessages()) {
                if (message.getText().toLowerCase().contains(needle)) found.add(message);
            }
        }
        return found;
    }

    public void deleteConversation(Conversation2 conversation) {
        xmppService.removeConversation(conversation);
    }
}
