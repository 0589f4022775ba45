/*
 * Runs one chat screen: it shows the current conversation's messages in a list, collects text plus
 * at most one staged image or file, and hands the result to xmppService for sending. onCreate
 * reads the intent extras, binds the views and registers the finish receiver. onBackendConnected
 * runs once the service is bound (and again from onStart). It refreshes the open conversations,
 * selects the one named by the intent and calls switchConversation, which reloads messages into
 * the adapter. The send button goes through sendPendingAttachment to sendText, sendImageUri or
 * sendFile, and each ends in sendMessage and resetInputAfterSend. Pickers started from
 * showAttachmentMenu or performQuickAction come back through onActivityResult, which stages or
 * attaches what was chosen. The static currentConversation and the lock on messages are shared by
 * all of these paths.
 */
package com.sb.app.message.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.base.ui.BaseActivity;
import app.service.AppContextHolder;
import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.ImageOrientationFixer;
import app.image.PermissionUtils;
import app.image.ToastUtils;
import core.lib.sdk.xmpp.XmppConfig;
import core.lib.sdk.xmpp.entities.Blockable;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.GroupOptions;
import core.lib.sdk.xmpp.entities.MessageMarker;
import core.lib.sdk.xmpp.entities.Transfer;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import core.lib.sdk.xmpp.protocol.ConnectionListener;
import core.lib.sdk.xmpp.protocol.FileTransferManager;
import core.lib.sdk.xmpp.protocol.address.InvalidProfileStateException;
import core.lib.sdk.xmpp.protocol.address.ProfileState;
import core.lib.sdk.xmpp.protocol.chatstate.ChatState;
import core.lib.sdk.xmpp.storage.StorageDirs;
import core.lib.sdk.xmpp.ui.BlockDialogs;
import core.lib.sdk.xmpp.ui.UiCallback;
import core.lib.sdk.xmpp.ui.presence.PresenceSelectedListener;
import core.lib.sdk.xmpp.utils.ConversationFormatter;
import core.lib.sdk.xmpp.utils.MentionUtils;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.MainActivity;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.app.contact.ContactDetailsActivity;
import com.sb.app.message.ui.buddylist.ChatScreen;
import com.sb.sdk.contactmanager.ContactObserver;
import com.sb.sdk.contactmanager.PhoneNumberAndType;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.contactmanager.SyncResultListener;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.sb.sdk.messagemanager.services.ConnectionStarter;
import com.sb.sdk.messagemanager.services.XmppConnectionService;
import com.sb.sdk.messagemanager.ui.widget.EditMessage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChattingActivityMessage extends BaseActivity implements XmppConnectionService.OnChatUpdate, XmppConnectionService.OnStatusUpdate, XmppConnectionService.OnListUpdate, ConnectionListener,
		XmppConnectionService.OnErrorToast, EditMessage.KeyboardListener, OkCancelDialog.ResultListener, Handler.Callback, SyncResultListener {

	/**
	 * Static, so every instance of this activity shares one current conversation;
	 * getCurrentConversation and setCurrentConversation are the only accessors, and a second
	 * instance overwrites the first one's choice.
	 */
	private static Conversation2 currentConversation;
	public static final String logTag = ChattingActivityMessage.class.getSimpleName();
	/**
	 * Built in onCreate with this activity as its Handler.Callback, so messages sent to it arrive
	 * in handleMessage; getUiHandler exposes it to other code.
	 */
	private static Handler uiHandler = null;
	private Handler createdUiHandler = null;
	private final String contactReferenceKey = "contact_reference_id";
	private final String contactUriKey = "contact_uri";
	private RelativeLayout motherLayout;
	/**
	 * Message the context menu was opened for.
	 */
	private BuddyItem contextMessage;
	private EditMessage textInput;
	/**
	 * Backing list of the ChatScreen adapter, refilled by populateWithMessages in
	 * refreshConversation; every reader or writer synchronizes on this list so that scrolling,
	 * context menus and refreshes see a consistent list.
	 */
	protected final List<BuddyItem> messages = new ArrayList<>();
	/**
	 * Files picked for sending that wait until the service is bound; onActivityResult drains them
	 * one by one through attachFileToConversation.
	 */
	protected final List<Uri> pendingFileUris = new ArrayList<>();
	/**
	 * Images waiting to be attached; the take-photo quick action pre-fills the capture target here
	 * and onSaveInstanceState keeps the first entry.
	 */
	private final List<Uri> pendingImageUris = new ArrayList<>();
	public Uri pendingPermissionUri = null;
	protected Conversation2 lastConversation = null;
	protected BuddyItem pendingPermissionMessage = null;
	protected AtomicBoolean busyFlag = new AtomicBoolean(false);
	protected Uri pendingLocationUri = null;
	protected ChatScreen messageAdapter;
	ListView messagesView;
	RelativeLayout attachImageRoot;
	ImageView attachImageCross;
	ImageView attachImageThumbnail;
	TextView attachFileName;
	Toast preparingToast;
	/**
	 * The image staged for the send button, set by attachImageFile or the camera result and
	 * cleared by clearAttachments; isInputEmpty treats a non-null value as content.
	 */
	Uri pendingImageUri;
	/**
	 * The non-image file staged by attachFile; sendPendingAttachment only sends it when no image
	 * is staged.
	 */
	File pendingFile;
	LoadBuddiesTask loadBuddiesTask;
	/* Options Menu Items*/
	private MenuItem callMenuItem;
	private MenuItem securityMenuItem;
	private MenuItem actionCallItem;
	private MenuItem attachFileMenuItem;
	private MenuItem clearHistoryMenuItem;
	private MenuItem addBuddyMenuItem;
	private MenuItem editBuddyMenuItem;
	private MenuItem contactDetailsMenuItem;
	private SoftPhoneContactModel contactModel = null;
	private FinishAllReceiver finishReceiver;
	private TextView sendButton;
	private ProgressBar progressBar;
	private ChipsInput recipientsInput;
	private ImageView attachFileButton;
	private RelativeLayout snackbarLayout;
	private TextView snackbarMessage;
	private TextView snackbarAction;
	/**
	 * Bare address read from the buddy tracker in loadConversationFromIntent; the title and menu
	 * logic compare selectedBuddy against it before using phone-book data.
	 */
	private String buddyJid;
	private List<BuddyListTrackerDataModel> buddyTrackers;
	/**
	 * Phone-book contact id taken from the first buddy tracker row; "0" is the value written when
	 * no phone-book contact matched, and it turns off the name and edit and details paths.
	 */
	private String contactId;
	private XmppBuddy selectedBuddy;
	private List<ChipContact> chipItems;
	private List<XmppBuddy> contacts;
	private XmppBuddy selectedContact;
	private String chipFilterText = "";
	// Position to scroll to when opened from search results
	private int fromSearchPosition = -1;
	/**
	 * Set while a VIEW intent is being handled and cleared by handleViewIntent on both its found
	 * and not-found paths.
	 */
	private boolean viewIntentPending = false;
	private final List<Conversation2> openConversations = new ArrayList<>();
	/**
	 * While true, resetInputAfterSend returns at once and leaves the input, the attachments and
	 * the compose mode as they are.
	 */
	Boolean suppressRefresh = Boolean.FALSE;
	String messageText = "";
	/**
	 * Base64 payload of the staged file or image, passed as the data argument of every new
	 * BuddyItem, including text messages; resetInputAfterSend empties it.
	 */
	private String attachmentData = "";
	/**
	 * Uri string paired with attachmentData and passed into each BuddyItem; sendFile and
	 * sendImageUri overwrite it.
	 */
	private String attachmentUri = "";
	protected Pair<Integer, Intent> pendingActivityResult;
	/**
	 * Read from the "compose_message" extra before bindViews; it decides chip visibility, the
	 * toolbar title and menu visibility, and resetInputAfterSend clears it after the first send.
	 */
	private boolean composeMode = false;
	/**
	 * Absolute path of the temp file created for the camera; onActivityResult decodes it when
	 * request code 785 returns.
	 */
	private String cameraImagePath;
	private Uri cameraOutputUri;
	private final String finishAllAction = "finish_all_activities_activity_action";
	/**
	 * Insert position of the current tab completion, kept between onTabPressed calls so that the
	 * next Tab replaces the previous suggestion.
	 */
	private int mentionCursor;
	/**
	 * Index into the sorted suggestion list; -1 after running past the end, so the next Tab with
	 * next=true wraps to 0.
	 */
	private int suggestionIndex = 0;
	/**
	 * Length of the completion last inserted, deleted before the next one goes in.
	 */
	private int suggestionLength = 0;
	private boolean atWordStart = false;
	private String searchPrefix;
	private final AtomicBoolean sendingFlag = new AtomicBoolean(false);
	private final Boolean enabledFlag = Boolean.TRUE;
	private final String imageFilePrefix = "pic";

	/**
	 * Receives conversation-level results that may arrive off the UI thread, so errors and
	 * successes are both posted with runOnUiThread; requests for user input are ignored.
	 */
	private final UiCallback<Conversation2> messageCallback = new UiCallback<Conversation2>() {
		@Override
		public void onError(int resId, Conversation2 obj) {
			runOnUiThread(new ShowResourceToastRunnable(new ListenerHost(ChattingActivityMessage.this), resId));
		}

		@Override
		public void onSuccess(Conversation2 item) {
			runOnUiThread(new ChatRefreshRunnable(new ListenerHost(ChattingActivityMessage.this), item));
		}

		@Override
		public void onUserInputRequired(PendingIntent pendingIntent, Conversation2 item) {
		}

	};

	/**
	 * Applies a VIEW intent: it selects the conversation whose uuid is in the extras from
	 * openConversations, then puts the extras into the input. A nick with "pm" set makes the nick
	 * the private counterpart, a nick without it becomes a mention, and otherwise the "text" extra
	 * is appended. A download uuid then looks up that message in the current conversation and
	 * passes it to onMessageSelected.
	 */
	private void handleViewIntent(Intent intent) {

		final String conversationUuid = intent.getStringExtra("conversationUuid");
		final String downloadUuid = intent.getStringExtra("eu.siacs.conversations.download_uuid");
		final String text = intent.getStringExtra("text");
		final String nick = intent.getStringExtra("nick");
		final boolean pm = intent.getBooleanExtra("pm", false);

		// Only conversations already present in openConversations can be found here, so
		// refreshConversationState must have run first.
		if (selectConversationByUuid(conversationUuid)) {
			switchConversation(getCurrentConversation());
			if (nick != null) {
				if (pm) {
					ProfileState m = getCurrentConversation().getAddress();
					try {
						// Builds the full address from the current bare address and domain with
						// the nick as the last part; if that address is rejected the counterpart
						// stays as it was.
						applyEncryptionChoice(ProfileState.of(m.getBareAddress(), m.getDomainPart(), nick));
					} catch (InvalidProfileStateException invalidState) {
						// Leave state unchanged
					}
				} else {
					insertMention(nick);
				}
			} else {
				appendText(text);
			}

			viewIntentPending = false;
			if (downloadUuid != null) {
				BuddyItem m = currentConversation.findMessageByUuid(downloadUuid);
				if (m != null) onMessageSelected(m);
			}
		} else {
			viewIntentPending = false;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

		// Only the custom VIEW action is handled; other intents delivered to this running instance
		// are ignored.
		if (intent != null && "com.sb.sdk.action.VIEW".equals(intent.getAction())) {
			this.viewIntentPending = true;

			if (serviceBound) {
				handleViewIntent(intent);
				// Rewriting the action to MAIN stops loadConversationFromIntent from applying the
				// same intent a second time.
				intent.setAction(Intent.ACTION_MAIN);

			} else {
				// Without a bound service the conversations are not loaded yet, so the intent is
				// stored and processed by loadConversationFromIntent from onBackendConnected.
				setIntent(intent);
			}
		}
	}

	/**
	 * Every refresh resets the next encryption of the current conversation to 0 before rebuilding
	 * the options menu, so whatever was set earlier does not survive a refresh; the current
	 * conversation must not be null here.
	 */
	private void refreshOptionsMenu() {

		getCurrentConversation().setNextEncryption(0);
		invalidateOptionsMenu();
	}

	/**
	 * Null-tolerant, and the cancel is posted to the UI thread because service callbacks may call
	 * this from another thread.
	 */
	private void cancelToast(final Toast toast) {
		if (toast != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			});
		}
	}

	/**
	 * Leaving compose mode: the recipient chips disappear and the title switches to the
	 * conversation name through updateToolbarTitle(true).
	 */
	private void hideChipsInput() {
		recipientsInput.setVisibility(View.GONE);
		updateToolbarTitle(true);
	}

	/**
	 * handleQuickAction maps the numeric quick-action codes onto these values only to store the
	 * last used action name in preferences.
	 */
	protected enum QuickActionType {
		TEXT,
		TAKE_PHOTO,
		SEND_LOCATION,
		RECORD_VOICE,
		CANCEL,
		CHOOSE_PICTURE,
		RECORD_VIDEO
	}

	/**
	 * Refills openConversations from the service, drops the current conversation if it is no
	 * longer among them, and removes lastConversation once it is closed.
	 */
	private void refreshConversationState() {

		xmppService.populateConversations(openConversations);

		if (!openConversations.contains(getCurrentConversation())) {
			setCurrentConversation(null);
		}

		if (lastConversation != null && lastConversation.isClosed()) {
			openConversations.remove(lastConversation);
		}
	}

	/**
	 * Must run after setContentView. textInput is bound before updateSendButton because
	 * isInputEmpty reads it, and the adapter is created over the shared messages list so that
	 * later population only needs notifyDataSetChanged.
	 */
	private void bindViews() {
		motherLayout = findViewById(R.id.chat_mother_layout);
		textInput = findViewById(R.id.chat_textinput);
		sendButton = findViewById(R.id.chatTextSendButton);
		updateSendButton();
		sendButton.setOnClickListener(sendButtonClickListener);
		messagesView = findViewById(R.id.messages_view);
		messagesView.setOnScrollListener(scrollListener);
		messageAdapter = new ChatScreen(this, messages);
		messagesView.setAdapter(messageAdapter);
		progressBar = findViewById(R.id.progressBarGroup);
		snackbarLayout = findViewById(R.id.snackbar);
		snackbarMessage = findViewById(R.id.snackbar_message);
		snackbarAction = findViewById(R.id.snackbar_action);
		recipientsInput = findViewById(R.id.chips_input);
		// composeMode is already set here because onCreate calls readIntentExtras before
		// bindViews.
		recipientsInput.setVisibility(composeMode ? View.VISIBLE : View.GONE);
		attachFileButton = findViewById(R.id.attach_file);
		attachFileButton.setOnClickListener(attachClickListener);
		attachImageRoot = findViewById(R.id.attach_image_root);
		attachImageCross = findViewById(R.id.attach_image_cross);
		attachImageThumbnail = findViewById(R.id.attach_image_thumbnail);
		attachFileName = findViewById(R.id.attach_file_name);
		attachFileName.setTypeface(null, Typeface.BOLD_ITALIC);
		attachImageCross.setOnClickListener(cancelAttachClickListener);
		chipItems = new ArrayList<>();
		contacts = new ArrayList<XmppBuddy>();
	}

	/**
	 * Runs 500 ms later on a new Handler, so callers see no immediate change. It refreshes the
	 * tracker for selectedBuddy, then uses the phone-book display name when the buddy matches
	 * buddyJid, contactId is not "0" and contactModel is loaded, and falls back to the
	 * conversation name. With isAccount false, or no current conversation, it shows the compose
	 * title.
	 */
	private void updateToolbarTitle(final boolean isAccount) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (selectedBuddy != null && selectedBuddy.getAddress() != null) {
					buddyTrackers = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", selectedBuddy.getAddress().getBareAddress());
				}

				if (buddyTrackers != null && !buddyTrackers.isEmpty()) {
					contactId = buddyTrackers.get(0).getContact_id();
				}

				if (toolbar != null) {
					if (isAccount && getCurrentConversation() != null) {

						if (selectedBuddy != null && selectedBuddy.getAddress().getBareAddress().equals(buddyJid) && !contactId.equals("0")) {
							if (contactModel != null) {
								toolbar.setTitle(contactModel.getDisplayName());
							} else {
								toolbar.setTitle(getCurrentConversation().getName());
							}
						} else {
							toolbar.setTitle(getCurrentConversation().getName());
						}
					} else {
						toolbar.setTitle(R.string.title_compose_message);
					}
					toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolBarBoldTextAppearance);
				}
			}
		}, 500);

	}

	/**
	 * Depends on the items found in onCreateOptionsMenu. When the menu is visible and a contact is
	 * selected, the tracker rule used for the title chooses between add (no phone-book match) and
	 * edit plus details (match). The call icon follows AppState.autoRegister, and the security
	 * item is always hidden.
	 */
	private void setMenuItemsVisible(boolean visible) {
		actionCallItem.setVisible(visible);
		clearHistoryMenuItem.setVisible(visible);
		addBuddyMenuItem.setVisible(visible);
		editBuddyMenuItem.setVisible(visible);
		contactDetailsMenuItem.setVisible(visible);

		if (visible && selectedContact != null) {
			if (selectedBuddy != null && selectedBuddy.getAddress().getBareAddress().equals(buddyJid) && !contactId.equals("0")) {
				addBuddyMenuItem.setVisible(false);
				editBuddyMenuItem.setVisible(true);
				contactDetailsMenuItem.setVisible(true);
			} else {
				addBuddyMenuItem.setVisible(true);
				editBuddyMenuItem.setVisible(false);
				contactDetailsMenuItem.setVisible(false);
			}
		}

		if (AppState.autoRegister) {
			actionCallItem.setIcon(R.drawable.ic_transfer_call_menu_item);
		} else {
			actionCallItem.setIcon(R.drawable.ic_call);
		}

		securityMenuItem.setVisible(false);
	}

	/**
	 * Only .jpeg, .jpg and .png count, compared exactly, so "IMG.JPG" gives ".JPG" and is not an
	 * image; document extensions and anything else return false.
	 */
	private Boolean isImageFile(File file) {

		Boolean isImageValue = false;
		String ext = getFileExtension(file.getAbsolutePath());

		switch (ext) {
			case ".doc":
				break;
			case ".docx":
				break;
			case ".pdf":
				break;
			case ".txt":
				break;
			case ".xls":
				break;
			case ".xlsx":
				break;
			case ".jpeg":
				isImageValue = true;

				break;
			case ".jpg":
				isImageValue = true;

				break;
			case ".png":
				isImageValue = true;

				break;
			default:
				break;
		}

		return isImageValue;
	}

	/**
	 * Wraps the number in a bundle with action_type 2; sendDialRequest adds the UI tag and hands
	 * it to the SIP session.
	 */
	private void dialNumber(String dialNumber) {

		Bundle dialBundle = new Bundle();
		dialBundle.putInt("action_type", 2);
		dialBundle.putString("dial_number", dialNumber);
		sendDialRequest(dialBundle);
	}

	/**
	 * Shows the items that fit contextMessage. Type 603 entries get no menu at all; a file message
	 * is any type other than 600 or 604; encryption 4 or 1 counts as encrypted, hides copy and
	 * delete, and 4 also offers a retry of decryption. Status 3 offers send again. The loop moves
	 * m to the last message merged with the selected one, and only that message is checked for
	 * correction.
	 */
	private void inflateContextMenu(ContextMenu menu) {
		BuddyItem selectedMessage = contextMessage;
		BuddyItem m = selectedMessage;
		boolean is_file_message = false;
		boolean encrypted = false;

		// mergeable(next()) chains adjacent messages shown as one row, so m ends on the final
		// message of that row.
		while (m.mergeable(m.next())) {
			m = m.next();
		}

		if (selectedMessage.getType() == 603) return;

		is_file_message = selectedMessage.getType() != 600 && selectedMessage.getType() != 604;
		encrypted = selectedMessage.getEncryption() == 4 || selectedMessage.getEncryption() == 1;

		getMenuInflater().inflate(R.menu.message_chatting_context, menu);
		MenuItem copyMessage = menu.findItem(R.id.copy_message);
		MenuItem retryDecryption = menu.findItem(R.id.retry_decryption);
		MenuItem correctMessage = menu.findItem(R.id.correct_message);
		MenuItem deleteMessage = menu.findItem(R.id.delete_message);
		MenuItem sendAgainItem = menu.findItem(R.id.send_again);
		MenuItem deleteFileMessage = menu.findItem(R.id.delete_file);

		if (!is_file_message && !encrypted) {
			copyMessage.setVisible(true);
			deleteMessage.setVisible(true);
		}

		// File messages with file parameters replace copy with a delete item whose title names the
		// file.
		if (is_file_message && selectedMessage.getFileParams() != null) {

			// visibility off copy message
			copyMessage.setVisible(false);
			// visibility on delete
			deleteFileMessage.setVisible(true);
			deleteFileMessage.setTitle(getString(R.string.delete_x_file, ConversationFormatter.getFileDescription(this, selectedMessage)));
		}

		if (selectedMessage.getEncryption() == 4) {
			retryDecryption.setVisible(true);
		}

		if (m.getType() == 600 && m.isCorrectable() && (selectedMessage.getConversation().getGroupOptions().allowsCorrections() || selectedMessage.getConversation().getMode() == 0))
			correctMessage.setVisible(true);
		else
			correctMessage.setVisible(false);

		// if message send fails->resend
		if (selectedMessage.getStatus() == 3) {
			sendAgainItem.setVisible(true);
		}
	}

	/**
	 * Stages a non-image file for sending. The size is in whole KiB by integer division, so
	 * 524,800 bytes gives 512 and passes while 525,312 gives 513 and is rejected. Accepted files
	 * are Base64-encoded into attachmentData and the text input is locked and emptied, because
	 * sendFile uses the file name as the body. Any exception, including a name without a dot in
	 * getFileExtension or a size too large for an int, shows the generic unsupported toast.
	 */
	private void attachFile(File file) {
		clearAttachments();
		try {

			pendingFile = file;
			Integer file_size = Integer.parseInt(String.valueOf(file.length() / 1024));

			if (!isSupportedFile(pendingFile)) {
				Toast.makeText(getApplicationContext(), "File type is not supported", Toast.LENGTH_SHORT).show();
			} else if (file_size <= 512) {
				attachmentData = (AppUtils.encodeFileToBase64(pendingFile));
				textInput.setFocusable(false);
				textInput.setClickable(false);
				textInput.setText("");
				setInputBackground(textInput, R.drawable.send_box_solid);
				attachImageRoot.setVisibility(View.VISIBLE);
				attachImageThumbnail.setVisibility(View.GONE);
				attachFileName.setVisibility(View.VISIBLE);
				attachFileName.setText(pendingFile.getName());
			} else {
				Toast.makeText(getApplicationContext(), "File size reached maximum limit", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "File or Folder is not supported", Toast.LENGTH_SHORT).show();
		}
		updateSendButton();
	}

	/**
	 * Stages an image: it decodes the file, rotates it by its EXIF data and re-saves it through
	 * saveBitmapToGallery as a 512x512 JPEG, whose uri becomes pendingImageUri. The text input
	 * stays editable so that its text goes along as the caption in sendImageUri. If decoding or
	 * saving fails, nothing is staged and the earlier attachment is already cleared.
	 */
	private void attachImageFile(File file) {
		clearAttachments();

		pendingImageUri = null;

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		bitmap = ImageOrientationFixer.rotateByExif(file.getAbsolutePath(), bitmap);
		if (bitmap != null) {
			pendingImageUri = saveBitmapToGallery(this, bitmap);
		}
		if (pendingImageUri != null) {
			textInput.setFocusableInTouchMode(true);
			textInput.setFocusable(true);
			attachImageRoot.setVisibility(View.VISIBLE);
			attachFileName.setVisibility(View.GONE);
			attachImageThumbnail.setVisibility(View.VISIBLE);
			Picasso.get().load(pendingImageUri).into(attachImageThumbnail);
			attachImageThumbnail.setImageURI(pendingImageUri);

		}
		updateSendButton();

	}

	/**
	 * True means busy: it shows the progress bar. The inverse of the flag sets the clickable state
	 * of the chips, text input and send button, and LoadBuddiesTask passes true before its work and
	 * false after it.
	 */
	final void setInputEnabled(Boolean isEnable) {

		progressBar.setVisibility(isEnable ? View.VISIBLE : View.GONE);
		recipientsInput.setClickable(!isEnable);
		textInput.setClickable(!isEnable);
		sendButton.setClickable(!isEnable);
	}

	private void quoteMessage(BuddyItem message) {
		insertQuote(message.getBody());
	}

	/**
	 * Does nothing while the input is disabled. Example: body "a\n\nb" first collapses to "a\nb",
	 * then every line gets "> " giving "> a\n> b". It is inserted at the selection end (the text
	 * end when there is none), with a newline added before it unless one is already there and a
	 * newline after it. The cursor is left after that newline and the soft keyboard is asked to
	 * show.
	 */
	private void insertQuote(String body) {
		if (textInput.isEnabled()) {
			body = body.replaceAll("(\n *){2,}", "\n")
					.replaceAll("(^|\n)", "$1> ")
					.replaceAll("\n$", "");
			Editable editable = textInput.getEditableText();
			int start = textInput.getSelectionEnd();
			if (start == -1) {
				start = editable.length();
			}
			if (start > 0 && editable.charAt(start - 1) != '\n') {
				editable.insert(start, "\n");
				start++;
			}
			editable.insert(start, body);
			start += body.length();
			editable.insert(start, "\n");
			start += 1;
			if (start < editable.length() && editable.charAt(start) != '\n') {
				editable.insert(start, "\n");
			}

			textInput.setSelection(start);
			textInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	/**
	 * Uses request code 1, which onRequestPermissionsResult answers with a snackbar; the rationale
	 * snackbar stays until its OK action makes the request.
	 */
	private void requestContactsPermission() {
		// Provide additional rationale to the user. This would happen if the user denied the
		// request previously, but didn't check the "Don't ask again" checkbox.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
				|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {
			Snackbar.make(motherLayout, R.string.permission_contacts_rationale,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(ChattingActivityMessage.this, PermissionUtils.contactPermissions, 1);
						}
					})
					.show();
		} else {
			// request Contact permissions directly.
			ActivityCompat.requestPermissions(this, PermissionUtils.contactPermissions, 1);
		}
	}

	/**
	 * Uses request code 3 through the framework requestPermissions; the result branch for code 3
	 * reports the outcome.
	 */
	private void requestMicrophonePermission() {
		boolean shouldProvideRationale =
				ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);

		if (shouldProvideRationale) {
			AppUtils.logInfo("TAG_XMPP_LOG", "Displaying microphone permission rationale to provide additional context.");
			Snackbar.make(motherLayout, R.string.permission_microphone_rationale,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Request Microphone permission
							requestPermissions(PermissionUtils.microphonePermissions, 3);
						}
					})
					.show();
		} else {
			// Request Microphone permission directly.
			requestPermissions(PermissionUtils.microphonePermissions, 3);
		}
	}

	/**
	 * Opens the system insert-or-edit screen prefilled with the buddy's bare address as phone
	 * number; request code 100 brings the chosen contact back to onActivityResult, which stores a
	 * tracker row.
	 */
	private void saveContact(XmppBuddy contactSelected) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactSelected.getAddress().getBareAddress());
		intent.putExtra("finishActivityOnSaveCompleted", true);
		startActivityForResult(intent, 100);
	}

	/**
	 * Uses request code 2; the picker items in showAttachmentMenu fall back to this when storage
	 * access is missing.
	 */
	private void requestStoragePermission() {
		// Provide additional rationale to the user. This would happen if the user denied the
		// request previously, but didn't check the "Don't ask again" checkbox.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Snackbar.make(motherLayout, R.string.permission_storage_rationale,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(ChattingActivityMessage.this, PermissionUtils.storagePermissions, 2);
						}
					})
					.show();
		} else {
			// request Storage permissions directly.
			ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 2);
		}
	}

	public void resendMessage(BuddyItem message) {
		xmppService.resendMessage(message);
	}

	/** The tapped message is the one its actions work on: its context menu opens, as a long press opens it. */
	public void selectBuddy(BuddyItem message) {
		messagesView.showContextMenuForChild(messagesView.getChildAt(messages.indexOf(message) - messagesView.getFirstVisiblePosition()));
	}


	/**
	 * Request codes tie each choice to its branch in onActivityResult: 786 any file, 784 images
	 * only, 785 camera capture into a FileProvider uri for a temp file. The two pickers break out
	 * of the switch only when storage permission is missing, which leads to
	 * requestStoragePermission; the camera branch does not check it and does nothing if the temp
	 * file cannot be created.
	 */
	private void showAttachmentMenu() {
		PopupMenu attachMenu = new PopupMenu(this, attachFileButton);
		attachMenu.inflate(R.menu.message_attachment_choices);
		attachMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = null;
				switch (item.getItemId()) {
					case R.id.attach_choose_file:
						if (PermissionUtils.hasStoragePermission(AppContextHolder.getContext())) {
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("*/*");
							startActivityForResult(intent, 786);
							return false;
						}
						break;
					case R.id.attach_choose_picture:
						if (PermissionUtils.hasStoragePermission(AppContextHolder.getContext())) {
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(intent, 784);
							return false;
						}
						break;
					case R.id.attach_take_picture:
						File file = createImageFile();
						if (file != null) {
							cameraOutputUri = FileProvider.getUriForFile(getApplicationContext(), "com.honeywell.aero.godirectvoice.provider", file);
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
							startActivityForResult(intent, 785);
						}
						return false;
					default:
						return false;
				}
				// storage permission missing for the chosen picker
				requestStoragePermission();
				return false;
			}
		});
		ConversationFormatter.showIcons(attachMenu);
		attachMenu.show();
	}

	/**
	 * Forces encryption 0 for the next message and sends the same message object again through
	 * sendMessage, which also resets the input.
	 */
	private void resendUnencrypted(BuddyItem message) {

		getCurrentConversation().setNextEncryption(0);
		sendMessage(message);
	}

	/**
	 * A null conversation is ignored. The long "preparing" toast stays until the service reports
	 * back, and every outcome cancels it. Success refreshes the UI and sends the prepared message,
	 * and errors post a string runnable with the resource id.
	 */
	private void attachFileToConversation(Conversation2 conversation, Uri uri) {
		if (conversation == null) {
			return;
		}
		final Toast prepareFileToast = Toast.makeText(getApplicationContext(), getText(R.string.preparing_file), Toast.LENGTH_LONG);
		prepareFileToast.show();
		xmppService.attachFileToConversation(conversation, uri, new UiCallback<BuddyItem>() {
			@Override
			public void onUserInputRequired(PendingIntent pi, BuddyItem item) {
				cancelToast(prepareFileToast);
			}

			@Override
			public void onSuccess(BuddyItem item) {
				runOnUiThread(new RefreshRunnable(new RefreshHost(ChattingActivityMessage.this)));
				cancelToast(prepareFileToast);
				xmppService.sendMessage(item);
			}

			@Override
			public void onError(int resId, BuddyItem item) {
				cancelToast(prepareFileToast);
				runOnUiThread(new ShowStringRunnable(new RefreshHost(ChattingActivityMessage.this), resId));
			}
		});
	}

	/**
	 * Clears both staged attachments and their preview, unlocks the text input that attachFile
	 * locked, and restores the bordered background; callers update the send button themselves.
	 */
	private void clearAttachments() {
		attachFileName.setText(null);
		attachFileName.setVisibility(View.GONE);
		attachImageThumbnail.setImageDrawable(null);
		attachImageRoot.setVisibility(View.GONE);
		pendingImageUri = null;
		pendingFile = null;
		attachmentData = "";
		textInput.setFocusableInTouchMode(true);
		textInput.setFocusable(true);
		textInput.setClickable(true);
		setInputBackground(textInput, R.drawable.send_box_boarder);
		isInputEmpty();
	}

	/**
	 * Sets the message encryption to 1, refreshes the conversation list and messages, then asks
	 * the account's decryption service to decrypt the message again.
	 */
	private void retryDecryption(BuddyItem message) {
		message.setEncryption(1);
		refreshConversationState();
		refreshConversation();
		getCurrentConversation().getAccount().getDecryptionService().decrypt(message, false);
	}

	/**
	 * Null returns false without a search; otherwise it makes the first open conversation with an
	 * equal uuid current.
	 */
	private boolean selectConversationByUuid(String uuid) {

		if (uuid == null) {
			return false;
		}
		for (Conversation2 aConversation : openConversations) {
			if (aConversation.getUuid().equals(uuid)) {
				setCurrentConversation(aConversation);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same flow as attachFileToConversation for images, except that success does not post a
	 * refresh before sending.
	 */
	private void attachImageToConversation(Conversation2 conversation, Uri image) {
		if (conversation == null) {
			return;
		}
		final Toast prepareImageToast = Toast.makeText(getApplicationContext(), getText(R.string.preparing_image), Toast.LENGTH_LONG);
		prepareImageToast.show();
		xmppService.attachImageToConversation(conversation, image, new UiCallback<BuddyItem>() {
			@Override
			public void onUserInputRequired(PendingIntent pi, BuddyItem item) {
				cancelToast(prepareImageToast);
			}

			@Override
			public void onSuccess(BuddyItem item) {
				cancelToast(prepareImageToast);
				xmppService.sendMessage(item);
			}

			@Override
			public void onError(int resId, BuddyItem item) {
				cancelToast(prepareImageToast);
				runOnUiThread(new ShowResourceMessageRunnable(new ToastHost(ChattingActivityMessage.this), resId));
			}
		});
	}

	/**
	 * Locations get no toast, and errors are dropped silently; success sends the prepared message.
	 */
	private void attachLocationToConversation(Conversation2 conversation, Uri location) {
		if (conversation == null) {
			return;
		}
		xmppService.attachLocationToConversation(conversation, location, new UiCallback<BuddyItem>() {
			@Override
			public void onUserInputRequired(PendingIntent pi, BuddyItem item) {
			}

			@Override
			public void onSuccess(BuddyItem item) {
				xmppService.sendMessage(item);
			}

			@Override
			public void onError(int resId, BuddyItem item) {
			}
		});
	}

	/**
	 * An active transfer is cancelled directly; without one, any message whose status is not 0 is
	 * marked with status 3, the status inflateContextMenu uses to offer send again.
	 */
	private void cancelTransfer(BuddyItem message) {
		Transfer transfer = message.getTransfer();
		if (transfer != null) {
			transfer.cancel();
		} else if (message.getStatus() != 0) {
			xmppService.markMessage(message, 3);
		}
	}

	/**
	 * Clickable and color both follow isInputEmpty, so a staged image or file enables the button
	 * even with empty text.
	 */
	private void updateSendButton() {
		sendButton.setClickable(!isInputEmpty());
		sendButton.setTextColor(isInputEmpty() ? getResources().getColor(R.color.tabs_selected_bg_color) : getResources().getColor(R.color.app_color_blue));
	}

	/**
	 * Called before a VIEW intent is applied so that queued uris and a saved activity result from
	 * an earlier flow do not get attached to the new conversation.
	 */
	private void resetPendingAttachments() {
		this.pendingImageUris.clear();
		this.pendingFileUris.clear();
		this.pendingLocationUri = null;
		this.pendingActivityResult = null;
	}

	private void sendFile(File file) {
		messageText = file.getName();
		attachmentUri = Uri.parse("file://" + file).toString();
		Conversation2 conversation = getCurrentConversation();
		if (file.length() == 0 || conversation == null) {
			return;
		}
		BuddyItem message = null;
		// A pending message on the conversation is reused: its old uuid becomes the remote id and
		// it gets a fresh random uuid. sendImageUri and sendText follow the same rule.
		if (conversation.getPendingMessage() == null) {
			message = new BuddyItem(conversation, messageText, attachmentData, attachmentUri, 602, conversation.getNextEncryption());
		} else {
			message = conversation.getPendingMessage();
			message.setBody(messageText);
			message.setData(attachmentData);
			message.setUri(attachmentUri);
			message.setType(602);
			message.setRemoteId(message.getUuid());
			message.setUuid(UUID.randomUUID().toString());
		}
		this.sendMessage(message);
	}

	/**
	 * Empty text means the default chat state, any text means PAUSED; the state is sent only when
	 * the account is online and setOutgoingChatState reports a change.
	 */
	protected void updateComposingState(Conversation2 mConversation, String s) {
		ChatState state = s.length() == 0 ? XmppConfig.DEFAULT_CHAT_STATE : ChatState.PAUSED;
		if (mConversation.getAccount().getStatus() == BuddyGroup.BuddyGroupState.ONLINE) {
			if (mConversation.setOutgoingChatState(state)) {
				xmppService.sendChatState(mConversation);
			}
		}
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.composeMode = extras.getBoolean("compose_message");
		}
	}

	/**
	 * Encodes the image as Base64 and uses the trimmed input text as its caption. In a
	 * conversation of mode 1 with a chosen next counterpart, the new message is addressed to that
	 * counterpart and gets type 604. Any failure clears the staged attachments and sends nothing.
	 */
	private void sendImageUri(Uri image) {
		messageText = textInput.getText().toString().trim();
		try {
			InputStream in = getContentResolver().openInputStream(image);
			attachmentData = AppUtils.encodeImageBase64(in);
			in.close();
			attachmentUri = image.toString();
			Conversation2 conversation = getCurrentConversation();
			if (conversation == null) {
				return;
			}
			BuddyItem message = null;
			if (conversation.getPendingMessage() == null) {
				message = new BuddyItem(conversation, messageText, attachmentData, attachmentUri, 601, conversation.getNextEncryption());
				if (conversation.getMode() == 1) {
					if (conversation.getNextCounterpart() != null) {
						message.setCounterpart(conversation.getNextCounterpart());
						message.setType(604);
					}
				}
			} else {
				message = conversation.getPendingMessage();
				message.setBody(messageText);
				message.setData(attachmentData);
				message.setUri(attachmentUri);
				message.setType(601);
				message.setRemoteId(message.getUuid());
				message.setUuid(UUID.randomUUID().toString());
			}
			this.sendMessage(message);
		} catch (Exception ex) {
			clearAttachments();
		}
	}

	private void copyMessage(BuddyItem message) {
		final int resId = R.string.title_message_tab;
		if (copyToClipboard(message.getBody(), resId)) {
			Toast.makeText(this, R.string.message_copied_to_clipboard,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tags the bundle with from_which_ui 9 and sends it to the SIP session as a Message with what
	 * = 1.
	 */
	private void sendDialRequest(Bundle dialBundle) {
		dialBundle.putInt("from_which_ui", 9);
		Message serviceMsg = new Message();
		serviceMsg.what = 1;
		serviceMsg.setData(dialBundle);
		AppUtils.logInfo("onOptionsItem", "RecentDetailActivity :: onChangeDialPlanPriority :: Final Message: " + serviceMsg);
		AppState.getSipSession().sendMessage(serviceMsg);
	}

	/**
	 * Chooses what to copy: the body of a geo message, the url of a remote file, or otherwise the
	 * trimmed body; the clipboard label follows the same choice.
	 */
	private void copyUrl(BuddyItem message) {
		final boolean isLocationUrl = message.isGeoUri();
		final int resId = isLocationUrl ? R.string.location : R.string.file_url;
		final String url;
		if (isLocationUrl) {
			url = message.getBody();
		} else {
			if (message.isRemoteFile()) {
				url = message.getRemoteFile().url.toString();
			} else {
				url = message.getBody().trim();
			}
		}
		if (copyToClipboard(url, resId)) {
			Toast.makeText(this, R.string.url_copied_to_clipboard,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Edits the last message of a merged row. The current draft is saved on the conversation, then
	 * the input is replaced by that message's body; resetInputAfterSend puts the draft back once
	 * the correction is sent.
	 */
	private void correctMessage(BuddyItem message) {
		while (message.mergeable(message.next())) {
			message = message.next();
		}
		getCurrentConversation().setCorrectingMessage(message);
		Editable editable = textInput.getText();
		this.getCurrentConversation().setDraftMessage(editable.toString());
		textInput.setText("");
		textInput.append(message.getBody());
	}

	/**
	 * Creates an empty "pic…jpg" temp file in the app's pictures directory and records its path
	 * for the 785 result; returns null on I/O failure, which stops the camera launch.
	 */
	private File createImageFile() {
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		try {
			File imageFile = File.createTempFile("pic", ".jpg", storageDir);
			cameraImagePath = imageFile.getAbsolutePath();
			return imageFile;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Trimmed empty text or no current conversation sends nothing; otherwise a type 600 message is
	 * built, or a 604 one in a mode 1 conversation with a next counterpart.
	 */
	private void sendText() {
		String messageBody = textInput.getText().toString().trim();
		Conversation2 conversation = getCurrentConversation();
		if (messageBody.length() == 0 || conversation == null) {
			return;
		}
		BuddyItem message = null;
		if (conversation.getPendingMessage() == null) {
			message = new BuddyItem(conversation, messageBody, attachmentData, attachmentUri, 600, conversation.getNextEncryption());
			if (conversation.getMode() == 1) {
				if (conversation.getNextCounterpart() != null) {
					message.setCounterpart(conversation.getNextCounterpart());
					message.setType(604);
				}
			}
		} else {
			message = conversation.getPendingMessage();
			message.setBody(messageBody);
			message.setData(attachmentData);
			message.setUri(attachmentUri);
			message.setType(600);
			message.setRemoteId(message.getUuid());
			message.setUuid(UUID.randomUUID().toString());
		}
		sendMessage(message);
	}

	/**
	 * Removes the message through removeMessage, reloads the conversation through
	 * switchConversation and drops it from the local list. When that was the last row, the history
	 * is cleared and the activity finishes.
	 */
	private void deleteMessage(BuddyItem message) {
		removeMessage(message);
		switchConversation(message.getConversation());
		this.messages.remove(message);
		this.messageAdapter.notifyDataSetChanged();
		if (this.messages.size() == 0) {
			messagesView.setVisibility(View.GONE);
			clearHistory(getCurrentConversation());
			finish();
		}
	}

	/**
	 * For each chip it makes that buddy's conversation current and calls sendText, which reads the
	 * text input at that moment. It then waits 500 ms on this activity's monitor, which is held
	 * for the whole loop, and an interrupt ends the loop.
	 */
	final synchronized void sendToSelectedBuddies(String messageBody) {
		try {
			for (ChipInterface chip : recipientsInput.getSelectedChipList()) {
				XmppBuddy buddy = findContactByJid(chip.getInfo());
				selectedContact = buddy;
				if (buddy != null) {
					setCurrentConversation(this.xmppService.findOrCreateConversation(buddy.getAccount(), selectedContact.getAddress(), false, true));
					this.sendText();
					this.wait(500);
				}
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	private void downloadFile(BuddyItem message) {
		this.xmppService.getDownloadManager().startDownload(message, true);
	}

	/**
	 * The drawable always goes onto textInput, whatever EditText is passed.
	 */
	private void setInputBackground(EditText text, Integer clarifyBorer) {
		textInput.setBackground(getResources().getDrawable(clarifyBorer));
	}

	/**
	 * Single picks come back in getData and multiple picks in ClipData; a null intent gives an
	 * empty list, so callers can iterate without checks.
	 */
	@SuppressLint("NewApi")
	private static List<Uri> extractUris(Intent data) {
		List<Uri> uris = new ArrayList<Uri>();
		if (data == null) {
			return uris;
		}
		Uri uri = data.getData();
		if (uri == null) {
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); ++i) {
					Uri clipboardUri = clipData.getItemAt(i).getUri();
					uris.add(clipboardUri);
				}
			}
		} else {
			uris.add(uri);
		}
		return uris;
	}

	/**
	 * Rebuilds the chip list from roster contacts of accounts that are not disabled, using a
	 * placeholder drawable when a buddy has no photo. Each chip carries the bare address as its
	 * info, which findContactByJid later matches.
	 */
	private void loadBuddyChips() {

		chipItems.clear();
		Uri photoUri = null;
		ChipContact chip = null;
		for (BuddyGroup group : xmppService.getAccounts()) {
			if (group.getStatus() != BuddyGroup.BuddyGroupState.DISABLED) {
				for (XmppBuddy buddy : group.getRoster().getContacts()) {
					if (buddy.isInRoster()) {
						photoUri = null;

						if (buddy.getPhotoUri() != null) {
							photoUri = Uri.parse(buddy.getPhotoUri());
						}

						if (photoUri == null) {
							photoUri = com.sb.app.application.dialog.AppUtils.getResourceUri(getApplicationContext(), R.drawable.ic_contact_picture_holo_light);
						}
						chip = new ChipContact(photoUri, buddy.getDisplayName(), buddy.getAddress().getBareAddress());
						chipItems.add(chip);
					}
				}
			}
		}
		recipientsInput.setFilterableList(chipItems);
	}

	/**
	 * Confirming the dialog reaches onResult with response type "Add", which opens
	 * saveContact for selectedContact.
	 */
	private void promptAddBuddy(XmppBuddy buddy) {
		OkCancelDialog okCancelDialog = new OkCancelDialog();
		okCancelDialog.setListener(this);

		Bundle bundle = new Bundle();
		bundle.putString("args_title", getString(R.string.action_add_phone_book));
		bundle.putString("args_message", getString(R.string.add_phone_book_text, buddy.getAddress().getBareAddress()));
		bundle.putInt("args_type", 0);
		bundle.putString("response_type", "Add");
		okCancelDialog.setArguments(bundle);
		okCancelDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Returns the _ID of the first row, or "0" when the query is empty, the same marker
	 * LoadBuddiesTask uses for no contact; a null cursor throws NullPointerException.
	 */
	private String getContactIdFromUri(Uri contactUri) {
		Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
		Objects.requireNonNull(cursor);
		if (cursor.moveToFirst()) {

			String columnIndexId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			cursor.close();
			return columnIndexId;
		}

		cursor.close();
		return "0";
	}

	/**
	 * Shows the block dialog directly for a domain address, otherwise a menu to block the buddy or its domain.
	 */
	private void showBuddyBlockMenu(View v) {
		final ProfileState state = getCurrentConversation().getAddress();

		if (state.isDomain()) {
			BlockDialogs.show(this, getCurrentConversation());
		} else {
			PopupMenu popupMenu = new PopupMenu(this, v);
			popupMenu.inflate(R.menu.message_buddy_block);
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// The block-domain item blocks the roster contact for the address's domain;
					// any other item blocks the current conversation itself.
					Blockable c = item.getItemId() != R.id.block_domain ? getCurrentConversation() : getCurrentConversation().getAccount().getRoster().getContact(state.toDomain());
					BlockDialogs.show(ChattingActivityMessage.this, c);
					return true;
				}
			});
			popupMenu.show();
		}
	}

	/**
	 * Accepts the six document extensions plus the three image ones, matched exactly, so
	 * upper-case extensions are rejected.
	 */
	private Boolean isSupportedFile(File file) {
		Boolean isSupportValue = false;
		String ext = getFileExtension(file.getAbsolutePath());

		switch (ext) {
			case ".doc":
				isSupportValue = true;
				break;
			case ".docx":
				isSupportValue = true;
				break;
			case ".pdf":
				isSupportValue = true;
				break;
			case ".txt":
				isSupportValue = true;
				break;
			case ".xls":
				isSupportValue = true;
				break;
			case ".xlsx":
				isSupportValue = true;
				break;
			case ".jpeg":
				isSupportValue = true;
				break;
			case ".jpg":
				isSupportValue = true;
				break;
			case ".png":
				isSupportValue = true;
				break;
			default:
				break;
		}

		return isSupportValue;
	}

	/**
	 * Confirming leads to onResult with "Clear", which clears the history and finishes.
	 */
	private void promptClearHistory() {
		OkCancelDialog okCancelDialog = new OkCancelDialog();
		okCancelDialog.setListener(this);

		Bundle bundle = new Bundle();
		bundle.putString("args_title", getString(R.string.clear_history));
		bundle.putString("args_message", getString(R.string.clear_history_msg));
		bundle.putInt("args_type", 0);
		bundle.putString("response_type", "Clear");
		okCancelDialog.setArguments(bundle);
		okCancelDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Returns the first roster contact of a non-disabled account whose bare address equals jid, or
	 * null.
	 */
	private XmppBuddy findContactByJid(String jid) {
		for (BuddyGroup group : xmppService.getAccounts()) {
			if (group.getStatus() != BuddyGroup.BuddyGroupState.DISABLED) {
				for (XmppBuddy buddy : group.getRoster().getContacts()) {
					if (buddy.isInRoster() && buddy.getAddress().getBareAddress().equals(jid)) {
						return buddy;
					}
				}
			}
		}
		return null;
	}

	private void promptDeleteMessage() {

		OkCancelDialog okCancelDialog = new OkCancelDialog();
		okCancelDialog.setListener(this);
		Bundle bundle = new Bundle();
		bundle.putString("args_title", getString(R.string.delete_message));
		bundle.putString("args_message", getString(R.string.delete_single_message));
		bundle.putInt("args_type", 0);
		bundle.putString("response_type", "Delete");
		okCancelDialog.setArguments(bundle);
		okCancelDialog.show(getSupportFragmentManager(), null);

	}

	/**
	 * In the background, it gives every roster buddy a tracker row that links the buddy's bare
	 * address to a phone-book contact id, then copies that contact's display name and photo onto
	 * the buddy. All of this is skipped when contact permission is missing.
	 */
	private class LoadBuddiesTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Read by startContactLookup to cancel a run that is still going before starting a new
		 * one.
		 */
		private boolean inFlight = false;

		private boolean isInFlight() {
			return this.inFlight;
		}

		@Override
		protected Void doInBackground(Void... aVoid) {

			for (BuddyGroup group : xmppService.getAccounts()) {
				if (group.getStatus() != BuddyGroup.BuddyGroupState.DISABLED) {
					for (XmppBuddy buddy : group.getRoster().getContacts()) {

						if (AppContextHolder.getContext() != null && PermissionUtils.hasContactPermission(AppContextHolder.getContext())) {
							List<BuddyListTrackerDataModel> buddyTrackers = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", buddy.getAddress().getBareAddress());
							// No tracker yet: the contact found by number is linked only if one of
							// its numbers, reduced to digits, equals the bare address exactly;
							// otherwise "0" is stored.
							if (buddyTrackers.size() == 0) {
								String tracker_contactId = "0";
								SoftPhoneContactModel currentContact = AppContextHolder.getContactManager().findContactByNumber(buddy.getAddress().getBareAddress());
								if (currentContact != null) {
									List<PhoneNumberAndType> phoneList = currentContact.getNumberAndType();
									if (phoneList != null) {
										for (PhoneNumberAndType phone : phoneList) {
											if (AppUtils.digitsOnly(phone.getPhoneNumber()).equals(buddy.getAddress().getBareAddress())) {
												tracker_contactId = currentContact.getId();
											}
										}
									}
								}

								BuddyListTrackerDataModel buddyListTrackerDataModel = new BuddyListTrackerDataModel(tracker_contactId, buddy.getAddress().getBareAddress());
								AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(buddyListTrackerDataModel);

							}
							// This list was fetched before the insert above, so a row created in
							// this run only affects names on a later run.
							if (!buddyTrackers.isEmpty()) {
								for (BuddyListTrackerDataModel obj : buddyTrackers) {
									if (obj.getJid().equals(buddy.getAddress().getBareAddress())) {
										String contactId = obj.getContact_id();
										SoftPhoneContactModel currentContact = AppContextHolder.getContactManager().findContactByName(contactId);
										buddy.setSystemName(currentContact.getDisplayName());
										if (currentContact.getImageUri() != null) {
											buddy.setPhotoUri(String.valueOf(currentContact.getImageUri()));
										} else {
											buddy.setPhotoUri(null);
										}
										break;
									}
								}
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * Back on the UI thread: hides the progress bar and schedules a title update that can use
		 * the new names.
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			inFlight = false;
			setInputEnabled(false);
			updateToolbarTitle(true);
		}

		/**
		 * Runs on the UI thread before the background work, so the conversation from the intent is
		 * selected before trackers are read.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			inFlight = true;
			loadConversationFromIntent();
			setInputEnabled(true);
		}
	}

	/**
	 * First applies a VIEW intent once, after clearing pending attachments. Then, if the extras
	 * name a conversation uuid, it makes the matching open conversation current and loads its
	 * buddy's tracker. With contact permission it also loads the phone-book contact. A positive
	 * "from_search" extra becomes the scroll position used by onBackendConnected.
	 */
	private void loadConversationFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if ("com.sb.sdk.action.VIEW".equals(intent.getAction())) {
				resetPendingAttachments();
				this.handleViewIntent(intent);
				intent.setAction(Intent.ACTION_MAIN);
			}
		}

		if (intent != null && intent.getExtras().getString("conversationUuid") != null) {
			for (Conversation2 conversation : openConversations) {
				if (intent.getExtras().getString("conversationUuid").equals(conversation.getUuid())) {
					setCurrentConversation(conversation);
					selectedBuddy = getCurrentConversation().getContact();

					buddyTrackers = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", selectedBuddy.getAddress().getBareAddress());
					if (buddyTrackers != null && !buddyTrackers.isEmpty()) {
						buddyJid = buddyTrackers.get(0).getJid();
						contactId = buddyTrackers.get(0).getContact_id();
						if (PermissionUtils.hasContactPermission(AppContextHolder.getContext())) {
							contactModel = AppContextHolder.getContactManager().findContactByName(contactId);
						}
					}
				}

				if (intent.getExtras().getInt("from_search") > 0) {
					fromSearchPosition = intent.getExtras().getInt("from_search");
				}
			}
		}
	}

	/**
	 * Dialog type 2 shows the message's error text; confirming it clears the history and finishes,
	 * just like "Clear".
	 */
	private void promptErrorMessage(BuddyItem message) {

		OkCancelDialog okCancelDialog = new OkCancelDialog();
		okCancelDialog.setListener(this);

		Bundle bundle = new Bundle();
		bundle.putString("args_title", getString(R.string.error_message));
		bundle.putString("args_message", message.getErrorMessage());
		bundle.putInt("args_type", 2);
		bundle.putString("response_type", "Error");
		okCancelDialog.setArguments(bundle);
		okCancelDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Only positive results act, dispatched by the response type stored in the dialog's arguments;
	 * "Delete" works on contextMessage from the last opened context menu.
	 */
	@Override
	public void onResult(Bundle bundle) {
		if (bundle.getBoolean("TAG_RESULT")) {
			if (bundle.getString("response_type").equals("Clear")) {
				clearHistory(getCurrentConversation());
				finish();
			}
			if (bundle.getString("response_type").equals("Error")) {

				clearHistory(getCurrentConversation());
				finish();
			}
			if (bundle.getString("response_type").equals("Add")) {
				saveContact(selectedContact);
			}
			if (bundle.getString("response_type").equals("Delete")) {
				deleteMessage(contextMessage);
			}
		}
	}

	/**
	 * Returns everything from the last dot, so "report.final.pdf" gives ".pdf". A name without a
	 * dot makes substring(-1) throw, which attachFile and onActivityResult catch.
	 */
	public static String getFileExtension(String fullName) {
		return fullName.substring(fullName.lastIndexOf("."));
	}

	/**
	 * Cancelling the running task and queuing the new one on the serial executor keeps two lookups
	 * from updating trackers at the same time.
	 */
	private void startContactLookup() {
		if (loadBuddiesTask != null && loadBuddiesTask.isInFlight()) {
			loadBuddiesTask.cancel(true);
		}
		loadBuddiesTask = new LoadBuddiesTask();
		loadBuddiesTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Copies the content into the external cache dir under its display name (File.getName drops
	 * any path parts), overwriting a file of the same name; returns null when reading or writing
	 * fails.
	 */
	private File copyUriToCache(Uri uri) {
		String filePath = context.getExternalCacheDir() + File.separator + new File(getDisplayName(uri)).getName();
		File file = new File(filePath);
		try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
			 OutputStream outputStream = new FileOutputStream(file)) {

			final byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			AppUtils.logInfo(logTag, "GetFileFromUri Error: " + e.getMessage());
			return null;
		}

		return file;
	}

	public static Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Opens the contact details screen with the contact id and its contacts content uri under the
	 * keys that screen reads.
	 */
	private void openContactDetails(String contactId) {

		SoftPhoneContactModel contact = AppContextHolder.getContactManager().findContactByName(contactId);
		Bundle contactDetails = new Bundle();
		Uri selectedContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.getId());
		contactDetails.putString(contactReferenceKey, contact.getId());
		contactDetails.putString(contactUriKey, selectedContactUri.toString());
		Intent contactDetailsIntent = new Intent(ChattingActivityMessage.this, ContactDetailsActivity.class);
		contactDetailsIntent.putExtras(contactDetails);
		startActivity(contactDetailsIntent);
	}

	/**
	 * -1 when the account has no transfer manager; otherwise the configured maximum file size,
	 * passed to StorageDirs.allFilesWithinLimit.
	 */
	private long getFileTransferSize(final Conversation2 conversation) {
		final FileTransferManager transfer = conversation.getAccount().getTransferManager();
		if (transfer == null) {
			return -1L;
		} else {
			return transfer.getConfig().getMaxFileSize();
		}
	}

	/**
	 * Starts this activity again with the VIEW action for the conversation and CLEAR_TOP, then
	 * finishes this one, so the new start goes through onNewIntent or loadConversationFromIntent.
	 */
	final void relaunchForConversation(final Conversation2 conversation) {
		final Intent intent = new Intent(this, ChattingActivityMessage.class);
		intent.setAction("com.sb.sdk.action.VIEW");
		intent.putExtra("conversationUuid", conversation.getUuid());
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Null while the service is not bound; otherwise the first account, and getAccounts is not
	 * checked for being empty.
	 */
	private BuddyGroup getFirstAccount() {
		if (xmppService != null) {
			return xmppService.getAccounts().get(0);
		}

		return null;
	}

	/**
	 * Tells the main handler, when one exists, with what 2 and action_type 18, then always
	 * finishes.
	 */
	private void returnToMain() {
		Message message = new Message();
		message.what = 2;
		Bundle data = new Bundle();
		data.putInt("action_type", 18);
		message.setData(data);
		if (MainActivity.getMainHandler() != null) {
			message.setTarget(MainActivity.getMainHandler());
			message.sendToTarget();
		}
		finish();
	}

	/**
	 * Holds the messages lock while refilling and filtering the list, so onScroll and the context
	 * menu never see it half filled; it also marks the conversation read, resets the menu and
	 * updates the send button.
	 */
	private void refreshConversation() {
		synchronized (this.messages) {
			if (getCurrentConversation() != null) {
				getCurrentConversation().populateWithMessages(this.messages);
				filterMessages(this.messages, getCurrentConversation());
				messageAdapter.notifyDataSetChanged();
				refreshOptionsMenu();
				markRead(getCurrentConversation());
				updateSendButton();
			}
		}
	}

	protected void hideSnackbar() {
		this.snackbarLayout.setVisibility(View.GONE);
	}

	/**
	 * Compose mode only prepares the chips and hides the message list. Otherwise the conversation
	 * state is loaded before the intent is read, because selection searches openConversations. A
	 * saved activity result is then replayed as RESULT_OK, and notifications learn which
	 * conversation is open.
	 */
	@Override
	public void onBackendConnected() {
		xmppService.getNotificationService().setInForeground(true);
		if (this.composeMode) {
			updateToolbarTitle(false);
			loadBuddyChips();
			messagesView.setVisibility(View.GONE);
		} else {
			messagesView.setVisibility(View.VISIBLE);
			this.refreshConversationState();
			this.loadConversationFromIntent();
			this.updateToolbarTitle(true);
			this.switchConversation(getCurrentConversation());
			xmppService.getNotificationService().setOpenConversation(getCurrentConversation());
			if (pendingActivityResult != null) {
				onActivityResult(pendingActivityResult.first, Activity.RESULT_OK,
						pendingActivityResult.second);
			}
			if (!this.composeMode && getCurrentConversation() != null) {
				selectedContact = getCurrentConversation().getContact();
			}
		}
		if (fromSearchPosition > 0) {
			messagesView.setSelection(fromSearchPosition);
		}

	}

	/**
	 * Inserts a nick at the cursor. Empty text or cursor 0 puts "nick: " at the start. If the text
	 * before the cursor ends in ": " and everything before that is a comma list of participants,
	 * ", nick" joins the list, so "alice: " becomes "alice, bob: ". Otherwise the nick is inserted
	 * with spaces added only where none is next to it.
	 */
	protected void insertMention(String nick) {
		Editable body = this.textInput.getText();
		String beforeMention = body.toString().trim();

		final int position = this.textInput.getSelectionStart();

		if (beforeMention.isEmpty() || position == 0) {
			body.insert(0, nick + ": ");
			return;
		}

		final char before = body.charAt(position - 1);
		final char after = body.length() > position ? body.charAt(position) : '\0';

		if (before == '\n') {
			body.insert(position, nick + ": ");
		} else {
			if (position > 2 && body.subSequence(position - 2, position).toString().equals(": ")) {
				if (!MentionUtils.areParticipants(getCurrentConversation(), Arrays.asList(body.subSequence(0, position - 2).toString().split(", ")))) {
					body.insert(position, (Character.isWhitespace(before) ? "" : " ") + nick + (Character.isWhitespace(after) ? "" : " "));
					if (Character.isWhitespace(after)) {
						this.textInput.setSelection(this.textInput.getSelectionStart() + 1);
					}

				} else {
					body.insert(position - 2, ", " + nick);
				}

			} else {
				body.insert(position, (Character.isWhitespace(before) ? "" : " ") + nick + (Character.isWhitespace(after) ? "" : " "));
				if (Character.isWhitespace(after)) {
					this.textInput.setSelection(this.textInput.getSelectionStart() + 1);
				}
			}
		}


	}

	/**
	 * Called on status, list, chat and connection updates: it reloads messages and open
	 * conversations, re-selects the current one, refreshes the tracker-based contactId and
	 * schedules a title update.
	 */
	@Override
	protected void refreshUiReal() {
		this.refreshConversation();
		this.refreshConversationState();
		this.switchConversation(getCurrentConversation());
		if (this.toolbar != null && getCurrentConversation() != null) {
			selectedBuddy = getCurrentConversation().getContact();
			if (selectedBuddy != null) {
				buddyTrackers = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", selectedBuddy.getAddress().getBareAddress());
			}

			if (buddyTrackers != null && !buddyTrackers.isEmpty()) {
				contactId = buddyTrackers.get(0).getContact_id();
			}
		}
		updateToolbarTitle(true);
	}

	/**
	 * Loads older messages when the user nears the top of the list.
	 */
	protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			synchronized (ChattingActivityMessage.this.messages) {
				// Within the first five rows, compareAndSet(true, false) lets only one load run
				// until messagesLoaded is set true again. A leading type 603 entry is skipped when
				// picking the oldest timestamp, so with [603 entry, message at 1000] the request
				// asks for messages before 1000.
				if (firstVisibleItem < 5 && getCurrentConversation() != null
						&& getCurrentConversation().messagesLoaded.compareAndSet(true, false)
						&& ChattingActivityMessage.this.messages.size() > 0) {
					long timestamp;
					if (ChattingActivityMessage.this.messages.get(0).getType() == 603 && ChattingActivityMessage.this.messages.size() >= 2) {
						timestamp = ChattingActivityMessage.this.messages.get(1).getTimeSent();
					} else {
						timestamp = ChattingActivityMessage.this.messages.get(0).getTimeSent();
					}
					ChattingActivityMessage.this.xmppService.loadMoreMessages(ChattingActivityMessage.this.getCurrentConversation(), timestamp, new ChatUpdateListener(new ActivityCallback(ChattingActivityMessage.this), view));
				}
			}
		}
	};

	/**
	 * Null finds the last index. Otherwise it matches a row's own uuid or any uuid further along
	 * its merged chain: for [A merged with B, C], finding B returns 0. It returns -1 when nothing
	 * matches.
	 */
	protected int findMessageIndex(String find, List<BuddyItem> haystack) {
		if (find == null) {
			return haystack.size() - 1;
		}
		int len = haystack.size();
		for (int i = 0; i < len; ++i) {
			if (find.equals(haystack.get(i).getUuid())) {
				return i;
			}
			BuddyItem curr = haystack.get(i);
			while (curr != null && curr.isMergedWithNext()) {
				curr = curr.next();
				if (curr != null && find.equals(curr.getUuid())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Switches the screen to newConversation; null is ignored and returns false.
	 */
	protected boolean switchConversation(Conversation2 newConversation) {
		boolean atEndOfConversation = false;
		if (newConversation == null) {
			return atEndOfConversation;
		}

		this.updateInputType();
		boolean sameConversation = newConversation == getCurrentConversation();
		// Before switching, the typed text is saved as the outgoing conversation's next message
		// and its loaded messages are trimmed.
		if (getCurrentConversation() != null) {
			String inputValue = this.textInput.getText().toString().trim();
			if (getCurrentConversation().setNextMessage(inputValue)) {
				this.xmppService.updateConversation(getCurrentConversation());
			}
			getCurrentConversation().trimMessages();
		}
		setCurrentConversation(newConversation);
		// The keyboard listener is detached while the draft of the new conversation is restored,
		// so restoring it does not send typing chat states; staying in the same conversation (a
		// refresh) keeps the text as typed.
		this.textInput.setKeyboardListener(null);
		if (!sameConversation) {
			this.textInput.setText("");
			this.textInput.append(getCurrentConversation().getNextMessage());
		}
		this.textInput.setKeyboardListener(this);
		this.messagesView.setAdapter(messageAdapter);
		this.refreshConversation();
		// Re-enables paging in onScroll for the new conversation.
		getCurrentConversation().messagesLoaded.set(true);

		synchronized (this.messages) {
			int lastMessage = 0;
			MessageMarker marker = newConversation.getFirstMarker();

			if (marker == null) {
				lastMessage = Math.max(0, messages.size() - 1);
			} else {
				final int idx = findMessageIndex(marker.getUuid(), this.messages);
				if (idx >= 0) {
					lastMessage = idx;
				} else {
					lastMessage = Math.max(0, this.messages.size() - 1);
				}
			}

			this.messagesView.setSelection(this.messageAdapter.getCount() - 1);

			// True when the first marker's message, or the last message when there is no marker or
			// it is missing, is the final row; the list is scrolled to the last row in either
			// case.
			atEndOfConversation = lastMessage == Math.max(0, this.messages.size() - 1);
		}
		return atEndOfConversation;
	}

	@Override
	protected void unregisterListeners() {
		this.xmppService.getNotificationService().setOpenConversation(null);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * A staged file or image always counts as content; otherwise the trimmed text decides.
	 */
	public boolean isInputEmpty() {
		if (pendingFile != null) return false;
		if (pendingImageUri != null) return false;
		return TextUtils.isEmpty(textInput.getText().toString().trim());
	}

	/**
	 * Writes the bitmap scaled to exactly 512x512, without keeping its aspect ratio, as a JPEG at
	 * quality 100. From Android Q it goes into the shared Downloads collection through MediaStore;
	 * on older versions it goes into a temp file in the app's "pictures" dir. Returns the new uri,
	 * or null when the MediaStore write fails.
	 */
	public Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
		String file_name = String.valueOf(System.currentTimeMillis());
		File file = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentResolver contentResolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file_name + ".jpg");
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

			Uri imageUrl = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
			try {
				Objects.requireNonNull(imageUrl);
				OutputStream fos = contentResolver.openOutputStream(imageUrl);
				{
					if (fos != null) {
						bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					}
				}
				return imageUrl;
			} catch (IOException e) {
			}
		} else {
			String imagesDir = context.getExternalFilesDir("pictures").getPath();
			File cw = new File(imagesDir);
			try {
				file = File.createTempFile(file_name, ".jpg", cw);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				Objects.requireNonNull(file);
				OutputStream fos = new FileOutputStream(file);
				{

					bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			return Uri.fromFile(file);
		}
		return null;
	}

	/**
	 * A content uri uses the provider's display name; other schemes, or a missing name, fall back
	 * to the last segment of the path.
	 */
	public String getDisplayName(Uri uri) {
		String result = null;
		String scheme = uri.getScheme();
		if (scheme.equals("content")) {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				} finally {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	/**
	 * Returns the saved download's uri as a string, or an empty string when saving fails.
	 */
	public String getContactUri(String filename, String message) {

		String contactUri = "";
		Uri uri = AppUtils.saveFileToDownloads(this, filename, message);
		if (uri != null) {
			contactUri = uri.toString();
		}
		return contactUri;
	}

	/**
	 * The input is reset right after the hand-off, before the service reports any result.
	 */
	protected void sendMessage(BuddyItem message) {
		xmppService.sendMessage(message);
		this.resetInputAfterSend();
	}

	/**
	 * After a send: clears text and payload and restores a draft saved by correctMessage. It
	 * stores the now empty next message, leaves compose mode and clears attachments. The scroll to
	 * the last row is posted so it runs after the list has updated.
	 */
	protected void resetInputAfterSend() {
		if (this.suppressRefresh) {
			return;
		}
		messagesView.setVisibility(View.VISIBLE);
		textInput.setText("");
		attachmentData = "";
		attachmentUri = "";
		messageText = "";
		if (getCurrentConversation().setCorrectingMessage(null)) {
			textInput.append(getCurrentConversation().getDraftMessage());
			getCurrentConversation().setDraftMessage(null);
		}
		if (getCurrentConversation().setNextMessage(textInput.getText().toString())) {
			xmppService.updateConversation(getCurrentConversation());
		}
		refreshOptionsMenu();
		hideChipsInput();
		clearAttachments();
		this.composeMode = false;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				int czWidth = messages.size();

				messagesView.setSelection(czWidth - 1);
			}
		});
	}

	@Override
	public void showErrorToast(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ChattingActivityMessage.this, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Resets the outgoing chat state first so the old counterpart sees typing stop, then empties
	 * the input and directs later messages to the given address.
	 */
	protected void applyEncryptionChoice(ProfileState profileState) {

		if (this.getCurrentConversation().setOutgoingChatState(XmppConfig.DEFAULT_CHAT_STATE)) {
			this.xmppService.sendChatState(getCurrentConversation());
		}

		this.textInput.setText("");
		this.getCurrentConversation().setNextCounterpart(profileState);

		refreshOptionsMenu();
	}

	/**
	 * Unknown codes still run performQuickAction but store nothing in preferences; encryption 5
	 * blocks the action completely.
	 */
	public void handleQuickAction(int actionCode) {
		QuickActionType quickAction = null;
		switch (actionCode) {
			case 769:
				quickAction = QuickActionType.CHOOSE_PICTURE;
				break;
			case 770:
				quickAction = QuickActionType.TAKE_PHOTO;
				break;
			case 772:
				quickAction = QuickActionType.RECORD_VOICE;
				break;
			case 773:
				quickAction = QuickActionType.SEND_LOCATION;
				break;
			case 775:
				quickAction = QuickActionType.RECORD_VIDEO;
				break;
			default:
				break;
		}
		if (quickAction != null) {
			this.getAppPreferences().edit().putString("recently_used_quick_action", quickAction.toString()).apply();

		}

		int encryption = getCurrentConversation().getNextEncryption();
		if (encryption != 5) {
			this.performQuickAction(actionCode, encryption);
		}
	}

	public void attachImage(Uri imageUri) {
		attachImageToConversation(getCurrentConversation(), imageUri);
	}

	/**
	 * Both choices set encryption 0, then persist and refresh; axolotl is shown checked only when
	 * the current next encryption is 5, otherwise none is checked.
	 */
	protected void showEncryptionMenu(final Conversation2 conversation) {
		View menuAnchor = findViewById(R.id.action_security);
		if (menuAnchor == null) {
			return;
		}
		PopupMenu popupMenu = new PopupMenu(this, menuAnchor);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() != R.id.encryption_choice_none) {
					conversation.setNextEncryption(0);
				} else {
					conversation.setNextEncryption(0);
					item.setChecked(true);
				}
				xmppService.updateConversation(conversation);
				refreshOptionsMenu();
				invalidateOptionsMenu();
				refreshUi();
				return true;
			}
		});
		popupMenu.inflate(R.menu.message_encryption_choices);
		MenuItem noneItem = popupMenu.getMenu().findItem(R.id.encryption_choice_none);
		MenuItem axolotlItem = popupMenu.getMenu().findItem(R.id.encryption_choice_axolotl);
		noneItem.setVisible(XmppConfig.supportsUnencrypted() || conversation.getMode() == 1);
		axolotlItem.setVisible(XmppConfig.supportsAxolotl());
		int encryption = conversation.getNextEncryption();
		if (encryption != 0 && encryption == 5) {
			axolotlItem.setChecked(true);
		} else {
			noneItem.setChecked(true);
		}
		popupMenu.show();
	}

	/**
	 * Builds the intent for the quick action code and launches it only if some activity resolves
	 * it; the two picker codes go through a chooser. Take-photo records its target uri in
	 * pendingImageUris so that the 770 result knows what to attach. Location (773), or an account
	 * that can skip presence selection, clears the counterpart and launches at once; otherwise
	 * selectPresence asks first.
	 */
	protected void performQuickAction(final int actionCode, int encryption) {
		final Conversation2 conversation = getCurrentConversation();
		final BuddyGroup account = conversation.getAccount();

		final PresenceSelectedListener sourceListener = new PresenceSelectedListener() {
			@Override
			public void onPresenceSelected() {
				boolean showChooser = false;
				Intent intent = new Intent();
				switch (actionCode) {
					case 769:
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						showChooser = true;
						break;
					case 770:
						Uri uri = xmppService.getFileStorage().getTakePhotoUri();
						pendingImageUris.clear();
						pendingImageUris.add(uri);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						break;
					case 771:
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setAction(Intent.ACTION_GET_CONTENT);
						showChooser = true;
						break;
					case 772:
						intent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
						break;
					case 773:
						intent.setAction("com.sb.sdk.location.request");
						break;
					case 775:
						intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
						break;
					default:
						break;
				}
				if (intent.resolveActivity(getPackageManager()) != null) {
					if (showChooser) {
						intent = Intent.createChooser(intent, getString(R.string.perform_action_with));
					}
					startActivityForResult(intent, actionCode);
				}
			}
		};
		if (account.canSkipPresenceSelection() || actionCode == 773) {
			conversation.setNextCounterpart(null);
			sourceListener.onPresenceSelected();
		} else {
			this.selectPresence(conversation, sourceListener);
		}
	}

	@Override
	public void onSyncComplete(List<Integer> contactIdList, Boolean updateAllRecord) {
	}

	public boolean isEnterSendsMessage() {
		return this.getAppPreferences().getBoolean("enter_is_send", getResources().getBoolean(R.bool.enter_is_send));
	}

	public void markRead(final Conversation2 mConversation) {
		if (mConversation != null) {
			xmppService.markRead(mConversation);
		}
	}

	/**
	 * Handles uiHandler messages with what 3: action 1 resets the call icon, and a
	 * NullPointerException before the menu exists is swallowed; action 2 reruns the contact
	 * lookup. It always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == 3) {
			int action = msg.getData().getInt("action_type");
			if (action == 1) {
				try {
					actionCallItem.setIcon(R.drawable.ic_call);
				} catch (Exception ex) {
				}
			} else if (action == 2) {
				startContactLookup();
			}

		}
		return false;
	}

	protected void setCurrentConversation(Conversation2 conversation) {
		currentConversation = conversation;
	}

	/**
	 * Enter-sends removes multi-line and short-message flags; a device without an enter key gets
	 * both flags; otherwise multi-line is kept and short-message is removed.
	 */
	public void updateInputType() {
		if (textInput.isEnabled()) {
			if (usesEnterKey() && isEnterSendsMessage()) {
				this.textInput.setInputType(this.textInput.getInputType() &
						~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				this.textInput.setInputType(this.textInput.getInputType() &
						~InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
			} else if (!usesEnterKey()) {
				this.textInput.setInputType(this.textInput.getInputType() |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				this.textInput.setInputType(this.textInput.getInputType() |
						InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
			} else {
				this.textInput.setInputType(this.textInput.getInputType() |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				this.textInput.setInputType(this.textInput.getInputType() &
						~InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
			}
		}

	}

	/**
	 * Returning true consumes Enter after sending; false lets it insert a newline.
	 */
	@Override
	public boolean onEnterPressed() {
		updateSendButton();
		if (isEnterSendsMessage()) {
			sendText();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The online check uses the first account, not the conversation's own account as
	 * onTypingStopped does.
	 */
	@Override
	public void onTypingStarted() {
		updateSendButton();
		if (getCurrentConversation() != null && getFirstAccount() != null && getFirstAccount().getStatus() == BuddyGroup.BuddyGroupState.ONLINE
				&& getCurrentConversation().setOutgoingChatState(ChatState.COMPOSING)) {
			xmppService.sendChatState(getCurrentConversation());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result, including a cancelled one, first drops any staged attachment.
		clearAttachments();
		if (resultCode == Activity.RESULT_OK) {
			// Multiple images are attached at once only while the service is bound; otherwise they
			// stay queued in pendingImageUris.
			if (requestCode == 769) {
				this.pendingImageUris.clear();
				this.pendingImageUris.addAll(extractUris(data));
				if (serviceBound) {
					Iterator<Uri> iterator = pendingImageUris.iterator();
					while (iterator.hasNext()) {
						AppUtils.logInfo("TAG_XMPP_LOG", "onActivityResult() - attaching image to conversations. CHOOSE_IMAGE");
						attachImageToConversation(getCurrentConversation(), iterator.next());
						iterator.remove();
					}
				}
			} else if (requestCode == 784) {
				pendingFile = null;
				try {
					File file = copyUriToCache(data.getData());

					if (file == null) {
						Toast.makeText(getApplicationContext(), "File or Folder is not supported", Toast.LENGTH_SHORT).show();
					} else if (!isImageFile(file)) {
						Toast.makeText(getApplicationContext(), "File or Folder is not supported", Toast.LENGTH_SHORT).show();
					} else {
						attachImageFile(file);
					}
				} catch (Exception ep) {
					Toast.makeText(getApplicationContext(), "File or Folder is not supported", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 785) {
				pendingImageUri = null;
				Bitmap bitmap = BitmapFactory.decodeFile(cameraImagePath);
				bitmap = ImageOrientationFixer.rotateByExif(cameraImagePath, bitmap);
				if (bitmap != null) {
					pendingImageUri = saveBitmapToGallery(this, bitmap);
				}
				if (pendingImageUri != null) {
					textInput.setFocusableInTouchMode(true);
					textInput.setFocusable(true);
					attachImageRoot.setVisibility(View.VISIBLE);
					attachFileName.setVisibility(View.GONE);
					attachImageThumbnail.setVisibility(View.VISIBLE);
					Picasso.get().load(pendingImageUri).into(attachImageThumbnail);
					attachImageThumbnail.setImageURI(pendingImageUri);
				}
				updateSendButton();
			} else if (requestCode == 786) {
				pendingFile = null;
				try {
					File file = copyUriToCache(data.getData());
					if (file == null) {
						Toast.makeText(getApplicationContext(), "File or Folder is not supported", Toast.LENGTH_SHORT).show();
					} else if (!isImageFile(file)) {
						attachFile(file);

					} else {
						attachImageFile(file);
					}
				} catch (Exception ip) {
					Toast.makeText(getApplicationContext(), "File or Folder is not supported", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 771 || requestCode == 772 || requestCode == 775) {

				AppUtils.logInfo("TAG_XMPP_LOG", "ATTACHMENT_CHOICE_CHOOSE_FILE");

				final List<Uri> uris = extractUris(data);
				AppUtils.logInfo("TAG_XMPP_LOG", "uris " + uris);
				final Conversation2 mConversation = getCurrentConversation();
				PresenceSelectedListener listener = new PresenceSelectedListener() {
					@Override
					public void onPresenceSelected() {
						pendingFileUris.clear();
						pendingFileUris.addAll(uris);
						if (serviceBound) {
							Iterator<Uri> iterator = pendingFileUris.iterator();
							while (iterator.hasNext()) {
								AppUtils.logInfo("TAG_XMPP_LOG", "onActivityResult() - attaching file to conversations. CHOOSE_FILE/RECORD_VOICE/RECORD_VIDEO");
								attachFileToConversation(mConversation, iterator.next());
								iterator.remove();
							}
						}
					}
				};
				// Presence selection is asked first only for a conversation not in mode 1, whose
				// files exceed the transfer limit, and whose next encryption is not 2; otherwise
				// the files are attached directly.
				if (mConversation != null && mConversation.getMode() != 1 && !StorageDirs.allFilesWithinLimit(this, uris, getFileTransferSize(mConversation)) && mConversation.getNextEncryption() != 2) {
					this.selectPresence(mConversation, listener);
				} else {
					listener.onPresenceSelected();
				}
			} else if (requestCode == 770) {
				AppUtils.logInfo("TAG_XMPP_LOG", "ATTACHMENT_CHOICE_TAKE_PHOTO");
				// Exactly one prepared capture uri is expected; it is resolved, attached and then
				// announced to the media scanner so it becomes visible to other apps.
				if (this.pendingImageUris.size() == 1) {
					Uri uri = StorageDirs.resolvePhotoUri(pendingImageUris.get(0));
					pendingImageUris.set(0, uri);
					if (serviceBound) {
						AppUtils.logInfo("TAG_XMPP_LOG", "onActivityResult() - attaching image to conversations. TAKE_PHOTO");
						attachImageToConversation(getCurrentConversation(), uri);
						pendingImageUris.clear();
					}
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(uri);
					sendBroadcast(intent);
				} else {
					pendingImageUris.clear();
				}

			} else if (requestCode == 773) {
				// Missing coordinates default to 0, giving "geo:0.0,0.0".
				pendingLocationUri = Uri.parse("geo:" + data.getDoubleExtra("latitude", 0) + "," + data.getDoubleExtra("longitude", 0));
				if (serviceBound) {
					attachLocationToConversation(getCurrentConversation(), pendingLocationUri);
					pendingLocationUri = null;
				}
			} else if (requestCode == 521) {
				// Runs the quick action chosen in another screen, defaulting to code 774 when no
				// choice came back.
				this.performQuickAction(data.getIntExtra("choice", 774), getCurrentConversation().getNextEncryption());
			} else if (requestCode == 100) {
				// Result of saveContact: the chosen contact's id is linked to selectedContact's
				// bare address, then the lookup refreshes names.
				String contactId = getContactIdFromUri(data.getData());
				BuddyListTrackerDataModel buddyListTrackerDataModel = new BuddyListTrackerDataModel(contactId, selectedContact.getAddress().getBareAddress());
				AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(buddyListTrackerDataModel);
				startContactLookup();
			} else if (requestCode == 200) {
				startContactLookup();
			}
		} else {
			this.pendingImageUris.clear();
			this.pendingFileUris.clear();
		}
	}

	/**
	 * Back does not return to the previous activity; returnToMain notifies the main screen and
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		// go back to buddy screen
		returnToMain();
	}

	/**
	 * Both delete items only open the confirmation dialog; the deletion runs from onResult
	 * on contextMessage.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.cancel_transmission:
				this.cancelTransfer(this.contextMessage);
				return true;
			case R.id.copy_message:
				this.copyMessage(this.contextMessage);
				return true;
			case R.id.copy_url:
				this.copyUrl(this.contextMessage);
				return true;
			case R.id.correct_message:
				this.correctMessage(this.contextMessage);
				return true;
			case R.id.delete_file:
				promptDeleteMessage();
				return true;
			case R.id.delete_message:
				promptDeleteMessage();
				return true;
			case R.id.download_file:
				this.downloadFile(this.contextMessage);
				return true;
			case R.id.msg_variables_add_buddy:
				if (!PermissionUtils.hasContactPermission(this)) {
					requestContactsPermission();
				} else {
					promptAddBuddy(selectedContact);
				}
				return true;
			case R.id.msg_variables_edit_buddy:
				if (!PermissionUtils.hasContactPermission(this)) {
					requestContactsPermission();
				} else {
					Intent contactIntent = new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
					contactIntent.putExtra("finishActivityOnSaveCompleted", true);
					startActivity(contactIntent);
				}
				return true;
			case R.id.quote_message:
				this.quoteMessage(this.contextMessage);
				return true;
			case R.id.retry_decryption:
				this.retryDecryption(this.contextMessage);
				return true;
			case R.id.send_again:
				this.resendMessage(this.contextMessage);
				return true;
			case R.id.send_again_unsecured:
				this.resendUnencrypted(this.contextMessage);
				return true;
			case R.id.show_error_message:
				this.promptErrorMessage(this.contextMessage);
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	/**
	 * Order matters: readIntentExtras must run before bindViews, which reads composeMode, and the
	 * toolbar field is assigned here for the title updates. The contact observer is registered
	 * only when contact permission is already granted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSecureFlag(this);
		readIntentExtras();
		new ConnectionStarter(this).start();
		setContentView(R.layout.message_activity_chatting);
		bindViews();
		setSupportActionBar(toolbar = findViewById(R.id.chatting_tool_bar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (PermissionUtils.hasContactPermission(AppContextHolder.getContext())) {
			ContactObserver.addListener(this);
		}
		uiHandler = createdUiHandler = new Handler(this);
		messagesView.setAdapter(messageAdapter);
		registerForContextMenu(messagesView);
		recipientsInput.addChipsListener(new ChipsInput.ChipsListener() {
			@Override
			public void onTextChanged(CharSequence text) {
				chipFilterText = text.toString();
			}

			@Override
			public void onChipAdded(ChipInterface chip, int size) {
			}

			@Override
			public void onChipRemoved(ChipInterface chip, int size) {
			}
		});
		finishReceiver = new FinishAllReceiver();
		IntentFilter filter = new IntentFilter("finish_all_activities_activity_action");
		registerReceiver(finishReceiver, filter);
	}

	/**
	 * The row position indexes messages under the same lock as refreshes, so the chosen message
	 * matches the row that was pressed.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		synchronized (this.messages) {
			super.onCreateContextMenu(menu, v, menuInfo);
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
			contextMessage = this.messages.get(acmi.position);
			inflateContextMenu(menu);
		}
	}

	/**
	 * Keeps references to the menu items for setMenuItemsVisible and handleMessage; the call item
	 * starts hidden before the visibility rules run.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.message_chatting, menu);
		callMenuItem = menu.findItem(R.id.msg_menu_item_call);
		if (callMenuItem != null) {
			if (AppState.autoRegister) {
				callMenuItem.setIcon(R.drawable.ic_transfer_call_menu_item);
			} else {
				callMenuItem.setIcon(R.drawable.ic_call);
			}
		}

		securityMenuItem = menu.findItem(R.id.action_security);
		actionCallItem = menu.findItem(R.id.action_call);
		attachFileMenuItem = menu.findItem(R.id.action_attach_file);
		clearHistoryMenuItem = menu.findItem(R.id.action_clear_history);
		addBuddyMenuItem = menu.findItem(R.id.action_add_buddy);
		editBuddyMenuItem = menu.findItem(R.id.action_edit_buddy);
		contactDetailsMenuItem = menu.findItem(R.id.action_contact_details);
		actionCallItem.setVisible(false);
		setMenuItemsVisible(!ChattingActivityMessage.this.composeMode);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		// removeListener is called even when onCreate skipped addListener for lack of permission.
		ContactObserver.removeListener(this);
		if (createdUiHandler != null) {
			createdUiHandler.removeCallbacksAndMessages(null);
		}
		if (uiHandler == createdUiHandler) {
			uiHandler = null;
		}
	}

	/**
	 * Each contact action asks for contact permission first; the call action dials the
	 * conversation's bare address only with microphone permission.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_add_buddy:
				if (!PermissionUtils.hasContactPermission(this)) {
					requestContactsPermission();
				} else {
					promptAddBuddy(selectedContact);
				}
				break;
			case R.id.action_attach_file:
				this.showAttachmentMenu();
				break;
			case R.id.action_call:
				if (PermissionUtils.hasMicrophonePermission(AppContextHolder.getContext())) {
					String dialNumber = null;
					if (getCurrentConversation() != null) {
						dialNumber = getCurrentConversation().getContact().getAddress().getBareAddress();
					}
					if (dialNumber != null && !dialNumber.isEmpty()) {
						dialNumber(dialNumber);
					}
				} else {
					requestMicrophonePermission();
				}
				break;
			case R.id.action_clear_history:
				this.promptClearHistory();
				break;
			case R.id.action_contact_details:
				if (!PermissionUtils.hasContactPermission(this)) {
					requestContactsPermission();
				} else {
					openContactDetails(contactId);
				}
				break;
			case R.id.action_edit_buddy:
				if (!PermissionUtils.hasContactPermission(this)) {
					requestContactsPermission();
				} else {
					Intent contactIntent = new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
					contactIntent.putExtra("finishActivityOnSaveCompleted", true);
					startActivityForResult(contactIntent, 200);
				}
				break;
			case R.id.action_security:
				this.showEncryptionMenu(getCurrentConversation());
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Codes 528 and 529 continue a deferred message selection or image attach; 1, 2 and 3
		// report the permission outcome, offering app settings from Android R on. Any other code
		// is a quick action that runs if the first permission was granted (PERMISSION_GRANTED is
		// 0).
		if (grantResults.length > 0) {
			if (requestCode == 528) {
				if (this.pendingPermissionMessage != null && grantResults[0] == 0) {
					this.onMessageSelected(this.pendingPermissionMessage);
				}
			} else if (requestCode == 529 && grantResults[0] == 0) {
				if (this.pendingPermissionUri != null) {
					this.attachImage(this.pendingPermissionUri);
				}

			} else if (requestCode == 3) {
				AppUtils.logInfo("TAG_XMPP_LOG", "Received response for microphone permissions request.");

				// Check if the permissions were granted.
				if (PermissionUtils.allGranted(grantResults)) {
					Snackbar.make(motherLayout, R.string.permission_granted_microphone,
							Snackbar.LENGTH_SHORT)
							.show();
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					Snackbar.make(motherLayout, R.string.permission_not_granted_microphone,
							Snackbar.LENGTH_SHORT)
							.show();
				} else {
					Snackbar.make(motherLayout, R.string.permission_not_granted_microphone_open_settings,
							Snackbar.LENGTH_SHORT)
							.setAction(R.string.open_permission_setings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									AppUtils.openAppSettings(ChattingActivityMessage.this);
								}
							}).show();
				}
			} else if (requestCode == 1) {
				//Check if permissions were granted
				if (PermissionUtils.allGranted(grantResults)) {
					Snackbar.make(motherLayout, R.string.permission_available_contacts, Snackbar.LENGTH_SHORT).show();
					sendDialMessage("onResume");
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					Snackbar.make(motherLayout, R.string.permissions_not_granted_contact,
							Snackbar.LENGTH_SHORT)
							.show();
				} else {
					Snackbar.make(motherLayout, R.string.permission_not_granted_contact_open_settings,
							Snackbar.LENGTH_SHORT)
							.setAction(R.string.open_permission_setings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									AppUtils.openAppSettings(ChattingActivityMessage.this);
								}
							}).show();
				}
			} else if (requestCode == 2) {
				if (PermissionUtils.allGranted(grantResults)) {

					Snackbar.make(motherLayout, R.string.permission_available_storage,
							Snackbar.LENGTH_SHORT)
							.show();

				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					Snackbar.make(motherLayout, R.string.permission_not_granted_storage,
							Snackbar.LENGTH_SHORT)
							.show();

				} else {
					Snackbar.make(motherLayout, R.string.permission_not_granted_storage_open_settings,
							Snackbar.LENGTH_SHORT)
							.setAction(R.string.open_permission_setings, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									AppUtils.openAppSettings(ChattingActivityMessage.this);
								}
							}).show();
				}
			} else {
				if (grantResults[0] == 0) {
					handleQuickAction(requestCode);
				} else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
		}
	}

	/**
	 * Refreshes the call icon each time the screen returns, since AppState.autoRegister may have
	 * changed meanwhile.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (callMenuItem != null) {
			if (AppState.autoRegister) {
				callMenuItem.setIcon(R.drawable.ic_transfer_call_menu_item);
			} else {
				callMenuItem.setIcon(R.drawable.ic_call);
			}
		}
	}

	/**
	 * Only the first pending image uri is saved; stale keys are removed so that a restore does not
	 * bring back an old value.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		if (this.getCurrentConversation() == null) {
			savedInstanceState.remove("state_open_conversation");
		}

		if (this.pendingImageUris.size() >= 1) {
			savedInstanceState.putString("state_pending_uri", pendingImageUris.get(0).toString());
		} else {
			savedInstanceState.remove("state_pending_uri");
		}

		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * When the service is already bound, onBackendConnected is not called again by the binding, so
	 * it runs here.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (serviceBound) {
			onBackendConnected();
		}
		if (this.openConversations.size() >= 1) {
			this.onChatUpdate();
		}
	}

	/**
	 * Saves the typed text as the conversation's next message and sends PAUSED or the default chat
	 * state before the screen goes away.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (getCurrentConversation() != null) {
			String msg = textInput.getText().toString().trim();
			if (getCurrentConversation().setNextMessage(msg)) {
				xmppService.updateConversation(getCurrentConversation());
			}
			updateComposingState(getCurrentConversation(), msg);
		}
	}

	@Override
	public void onStatusUpdate() {
		this.refreshUi();
	}

	@Override
	public void onListUpdate() {
		this.refreshUi();
	}

	@Override
	public void onChatUpdate() {
		this.refreshUi();
	}

	@Override
	public void onTextChanged() {
		updateSendButton();
	}

	/**
	 * PAUSED is sent only when the state actually changes and the conversation's account is
	 * online.
	 */
	@Override
	public void onTypingStopped() {
		updateSendButton();
		if (getCurrentConversation() != null && getCurrentConversation().getAccount().getStatus() == BuddyGroup.BuddyGroupState.ONLINE
				&& getCurrentConversation().setOutgoingChatState(ChatState.PAUSED)) {
			xmppService.sendChatState(getCurrentConversation());
		}
	}

	/**
	 * Deleting all text returns the chat state to the default.
	 */
	@Override
	public void onTextDeleted() {
		updateSendButton();
		if (getCurrentConversation() != null && getCurrentConversation().getAccount().getStatus() == BuddyGroup.BuddyGroupState.ONLINE
				&& getCurrentConversation().setOutgoingChatState(XmppConfig.DEFAULT_CHAT_STATE)) {
			xmppService.sendChatState(getCurrentConversation());
		}
	}

	public void onMessageSelected(BuddyItem message) {
	}

	public Uri saveBitmap(Context context, Bitmap bitmap) {
		return saveBitmapToGallery(context, bitmap);
	}

	@Override
	public void onConnectionStatusChanged(ConnectionListener.Status status) {
		this.refreshUi();
	}

	/**
	 * Cycles through the group members whose names start with the word at the cursor.
	 */
	@Override
	public boolean onTabPressed(boolean next) {
		Conversation2 mConversation = this.getCurrentConversation();
		if (mConversation == null || mConversation.getMode() == 0) {
			return false;
		}

		// next=true moves to the following suggestion of the same search; next=false starts a new
		// search from the word before the cursor.
		if (next) {
			++this.suggestionIndex;
		} else {
			this.suggestionLength = 0;
			this.suggestionIndex = 0;
			String chunk = textInput.getText().toString().trim();
			mentionCursor = this.textInput.getSelectionEnd();
			int wordStart = 0;

			// Example: trimmed text "hi al" with the cursor at 5 gives wordStart 3 and
			// searchPrefix "al"; members alice and alan give sorted "alan " and "alice ", so the
			// first Tab inserts "an " and the next deletes those 3 chars and inserts "ice ".
			if (mentionCursor > 0) {
				wordStart = chunk.lastIndexOf(" ", mentionCursor - 1) + 1;
			} else {
				wordStart = 0;
			}

			// A word at the very start of the text gets ": " after the name, as an address; any
			// other word gets a plain space.
			atWordStart = wordStart == 0;
			searchPrefix = chunk.substring(wordStart, mentionCursor);
		}

		List<String> suggestions = new ArrayList<String>();
		for (GroupOptions.Member participant : mConversation.getGroupOptions().getMembers()) {
			String name = participant.getName();
			if (name != null && name.startsWith(searchPrefix)) {
				suggestions.add(name + (this.atWordStart ? ": " : " "));
			}
		}
		Collections.sort(suggestions);

		if (suggestions.size() > this.suggestionIndex) {
			final String completion = suggestions.get(this.suggestionIndex)
					.substring(this.searchPrefix.length());
			Editable editable = this.textInput.getEditableText();
			editable.delete(mentionCursor, mentionCursor + suggestionLength);
			this.textInput.getEditableText().insert(mentionCursor, completion);
			suggestionLength = completion.length();
		} else {
			// Past the last suggestion the inserted text is removed and the index set to -1, so
			// the next Tab wraps back to the first suggestion.
			this.suggestionIndex = -1;
			Editable editable = this.textInput.getEditableText();
			editable.delete(mentionCursor, mentionCursor + suggestionLength);
			suggestionLength = 0;
		}
		return true;
	}

	protected Conversation2 getCurrentConversation() {
		return currentConversation;
	}

	/**
	 * Null does nothing; a space is added first when the existing text does not end with one.
	 */
	public void appendText(String text) {

		if (text == null) {
			return;
		}
		String previous = this.textInput.getText().toString().trim();

		if (previous.length() != 0 && !previous.endsWith(" ")) {
			text = " " + text;
		}

		this.textInput.append(text);
	}

	/**
	 * Registered in onCreate for the shared finish action, letting other screens close this one
	 * with a broadcast.
	 */
	public class FinishAllReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String receivedAction = intent.getAction();
			if (receivedAction.equals(finishAllAction)) {
				finish();
			}
		}
	}

	/**
	 * Sends the typed message, image or file to the selected buddy or buddies.
	 */
	private final View.OnClickListener sendButtonClickListener = new View.OnClickListener() {

		// Only the first account decides whether sending is allowed.
		private boolean isFirstAccountOnline() {
			return ChattingActivityMessage.this.xmppService.getAccounts().get(0).getStatus() == BuddyGroup.BuddyGroupState.ONLINE;
		}

		// A staged image wins over a staged file, and text is sent only when neither is staged.
		private void sendPendingAttachment() {
			if (pendingImageUri != null) {
				sendImageUri(pendingImageUri);
			} else if (pendingFile != null) {
				sendFile(pendingFile);
			} else {
				sendText();
			}
		}

		@Override
		public void onClick(View v) {

			if (isInputEmpty()) {
				return;
			}
			if (!textInput.getText().toString().trim().isEmpty()) {
				messageText = textInput.getText().toString().trim();
			}
			// Sending needs the first account online, AppPrefs.isCabinMode() false and an active
			// session; otherwise the unregistered toast is shown.
			if (isFirstAccountOnline() && !AppPrefs.isCabinMode() && AppPreferences.getIsSessionActive()) {
				if (ChattingActivityMessage.this.composeMode) {

					// In compose mode: no chip warns only when a name was typed without being
					// picked; more than one chip goes to ChatLoadTask; one chip makes that buddy's
					// conversation current before sending.
					if (recipientsInput.getSelectedChipList().size() <= 0) {
						if (!chipFilterText.equals("")) {
							ToastUtils.makeToast(context, chipFilterText + " " + AppContextHolder.getContext().getString(R.string.no_buddy_alert), 0).show();
						}
						return;
					} else if (recipientsInput.getSelectedChipList().size() > 1) {
						ChatLoadTask chatLoadTask = new ChatLoadTask(new ChatLoadHost(ChattingActivityMessage.this));
						chatLoadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						return;
					} else {
						selectedContact = findContactByJid(((ChipInterface) recipientsInput.getSelectedChipList().get(0)).getInfo());
						ChattingActivityMessage.this.setCurrentConversation(ChattingActivityMessage.this.xmppService.findOrCreateConversation(ChattingActivityMessage.this.selectedContact.getAccount(), ChattingActivityMessage.this.selectedContact.getAddress(), false, true));
						ChattingActivityMessage.this.refreshOptionsMenu();
					}
				}
				sendPendingAttachment();
			} else {
				ToastUtils.makeToast(getApplicationContext(), getString(R.string.msg_unregister), 0).show();
			}
		}
	};

	/**
	 * Sets option 1 of the current conversation's account to false and saves the account through
	 * the service.
	 */
	private final View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BuddyGroup mBuddyGroup = getCurrentConversation() == null ? null : getCurrentConversation().getAccount();
			if (mBuddyGroup != null) {
				mBuddyGroup.setOption(1, false);
				ChattingActivityMessage.this.xmppService.updateAccount(mBuddyGroup);
			}
		}
	};

	/**
	 * Hides the clicked view, then opens the block dialog for a blocked conversation or its
	 * options otherwise.
	 */
	private final View.OnClickListener primaryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.post(new HideViewRunnable(new ViewHost(ChattingActivityMessage.this), v));
			if (getCurrentConversation().isBlocked()) {
				BlockDialogs.show(ChattingActivityMessage.this, getCurrentConversation());
			} else {
				openConversationOptions(getCurrentConversation());
			}
		}
	};

	private final View.OnClickListener blockMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ChattingActivityMessage.this.showBuddyBlockMenu(view);
		}
	};

	/**
	 * Adds the conversation's buddy through the service and opens its details.
	 */
	private final View.OnClickListener unblockClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			XmppBuddy mXmppBuddy = getCurrentConversation() == null ? null : getCurrentConversation().getContact();
			if (mXmppBuddy != null) {
				ChattingActivityMessage.this.xmppService.addBuddy(mXmppBuddy);
				ChattingActivityMessage.this.showBuddyDetails(mXmppBuddy, null);
			}
		}
	};

	private final View.OnLongClickListener blockLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			ChattingActivityMessage.this.showBuddyBlockMenu(v);
			return true;
		}
	};

	/**
	 * Sends the buddy request built by the packet generator for the conversation's buddy, then
	 * hides the snackbar.
	 */
	private final View.OnClickListener clearBuddyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			XmppBuddy mXmppBuddy = getCurrentConversation() == null ? null : getCurrentConversation().getContact();
			if (mXmppBuddy != null) {
				ChattingActivityMessage.this.xmppService.pushBuddyUpdate(mXmppBuddy.getAccount(), ChattingActivityMessage.this.xmppService.getPacketGenerator().generateBuddyRequest(mXmppBuddy));
				ChattingActivityMessage.this.hideSnackbar();
			}
		}
	};

	private final View.OnClickListener attachClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ChattingActivityMessage.this.showAttachmentMenu();
		}
	};

	private final View.OnClickListener cancelAttachClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ChattingActivityMessage.this.clearAttachments();
		}
	};


	/** the chat screen as its helper runnables and tasks reach it */
	static class ActivityCallback {
		final ChattingActivityMessage activity;

		ActivityCallback(ChattingActivityMessage activity) {
			this.activity = activity;
		}
	}

	static class RefreshHost extends ActivityCallback {
		RefreshHost(ChattingActivityMessage activity) {
			super(activity);
		}
	}

	static class ToastHost extends ActivityCallback {
		ToastHost(ChattingActivityMessage activity) {
			super(activity);
		}
	}

	static class ListenerHost extends ActivityCallback {
		ListenerHost(ChattingActivityMessage activity) {
			super(activity);
		}
	}

	static class ViewHost extends ActivityCallback {
		ViewHost(ChattingActivityMessage activity) {
			super(activity);
		}
	}

	static class ChatLoadHost extends ActivityCallback {
		ChatLoadHost(ChattingActivityMessage activity) {
			super(activity);
		}
	}

	/** the text sent to several recipients by ChatLoadTask, and whether that is under way */
	String pendingData;
	boolean processing;

	void onProcessingStarted() {
		pendingData = textInput.getText().toString().trim();
	}

	void setProcessing(boolean busy) {
		runOnUiThread(() -> progressBar.setVisibility(busy ? View.VISIBLE : View.GONE));
	}

	/** sends the text to every chosen recipient in that buddy's conversation */
	void processPendingData(String text) {
		if (text == null || text.isEmpty()) return;
		for (Object chip : recipientsInput.getSelectedChipList()) {
			XmppBuddy buddy = findContactByJid(((ChipInterface) chip).getInfo());
			if (buddy == null) continue;
			Conversation2 conversation = xmppService.findOrCreateConversation(buddy.getAccount(), buddy.getAddress(), false, true);
			xmppService.sendMessage(new BuddyItem(conversation, text, null, null, 600, conversation.getNextEncryption()));
		}
	}
}
