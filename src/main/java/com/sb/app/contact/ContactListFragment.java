/*
 * Shows two switchable lists: the device's contacts in a RecyclerView with a sticky letter index
 * and fast scroller, and an expandable buddy list grouped into online and offline chat buddies
 * plus online and offline extensions discovered on a router. A selection value stored in
 * AppPreferences (1 for contacts, 2 for buddies, 0 for favorites during search) drives updateTabs,
 * which switches view visibility and refills the lists. Search text filters contacts at once
 * through the contact manager, and filters buddies on a worker thread through FilterBuddiesTask.
 * That task refills the same list objects that groupedBuddies and the buddy adapter hold. Outside
 * events arrive through onSyncComplete and through a static Handler that dispatches on message
 * codes.
 */
package com.sb.app.contact;

import core.lib.sdk.xmpp.entities.PresenceState;
import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.service.AppContextHolder;
import app.autodiscovery.AutoDiscoveryExtension;
import app.autodiscovery.AutoDiscoveryExtension.DeviceModel;
import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.PermissionUtils;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.ContactItem;
import core.lib.sdk.xmpp.entities.Presence;
import core.lib.sdk.xmpp.entities.XmppBuddy;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.BundleListener;
import com.sb.app.application.MainActivity;
import com.sb.app.message.ui.BuddyDetailsActivity;
import com.sb.app.message.ui.buddylist.BuddyListAdapter;
import com.sb.sdk.contactmanager.ContactObserver;
import com.sb.sdk.contactmanager.PhoneNumberAndType;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.contactmanager.SyncResultListener;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.sb.sdk.dbmanager.ContactFavoriteDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself with ContactObserver in onCreateView to receive onSyncComplete. Its
 * handleMessage is fed by the static handler created in onCreate.
 */
public class ContactListFragment extends Fragment implements SyncResultListener, Handler.Callback {
    private static final String TAG = ContactListFragment.class.getSimpleName();
    private RecyclerView contactRecycler, favoriteRecycler;
    private StickyIndex stickyIndex;
    private ContactListFastScroller fastScroller;
    private RelativeLayout recyclerContainer;
    private RelativeLayout contactListContainer, buddyListContainer;
    private LinearLayout permissionBox;
    private ExpandableListView buddyList;
    private Menu menu = null;
    private AppBarLayout appBar;
    private View rootView;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private FilterBuddiesTask filterTask;
    private Button contactListButton;
    private Button buddyListButton;
    private LinearLayout buttonContainer, ownNumberLayout;
    private ContactAdapter contactAdapter;
    private BuddyListAdapter buddyAdapter;
    private FloatingActionButton addFab;
    private TextView noContactsText, ownNumberTitle, ownNumberText, askPermissionButton;
    /**
     * Set in onCreate and cleared in onDestroy, so getHandler returns null before the fragment is
     * created and after it is destroyed; senders must check for null.
     */
    private static Handler handler = null;
    /**
     * allContacts holds the full list loaded with an empty or null query, and searchedContacts
     * holds the last search result. The contact adapter receives its own list built from these, so
     * clearing the adapter's list does not empty them.
     */
    private List<SoftPhoneContactModel> allContacts, searchedContacts;
    private List<ContactFavoriteDataModel> favoriteContacts;
    private MainActivity mainActivity;
    private ContactAddListener addListener;
    private BundleListener interactionListener;
    /**
     * These four lists are the values stored in groupedBuddies and shown by the buddy adapter.
     * They are cleared and refilled in place and replaced only when null, so the map and adapter
     * keep seeing current contents.
     */
    private List<ContactItem> onlineBuddies = new ArrayList<>();
    private List<ContactItem> offlineBuddies = new ArrayList<>();
    private List<ContactItem> autoDiscoveryOnline = new ArrayList<>();
    private List<ContactItem> autoDiscoveryOffline = new ArrayList<>();
    /**
     * Used as the group keys of groupedBuddies. The two auto-discovery titles are prefixed with
     * the discovered router name.
     */
    private String onlineTitle, offlineTitle, autoDiscoveryOnlineTitle, autoDiscoveryOfflineTitle;
    private ProgressBar searchProgress;
    /**
     * Holds the lowercased, trimmed text from the search box. It is saved under "query" in
     * onSaveInstanceState and replayed into the search view when the menu is rebuilt.
     */
    private String searchQuery;
    /**
     * True while a contact search is showing results; onCreateOptionsMenu hides the search menu
     * item while it is true.
     */
    private boolean searchActive = false;

    /**
     * A LinkedHashMap keeps insertion order, so group positions come out as 0 online, 1 offline, 2
     * auto-discovered online and 3 auto-discovered offline. The expand loop in initBuddyAdapter
     * relies on this order.
     */
    LinkedHashMap<String, List<ContactItem>> groupedBuddies = new LinkedHashMap<>();
    private List<String> groupTitles;

    /**
     * Extra keys read by ContactDetailsActivity; buddyUriKey carries a boolean flag rather than a
     * URI.
     */
    private final String referenceIdKey = "contact_reference_id";
    private final String contactUriKey = "contact_uri";
    private final String buddyUriKey = "buddy_uri";

    public ContactListFragment() {
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Builds one uppercase initial for each contact that has a display name, in list order. For
     * example, names "alice" and "Bob" give ['A', 'B']. The array is sized to the whole list, and
     * a contact with a null name adds no letter.
     */
    private char[] buildSectionIndex(List<SoftPhoneContactModel> allContacts) {
        char[] indexChars = new char[allContacts.size()];
        int cnt = 0;
        for (SoftPhoneContactModel softPhoneContactModel : allContacts) {
            if (softPhoneContactModel.getDisplayName() != null) {
                indexChars[cnt] = Character.toUpperCase(softPhoneContactModel.getDisplayName().charAt(0));
                cnt++;
            }
        }
        return indexChars;
    }

    /**
     * Rebuilds groupedBuddies and a new BuddyListAdapter from scratch. The online and offline
     * buddy groups come first. The auto-discovery groups are added only when FLAG_ENABLED is set
     * and router discovery has not been cancelled.
     */
    private void initBuddyAdapter() {
        AppUtils.logInfo(TAG, " initBuddyAdapter getSessionIsActive() " + AppPreferences.getIsSessionActive());
        AppUtils.logInfo(TAG, " initBuddyAdapter getIsCabinMode() " + AppPrefs.isCabinMode());
        Boolean autoDiscovery = AppConstants.FLAG_ENABLED;
        AppUtils.logInfo(TAG, " initBuddyAdapter AppConstants.FLAG_ENABLED " + autoDiscovery);
        AppUtils.logInfo(TAG, " initBuddyAdapter getIsRouterAutoDiscoveryCancelled " + AppPrefs.isRouterAutoDiscoveryCancelled());

        // Null lists are replaced with empty ones so the map never holds a null group.
        if (offlineBuddies == null)
            offlineBuddies = new ArrayList<>();
        if (onlineBuddies == null)
            onlineBuddies = new ArrayList<>();

        groupedBuddies = new LinkedHashMap<>();
        onlineTitle = getResources().getString(R.string.key_xmpp_online_text);
        offlineTitle = getResources().getString(R.string.key_xmpp_offline_text);
        groupedBuddies.put(onlineTitle, onlineBuddies);
        groupedBuddies.put(offlineTitle, offlineBuddies);
        AppUtils.logInfo(TAG, onlineTitle + " size " + onlineBuddies.size());
        AppUtils.logInfo(TAG, offlineTitle + " size " + offlineBuddies.size());

        if (autoDiscovery && !AppPrefs.isRouterAutoDiscoveryCancelled()) {
            if (!AppPrefs.isCabinMode() || (AppPrefs.isCabinMode() && !AppPrefs.isRouterAutoDiscoveryCancelled())) {

                if (autoDiscoveryOffline == null)
                    autoDiscoveryOffline = new ArrayList<>();

                if (autoDiscoveryOnline == null)
                    autoDiscoveryOnline = new ArrayList<>();

                // The router name is prepended to each localized suffix, so the titles differ per
                // router and stay distinct map keys.
                autoDiscoveryOnlineTitle = AppPrefs.getAutoDiscoveredRouterName() + getResources().getString(R.string.key_autodiscovery_online_text);
                autoDiscoveryOfflineTitle = AppPrefs.getAutoDiscoveredRouterName() + getResources().getString(R.string.key_autodiscovery_offline_text);

                // Fills the auto-discovery lists for the current search text before they are put
                // into the map, so the new adapter starts with filtered content.
                filterBuddyList(searchQuery);

                groupedBuddies.put(autoDiscoveryOnlineTitle, autoDiscoveryOnline);
                groupedBuddies.put(autoDiscoveryOfflineTitle, autoDiscoveryOffline);

                AppUtils.logInfo(TAG, autoDiscoveryOnlineTitle + " size " + autoDiscoveryOnline.size());
                AppUtils.logInfo(TAG, autoDiscoveryOfflineTitle + " size " + autoDiscoveryOffline.size());
            }
        }

        noContactsText.setVisibility(View.GONE);

        // Titles are copied in the map's insertion order, which the adapter uses as group
        // positions.
        groupTitles = new ArrayList<>(groupedBuddies.keySet());

        buddyAdapter = new BuddyListAdapter(mainActivity, groupTitles, groupedBuddies);
        buddyList.setAdapter(buddyAdapter);
        // Even positions (online buddies, auto-discovered online) start expanded, and odd
        // positions (the two offline groups) start collapsed.
        for (int i = 0; i < buddyAdapter.getGroupCount(); i++) {
            if (i % 2 == 0) {
                buddyList.expandGroup(i);
            } else {
                buddyList.collapseGroup(i);
            }
        }
        buddyAdapter.reset();
        buddyList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are read from the adapter currently attached, not from the local maps,
                // so the click matches what is on screen.
                Object child = buddyList.getExpandableListAdapter().getChild(groupPosition, childPosition);
                // Rows of type TextValue are not ContactItems; returning here keeps the cast below
                // from failing.
                if (child instanceof TextValue) return false;

                ContactItem item = ((ContactItem) child);
                if (item instanceof AutoDiscoveryExtension) {
                    AutoDiscoveryExtension ext = (AutoDiscoveryExtension) item;
                    openAutoDiscoveryDetails(ext);
                } else if (item instanceof XmppBuddy) {
                    XmppBuddy buddy = (XmppBuddy) item;
                    // Looks up tracker rows stored by FilterBuddiesTask, keyed by the buddy's bare
                    // JID.
                    List<BuddyListTrackerDataModel> buddyList = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", item.getJid().asBareString());

                    if (buddyList != null && !buddyList.isEmpty()) {

                        // Only the first tracker row is consulted.
                        String jid = buddyList.get(0).getJid();
                        String contact_id = buddyList.get(0).getContact_id();

                        // A tracked buddy linked to a device contact (contact_id other than "0") opens the contact details
                        if (item.getJid().asBareString().equals(jid) && !contact_id.equals("0")
                                && PermissionUtils.hasContactPermission(getActivity())
                                && AppContextHolder.getContactManager().findContactByName(contact_id).getId() != null) {
                            // The linked device contact is shown in place of the buddy screen;
                            // every branch returns false, so the click is never reported as
                            // consumed.
                            openContactForBuddy(contact_id);
                            return false;
                        }
                    }
                    // Reached for buddies with no tracker row, no linked contact, no contacts
                    // permission or a lookup that yields no ID.
                    openBuddyDetails(buddy, null);
                }

                return false;
            }
        });
    }

    /**
     * The contact adapter is built once for each list view (the pager drops the view of a tab two
     * tabs away and the next view is new). The buddy adapter is rebuilt on every call.
     */
    private void initBuddyOrContactAdapter() {
        if (this.contactAdapter == null || contactRecycler.getAdapter() != contactAdapter) {
            initContactAdapter();
        }
        initBuddyAdapter();
    }

    /**
     * Builds the contact adapter only with contacts permission and a non-empty contact list.
     * Otherwise contactAdapter stays as it was, and onSyncComplete calls this again if it is still
     * null.
     */
    private void initContactAdapter() {
        if (PermissionUtils.hasContactPermission(getContext())) {
            loadContacts("");
            if (allContacts != null && allContacts.size() > 0) {
                // The adapter gets a new list copied from allContacts, so updateContactList can
                // clear and refill the adapter's list without clearing allContacts.
                contactAdapter = new ContactAdapter(new ArrayList<>(allContacts), mainActivity);
                contactRecycler.setAdapter(contactAdapter);
                // The index needs the data set and scroll source before the fast scroller is
                // attached, and the scroller then needs both the RecyclerView and the index view
                // to track position.
                stickyIndex.setDataSet(buildSectionIndex(allContacts));
                stickyIndex.setOnScrollListener(contactRecycler);
                stickyIndex.attachFastScroller(fastScroller);
                fastScroller.setRecyclerView(contactRecycler);
                fastScroller.setStickyIndex(stickyIndex.getStickyIndex());
            }
        }
    }

    /**
     * Cache the contacts initially
     */
    private void loadContacts(String query) {
        if (PermissionUtils.hasContactPermission(getContext())) {
            if (query == null || query.isEmpty()) {
                allContacts = AppContextHolder.getContactManager().findContactsByName(query);
                favoriteContacts = AppContextHolder.getDatabaseInitiator().contactFavoriteDAOManager.getAllFavoriteContacts();
            } else {
                searchedContacts = AppContextHolder.getContactManager().findContactsByName(query);
            }
        }
    }

    /**
     * Looks up every view, wires scroll, click and touch listeners, and builds the adapters last.
     * The adapter setup reads contactRecycler, stickyIndex, noContactsText and buddyList, so those
     * lookups must come first.
     */
    private void initViews() {
        appBar = rootView.findViewById(R.id.app_bar);
        if (!mainActivity.isVoipEnabled()) {
            appBar.setVisibility(View.GONE);
        }

        contactRecycler = rootView.findViewById(R.id.recyclerView);
        favoriteRecycler = rootView.findViewById(R.id.recyclerViewFvt);

        fastScroller = rootView.findViewById(R.id.fast_scroller);
        stickyIndex = rootView.findViewById(R.id.sticky_index_container);

        recyclerContainer = rootView.findViewById(R.id.relativeLaoutOfRecyclerView);
        contactListContainer = rootView.findViewById(R.id.contact_list_container);
        buddyListContainer = rootView.findViewById(R.id.buddy_list_container);
        permissionBox = rootView.findViewById(R.id.permission_box);
        buddyList = rootView.findViewById(R.id.buddy_list);
        searchProgress = rootView.findViewById(R.id.searchProgress);

        buddyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Position fields are recorded on each scroll, but only scrollState decides FAB
            // visibility.
            private int firstVisibleItem;
            private int visibleItemCount;
            private int totalItemCount;
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                updateFabVisibility();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }

            private void updateFabVisibility() {
                switch (scrollState) {
                    // The FAB hides during a fling and reappears when scrolling stops, except on
                    // the buddy tab (selection 2), where it stays hidden.
                    case SCROLL_STATE_FLING:
                        addFab.hide();
                        break;
                    case SCROLL_STATE_IDLE:
                        // Don't show contact add fab for buddy list in selected on leftTopTab.
                        if (AppPreferences.getFavoriteContactAndBuddySelection() != 2)
                            addFab.show();
                        break;
                    default:
                        break;
                }
            }
        });

        // Long presses on buddy rows open a context menu; the menu itself is handled outside this
        // class.
        registerForContextMenu(buddyList);


        noContactsText = rootView.findViewById(R.id.no_contacts);
        ownNumberLayout = rootView.findViewById(R.id.own_number);
        ownNumberText = rootView.findViewById(R.id.text_own_number);
        ownNumberText.setTypeface(Typeface.DEFAULT_BOLD);

        ownNumberTitle = rootView.findViewById(R.id.own_number_title);
        ownNumberTitle.setTypeface(Typeface.DEFAULT_BOLD);

        askPermissionButton = rootView.findViewById(R.id.ask_contact_permission_button);
        askPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionUtils.hasContactPermission(getActivity())) {
                    requestContactsPermission();
                }
            }
        });

        // The own-number row starts visible; updateTabs hides it on the buddy tab.
        ownNumberLayout.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactRecycler.setLayoutManager(linearLayoutManager);

        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two views.
        LinearLayoutManager favoriteRecyclerViewLayoutManager = new LinearLayoutManager(mainActivity);
        favoriteRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Add a divider
        contactRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        favoriteRecycler.setLayoutManager(favoriteRecyclerViewLayoutManager);
        favoriteRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // On the contact list the FAB hides while dragging and returns when idle. The settling
        // state leaves it unchanged.
        contactRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        addFab.show();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        addFab.hide();
                        break;
                }
            }
        });

        // The FAB is looked up after the scroll listeners that use it; this works because those
        // listeners only run after initViews returns.
        addFab = rootView.findViewById(R.id.add_fab);
        addFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //If selected on leftTopTab contact then open add contact screen.
                if (AppPreferences.getFavoriteContactAndBuddySelection() == 1) {
                    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    startActivity(intent);
                } else {
                    addListener.onAddContactRequested();
                }
            }
        });

        buttonContainer = rootView.findViewById(R.id.button_container);
        contactListButton = rootView.findViewById(R.id.contact_list_btn);
        contactListButton.setTypeface(Typeface.DEFAULT_BOLD);

        contactListButton.setOnClickListener(onNoContactClick);

        buddyListButton = rootView.findViewById(R.id.buddy_list_btn);
        buddyListButton.setTypeface(Typeface.DEFAULT_BOLD);
        buddyListButton.setOnClickListener(onBuddyTabClick);
        // Runs last so every view the adapters touch is already bound.
        initBuddyOrContactAdapter();
    }

    /**
     * Reads the adapter at click time, so clicks map to whatever contact list, full or searched,
     * is currently shown.
     */
    private void setupRecyclerListeners() {
        contactRecycler.addOnItemTouchListener(new ContactClickListener(mainActivity, new ContactClickListener.ContactClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                openContactDetails(view, ((ContactAdapter) contactRecycler.getAdapter()).getContact(position));
            }
        }));
    }

    private void openContactDetails(View v, SoftPhoneContactModel contact) {
        Bundle args = new Bundle();
        Uri selectedUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.getId());
        args.putString(referenceIdKey, contact.getId());
        args.putString(contactUriKey, selectedUri.toString());

        Intent i = new Intent(getActivity(), ContactDetailsActivity.class);
        i.putExtras(args);
        startActivity(i);

    }

    /**
     * The extension object itself is sent as an extra; the receiving activity reads it back under
     * the same key, spelled as it stands here.
     */
    private void openAutoDiscoveryDetails(AutoDiscoveryExtension extension) {
        Intent i = new Intent(getActivity(), AutoDiscoveryExtensionDetailsActivity.class);
        i.putExtra("auto_disocovery_extension", extension);
        startActivity(i);
    }

    /**
     * Passes the account JID, the buddy's JID and the fingerprint as strings. The only caller in
     * this class passes a null fingerprint.
     */
    private void openBuddyDetails(XmppBuddy mXmppBuddy, String fingerprint) {
        Intent i = new Intent(getActivity(), BuddyDetailsActivity.class);
        i.setAction("view_contact");
        i.putExtra("account", mXmppBuddy.getRoster().getAccount().getJid().toString());
        i.putExtra("mXmppBuddy", mXmppBuddy.getJid().toString());
        i.putExtra("fingerprint", fingerprint);
        startActivity(i);
    }

    /**
     * Resolves the device contact from the ID stored in the buddy tracker, then opens
     * ContactDetailsActivity like openContactDetails, adding the buddy flag as true.
     */
    private void openContactForBuddy(String contactId) {
        SoftPhoneContactModel contactToBeShown = AppContextHolder.getContactManager().findContactByName(contactId);
        AppUtils.logInfo("topu", "softPhoneContactModel: " + contactToBeShown.toString());

        Bundle args = new Bundle();
        Uri selectedUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactToBeShown.getId());
        args.putString(referenceIdKey, contactToBeShown.getId());
        args.putString(contactUriKey, selectedUri.toString());
        args.putBoolean(buddyUriKey, true);

        Intent i = new Intent(getActivity(), ContactDetailsActivity.class);
        i.putExtras(args);
        startActivity(i);
    }

    /**
     * Replaces the adapter's list contents with cons and notifies it. A null cons leaves the list
     * empty, and nothing happens without an adapter or contacts permission. On the contacts tab
     * with results, the list is shown but the sticky index and fast scroller are hidden;
     * updateEmptyState, called after this in updateTabs, can show them again.
     */
    private void updateContactList(List<SoftPhoneContactModel> cons) {
        if (this.contactAdapter != null && PermissionUtils.hasContactPermission(getContext())) {
            this.contactAdapter.getContacts().clear();
            if (cons != null) {
                this.contactAdapter.getContacts().addAll(cons);

                if (AppPreferences.getFavoriteContactAndBuddySelection() == 1 && cons.size() > 0) {
                    this.noContactsText.setVisibility(View.GONE);
                    this.permissionBox.setVisibility(View.GONE);
                    this.contactListContainer.setVisibility(View.VISIBLE);
                    this.favoriteRecycler.setVisibility(View.GONE);
                    this.contactRecycler.setVisibility(View.VISIBLE);
                    this.recyclerContainer.setVisibility(View.VISIBLE);
                    this.stickyIndex.setVisibility(View.GONE);
                    this.fastScroller.setVisibility(View.GONE);
                }
            }

            this.contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both branches request contacts permission with request code 1 through the activity, so the
     * result arrives in the activity's permission callback. The rationale Snackbar stays up until
     * the user taps OK, and only then is the request made.
     */
    private void requestContactsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity,
                Manifest.permission.READ_CONTACTS) || ActivityCompat
                .shouldShowRequestPermissionRationale(mainActivity,
                        Manifest.permission.WRITE_CONTACTS)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Never ask again" checkbox.
            Snackbar.make(getView(), R.string.permission_contacts_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(mainActivity, PermissionUtils.contactPermissions, 1);
                        }

                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(mainActivity, PermissionUtils.contactPermissions, 1);
        }
    }

    /**
     * Stores the contacts selection first, because updateTabs reads it back from preferences to
     * choose which branch to draw.
     */
    View.OnClickListener onNoContactClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setListMode(1);
            updateTabs();
            noContactsText.setText(getResources().getString(R.string.no_contact_found));

        }
    };
    View.OnClickListener onBuddyTabClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setListMode(2);
            updateTabs();

        }
    };

    /**
     * Collapsing the action view also closes the search box, not just the keyboard.
     */
    private void clearSearchFocus() {
        if (searchView != null) {
            if (searchView.isFocusable()) {
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
            }
        }
    }

    /**
     * Reads the profile of the default account. An extension longer than four characters gets a
     * "+" prefix, so "123456" becomes "+123456" while "1234" stays "1234". The result goes through
     * encryptIfNumeric before display. A missing or inactive profile leaves the text empty.
     */
    private void updateOwnNumber() {
        String fullNumber;
        ProfileDataModel profile;
        int id = AppContextHolder.getDataStore().getUserDefaultAccountId();
        profile = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(id);
        if (profile != null && profile.isProfile_state()) {
            String userId = profile.getExtension();
            if (userId.length() > 4) {
                fullNumber = "+" + userId;
            } else {
                fullNumber = userId;
            }
            String encryptedString = AppUtils.encryptIfNumeric(fullNumber, getContext());

            ownNumberText.setText(encryptedString);
        } else {
            ownNumberText.setText("");
        }
    }

    /**
     * The value is persisted, so it survives view recreation and is read by updateTabs, the FAB
     * and scroll listeners, the search listener and applySearchFilter.
     */
    private void setListMode(int mode) {
        AppPreferences.setFavoriteContactAndBuddySelection(mode);
    }

    private void updateTabs() {
        // Selection 1 shows the contact list, any other selection the buddy list.
        if (AppPreferences.getFavoriteContactAndBuddySelection() == 1) {
            setSearchVisible(true);
            ownNumberLayout.setVisibility(View.VISIBLE);
            favoriteRecycler.setVisibility(View.GONE);
            contactRecycler.setVisibility(View.VISIBLE);
            contactListContainer.setVisibility(View.VISIBLE);
            favoriteRecycler.setVisibility(View.GONE);
            contactListButton.setBackgroundResource(R.drawable.tab_left_selector_active);
            contactListButton.setTextColor(getResources().getColor(R.color.top_tab_selector_selected_text_color));

            buddyListButton.setBackgroundResource(R.drawable.tab_right_selector_inactive);
            buddyListButton.setTextColor(getResources().getColor(R.color.top_tab_selector_unselected_text_color));
            noContactsText.setText(getResources().getString(R.string.no_contact_found));

            List<SoftPhoneContactModel> contactsToShow;

            // With no search text the full list is shown; otherwise the search result is shown,
            // loaded on demand when it is still null.
            if (searchQuery == null || searchQuery.isEmpty()) {
                if (allContacts == null) {
                    loadContacts(null);
                }
                updateContactList(allContacts);
                contactsToShow = allContacts;
            } else {
                if (searchedContacts == null) {
                    loadContacts(searchQuery);
                }
                updateContactList(searchedContacts);
                contactsToShow = searchedContacts;
            }
            // Runs after updateContactList so its visibility choices are the final ones.
            updateEmptyState(contactsToShow);

            if (PermissionUtils.hasContactPermission(getContext())) {
                addFab.show();
            } else {
                addFab.hide();
            }
        } else {
            contactListButton.setBackgroundResource(R.drawable.tab_left_selector_inactive);
            contactListButton.setTextColor(getResources().getColor(R.color.top_tab_selector_unselected_text_color));

            buddyListButton.setBackgroundResource(R.drawable.tab_right_selector_active);
            buddyListButton.setTextColor(getResources().getColor(R.color.top_tab_selector_selected_text_color));

            contactListContainer.setVisibility(View.GONE);
            favoriteRecycler.setVisibility(View.GONE);

            // The buddy container is shown when router discovery is not cancelled, or when a
            // session is active outside cabin mode.
            if (!AppPrefs.isRouterAutoDiscoveryCancelled() || (AppPreferences.getIsSessionActive() && !AppPrefs.isCabinMode())) {
                buddyListContainer.setVisibility(View.VISIBLE);
            }

            ownNumberLayout.setVisibility(View.GONE);
            setSearchVisible(true);

            // The container is shown right away with the current lists; the task's onPostExecute
            // later swaps in the filtered buddies and notifies the adapter.
            startFilterBuddies(searchQuery);
            showBuddyListOnly(groupedBuddies);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainActivity; its VoIP flag and XMPP service are used
        // throughout.
        mainActivity = (MainActivity) getActivity();

        // The saved query is kept here and replayed into the search view in onCreateOptionsMenu.
        if (savedInstanceState != null) {
            // Get the existing state;
            searchQuery = savedInstanceState.getString("query");
        }

        setHasOptionsMenu(true);
        // Created before any message can be posted, and replaced each time the fragment is
        // created.
        handler = new Handler(this);
        // Caches contacts and favorites before the view exists, so the first updateTabs finds
        // allContacts already loaded.
        loadContacts(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without contacts permission no menu is inflated and searchView and searchMenuItem stay
        // null, which setSearchVisible and clearSearchFocus check for.
        if (PermissionUtils.hasContactPermission(getContext())) {
            inflater.inflate(R.menu.contact_list_menu, menu);
            this.menu = menu;

            searchMenuItem = menu.findItem(R.id.menu_contact_search);
            if (searchActive == true)
                searchMenuItem.setVisible(false);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) searchMenuItem.getActionView();

            // Selection 0 hides the search box; 1 and 2 show it.
            setSearchVisible(AppPreferences.getFavoriteContactAndBuddySelection() != 0);

            // The search view's internal children are found through framework resource names, then
            // restyled with white text and custom search and close icons.
            int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(searchTextId);
            textView.setTextColor(Color.WHITE);

            int searchBtnId = getResources().getIdentifier("android:id/search_button", null, null);
            ImageView searchBtnImage = (ImageView) searchView.findViewById(searchBtnId);
            searchBtnImage.setImageResource(R.drawable.ic_search);

            int closeBtnId = getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView closeBtnImage = (ImageView) searchView.findViewById(closeBtnId);
            closeBtnImage.setImageResource(R.drawable.ic_search_close);

            int autoCompleteTextViewID = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(autoCompleteTextViewID);

            // Reflection sets a custom cursor drawable and zeroes the three text-selection handle
            // fields on the TextView's editor. Any failure lands in the catch and leaves the
            // default cursor and handles.
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchTextView, R.drawable.cursor_drawable);

                Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                Object editor = mEditor.get(searchTextView);

                //Handle Drawables
                Field f_mSelectHandleLeft = editor.getClass().getDeclaredField("mSelectHandleLeft");
                Field f_mSelectHandleRight = editor.getClass().getDeclaredField("mSelectHandleRight");
                Field f_mSelectHandleCenter = editor.getClass().getDeclaredField("mSelectHandleCenter");
                f_mSelectHandleLeft.setAccessible(true);
                f_mSelectHandleRight.setAccessible(true);
                f_mSelectHandleCenter.setAccessible(true);

                f_mSelectHandleLeft.set(editor, 0x0);
                f_mSelectHandleRight.set(editor, 0x0);
                f_mSelectHandleCenter.set(editor, 0x0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting only clears focus; filtering already ran on each text change.
                    searchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {

                    // The query is normalized before it is stored, so " Ann " becomes "ann". Empty
                    // text after trimming restores the full list.
                    query = query.toLowerCase().trim();
                    searchQuery = query;
                    if (!TextUtils.isEmpty(query)) {
                        applySearchFilter(true, query);
                    } else {
                        applySearchFilter(false, null);
                    }
                    // On the buddy tab, the buddy lists are refiltered as well as the contact
                    // list.
                    if (AppPreferences.getFavoriteContactAndBuddySelection() == 2) {
                        startFilterBuddies(query);
                        showBuddyListOnly(groupedBuddies);
                    }

                    return true;
                }

            });

            // when user clicks on the list it will hide the keyboard
            contactRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    return false;
                }
            });
            // when user clicks on the list it will hide the keyboard
            favoriteRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    return false;
                }
            });

            // Query the search box if we have a query and initialize the state after an orientation change
            if (searchQuery != null) {
                searchMenuItem.expandActionView();
                searchMenuItem.setVisible(true);
                searchView.setQuery(searchQuery, true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // initViews builds adapters that read the fragment's fields, so the root view must be set
        // before it runs.
        rootView = inflater.inflate(R.layout.contact_list_fragment, parent, false);
        initViews();
        setupRecyclerListeners();
        // Set this to listen for contact initialization complete
        ContactObserver.addListener(this);
        // Draws the tab stored in preferences once views and adapters exist.
        updateTabs();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from ContactObserver and drops the static handler, so no sync callback or
        // message reaches the destroyed fragment.
        ContactObserver.removeListener(this);
        handler = null;
        super.onDestroy();
    }

    void hideBuddyContainer() {
        buddyListContainer.setVisibility(View.GONE);
    }

    /**
     * With state true and selection 0, only the favorites list is shown. With any other selection,
     * the contact manager is searched at once on the calling thread and the results replace the
     * adapter's list. With state false, the full list and sticky index return.
     */
    public void applySearchFilter(boolean state, String searchTerm) {
        if (state) {
            if (AppPreferences.getFavoriteContactAndBuddySelection() == 0) {
                contactListContainer.setVisibility(View.GONE);
                favoriteRecycler.setVisibility(View.VISIBLE);
                return;
            } else {
                searchedContacts = AppContextHolder.getContactManager().findContactsByName(searchTerm);
                updateContactList(searchedContacts);

                stickyIndex.setVisibility(View.GONE);
                searchView.setFocusable(true);
                // All result-dependent views are switched together based on whether the search
                // found anything. The buddy container stays hidden.
                noContactsText.setVisibility(searchedContacts.size() > 0 ? View.GONE : View.VISIBLE);
                contactListContainer.setVisibility(searchedContacts.size() > 0 ? View.VISIBLE : View.GONE);
                buddyListContainer.setVisibility(View.GONE);

                searchView.setIconified(false);
                searchView.requestFocusFromTouch();

                searchActive = true;

                fastScroller.setVisibility(searchedContacts.size() > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            // Restores the unfiltered cached list.
            updateContactList(allContacts);
            stickyIndex.setVisibility(View.VISIBLE);
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }

            searchActive = false;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Both the view and its menu item are switched, and either may still be null before the menu
     * is built.
     */
    public void setSearchVisible(boolean visible) {
        if (searchView != null) {
            searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (searchMenuItem != null)
            searchMenuItem.setVisible(visible);
    }

    /**
     * An empty query is not saved, so it comes back as null on recreation and nothing is replayed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Save the current search query
            if (!TextUtils.isEmpty(searchQuery)) {
                outState.putString("query", searchQuery);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Hides every contact-list view and the FAB and shows the buddy container; the map argument is
     * not read.
     */
    void showBuddyListOnly(HashMap resultMap) {
        contactListContainer.setVisibility(View.GONE);
        addFab.hide();
        permissionBox.setVisibility(View.GONE);
        stickyIndex.setVisibility(View.GONE);
        recyclerContainer.setVisibility(View.GONE);
        fastScroller.setVisibility(View.GONE);
        noContactsText.setVisibility(View.GONE);
        buddyListContainer.setVisibility(View.VISIBLE);
        noContactsText.setVisibility(View.GONE);
        buddyListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses one of three states: no permission shows the permission box, permission with
     * contacts shows the list with its index and scroller, and permission with no contacts shows
     * the empty text. The buddy container is hidden in all three.
     */
    void updateEmptyState(List<SoftPhoneContactModel> cons) {
        hideBuddyContainer();

        if (PermissionUtils.hasContactPermission(getContext())) {
            permissionBox.setVisibility(View.GONE);
            addFab.show();

            // A null list counts the same as an empty one.
            boolean hasContacts = cons != null && cons.size() > 0;
            if (hasContacts) {
                noContactsText.setVisibility(View.GONE);
                permissionBox.setVisibility(View.GONE);
                contactListContainer.setVisibility(View.VISIBLE);
                favoriteRecycler.setVisibility(View.GONE);
                contactRecycler.setVisibility(View.VISIBLE);
                stickyIndex.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.VISIBLE);
                recyclerContainer.setVisibility(View.VISIBLE);

            } else {
                noContactsText.setText(getContext().getString(R.string.no_contact_found));
                noContactsText.setVisibility(View.VISIBLE);
                contactRecycler.setVisibility(View.GONE);
                favoriteRecycler.setVisibility(View.GONE);
                stickyIndex.setVisibility(View.GONE);
                fastScroller.setVisibility(View.GONE);
                contactListContainer.setVisibility(View.GONE);
                recyclerContainer.setVisibility(View.GONE);
            }
        } else {
            addFab.hide();
            stickyIndex.setVisibility(View.GONE);
            permissionBox.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs when the contact manager finishes a sync. With no adapter yet, it tries to build one.
     * Otherwise it reloads the cache, refills the adapter from the search result or the full list,
     * and rebuilds the section index from the full list. It ends with updateTabs, which applies
     * the current tab's list and visibility again.
     */
    @Override
    public void onSyncComplete(List<Integer> changes, Boolean contactSynced) {
        if (this.contactAdapter == null) {
            initContactAdapter();
        } else {
            AppUtils.logInfo("Contact_Search", "contactChange: searchTerm: " + searchQuery);

            boolean hasContacts;
            loadContacts(null);
            List<SoftPhoneContactModel> softPhoneContactModels = null;
            // With search text, the list is searched again so new or removed contacts appear in
            // the filtered result.
            if (searchQuery != null && !searchQuery.isEmpty()) {

                softPhoneContactModels = AppContextHolder.getContactManager().findContactsByName(searchQuery);
                searchedContacts = softPhoneContactModels;

                AppUtils.logInfo("Contact_Search", "emptyContactsView: " + (noContactsText != null));
                if (noContactsText != null) {
                    hasContacts = softPhoneContactModels != null && softPhoneContactModels.size() >= 1;
                    if (hasContacts) {
                        noContactsText.setVisibility(View.GONE);
                    } else {
                        noContactsText.setVisibility(View.VISIBLE);
                        AppUtils.logInfo("Contact_Search", "emptyContactsView:863");
                    }
                }
                this.contactAdapter.getContacts().clear();
                if (softPhoneContactModels != null) {
                    this.contactAdapter.getContacts().addAll(softPhoneContactModels);
                }
            } else {
                if (noContactsText != null) {
                    hasContacts = allContacts != null && allContacts.size() >= 1;
                    if (hasContacts) {
                        noContactsText.setVisibility(View.GONE);
                    } else {
                        noContactsText.setVisibility(View.VISIBLE);
                        AppUtils.logInfo("Contact_Search", "emptyContactsView:880");
                    }
                }
                this.contactAdapter.getContacts().clear();
                if (allContacts != null) {
                    this.contactAdapter.getContacts().addAll(allContacts);
                }

                AppUtils.logInfo("Contact", "contactChange: searchTerm: " + searchQuery);
            }
            // The section index always follows the full list, even while a search result is shown.
            if ((allContacts != null) && this.stickyIndex != null) {
                this.stickyIndex.setDataSet(buildSectionIndex(allContacts));
            }
            if (this.contactAdapter != null) {
                this.contactAdapter.notifyDataSetChanged();
            }
        }

        updateTabs();
    }

    /**
     * For what 3, the action_type extra picks a screen update. Types 1 own number, 2 adapters plus
     * menu rebuild, 3 buddy adapter reset, 4 tab redraw, 6 buddy adapter rebuild and 8 search
     * focus clear are handled; other types are ignored. For what 2, only action type 5 is handled.
     * Every path returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        int actionType = -1;
        switch (msg.what) {
            case 3:
                actionType = data.getInt("action_type");
                switch (actionType) {
                    case 1:
                        updateOwnNumber();
                        break;
                    case 2:
                        initBuddyOrContactAdapter();
                        // The menu is rebuilt because onCreateOptionsMenu inflates it only when
                        // contacts permission is held, which may have changed.
                        getActivity().invalidateOptionsMenu();
                        break;
                    case 3:
                        if (buddyAdapter != null) {
                            buddyAdapter.reset();
                        }
                        break;
                    case 4:
                        updateTabs();
                        break;
                    case 6:
                        initBuddyAdapter();
                        break;
                    case 8:
                        clearSearchFocus();
                        break;
                }
                break;

            case 2:
                actionType = data.getInt("action_type");
                if (actionType == 5) {
                    AppUtils.logInfo(TAG, "AUTO_DISCOVERY_LIST_UPDATE_NOTIFY");

                    // When discovery is cancelled, the discovered extensions are emptied in place
                    // so the groups still in the map show nothing.
                    if (AppPrefs.isRouterAutoDiscoveryCancelled()) {
                        if (autoDiscoveryOnline != null)
                            autoDiscoveryOnline.clear();
                        if (autoDiscoveryOffline != null)
                            autoDiscoveryOffline.clear();

                        return false;
                    }

                    // When the lists already exist they are refiltered in place; otherwise a full
                    // adapter rebuild creates them.
                    if (autoDiscoveryOnline != null && autoDiscoveryOffline != null) {
                        filterBuddyList(searchQuery);
                        return false;
                    }

                    initBuddyAdapter();
                }
                break;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so ownNumberText already exists.
        updateOwnNumber();
    }

    /**
     * Each listener is looked up first on the parent fragment, then on the activity. A
     * ContactAddListener is optional, but a missing BundleListener throws ClassCastException and
     * stops the attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ContactAddListener) {
            addListener = (ContactAddListener) parentFragment;
        } else if (activity instanceof ContactAddListener) {
            addListener = (ContactAddListener) activity;
        }

        if (parentFragment instanceof BundleListener) {
            interactionListener = (BundleListener) parentFragment;
        } else if (activity instanceof BundleListener) {
            interactionListener = (BundleListener) activity;
        } else {
            throw new ClassCastException(ContactListFragment.class.getSimpleName() + " must implement OnFragmentInteractionListener");
        }

    }

    /**
     * Called by the FAB when the contacts tab is not selected.
     */
    public interface ContactAddListener {
        void onAddContactRequested();
    }

    /**
     * Runs buddy filtering on a worker thread. onPreExecute marks it running, doInBackground
     * builds sorted results in its own lists, and onPostExecute copies them into the shown lists
     * on the main thread. Tasks run one at a time on AsyncTask's serial executor.
     */
    private class FilterBuddiesTask extends AsyncTask<String, Void, Void> {
        private boolean running = false;
        private final List<ContactItem> filteredOnline = new ArrayList<>();
        private final List<ContactItem> filteredOffline = new ArrayList<>();
        /**
         * Set only when the XMPP service is available, so onPostExecute leaves the shown buddy
         * lists untouched when no filtering took place.
         */
        private boolean buddiesFiltered = false;

        private boolean isRunning() {
            return running;
        }

        @Override
        protected Void doInBackground(String... params) {
            String searchTerm = params[0];
            // Needs VoIP enabled and an adapter already built by initBuddyAdapter (groupTitles
            // set); otherwise neither buddies nor discovered extensions are processed.
            if (mainActivity.isVoipEnabled() && groupedBuddies != null && groupTitles != null
                    && onlineBuddies != null && offlineBuddies != null) {
                if (mainActivity != null && mainActivity.xmppService != null) {
                    // The results are gathered in the task's own lists. onPostExecute refills the
                    // shown lists in place, so groupedBuddies and the adapter keep pointing at the
                    // same list objects.
                    filteredOnline.clear();
                    filteredOffline.clear();
                    buddiesFiltered = true;
                    for (BuddyGroup group : mainActivity.xmppService.getBuddyGroups()) {
                        if (group.getStatus() != BuddyGroup.Status.DISABLED) {
                            AppUtils.logInfo("topu", "filterBuddies");

                            for (XmppBuddy mXmppBuddy : group.getRoster().getBuddies()) {

                                // With contacts permission, each buddy gets a tracker row linking
                                // its bare JID to a device contact ID, and known rows supply the
                                // buddy's contact name and image.
                                if (getContext() != null && PermissionUtils.hasContactPermission(getContext())) {
                                    List<BuddyListTrackerDataModel> buddyList = AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.getBuddyTrackerListByParam("jid", mXmppBuddy.getJid().asBareString());

                                    // A new row gets the ID of the contact whose digits-only phone
                                    // number equals the bare JID, or "0" when none matches; if
                                    // several numbers match, the last one wins.
                                    if (buddyList.size() == 0) {

                                        String contact_id = "0";
                                        SoftPhoneContactModel softPhoneContactModel = AppContextHolder.getContactManager().findContactByNumber(mXmppBuddy.getJid().asBareString());

                                        if (softPhoneContactModel != null) {
                                            List<PhoneNumberAndType> phoneNumberAndTypes = softPhoneContactModel.getNumberAndType();
                                            if (phoneNumberAndTypes != null) {
                                                for (PhoneNumberAndType phoneNumberAndType : phoneNumberAndTypes) {
                                                    String phoneNumber = phoneNumberAndType.getPhoneNumber();
                                                    if (AppUtils.digitsOnly(phoneNumber).equals(mXmppBuddy.getJid().asBareString())) {
                                                        contact_id = softPhoneContactModel.getId();
                                                    }
                                                }
                                            }
                                        }

                                        BuddyListTrackerDataModel buddyListTrackerDataModel = new BuddyListTrackerDataModel(contact_id, mXmppBuddy.getJid().asBareString());
                                        AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(buddyListTrackerDataModel);
                                        AppUtils.logInfo("topu", "Adding Buddy list");
                                    }

                                    // buddyList was fetched before a new row was created, so a
                                    // buddy tracked just now gets its name and image on a later
                                    // pass.
                                    if (!buddyList.isEmpty()) {
                                        for (BuddyListTrackerDataModel buddyItem : buddyList) {
                                            String jid = buddyItem.getJid();
                                            if (jid.equals(mXmppBuddy.getJid().asBareString())) {
                                                String contactID = buddyItem.getContact_id();
                                                SoftPhoneContactModel softPhoneContactModel = AppContextHolder.getContactManager().findContactByName(contactID);
                                                mXmppBuddy.setContactName(softPhoneContactModel.getDisplayName());
                                                if (softPhoneContactModel.getImageUri() != null) {
                                                    mXmppBuddy.setImageUri(String.valueOf(softPhoneContactModel.getImageUri()));
                                                } else {
                                                    mXmppBuddy.setImageUri(null);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }

                                // With search text, a buddy matches on a case-insensitive
                                // substring of its display name or bare JID. Without search text,
                                // match() decides. Any presence other than ONLINE puts the buddy
                                // in the offline group.
                                if (searchTerm != null && !searchTerm.isEmpty()) {
                                    if (mXmppBuddy.showInRoster() && (mXmppBuddy.getDisplayName().toLowerCase().contains(searchTerm.toLowerCase()) || mXmppBuddy.getJid().asBareString().toLowerCase().contains(searchTerm.toLowerCase()))) {
                                        if (!mXmppBuddy.getPresenceStatus().equals(PresenceState.ONLINE)) {
                                            filteredOffline.add(mXmppBuddy);
                                        } else {
                                            filteredOnline.add(mXmppBuddy);
                                        }
                                    }
                                } else {
                                    if (mXmppBuddy.showInRoster() && mXmppBuddy.match(mainActivity, searchTerm)) {
                                        if (!mXmppBuddy.getPresenceStatus().equals(PresenceState.ONLINE)) {
                                            filteredOffline.add(mXmppBuddy);
                                        } else {
                                            filteredOnline.add(mXmppBuddy);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The shown lists are put into the map here. The sorted results reach them
                    // in onPostExecute, and the map keeps the same list references.
                    groupedBuddies.put(onlineTitle, onlineBuddies);
                    groupedBuddies.put(offlineTitle, offlineBuddies);

                    // Sorting uses ContactItem's natural ordering.
                    Collections.sort(filteredOnline);
                    Collections.sort(filteredOffline);

                }

                ArrayList<AutoDiscoveryExtension> models = new ArrayList<>();


                // The discovered router name picks which extension list to use. A name matching no
                // known model leaves the list empty, so both discovered groups end up empty.
                String deviceModel = AppPrefs.getAutoDiscoveredRouterName();
                if (deviceModel.equals(DeviceModel.CG_710_LEGACY.getValue())) {
                    models = AppRuntime.getProfileManager().getCg710LegacyExtensions();
                } else if (deviceModel.equals(DeviceModel.CG_710_GODIRECT.getValue())) {
                    models = AppRuntime.getProfileManager().getCg710GoDirectExtensions();
                } else if (deviceModel.equals(DeviceModel.CNX_900.getValue())) {
                    models = AppRuntime.getProfileManager().getCnx900Extensions();
                } else if (deviceModel.equals(DeviceModel.GDR.getValue())) {
                    models = AppRuntime.getProfileManager().getGdrExtensions();
                } else if (deviceModel.equals(DeviceModel.AXXESS.getValue())) {
                    models = AppRuntime.getProfileManager().getAxxessExtensions();
                } else if (deviceModel.equals(DeviceModel.SDR.getValue())) {
                    models = AppRuntime.getProfileManager().getSdrExtensions();
                }

                // Both lists are emptied in place before refilling, so the map and adapter keep
                // the same objects.
                autoDiscoveryOnline.clear();
                autoDiscoveryOffline.clear();

                if (models.size() != 0) {
                    if (searchTerm != null && !searchTerm.isEmpty()) {
                        for (AutoDiscoveryExtension extension : models) {
                            // The extension number is matched as a case-sensitive substring and
                            // the display name case-insensitively. Free extensions go to the
                            // offline group and the rest to the online group.
                            if (extension.getExtension().contains(searchTerm) || extension.getDisplayName() != null && extension.getDisplayName().toLowerCase().contains(searchTerm.toLowerCase())) {
                                if (extension.isFree()) {
                                    autoDiscoveryOffline.add(extension);
                                } else {
                                    autoDiscoveryOnline.add(extension);
                                }
                            }
                        }
                    } else {
                        for (AutoDiscoveryExtension extension : models) {
                            if (extension.isFree()) {
                                autoDiscoveryOffline.add(extension);
                            } else {
                                autoDiscoveryOnline.add(extension);
                            }
                        }
                    }
                }

                // Putting an existing key again in a LinkedHashMap keeps its position, so group
                // order does not change.
                groupedBuddies.put(autoDiscoveryOnlineTitle, autoDiscoveryOnline);
                groupedBuddies.put(autoDiscoveryOfflineTitle, autoDiscoveryOffline);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            noContactsText.setVisibility(View.GONE);
            if (!AppPrefs.isRouterAutoDiscoveryCancelled() || (AppPreferences.getIsSessionActive() && !AppPrefs.isCabinMode())) {
                buddyListContainer.setVisibility(View.VISIBLE);
            }

            // Copies into the existing list objects rather than swapping them, so groupedBuddies
            // and the adapter see the new contents.
            if (buddiesFiltered) {
                onlineBuddies.clear();
                onlineBuddies.addAll(filteredOnline);
                offlineBuddies.clear();
                offlineBuddies.addAll(filteredOffline);
            }
            buddyAdapter.notifyDataSetChanged();
            if (searchProgress != null) {
                searchProgress.setVisibility(View.INVISIBLE);
            }
            running = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            running = true;
            // The spinner appears only for a non-empty search and is hidden again in
            // onPostExecute.
            if (searchProgress != null && searchQuery != null && !searchQuery.isEmpty())
                searchProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels a still-running task before queuing the new one. Because of the serial executor, the
     * new task starts only after the old one finishes its background loop.
     */
    private void startFilterBuddies(String query) {
        if (filterTask != null && filterTask.isRunning()) {
            filterTask.cancel(true);
        }
        filterTask = new FilterBuddiesTask();
        filterTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, query);
    }

    /**
     * Synchronous, on the calling thread, and limited to discovered extensions; the buddy lists
     * are not touched. It clears both lists first. If the router model has no extensions, it
     * returns with both lists empty and without notifying the adapter. It uses the same matching
     * rules as FilterBuddiesTask.
     */
    private void filterBuddyList(String searchTerm) {
        if (mainActivity.isVoipEnabled() && groupedBuddies != null && groupTitles != null && autoDiscoveryOnline != null && autoDiscoveryOffline != null) {
            autoDiscoveryOnline.clear();
            autoDiscoveryOffline.clear();

            ArrayList<AutoDiscoveryExtension> models = new ArrayList<>();


            String deviceModel = AppPrefs.getAutoDiscoveredRouterName();

            if (deviceModel.equals(DeviceModel.CG_710_LEGACY.getValue())) {
                models = AppRuntime.getProfileManager().getCg710LegacyExtensions();
            } else if (deviceModel.equals(DeviceModel.CG_710_GODIRECT.getValue())) {
                models = AppRuntime.getProfileManager().getCg710GoDirectExtensions();
            } else if (deviceModel.equals(DeviceModel.CNX_900.getValue())) {
                models = AppRuntime.getProfileManager().getCnx900Extensions();
            } else if (deviceModel.equals(DeviceModel.GDR.getValue())) {
                models = AppRuntime.getProfileManager().getGdrExtensions();
            } else if (deviceModel.equals(DeviceModel.AXXESS.getValue())) {
                models = AppRuntime.getProfileManager().getAxxessExtensions();
            } else if (deviceModel.equals(DeviceModel.SDR.getValue())) {
                models = AppRuntime.getProfileManager().getSdrExtensions();
            }

            if (models.size() == 0) {
                return;
            }

            if (searchTerm != null && !searchTerm.isEmpty()) {
                for (AutoDiscoveryExtension extension : models) {
                    if (extension.getExtension().contains(searchTerm) || extension.getDisplayName() != null && extension.getDisplayName().toLowerCase().contains(searchTerm.toLowerCase())) {
                        if (extension.isFree()) {
                            autoDiscoveryOffline.add(extension);
                        } else {
                            autoDiscoveryOnline.add(extension);
                        }
                    }
                }
            } else {
                for (AutoDiscoveryExtension extension : models) {
                    if (extension.isFree()) {
                        autoDiscoveryOffline.add(extension);
                    } else {
                        autoDiscoveryOnline.add(extension);
                    }
                }
            }

            groupedBuddies.put(autoDiscoveryOnlineTitle, autoDiscoveryOnline);
            groupedBuddies.put(autoDiscoveryOfflineTitle, autoDiscoveryOffline);

            // Needs buddyAdapter to exist already, since it is notified directly.
            buddyAdapter.notifyDataSetChanged();
        }
    }
}
