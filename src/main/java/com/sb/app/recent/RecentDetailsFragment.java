/*
 * Shows the call history and contact details for one phone number and offers call, message,
 * delete, add-contact and edit-contact actions. Its setup loads the contact, marks missed calls
 * and reads the history list, and the view setup then binds that list and fills the header through
 * refreshContactInfo. User actions are not carried out here but packed into Bundles tagged with a
 * numeric "response" and passed to a BundleListener found when attached. Menu item visibility
 * is recomputed whenever contact state changes, and the static handler and selection list let
 * other classes reach the live instance.
 */
package com.sb.app.recent;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.CommunicationColumn;
import app.image.PermissionUtils;
import app.image.ToastUtils;

import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.XmppBuddy;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.application.BundleCallback;
import com.sb.app.application.BundleListener;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.app.message.ui.ChattingActivityMessage;
import com.sb.sdk.contactmanager.ContactObserver;
import com.sb.sdk.contactmanager.PhoneNumberAndType;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.contactmanager.SyncResultListener;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.sb.sdk.dbmanager.RecentDataModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecentDetailsFragment extends Fragment implements AdapterView.OnItemClickListener,
    OkCancelDialog.ResultListener, BundleCallback, Handler.Callback, SyncResultListener {

    private static final String TAG = RecentDetailsFragment.class.getSimpleName();
    /**
     * Shared across all instances: onCreate replaces it with an empty list, resetSelection empties it,
     * and onResult sends one delete response per entry.
     */
    public static ArrayList<RecentDataModel> selectedRecents = null;
    /**
     * Created in onCreate, recreated in onResume if missing and cleared in onDetach, so getHandler returns null
     * while no instance holds it.
     */
    private static Handler handler = null;
    private Handler ownHandler;
    View fragmentView;
    CoordinatorLayout snackbarLayout;
    TextView fullNameView;
    TextView numberView;
    CircleImageView contactImage;
    AbsListView detailsList;
    private TextView profileName;
    private final String EXTRA_FINISH_ON_SAVE = "finishActivityOnSaveCompleted";
    private final int REQUEST_CODE_ADD_CONTACT = 100;
    private BundleListener detailsListener;
    /**
     * True only when onCreate received a null saved state; onCreateView then sets it to false.
     */
    private Boolean firstLaunch;
    private RecentDetailsActivity activity;
    /**
     * Zero means no saved contact is looked up in onCreate; onSyncComplete recomputes it from the loaded
     * contact's id.
     */
    private long contactReferenceNumber;
    private String contactNumber;
    private String recentDataModelArg;
    private String contactName;
    private String contactNumberType;
    private String contactSubtitle;
    private OkCancelDialog deleteDialog;
    private List<RecentDataModel> recentList;
    /**
     * Written by refreshContactInfo and read by resetSelection to choose between the edit and
     * add-to-contact menu items.
     */
    private boolean isSavedProfile;
    RecentCallAdapter adapter = null;
    private MenuItem callMenuItem = null;
    private MenuItem messageMenuItem = null;
    private SoftPhoneContactModel contactModel = null;
    private ArrayList<Integer> selectedPositions = null;
    /**
     * Stays null until onCreateOptionsMenu runs, which makes setMenuItemsVisibility a no-op before
     * then.
     */
    private Menu optionsMenu = null;

    public RecentDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Opens the system contact insert-or-edit screen prefilled with the buddy's JID user part as
     * the phone number; the result arrives in onActivityResult under REQUEST_CODE_ADD_CONTACT.
     */
    private void addBuddyToContacts(XmppBuddy buddy) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, buddy.getJid().getUser());
        intent.putExtra(EXTRA_FINISH_ON_SAVE, true);

        startActivityForResult(intent, REQUEST_CODE_ADD_CONTACT);
    }

    /**
     * The listener receives response 3 with the string under "action_bar_icon" and the int under
     * "item_size"; with no listener attached the request is dropped.
     */
    private void sendActionBarResponse(String item, int icon) {
        Bundle responseBundle = new Bundle();
        responseBundle.putInt("response", 3);
        responseBundle.putString("action_bar_icon", item);
        responseBundle.putInt("item_size", icon);

        if (detailsListener != null) {
            detailsListener.onBundle(responseBundle);
        }
    }

    /**
     * Passes the selection count so the dialog can choose between the single and multiple-item
     * wording.
     */
    private void confirmDelete() {
        showDeleteDialog(selectedRecents.size());
    }

    /**
     * Non-digits are stripped first, so "+44 20-7946" becomes "447946"... more precisely every
     * character outside 0-9 is removed, giving "44207946", which must equal a JID user part
     * exactly.
     */
    private XmppBuddy findOnlineBuddy(String number) {
        number = number.replaceAll("[^0-9]", "");
        // Relies on activity having been set in onCreate; only groups whose status is ONLINE and buddies
        // reporting available are searched, and the first match wins.
        List<BuddyGroup> buddyGroups = activity.xmppService.getBuddyGroups();
        for (BuddyGroup buddyGroup : buddyGroups) {
            if (buddyGroup.getStatus() == BuddyGroup.Status.ONLINE) {
                List<XmppBuddy> buddyList = buddyGroup.getRoster().getBuddies();
                for (XmppBuddy buddy : buddyList) {
                    if (buddy.isAvailable()) {
                        if (buddy.getJid().getUser().equals(number)) {
                            return buddy;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the _ID column of the first row as a string, or "0" when the query yields no rows; a
     * null cursor makes requireNonNull throw.
     */
    private String getContactIdFromUri(Uri lookupUri) {
        String id = "0";
        Cursor cursor = activity.getContentResolver().query(lookupUri, null, null, null, null);
        Objects.requireNonNull(cursor);
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            id = cursor.getString(idColumn);
            // The cursor is closed on both return paths.
            cursor.close();
            return id;
        }
        cursor.close();
        return id;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * The two arrays are parallel: the entry at each index of visibilityArray applies to the item
     * id at the same index, and ids not present in the menu are skipped.
     */
    private void setMenuItemsVisibility(int[] menuItemiIds, String[] visibilityArray) {
        if (optionsMenu != null) {
            for (int index = 0; index < menuItemiIds.length; index++) {
                MenuItem item = optionsMenu.findItem(menuItemiIds[index]);
                if (item != null) {
                    item.setVisible(visibilityArray[index] == "hide" ? false : true);
                }
            }
        }
    }

    /**
     * Forwards the number as response 4 under "dial_number"; nothing happens if no listener is
     * attached.
     */
    private void sendDialResponse(String number) {
        Bundle responseBundle = new Bundle();
        responseBundle.putInt("response", 4);

        responseBundle.putString("dial_number", number);
        if (detailsListener != null) {
            detailsListener.onBundle(responseBundle);
        }
    }

    /**
     * The reference number goes in as an int and onCreate reads it back with getInt under the same key.
     */
    public static RecentDetailsFragment newInstance(int refNumber, String number, String recentDataModel) {
        RecentDetailsFragment fragment = new RecentDetailsFragment();
        Bundle arguments = new Bundle();

        arguments.putInt("contact_reference_number", refNumber);
        arguments.putString("contact_number", number);
        arguments.putString("contact_recent_data_model", recentDataModel);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Positions are used as child indexes of the list view, and rows that getChildAt returns as
     * null are skipped.
     */
    private void clearHighlightedRows() {
        if (selectedPositions != null && selectedPositions.size() > 0) {
            for (int index = 0; index < selectedPositions.size(); index++) {
                View currentRow = detailsList.getChildAt(selectedPositions.get(index));

                if (currentRow != null) {
                    int deselectedColor = R.color.transparent;
                    currentRow.setBackgroundResource(deselectedColor);
                }
            }
        }
    }

    /**
     * Clears highlights and both selection lists, tells the listener to show "navigation" with 0,
     * and redraws the list before restoring the menu.
     */
    private void resetSelection(boolean isItemDeleted) {
        clearHighlightedRows();
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        if (RecentDetailsFragment.selectedRecents != null) {
            RecentDetailsFragment.selectedRecents.clear();
        }

        sendActionBarResponse("navigation", 0);
        adapter.notifyDataSetChanged();
        // When false, the delete item is hidden and the message item shown again.
        if (isItemDeleted == false) {
            int[] menuItemIds = {R.id.menu_item_delete_recent_details, R.id.menu_item_message};
            String[] visibilityArray = {"hide", "show"};
            setMenuItemsVisibility(menuItemIds, visibilityArray);
        }
        // Exactly one of edit-contact or add-to-contact is shown, chosen by whether
        // refreshContactInfo found a saved contact.
        if (isSavedProfile == true) {
            int[] menuItemIds = {R.id.menu_edit_contact};
            String[] visibilityArray = {"show"};
            setMenuItemsVisibility(menuItemIds, visibilityArray);
        } else {
            int[] menuItemIds = {R.id.menu_item_add_to_contact};
            String[] visibilityArray = {"show"};
            setMenuItemsVisibility(menuItemIds, visibilityArray);
        }

        // The call item is shown in every case.
        int[] menuItemIds = {R.id.menu_item_call};
        String[] visibilityArray = {"show"};
        setMenuItemsVisibility(menuItemIds, visibilityArray);
    }

    /**
     * Sends response 2 carrying the database row id of one history entry; onResult calls
     * this once per selected entry.
     */
    private void sendRecentItemResponse(RecentDataModel model) {
        Bundle responseBundle = new Bundle();
        responseBundle.putInt("response", 2);
        responseBundle.putInt("recent_item_row_id", model.getId());
        if (detailsListener != null) {
            detailsListener.onBundle(responseBundle);
        }
    }

    /**
     * Both paths use request code 3, which onRequestPermissionsResult matches; when a rationale is
     * due the request waits for the user to press OK on an indefinite Snackbar.
     */
    private void requestMicrophonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            // Provide an additional rationale to the user if the request was denied before.
            AppUtils.logInfo(TAG, "Displaying microphone permission rationale to provide additional context.");
            Snackbar.make(snackbarLayout, R.string.permission_microphone_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request Microphone permission
                        requestPermissions(PermissionUtils.microphonePermissions, 3);
                    }
                }).show();
        } else {

            // Microphone permission has not been granted yet. Request it directly.
            requestPermissions(PermissionUtils.microphonePermissions, 3);
        }
    }

    /**
     * The dialog reports back through onResult because this fragment is set as its listener.
     */
    private void showDeleteDialog(int selectedItems) {
        FragmentManager fragmentManager = getParentFragmentManager();
        deleteDialog = new OkCancelDialog();
        deleteDialog.setListener(this);

        Bundle bundle = new Bundle();
        bundle.putString("args_title", getResources().getString(R.string.delete_dialog_title_history));
        String message = getResources().getString(R.string.delete_dialog_details_history);

        // For example, with 3 items the message is the start string, then " 3 ", then the end
        // string; a count of 0 or 1 keeps the single-entry message.
        if (selectedItems > 1) {
            message = getResources().getString(R.string.delete_dialog_message_multiple_start) + " " + selectedItems + " ";
            message+= getResources().getString(R.string.delete_dialog_message_multiple_end);
        }
        bundle.putString("args_message", message);
        bundle.putInt("args_type", 0);
        deleteDialog.setArguments(bundle);
        deleteDialog.show(fragmentManager, "Delete Dialog");
    }

    /**
     * Only works for a buddy found by findOnlineBuddy; otherwise a toast names the number and
     * nothing else changes.
     */
    private void openChatWithBuddy(String number) {
        XmppBuddy buddy = findOnlineBuddy(number);
        if (buddy != null) {

            // A conversation is found or created for the buddy's account and JID, its uuid is
            // passed to the chat screen, and the details activity is finished.
            Conversation2 conversation = activity.xmppService.findOrCreateConversation(buddy.getAccount(), buddy.getJid(), false, true);
            Intent ChatHistoryIntent = new Intent(activity, ChattingActivityMessage.class);
            ChatHistoryIntent.putExtra("compose_message", false);
            ChatHistoryIntent.setAction("com.sb.sdk.action.VIEW");
            ChatHistoryIntent.putExtra("conversationUuid", conversation.getUuid());
            activity.startActivity(ChatHistoryIntent);
            activity.finish();
        } else {
            ToastUtils.makeToast(activity, "" + number + " is not your buddy. Can't send message",
                0).show();
        }
    }

    /**
     * Fills the name, subtitle and picture and toggles the contact menu items, so the views from
     * onCreateView must exist before it runs.
     */
    private void refreshContactInfo() {
        if (contactModel != null) {
            isSavedProfile = true;
            try {
                contactName = contactModel.getDisplayName();
                AppUtils.logInfo("RecentDetailsBug", "Checking Name: " + contactName);
                // Without a display name, the contact's default number is used in its place.
                if (contactName == null) {
                    contactName = AppUtils.encryptIfNumeric(contactModel.getDefaultNumberAndType().getPhoneNumber(), getContext());
                }
                List<PhoneNumberAndType> numbersList = contactModel.getNumberAndType();

                // Both numbers are normalized and match if either contains the other, so
                // normalized forms "15550100" and "5550100" match; the first match sets the type
                // and stops the loop.
                for (PhoneNumberAndType numberObj : numbersList) {
                    String dbNumber = numberObj.getPhoneNumber();
                    dbNumber = AppUtils.normalizePhoneNumber(dbNumber);
                    String incomingNumber = contactNumber;
                    incomingNumber = AppUtils.normalizePhoneNumber(incomingNumber);

                    if (dbNumber.contains(incomingNumber) || incomingNumber.contains(dbNumber)) {
                        contactNumberType = AppUtils.toTitleCase(numberObj.getPhoneNumberType());
                        break;
                    }
                }
                // If no stored number matched, contactNumberType keeps whatever value it had
                // before this call.
                String encryptedNumberStr = AppUtils.encryptIfNumeric("" + contactNumber, getContext());
                contactSubtitle = contactNumberType + " " + encryptedNumberStr;

                int[] menuActionItems = {R.id.menu_item_add_to_contact};
                String[] menuActionvisibility = {"hide"};
                setMenuItemsVisibility(menuActionItems, menuActionvisibility);
                int[] menuEditItems = {R.id.menu_edit_contact};
                String[] editVisibility = {"show"};
                setMenuItemsVisibility(menuEditItems, editVisibility);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An unknown number shows "Unknown " followed by the number, and only add-to-contact
            // is offered.
            isSavedProfile = false;
            AppUtils.logInfo("ISSAVEDPROFILE", "Status of current profile is: " + isSavedProfile);
            contactName = AppUtils.encryptIfNumeric(contactNumber, getContext());
            contactName = AppUtils.encryptIfNumeric(contactName, getContext());
            contactSubtitle = "Unknown " + contactName;
            int[] menuActionItems = {R.id.menu_item_add_to_contact};
            String[] menuActionvisibility = {"show"};
            setMenuItemsVisibility(menuActionItems, menuActionvisibility);
            int[] menuEditItems = {R.id.menu_edit_contact};
            String[] editVisibility = {"hide"};
            setMenuItemsVisibility(menuEditItems, editVisibility);
        }

        fullNameView.setText(contactName);
        numberView.setText(contactSubtitle);
        // Falls back to the placeholder picture when there is no contact or no image URI.
        if (contactModel != null && contactModel.getImageUri() != null) {
            AppUtils.loadImageInto(contactModel.getImageUri(), contactImage);
        } else {
            contactImage.setImageResource(R.drawable.ic_contact_picture_holo_light);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the static handler so getHandler returns a handler bound to this instance's
        // handleMessage.
        handler = ownHandler = new Handler(this);

        firstLaunch = savedInstanceState == null;

        // Reads the three arguments written by newInstance when getArguments() returns a bundle.
        if (getArguments() != null) {
            contactReferenceNumber = getArguments().getInt("contact_reference_number");
            contactNumber = getArguments().getString("contact_number");
            recentDataModelArg = getArguments().getString("contact_recent_data_model");
        }

        // Throws ClassCastException if the host is not a RecentDetailsActivity; findOnlineBuddy
        // and the chat and finish calls depend on this reference.
        activity = (RecentDetailsActivity) getActivity();

        // Registers for onSyncComplete; onDestroy removes the registration.
        ContactObserver.addListener(this);

        if (contactReferenceNumber != 0 && PermissionUtils.hasContactPermission(getContext())) {
            contactModel = AppContextHolder.getContactManager().findContactByNumber(String.valueOf(contactNumber));
        }

        try {
            // Any failure while updating missed-call status, including a null number, is ignored
            // so the history still loads.
            AppContextHolder.getDatabaseInitiator().recentDAOManager.updateMissCallStatus(contactNumber.trim());
        } catch (Exception e) {
        }
        // Must run before onCreateView, which builds the adapter from recentList.
        recentList = AppContextHolder.getDatabaseInitiator().recentDAOManager.getRecentListBySingleStringParameter(CommunicationColumn.PHONE_STRING.getValue(), contactNumber);
        selectedPositions = new ArrayList<>();
        RecentDetailsFragment.selectedRecents = new ArrayList<>();
    }

    /**
     * Rebuilds the menu from scratch, keeps a reference for setMenuItemsVisibility, and hides the
     * contact item that does not apply.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_recent_detail, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
        optionsMenu = menu;
        MenuItem menuItem = null;
        // With contact permission, a positive reference number hides add-to-contact and otherwise
        // edit-contact is hidden; without permission both are hidden.
        if (PermissionUtils.hasContactPermission(getContext()) == true) {
            if (contactReferenceNumber > 0) {
                menuItem = menu.findItem(R.id.menu_item_add_to_contact);
            } else {
                menuItem = menu.findItem(R.id.menu_edit_contact);
            }
        } else {
            menuItem = menu.findItem(R.id.menu_item_add_to_contact);
            menuItem.setVisible(false);
            menuItem = menu.findItem(R.id.menu_edit_contact);
        }
        menuItem.setVisible(false);
        callMenuItem = menu.findItem(R.id.menu_item_call);
        if (callMenuItem != null) {
            AppUtils.logInfo("MENU_ITEM", "onResume: menuItem: "+callMenuItem);
            // The call icon follows AppState.autoRegister, as in onResume.
            if (AppState.autoRegister) {
                callMenuItem.setIcon(R.drawable.ic_transfer_call_menu_item);
            } else {
                callMenuItem.setIcon(R.drawable.ic_call);
            }
        }

        messageMenuItem = menu.findItem(R.id.menu_item_message);
        // The message item appears only when the number matches an available buddy in an online
        // group.
        messageMenuItem.setVisible(findOnlineBuddy(contactNumber)!=null);
        AppUtils.logInfo("MENU_ITEM", "onCreateOptionsMenu: isNull"+(callMenuItem == null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        fragmentView = inflater.inflate(R.layout.recent_details_fragment, container, false);
        snackbarLayout = (CoordinatorLayout) fragmentView.findViewById(R.id.snackbar_coordinate_layout);

        if (firstLaunch == true) {
            firstLaunch = false;
        }

        ViewGroup contactInfoContainer = (ViewGroup) fragmentView.findViewById(R.id.contact_info_container);
        contactInfoContainer.setVisibility(View.VISIBLE);
        profileName = (TextView) fragmentView.findViewById(R.id.profile_name);
        profileName.setVisibility(View.GONE);
        fullNameView = (TextView) fragmentView.findViewById(R.id.contact_full_name);
        numberView = (TextView) fragmentView.findViewById(R.id.contact_number);

        contactImage = (CircleImageView) fragmentView.findViewById(R.id.contact_image);

        // Uses the recentList loaded in onCreate, so this depends on onCreate having run first.
        adapter = new RecentCallAdapter(getActivity().getBaseContext(), R.layout.recent_details_date_row, recentList);
        detailsList = (ListView) fragmentView.findViewById(R.id.recent_details_list);
        detailsList.setAdapter(adapter);
        // No item listener is attached, so onItemClick is never triggered by this list.
        detailsList.setOnItemClickListener(null);

        // Runs after every view is looked up, since it writes into them.
        refreshContactInfo();

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Pairs with ContactObserver.addListener in onCreate so this instance stops getting sync
        // callbacks.
        ContactObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the static handler and the listener stops other classes reaching this instance
        // through getHandler and stops further Bundles being sent (a newer details screen's
        // handler stays).
        if (handler == ownHandler) handler = null;
        detailsListener = null;
    }

    /**
     * Handles the menu actions and always returns the superclass result, whatever case ran.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_add_to_contact: {
                XmppBuddy buddy = findOnlineBuddy(contactNumber);
                // An online buddy is added using its JID user part; otherwise the raw
                // contactNumber is used, and both paths use request code 100 with the
                // finish-on-save extra.
                if (buddy != null) {
                    addBuddyToContacts(buddy);

                } else {
                    Intent addContactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    addContactIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    if (Integer.valueOf(Build.VERSION.SDK) > 14) {
                        addContactIntent.putExtra(EXTRA_FINISH_ON_SAVE, true);
                    }
                    addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
                    addContactIntent.putExtra(EXTRA_FINISH_ON_SAVE, true);
                    startActivityForResult(addContactIntent, REQUEST_CODE_ADD_CONTACT);
                }
                break;
            }
            // Without microphone permission the dial is not sent; the user must choose call again
            // after granting.
            case R.id.menu_item_call: {
                // If microphone permission is not yet granted, request permission and return.
                if (!PermissionUtils.hasMicrophonePermission(getContext())) {
                    requestMicrophonePermission();
                    break;
                } else {
                    if (contactNumber != null && !contactNumber.isEmpty()) {
                        sendDialResponse(contactNumber);
                    }
                    break;
                }
            }

            case R.id.menu_item_delete_recent_details: {
                confirmDelete();
                break;
            }

            case R.id.menu_edit_contact: {
                String contactId = String.valueOf(0L);

                // The id is looked up by the number from the original arguments and stays "0"
                // without contact permission.
                if (PermissionUtils.hasContactPermission(getContext())) {
                    contactId = AppContextHolder.getContactManager().findContactIdByNumber(getArguments().getString("contact_number"));
                }
                AppUtils.logInfo("Contact Edit", "Contact Edit : Contact ID: " + contactId);

                // Long.parseLong throws if the id is not numeric; the result returns under request
                // code 200.
                if (contactModel != null && contactId != null) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(uri);
                    intent.putExtra(EXTRA_FINISH_ON_SAVE, true);
                    startActivityForResult(intent, 200);
                }
                break;
            }
            case R.id.menu_item_message: {
                openChatWithBuddy(contactNumber);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a dialog created by showDeleteDialog is touched here.
        if (deleteDialog != null && deleteDialog.isAdded() == true) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 3 is the one used by requestMicrophonePermission; other codes go to the superclass.
        if (requestCode == 3) {
            AppUtils.logInfo(TAG, "Received response for microphone permissions request.");

            // Every requested microphone permission has to be granted.
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(getView(), R.string.permission_granted_microphone, Snackbar.LENGTH_SHORT).show();

            } else {
                // On API level 30 and above the denial message offers an action that opens the
                // app's settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Snackbar.make(getView(), R.string.permission_not_granted_microphone_open_settings, Snackbar.LENGTH_SHORT)
                        .setAction(R.string.open_permission_setings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.openAppSettings(activity);

                            }
                        }).show();
                } else {
                    Snackbar.make(getView(), R.string.permission_not_granted_microphone, Snackbar.LENGTH_SHORT).show();
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Re-applies the call icon from AppState.autoRegister each time, and recreates the handler if
     * onDetach cleared it.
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
        if (handler == null) {
            handler = ownHandler = new Handler(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the reference number as a long and the number under the same keys used for the
        // arguments.
        outState.putLong("contact_reference_number", contactReferenceNumber);
        outState.putString("contact_number", contactNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResult(Bundle args) {
        // Only a true "TAG_RESULT" sends deletes; the selection is reset either way, which hides
        // delete and shows message.
        boolean result = args.getBoolean("TAG_RESULT");

        if (result == true) {
            int selectedItemCount = RecentDetailsFragment.selectedRecents.size();
            for (int itemIndex = 0; itemIndex < selectedItemCount; itemIndex++) {
                sendRecentItemResponse(RecentDetailsFragment.selectedRecents.get(itemIndex));
            }
        }
        resetSelection(false);
    }

    @Override
    public void onBundleReady(Bundle bundle) {
    }

    /**
     * The ids and deleted flag are not used; the contact is simply reloaded by number when contact
     * permission is held.
     */
    @Override
    public void onSyncComplete(List<Integer> modifiedIds, Boolean isDeleted) {
        if (PermissionUtils.hasContactPermission(getContext())) {
            contactModel = AppContextHolder.getContactManager().findContactByNumber(String.valueOf(contactNumber));
            // No contact or a null id gives 0; otherwise the id string is parsed, so "42" gives
            // 42.
            contactReferenceNumber = contactModel == null ? 0 :
                (contactModel.getId() == null) ? 0 : Long.parseLong(contactModel.getId());
            refreshContactInfo();
        }
    }

    /**
     * Acts only on what 3 with "action_type" 1, resetting the call icon to the plain call
     * drawable; returning false reports the message as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppUtils.logInfo("Transfer_UI","RecentDetailFragment Inside handleMessage");
        if (msg.what == 3) {
            Bundle messageBundle = msg.getData();
            int actionType = messageBundle.getInt("action_type");
            if (actionType == 1) {
                callMenuItem.setIcon(R.drawable.ic_call);
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 comes from the add-to-contact actions; when no contact URI comes back
        // nothing is linked.
        if (requestCode == REQUEST_CODE_ADD_CONTACT) {
            // Nothing was saved, e.g. the contact editor was cancelled.
            if (data == null || data.getData() == null) {
                return;
            }
            // Link the saved contact to the matching online buddy.
            Uri lookupUri = data.getData();
            // The saved contact's id is stored against the buddy's JID user part in the buddy
            // tracker table, then the activity is finished; with no online buddy nothing is
            // stored.
            String contactId = getContactIdFromUri(lookupUri);
            XmppBuddy buddy = findOnlineBuddy(contactNumber);
            if (buddy != null) {
                BuddyListTrackerDataModel trackerDataModel = new BuddyListTrackerDataModel(contactId, buddy.getJid().getUser());
                AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(trackerDataModel);
                activity.finish();
            }
        } else if (requestCode == 200) {
            if (PermissionUtils.hasContactPermission(getContext())) {
                try {
                    // Reloads by contactReferenceNumber, and any lookup failure is ignored,
                    // keeping the previous contactModel.
                    contactModel = AppContextHolder.getContactManager().findContactByName(String.valueOf(contactReferenceNumber));
                } catch (Exception e) {
                }
                if (contactModel != null) {
                    try {
                        if (contactModel.getImageUri() != null) {
                            AppUtils.loadImageInto(contactModel.getImageUri(), contactImage);
                        } else {
                            contactImage.setImageResource(R.drawable.ic_contact_picture_holo_light);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A parent Fragment from getParentFragment() that implements BundleListener takes priority over the
     * activity; if neither does, attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BundleListener) {
            detailsListener = (BundleListener) parentFragment;
        } else {
            if (activity instanceof BundleListener) {
                detailsListener = (BundleListener) activity;
            } else {
                throw new ClassCastException(RecentDetailsFragment.class.getSimpleName()
                    + " must implement OnFragmentInteractionListener");
            }
        }
    }
}
