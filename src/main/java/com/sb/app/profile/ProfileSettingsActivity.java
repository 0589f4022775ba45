/*
 * Lists the stored account profiles and applies enable, disable and delete actions that come back
 * from the list fragment. buildAccountList reads database rows through the profile DAO, turns them
 * into Profile objects with their dial plans, and places them under header entries;
 * showProfileFragment passes that list to a new ProfileListFragment each time it runs. The action
 * callbacks write profile rows, send Messages carrying Bundles to AppState.getSipSession(), and
 * may make the first online profile the default through setDefaultProfile, which rebuilds the list
 * again. A broadcast with finishAction closes the screen, and both back and finish set a result
 * that carries profileChanged.
 */
package com.sb.app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConstants;
import app.base.ui.BaseActivity;
import app.service.AppContextHolder;
import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.AppState;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for profile actions and as the callback of the static handler it creates in
 * onResume.
 */
public class ProfileSettingsActivity extends BaseActivity implements ProfileActionListener, Handler.Callback
{
    /**
     * Static, so it is shared by every instance of this activity; it is created in onResume and
     * set back to null in onPause, so it is non-null only while an instance is resumed.
     */
    private static Handler activityHandler;
    /**
     * Saved under "is_active_profile" in onSaveInstanceState and read back in onCreate, so the
     * value survives recreation; starts true for a fresh launch.
     */
    private boolean isActiveProfile = true;
    /**
     * Read from the "REDIRECTED" intent extra in onCreate and passed to every ProfileListFragment
     * that showProfileFragment creates.
     */
    private boolean redirected;
    /**
     * SignInActivity's receiver listens for the same action string, so a single broadcast of it
     * finishes both screens.
     */
    private final String finishAction = "finish_all_activities_activity_action";
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
     * that happens before registration.
     */
    private ProfileFinishReceiver finishReceiver;
    /**
     * Reset to false in onCreate and returned to the caller as the "Message" extra of the result.
     */
    private boolean profileChanged;
    private Toolbar toolbar6;

    public ProfileSettingsActivity()
    {  }

    @Override
    public boolean handleMessage(Message msg)
    {
        return false;
    }

    @Override
    public void onPause()
    {
        // isActiveProfile is logged here so a restored value can be seen in the log.
        AppUtils.logInfo(getClass().getSimpleName(),"onPause()->isActiveProfile: "+isActiveProfile());
        // Clearing the static field stops it from holding a Handler whose callback is this paused
        // activity.
        activityHandler=null;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppUtils.logInfo(getClass().getSimpleName(),"onResume()->isActiveProfile: "+isActiveProfile());
        // A new handler is made only when none exists, so a resume after onPause always gets a
        // fresh one bound to this instance.
        if(activityHandler == null)
            activityHandler = new Handler(this);
    }

    @Override
    protected void onDestroy()
    {
        AppUtils.logInfo(getClass().getSimpleName(),"onDestroy()->isActiveProfile: "+isActiveProfile());
        // The receiver is unregistered after super.onDestroy; it must be, because it was
        // registered against this activity's context.
        super.onDestroy();
        if(finishReceiver != null)
            unregisterReceiver(finishReceiver);
    }

    private boolean isActiveProfile()
    {
        return isActiveProfile;
    }

    /**
     * Wraps the activation Bundle in a Message with what 1 and hands it to the SIP session;
     * deleteProfileById sends a Message of the same shape, and the two differ only in the
     * action_type value of their Bundles.
     */
    private void sendActivateMessage(int id)
    {
        Bundle dataBundle = buildActivateBundle(id);
        if (dataBundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(dataBundle);
            AppState.getSipSession().sendMessage(msg);
        }
    }

    /**
     * Uses the same three keys as buildDeleteBundle, so the receiver tells activation from
     * deletion by action_type alone (20 here, 22 there).
     */
    private Bundle buildActivateBundle(int id)
    {
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("from_which_ui", 5);
        dataBundle.putInt("action_type", 20);
        dataBundle.putInt("account_id", id);
        return dataBundle;
    }

    /**
     * The result is set before super.onBackPressed because the caller receives whatever result is
     * set when the activity ends.
     */
    @Override
    public void onBackPressed() {
        sendResultToCaller();
        super.onBackPressed();
    }

    /**
     * finish can run right after onBackPressed has already set the result; calling
     * sendResultToCaller twice is harmless because setResult replaces the earlier result.
     */
    @Override
    public void finish() {
        sendResultToCaller();
        super.finish();
    }

    /**
     * Always sets result code 2; the boolean "Message" extra tells the caller whether
     * profileChanged was set.
     */
    private void sendResultToCaller()
    {
        AppUtils.logInfo("ProfileChange", "Something has changed in default profile "+profileChanged);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Message", profileChanged);
        setResult(2, resultIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("is_active_profile", isActiveProfile());
        super.onSaveInstanceState(outState);
    }

    /**
     * Loads online or offline profile rows and maps each into a Profile, including its dial plans.
     * In the offline branch it also stores in preferences whether any offline profile exists. Any
     * exception is printed, and the profiles collected before it are returned, so the result is
     * never null.
     */
    private ArrayList<Profile> loadProfiles2(boolean isOnlineAccount)
    {
        ArrayList<Profile> profileList = new ArrayList<>();

        try {
            List<ProfileDataModel> profileModelsList;
            if (isOnlineAccount)
            {
                profileModelsList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles();
            } else {
                profileModelsList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOfflineProfiles();
                // Only the offline branch updates this preference; a list of 2 offline rows stores
                // true and an empty list stores false.
                AppPreferences.setIsOfflineAccountAvailable(profileModelsList.size() > 0);
            }

            // A null list from the online query leaves the result empty instead of failing.
            if (profileModelsList != null) {
                for (ProfileDataModel profileDataModel : profileModelsList) {
                        Profile profile = new Profile(profileDataModel.getId(), profileDataModel.getProfile_name(),
                                                      profileDataModel.getExtension(),
                                                      profileDataModel.getPassword(), profileDataModel.getServer_address(),
                                                      profileDataModel.getServer_port(), profileDataModel.isSecured(),
                                                      profileDataModel.isUseZrtp(), profileDataModel.isSecuredAccount(),
                                                      profileDataModel.isIn_band(), profileDataModel.isOut_band(),
                                                      profileDataModel.getSip_profile_type(),
                                                      profileDataModel.getProfile_type(),
                                                      profileDataModel.isSecure_message(), profileDataModel.getDisplay_name(),
                                                      profileDataModel.getRing_group());
                    // The registration message is set twice with the same value; the second call
                    // has no further effect.
                    profile.setEnabled(profileDataModel.isProfile_state());
                    profile.setRegistered(profileDataModel.is_registered());
                    profile.setRegistrationMessage(profileDataModel.getRegistration_msg());
                    profile.setRegistrationMessage(profileDataModel.getRegistration_msg());
                    profile.setMessageStatus(profileDataModel.isMessaging_status());
                    profile.setMetaData(profileDataModel.getMeta_data());
                    ArrayList<DialPlan> dialPlanList = new ArrayList<>();
                    // One extra DAO query runs for each profile row, so the cost grows with the
                    // number of profiles.
                    List<DialPlanDataModel> dialPlansDataList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(profileDataModel);
                    for (DialPlanDataModel dialPlanModel : dialPlansDataList)
                    {
                        dialPlanList.add(new DialPlan(dialPlanModel.getId(), dialPlanModel.getName(),
                                                       dialPlanModel.getMatch_number(), dialPlanModel.getRemove_prefix(),
                                                       dialPlanModel.getAdd_prefix(), dialPlanModel.getPriority(),
                                                       dialPlanModel.getProfile().getId()));
                    }
                    // An empty dial plan list is stored as null, not as an empty list; a profile
                    // with 0 dial plans ends up with getDialPlans() returning null.
                    if (dialPlanList.size() > 0)
                        profile.setDialPlans(dialPlanList);
                    else profile.setDialPlans(null);
                    profileList.add(profile);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return profileList;
    }

    /**
     * Uses the same mapping as loadProfiles2, but reads auto-discovered rows and does not touch
     * preferences; a failure also yields whatever was collected before it.
     */
    private ArrayList<Profile> loadAutoDiscoveredProfiles()
    {
        ArrayList<Profile> profileList = new ArrayList<>();

        try {
            List<ProfileDataModel> autoDiscoveredProfilesList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getAutoDiscoveredProfiles();
            if (autoDiscoveredProfilesList != null) {
                for (ProfileDataModel profileDataModel : autoDiscoveredProfilesList) {
                    Profile profile = new Profile(profileDataModel.getId(), profileDataModel.getProfile_name(),
                            profileDataModel.getExtension(),
                            profileDataModel.getPassword(), profileDataModel.getServer_address(),
                            profileDataModel.getServer_port(), profileDataModel.isSecured(),
                            profileDataModel.isUseZrtp(), profileDataModel.isSecuredAccount(),
                            profileDataModel.isIn_band(), profileDataModel.isOut_band(),
                            profileDataModel.getSip_profile_type(),
                            profileDataModel.getProfile_type(),
                            profileDataModel.isSecure_message(), profileDataModel.getDisplay_name(),
                            profileDataModel.getRing_group());
                    profile.setEnabled(profileDataModel.isProfile_state());
                    profile.setRegistered(profileDataModel.is_registered());
                    profile.setRegistrationMessage(profileDataModel.getRegistration_msg());
                    profile.setRegistrationMessage(profileDataModel.getRegistration_msg());
                    profile.setMessageStatus(profileDataModel.isMessaging_status());
                    profile.setMetaData(profileDataModel.getMeta_data());
                    ArrayList<DialPlan> dialPlanList = new ArrayList<>();
                    List<DialPlanDataModel> dialPlansDataList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(profileDataModel);
                    for (DialPlanDataModel dialPlanModel : dialPlansDataList)
                    {
                        dialPlanList.add(new DialPlan(dialPlanModel.getId(), dialPlanModel.getName(),
                                dialPlanModel.getMatch_number(), dialPlanModel.getRemove_prefix(),
                                dialPlanModel.getAdd_prefix(), dialPlanModel.getPriority(),
                                dialPlanModel.getProfile().getId()));
                    }
                    if (dialPlanList.size() > 0)
                        profile.setDialPlans(dialPlanList);
                    else profile.setDialPlans(null);
                    profileList.add(profile);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return profileList;
    }

    /**
     * Builds the flat list the fragment shows: a header for each section, followed by that
     * section's profiles, or by a placeholder when the section is empty. For example, with 2
     * online, 0 auto-discovered and 1 offline profile, the list is: auto-provision header,
     * online1, online2, auto-discovered header, auto-discovered-not-available placeholder, manual
     * header, offline1, which makes 7 entries.
     */
    public ArrayList<Profile> buildAccountList()
    {
        // create onlineProfiles list
        ArrayList<Profile> onlineProfiles = loadProfiles2(true);
        // Loading the offline profiles also updates the offline-account preference as a side
        // effect, so building the list refreshes that flag.
        ArrayList<Profile> offlineProfiles = loadProfiles2(false);
        ArrayList<Profile> profileList = new ArrayList<>();


        Profile profile = new Profile();
        profile.setHeader(true);
        profile.setName(getResources().getString(R.string.auto_provision_account));
        profileList.add(profile);

        if (onlineProfiles.size() > 0) {
            profileList.addAll(onlineProfiles);
        } else {
            Profile emptyOnlineProfile = new Profile();
            emptyOnlineProfile.setHeader(true);
            // Placeholders are header entries with id -1, which keeps them apart from real
            // profiles and from the plain section headers, whose id is not set here.
            emptyOnlineProfile.setId(-1);
            emptyOnlineProfile.setName(getResources().getString(R.string.auto_provision_account_not_available));
            profileList.add(emptyOnlineProfile);
        }

        // The auto-discovered section, with its header and placeholder, is added only when
        // AppConstants.FLAG_ENABLED is set.
        if(AppConstants.FLAG_ENABLED)
        {
            ArrayList<Profile> autoDiscoveredProfileList = loadAutoDiscoveredProfiles();

            Profile autoDiscoveredProfile = new Profile();
            autoDiscoveredProfile.setHeader(true);
            autoDiscoveredProfile.setName(getResources().getString(R.string.auto_discovered_account));
            profileList.add(autoDiscoveredProfile);

            if (autoDiscoveredProfileList.size() > 0) {
                profileList.addAll(autoDiscoveredProfileList);
            } else {
                Profile emptyAutoDiscoveredProfile = new Profile();
                emptyAutoDiscoveredProfile.setHeader(true);
                emptyAutoDiscoveredProfile.setId(-1);
                emptyAutoDiscoveredProfile.setName(getResources().getString(R.string.auto_discovered_account_not_available));
                profileList.add(emptyAutoDiscoveredProfile);
            }
        }

        Profile profile2 = new Profile();
        profile2.setHeader(true);
        profile2.setName(getResources().getString(R.string.manually_provision_account));
        profileList.add(profile2);

        if (offlineProfiles.size() > 0) {
            profileList.addAll(offlineProfiles);
        } else {
            Profile emptyOfflineProfile = new Profile();
            emptyOfflineProfile.setHeader(true);
            emptyOfflineProfile.setId(-1);
            emptyOfflineProfile.setName(getResources().getString(R.string.manually_provision_account_not_avaialbe));
            profileList.add(emptyOfflineProfile);
        }

        return profileList;
    }

    /**
     * Non-static inner class, so finish() here ends the outer activity and also sets its result
     * through the overridden finish.
     */
    public class ProfileFinishReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(finishAction))
            {
                finish();
            }
        }
    }

    /**
     * Deletes the stored profile and its dial plans, possibly making another profile the default,
     * then sends the delete Message and rebuilds the list. The database rows are removed before
     * deleteProfileById runs, so its check for an empty profile table sees the remaining rows and
     * opens SignInActivity when this was the last one.
     */
    @Override
    public void onProfileDeleted(Profile profile) {
        deleteProfile(profile);

        deleteProfileById(profile.getId());

        showProfileFragment();
    }

    /**
     * Handles a change to a profile's enabled state. When the profile is enabled, other IAX
     * profiles are disabled first, the row is written, and after 4 s the activation Message is
     * sent. When it is disabled, the row is written, the delete Message is sent, and, if it was
     * the default, the first online profile becomes the default.
     */
    @Override
    public void onProfileStateChanged(Profile profile) {
        AppUtils.logInfo("ProfileSetting","Inside onUpdateProfileState");
        if(profile.isEnabled())
        {
            if(profile.getProfileType() == ProfileType.IAX)
            {
                // Runs before the profile is written, so if the profile being enabled is itself an
                // offline IAX row, it is first disabled here and then written back as enabled by
                // updateProfileDatabase2.
                disableIaxProfiles();
            }
            updateProfileDatabase2(profile);

            if (profile.getSipProfileType() == SipProfileType.ONLINE_DEFAULT) {
                // Only ONLINE_DEFAULT profiles get a delete Message before the delayed activation.
                deleteProfileById(profile.getId());
            }
            final Profile copy = profile.copy();
            // The handler is bound to the main looper, so the delayed work runs on the UI thread,
            // where setDefaultProfile and its fragment transaction run.
            final Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendActivateMessage(copy.getId());
                    List<Profile> profiles = loadProfiles2(true);
                    if (profiles != null) {
                        // The default changes only when exactly one online profile exists; with 2
                        // online profiles the current default stays as it is.
                        if (profiles.size() == 1) {
                            Profile defaultProfile = profiles.get(0).copy();
                            defaultProfile.setDefault(true);
                            setDefaultProfile(defaultProfile);
                        }
                    }
                }
            }, 4000);
        } else {
            updateProfileDatabase2(profile);
            deleteProfileById(profile.getId());
            long defaultProfileId = AppContextHolder.getDataStore().getUserDefaultAccountId();
            // The default profile id is a long and the profile id an int; when they differ, the
            // default is left alone and the method returns.
            if (defaultProfileId != profile.getId()) return;
            List<Profile> profiles = loadProfiles2(true);
            if (profiles != null) {
                // If no online profile is left, there is nothing to promote, so the default id
                // stays pointing at the disabled profile.
                if (profiles.size() <= 0) return;
                // new Handler() uses the looper of the calling thread, unlike the explicit
                // main-looper handler in the enabled branch.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Profile defaultProfile = profiles.get(0).copy();
                        defaultProfile.setDefault(true);
                        setDefaultProfile(defaultProfile);
                    }
                }, 100);
            }
        }
    }

    /**
     * Marks every offline IAX profile as disabled in the database and sends a delete Message for
     * each one. Because each call to deleteProfileById also checks the profile table, it can open
     * SignInActivity only if the table is empty, which cannot happen while these rows remain.
     */
    protected void disableIaxProfiles() {
        for (ProfileDataModel model : AppContextHolder.getDatabaseInitiator().profileDAOManager.getOfflineProfiles()) {
            if (model.getProfile_type() == ProfileType.IAX) {
                model.setProfile_state(false);
                AppContextHolder.getDatabaseInitiator().profileDAOManager.update(model);
                deleteProfileById(model.getId());
            }
        }
    }

    /**
     * Dial plan rows are deleted before their profile row. The default check below compares
     * against the id passed in, so it runs even when no stored row was found.
     */
    private void deleteProfile(Profile profile)
    {
        ProfileDataModel profileToDelete =  AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(profile.getId());
        if(profileToDelete != null) {
            if (profileToDelete.getDialPlans() != null) {
                for (DialPlanDataModel dialPlanDataModel : profileToDelete.getDialPlans()) {
                    AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.delete(dialPlanDataModel);
                }
            }
            AppContextHolder.getDatabaseInitiator().profileDAOManager.delete(profileToDelete);
        }

        if (profile.getId() == AppContextHolder.getDataStore().getUserDefaultAccountId()) {
            profileChanged = true;
            // The promotion uses the online list only, so removing the default when only offline
            // profiles remain leaves the default id unchanged.
            List<Profile> profiles = loadProfiles2(true);
            if (profiles != null)
            {
                if (profiles.size() > 0) {
                    Profile defaultProfile = profiles.get(0).copy();
                    defaultProfile.setDefault(true);
                    setDefaultProfile(defaultProfile);
                }
            }
        }
    }

    /**
     * Sends the delete Message for the given id to the SIP session, then opens SignInActivity when
     * no profile rows of any kind remain in the database.
     */
    private void deleteProfileById(int profileId)
    {
        AppContextHolder.getDataStore().getUserDefaultAccountId();

        Bundle dataBundle = buildDeleteBundle(profileId);
        if (dataBundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(dataBundle);
            AppState.getSipSession().sendMessage(msg);

            AppContextHolder.getInstance();
            // getProfiles covers all stored profiles, not just offline ones, so SignInActivity is
            // opened only when the table is fully empty.
            List<ProfileDataModel> offlineProfileList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();

            if (offlineProfileList.isEmpty())
            {
                Intent intent = new Intent(getApplicationContext(), com.sb.app.profile.SignInActivity.class);
                startActivity(intent);
            }

        }
    }

    private Bundle buildDeleteBundle(int profileId)
    {
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("from_which_ui", 5);
        dataBundle.putInt("action_type", 22);
        dataBundle.putInt("account_id", profileId);
        return dataBundle;
    }

    /**
     * Does nothing unless AppRuntime reports ready, so in that case even the stored default id is
     * not updated. The id is stored only when the profile carries the default flag; the current
     * profile id is then taken from the matching Account, and the list is rebuilt.
     */
    private void setDefaultProfile(Profile defaultProfile)
    {
        if(AppRuntime.getProfileManager().isReady())
        {
            AppUtils.logInfo(getClass().getSimpleName(),"setDefaultProfile-> "+defaultProfile);
            try {
                if(defaultProfile.isDefault()) {
                    AppContextHolder.getDataStore().setUserDefaultAccountId(defaultProfile.getId());
                    profileChanged = true;
                }
                Account account = AppRuntime.getProfileManager().getAccount(defaultProfile.getId());
                AppRuntime.getProfileManager().setActiveAccount(account.getId());
                showProfileFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the whole list from the database each time, so the fragment reflects every write
     * made before the call.
     */
    private void showProfileFragment() {
        ProfileListFragment profileListFragment = ProfileListFragment.newInstance(buildAccountList(),redirected);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (null != profileListFragment)
        {
            fragmentTransaction.replace(R.id.group, profileListFragment, ProfileListFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Copies each field that differs from the in-memory profile onto the stored row, then always
     * writes the row; nothing happens if no row has the profile's id. Server port, profile types,
     * display name, ring group, metadata and dial plans are not copied.
     */
    private void updateProfileDatabase2(Profile profile)
    {
        ProfileDataModel profileDataModel = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(profile.getId());
        if(profileDataModel != null) {
            if(! profileDataModel.getProfile_name().equals(profile.getName()))
               profileDataModel.setProfile_name(profile.getName());

            if(!profileDataModel.getExtension().equals(profile.getPhoneNumber())) {
                profileDataModel.setExtension(profile.getPhoneNumber());
            }
            if(!profileDataModel.getPassword().equals(profile.getPassword())) {
                profileDataModel.setPassword(profile.getPassword());
            }
            if(profileDataModel.isProfile_state() != (profile.isEnabled())) {
                profileDataModel.setProfile_state(profile.isEnabled());
            }
            if(!profileDataModel.getServer_address().equals(profile.getDomain())) {
                profileDataModel.setServer_address(profile.getDomain());
            }
            if(profileDataModel.isIn_band() != (profile.isInBand())) {
                profileDataModel.setIn_band(profile.isInBand());
            }
            if(profileDataModel.isOut_band() != (profile.isOutBand())) {
                profileDataModel.setOut_band(profile.isOutBand());
            }
            if(profileDataModel.isSecured() != (profile.isSecuredCall())) {
                profileDataModel.setSecured(profile.isSecuredCall());
            }
            if(profileDataModel.isUseZrtp() != (profile.isUseZRTP())) {
                profileDataModel.setUseZrtp(profile.isUseZRTP());
            }
            if(profileDataModel.isSecuredAccount() != (profile.isSecuredAccount())) {
                profileDataModel.setSecuredAccount(profile.isSecuredAccount());
            }
            if(profileDataModel.is_registered() != (profile.isRegistered())) {
                profileDataModel.setIs_registered(profile.isRegistered());
            }
            if(!profileDataModel.getRegistration_msg().equals(profile.getRegistrationMessage())){
                profileDataModel.setRegistration_msg(profile.getRegistrationMessage());
            }
            if(profileDataModel.isSecure_message() != (profile.isSecureMessage())){
                profileDataModel.setSecure_message(profile.isSecureMessage());
            }
            AppUtils.logInfo("CheckDisable","Inside updateProfileDatabase : "+profileDataModel.isProfile_state());
            AppUtils.logInfo(getClass().getSimpleName(),"updateProfileDatabase()->"+profile);
            AppUtils.logInfo(getClass().getSimpleName(),"updateProfileDatabase()->"+profileDataModel);
            AppContextHolder.getDatabaseInitiator().profileDAOManager.update(profileDataModel);
        }
    }

    /**
     * True while a call is in progress (the list's callers show "Call in progress" then).
     */
    protected boolean hasAccounts() {
        boolean hasAccounts = AppRuntime.getProfileManager().getCallCount() > 0;
        return hasAccounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag is applied before the layout is set.
        AppUtils.setSecureFlag(this);

        setContentView(R.layout.activity_settings);
        setupToolbar();

        if (savedInstanceState != null) {
            // Only a recreated activity reads the saved flag; a fresh launch keeps the default of
            // true.
            isActiveProfile = savedInstanceState.getBoolean("is_active_profile");
        }

        final Intent intent = getIntent();
        // redirected must be read before showProfileFragment, because the fragment receives its
        // value when it is created.
        redirected = intent.getBooleanExtra("REDIRECTED",false);
        showProfileFragment();
        profileChanged = false;

        finishReceiver = new ProfileFinishReceiver();
        IntentFilter filter = new IntentFilter(finishAction);
        // The receiver is registered last, after the first list has been shown.
        registerReceiver(finishReceiver,filter);
    }

    private void setupToolbar() {
        toolbar6 = findViewById(R.id.profile_settings_tool_bar);
        toolbar6.setTitle(R.string.account_settings_activity_title_godirect);
        toolbar6.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        setSupportActionBar(toolbar6);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
