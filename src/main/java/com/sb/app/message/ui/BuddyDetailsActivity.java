/*
 * Shows the details of one chat buddy and lets the user manage it: presence subscriptions,
 * calling, messaging, adding to or editing the phone book, blocking and deleting. onCreate reads
 * the account and buddy IDs from the launching intent and wires up the views. The real buddy is
 * looked up in onConnected, once the inherited connection service can find the account, and
 * refreshView then repaints every view from that buddy. Menu actions open an OkCancelDialog tagged
 * with a "response_type" string, and onResult branches on that string when the user confirms. A
 * static Handler lets other code post call-state messages to handleMessage, and a broadcast
 * receiver closes the screen on a shared finish action.
 */
package com.sb.app.message.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.base.ui.BaseActivity;
import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.PermissionUtils;
import core.lib.sdk.xmpp.MessageConstants;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.TagHolder;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import core.lib.sdk.xmpp.protocol.ConnectionListener;
import core.lib.sdk.xmpp.protocol.ServerInfo;
import core.lib.sdk.xmpp.protocol.address.ProfileException;
import core.lib.sdk.xmpp.protocol.address.ProfileState;
import core.lib.sdk.xmpp.utils.ConversationFormatter;
import core.lib.sdk.xmpp.protocol.PresenceEvent;
import com.sb.app.application.AppState;
import com.sb.app.application.MainActivity;
import com.sb.app.application.dialog.OkCancelDialog;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.sb.sdk.messagemanager.services.XmppConnectionService;
import com.squareup.picasso.Picasso;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;
import java.util.Objects;

/**
 * The service listener callbacks onRefreshRequested, onRefreshAll and onEventUpdate all delegate
 * to the inherited refreshUi. onConnected and onConnectionRefreshed, which come from BaseActivity,
 * re-resolve the buddy or repaint the views.
 */
public class BuddyDetailsActivity extends BaseActivity implements XmppConnectionService.OnUpdateListener, XmppConnectionService.OnRefreshListener, ConnectionListener, OkCancelDialog.ResultListener, Handler.Callback {

    /**
     * Equals the literal 100 that startAddToContacts passes to startActivityForResult, so
     * onActivityResult handles that contacts-app result under this case.
     */
    private static final int REQUEST_CODE_ADD_CONTACT = 100;
    /**
     * REQUEST_CONTACTS and REQUEST_MICROPHONE tell the two permission flows apart in
     * onRequestPermissionsResult. Any other request code is passed on to the superclass.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final int REQUEST_MICROPHONE = 3;

    private final String referenceIdKey = "contact_reference_id";
    private final String contactUriKey = "contact_uri";
    private LinearLayout rootLayout;
    /**
     * accountJid and buddyJid are parsed only from a "view_contact" intent. They stay null if
     * parsing throws ProfileException, and onConnected then leaves the buddy untouched.
     */
    private ProfileState accountJid;
    private ProfileState buddyJid;
    /**
     * onCreate starts with an empty placeholder XmppBuddy. onConnected replaces it with the roster
     * lookup, which may return null, so refreshView checks for null first.
     */
    @Nullable
    private XmppBuddy buddy;
    private ImageView messageButton;
    private ImageView callButton;
    private Toolbar toolBar;
    private TextView contactNameText;
    private TextView contactJidText;
    private TextView contactNumberText;
    private TextView accountText;
    private TextView lastSeenText;
    private TextView statusMessageText;
    private ImageView contactBadge;
    private LinearLayout contactKeysLayout;
    private Button addContactButton;
    private LinearLayout keysWrapper;
    private FlowLayout tagsLayout;

    private CheckBox sendPresenceBox;
    private CheckBox receivePresenceBox;

    /**
     * showTags and showLastSeen are reloaded from the default shared preferences in every onStart.
     * buddyBlocked is set while the options menu is built and decides the block dialog's wording
     * and the argument passed to toggleBlock.
     */
    private boolean showTags = false;
    private boolean showLastSeen = false;
    private boolean showInactiveOmemo = false;
    private boolean buddyBlocked = false;

    private String fingerprint;
    /**
     * Static, so it holds the Handler of the most recently created instance. onDestroy clears it
     * only while it still points at this instance's handler, so destroying an older screen does
     * not unhook a newer one.
     */
    private static Handler sHandler;
    private Handler ownHandler;
    /**
     * FinishAllReceiver compares incoming broadcasts against this action and finishes the activity
     * when they match.
     */
    private final String finishActionName = "finish_all_activities_activity_action";
    private FinishAllReceiver finishReceiver;
    /**
     * Deletes the current buddy through the connection service whichever dialog button triggered
     * it, because the `which` argument is never checked.
     */
    private final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            xmppConnectionService.deleteContact(buddy);
        }
    };

    /**
     * Listener for the "send presence" box. It is attached only at the end of refreshView, so the
     * box states set during a repaint never reach it.
     */
    private final CompoundButton.OnCheckedChangeListener sendPresenceListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkboxView,
                                     boolean isChecked) {
            // When checked while option 5 is not set, it only sets option 3 on the buddy and sends
            // no packet. refreshView later shows that option 3 as the checked state under the
            // "preemptively grant" label.
            if (isChecked) {
                if (!buddy.getOption(5)) {
                    buddy.setOption(3);
                    return;
                }
                xmppConnectionService.sendPresencePacket(buddy.getAccount(),
                        xmppConnectionService.getPresenceGenerator().sendPresenceUpdatesTo(buddy));
            } else {
                // Unchecking always clears option 3 and sends a stop packet, whichever branch the
                // check took.
                buddy.resetOption(3);
                xmppConnectionService.sendPresencePacket(buddy.getAccount(),
                        xmppConnectionService.getPresenceGenerator().stopPresenceUpdatesTo(buddy));
            }
        }
    };

    /**
     * Sends a request packet when checked and a stop packet when unchecked. No buddy option is
     * changed locally; the box's state comes back through options 0 and 2 on the next refreshView.
     */
    private final CompoundButton.OnCheckedChangeListener receivePresenceListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkboxView,
                                     boolean isChecked) {
            if (isChecked) {
                xmppConnectionService.sendPresencePacket(buddy.getAccount(), xmppConnectionService.getPresenceGenerator()
                        .requestPresenceUpdatesFrom(buddy));
            } else {
                xmppConnectionService.sendPresencePacket(buddy.getAccount(), xmppConnectionService.getPresenceGenerator()
                        .stopPresenceUpdatesFrom(buddy));
            }

        }
    };

    /**
     * Opens the system insert-or-edit contact screen with the buddy's JID local part filled in as
     * the phone number. The "finishActivityOnSaveCompleted" extra asks the contacts app to return
     * here after saving, and the result arrives in onActivityResult under request code 100.
     */
    private void startAddToContacts(XmppBuddy contact) {

        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getJid()
                .getLocal());
        intent.putExtra("finishActivityOnSaveCompleted", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Reads the _ID column from the first row of the contact URI returned by the contacts app. It
     * returns "0" when the cursor has no rows. A null cursor throws NullPointerException from
     * requireNonNull before anything is read.
     */
    private String getContactId(Uri contactData) {
        String id = "0";
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        Objects.requireNonNull(cursor);
        if (cursor.moveToFirst()) {
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the handler of the latest live instance, or null after that instance has been
     * destroyed.
     */
    public static Handler getHandler() {
        return sHandler;
    }

    /**
     * Repaints every detail view from the current buddy and does nothing when the buddy is null.
     * It runs after the buddy is resolved and on every connection refresh, so each step must be
     * safe to repeat.
     */
    private void refreshView() {

        if (buddy == null) {
            return;
        }
        // Rebuilds the options menu so onCreateOptionsMenu re-reads the block state and
        // system-contact link for this buddy.
        invalidateOptionsMenu();
        setTitle(buddy.getDisplayName());

        if (buddy.isInRoster()) {
            sendPresenceBox.setVisibility(View.VISIBLE);
            receivePresenceBox.setVisibility(View.VISIBLE);
            addContactButton.setVisibility(View.GONE);
            // The listeners are removed before the boxes are checked or unchecked in code.
            // Otherwise each repaint would fire them and send presence packets; they are put back
            // once the boxes are set.
            sendPresenceBox.setOnCheckedChangeListener(null);
            receivePresenceBox.setOnCheckedChangeListener(null);
            // With one status message the text is shown bare. With ["Away", "Busy"] the loop
            // builds "• Away\n• Busy": a bullet goes before each entry only when there are two or
            // more, and a newline goes between entries but not after the last.
            List<String> stats = buddy.getPresences().getStatusMessages();
            if (stats.size() == 0) {
                statusMessageText.setVisibility(View.GONE);
            } else {
                StringBuilder builder = new StringBuilder();
                statusMessageText.setVisibility(View.VISIBLE);
                int size = stats.size();
                for (int i = 0; i < size; i++) {
                    if (size > 1) {
                        builder.append("• ");
                    }
                    builder.append(stats.get(i));
                    if (i < size - 1) {
                        builder.append("\n");
                    }
                }
                statusMessageText.setText(builder);
            }

            // The send box has three states. Option 1 shows it checked, option 5 without 1 shows
            // it unchecked, and neither shows the "preemptively grant" label with option 3 as its
            // state.
            if (buddy.getOption(1)) {
                sendPresenceBox.setText(R.string.send_presence_updates);
                sendPresenceBox.setChecked(true);
            } else if (buddy.getOption(5)) {
                sendPresenceBox.setChecked(false);
                sendPresenceBox.setText(R.string.send_presence_updates);
            } else {
                sendPresenceBox.setText(R.string.preemptively_grant);
                sendPresenceBox.setChecked(buddy.getOption(3));
            }

            // Option 0 shows the receive box as checked. Otherwise it carries the "ask for" label
            // and reflects option 2.
            if (buddy.getOption(0)) {
                receivePresenceBox.setText(R.string.receive_presence_updates);
                receivePresenceBox.setChecked(true);
            } else {
                receivePresenceBox.setText(R.string.ask_for_presence_updates);
                receivePresenceBox.setChecked(buddy.getOption(2));
            }

            // Both boxes are disabled while the buddy's account is offline, because toggling them
            // sends presence packets over that account.
            if (buddy.getAccount().isOnline()) {
                receivePresenceBox.setEnabled(true);
                sendPresenceBox.setEnabled(true);
            } else {
                receivePresenceBox.setEnabled(false);
                sendPresenceBox.setEnabled(false);
            }

            sendPresenceBox.setOnCheckedChangeListener(sendPresenceListener);
            receivePresenceBox.setOnCheckedChangeListener(receivePresenceListener);
        } else {
            addContactButton.setVisibility(View.VISIBLE);
            sendPresenceBox.setVisibility(View.GONE);
            receivePresenceBox.setVisibility(View.GONE);
            statusMessageText.setVisibility(View.GONE);
        }

        // While tags are hidden, a blocked buddy shows the blocked notice in place of last-seen.
        // Last-seen needs the preference, a last-seen time above 0 and a presence that supports
        // "urn:xmpp:idle:1"; failing all of these, the line is hidden.
        if (buddy.isBlocked() && !showTags) {
            lastSeenText.setVisibility(View.VISIBLE);
            lastSeenText.setText(R.string.buddy_blocked);

        } else if (showLastSeen && buddy.getLastSeenTime() > 0
                && buddy.getPresences().supportsFeature(
                "urn:xmpp:idle:1")) {
            lastSeenText.setVisibility(View.VISIBLE);
            lastSeenText.setText(ConversationFormatter.formatLastSeen(this.getApplicationContext(),
                    buddy.getLastSeenStatus(), buddy.getLastSeenTime()));
        } else {
            lastSeenText.setVisibility(View.GONE);
        }

        contactNameText.setText(buddy.getDisplayName());
        contactJidText.setText(buddy.getJid().getLocal());
        contactNumberText.setText(AppUtils.encryptIfNumeric(buddy.getJid().getLocal(), context));

        final String accountString;
        // When MessageConstants.fixedDomain is set, only the account JID's local part is shown.
        // Otherwise the full bare JID is shown.
        if (MessageConstants.fixedDomain != null) {
            accountString = buddy.getAccount().getJid().getLocal();
        } else {
            accountString = buddy.getAccount().getJid().asBareJid().toString();
        }

        accountText.setText(accountString);

        if (buddy.getAvatar() != null) {
            // The avatar is loaded asynchronously by Picasso, scaled to 72×72 and center-cropped.
            // A buddy without an avatar gets the default contact picture.
            Picasso.get().load(buddy.getAvatar()).resize(72, 72).centerCrop().into(contactBadge);
        } else {
            contactBadge.setImageResource(R.drawable.ic_contact_picture_holo_light);
        }
        // Every refresh clears the keys container and hides its wrapper; this method adds nothing
        // back to it.
        contactKeysLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        List<TagHolder.ContactTag> tags;
        keysWrapper.setVisibility(View.GONE);
        tags = buddy.getTags(this);
        // Tag chips appear only when the preference is on and the buddy has at least one tag. Old
        // chips are removed before new ones are added, so repeated refreshes do not pile up
        // duplicates.
        if (tags.size() == 0 || !showTags) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViewsInLayout();
            for (TagHolder.ContactTag tag : tags) {
                // Inflated with attachToRoot false so the chip gets the FlowLayout's layout params
                // but is added only by the explicit addView call.
                TextView item = (TextView) inflater.inflate(R.layout.message_list_item_tag, tagsLayout, false);
                item.setText(tag.getName());
                item.setBackgroundColor(tag.getColor());
                tagsLayout.addView(item);
            }
        }
    }

    /**
     * Shows the rationale snackbar when the rationale check returns true for either READ_CONTACTS
     * or WRITE_CONTACTS. Either way, the outcome arrives in onRequestPermissionsResult under
     * REQUEST_CONTACTS.
     */
    private void requestContactsPermission() {

        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {

            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(rootLayout, R.string.permission_contacts_rationale,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request the permission
                    ActivityCompat.requestPermissions(BuddyDetailsActivity.this,
                            PermissionUtils.contactPermissions, REQUEST_CONTACTS);
                }
            }).show();

        } else {

            // Contact permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, PermissionUtils.contactPermissions,
                    REQUEST_CONTACTS);
        }
    }

    /**
     * Follows the same rationale-then-request flow as the contacts request. The outcome arrives in
     * onRequestPermissionsResult under REQUEST_MICROPHONE, which only shows a snackbar, so the
     * user has to tap call again after granting.
     */
    private void requestMicrophonePermission() {
        // Check for the Microphone permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {

            // Inform the user with rationale
            Snackbar.make(rootLayout, R.string.permission_microphone_rationale,
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Re-request
                            requestPermissions(
                                    PermissionUtils.microphonePermissions,
                                    REQUEST_MICROPHONE);
                        }
                    }).show();

        } else {

            // Request it directly.
            requestPermissions(PermissionUtils.microphonePermissions, REQUEST_MICROPHONE);
        }
    }

    /**
     * Posts a dial request to the SIP session as a Message with what = 1. The receiver reads
     * "from_which_ui", "action_type" and "dial_number" from the bundle, so these keys and values
     * must match what it expects.
     */
    private void dialNumber(String number) {

        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 3);
        bundle.putInt("action_type", 2);
        bundle.putString("dial_number", number);

        Message dialEvent = new Message();
        dialEvent.what = 1;
        dialEvent.setData(bundle);

        AppState.getSipSession().sendMessage(dialEvent);
    }


    /**
     * The "Add" response_type makes onResult call startAddToContacts when the user confirms. The
     * message text names the buddy by display name.
     */
    private void showAddPhoneBookDialog(XmppBuddy contact) {
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("args_title",
                getString(R.string.action_add_phone_book));
        bundle.putString("args_message", getString(R.string.add_phone_book_text,
                contact.getDisplayName()));

        bundle.putInt("args_type", 0);
        bundle.putString("response_type", "Add");
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The title and text follow buddyBlocked as last set by onCreateOptionsMenu. The "Block"
     * response_type makes onResult call toggleBlock with that same flag.
     */
    private void showBlockDialog(XmppBuddy contact) {
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("args_title",
                getString(buddyBlocked ? R.string.unblock_buddy : R.string.block_buddy));
        bundle.putString("args_message", getString(buddyBlocked ?
                R.string.unblock_buddy_text : R.string.block_buddy_text, contact.getDisplayName()));

        bundle.putInt("args_type", 0);
        bundle.putString("response_type", "Block");
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The "Delete" response_type makes onResult call deleteBuddy when the user confirms. Unlike
     * the other dialogs, the message names the buddy by JID.
     */
    private void showDeleteDialog(XmppBuddy contact) {
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("args_title",
                getString(R.string.action_delete_buddy));
        bundle.putString("args_message", getString(R.string.remove_buddy_text,
                contact.getJid()));

        bundle.putInt("args_type", 0);
        bundle.putString("response_type", "Delete");
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Must run after setContentView because it looks up the toolbar in the inflated layout. It
     * then makes the toolbar the support action bar with an up arrow.
     */
    private void setupToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitle(R.string.title_buddy_details);
        toolBar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Resolves the buddy only when both IDs were parsed. If no account matches accountJid it
     * returns early, leaving the onCreate placeholder unrefreshed.
     */
    @Override
    public void onConnected() {

        if (accountJid != null && buddyJid != null) {
            BuddyGroup account = xmppConnectionService.findAccountByJid(accountJid);

            if (account == null) {
                return;
            }
            buddy = account.getRoster().getBuddy(this.buddyJid);

            // An inherited pendingEvent is replayed once a buddy is available, so its JID can be
            // compared. It is then cleared so it is not shown twice.
            if (pendingEvent != null) {
                this.onAccountEvent(pendingEvent);
                pendingEvent = null;
            }
            refreshView();
        }
    }

    /**
     * Refreshes the base UI, the options menu and the detail views after the connection is
     * refreshed.
     */
    @Override
    protected void onConnectionRefreshed() {
        refreshUi();
        invalidateOptionsMenu();
        refreshView();
    }

    /**
     * Acts only when TAG_RESULT is true. The response_type strings must match exactly the ones set
     * by showBlockDialog, showDeleteDialog and showAddPhoneBookDialog.
     */
    @Override
    public void onResult(Bundle result) {
        if (result.getBoolean("TAG_RESULT")) {
            if (result.getString("response_type").equals("Block")) {
                toggleBlock(buddy, buddyBlocked);
            }
            if (result.getString("response_type").equals("Delete")) {
                deleteBuddy(buddy);
            }
            if (result.getString("response_type").equals("Add")) {
                startAddToContacts(buddy);
            }
        }
    }

    /**
     * Shows one of three outcomes. For a valid event about this buddy that verifyFingerprints
     * accepts, the toast says verified. If verification fails it returns with no toast. Any other
     * case (no buddy, another JID or an invalid event) shows the invalid-barcode toast.
     */
    @Override
    protected void onAccountEvent(PresenceEvent event) {
        int msg = R.string.invalid_barcode;
        if (buddy != null
                && buddy.getJid().asBareJid().equals(event.getJid())) {
            if (event.isValid()) {
                if (xmppConnectionService.verifyFingerprints(this.buddy,
                        event.getFingerprints())) {
                    msg = R.string.verified_fingerprints;
                } else {
                    return;
                }
            }
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a message with what = 3 and action_type 1 resets the call button to the plain dial
     * icon, and exceptions from that are swallowed. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 3
                && msg.getData().getInt("action_type") == 1) {
            try {
                callButton.setImageResource(R.drawable.ic_dial);
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Only a RESULT_OK from the add-contact request is handled. It stores a tracker row linking
     * the new phone-book contact ID to the buddy's JID local part, then closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_ADD_CONTACT:
                if (resultCode == RESULT_OK) {

                    String contactId = getContactId(data.getData());
                    BuddyListTrackerDataModel contactTracker;
                    contactTracker = new BuddyListTrackerDataModel(contactId, buddy.getJid().getLocal());

                    // save contact tracker info
                    AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(contactTracker);

                    finish();
                }
                break;
        }
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and the toolbar must be
     * set up before the action bar is configured. The finish receiver is registered last and
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        buddy = new XmppBuddy();
        // This instance's handler is published through the static field so getHandler callers can
        // post call-state messages to handleMessage.
        ownHandler = new Handler(this);
        sHandler = ownHandler;
        // Restores the flag that onSaveInstanceState stored under the same key.
        if (savedInstanceState != null) {
            showInactiveOmemo = savedInstanceState.getBoolean("show_inactive_omemo", false);
        }
        // Only the "view_contact" action supplies the IDs. Each parse failure is ignored
        // separately, so one ID can be set while the other stays null.
        if (getIntent().getAction().equals("view_contact")) {

            try {
                accountJid = ProfileState.fromString(getIntent().getExtras().getString("account"));
            } catch (ProfileException ignored) {
            }
            try {
                buddyJid = ProfileState.fromString(getIntent().getExtras().getString("mXmppBuddy"));
            } catch (ProfileException ignored) {
            }
        }

        fingerprint = getIntent().getStringExtra("fingerprint");
        setContentView(R.layout.message_activity_buddy_details);

        setupToolbar();

        contactNumberText = (TextView) findViewById(R.id.contact_number);
        callButton = (ImageView) findViewById(R.id.msg_button_call);

        // The icon follows AppState.autoRegister, and onResume sets it again so a change made
        // while this screen was in the background is picked up.
        callButton.setImageResource(AppState.autoRegister ? R.drawable.ic_dial_transfer_call : R.drawable.ic_dial);
        callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials only when the microphone permission is already held. Otherwise it asks for
                // the permission and does not dial.
                if (PermissionUtils.hasMicrophonePermission(getApplicationContext())) {
                    dialNumber(AppUtils.normalizePhoneNumber(buddy.getJid().getLocal()));
                } else {
                    requestMicrophonePermission();
                }
            }
        });


        messageButton = (ImageView) findViewById(R.id.msg_button_message);
        messageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the connection service of the MainActivity instance to find or create the
                // conversation. It then opens the chat screen by conversation UUID and closes this
                // one.
                Conversation2 conversation = MainActivity.getInstance().xmppConnectionService
                        .findOrCreateConversation(buddy.getAccount(), buddy.getJid(), false, true);
                Intent intent = new Intent(BuddyDetailsActivity.this, ChattingActivityMessage.class);
                intent.putExtra("compose_message", false);
                intent.setAction("com.sb.sdk.action.VIEW");
                intent.putExtra("conversationUuid", conversation.getUuid());
                startActivity(intent);
                finish();
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.rootLayoutBD);
        contactNameText = (TextView) findViewById(R.id.details_contact_name);
        contactJidText = (TextView) findViewById(R.id.details_contact_jid);
        accountText = (TextView) findViewById(R.id.details_account);
        lastSeenText = (TextView) findViewById(R.id.details_lastseen);
        statusMessageText = (TextView) findViewById(R.id.status_message);
        sendPresenceBox = (CheckBox) findViewById(R.id.details_send_presence);
        receivePresenceBox = (CheckBox) findViewById(R.id.details_receive_presence);
        contactBadge = (ImageView) findViewById(R.id.details_contact_badge);
        addContactButton = (Button) findViewById(R.id.add_contact_button);

        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBuddy(buddy);
            }
        });
        contactKeysLayout = (LinearLayout) findViewById(R.id.details_contact_keys);

        keysWrapper = (LinearLayout) findViewById(R.id.keys_wrapper);
        tagsLayout = (FlowLayout) findViewById(R.id.tags);

        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        finishReceiver = new FinishAllReceiver();
        IntentFilter intentFilter = new IntentFilter(finishActionName);
        registerReceiver(finishReceiver, intentFilter);
    }


    /**
     * If there is no buddy or account yet, the inflated menu is returned with its XML defaults.
     * Otherwise "add" is shown only when the buddy has no linked system contact, and "edit" only
     * when it has one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.message_buddy_details, menu);
        MenuItem blockUnblock = menu.findItem(R.id.action_block_unblock);
        MenuItem addBuddy = menu.findItem(R.id.action_add_buddy);
        MenuItem editBuddy = menu.findItem(R.id.action_edit_buddy);
        if (buddy == null || buddy.getAccount() == null) {
            return true;
        }
        Uri systemAccount = buddy.getSystemAccount();
        addBuddy.setVisible(systemAccount == null);
        editBuddy.setVisible(systemAccount != null);
        // The block item stays visible only when a connection exists and its features support
        // blocking.
        ServerInfo xmppConnection = buddy.getAccount().getConnection();
        if (xmppConnection != null) {
            if (xmppConnection.getFeatures().supportsBlocking()) {
                if (buddy.isBlocked()) {
                    blockUnblock.setTitle(R.string.unblock_buddy);
                    // showBlockDialog and onResult read this flag, so the dialog's wording
                    // follows the state recorded here.
                    buddyBlocked = true;
                } else {
                    blockUnblock.setTitle(R.string.block_buddy);
                    buddyBlocked = false;
                }
            } else {
                blockUnblock.setVisible(false);
            }
        } else {
            blockUnblock.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The static handler is cleared only if it still belongs to this instance. The receiver is
     * unregistered only if onCreate got as far as registering it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sHandler == ownHandler) {
            sHandler = null;
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    /**
     * The system contact URI is read up front for the edit case. That case opens the contacts
     * app's edit screen, and its "finishActivityOnSaveCompleted" extra asks it to return here
     * after saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri systemAccount = buddy.getSystemAccount();
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Without contact permission this only requests it. The add dialog is not shown until
            // the user picks the item again.
            case R.id.action_add_buddy:
                if (PermissionUtils.hasContactPermission(this)) {
                    showAddPhoneBookDialog(buddy);
                } else {
                    requestContactsPermission();
                }
                break;
            case R.id.action_edit_buddy:
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setDataAndType(systemAccount, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                intent.putExtra("finishActivityOnSaveCompleted", true);

                startActivity(intent);
                break;
            case R.id.action_block_unblock:
                showBlockDialog(buddy);
                break;
            case R.id.action_delete_buddy:
                showDeleteDialog(buddy);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On Android R and later, a denied request shows a snackbar with a button that opens the
        // app settings. On older versions a plain notice is shown instead.
        if (requestCode == REQUEST_MICROPHONE) {
            // Received permission result for microphone permission.
            // Check if all requested permissions have been granted
            if (PermissionUtils.allGranted(grantResults)) {
                // Microphone permissions have been granted.
                Snackbar.make(rootLayout,
                        R.string.permission_granted_microphone, Snackbar.LENGTH_SHORT).show();
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Snackbar.make(rootLayout,
                            R.string.permission_not_granted_microphone_open_settings, Snackbar.LENGTH_SHORT).
                            setAction(R.string.open_permission_setings, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.openAppSettings(BuddyDetailsActivity.this);
                                }
                            }).show();
                } else {
                    Snackbar.make(rootLayout,
                            R.string.permission_not_granted_microphone, Snackbar.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == REQUEST_CONTACTS) {
            // Received permission result for contacts permission.
            // Check if all requested permissions have been granted
            if (PermissionUtils.allGranted(grantResults)) {
                // Contact permissions have been granted.
                Snackbar.make(rootLayout, R.string.permission_available_contacts, Snackbar.LENGTH_SHORT).show();
                // After contacts access is granted, the inherited reloadData is called with
                // "onResume" to reload the data.
                reloadData("onResume");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Snackbar.make(rootLayout,
                            R.string.permission_not_granted_contact_open_settings, Snackbar.LENGTH_SHORT).
                            setAction(R.string.open_permission_setings, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.openAppSettings(BuddyDetailsActivity.this);
                                }
                            }).show();
                } else {
                    Snackbar.make(rootLayout, R.string.permissions_not_granted_contact, Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Keeps the call icon in line with AppState.autoRegister. The null check covers a resume
     * before the button has been looked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (callButton != null) {
            callButton.setImageResource(AppState.autoRegister ? R.drawable.ic_dial_transfer_call : R.drawable.ic_dial);
        }
    }

    /**
     * Saves the flag before calling the superclass; onCreate reads it back from the restored
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("show_inactive_omemo", showInactiveOmemo);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Preferences are reread on every start, so setting changes made elsewhere apply at the next
     * refreshView.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        showTags = preferences.getBoolean("show_dynamic_tags", false);
        showLastSeen = preferences.getBoolean("last_activity", false);
    }

    @Override
    public void onRefreshRequested() {
        refreshUi();
    }

    @Override
    public void onRefreshAll() {
        refreshUi();
    }

    @Override
    public void onEventUpdate(ConnectionListener.ConnectionEvent event) {
        refreshUi();
    }

    /**
     * An inner (non-static) class, so it can call finish on the enclosing activity. It acts only
     * on broadcasts whose action matches finishActionName.
     */
    public class FinishAllReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(finishActionName)) {
                finish();
            }
        }
    }
}
