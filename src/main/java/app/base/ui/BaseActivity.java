/*
 * Abstract base for the app's tabbed screens. It ties the screens to the VoIP service, the XMPP
 * messaging accounts and the stored SIP/IAX profiles. It starts and binds the VoIP service,
 * unbinds and stops it, and restarts it after a 2-second delay; the per-instance serviceStarted
 * flag and the bound flag in the AppState singleton keep repeated calls from repeating the work.
 * Profiles move between Profile and ProfileDataModel through the profile DAO, and the account
 * field holds the XMPP account that addMessageAccount adopts or creates. UI work is requested by
 * sending Message objects to AppState or to static fragment handlers, and the XMPP listener
 * callbacks mostly end in refreshUi().
 */
package app.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.honeywell.aero.godirectvoice.R;

import app.config.AppConstants;
import app.service.AppContextHolder;
import app.service.VoipConfig;
import app.image.AppPrefs;
import app.image.AppUtils;
import core.lib.sdk.xmpp.entities.BuddyGroup;
import core.lib.sdk.xmpp.entities.XmppBuddy;
import core.lib.sdk.xmpp.protocol.PresenceEvent;
import core.lib.sdk.xmpp.protocol.ConnectionListener;
import app.voip.service.xmpp.ui.AppBaseActivity;

import com.sb.app.application.SlidingTabLayoutView;
import com.sb.app.application.VoipService;
import com.sb.app.application.TabPages;
import com.sb.app.application.TabsPagerAdapter;
import com.sb.app.application.dialog.TabType;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.AppState;
import com.sb.app.application.AppPreferences;
import com.sb.app.call.CallModel;
import com.sb.app.contact.ContactListFragment;
import com.sb.app.message.ui.BuddyDetailsActivity;
import com.sb.app.message.ui.ChattingActivityMessage;
import com.sb.app.message.ui.RecentMessagesFragment;
import com.sb.app.settings.About;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.messagemanager.services.XmppConnectionService;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends AppBaseActivity implements
        XmppConnectionService.StatusListener, ConnectionListener, XmppConnectionService.RefreshListener,
        XmppConnectionService.UpdateListener {

    private static final String TAG = BaseActivity.class.getSimpleName();
    protected static boolean sInForeground = false;
    protected Toolbar toolbar;
    protected Context context;
    protected TabsPagerAdapter tabsAdapter;
    protected ViewPager viewPager;
    protected SlidingTabLayoutView tabLayout;
    /**
     * Single listener slot; each setCallback call replaces the previous one.
     */
    Callback callback;
    /**
     * XMPP account this screen works with, assigned in addMessageAccount; updateDefaultAccount
     * reads its UUID, so it must be set before a default profile is found there.
     */
    protected BuddyGroup account;
    protected DelayedToggleTask helper;
    private boolean serviceStarted = false;
    public boolean visible = true;
    protected boolean paused = false;
    protected boolean registering = false;
    protected boolean active = true;
    protected boolean enabled = true;

    /**
     * Built at construction with this activity and registered on the ViewPager only in
     * setupToolbarAndTabs.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    protected boolean dialogShown = false;

    /**
     * Opens the system overlay-permission page for this package; the outcome comes back through
     * onActivityResult with the same request code.
     */
    private void openOverlaySettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        // Request code for the overlay permission screen
        startActivityForResult(intent, 5463);
    }

    /**
     * Acts only on the first entry of xmppService.getAccounts(); a null service, a null list or an
     * empty list make this a no-op. It starts that account only while option 1 is not set, the
     * mirror of stopFirstAccount.
     */
    protected void startFirstAccount() {
        if (xmppService != null && xmppService.getAccounts() != null) {
            if (xmppService.getAccounts().size() > 0) {
                if (!xmppService.getAccounts().get(0).isOptionSet(1)) {
                    startAccount(xmppService.getAccounts().get(0));
                }
            }
        }
    }

    @Override
    public boolean isVoipEnabled() {
        // Both flags must be true; if either is false, onConnected leaves contact sync alone and
        // sendDialMessage skips the contact merge.
        return VoipConfig.tertiaryEnabled && AppConstants.FLAG_ENABLED;

    }

    /**
     * Counterpart of startFirstAccount: stops the first account only while option 1 is set, with
     * the same null and empty guards.
     */
    protected void stopFirstAccount() {
        if (xmppService != null && xmppService.getAccounts() != null) {
            if (xmppService.getAccounts().size() > 0) {
                if (xmppService.getAccounts().get(0).isOptionSet(1)) {
                    stopAccount(xmppService.getAccounts().get(0));
                }
            }
        }
    }

    @Override
    public void onConnected() {

        if (isVoipEnabled()) {
            xmppService.getContactSyncManager().setEnabled(true);
        }
    }

    protected void showProfileStatus(String status, final String subStatus) {
        // Loads the profile whose id is the stored default account id, so the subtitle reflects
        // the default account rather than any profile passed in.
        ProfileDataModel model = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(AppContextHolder.getDataStore().getUserDefaultAccountId());
        // runOnUiThread runs the update at once on the UI thread or posts it there from any other
        // thread, so callers on service threads can use this.
        runOnUiThread(new SubtitleUpdater(this, status, subStatus, model));
    }

    protected void setToolbarTitle(String title) {
        // title must be non-null because isEmpty is called on it directly; an empty title shows
        // the not-ready text and blanks the subtitle.
        if (title.isEmpty()) {
            title = getString(R.string.reg_status_not_ready);
            toolbar.setSubtitle("");
        }
        toolbar.setTitle(title);
        // The bold appearance is re-applied to both title and subtitle on every call, replacing
        // the SubTitleTextStyle set in setupToolbarAndTabs.
        toolbar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
        toolbar.setSubtitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);
    }

    protected void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onConnectionRefreshed() {
        // Contact list first (action 4), then the recent-messages list (action 0); each is skipped
        // silently if its fragment has no handler.
        sendRefreshMessage();
        sendDefaultMessage();
    }

    protected void openAboutScreen() {
        Intent aboutScreen = new Intent(getBaseContext(), About.class);
        aboutScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(aboutScreen);
    }

    protected void startVoipService() {
        String msg;
        // The flag belongs to this activity instance, so another instance keeps its own flag and
        // would call startService again.
        if (!serviceStarted) {
            serviceStarted = true;
            startService(new Intent(AppRuntime.getAppContext(), VoipService.class));
            msg = "Service has started";
        } else {
            msg = "Service is already running";
        }
        AppUtils.logInfo("App_Service", msg);
    }

    @Override
    public void onStatusRefresh() {
        refreshUi();
    }

    /**
     * Sends what=1 to AppState with from_which_ui 0 and action_type 30, the same envelope
     * openCallStatistics and showCallScreen use with other action values.
     */
    protected void sendContactSyncMessage() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 30);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(bundle);
        AppState.getInstance().sendMessage(msg);
    }

    /**
     * With calls present, the request goes out only if at least one call's protocol name is "SIP";
     * with zero calls it goes out directly. Example: calls [IAX, SIP] send action 19, calls [IAX]
     * show the toast.
     */
    protected void openCallStatistics() {
        if (AppRuntime.getProfileManager().getCallCount() > 0) {
            String scheme = null;
            for (CallModel model : AppRuntime.getProfileManager().getCalls()) {
                if (model.getProtocol().name().equals("SIP")) {
                    scheme = model.getProtocol().name();
                    Log.d("Dana", "startCallStatisticsActivity: " + scheme);
                }
            }
            // scheme is only ever null or "SIP" here, so the equals check matches exactly when
            // some SIP call was seen.
            if (scheme != null && scheme.equals("SIP")) {
                Bundle bundle = new Bundle();
                bundle.putInt("from_which_ui", 0);
                bundle.putInt("action_type", 19);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                AppState.getInstance().sendMessage(msg);
            } else {
                // Uses the context field, which is assigned in onCreate, so this must run after
                // onCreate.
                Toast.makeText(context, "Call statistics is not available for IAX calls", Toast.LENGTH_SHORT).show();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("from_which_ui", 0);
            bundle.putInt("action_type", 19);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getInstance().sendMessage(msg);
        }
    }

    protected void stopVoipService() {
        // Cleared before stopService so the next startVoipService from this instance starts the
        // service again.
        serviceStarted = false;
        String msg = "Service has stopped";
        stopService(new Intent(AppRuntime.getAppContext(), VoipService.class));
        AppUtils.logInfo("App_Service", msg);
    }

    /**
     * Starts the details screen with action "view_contact", the account's bare JID, the buddy's
     * JID string and the fingerprint as extras.
     */
    protected void openBuddyDetails(XmppBuddy buddy, String fingerprint) {
        Intent i = new Intent(this, BuddyDetailsActivity.class);
        i.setAction("view_contact");
        i.putExtra("account", buddy.getAccount().getJid().toBareJid().toString());
        i.putExtra("mXmppBuddy", buddy.getJid().toString());
        i.putExtra("fingerprint", fingerprint);
        startActivity(i);
    }

    protected void unbindVoipService() {
        // The bound flag lives in the AppState singleton, and unbindService is called only while
        // it is set, since unbinding a connection that is not registered throws
        // IllegalArgumentException.
        if (AppState.getInstance().isBound()) {
            AppUtils.logInfo("App_Service", "Service has unbound");
            // Flag cleared before the unbind call, mirroring bindVoipService, which sets it before
            // binding.
            AppState.getInstance().setBound(false);
            unbindService(AppState.getInstance().getConnection());
        } else {
            AppUtils.logInfo("App_Service", "Service is not unbound");
        }
    }

    /**
     * Uses only the first profile typed ONLINE_DEFAULT. It pushes that profile's display name,
     * extension and password, the XMPP domain and the current account's UUID into
     * updateMessageAccount, then writes the profile row back; with no such profile nothing
     * happens.
     */
    protected void updateDefaultAccount() {
        List<ProfileDataModel> profileDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();

        if (profileDataModels != null && profileDataModels.size() > 0)
            for (ProfileDataModel model : profileDataModels) {
                if (model.getSip_profile_type() == SipProfileType.ONLINE_DEFAULT) {
                    updateMessageAccount(model.getDisplay_name(),
                            model.getExtension(),
                            model.getPassword(),
                            AppPreferences.getXmppDomain(),
                            account.getUuid());

                    AppContextHolder.getDatabaseInitiator().profileDAOManager.update(model);
                    AppUtils.logInfo("TAG_XMPP_LOG", "updateMessageAccount : " +
                            account.toString());
                    break;
                }
            }
    }

    /**
     * Missed-call counts are kept in preferences as a JSON map from number to count.
     */
    protected void clearMissedCallNotification(Intent intent) {
        String uri = intent.getStringExtra("missed_call_notification_phone_number");
        String temp = AppPrefs.getMissedCallNotificationCount();
        // Supplies the generic HashMap<String, Integer> Type so Gson can rebuild the typed map.
        Type type = new StringIntMapToken(this).getType();
        // Gson returns null for empty or null JSON, so with no stored counts there is nothing to
        // reset.
        HashMap<String, Integer> number_count = new Gson().fromJson(temp, type);
        // The entry is set to 0 rather than removed, and the map is saved only when the number was
        // present. Example: {"123":3,"456":1} with "123" becomes {"123":0,"456":1}.
        if (number_count != null && number_count.containsKey(uri)) {
            number_count.put(uri, 0);
            temp = new Gson().toJson(number_count);
            AppPrefs.setMissedCallNotificationCount(temp);
        }
    }

    @Override
    protected void onAccountEvent(PresenceEvent event) {
    }

    /**
     * Starts before binding so the service also exists as a started service; a started service
     * keeps running after unbinding until stopService is called.
     */
    protected void onVoipAlive() {

        AppUtils.logInfo("App_Service", "VOIPServiceAlive");
        startVoipService();

        bindVoipService();
    }

    /**
     * Reverse order of onVoipAlive; a started service that is still bound does not stop until it
     * is unbound.
     */
    protected void onVoipDestroy() {
        AppUtils.logInfo("App_Service", "VOIPServiceDestroy");
        unbindVoipService();
        stopVoipService();
    }

    protected void addMessageAccount(ProfileDataModel model) {
        // An account that is already ONLINE is left untouched and nothing is created.
        if (account != null) {
            if (account.getStatus() == BuddyGroup.BuddyGroupState.ONLINE) {
                return;
            }
        }
        // On a local part equal to the profile extension, that group is adopted and
        // stopFirstAccount runs. Otherwise account ends the loop on the last listed group, which
        // removeAccount() then handles. Example: accounts [bob@x] with extension "alice" lead to
        // removeAccount, then a new account for "alice".
        for (BuddyGroup group : xmppService.getAccounts()) {
            if (group.getJid().getLocalpart().equals(model.getExtension())) {
                account = group;
                stopFirstAccount();
                return;
            } else {
                account = group;
                AppUtils.logInfo("TAG_XMPP_LOG", "addMessageAccount : " + account);
            }
        }
        if (account != null)
            removeAccount();
        // Creates the account from the profile's extension, password, the XMPP domain and the
        // profile id; a null result skips the UUID save and the connect.
        account = createAccount(model.getExtension(), model.getPassword(), AppPreferences.getXmppDomain(), model.getId());
        if (account != null) {
            // The new account's UUID is saved in the profile row so the profile can later be
            // matched to this account.
            model.setUUID(account.getUuid());
            AppContextHolder.getDatabaseInitiator().profileDAOManager.update(model);

            AppUtils.logInfo("TAG_XMPP_LOG", "addMessageAccount : " + account.toString());

            connectAccount(account);
        }
    }

    /**
     * Copies the Profile into a new ProfileDataModel, creates the row, and returns the model with
     * the id the DAO gave it.
     */
    protected ProfileDataModel saveProfile(Profile profile) {
        ProfileDataModel model = new ProfileDataModel(
                profile.getName(),
                true, profile.getProfileType(), profile.getPhoneNumber(),
                profile.getPassword(),
                profile.getDomain(),
                profile.getPort(),
                profile.isSecuredCall(),
                profile.isUseZRTP(),
                profile.isSecuredAccount(),
                profile.isInBand(),
                profile.isOutBand(),
                profile.getSipProfileType(),
                profile.isSecureMessage()
        );
        model.setMeta_data(profile.getMetaData());
        model.setMessaging_status(profile.isMessageStatus());
        model.setMessaging_status_message(profile.getMessageStatusMessage());
        model.setUUID(profile.getUuid());
        model.setDisplay_name(profile.getDisplayName());
        model.setRing_group(profile.getRingGroup());
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(model);

        // Only SIP and IAX profiles can become the default. If getProfiles(true) returns exactly
        // one row after the insert, that new profile becomes the default. Example: the first SIP
        // profile becomes the default; a second one leaves the default unchanged.
        if (model.getProfile_type() == ProfileType.SIP || model.getProfile_type() == ProfileType.IAX) {
            List<ProfileDataModel> proDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
            if (proDataModels != null && proDataModels.size() == 1) {
                AppContextHolder.getDataStore().setUserDefaultAccountId(model.getId());
            }

            AppUtils.logInfo(getClass().getSimpleName(), "DefaultId[" + model.getId() + "->" + AppContextHolder.getDataStore().getUserDefaultAccountId() + "]");
        }

        return model;
    }

    protected void bindVoipService() {
        // The flag is set before bindService; BIND_AUTO_CREATE creates the service if it is not
        // running.
        if (!AppState.getInstance().isBound()) {
            AppUtils.logInfo("App_Service", "Service has bound");

            AppState.getInstance().setBound(true);
            bindService(new Intent(this, VoipService.class), AppState.getInstance().getConnection(), Context.BIND_AUTO_CREATE);
        } else {

            AppUtils.logInfo("App_Service", "Service is already bound");
        }
    }

    /**
     * Same from_which_ui and action_type keys as the AppState messages, with action 2 and the
     * number under "dial_number"; the caller decides where the bundle goes.
     */
    protected Bundle createDialBundle(String number) {
        Bundle bundle = new Bundle();

        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 2);
        bundle.putString("dial_number", number);
        return bundle;
    }

    public boolean hasOverlayPermission() {
        // Below API M overlays are treated as granted without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The body joins hint, userName and password, each followed by a newline and each skipped when
     * null; example: "Hi", null, "p" gives "Hi\np\n", and all nulls give an empty body. The
     * chooser lets the user pick the mail app.
     */
    protected void sendEmail(String[] emailAddress, String subject, String hint, String userName, String password) {
        Intent emailSender = new Intent(Intent.ACTION_SEND);
        emailSender.setType("plain/text");
        emailSender.putExtra(Intent.EXTRA_EMAIL, emailAddress);
        emailSender.putExtra(Intent.EXTRA_SUBJECT, subject);

        String message = "";
        if (hint != null) {
            message = message + hint + "\n";
        }
        if (userName != null) {
            message = message + userName + "\n";
        }
        if (password != null) {
            message = message + password + "\n";
        }
        emailSender.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(emailSender, "Send Mail..."));
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Converts each stored profile, with its dial plans, into a Profile.
     */
    protected ArrayList<Profile> loadProfiles(boolean is_enabled) {
        ArrayList<Profile> profileList = new ArrayList<>();
        // Rows are appended inside the try, so an exception partway returns the profiles built so
        // far instead of failing.
        try {
            List<ProfileDataModel> profileDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(is_enabled);
            if (profileDataModels != null) {
                for (ProfileDataModel model : profileDataModels) {
                    Profile profile = new Profile(model.getId(), model.getProfile_name(), model.getExtension(),
                            model.getPassword(), model.getServer_address(), model.getServer_port(), model.isSecured(),
                            model.isUseZrtp(), model.isSecuredAccount(), model.isIn_band(), model.isOut_band(), model.getSip_profile_type(),
                            model.getProfile_type(), model.isSecure_message(), model.getDisplay_name(), model.getRing_group());

                    ArrayList<DialPlan> dialPlanList = new ArrayList<>();
                    List<DialPlanDataModel> dialPlanDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(model);
                    for (DialPlanDataModel dialPlanDataModel : dialPlanDataModels) {
                        DialPlan plan = new DialPlan(dialPlanDataModel.getId(), dialPlanDataModel.getName(),
                                dialPlanDataModel.getMatch_number(),
                                dialPlanDataModel.getRemove_prefix(), dialPlanDataModel.getAdd_prefix(),
                                dialPlanDataModel.getPriority(), dialPlanDataModel.getProfile().getId());
                        dialPlanList.add(plan);
                    }
                    // An empty dial-plan list is stored as null, not as an empty list.
                    if (dialPlanList.size() > 0) {
                        profile.setDialPlans(dialPlanList);
                    } else {
                        profile.setDialPlans(null);
                    }

                    // A profile is marked as default only when enabled profiles are being loaded
                    // and its id equals the stored default account id.
                    if (is_enabled) {
                        if (AppContextHolder.getDataStore().getUserDefaultAccountId() == model.getId()) {
                            profile.setDefault(true);
                        }
                    }
                    // Enabled comes from the query argument, not from the row.
                    profile.setEnabled(is_enabled);
                    profile.setRegistered(model.is_registered());
                    profile.setRegistrationMessage(model.getRegistration_msg());
                    profile.setMetaData(model.getMeta_data());
                    profile.setMessageStatus(model.isMessaging_status());
                    profile.setMessageStatusMessage(model.getMessaging_status_message());

                    profileList.add(profile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profileList;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View view = getCurrentFocus();
        // Without a focused view there is no window token to target, so nothing is hidden.
        if (view == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Requires onCreate to have set context and a layout holding tool_bar, pager and tabs.
     */
    protected void setupToolbarAndTabs() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // fromHtml renders markup contained in the string resource.
        toolbar.setSubtitle(Html.fromHtml(context.getResources().getString(R.string.reg_status_default)));
        toolbar.setSubtitleTextAppearance(context, R.style.SubTitleTextStyle);
        setSupportActionBar(toolbar);


        // Tab names and icons are parallel arrays: index i of each belongs to the same tab, and a
        // missing icon resource becomes -1.
        TypedArray names = getResources().obtainTypedArray(R.array.tabs_name);
        String[] tabsName = new String[names.length()];
        for (int i = 0; i < names.length(); i++) {
            tabsName[i] = names.getString(i);
        }

        TypedArray icons = getResources().obtainTypedArray(R.array.tabs_icon);
        int[] tabsIcon = new int[icons.length()];

        for (int i = 0; i < icons.length(); i++)
            tabsIcon[i] = icons.getResourceId(i, -1);

        TabType[] pageTypes = TabPages.getTabTypes();
        tabsAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabsName, tabsIcon, pageTypes);
        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(tabsAdapter);
        // Opens on the first tab, with smooth scrolling requested.
        viewPager.setCurrentItem(0, true);

        // Bind the tabs to the ViewPager
        tabLayout = (SlidingTabLayoutView) findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Recycled only after every value has been read; a TypedArray must not be used after
        // recycle.
        names.recycle();
        icons.recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        AppUtils.logInfo("AppCycleCheck", "BaseActivity->onCreate");
        // Base context, later used for toolbar styling and for the toast in openCallStatistics.
        context = this.getBaseContext();
    }


    @Override
    protected void onDestroy() {
        AppUtils.logInfo("AppCycleCheck", "BaseActivity->onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The app-wide foreground flag in AppState follows this screen's pause and resume.
        AppState.setInForeground(Boolean.FALSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.setInForeground(Boolean.TRUE);
        AppUtils.logInfo("AppCycleCheck", "BaseActivity->onResume");
    }


    @Override
    protected void onStart() {
        AppUtils.logInfo("AppCycleCheck", "BaseActivity->onStart");
        super.onStart();
    }


    @Override
    public void onRefreshRequested() {
        refreshUi();
    }

    /**
     * The list type is saved before switching, then the pager moves to the history tab; viewPager
     * must already be set up.
     */
    protected void selectMissedCallsTab() {
        AppPreferences.setRecentCallListType("Missed Calls");
        viewPager.setCurrentItem(TabPages.getHistoryTabIndex());
    }

    /**
     * All send* helpers below use what=3 with an action_type. Messages go to the static
     * ContactListFragment or RecentMessagesFragment handler and are dropped silently when that
     * handler is null; here action 6 goes to the contact list.
     */
    protected void sendCallHistoryRequest() {
        Message uiMessage = new Message();
        uiMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 6);
        uiMessage.setData(bundle);
        if (ContactListFragment.getHandler() != null) {
            uiMessage.setTarget(ContactListFragment.getHandler());
            uiMessage.sendToTarget();
        }
    }

    @Override
    public void onRefreshAll() {
        // Besides the shared refreshUi, this also asks the contact list to refresh with action 4.
        refreshUi();
        sendRefreshMessage();
    }

    protected void sendRefreshMessage() {
        Message uiMessage = new Message();
        uiMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 4);
        uiMessage.setData(bundle);
        if (ContactListFragment.getHandler() != null) {
            uiMessage.setTarget(ContactListFragment.getHandler());
            uiMessage.sendToTarget();
        }
    }

    /**
     * Sends action 2 separately to the contact list and to the chat screen, each skipped if its
     * handler is null, then merges phone contacts when VoIP is enabled.
     */
    protected void sendDialMessage(String number) {
        Message uiMessage = new Message();
        uiMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 2);
        uiMessage.setData(bundle);
        if (ContactListFragment.getHandler() != null) {
            uiMessage.setTarget(ContactListFragment.getHandler());
            uiMessage.sendToTarget();
        }

        Message chatMessage = new Message();
        chatMessage.what = 3;
        Bundle chatBundle = new Bundle();
        chatBundle.putInt("action_type", 2);
        chatMessage.setData(chatBundle);
        if (ChattingActivityMessage.getUiHandler() != null) {
            chatMessage.setTarget(ChattingActivityMessage.getUiHandler());
            chatMessage.sendToTarget();
        }

        if (isVoipEnabled())
            startContactMerge();
    }

    /**
     * Starts the XMPP connection service with the "merge_phone_contacts" action.
     */
    protected void startContactMerge() {
        Intent intent = new Intent(getApplicationContext(), XmppConnectionService.class);
        intent.setAction("merge_phone_contacts");
        startService(intent);
    }

    protected void sendDefaultMessage() {
        Message uiMessage = new Message();
        uiMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 0);
        uiMessage.setData(bundle);
        if (RecentMessagesFragment.getHandler() != null) {
            uiMessage.setTarget(RecentMessagesFragment.getHandler());
            uiMessage.sendToTarget();
        }
    }

    protected void sendActionHundred() {
        Message uiMessage = new Message();
        uiMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 100);
        uiMessage.setData(bundle);
        if (RecentMessagesFragment.getHandler() != null) {
            uiMessage.setTarget(RecentMessagesFragment.getHandler());
            uiMessage.sendToTarget();
        }
    }

    @Override
    public void onEventUpdate(ConnectionListener.Event event) {
        refreshUi();
    }

    protected void sendActionOne() {
        Message uiMessage = new Message();
        uiMessage.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        uiMessage.setData(bundle);
        if (ContactListFragment.getHandler() != null) {
            uiMessage.setTarget(ContactListFragment.getHandler());
            uiMessage.sendToTarget();
        }
    }

    public void requestOverlayPermission() {
        openOverlaySettings();
    }

    /**
     * Tears the service down at once, then posts RefreshRunnable after 2000 ms. The no-argument
     * Handler uses the calling thread's Looper, so this must be called on a Looper thread such as
     * the UI thread.
     */
    protected void restartVoipService() {
        onVoipDestroy();
        new Handler().postDelayed(new RefreshRunnable(this), 2000L);
    }

    /**
     * AppState what=1 request with from_which_ui 8, call_screen_type 4 and action_type 16.
     */
    protected void showCallScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 8);
        bundle.putInt("call_screen_type", 4);
        bundle.putInt("action_type", 16);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(bundle);
        AppState.getInstance().sendMessage(msg);
    }

    /**
     * Single-method hook stored through setCallback.
     */
    public interface Callback {
        void onCallback();
    }
}
