/*
 * Hosts the details of one contact or buddy in a ContactDetailsFragment built from the reference
 * id and contact URI passed as intent extras, with a toolbar title chosen by the buddy flag. While
 * alive, it rebuilds the fragment when a contact sync reports this contact's id. It closes itself
 * on the shared finish broadcast and forwards dial requests that arrive as bundles with action
 * type 5 to the SIP session. The receiver and the sync listener are both removed in onDestroy.
 */
package com.sb.app.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;
import com.sb.app.application.BundleListener;
import com.sb.sdk.contactmanager.ContactObserver;
import com.sb.sdk.contactmanager.SyncResultListener;

import java.util.Iterator;
import java.util.List;

import app.image.AppUtils;
import app.base.ui.BaseActivity;

public class ContactDetailsActivity extends BaseActivity implements SyncResultListener, BundleListener {
    private boolean isBuddy;
    private FinishReceiver finishReceiver;
    private String referenceId;
    private String contactUri;
    private final String referenceIdKey = "contact_reference_id";
    private final String contactUriKey = "contact_uri";
    private final String buddyUriKey = "buddy_uri";
    private final String emptyString = "";
    private final String finishActionKey = "finish_all_activities_activity_action";
    private Toolbar toolbar4;

    public class FinishReceiver extends BroadcastReceiver {
        public FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_all_activities_activity_action")) {
                ContactDetailsActivity.this.finish();
            }
        }
    }

    /**
     * Posts the same dial message as the auto-discovery details screen: what 1, origin UI 3,
     * action type 2, plus the number.
     */
    private void sendDialMessage2(String number) {
        Bundle data = new Bundle();
        data.putInt("from_which_ui", 3);
        data.putInt("action_type", 2);
        data.putString("dial_number", number);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(data);
        AppState.getSipSession().sendMessage(msg);
    }

    /**
     * Replaces whatever fragment is in the pager container, so a call after a sync shows fresh
     * data. commitAllowingStateLoss lets this run even after state was saved, where a plain commit
     * would throw.
     */
    private void showDetailsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ContactDetailsFragment fragment = ContactDetailsFragment.newInstance(this.referenceId, this.contactUri);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.pager_details, fragment);
        transaction.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        this.toolbar4 = (Toolbar) findViewById(R.id.tool_bar);
        this.toolbar4.setTitle(this.isBuddy ? R.string.title_buddy_details : R.string.title_contact_details);
        this.toolbar4.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(this.toolbar4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSyncComplete(List<Integer> contactIds, Boolean isSyncComplete) {
        // Compares the reference id, parsed as an integer, with each synced id. For example,
        // reference id "42" and ids [7, 42] rebuild the fragment once and stop. A null list or
        // null id does nothing.
        if (contactIds != null && this.referenceId != null) {
            Iterator<Integer> it = contactIds.iterator();
            while (it.hasNext()) {
                if (Integer.valueOf(this.referenceId).equals(it.next())) {
                    showDetailsFragment();
                    return;
                }
            }
        }
    }

    @Override
    public void onBundle(Bundle args) {
        if (args != null) {
            int actionType = args.getInt("action_type");
            String dialNumber = args.getString("dial_number");
            // Only action type 5 dials; the message then sent carries action type 2.
            if (actionType == 5) {
                sendDialMessage2(dialNumber);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        setContentView(R.layout.contact_details_activity);
        Bundle extras = getIntent().getExtras();
        // Without extras, the id and URI stay null and the buddy flag stays false, and the
        // fragment is still created with those values.
        if (extras != null) {
            this.referenceId = extras.getString("contact_reference_id");
            this.contactUri = extras.getString("contact_uri");
            this.isBuddy = extras.getBoolean("buddy_uri");
        }
        this.finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter("finish_all_activities_activity_action");
        registerReceiver(this.finishReceiver, intentFilter);
        // Registered before the first fragment is shown and removed in onDestroy, so sync results
        // reach onSyncComplete for the activity's lifetime.
        ContactObserver.addListener(this);
        // Runs after isBuddy is read, since the title depends on it.
        setupToolbar();
        showDetailsFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishReceiver finishReceiver = this.finishReceiver;
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        ContactObserver.removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
