/*
 * Shows one contact's phone numbers, emails, postal addresses and web addresses, and lets the user
 * call, edit or delete that contact. onCreate reads the reference number and URI from its Bundle and
 * loads a SoftPhoneContactModel from the contact manager. onCreateView then binds the views,
 * copies the model's non-empty lists into the fields and wraps them in adapters sized to show
 * every row, and onResume fills the header views and registers this fragment as the number listener.
 * Calls go as a Bundle to the BundleListener host after a microphone permission check, edits come
 * back through request code 200 to reload the contact, and a confirmed delete runs
 * DeleteContactTask in the background.
 */
package com.sb.app.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.BundleListener;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.sdk.contactmanager.EmailAndType;
import com.sb.sdk.contactmanager.PhoneNumberAndType;
import com.sb.sdk.contactmanager.PostalAddressAndType;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.contactmanager.WebAddressAndType;
import com.sb.sdk.dbmanager.BuddyListTrackerDataModel;
import com.sb.sdk.dbmanager.ContactFavoriteDataModel;

import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the result listener for the delete confirmation, as the number row listener for calls,
 * and as the callback of its own static Handler.
 */
public class ContactDetailsFragment extends Fragment implements OkCancelDialog.ResultListener, ContactNumberAdapter.NumberActionListener, Handler.Callback {
    private static final String TAG = ContactDetailsFragment.class.getSimpleName();

    AbsListView emailList;

    AbsListView addressList;

    AbsListView webAddressList;

    /**
     * These four lists start empty from initLists and are replaced by the model's lists in
     * loadContactData only when those are non-empty, so the adapters and the empty checks never
     * see null.
     */
    List<PhoneNumberAndType> numbers;

    List<EmailAndType> emails;

    List<PostalAddressAndType> postalAddresses;

    List<WebAddressAndType> webAddresses;

    ContactNumberAdapter numberAdapter;

    EmailAdapter emailAdapter;

    PostalAddressAdapter addressAdapter;

    WebAddressAdapter webAddressAdapter;

    SoftPhoneContactModel contactModel;

    /**
     * Parsed from the contact_uri argument; it decides whether the edit menu is visible, and it is
     * the target of both the edit intent and the content resolver delete.
     */
    private Uri contactUri;

    /**
     * Key handed to the contact manager's getContact to load contactModel.
     */
    private String referenceNumber;

    /**
     * Passed unchanged into every ContactNumberAdapter this fragment builds.
     */
    Pair<Boolean, String> dialPair;

    ImageView photo;

    TextView fullNameView;

    TextView phoneView;

    TextView emailView;

    TextView postalAddressView;

    TextView webAddressView;

    TextView label1View;

    TextView label5View;

    TextView label6View;

    TextView label7View;

    AbsListView numberList;

    private MenuItem editMenuItem;

    /**
     * Cached from the model in populateViews and quoted in the delete dialog message.
     */
    private String displayName;

    /**
     * Receives dial requests as Bundles; it is resolved in onAttach and cleared in onDetach.
     */
    private BundleListener host;

    View rootView;

    CoordinatorLayout snackbarLayout;

    ContactDetailsActivity activity;

    private ProgressBar progressBar;

    ContactFavoriteDataModel favorite;

    private DeleteContactTask deleteTask;

    OkCancelDialog deleteDialog;

    /**
     * Static so other classes can post to this fragment through getHandler; it exists from onCreate
     * until onDetach sets it back to null, and getHandler returns null outside that window.
     */
    private static Handler handler = null;
    private Handler ownHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the contact loads, so messages posted through getHandler reach
        // handleMessage on the looper of the creating thread.
        handler = ownHandler = new Handler(this);
        activity = (ContactDetailsActivity) getActivity();
        // Without this Bundle, referenceNumber and contactUri stay null.
        if (getArguments() != null) {
            referenceNumber = getArguments().getString("contact_reference_number");
            String uri = getArguments().getString("contact_uri");
            contactUri = Uri.parse(uri);
        }
        // The lists must exist before loadContact, so that loadContactData, the adapters and the
        // empty checks in populateViews have non-null lists even when the contact has no entries
        // of some kind.
        initLists();

        loadContact();

    }

    /**
     * The delete task is built only here, and an AsyncTask executes only once, so one fragment
     * instance runs at most one delete.
     */
    private void initLists() {
        numbers = new ArrayList<>();
        emails = new ArrayList<>();
        postalAddresses = new ArrayList<>();
        webAddresses = new ArrayList<>();
        deleteTask = new DeleteContactTask();


    }

    /**
     * With contact permission the model comes from the contact manager by reference number;
     * without it no model is loaded and the activity is finished.
     */
    private void loadContact() {
        if (PermissionUtils.hasContactPermission(getContext())) {
            contactModel = AppContextHolder.getContactManager().findContactByName(referenceNumber);
        } else {
            contactModel = null;
            activity.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.contact_details_menu, menu);
        editMenuItem = menu.findItem(R.id.menu_edit_contact);
        // Editing needs a content URI, so the edit action appears only when one was passed in.
        editMenuItem.setVisible(contactUri != null ? true : false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_details_fragment, container, false);
        snackbarLayout = rootView.findViewById(R.id.snackbar_coordinate_layout);
        setHasOptionsMenu(true);
        // Views must be bound before adapters are set on them, and loadContactData must run before
        // bindAdapters so each adapter wraps the list that is meant to be shown.
        bindViews();

        loadContactData();
        bindAdapters();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the static handler stops getHandler from handing out a handler whose callback
        // is this fragment (a newer details screen's stays); clearing host drops the reference to
        // the hosting activity or fragment.
        if (handler == ownHandler) handler = null;
        host = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to super.onOptionsItemSelected, so the return value is whatever that call
        // reports.
        switch (item.getItemId()) {
            case R.id.menu_delete_contact:
                showDeleteDialog();
                break;
            case R.id.menu_edit_contact:
                Intent intent = new Intent(Intent.ACTION_EDIT, contactUri);
                // This extra makes the contacts editor close after saving so control returns here;
                // request code 200 is the one onActivityResult reloads on.
                intent.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 3 is the request code used by requestMicrophonePermission, so only that response is
        // handled here.
        if (requestCode == 3) {
            AppUtils.logInfo(TAG, "Received response for microphone permissions request.");
            Snackbar snackbar;
            if (PermissionUtils.allGranted(grantResults)) {
                // The granted snackbar attaches to rootView, while both denial snackbars attach to
                // the coordinator layout.
                snackbar = Snackbar.make(rootView, R.string.permission_granted_microphone, Snackbar.LENGTH_SHORT);
            } else {
                // From API 30 on, the denial snackbar adds an action that calls
                // AppUtils.openAppSettings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    snackbar = Snackbar.make(snackbarLayout, R.string.permission_not_granted_microphone_open_settings,
                            Snackbar.LENGTH_SHORT).setAction(R.string.open_permission_setings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openAppSettings(getActivity());
                        }
                    });

                } else {
                    snackbar = Snackbar.make(snackbarLayout, R.string.permission_not_granted_microphone,
                            Snackbar.LENGTH_SHORT);

                }
            }

            snackbar.show();

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Routes call taps from number rows to onCall; numberAdapter must already exist, and
     * onCreateView makes sure it does.
     */
    private void registerListener() {
        numberAdapter.setListener(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Header text and section visibility are applied each time onResume runs, after onCreateView has
        // bound the views and loaded the lists.
        populateViews();
        registerListener();


    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    private void bindAdapters() {
        // Each adapter wraps the list object its field holds at this moment.
        numberAdapter = new ContactNumberAdapter(activity, R.layout.contact_details_row_number, numbers, dialPair);
        numberList.setAdapter(numberAdapter);
        emailAdapter = new EmailAdapter(activity, R.layout.contact_details_row_email, emails);
        emailList.setAdapter(emailAdapter);
        addressAdapter = new PostalAddressAdapter(activity, R.layout.contact_details_row_address, postalAddresses);
        addressList.setAdapter(addressAdapter);
        webAddressAdapter = new WebAddressAdapter(activity, R.layout.contact_details_row_web_address, webAddresses);
        webAddressList.setAdapter(webAddressAdapter);

        // Sizing runs after all four adapters are set, because resizeList returns early for a list
        // that has no adapter.
        resizeLists();
    }

    private View bindViews() {
        photo = (ImageView) rootView.findViewById(R.id.r_contact_image);
        fullNameView = (TextView) rootView.findViewById(R.id.contact_full_name);
        fullNameView.setTypeface(Typeface.DEFAULT_BOLD);
        phoneView = (TextView) rootView.findViewById(R.id.phone_no);
        emailView = (TextView) rootView.findViewById(R.id.email);
        postalAddressView = (TextView) rootView.findViewById(R.id.postal_address);
        webAddressView = (TextView) rootView.findViewById(R.id.web_address);

        // Each label pairs with one section: line_1 with numbers, line_5 with emails, line_6 with
        // postal addresses and line_7 with web addresses, and populateViews hides each label
        // together with its header.
        label1View = (TextView) rootView.findViewById(R.id.line_1);
        label5View = (TextView) rootView.findViewById(R.id.line_5);
        label6View = (TextView) rootView.findViewById(R.id.line_6);
        label7View = (TextView) rootView.findViewById(R.id.line_7);

        numberList = (AbsListView) rootView.findViewById(R.id.number_list);
        emailList = (AbsListView) rootView.findViewById(R.id.email_list);
        addressList = (AbsListView) rootView.findViewById(R.id.address_list);
        webAddressList = (AbsListView) rootView.findViewById(R.id.web_address_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.wait_progressBar);
        return rootView;
    }

    /**
     * Action type 5 with the dial_number key is the request format sent to the BundleListener
     * host; onAttach either sets host or throws.
     */
    private void dialNumber(String number) {
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 5);
        bundle.putString("dial_number", number);
        host.onBundle(bundle);
    }

    /**
     * Stores both strings under the keys that onCreate reads back, where uri is passed to Uri.parse.
     */
    public static ContactDetailsFragment newInstance(String referenceNumber, String uri) {
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        Bundle args = new Bundle();
        args.putString("contact_reference_number", referenceNumber);
        args.putString("contact_uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadContactData() {
        // A list field keeps its empty ArrayList when the model returns null or an empty list; for
        // example, a contact with no web address leaves webAddresses empty and its section hidden.
        if (contactModel == null) {
            return;
        }
        if (contactModel.getNumberAndType() != null && contactModel.getNumberAndType().size() > 0) {
            numbers = contactModel.getNumberAndType();
        }
        if (contactModel.getEmailAddressAndType() != null && contactModel.getEmailAddressAndType().size() > 0) {
            emails = contactModel.getEmailAddressAndType();
        }
        if (contactModel.getPostalAddressAndType() != null && contactModel.getPostalAddressAndType().size() > 0) {
            postalAddresses = contactModel.getPostalAddressAndType();
        }

        if (contactModel.getWebAddressAndType() != null && contactModel.getWebAddressAndType().size() > 0) {
            webAddresses = contactModel.getWebAddressAndType();
        }
    }

    private void populateViews() {

        // The photo is read only when the model has an image URI and contact permission is still
        // granted; an IOException is printed and the current image stays.
        if (contactModel.getImageUri() != null && PermissionUtils.hasContactPermission(getContext())) {
            try {
                photo.setImageBitmap(AppContextHolder.getContactManager().loadBitmap(contactModel.getImageUri()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fullNameView.setText(contactModel.getDisplayName());

        // An empty section hides both its header view and its label, and its list has no rows.
        if (numbers.size() <= 0) {
            phoneView.setVisibility(View.GONE);
            label1View.setVisibility(View.GONE);
        }
        if (emails.size() <= 0) {
            emailView.setVisibility(View.GONE);
            label5View.setVisibility(View.GONE);
        }
        if (postalAddresses.size() <= 0) {
            postalAddressView.setVisibility(View.GONE);
            label6View.setVisibility(View.GONE);
        }
        if (webAddresses.size() <= 0) {
            webAddressView.setVisibility(View.GONE);
            label7View.setVisibility(View.GONE);
        }
        displayName = contactModel.getDisplayName();

    }

    @Override
    public void onCall(String number) {
        // Without microphone permission nothing is dialed and the permission is requested instead;
        // onRequestPermissionsResult only shows a snackbar, so the user must tap call again after
        // granting it.
        if (PermissionUtils.hasMicrophonePermission(getContext())) {
            dialNumber(AppUtils.normalizePhoneNumber(number));
        } else {
            requestMicrophonePermission();
        }

    }

    @Override
    public boolean handleMessage(final Message msg) {
        AppUtils.logInfo("Transfer_UI", "RecentDetailFragment Inside handleMessage");
        // Only what 3 with action_type 1 is acted on: the number adapter is rebuilt over the
        // current numbers list and set on the list view. Returning false leaves the message
        // reported as not handled.
        switch (msg.what) {
            case 3:
                // Rebuild the number list adapter
                if (msg.getData().getInt("action_type") == 1) {
                    numberAdapter = new ContactNumberAdapter(activity, R.layout.contact_details_row_number, numbers, dialPair);
                    numberList.setAdapter(numberAdapter);
                }
        }
        return false;
    }

    private void resizeLists() {
        resizeList(numberList);
        resizeList(emailList);
        resizeList(addressList);
        resizeList(webAddressList);
    }

    // Sets the list height so that all rows are shown without scrolling
    private void resizeList(AbsListView listView) {
        // Any exception in this block is caught and ignored, so the list keeps whatever height it
        // already had.
        try {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            // Adds each row's natural height plus 5 px and then 20 px more; for example, three
            // rows of 48 px give 3 * (48 + 5) + 20 = 179 px, and an empty adapter gives 20 px.
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Rows are built with no convertView, so every measurement is taken on a new view.
                View listItem = listAdapter.getView(i, null, listView);
                // A MeasureSpec of 0 means UNSPECIFIED with size 0, so each row reports the height
                // its content asks for.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 5;
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            totalHeight += 20;
            params.height = totalHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the edit request from onOptionsItemSelected: the contact is fetched again, its lists are copied
        // into the fields and the adapters are rebuilt over them.
        if (requestCode == 200) {
            loadContact();
            loadContactData();
            bindAdapters();
        }
    }

    private void requestMicrophonePermission() {
        // Both branches request with code 3, the code onRequestPermissionsResult checks for; the
        // rationale snackbar is indefinite, so it stays until OK is tapped.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.RECORD_AUDIO)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            AppUtils.logInfo(TAG, "Displaying microphone permission rationale to provide additional context.");
            Snackbar.make(snackbarLayout, R.string.permission_microphone_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            requestPermissions(PermissionUtils.microphonePermissions,
                                    3);
                        }
                    }).show();

        } else {
            // Microphone permission has not been granted yet. Request it directly.
            requestPermissions(PermissionUtils.microphonePermissions,
                    3);
        }

    }

    @Override
    public void onResult(Bundle extras) {
        // A TAG_RESULT of true means the user confirmed. The delete is started and the activity is
        // finished right away, without waiting for the background work to end.
        if (extras.getBoolean("TAG_RESULT")) {
            if (deleteTask != null) {
                deleteTask.execute();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The message ends with the contact name in quotes and a question mark, as in the delete
     * prompt followed by "Front Desk"?. displayName is set in populateViews, so it is filled only
     * after onResume has run.
     */
    private void showDeleteDialog() {
        FragmentManager fm = getParentFragmentManager();
        deleteDialog = new OkCancelDialog();
        deleteDialog.setListener(this);
        Bundle args = new Bundle();
        args.putString("args_title", getResources().getString(R.string.delete_dialog_title_contact));
        args.putString("args_message", getResources().getString(R.string.delete_dialog_contact) + " \"" + displayName + "\"?");
        args.putInt("args_type", 0);
        deleteDialog.setArguments(args);
        deleteDialog.show(fm, "Delete Dialog");
    }


    /**
     * Removes the contact in steps: the favorites record, the contact row at contactUri, then the
     * buddy tracker rows. The progress bar is shown before the work and hidden after it, on the UI
     * thread.
     */
    class DeleteContactTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread, so this method does only database and content resolver work
            // and touches no views.
            AppContextHolder.getDatabaseInitiator().contactFavoriteDAOManager.delete(favorite);
            AppRuntime.getAppContext().getContentResolver().delete(contactUri, null, null);

            // Each tracker entry linked to this contact id is written back as a new model built
            // from "0" and the same JID, through createUpdateTracker.
            List<BuddyListTrackerDataModel> trackerDataModel = AppContextHolder.
                    getDatabaseInitiator().buddyListTrackerDAOManager
                    .getBuddyTrackerListByParam("contact_id", contactModel.getId());
            // A null result means there are no tracker rows to update.
            if (trackerDataModel != null) {
                for (BuddyListTrackerDataModel buddyListTrackerDataModel : trackerDataModel) {
                    BuddyListTrackerDataModel model = new BuddyListTrackerDataModel("0", buddyListTrackerDataModel.getJid());
                    AppContextHolder.getDatabaseInitiator().buddyListTrackerDAOManager.createUpdateTracker(model);
                    AppUtils.logInfo("contact_cleanup","contact id-->> "+ contactModel.getId());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns null before onCreate runs and after onDetach.
     */
    public static Handler getHandler() {
        return handler;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Fragment returned by getParentFragment() is tried first and the activity second; if neither
        // implements BundleListener, attaching throws ClassCastException.
        Fragment fragment = getParentFragment();
        if (fragment instanceof BundleListener) {
            host = (BundleListener) fragment;
        } else if (activity instanceof BundleListener) {
            host = (BundleListener) activity;
        } else {
            throw new ClassCastException(ContactDetailsFragment.class.getName()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
