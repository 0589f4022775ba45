/*
 * Shows the recent message conversations taken from mainActivity.xmppService, with a search mode,
 * swipe-to-remove rows, and a long-press multi-select mode for calling or deleting conversations.
 * refreshContacts refills the contacts list from the service. updateEmptyState then decides, from
 * the session and service state, which of the conversation list, search result list, empty text,
 * progress bar and compose button are shown. Other code asks for refreshes by sending messages
 * with what 3 to the static handler from getHandler, and handleMessage dispatches them by
 * action_type. Selection mode keeps selectedPositions and selectedItems as parallel lists, swaps
 * the list's click listeners on entry, and restores them in exitSelectionMode.
 */
package com.sb.app.message.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.PermissionUtils;
import app.image.ToastUtils;
import core.lib.sdk.xmpp.MessageConstants;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.BuddyItem;
import core.lib.sdk.xmpp.entities.Conversation2;
import core.lib.sdk.xmpp.entities.XmppBuddy;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.MainActivity;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.app.message.ui.buddylist.ConversationListAdapter;
import com.sb.app.message.ui.buddylist.SearchResultAdapter;

import de.timroes.android.listview.EnhancedListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Handler callback, row click listener, delete-dialog result listener and back
 * handler, so all four routes end in this class.
 */
public class RecentMessagesFragment extends Fragment implements
        Handler.Callback,
        AdapterView.OnItemClickListener,
        OkCancelDialog.ResultListener,
        MainActivity.BackHandler {

    // The fragment argument representing the section number.
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Static, so every instance shares one handler. It is created in onCreate and onCreateView and set
     * to null in onDestroyView, so callers of getHandler must expect null.
     */
    private static Handler handler;
    private final List<Conversation2> contacts = new ArrayList<>();
    private final List<Pair<Conversation2, String>> searchResults = new ArrayList<>();
    private final boolean pendingState = false;
    private final boolean initialFlag = false;
    ConversationListAdapter messageAdapter;
    /**
     * Last conversation removed by a swipe; refreshContacts checks it again after each reload.
     */
    Conversation2 swipedContact = null;
    MainActivity mainActivity;
    FloatingActionButton composeButton;
    TextView emptyView;
    ProgressBar progressBar;
    private SearchResultAdapter searchAdapter;
    EnhancedListView messageList;
    private EnhancedListView searchResultList;
    private int sectionNumber;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Static selection shared across instances. refreshContacts clears it when the conversation is
     * no longer loaded, and the swipe handler moves it to the first row when the selected row is
     * removed.
     */
    private static Conversation2 selectedContact;
    /**
     * True from a tap on the search view until it closes; while true, handler action 0 does not
     * reload the list.
     */
    private boolean searchClicked = false;
    /**
     * Never null in this file: it starts empty, holds the trimmed query text, and is reset to
     * empty when search closes.
     */
    private String searchQuery = "";
    /**
     * Parallel to selectedItems: index i in both lists refers to the same row, so the two must
     * always be added to and removed from together.
     */
    private ArrayList<Integer> selectedPositions = null;
    /**
     * Public and static, so it outlives the instance; onCreate replaces it with a fresh list whenever an
     * instance is created.
     */
    public static ArrayList<Conversation2> selectedItems;
    /**
     * Kept so selection mode can change item visibility later; while it is null,
     * setMenuItemVisibility does nothing.
     */
    private Menu optionsMenu = null;
    private MenuItem callMenuItem = null;
    private SearchView searchView;

    public RecentMessagesFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The handler is built with this fragment as its callback, so every message posted to it
        // runs handleMessage on this instance.
        handler = new Handler(this);
        // Without arguments, sectionNumber stays 0.
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        selectedPositions = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.msg_history_list_menu, menu);
        // callMenuItem is null until this runs, which is why handleMessage guards its setIcon
        // call.
        callMenuItem = menu.findItem(R.id.msg_menu_item_call);
        if (callMenuItem != null) {
            callMenuItem.setIcon(AppState.autoRegister ? R.drawable.ic_transfer_call_menu_item : R.drawable.ic_call);
        }

        // The whole search setup, including the list touch listener below, is skipped when contact
        // permission is missing; searchView then stays null, and later code checks for that.
        if (PermissionUtils.hasContactPermission(getContext())) {
            // Associate searchable configuration with the SearchView
            MenuItem searchMenuItem = menu.findItem(R.id.menu_contact_search);
            // Search is offered only outside cabin mode and when MainActivity reports search as
            // available.
            searchMenuItem.setVisible(!AppPrefs.isCabinMode() && mainActivity.isSearchAvailable());
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) searchMenuItem.getActionView();

            @SuppressLint("DiscouragedApi")
            int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = searchView.findViewById(id);
            textView.setTextColor(Color.WHITE);

            @SuppressLint("DiscouragedApi")
            int search_button = getResources().getIdentifier("android:id/search_button", null, null);
            ImageView searchButton = searchView.findViewById(search_button);
            searchButton.setImageResource(R.drawable.ic_search);

            @SuppressLint("DiscouragedApi")
            int close_button = getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView closeButton = searchView.findViewById(close_button);
            closeButton.setImageResource(R.drawable.ic_search_close);

            @SuppressLint("DiscouragedApi")
            int search_plate = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            AutoCompleteTextView searchTextView = searchView.findViewById(search_plate);
            // These private TextView and Editor fields are reached by reflection, and the lookup
            // can fail on some platform versions. Any exception is caught and printed, so the
            // search box keeps its default cursor and handles and the menu is still built.
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchTextView, R.drawable.cursor_drawable);

                Field fmSelectHandleLeft;
                Field fmSelectHandleRight;
                Field fmSelectHandleCenter;

                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(searchTextView);

                fmSelectHandleLeft = editor.getClass().getDeclaredField("mSelectHandleLeft");
                fmSelectHandleRight = editor.getClass().getDeclaredField("mSelectHandleRight");
                fmSelectHandleCenter = editor.getClass().getDeclaredField("mSelectHandleCenter");
                fmSelectHandleLeft.setAccessible(true);
                fmSelectHandleRight.setAccessible(true);
                fmSelectHandleCenter.setAccessible(true);

                fmSelectHandleLeft.set(editor, 0);
                fmSelectHandleRight.set(editor, 0);
                fmSelectHandleCenter.set(editor, 0);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Assumes current activity is the searchable activity

            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchClicked = true;
                }
            });

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only non-empty text filters. Cleared text refreshes the normal list only
                    // when the search view has lost focus, so clearing the box while typing leaves
                    // the last results shown.
                    if (!TextUtils.isEmpty(newText)) {
                        // filter the list when text is changed
                        searchQuery = newText.trim();
                        filterContacts(searchQuery);
                    } else {
                        if (!searchView.isFocused()) {
                            updateEmptyState();
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // messageAdapter is null when setupLists never ran (no session or cabin mode),
                    // so submit then only clears focus.
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                        if (query.isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                        }
                        setListVisibility(true);
                    }
                    searchView.clearFocus();
                    return true;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                // Returning false lets SearchView carry out its default close behaviour after the
                // search state here has been reset.
                public boolean onClose() {
                    searchClicked = false;
                    searchQuery = "";
                    setListVisibility(true);
                    clearSearchFocus();
                    return false;
                }
            });

            // Hides the keyboard on any touch of the conversation list; it returns false so the
            // list still receives the touch for scrolling and clicks.
            messageList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    return false;
                }
            });

            // Because searchQuery is never null, the action view is always expanded when the menu
            // is rebuilt. setQuery with submit true puts the saved query back, and the text change
            // runs filterContacts again when it is not empty.
            String query = searchQuery;
            if (null != query) {
                searchMenuItem.expandActionView();
                if (!searchQuery.isEmpty()) {
                    searchView.onActionViewExpanded();
                }
                searchView.setQuery(query, true);
            }
        }
    }

    /**
     * menuIds and visibilities are read by the same index, so both arrays must be the same length.
     * An id missing from the menu is skipped.
     */
    private void setMenuItemVisibility(int[] menuIds, String[] visibilities) {
        if (optionsMenu != null) {
            for (int i = 0; i < menuIds.length; i++) {
                MenuItem menuItem = optionsMenu.findItem(menuIds[i]);
                if (menuItem != null) {
                    menuItem.setVisible(visibilities[i] != "hide");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment only works when getActivity() returns a MainActivity.
        mainActivity = (MainActivity) getActivity();
        handler = new Handler(this);
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        coordinatorLayout = view.findViewById(R.id.mLayout);
        messageList = view.findViewById(R.id.buddyChatHistoryListF);
        messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        searchResultList = view.findViewById(R.id.buddyChatHistoryListSearch);
        searchResultList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        composeButton = view.findViewById(R.id.compose_msg);
        emptyView = view.findViewById(R.id.no_messages);
        progressBar = view.findViewById(R.id.progress);

        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks network first, then the XMPP account status, so an offline device gets
                // the network toast even when the account state is stale.
                if (!isNetworkAvailable()) {
                    ToastUtils.makeToast(mainActivity, getString(R.string.msg_wifi_alert), Toast.LENGTH_SHORT).show();
                } else if (isServiceOnline()) {
                    Intent chatIntent = new Intent(mainActivity, ChattingActivityMessage.class);
                    chatIntent.putExtra("compose_message", true);
                    startActivity(chatIntent);
                } else {
                    ToastUtils.makeToast(mainActivity, getString(R.string.msg_unregister), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Lists are wired only for an active session outside cabin mode. Otherwise both lists stay
        // hidden, the no-service text shows, and the list adapters are never created.
        if (AppPreferences.getIsSessionActive() && !AppPrefs.isCabinMode()) {
            setupLists();
        } else {
            messageList.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
            composeButton.hide();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_message_service));
            progressBar.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * contacts is final and always set, so the null check always passes. Adapters are created once
     * and reused when the view is rebuilt, so they keep the same backing lists.
     */
    private void setupLists() {
        if (contacts != null) {
            if (messageAdapter == null) {
                messageAdapter = new ConversationListAdapter(mainActivity, contacts);
            }

            if (searchAdapter == null) {
                searchAdapter = new SearchResultAdapter(mainActivity, searchResults);
            }

            messageList.setAdapter(messageAdapter);
            messageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            messageList.setOnItemLongClickListener(longClickListener);
            messageList.setOnItemClickListener(this); // run the same method as click
            messageList.setDismissCallback(new EnhancedListView.OnDismissCallback() {

                @Override
                public EnhancedListView.Undoable onDismiss(EnhancedListView view, final int position) {
                    // Scroll position is read before the removal so it can go to the callback.
                    // Example: first child top 12 with padding 8 gives offset 4.
                    int index = messageList.getFirstVisiblePosition();
                    View v = messageList.getChildAt(0);
                    int offset = v == null ? 0 : v.getTop() - messageList.getPaddingTop();
                    try {
                        // A stale position throws here, and the swipe is then dropped with no
                        // undo.
                        swipedContact = messageAdapter.getItem(position);
                    } catch (IndexOutOfBoundsException ex) {
                        return null;
                    }

                    messageAdapter.remove(swipedContact);
                    mainActivity.xmppService.removeConversation(swipedContact);
                    boolean isSelected = (getSelectedContact() == swipedContact);
                    // Removing the only remaining row returns null, so no undo is offered and no
                    // new selection is made.
                    if ((position == 0) && (messageAdapter.getCount() == 0))
                        return null;

                    // When the selected conversation was removed, the selection moves to the new
                    // first row; this runs only when at least one row remains.
                    if (isSelected) {
                        setSelectedContact(messageAdapter.getItem(0));
                    }

                    // Your undo handler
                    return new UndoRemoveCallback(new SwipeUndoState(RecentMessagesFragment.this), position, isSelected, index, offset);
                }
            });
            messageList.enableSwipeToDismiss();
            searchResultList.setAdapter(searchAdapter);
            searchResultList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            registerForContextMenu(messageList);
            registerForContextMenu(searchResultList);
        }
    }

    /**
     * Starts selection mode: records the pressed row in both parallel lists, highlights it, and
     * switches the list so plain taps toggle rows instead of opening chats.
     */
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
            // missedCalls is set to 1 here and back to 0 on exit; handleMessage action 1 reads it
            // to decide whether a selection is open.
            AppState.missedCalls = 1;
            selectedPositions.add(position);
            // Uses the adapter position directly as an index into contacts, which assumes the
            // adapter shows contacts in the same order.
            selectedItems.add(contacts.get(position));
            view.setBackgroundResource(R.color.app_color_hover); // implement clicked colour
            // Long pressed once
            // Change the click listeners
            messageList.setOnItemLongClickListener(null); // set null so multiple long-clicks aren't enabled
            messageList.setOnItemClickListener(selectionClickListener); // now send the other click

            // Enters the menu state for selection mode: search is hidden and call, done and delete
            // are shown.
            setMenuItemVisibility(
                    new int[]{
                            R.id.menu_contact_search,
                            R.id.msg_menu_item_call,
                            R.id.msg_menu_item_done,
                            R.id.msg_menu_item_delete
                    },
                    new String[]{"hide", "show", "show", "show"}
            );

            updateSelectionBundle("check", selectedItems.size());
            return true;
        }
    };

    AdapterView.OnItemClickListener selectionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Tapping a row that is already selected removes it from both lists at the same index.
            // Example: positions [2,5], tap 5, index 1 is removed, leaving [2], and call becomes
            // visible again.
            if (selectedPositions.size() > 0) {
                AppState.missedCalls = 1;

                for (int i = 0; i < selectedPositions.size(); i++) {
                    if (selectedPositions.get(i) == position) {
                        selectedPositions.remove(i);

                        selectedItems.remove(i);
                        updateSelectionBundle("check", selectedItems.size());
                        view.setBackgroundResource(R.color.transparent);
                        // Removing the last selected row leaves selection mode entirely.
                        if (selectedPositions.size() == 0) {
                            exitSelectionMode(false);
                        }
                        updateCallMenuItem();
                        return;
                    }
                }
            }

            // An unselected row is added to both lists and highlighted.
            selectedItems.add(contacts.get(position));

            selectedPositions.add(position);
            view.setBackgroundResource(R.color.app_color_hover); // implement clicked colour
            updateSelectionBundle("check", selectedItems.size());
            updateCallMenuItem();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.msg_menu_item_call:
                if (PermissionUtils.hasMicrophonePermission(getContext())) {
                    // Calling needs microphone permission and exactly one selected conversation.
                    // With several selected it does nothing, and without permission it asks for it
                    // on API 23 and above.
                    if (selectedItems.size() == 1) {
                        callNumber(selectedItems.get(0).getBuddy().getAddress().getNumber());
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestMicPermission();
                    }
                }
                break;
            case R.id.msg_menu_item_delete:
                confirmDelete();
                break;
            case R.id.msg_menu_item_done:
                if (searchView != null) {
                    searchView.setIconified(true); // Hide actionbar search
                }
                exitSelectionMode(false); // Exit edit mode
                break;
            default:
                break;
        }
        // Always returns the superclass result, even for items handled here.
        return super.onOptionsItemSelected(item);
    }

    private void requestMicPermission() {
        // Provide an additional rationale to the user. This would happen if the user
        // denied the request previously, but didn't check the "Don't ask again"
        // checkbox.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, Manifest.permission.RECORD_AUDIO)) {
            AppUtils.logInfo("TAG_XMPP_LOG", "Displaying microphone permission rationale to provide additional context.");

            // Display a SnackBar with an explanation and a button to trigger the request.
            Snackbar.make(coordinatorLayout, R.string.permission_microphone_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissions(PermissionUtils.microphonePermissions, 3);
                        }
                    }).show();
        } else {
            requestPermissions(PermissionUtils.microphonePermissions, 3);
        }
    }

    /**
     * Sends the dial request to the SIP session as a Bundle instead of dialing directly;
     * action_type 2 and the dial_number key are what the receiver reads.
     */
    private void callNumber(String number) {
        Bundle messageBundle = new Bundle();
        messageBundle.putInt("action_type", 2);
        messageBundle.putString("dial_number", number);
        sendServiceMessage(messageBundle);
    }

    private void sendServiceMessage(Bundle actionBundle) {
        // Every message built here carries from_which_ui 9 and what 1 before it goes to
        // AppState.getSipSession().
        actionBundle.putInt("from_which_ui", 9);
        Message message = new Message();
        message.what = 1;
        message.setData(actionBundle);
        AppUtils.logInfo("onOptionsItem", "RecentDetailActivity :: onChangeDialPlanPriority :: Final Message: " + message);
        AppState.getSipSession().sendMessage(message);
    }

    private void confirmDelete() {
        // Sets missedCalls to 0 before the dialog opens, so while the dialog is up, handler action
        // 1 will not close selection mode.
        AppState.missedCalls = 0;
        // Show user a dialog.
        int count = selectedItems.size();
        showDeleteDialog(count);
    }

    /**
     * Despite the parameter name, true shows the conversation list and hides search results, and
     * false does the reverse. Nothing changes in cabin mode.
     */
    private void setListVisibility(Boolean showEmpty) {
        if (!AppPrefs.isCabinMode()) {
            searchResultList.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
            messageList.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
    }

    private void showDeleteDialog(int count) {
        final FragmentManager fm = getParentFragmentManager();
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.setListener(this);
        Bundle arguments = new Bundle();

        arguments.putString("args_title", getResources().getString(R.string.delete_dialog_title_message));
        String message = getResources().getString(R.string.delete_dialog_message_single);
        // A single selection uses the fixed message; for more, the count goes between two strings.
        // Example: count 3 gives start, space, 3, space, end.
        if (count > 1) {
            message = getResources().getString(R.string.delete_dialog_message_multiple_start) + " " + count + " ";
            message += getResources().getString(R.string.delete_dialog_message_multiple_end_message);
        }
        arguments.putString("args_message", message);
        arguments.putInt("args_type", 0);
        // response_type "Clear" is the value onResult checks before deleting.
        arguments.putString("response_type", "Clear");
        dialog.setArguments(arguments);
        dialog.show(fm, "Delete Dialog");
    }

    private void clearSearchFocus() {
        if (searchView != null) {
            // Collapsing is skipped when the view is not focusable; searchQuery and searchClicked
            // are left as they are.
            if (searchView.isFocusable()) {
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
            }
        }
    }

    private void updateCallMenuItem() {
        // The call item is shown only when exactly one row is selected, matching the
        // single-selection rule in onOptionsItemSelected.
        if (selectedPositions.size() == 1) {
            setMenuItemVisibility(
                    new int[]{
                            R.id.msg_menu_item_call
                    },
                    new String[]{
                            "show"
                    }
            );
        } else {
            setMenuItemVisibility(
                    new int[]{
                            R.id.msg_menu_item_call
                    },
                    new String[]{
                            "hide"
                    }
            );
        }
    }

    private void updateSelectionBundle(String s, int size) {
        Bundle args = new Bundle();

        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putInt("recent_list_fragment_response", 3);
        args.putString("action_bar_icon", s);
        args.putInt("item_size", size);
    }

    /**
     * Leaves selection mode: clears highlights and both selection lists, puts back the normal
     * click and long-click listeners, and, unless doNotUpdateMenu is true, restores the
     * search-only menu.
     */
    private void exitSelectionMode(boolean doNotUpdateMenu) {
        AppState.missedCalls = 0;

        // Highlights are cleared before the position list is emptied, because the loop needs those
        // positions.
        clearSelectionHighlights();

        if (selectedPositions != null) {
            selectedPositions.clear();
        }

        if (selectedItems != null) {
            selectedItems.clear();
        }

        // messageList is null before the view exists, for example when onBack runs early; the
        // listeners are then not restored.
        if (messageList != null) {
            messageList.setOnItemClickListener(this);
            messageList.setOnItemLongClickListener(longClickListener);
        }
        updateSelectionBundle("navigation", 0);
        if (!doNotUpdateMenu) {
            setMenuItemVisibility(
                    new int[]{
                            R.id.menu_contact_search,
                            R.id.msg_menu_item_call,
                            R.id.msg_menu_item_done,
                            R.id.msg_menu_item_delete
                    },
                    new String[]{"show", "hide", "hide", "hide"}
            );

            AppState.missedCalls = 0;
        }
    }

    private void clearSelectionHighlights() {
        AppState.missedCalls = 0;
        if (selectedPositions != null && selectedPositions.size() > 0) {
            for (int j = 0; j < selectedPositions.size(); j++) {
                View v = messageList.getChildAt(selectedPositions.get(j) - messageList.getFirstVisiblePosition());
                if (v != null) {
                    v.setBackgroundResource(R.color.transparent);
                }
            }
        }
    }

    private void openChat(int position) {
        // Looks up or creates the service conversation for the row's account and address and opens
        // the chat screen with its UUID, with compose_message false so it opens an existing
        // thread.
        XmppBuddy buddy = contacts.get(position).getBuddy();
        Conversation2 chatConv = mainActivity.xmppService.findOrCreateConversation(buddy.getAccount(), buddy.getAddress(), false, true);
        Intent chatIntent = new Intent(mainActivity, ChattingActivityMessage.class);
        chatIntent.putExtra("compose_message", false);
        chatIntent.setAction("com.sb.sdk.action.VIEW");
        chatIntent.putExtra("conversationUuid", chatConv.getUuid());
        startActivity(chatIntent);
    }

    /**
     * Only the first account is checked; no accounts, or no XMPP service, counts as offline.
     */
    private boolean isServiceOnline() {
        return mainActivity.xmppService != null
                && !mainActivity.xmppService.getAccounts().isEmpty()
                && mainActivity.xmppService.getAccounts().get(0).getStatus() == BuddyGroup.BuddyGroupState.ONLINE;
    }

    private boolean isServiceConnecting() {
        return mainActivity.xmppService != null
                && !mainActivity.xmppService.getAccounts().isEmpty()
                && mainActivity.xmppService.getAccounts().get(0).getStatus() == BuddyGroup.BuddyGroupState.CONNECTING;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Any active network counts, whatever its connection state.
        return netInfo != null;
    }

    /**
     * Refills contacts in place from the service, drops hidden or invalid entries, then notifies
     * the adapter. Nothing happens while xmppService is null, so the previous rows stay.
     */
    private void refreshContacts() {
        if (mainActivity.xmppService != null) {
            if (contacts.size() > 0)
                contacts.clear();
            mainActivity.xmppService.populateConversations(contacts);
            removeInvalidContacts();
            // Drops the static selection when it is no longer among the reloaded conversations.
            if (!contacts.contains(selectedContact)) {
                selectedContact = null;
            }
            if (swipedContact != null) {
                // A swiped conversation the service has marked deleted is kept out of the reloaded
                // list.
                if (swipedContact.isDeleted()) {
                    contacts.remove(swipedContact);
                } else {
                    messageList.discardUndo();
                }
            }
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void removeInvalidContacts() {
        List<Conversation2> removeContacts = new ArrayList<>();
        for (Conversation2 contact : contacts) {
            // A contact is dropped when its address is empty or contains HIDDEN_CONTACT_MARKER.
            if (TextUtils.isEmpty(contact.getContact().getAddress().toString())
                    || contact.getContact().getAddress().contains(MessageConstants.HIDDEN_CONTACT_MARKER)) {
                removeContacts.add(contact);
            }
        }
        // Removal happens in a second pass because removing from contacts while iterating it with
        // for-each would throw ConcurrentModificationException.
        for (Conversation2 contact : removeContacts) {
            contacts.remove(contact);
        }
    }

    /**
     * Reloads contacts and picks the visible state. With rows: list shown, spinner only while
     * offline. Without rows: online shows "no message found", connecting shows only the spinner,
     * and any other state shows the no-service text. Nothing changes when no session is active.
     */
    private void updateEmptyState() {
        if (AppPreferences.getIsSessionActive()) {
            refreshContacts();
            if (contacts.size() > 0) {
                emptyView.setVisibility(View.GONE);
                setListVisibility(true);
                if (isServiceOnline()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    composeButton.show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    composeButton.hide();
                }
            } else {
                // With no rows, the search result list is shown in place of the conversation list.
                setListVisibility(false);
                if (isServiceOnline()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    composeButton.show();
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_message_found));
                } else {
                    // Connecting returns early and leaves the empty view invisible, so no text
                    // flashes up while the account comes online.
                    if (isServiceConnecting()) {
                        progressBar.setVisibility(View.VISIBLE);
                        composeButton.hide();
                        emptyView.setVisibility(View.INVISIBLE);
                        return;
                    }

                    progressBar.setVisibility(View.INVISIBLE);
                    composeButton.hide();
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_message_service));
                }
            }
        }
    }

    private void filterContacts(String query) {
        // Reloads contacts first, so matching runs against the latest conversations.
        updateEmptyState();
        query = query.toLowerCase();
        searchResults.clear();
        // searchBuddies is called with the lowercased query even when the query is empty.
        final ArrayList<BuddyItem> phoneBuddies = mainActivity.searchBuddies(query);
        if (!TextUtils.isEmpty(query)) {
            if (mainActivity.canSearchContacts()) {
                if (contacts != null) {
                    for (Conversation2 contact : contacts) {
                        // The number is matched against the lowercased query as is, and the name
                        // case-insensitively. Example: query "Al" becomes "al" and matches a
                        // contact named "Alice".
                        if (contact.getBuddy().getAddress().getNumber().contains(query)
                                || contact.getName().toLowerCase().contains(query)) {
                            searchResults.add(new Pair(contact, contact.getContact().getAddress()));
                        }
                    }
                    // Phone-book matches are joined to conversations by UUID and paired with the
                    // phone-book name, so a conversation can appear twice if it also matched by
                    // number or name.
                    if (phoneBuddies.size() > 0) {
                        for (BuddyItem phoneBuddy : phoneBuddies) {
                            for (Conversation2 contact : contacts) {
                                if (phoneBuddy.getConversationUuid().equals(contact.getUuid())) {
                                    searchResults.add(new Pair(contact, phoneBuddy.getName()));
                                }
                            }
                        }
                    }
                    // Results are shown only when canSearchContacts is true; otherwise the lists
                    // keep their current visibility.
                    setListVisibility(false);
                    emptyView.setVisibility((searchResults.size() == 0) ? View.VISIBLE : View.GONE);
                    searchResultList.setVisibility((searchResults.size() > 0) ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            // An empty query returns to the full conversation list.
            emptyView.setVisibility(View.GONE);
            setListVisibility(true);
            refreshContacts();
        }
        if (null != searchAdapter) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    public static Handler getHandler() {
        return handler;
    }

    protected Conversation2 getSelectedContact() {
        return selectedContact;
    }

    protected void setSelectedContact(Conversation2 contact) {
        selectedContact = contact;
    }

    /**
     * Normal mode tap: opens the chat for that row. In selection mode this listener is swapped for
     * selectionClickListener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openChat(position);
    }

    @Override
    public void onResult(Bundle bundle) {
        // Deletes only on a positive result with the "Clear" response type set by
        // showDeleteDialog.
        if (bundle.getBoolean("TAG_RESULT")) {
            if (bundle.getString("response_type").equals("Clear")) {
                // Delete the selected conversations
                for (Conversation2 c : selectedItems) {
                    // The list is reloaded after each deletion; exitSelectionMode then clears
                    // selectedItems once the loop is done.
                    mainActivity.deleteConversation(c);
                    refreshContacts();
                }
                exitSelectionMode(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers as AppState.disconnectListener here and clears it in onDestroy, so the registration
        // only lasts between these two calls.
        AppState.disconnectListener = this;
        AppState.missedCalls = 0;

        updateEmptyState();
        // Runs a non-empty search again after the state refresh, so earlier results come back.
        if (!TextUtils.isEmpty(searchQuery)) {
            filterContacts(searchQuery);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static handler so messages can no longer reach this instance through
        // getHandler.
        handler = null;
    }

    @Override
    public void onDestroy() {

        AppState.disconnectListener = null;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once hidden, every visible row's highlight is cleared; the selection lists themselves
        // are not emptied.
        if (!isVisibleToUser) {
            if (messageList != null) {
                for (int i = 0; i <= messageList.getChildCount() - 1; i++) {
                    View view = messageList.getChildAt(i);
                    view.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only what 3 is handled, and the sub-action comes from the action_type key in the message
        // data. The method always returns false.
        switch (message.what) {
            case 3:
                int actionType = message.getData().getInt("action_type");
                switch (actionType) {
                    case 2:
                        // action_type 2 sets the compose button from
                        // MainActivity.isComposeEnabled.
                        if (mainActivity.isComposeEnabled()) {
                            composeButton.show();
                        } else {
                            composeButton.hide();
                        }
                        break;
                    case 1:
                        // action_type 1 resets the call icon and closes selection mode only when
                        // missedCalls is 1. The exception is swallowed because callMenuItem is
                        // null until the menu has been built.
                        try {
                            callMenuItem.setIcon(R.drawable.ic_call);
                            if (AppState.missedCalls == 1) {
                                exitSelectionMode(false);
                            }
                        } catch (Exception ex) {
                            //may cause exception on calling setIcon method
                        }
                        break;
                    case 0:
                        // action_type 0 reloads the list unless the user has tapped the search
                        // view, so an open search is not replaced.
                        if (!searchClicked) {
                            updateEmptyState();
                        }
                        break;
                    case 3:
                        clearSearchFocus();
                        return false;
                    case 100:
                        // action_type 100 forces the no-service state: results list shown, empty
                        // text visible, spinner gone.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.no_message_service));
                        setListVisibility(false);
                        progressBar.setVisibility(View.GONE);
                        composeButton.hide();
                        break;
                }
                return false;
        }
        return false;
    }

    @Override
    public void onBack() {
        // Back always leaves selection mode and restores the menu, even when no selection is open.
        exitSelectionMode(false);
    }

    /** the list as the undo of a swiped conversation reaches it */
    static class SwipeUndoState {
        final RecentMessagesFragment fragment;

        SwipeUndoState(RecentMessagesFragment fragment) {
            this.fragment = fragment;
        }
    }
}
