/*
 * Runs the flow for adding an account profile or viewing an existing one by swapping fragments in
 * one container, with its own LinkedList as the back stack. With a Profile from saved state or the
 * extras it opens NewProfileFragment in mode 2, built from that profile. Otherwise it shows the
 * manufacturer list, and picking a manufacturer pushes NewProfileFragment in mode 1. The fragment
 * callbacks either save a new profile with its dial plans or apply edits to the held profile, then
 * notify the SIP session and leave. Back and the home button share one handler that pops the stack
 * and shows the new top, finishing the screen when the stack is empty.
 */
package com.sb.app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.service.AppContextHolder;
import app.image.AppUtils;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.AppState;
import com.sb.app.application.MainActivity;
import com.sb.app.application.broadcastreceiver.ConnectionBroadcastReceiver;
import com.sb.app.profile.manufacturer.AccountProfile;
import com.sb.app.profile.manufacturer.ProfileGroup;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileMetaDataParser;
import com.sb.sdk.profilemanager.ProfileType;

import java.util.LinkedList;
import java.util.List;

public class ProfileDetailsActivity extends BaseProfileActivity implements ConnectionBroadcastReceiver.ConnectionListener {
    private FragmentManager fragmentManager2;

    /**
     * The group whose cabin routers the profile form shows; set from the manufacturer list, or
     * rebuilt from the profile's metadata when an existing profile is shown.
     */
    private ProfileGroup manufacturer;
    private Profile profile;

    /**
     * Back stack of shown fragments, newest first: each show calls addFirst, back pops, and
     * getFirst gives the fragment on top.
     */
    private LinkedList<Fragment> fragmentStack;

    private Toolbar toolbar5;

    private ConnectionBroadcastReceiver connectionReceiver;
    private boolean offlineMode;
    private static Context instance;
    private boolean directedFromAutoDiscoveryFailed = false;
    private NetworkChangeCallback networkCallback;
    /**
     * Static, so a value read from one launch's intent stays for later instances until another
     * fresh launch overwrites it; a restore from saved state does not reset it.
     */
    private static boolean rediscoverMode;

    /**
     * Watches Wi-Fi networks only and is used on API 24 and above instead of the connectivity
     * broadcast; it records that a network became available and logs availability and loss.
     */
    public static class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

        private Boolean connected = false;

        private final NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        public void unregister(Context context) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null)
                connectivityManager.unregisterNetworkCallback(this);
        }

        public void register(Context context) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(networkRequest, this);
                // Reset on each registration so the first onAvailable after it is recorded.
                connected = false;
            }
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppUtils.logInfo("CONNECTIVITY", "onAvailable-> " + network.toString());
            AppUtils.logInfo("CONNECTIVITY", "initial-> " + connected);

            if (!connected)
                connected = true;
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppUtils.logInfo("CONNECTIVITY", "onLost-> " + network.toString());
        }
    }

    /**
     * Pushes the manufacturer list as the new top; outside manufacturer mode the title becomes the
     * app name, otherwise it keeps the title it already had.
     */
    private void showManufacturerList() {
        if(!offlineMode)
            setToolbarTitle2(getString(R.string.app_name));

        FragmentTransaction ft = fragmentManager2.beginTransaction();
        ManufactureListFragment manufactureListFragment = ManufactureListFragment.newInstance();

        fragmentStack.addFirst(manufactureListFragment);

        ft.replace(R.id.manual_account_activity_container, manufactureListFragment);
        ft.commit();
    }

    /**
     * Remembers the chosen group for showNewProfileFragment and for the back handler's name check,
     * then opens the new-profile form.
     */
    public void onManufacturerSelected(ProfileGroup profileGroup) {
        AppUtils.logInfo("ProfileDetailsActivity", "selectedManufacture: " + profileGroup);

        manufacturer = profileGroup;
        if(!offlineMode)
            getSupportActionBar().setTitle("GoDirect Voice");

        showNewProfileFragment();
    }

    /**
     * Offline IAX profiles are reset first, then the new profile is saved so a stored row exists
     * to link the dial plans to. The plans get priorities 0, 1, 2 and so on, in the order the
     * account profile lists them.
     */
    public void onNewProfileAdded(AccountProfile ap, Profile profile) {
        AppUtils.logInfo("AccIssue", "Inside onNewProfileAdded");

        if(profile.getProfileType() == ProfileType.IAX)
            reconnectOfflineIaxProfiles();

        ProfileDataModel profileDataModel = saveProfile(profile);
        //Saving dial plan
        int priority = 0;
        for (DialPlan dialPlan : ap.getDialplan()) {
            DialPlanDataModel dialPlanDataModel = new DialPlanDataModel(profileDataModel, dialPlan.getName(), dialPlan.getMatchNumber(), dialPlan.getRemovePrefix(), dialPlan.getAddPrefix(), priority++);
            AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.create(dialPlanDataModel);
        }

        // When the new profile is the only one returned, it is flagged default, and
        // setDefaultProfile stores it as the current profile only in manufacturer mode.
        List<ProfileDataModel> profileDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
        if(profileDataModels != null && profileDataModels.size() == 1)
        {
            profile.setDefault(true);
            setDefaultProfile(profile);
        }

        // Then the session gets the account message, MainActivity is brought to the front on the
        // profile section, an open sign-in screen is closed, and this screen finishes.
        sendAccountMessage(profileDataModel.getId());
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("REDIRECT_LOCATION", "dir_profile");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        if(SignInActivity.getInstance() != null)
            SignInActivity.getInstance().finishActivity();
        finish();
    }

    /**
     * Copies the edited fields onto the profile this screen already holds and keeps that object's
     * id, so the id used below is the one it was opened with; with no held profile, the passed
     * object is used as is.
     */
    public void onUpdateProfile(Profile profile) {
        AppUtils.logInfo("AccIssue", "Inside onUpdateProfile");
        if (this.profile == null)
            this.profile = profile;
        else {
            this.profile.setName(profile.getName());
            this.profile.setPhoneNumber(profile.getPhoneNumber());
            this.profile.setPassword(profile.getPassword());
            this.profile.setDomain(profile.getDomain());
            this.profile.setSecuredCall(profile.isSecuredCall());
            this.profile.setInBand(profile.isInBand());
            this.profile.setOutBand(profile.isOutBand());
            this.profile.setEnabled(profile.isEnabled());
            this.profile.setMetaData(profile.getMetaData());
            this.profile.setDisplayName(profile.getDisplayName());
            this.profile.setRingGroup(profile.getRingGroup());
            this.profile.setProfileType(profile.getProfileType());
        }

        // The current-profile id, the session notice and the stored profile are updated at once,
        // while the account message and finish wait 3500 ms.
        AppContextHolder.getDataStore().setUserDefaultAccountId(this.profile.getId());
        sendProfileAction(this.profile.getId());
        updateProfile(this.profile);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendAccountMessage(ProfileDetailsActivity.this.profile.getId());
                finish();
            }
        }, 3500L);
    }

    /**
     * Wraps the existing profile in a one-entry manufacturer group so NewProfileFragment can show
     * it with the same model it uses for new profiles. The manufacturer and cabin names come from
     * the metadata, the extension from the phone number, and the dial plans are copied into an
     * array.
     */
    private void showProfileDetails(Profile profile) {
        this.manufacturer = new ProfileGroup();
        this.manufacturer.setName(ProfileMetaDataParser.getManufacturer(profile.getMetaData()));

        AccountProfile ap = new AccountProfile();
        ap.setProfileId(profile.getId());
        ap.setProfileName(ProfileMetaDataParser.getCabin(profile.getMetaData()));
        ap.setExtension(profile.getPhoneNumber());
        ap.setPassword(profile.getPassword());
        ap.setDomain(profile.getDomain());
        ap.setSecuredVoice(profile.isSecuredCall());
        ap.setInband(profile.isInBand());
        ap.setOutband(profile.isOutBand());
        // Without dial plans the account profile's dial plan array is left unset.
        if (profile.getDialPlans() != null) {
            DialPlan[] d = new DialPlan[profile.getDialPlans().size()];
            ap.setDialplan((DialPlan[]) profile.getDialPlans().toArray(d));
        }
        AccountProfile[] profiles = new AccountProfile[]{ap};
        this.manufacturer.setCabinRouters(profiles);
        setToolbarTitle2(getString(R.string.profile_details_activity_title));

        FragmentTransaction ft = fragmentManager2.beginTransaction();
        NewProfileFragment f = NewProfileFragment.newInstance(2, this.manufacturer, profile);

        fragmentStack.addFirst(f);
        ft.replace(R.id.manual_account_activity_container, f);
        ft.commit();
    }

    /**
     * Mode 1 is the new-profile form with no profile attached; each call pushes a fresh instance,
     * so the back handler pops the old one before calling it.
     */
    private void showNewProfileFragment() {
        setToolbarTitle2(getString(R.string.new_profile_activity_title));
        FragmentTransaction ft = fragmentManager2.beginTransaction();
        NewProfileFragment f = NewProfileFragment.newInstance(1, this.manufacturer, null);
        fragmentStack.addFirst(f);
        ft.replace(R.id.manual_account_activity_container, f);
        ft.commit();
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    private void hideKeyboard2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the fragment object kept on the stack again, so its instance is reused; the title
     * follows its type, and other types keep the current title.
     */
    private void restoreTopFragment() {
        Fragment fragment = fragmentStack.getFirst();
        int titleRes;

        if (fragment instanceof ManufactureListFragment) {
            AppUtils.logInfo("Navigation", "Inside IF");
            titleRes = !offlineMode ? R.string.app_name : R.string.manufacturer_activity_title;
            setToolbarTitle2(getString(titleRes));
        } else if (fragment instanceof NewProfileFragment) {
            AppUtils.logInfo("Navigation", "Inside ELSE IF");
            titleRes = R.string.new_profile_activity_title;
            setToolbarTitle2(getString(R.string.new_profile_activity_title));
        }

        FragmentTransaction ft = fragmentManager2.beginTransaction();
        ft.replace(R.id.manual_account_activity_container, fragment);
        ft.commit();
        AppUtils.logInfo("Navigation", "COMMIT DONE");
    }

    /**
     * Each back step hides the keyboard, then pops one fragment and shows the next one, finishing
     * when none is left.
     */
    private void handleBackNavigation() {
        hideKeyboard2();

        // In rediscover mode, leaving disables the profile and runs the whole update path, which
        // also schedules finish after 3500 ms.
        if(rediscoverMode)
        {
            profile.setEnabled(false);
            onUpdateProfile(profile);
        }

        if (!fragmentStack.isEmpty()) {
            Fragment fragment = fragmentStack.getFirst();

            if (fragment instanceof NewProfileFragment) {
                NewProfileFragment profileFragment = (NewProfileFragment) fragment;
                // A mode 1 form with loaded data, for a manufacturer whose name contains neither
                // "custom" nor "generic" in any letter case, is reset instead of left: a stack of
                // [form, list] becomes [fresh form, list].
                if (profileFragment.isDataLoaded() && profileFragment.getMode() == 1 && !manufacturer.getName().toLowerCase().contains("custom") && !manufacturer.getName().toLowerCase().contains("generic")) {
                    fragmentStack.pop();
                    showNewProfileFragment();
                    return;
                }
            }
        }

        // The pop happens even when only one entry is left, so back from the first screen finishes
        // the activity.
        if (fragmentStack.size() > 0)
            fragmentStack.pop();

        if (fragmentStack.size() > 0)
            restoreTopFragment();
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    /**
     * The message uses what = 1 and carries the bundle. If no profiles remain afterwards, the sign-in screen is opened.
     */
    private void sendProfileAction(int profileId) {
        Bundle bundle = buildActionBundle(profileId);

        if (bundle != null) {
            Message message = new Message();
            message.what = 1;
            message.setData(bundle);
            AppState.getSipSession().sendMessage(message);
            if (AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles().isEmpty()) {
                final Intent dashboardIntent = new Intent(getApplicationContext(), SignInActivity.class);
                startActivity(dashboardIntent);
            }
        }
    }

    /**
     * Holds fixed values under "from_which_ui" and "action_type" and the profile id under
     * "account_id"; it always returns a bundle.
     */
    private Bundle buildActionBundle(int profileId) {
        Bundle b = new Bundle();
        b.putInt("from_which_ui", 6);
        b.putInt("action_type", 22);
        b.putInt("account_id", profileId);
        return b;
    }

    /**
     * Outside manufacturer mode this does nothing; inside it, only a profile flagged default
     * becomes the current one, and any exception is printed and ignored.
     */
    private void setDefaultProfile(final Profile profile) {
        if (offlineMode) {
            AppUtils.logInfo(getClass().getSimpleName(), "setDefaultProfile-> " + profile);
            try {
                if (profile.isDefault())
                    AppContextHolder.getDataStore().setUserDefaultAccountId(profile.getId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The text appearance is applied again with every title change.
     */
    private void setToolbarTitle2(String t) {
        toolbar5.setTitle(t);
        toolbar5.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
    }

    private void setupToolbar() {

        this.toolbar5 = findViewById(R.id.profile_details_tool_bar);
        // Without the toolbar view no title or action bar is set up.
        if (this.toolbar5 != null) {
            setToolbarTitle2(getString(!offlineMode ? R.string.app_name : R.string.manufacturer_activity_title));
            setSupportActionBar(this.toolbar5);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setSecureFlag(this);

        this.fragmentManager2 = getSupportFragmentManager();

        setContentView(R.layout.activity_manual_account);
        fragmentStack = new LinkedList<>();
        setupToolbar();
        instance = this;

        Bundle b = getIntent().getExtras();
        // A profile from saved state wins and the extras are the fallback; the offline flag comes
        // from saved state, and rediscover mode is read from the intent only on a fresh launch.
        if (savedInstanceState != null) {
            this.profile = savedInstanceState.getParcelable("profile");
            this.offlineMode = savedInstanceState.getBoolean("offline_mode", false);
            if (this.profile == null && b != null) {
                this.profile = b.getParcelable("profile");
            }
        } else if (b != null) {
            this.profile = b.getParcelable("profile");
            if (getIntent().hasExtra("OFFLINE_PROFILE_MODE"))
                this.offlineMode = getIntent().getBooleanExtra("OFFLINE_PROFILE_MODE", false);
            else
                this.offlineMode = false;
            rediscoverMode = getIntent().getBooleanExtra("rediscover_mode", false);
        } else {
            rediscoverMode = false;
        }

        // Only the presence of this extra counts; its value is not read.
        if(getIntent().hasExtra("arg_directed_from_auto_discovery_failed_activity"))
            this.directedFromAutoDiscoveryFailed = true;

        // A profile opens its details; without one the add flow starts at the manufacturer list.
        if (profile != null)
            showProfileDetails(profile);
        else
            showManufacturerList();

        // Connectivity is watched only when the session is disconnected at creation: below API 24
        // through the connectivity broadcast, otherwise through the Wi-Fi callback on the
        // application context, which onDestroy unregisters on the same context.
        if (!AppState.getSipSession().isBound()) {
            if (Build.VERSION.SDK_INT < 24) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                connectionReceiver = new ConnectionBroadcastReceiver(this);
                registerReceiver(connectionReceiver, filter);
            } else {
                networkCallback = new NetworkChangeCallback();
                networkCallback.register(getApplicationContext());
            }
        }
        // Registered on every creation: a broadcast with finishAction closes this screen, and
        // onDestroy unregisters the receiver.
        finishReceiver = new FinishActivityReceiver();
        IntentFilter filter = new IntentFilter(finishAction);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    /**
     * Sets the profile state of every offline IAX profile to false, stores it and sends a profile
     * action for it; offline profiles of other types are skipped.
     */
    protected void reconnectOfflineIaxProfiles() {

        List<ProfileDataModel> profileDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOfflineProfiles();

        if (!profileDataModels.isEmpty()) {
            for (ProfileDataModel profileDataModel : profileDataModels) {

                if (profileDataModel.getProfile_type() == ProfileType.IAX) {
                    profileDataModel.setProfile_state(false);
                    AppContextHolder.getDatabaseInitiator().profileDAOManager.update(profileDataModel);
                    sendProfileAction(profileDataModel.getId());
                }
            }
        }
    }

    private FinishActivityReceiver finishReceiver;
    private final String finishAction = "finish_all_activities_activity_action";

    public class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Compares against the received action, so the intent must carry one.
            if (action.equals(finishAction)) {
                finish();
            }
        }
    }

    protected void showToolbar() {
        ViewGroup toolbar = toolbar5;
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener is unregistered only if it was created, which mirrors the conditional
     * registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);

        if (networkCallback != null)
            networkCallback.unregister(getApplicationContext());

        instance = null;

        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackNavigation();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
