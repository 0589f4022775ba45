package com.sb.app.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sb.app.application.MainActivity;
import com.sb.app.application.TabPages;
import com.sb.app.application.accountservice.AccountServer;
import com.sb.app.profile.SignInActivity;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.image.AppPrefs;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import host.AppHost;
import host.XmppServer;

/** Chat over XMPP between this app (201@localhost, the signed-in user's online profile) and a buddy's client (202@localhost) on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The chat server, and the SIP registrar that answers the signed-in profile's own registration (which the SIP stack would otherwise retry past this test). */
    @ClassRule
    public static final org.junit.rules.RuleChain servers = org.junit.rules.RuleChain.outerRule(new XmppServer()).around(new host.SipRegistrar());
    @Rule
    public final AppHost.Session session = new AppHost.Session();
    private static AccountServer accounts;
    private java.util.Map<String, android.app.Service> services;

    @BeforeClass
    public static void startServer() throws Exception {
        accounts = new AccountServer(443);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        accounts.stop();
    }

    private MainActivity main;

    /** The screen's accounts sign out, so a later test's presence is its own; router discovery is offered again. */
    @org.junit.After
    public void signOutAccounts() {
        if (main != null && main.xmppService != null) main.clearAllMessageAccounts();
        AppPrefs.setRouterAutoDiscoveryCancelled(false);
    }

    /** Signs in online and opens the main screen, which connects the profile's XMPP account. */
    private MainActivity signedIn() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // The app's database outlives a test: only the online profile the sign-in stores (with an offline one left, sign-out stays on the main screen).
        com.sb.sdk.dbmanager.StoredProfiles.clear();
        services = AppHost.bindDeclaredServices();
        // Chat needs no router discovery: the user skipped it (each discovery's listener keeps a thread of the app's task pool).
        AppPrefs.setRouterAutoDiscoveryCancelled(true);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        signIn.findViewById(R.id.button_online_account).performClick();
        ((EditText) signIn.findViewById(R.id.input_username)).setText("pilot@example.com");
        ((EditText) signIn.findViewById(R.id.input_password)).setText("Pilot#2026");
        signIn.findViewById(R.id.button_login).performClick();
        Intent next = AppHost.awaitStarted(services, MainActivity.class, 10);
        // The app's database outlives a test: the buddy's stored conversation starts empty.
        app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager.deleteRecipientThread("202");
        app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager.deleteRecipientThread("203");
        return main = session.open(Robolectric.buildActivity(MainActivity.class, next)).get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity online(MainActivity main) throws InterruptedException {
        await(() -> main.xmppService != null && !main.xmppService.getAccounts().isEmpty()
                && main.xmppService.getAccounts().get(0).getStatus() == BuddyGroup.BuddyGroupState.ONLINE);
        return main;
    }

    private static void send(XMPPTCPConnection from, String to, String text) throws Exception {
        org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(from).chatWith(org.jxmpp.jid.impl.JidCreate.entityBareFrom(to)).send(text);
    }

    /** What the buddy's client receives, as "from: text". */
    private static java.util.concurrent.BlockingQueue<String> received(XMPPTCPConnection buddy) {
        java.util.concurrent.BlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<>();
        org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(buddy).addIncomingListener((from, message, chat) -> received.add(from + ": " + message.getBody()));
        return received;
    }

    /** Whether the buddy's client sees this app (201@localhost) online. */
    private static BooleanSupplier appOnline(XMPPTCPConnection buddy) throws Exception {
        org.jivesoftware.smack.roster.Roster roster = org.jivesoftware.smack.roster.Roster.getInstanceFor(buddy);
        org.jxmpp.jid.BareJid app = org.jxmpp.jid.impl.JidCreate.bareFrom("201@localhost");
        return () -> roster.getPresence(app).isAvailable();
    }

    /** The microphone allowed for calls, and no number dialed yet (one of an earlier test is kept in the app's preferences). */
    private static void allowCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        com.sb.app.application.AppPreferences.setLastDialedNumber("");
    }

    /** OK on the confirmation dialog shown. */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static java.util.List<TextView> views(View view, Class<?> type, java.util.List<TextView> found) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) found.add((TextView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    /** A buddy's message counts on the messages tab's badge; the tab lists the conversation with its last message and unread count, and while it is open the badge stays clear; multi-select call dials the buddy and delete removes it. */
    @Test
    public void aBuddysMessageShowsOnTheMessagesTabWithItsBadgeUntilDeleted() throws Exception {
        MainActivity main = online(signedIn());
        AppPrefs.setDefaultSlot(0);
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        send(buddy, "201@localhost", "Hello from 202");
        await(() -> !views(main.findViewById(R.id.tabs), BadgeView.class, new java.util.ArrayList<>()).isEmpty());
        TextView badge = views(main.findViewById(R.id.tabs), BadgeView.class, new java.util.ArrayList<>()).get(0);
        assertEquals("1", badge.getText().toString());

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getMessageTabIndex());
        send(buddy, "201@localhost", "Are you there?");
        ListView list = main.findViewById(R.id.buddyChatHistoryListF);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && "Are you there?".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chatting_lastmsg)).getText().toString())
                && badge.getVisibility() == View.GONE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());
        buddy.disconnect();

        // A long press selects the row: Call dials the buddy; delete from the menu, confirmed, removes the conversation and its stored messages.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        allowCalls();
        shadowOf(main).clickMenuItem(R.id.msg_menu_item_call);
        await(() -> "202".equals(com.sb.app.application.AppPreferences.getLastDialedNumber()));
        shadowOf(main).clickMenuItem(R.id.msg_menu_item_delete);
        confirm();
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager.getSMSListByRecipientOrderByTimestamp("202").isEmpty());
    }

    /** The messages tab's search (contacts allowed) lists the conversation whose message holds the text, and shows the empty text for text none holds. */
    @Test
    public void theMessagesTabsSearchFindsTheConversationByItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        MainActivity main = online(signedIn());
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        send(buddy, "201@localhost", "Hello from 202");
        await(() -> main.xmppService.getConversations().size() == 1);
        buddy.disconnect();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getMessageTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(main);
        main.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        android.widget.SearchView search = (android.widget.SearchView) menu.findItem(R.id.menu_contact_search).getActionView();

        search.setQuery("hello", false);
        ListView results = main.findViewById(R.id.buddyChatHistoryListSearch);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        search.setQuery("goodbye", false);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_messages).getVisibility());
    }

    /** A row of the messages tab swiped away goes with its stored messages; its undo brings it back with them. */
    @Test
    public void aSwipedConversationGoesUnlessUndone() throws Exception {
        MainActivity main = online(signedIn());
        for (String user : new String[] {"202", "203"}) {
            XMPPTCPConnection buddy = XmppServer.login(user, "buddy-secret");
            send(buddy, "201@localhost", "Hello from " + user);
            await(() -> main.xmppService.getConversations().stream().anyMatch(c -> c.getAddress().getLocalpart().equals(user)));
            buddy.disconnect();
        }
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getMessageTabIndex());
        de.timroes.android.listview.EnhancedListView list = main.findViewById(R.id.buddyChatHistoryListF);
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        String swiped = ((core.lib.sdk.xmpp.entities.Conversation2) list.getAdapter().getItem(0)).getAddress().getLocalpart();
        com.sb.sdk.dbmanager.SMSDAOManager stored = app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager;

        // A swipe across the first row, from its left edge to most of the list's width.
        View row = list.getChildAt(0);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        float y = row.getTop() + row.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(time, time + 100 * i, actions[i], at[0] + 1 + list.getWidth() * 0.3f * i, at[1] + y, 0);
            event.offsetLocation(-at[0], -at[1]);
            list.onTouchEvent(event);
        }
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(stored.getSMSListByRecipientOrderByTimestamp(swiped).isEmpty());

        java.lang.reflect.Field undo = de.timroes.android.listview.EnhancedListView.class.getDeclaredField("mUndoButton");
        undo.setAccessible(true);
        ((View) undo.get(list)).performClick();
        await(() -> list.getAdapter().getCount() == 2 && main.xmppService.getConversations().size() == 2);
        assertEquals("Hello from " + swiped, stored.getSMSListByRecipientOrderByTimestamp(swiped).get(0).getSms_body());
    }

    /** The chat of the messages tab's only row, with its messages shown. */
    private ChattingActivityMessage openTheOnlyChat(MainActivity main) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getMessageTabIndex());
        ListView list = main.findViewById(R.id.buddyChatHistoryListF);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChattingActivityMessage screen = session.open(Robolectric.buildActivity(ChattingActivityMessage.class, shadowOf(main).getNextStartedActivity())).get();
        ListView messages = screen.findViewById(R.id.messages_view);
        await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        return screen;
    }

    /** Signed in, the buddy's message arrives: its row on the messages tab opens the chat, which shows it last. */
    private ChattingActivityMessage chatWithTheBuddysMessage(XMPPTCPConnection buddy) throws Exception {
        MainActivity main = online(signedIn());
        send(buddy, "201@localhost", "Hello from 202");
        ChattingActivityMessage screen = openTheOnlyChat(main);
        ListView messages = screen.findViewById(R.id.messages_view);
        assertTrue(views(messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages), TextView.class, new java.util.ArrayList<>())
                .stream().anyMatch(text -> text.getText().toString().equals("Hello from 202")));
        return screen;
    }

    /** A message's context menu offers copy, quote and delete (no resend for a received one): copy puts it on the clipboard, quote into the input, delete (confirmed) removes it with the conversation it ends. */
    @Test
    public void aMessagesMenuCopiesQuotesAndDeletesIt() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        ChattingActivityMessage screen = chatWithTheBuddysMessage(buddy);
        buddy.disconnect();
        ListView messages = screen.findViewById(R.id.messages_view);
        com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, messages, new android.widget.AdapterView.AdapterContextMenuInfo(null, messages.getAdapter().getCount() - 1, 0));
        java.util.List<Integer> shown = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) shown.add(menu.getItem(i).getItemId());
        assertEquals(java.util.Arrays.asList(R.id.copy_message, R.id.quote_message, R.id.delete_message), shown);

        screen.onContextItemSelected(menu.findItem(R.id.copy_message));
        assertEquals("Hello from 202", screen.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        screen.onContextItemSelected(menu.findItem(R.id.quote_message));
        assertEquals("> Hello from 202\n", ((EditText) screen.findViewById(R.id.chat_textinput)).getText().toString());
        screen.onContextItemSelected(menu.findItem(R.id.delete_message));
        confirm();
        assertTrue(screen.isFinishing());
        assertTrue(app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager.getSMSListByRecipientOrderByTimestamp("202").isEmpty());
    }

    /** A message to or from the buddy 202 as the app's database keeps it. */
    private static void store(String body, long time, int state) {
        com.sb.sdk.dbmanager.SMSDataModel row = new com.sb.sdk.dbmanager.SMSDataModel();
        row.setSms_recipient("202");
        row.setSms_time(time);
        row.setSms_body(body);
        row.setSms_type(600);
        row.setSms_send_state(state);
        app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager.create(row);
    }

    /** The main screen of a new process after the first one's accounts signed out: its new messaging service has read the stored conversations back. */
    private MainActivity restarted(MainActivity first) throws Exception {
        first.clearAllMessageAccounts();
        AppHost.bindDeclaredServices();
        MainActivity again = main = online(session.open(Robolectric.buildActivity(MainActivity.class)).get());
        await(() -> again.xmppService != first.xmppService && !again.xmppService.getConversations().isEmpty());
        return again;
    }

    /** A chat opens on its newest 50 stored messages; scrolled to the top, it pages the older ones in before them. */
    @Test
    public void theChatPagesOlderMessagesIn() throws Exception {
        MainActivity first = online(signedIn());
        long start = System.currentTimeMillis() - 60_000;
        for (int i = 0; i < 60; i++) store("Message " + i, start + i * 1000, core.lib.sdk.xmpp.entities.BuddyItem.STATUS_RECEIVED);
        ChattingActivityMessage screen = openTheOnlyChat(restarted(first));
        ListView messages = screen.findViewById(R.id.messages_view);
        assertEquals(50, messages.getAdapter().getCount());
        messages.setSelection(0);
        await(() -> messages.getAdapter().getCount() == 60);
        assertEquals("Message 0", ((core.lib.sdk.xmpp.entities.BuddyItem) messages.getAdapter().getItem(0)).getBody());
    }

    /** A message that failed to send is kept as failed: once a new service has read it back, its menu in the chat offers send again, which sends it. */
    @Test
    public void aMessageThatFailedIsSentAgain() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        java.util.concurrent.BlockingQueue<String> received = received(buddy);
        MainActivity first = online(signedIn());
        store("Hi 202", System.currentTimeMillis(), core.lib.sdk.xmpp.entities.BuddyItem.STATUS_SEND_FAILED);
        ChattingActivityMessage screen = openTheOnlyChat(restarted(first));
        ListView messages = screen.findViewById(R.id.messages_view);
        com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, messages, new android.widget.AdapterView.AdapterContextMenuInfo(null, messages.getAdapter().getCount() - 1, 0));
        assertTrue(menu.findItem(R.id.send_again).isVisible());
        screen.onContextItemSelected(menu.findItem(R.id.send_again));
        assertEquals("201@localhost: Hi 202", received.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        buddy.disconnect();
    }

    /** A row of the messages tab opens its chat, which shows the buddy's message; typing there shows the buddy this app composing, and the message sent reaches it; Call dials the buddy, Add to the phone book opens its editor, and the contact saved there is then edited and shown from the options; clear history empties it. */
    @Test
    public void theChatSendsAndReceivesTextAndClearsItsHistory() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        java.util.concurrent.BlockingQueue<String> received = received(buddy);
        java.util.concurrent.BlockingQueue<org.jivesoftware.smackx.chatstates.ChatState> states = new java.util.concurrent.LinkedBlockingQueue<>();
        org.jivesoftware.smackx.chatstates.ChatStateManager.getInstance(buddy).addChatStateListener((chat, state, message) -> states.add(state));
        ChattingActivityMessage screen = chatWithTheBuddysMessage(buddy);

        // Typing shows the buddy this app composing; a message that arrives meanwhile leaves the text as typed.
        EditText input = screen.findViewById(R.id.chat_textinput);
        input.setText("Hi ");
        assertEquals(org.jivesoftware.smackx.chatstates.ChatState.composing, states.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        ListView messages = screen.findViewById(R.id.messages_view);
        int shown = messages.getAdapter().getCount();
        send(buddy, "201@localhost", "Wait");
        await(() -> messages.getAdapter().getCount() > shown);
        assertEquals("Hi ", input.getText().toString());
        input.setText("Hi 202");
        screen.findViewById(R.id.chatTextSendButton).performClick();
        assertEquals("201@localhost: Hi 202", received.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        buddy.disconnect();

        // Call from the options dials the buddy's extension.
        allowCalls();
        shadowOf(screen).clickMenuItem(R.id.action_call);
        await(() -> "202".equals(com.sb.app.application.AppPreferences.getLastDialedNumber()));

        // Add to the phone book from the options, confirmed: the phone book's editor opens with the buddy's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        shadowOf(screen).clickMenuItem(R.id.action_add_buddy);
        confirm();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals("202", editor.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));

        // The contact saved there is linked to the buddy: the options then edit it in the phone book and open its details.
        String contact = com.sb.app.contact.ContactsTest.addContact("Bob Brown", "202", null);
        shadowOf(screen).receiveResult(editor, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, contact)));
        await(() -> {
            shadowOf(screen).clickMenuItem(R.id.action_edit_buddy);
            Intent edit = shadowOf(screen).getNextStartedActivity();
            return Intent.ACTION_EDIT.equals(edit.getAction()) && contact.equals(edit.getData().getLastPathSegment());
        });
        // Once the lookup of the buddy's names that followed is done (its progress bar gone), the text field takes a finger's touch again.
        await(() -> screen.findViewById(R.id.progressBarGroup).getVisibility() == View.GONE);
        assertTrue(screen.findViewById(R.id.chat_textinput).isClickable());
        shadowOf(screen).clickMenuItem(R.id.action_contact_details);
        assertEquals(com.sb.app.contact.ContactDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Clear history from the options, confirmed: the chat closes and the stored messages go.
        shadowOf(screen).clickMenuItem(R.id.action_clear_history);
        confirm();
        assertTrue(screen.isFinishing());
        assertTrue(app.service.AppContextHolder.getDatabaseInitiator().smsdaoManager.getSMSListByRecipientOrderByTimestamp("202").isEmpty());
    }

    /** The file, written with the content given, picked from the chat's attach menu. */
    private static void attach(ChattingActivityMessage screen, String name, byte[] content) throws java.io.IOException {
        java.io.File file = new java.io.File(screen.getFilesDir(), name);
        java.nio.file.Files.write(file.toPath(), content);
        attach(screen, R.id.attach_choose_file, file);
    }

    /** The file picked with the given choice of the chat's attach menu. */
    private static void attach(ChattingActivityMessage screen, int choice, java.io.File file) {
        screen.findViewById(R.id.attach_file).performClick();
        android.widget.PopupMenu attach = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(attach).getOnMenuItemClickListener().onMenuItemClick(attach.getMenu().findItem(choice));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** A text file picked from the chat's attach menu (up to 512 KiB) goes to the buddy as the message's data, named by its body, and a picture as a JPEG; a file the buddy sends shows as a file row whose name opens it, saved in the app's downloads. */
    @Test
    public void theChatSendsAFileAndAPictureAndReceivesAFile() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        java.util.concurrent.BlockingQueue<org.jivesoftware.smack.packet.Message> files = new java.util.concurrent.LinkedBlockingQueue<>();
        org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(buddy).addIncomingListener((from, message, chat) -> files.add(message));
        ChattingActivityMessage screen = chatWithTheBuddysMessage(buddy);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Over 512 KiB a file is refused.
        attach(screen, "log.txt", new byte[513 * 1024]);
        assertEquals("File size reached maximum limit", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        attach(screen, "notes.txt", "flight notes".getBytes());
        screen.findViewById(R.id.chatTextSendButton).performClick();
        org.jivesoftware.smack.packet.Message sent = files.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("notes.txt", sent.getBody());
        assertEquals("flight notes", new String(org.jivesoftware.smackx.bob.element.BoBDataExtension.from(sent).getBobData().getContent()));

        // A picture picked there goes as a JPEG (staged through the media store).
        java.io.File photo = new java.io.File(screen.getFilesDir(), "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        attach(screen, R.id.attach_choose_picture, photo);
        screen.findViewById(R.id.chatTextSendButton).performClick();
        assertEquals("image/jpeg", org.jivesoftware.smackx.bob.element.BoBDataExtension.from(files.poll(10, java.util.concurrent.TimeUnit.SECONDS)).getBobData().getType());

        org.jivesoftware.smack.packet.Message report = buddy.getStanzaFactory().buildMessageStanza().ofType(org.jivesoftware.smack.packet.Message.Type.chat)
                .to(org.jxmpp.jid.impl.JidCreate.entityBareFrom("201@localhost")).setBody("report.txt").build();
        report.addExtension(new org.jivesoftware.smackx.bob.element.BoBDataExtension(new org.jivesoftware.smackx.bob.ContentId("0a", "sha1"),
                new org.jivesoftware.smackx.bob.BoBData("text/plain", "cabin report".getBytes())));
        buddy.sendStanza(report);
        ListView messages = screen.findViewById(R.id.messages_view);
        await(() -> messages.getAdapter().getCount() == 4);
        TextView file = messages.getAdapter().getView(3, null, messages).findViewById(android.R.id.text1);
        assertEquals("TXT file", file.getText().toString());
        buddy.disconnect();
        file.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(view.getData())) {
            assertEquals("cabin report", new String(in.readAllBytes()));
        }
    }

    /** The buddies the group of the buddy list shows. */
    private static String buddies(android.widget.ExpandableListView list, int group) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
            Object child = list.getExpandableListAdapter().getChild(group, i);
            if (child instanceof XmppBuddy) found.add(((XmppBuddy) child).getJid().asBareString());
        }
        return found.toString();
    }

    /** The messages tab's compose button opens a new chat; the given buddies are picked from its recipients field's suggestions, and the text is typed and sent. */
    private ChattingActivityMessage compose(MainActivity main, String text, String... buddies) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getMessageTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.compose_msg).performClick();
        ChattingActivityMessage screen = session.open(Robolectric.buildActivity(ChattingActivityMessage.class, shadowOf(main).getNextStartedActivity())).get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.AutoCompleteTextView recipients = (android.widget.AutoCompleteTextView) ((ViewGroup) screen.findViewById(R.id.chips_input)).getChildAt(1);
        for (String pick : buddies) {
            ListView suggestions = new ListView(screen);
            suggestions.setAdapter(recipients.getAdapter());
            for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
                if (pick.equals(suggestions.getAdapter().getItem(i))) recipients.getOnItemClickListener().onItemClick(suggestions, null, i, 0);
            }
        }
        ((EditText) screen.findViewById(R.id.chat_textinput)).setText(text);
        screen.findViewById(R.id.chatTextSendButton).performClick();
        return screen;
    }

    /** A new chat to the buddy picked in the recipients field sends it the message typed. */
    @Test
    public void composeSendsToThePickedBuddy() throws Exception {
        MainActivity main = online(signedIn());
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        java.util.concurrent.BlockingQueue<String> received = received(buddy);
        compose(main, "New chat", "202");
        assertEquals("201@localhost: New chat", received.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        buddy.disconnect();
    }

    /** A new chat to two buddies picked in the recipients field sends the message to each, then closes. */
    @Test
    public void composeSendsToEachPickedBuddy() throws Exception {
        MainActivity main = online(signedIn());
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret"), other = XmppServer.login("203", "buddy-secret");
        java.util.concurrent.BlockingQueue<String> received = received(buddy), receivedToo = received(other);
        ChattingActivityMessage screen = compose(main, "To you both", "202", "203");
        assertEquals("201@localhost: To you both", received.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals("201@localhost: To you both", receivedToo.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        await(screen::isFinishing);
        buddy.disconnect();
        other.disconnect();
    }

    /** The contacts tab's buddy list shows 202 online while its client is signed in and offline after; a tap opens its details, whose message button opens the chat. */
    @Test
    public void theBuddyListFollowsPresenceAndOpensTheBuddy() throws Exception {
        MainActivity main = online(signedIn());
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getContactsTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.buddy_list_btn).performClick();
        android.widget.ExpandableListView list = main.findViewById(R.id.buddy_list);
        await(() -> buddies(list, 0).equals("[202@localhost]") && buddies(list, 1).equals("[203@localhost]"));
        buddy.disconnect();
        await(() -> buddies(list, 0).equals("[]") && buddies(list, 1).equals("[202@localhost, 203@localhost]"));

        list.expandGroup(1);
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0)), 0); // 202
        Intent details = shadowOf(main).getNextStartedActivity();
        BuddyDetailsActivity screen = session.open(Robolectric.buildActivity(BuddyDetailsActivity.class, details)).get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.msg_button_message).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivityMessage.class.getName(), chat.getComponent().getClassName());

        // The chat with no message yet opens and sends the first one.
        XMPPTCPConnection again = XmppServer.login("202", "buddy-secret");
        java.util.concurrent.BlockingQueue<String> received = received(again);
        ChattingActivityMessage first = session.open(Robolectric.buildActivity(ChattingActivityMessage.class, chat)).get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) first.findViewById(R.id.chat_textinput)).setText("First");
        first.findViewById(R.id.chatTextSendButton).performClick();
        assertEquals("201@localhost: First", received.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("First", ((TextView) ((android.widget.ListView) first.findViewById(R.id.messages_view)).getAdapter().getView(0, null, null).findViewById(android.R.id.text1)).getText().toString());
        again.disconnect();
    }

    /** Block from the buddy's details, confirmed: the server blocks it (the buddy sees this app go offline); the menu then offers unblock, which lifts it. */
    @Test
    public void theBuddysDetailsBlockAndUnblockIt() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        BooleanSupplier appOnline = appOnline(buddy);
        BuddyDetailsActivity details = buddysDetails(appOnline);

        shadowOf(details).clickMenuItem(R.id.action_block_unblock);
        confirm();
        await(() -> !appOnline.getAsBoolean());
        details.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(details).clickMenuItem(R.id.action_block_unblock);
        confirm();
        await(appOnline);
        buddy.disconnect();
    }

    /** Signed in with the buddy seeing this app online: the buddy's details from the main screen. */
    private BuddyDetailsActivity buddysDetails(BooleanSupplier appOnline) throws Exception {
        online(signedIn());
        await(appOnline);
        main.showBuddyDetails(main.xmppService.getAccounts().get(0).getRoster().getContact(core.lib.sdk.xmpp.protocol.address.ProfileState.fromString("202@localhost")), null);
        BuddyDetailsActivity details = session.open(Robolectric.buildActivity(BuddyDetailsActivity.class, shadowOf(main).getNextStartedActivity())).get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    /** From the buddy's details: the call button dials its extension; unchecking "send presence" stops the buddy seeing this app online; delete, confirmed, takes it off the roster. */
    @Test
    public void theBuddysDetailsCallItStopItsPresenceAndDeleteIt() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        BooleanSupplier appOnline = appOnline(buddy);
        BuddyDetailsActivity details = buddysDetails(appOnline);

        allowCalls();
        details.findViewById(R.id.msg_button_call).performClick();
        await(() -> "202".equals(com.sb.app.application.AppPreferences.getLastDialedNumber()));

        android.widget.CheckBox sendPresence = details.findViewById(R.id.details_send_presence);
        assertTrue(sendPresence.isChecked());
        sendPresence.setChecked(false);
        await(() -> !appOnline.getAsBoolean());

        shadowOf(details).clickMenuItem(R.id.action_delete_buddy);
        confirm();
        await(() -> !main.xmppService.getAccounts().get(0).getRoster().getContact(core.lib.sdk.xmpp.protocol.address.ProfileState.fromString("202@localhost")).isInRoster());
        buddy.disconnect();
    }

    /** With the buddy's number in the phone book, granting the contacts permission links the buddy to that contact: its details offer edit (the contact's editor) instead of add. */
    @Test
    public void aBuddyInThePhoneBookIsEditedThere() throws Exception {
        String contact = com.sb.app.contact.ContactsTest.addContact("Bob Brown", "202", null);
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        online(signedIn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        main.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppHost.startRequestedServices(services); // the screen's contact merge
        XmppBuddy linked = main.xmppService.getAccounts().get(0).getRoster().getContact(core.lib.sdk.xmpp.protocol.address.ProfileState.fromString("202@localhost"));
        await(() -> linked.getSystemAccount() != null);
        assertEquals(contact, linked.getSystemAccount().getLastPathSegment());
        buddy.disconnect();

        main.showBuddyDetails(linked, null);
        BuddyDetailsActivity details = session.open(Robolectric.buildActivity(BuddyDetailsActivity.class, shadowOf(main).getNextStartedActivity())).get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(details).clickMenuItem(R.id.action_edit_buddy);
        Intent editor = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals(linked.getSystemAccount(), editor.getData());
    }

    /** The online profile registers at the SIP registrar with the password the account server provisions, and its account 201@localhost connects when the main screen opens (the buddy sees it online); Wi-Fi loss and signing out stop it. */
    @Test
    public void theOnlineProfileRegistersAndItsAccountConnectsUntilSignOut() throws Exception {
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        BooleanSupplier appOnline = appOnline(buddy);
        MainActivity main = online(signedIn());
        assertEquals("201@localhost", main.xmppService.getAccounts().get(0).getJid().asBareString());
        await(appOnline);
        // The profile registers 3 s after it is added.
        for (int i = 0; i < 100 && !"Online".equals(String.valueOf(main.getSupportActionBar().getSubtitle())); i++) {
            AppHost.startRequestedServices(services);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("Online", String.valueOf(main.getSupportActionBar().getSubtitle()));

        // Wi-Fi lost: the account stops (and is started again here, as the screen's sync does).
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(connectivity.getActiveNetwork());
        await(() -> !appOnline.getAsBoolean());
        main.startAccount(main.xmppService.getAccounts().get(0));
        await(appOnline);

        main.findViewById(R.id.nav_drawer_signout).performClick();
        confirm();
        AppHost.awaitStarted(services, SignInActivity.class, 10);
        assertTrue(main.xmppService.getAccounts().isEmpty());
        await(() -> !appOnline.getAsBoolean());
        buddy.disconnect();
    }

    /** The conversation is kept in the app's database: a new service reads it back with the account, read state included. */
    @Test
    public void conversationsOutliveTheService() throws Exception {
        MainActivity main = online(signedIn());
        XMPPTCPConnection buddy = XmppServer.login("202", "buddy-secret");
        send(buddy, "201@localhost", "Kept for later");
        await(() -> main.xmppService.getConversations().size() == 1);
        buddy.disconnect();
        core.lib.sdk.xmpp.entities.Conversation2 kept = restarted(main).xmppService.getConversations().get(0);
        assertEquals("202@localhost", kept.getAddress().asBareString());
        assertEquals("Kept for later", kept.getLastItem().getBody());
        assertEquals(1, kept.getUnreadCount());
    }
}
