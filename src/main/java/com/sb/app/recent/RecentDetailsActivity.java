/*
 * Shows the call history details for one phone number by hosting a RecentDetailsFragment, and
 * rebuilds that fragment whenever the data may have changed: on create, on resume, on a handler
 * message, after a deletion, and when back or Up is pressed while recents are selected. Each
 * rebuild first looks the number up in the contacts to refresh the contact id passed to the
 * fragment. Responses arrive through onBundle, which deletes recent rows or forwards dial plan
 * changes to the SIP session. A registered broadcast receiver lets other code close this screen.
 */
package com.sb.app.recent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.CommunicationColumn;
import app.image.PermissionUtils;
import app.base.ui.BaseActivity;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.application.BundleListener;
import com.sb.sdk.dbmanager.RecentDataModel;

public class RecentDetailsActivity extends BaseActivity
        implements BundleListener, Handler.Callback {

    /**
     * Contact id for the displayed number, where 0 means no matching contact; it is recomputed
     * from the contact lookup on every fragment rebuild.
     */
    private int contactReference;
    private String contactNumber;
    private String contactRecentDataModel;

    /**
     * Broadcast action that closes this screen through FinishReceiver; the receiver is registered
     * in onCreate and unregistered in onDestroy.
     */
    private final String finishAction = "finish_all_activities_activity_action";
    private static Handler uiHandler;
    private Toolbar toolbar7;

    private FinishReceiver finishReceiver;

    /**
     * Fetches the recent entry by its integer id column, then deletes that same row through the
     * shared recent DAO.
     */
    private void deleteRecent(int recentItemRowId) {
        RecentDataModel recentDataModel = AppContextHolder.getDatabaseInitiator().recentDAOManager.getRecentBySingleIntegerParameter(CommunicationColumn.ID_INTEGER.getValue(), recentItemRowId);
        AppContextHolder.getDatabaseInitiator().recentDAOManager.delete(recentDataModel);
    }

    /**
     * Wraps the bundle in a message with what set to 1 and sends it to the SIP session held by
     * AppState.
     */
    private void postMessage(Bundle bundle) {
        Message finalMessage = new Message();
        finalMessage.what = 1;
        finalMessage.setData(bundle);
        AppState.getSipSession().sendMessage(finalMessage);
    }

    /**
     * Builds the same kind of message as postMessage, with a bundle carrying UI source 2, action
     * type 2 and the dial number.
     */
    private void changeDialPlanPriority(String dialPlanNumber) {
        Bundle finalBundle = new Bundle();
        finalBundle.putInt("from_which_ui", 2);
        finalBundle.putInt("action_type", 2);
        finalBundle.putString("dial_number", dialPlanNumber);
        Message finalMessage = new Message();
        finalMessage.what = 1;
        finalMessage.setData(finalBundle);
        AppUtils.logInfo("onOptionsItem", "RecentDetailActivity :: onChangeDialPlanPriority :: Final Message: " + finalMessage);
        AppState.getSipSession().sendMessage(finalMessage);
    }

    private void updateDetailsFragment() {
        AppUtils.logInfo("RecentDetailActivity: ", "updateRecentDetailsFragment()");
        String name = null;
        // Without contact permission the lookup is skipped and name stays null.
        if (PermissionUtils.hasContactPermission(getApplicationContext())) {
            name = AppContextHolder.getContactManager().findContactIdByNumber(contactNumber);
        }
        // If no contact was known (0), a found id replaces it and a null lookup leaves it at 0. If
        // one was known, a null or "0" lookup resets it to 0; any other result replaces it. The
        // lookup result must be numeric, because Integer.parseInt throws otherwise.
        if (contactReference == 0) {
            if (name != null) {
                contactReference = Integer.parseInt(name);
            }
        } else {
            if (name != null && !name.equals("0")) {
                contactReference = Integer.parseInt(name);
            } else {
                contactReference = 0;
            }
        }
        FragmentManager fm;
        RecentDetailsFragment yourFragment;
        FragmentTransaction t;
        fm = getSupportFragmentManager();
        yourFragment = RecentDetailsFragment.newInstance(contactReference, contactNumber, contactRecentDataModel);
        t = fm.beginTransaction();
        // Replace swaps out whatever fragment is in pager_details, so each rebuild shows the
        // current fields instead of stacking fragments.
        t.replace(R.id.pager_details, yourFragment);
        t.commit();
    }

    private void setupToolbar() {
        toolbar7 = findViewById(R.id.tool_bar);
        toolbar7.setTitle(R.string.title_history_details);
        toolbar7.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolbar7);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Rebuilds the details when broadcast_type_recent_details_activity is 0; getInt returns 0 for
     * a missing key, so a bundle without that key also triggers a rebuild. Returning false leaves
     * the message marked as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            int broadcast_type = bundle.getInt("broadcast_type_recent_details_activity");
            if (broadcast_type == 0) {
                updateDetailsFragment();
            }
        }
        return false;
    }

    @Override
    public void onBundle(Bundle bundle) {
        if (bundle != null) {
            int responseType = bundle.getInt("response");
            AppUtils.logInfo("onOptionsItem", "RecentDetailActivity :: responseType: " + responseType);
            Bundle finalBundle = new Bundle();
            boolean updateCallerID = true;
            if (responseType == 3)
                updateCallerID = false;
            if (updateCallerID)
                postMessage(finalBundle);
        }
        if (bundle != null) {
            int responseType = bundle.getInt("response");
            switch (responseType) {
                case 2:
                    int rowId = bundle.getInt("recent_item_row_id");
                    deleteRecent(rowId);
                    updateDetailsFragment();
                    AppUtils.logInfo("InsideHistory", String.valueOf(rowId));
                    break;
                case 4:
                    String dialPlanNumber = bundle.getString("dial_number");
                    changeDialPlanPriority(dialPlanNumber);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While recents are selected in the fragment, back rebuilds the details fragment instead
        // of leaving the screen.
        if (RecentDetailsFragment.selectedRecents.size() > 0) {
            updateDetailsFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_details_activity);
        AppUtils.setSecureFlag(this);
        setupToolbar();
        AppUtils.logInfo("RecentDetailActivity: ", "onCreate");
        uiHandler = new Handler();
        // Intent extras seed the contact fields; without extras they keep their defaults of 0 and
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contactReference = bundle.getInt("contact_reference_number");
            contactNumber = bundle.getString("contact_number");
            contactRecentDataModel = bundle.getString("contact_recent_data_model");
        }
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // here only on first creation and only if the layout has the container.
        if (savedInstanceState == null) {
            if (findViewById(R.id.pager_details) != null) {
                updateDetailsFragment();
            }
        }
        finishReceiver = new FinishReceiver();
        IntentFilter filter =
                new IntentFilter(finishAction);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the handler created in onCreate once the activity is
        // destroyed.
        uiHandler = null;
        // The null check skips unregistering when onCreate never reached the registration.
        if (finishReceiver != null)
            this.unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up follows the same rule as back: with a selection it rebuilds the fragment,
                // otherwise it navigates to the parent activity.
                if (RecentDetailsFragment.selectedRecents.size() > 0) {
                    updateDetailsFragment();
                } else {
                    NavUtils.navigateUpFromSameTask(RecentDetailsActivity.this);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        AppUtils.logInfo("RecentDetailActivity: ", "onPause");
        super.onPause();
        // Every pause sends a bundle with message_type 0 to the SIP session.
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", 0);
        postMessage(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up contact or history changes made while the screen was
        // hidden; on first launch this follows the rebuild in onCreate, so the fragment is built
        // twice.
        updateDetailsFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate takes these fields only from the intent extras, not from savedInstanceState.
        outState.putInt("contact_reference_number", contactReference);
        outState.putString("contact_number", contactNumber);
        outState.putString("contact_recent_data_model", contactRecentDataModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        AppUtils.logInfo("RecentDetailActivity: ", "onStart");
        super.onStart();
    }

    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish action closes the activity, matching the action the receiver was
            // registered for.
            if (intent.getAction().equals(finishAction)) {
                finish();
            }
        }
    }

}
