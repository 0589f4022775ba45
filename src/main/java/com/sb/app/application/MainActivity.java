/*
 * Runs the main tabbed screen and its navigation drawer, and links UI events to the SIP and XMPP
 * layers. Drawer and profile state is read from the profile database and AppPreferences, then
 * drawn into the header and the account list. It is refreshed on resume, on drawer opening and
 * after most handler messages. Incoming work arrives as Messages on the static mainHandler, whose
 * handleMessage switches on what (2 or 3) and the bundle's action_type. Outgoing work goes to the
 * SIP session as what=1 messages, or to other screens' static handlers as what=3. Resync and
 * sign-out run as chains of background tasks and LoginHelper callbacks, and most of them end by
 * restoring the drawer through showResyncPending.
 */
package com.sb.app.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.accountservice.LoginHelper;
import com.sb.app.application.broadcastreceiver.ConnectionBroadcastReceiver;
import com.sb.app.application.dialog.CloseDialog;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.app.application.dialog.OkDialog;
import com.sb.app.call.CallModel;
import com.sb.app.contact.ContactDetailsFragment;
import com.sb.app.contact.ContactListFragment;
import com.sb.app.message.ui.BuddyDetailsActivity;
import com.sb.app.message.ui.ChattingActivityMessage;
import com.sb.app.message.ui.RecentMessagesFragment;
import com.sb.app.profile.Account;
import com.sb.app.profile.SipCallManager;
import com.sb.app.profile.ProfileDetailsActivity;
import com.sb.app.profile.ProfileSettingsActivity;
import com.sb.app.profile.ResponseCode;
import com.sb.app.profile.SignInActivity;
import com.sb.app.recent.RecentDetailsFragment;
import com.sb.app.recent.RecentListFragment;
import com.sb.sdk.dbmanager.ProfileDAOManager;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.messagemanager.services.XmppConnectionService;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.SipProfileType;

import core.voip.app.AppFlags;
import app.base.ui.BaseActivity;
import app.dialer.DialpadFragment;
import app.service.AppContextHolder;
import app.sip.call.CallState;
import app.sip.call.RegistrationStatus;
import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.DeviceInfo;
import app.image.PermissionUtils;
import app.image.ThemeDimens;
import app.image.ToastUtils;
import core.lib.sdk.xmpp.entities.Conversation2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the dialog, contact-list, XMPP-service and connectivity listener interfaces, so each
 * of those sources hands its events straight to this activity. Handler.Callback makes
 * handleMessage the target of every message sent to mainHandler.
 */
public class MainActivity extends BaseActivity implements BundleListener, Handler.Callback, OkCancelDialog.ResultListener, CloseDialog.ResultListener, ContactListFragment.ContactAddListener, XmppConnectionService.NotificationIconListener, XmppConnectionService.NotificationTargetListener, XmppConnectionService.ServiceStateListener, ConnectionBroadcastReceiver.ConnectionListener {

    /**
     * These views are static so the static profileToggleListener and bindProfileToggle can reach
     * them. setupNavigationDrawer and initViews reassign them on every create, and initViews does
     * so again on every resume, so they always point at the latest instance's views.
     */
    public static DrawerLayout drawerLayout;
    public static ListView profileListView;
    public static LinearLayout addAccountLayout;
    public static LinearLayout entriesRootView;
    /**
     * Badge sink set through setTabListener; updateTabSelection and updateTabStatus skip the badge
     * update while it is null.
     */
    public static SlidingTabLayoutView.BadgeListener tabListener;
    public static LinearLayout profileNameContainer;
    /**
     * Created once in onCreate with this activity as its callback, so messages sent to it run
     * handleMessage on the main thread. onDestroy nulls it, and sendConnectivityMessage then drops
     * its messages.
     */
    public static Handler mainHandler;
    private static final String logTag = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate or onResume only when empty, and cleared in onDestroy.
     */
    private static MainActivity instance;
    /**
     * Toggled by markResumed and markPaused from onResume and onPause. ServerCheckTask and action
     * 0 of handleMessage read it, so alerts and drawer changes are skipped while the activity is
     * not in the foreground.
     */
    private static boolean resumed;
    private static TextView addAccountDividerView;
    private static AccountSelectionAdapter accountAdapter;
    private final String initialName = "";
    private final String initialMessage = "";
    private final int defaultCode = 1;
    private final int defaultType = 0;
    /**
     * Filled by xmppService.populateConversations in onConnectionRefreshed.
     */
    private final List<Conversation2> serviceListeners = new ArrayList<>();
    /**
     * Flips the drawer between the entry list and the profile list. AppState.registered is set to
     * true on every click, so the next onDrawerSlide keeps the profile list open; closing the
     * drawer clears it again. The divider above the add-account row is shown only when the adapter
     * holds other profiles.
     */
    public static View.OnClickListener profileToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppState.registered = true;
            if (v.isSelected()) {
                v.setSelected(false);
                profileNameContainer.setSelected(false);
                addAccountLayout.setVisibility(View.GONE);
                profileListView.setVisibility(View.GONE);
                entriesRootView.setVisibility(View.VISIBLE);
            } else {
                v.setSelected(true);
                profileNameContainer.setSelected(true);
                entriesRootView.setVisibility(View.GONE);
                // Cabin mode hides the add-account row even while the profile list is open.
                addAccountLayout.setVisibility(AppPrefs.isCabinMode() ? View.GONE : View.VISIBLE);
                profileListView.setVisibility(View.VISIBLE);
                if (accountAdapter.isEmpty()) {
                    addAccountDividerView.setVisibility(View.GONE);
                } else {
                    addAccountDividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Backing list of accountAdapter. It holds every enabled profile except the current default,
     * which is shown in the header instead, so adapter positions index this list directly.
     */
    private List<Profile> profileList;
    OkDialog pendingSession;
    private CircleImageView profileStatusIcon;
    private TextView displayNameView;
    private TextView extensionView;
    private FrameLayout accountSettingsButton;
    private FrameLayout callStatisticsButton;
    private FrameLayout aboutButton;
    private FrameLayout changePasswordButton;
    private TextView emailLabel;
    ProgressBar waitProgressBar;
    CustomImageView resyncIcon;
    TextView resyncLabel;
    TextView resyncValue;
    /**
     * Account of the header profile, set by bindProfileDetails when SipCallManager is ready.
     */
    Account currentRegistration;
    View.OnClickListener changePasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onChangePasswordClicked();
        }
    };
    View.OnClickListener signOutListener;
    View.OnClickListener resyncListener;
    View.OnClickListener aboutListener;
    View.OnClickListener signInListener;
    View.OnClickListener accountSettingsListener;
    View.OnClickListener callStatisticsListener;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationDrawerFrame navigationDrawer;
    private CoordinatorLayout snackbarLayout;
    private FrameLayout accountView;
    private FrameLayout addAccountButton;
    private FrameLayout signInButton;
    private FrameLayout signOutButton;
    private ConnectionBroadcastReceiver connectionReceiver;
    private FrameLayout resyncButton;
    private FrameLayout emailButton;
    private TextView emailValue;
    private CustomImageView changePasswordIcon;
    private TextView changePasswordLabel;
    /**
     * Set to true by checkOnlineDefaultProfile on resume when an enabled ONLINE_DEFAULT profile
     * exists, and cleared by removeOnlineProfiles. It gates activateDefaultProfile and the
     * re-registration in ReconnectTask.
     */
    private boolean hasOnlineDefault;
    /**
     * Taken from action 22 of handleMessage. While it is true, ServerCheckTask skips runSyncTask,
     * and ReconnectTask clears the flag and does the restart itself.
     */
    private boolean fromChangePassword;
    /**
     * True for 2000 ms after a TRANSFERRING toast; during that window handleMessage delays other
     * transfer states by the same time.
     */
    private boolean transferInProgress;
    private final boolean initialFlag = true;
    private boolean isDefaultProfile = true;
    /**
     * Armed for 3000 ms by the first back press; a second press inside that window exits the app.
     */
    private boolean exitPending;
    private final boolean pendingLogin = false;
    private final String finishActivityAction = "finish_all_activities_activity_action";
    private FinishReceiver finishReceiver;
    /**
     * Used on API N and later in place of connectionReceiver; registerConnectivityListener creates
     * exactly one of the two.
     */
    private NetworkStateCallback networkCallback;

    /**
     * Bound once in the constructor. registrationListener ends the logout chain in
     * handleSyncResult. tokenListener receives the login result in onRefreshTokenResult, which
     * passes refreshListener on to verifyCredentials, so onUserRegistrationResult sees the final
     * outcome.
     */
    private final LoginHelper.ResultCallback registrationListener;
    private final LoginHelper.LoginCallback refreshListener;
    private final LoginHelper.ProfileLoginCallback tokenListener;
    private final BaseActivity.Callback connectionListener;

    /**
     * Builds all click listeners before any view is bound; most of them close the drawer before
     * opening the next screen or dialog.
     */
    public MainActivity() {
        accountSettingsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // The session flag is passed through as the OFFLINE_PROFILE_MODE extra, and a
                // plain menu click passes false for the redirect flag.
                openProfileSettings(AppPreferences.getIsSessionActive(), false);
            }
        };
        aboutListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                openAboutScreen();
            }
        };
        signInListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                openSignIn();
            }
        };
        signOutListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                showSignOutDialog();
            }
        };
        resyncListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resync entry does not close the drawer, so the progress bar and the disabled
                // items set by showLoadingState stay visible while the check runs.
                startServerCheckTask();
            }
        };
        registrationListener = this::handleSyncResult;
        refreshListener = this::onUserRegistrationResult;
        tokenListener = (status, host, refresh, code) -> onRefreshTokenResult(status, host, refresh, code);
        callStatisticsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                openCallStatistics();
            }
        };
        // Registered with setCallback in onResume. Each change posts an ActivityRefreshRunnable
        // through runOnUiThread, so the refresh runs on the UI thread whichever thread reports the
        // change.
        connectionListener = new MainScreenCallback();
    }

    /**
     * Caps the profile list at six rows. The first row is inflated and measured with measure(0,
     * 0), meaning unspecified size, and six times its height becomes the fixed list height; for
     * example, 8 profiles with a 72 px row give a 432 px list. With six or fewer profiles the list
     * wraps its content.
     */
    private void updateProfileListHeight() {
        if (accountAdapter.getCount() > 6) {
            View item = accountAdapter.getView(0, null, profileListView);
            item.measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item.getMeasuredHeight() * 6);
            profileListView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            profileListView.setLayoutParams(params);
        }
    }

    /**
     * Creates a fresh, empty profileList and adapter on every call, so the list stays empty until
     * refreshProfileEntries runs again. The views found here must exist before bindProfileToggle
     * and showUnregisteredState use them in onCreate.
     */
    private void initViews() {
        profileList = new ArrayList<>();
        accountAdapter = new AccountSelectionAdapter(this, R.layout.navigation_drawer_account_selection, profileList);

        entriesRootView = findViewById(R.id.navigation_drawer_linearLayout_entries_root_view);
        accountView = findViewById(R.id.navigation_drawer_account_view);
        addAccountLayout = findViewById(R.id.addAccountLinearLayout);
        addAccountButton = findViewById(R.id.nav_drawer_addAccount);
        addAccountDividerView = findViewById(R.id.addAccountDivider);
        displayNameView = findViewById(R.id.navigation_drawer_account_information_display_name);
        displayNameView.setTypeface(Typeface.DEFAULT_BOLD);
        extensionView = findViewById(R.id.navigation_drawer_account_information_display_extension);
        profileStatusIcon = findViewById(R.id.default_profile_status_view);
        profileNameContainer = (LinearLayout) findViewById(R.id.profile_name_container);
        profileListView = (ListView) findViewById(R.id.profile_selection_listview);
        profileListView.setAdapter(accountAdapter);
    }

    private void setupToolbarAndTabs0() {
        super.setupToolbarAndTabs();
    }

    /**
     * Needs the toolbar from setupToolbarAndTabs0 to build the toggle. It finds every drawer entry
     * before updateNavigationState styles them at the end.
     */
    private void setupNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.main_activity_DrawerLayout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primaryDark));
        navigationDrawer = (NavigationDrawerFrame) findViewById(R.id.main_activity_navigation_drawer_rootLayout);
        // onDrawerSlide picks the panel from AppState.registered: true (set by
        // profileToggleListener) keeps the profile list open, and false shows the ordinary
        // entries.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (AppState.registered) {
                    profileNameContainer.setSelected(true);
                    entriesRootView.setVisibility(View.GONE);
                    addAccountLayout.setVisibility(!AppPrefs.isCabinMode() ? View.VISIBLE : View.GONE);
                    profileListView.setVisibility(View.VISIBLE);
                } else {
                    accountView.setSelected(false);
                    profileNameContainer.setSelected(false);
                    addAccountLayout.setVisibility(View.GONE);
                    profileListView.setVisibility(View.GONE);
                    entriesRootView.setVisibility(View.VISIBLE);
                }
                // The toggle icon is kept from animating
                super.onDrawerSlide(drawerView, 0.0F);
            }

            // Reloads the header and profile list from the database, then calls
            // onNavigationDrawerOpened before delegating, so the drawer reflects current
            // registration state when this callback runs.
            @Override
            public void onDrawerOpened(View drawerView) {
                MainActivity.this.refreshProfileEntries();
                MainActivity.this.onNavigationDrawerOpened();
                super.onDrawerOpened(drawerView);
            }

            // Clearing AppState.registered here makes the next slide start from the entries panel
            // rather than the profile list.
            @Override
            public void onDrawerClosed(View drawerView) {
                AppState.registered = false;
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        drawerToggle.syncState();
        accountSettingsButton = (FrameLayout) findViewById(R.id.nav_drawer_account_settings);
        accountSettingsButton.setOnClickListener(accountSettingsListener);
        callStatisticsButton = (FrameLayout) findViewById(R.id.nav_drawer_call_statistics);
        aboutButton = (FrameLayout) findViewById(R.id.nav_drawer_about);
        signInButton = (FrameLayout) findViewById(R.id.nav_drawer_signin);
        signOutButton = (FrameLayout) findViewById(R.id.nav_drawer_signout);
        resyncButton = (FrameLayout) findViewById(R.id.nav_drawer_resync);
        emailButton = (FrameLayout) findViewById(R.id.nav_drawer_account_settings);
        emailButton = (FrameLayout) findViewById(R.id.nav_drawer_email);
        emailLabel = (TextView) findViewById(R.id.nav_email_label);
        emailValue = (TextView) findViewById(R.id.nav_email_value);
        emailValue.setText(getAccountEmail());
        waitProgressBar = (ProgressBar) findViewById(R.id.wait_progressBar);
        resyncIcon = (CustomImageView) findViewById(R.id.nav_drawer_icon_resync);
        resyncLabel = (TextView) findViewById(R.id.nav_drawer_resync_label);
        resyncValue = (TextView) findViewById(R.id.nav_drawer_resync_value);
        resyncValue.setText(getResyncTimeText());
        aboutButton.setOnClickListener(aboutListener);
        signInButton.setOnClickListener(signInListener);
        signOutButton.setOnClickListener(signOutListener);
        callStatisticsButton.setOnClickListener(callStatisticsListener);
        changePasswordIcon = (CustomImageView) findViewById(R.id.nav_drawer_icon_change_password);
        changePasswordLabel = (TextView) findViewById(R.id.nav_drawer_change_password_label);
        changePasswordLabel.setTypeface(Typeface.DEFAULT_BOLD);
        changePasswordButton = (FrameLayout) findViewById(R.id.nav_drawer_change_password);
        // The drawer width leaves one action-bar height free at the side: a 1080 px screen with a
        // 168 px action bar gives 912 px, reduced further if navigation_drawer_max_width is
        // smaller.
        int availableWidth = DeviceInfo.getScreenWidth(this) - ThemeDimens.getThemeDimensionPixels(this, android.R.attr.actionBarSize);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_max_width);
        navigationDrawer.getLayoutParams().width = Math.min(availableWidth, maxWidth);
        updateNavigationState();
    }

    /**
     * Recomputes the capped height before notifying the adapter, so a profile count crossing the
     * six-row limit resizes the list.
     */
    private void refreshProfileList() {
        updateProfileListHeight();
        accountAdapter.notifyDataSetChanged();
        drawerToggle.syncState();
    }

    /**
     * The position comes from the adapter, so it indexes profileList, which excludes the current
     * default. The chosen profile becomes the stored default and the header and list are rebuilt,
     * moving the old default into the list. If SipCallManager is ready, its account becomes active;
     * failures there are only logged, and sendActionOne still runs.
     */
    private void selectProfileAt(int position) {
        Profile profile = profileList.get(position);
        AppContextHolder.getDataStore().setUserDefaultAccountId(profile.getId());
        refreshProfileEntries();
        try {
            if (SipCallManager.getInstance().isReady()) {
                Account account = SipCallManager.getInstance().getAccount(profile.getId());
                SipCallManager.getInstance().setActiveAccount(account.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendActionOne();
    }

    /**
     * Rebuilds the drawer from the enabled profiles in the database. The profile whose id equals
     * the stored default is bound to the header and left out of profileList; all others go into
     * the list. With no enabled profile, the header falls back to showUnregisteredState and the
     * list keeps its old contents. If no profile matches the default id, the header keeps what it
     * showed before.
     */
    public void refreshProfileEntries() {

        List<ProfileDataModel> profileModelList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfileList(true);
        if ((profileModelList != null) && profileModelList.size() > 0) {
            profileList.clear();
            for (ProfileDataModel profileDataModel : profileModelList) {
                Profile profile = new Profile(profileDataModel.getId(),
                        profileDataModel.getProfile_name(),
                        profileDataModel.getExtension(),
                        profileDataModel.getPassword(),
                        profileDataModel.getServer_address(),
                        profileDataModel.getServer_port(),
                        profileDataModel.isSecured(),
                        profileDataModel.isUseZrtp(),
                        profileDataModel.isSecuredAccount(),
                        profileDataModel.isIn_band(),
                        profileDataModel.isOut_band(),
                        profileDataModel.getSip_profile_type(),
                        profileDataModel.getProfile_type(),
                        profileDataModel.isSecure_message(),
                        profileDataModel.getDisplay_name(),
                        profileDataModel.getRing_group());
                // Registration and messaging state are copied with setters because the constructor
                // call above does not take them.
                profile.setEnabled(profileDataModel.isProfile_state());
                profile.setRegistered(profileDataModel.is_registered());
                profile.setRegistrationMessage(profileDataModel.getRegistration_msg());
                profile.setMessageStatus(profileDataModel.isMessaging_status());
                profile.setMessageStatusMessage(profileDataModel.getMessaging_status_message());
                if (profileDataModel.getId() == AppContextHolder.getDataStore().getUserDefaultAccountId()) {
                    profile.setDefault(true);
                    bindProfileDetails(profile);
                } else {
                    profileList.add(profile);
                }
            }
            refreshProfileList();
        } else {
            showUnregisteredState();
        }
    }

    /**
     * Fills the header from the profile and, when SipCallManager is ready, from its live Account.
     * isDefaultProfile records whether this is the ONLINE_DEFAULT profile.
     */
    private void bindProfileDetails(Profile profile) {
        String sipUri;
        isDefaultProfile = profile.getSipProfileType() == SipProfileType.ONLINE_DEFAULT;
        displayNameView.setText(profile.getName());
        extensionView.setVisibility(View.VISIBLE);
        sipUri = profile.getPhoneNumber();
        // Adds a leading '+' to extensions longer than four characters that lack one: '12345'
        // becomes '+12345', while '1001' and '+4412' stay as they are. The result then passes
        // through AppUtils.encryptIfNumeric before display.
        sipUri = (sipUri.contains("+") || sipUri.length() <= 4) ? sipUri : String.format("+%s", sipUri);
        sipUri = AppUtils.encryptIfNumeric(sipUri, context);
        extensionView.setText(sipUri);
        try {
            if (SipCallManager.getInstance().isReady()) {
                currentRegistration = SipCallManager.getInstance().getAccount(profile.getId());
                // The label is compared case-insensitively with 'Registered'. Any other label,
                // including an in-progress one, shows the unregistered icon and the 'Offline'
                // status text.
                if (currentRegistration.getStatus().getValue().equalsIgnoreCase("Registered")) {
                    profileStatusIcon.setImageResource(R.drawable.nav_registered_profile);
                } else {
                    profileStatusIcon.setImageResource(R.drawable.nav_unregistered_profile);
                }
                if (currentRegistration.getStatus() != RegistrationStatus.IN_PROGRESS) {
                    SipCallManager.getInstance().getAccount(profile.getId()).setStatus(currentRegistration.getStatus());
                }
                String regStatus = "Offline";
                if (currentRegistration.getStatus().getValue().equalsIgnoreCase("Registered")) {
                    regStatus = "Online";
                }
                // The controller status text becomes '<display name> - Online' or '<display name>
                // - Offline'.
                String temp = currentRegistration.getAccountName() + " - " + regStatus;
                showProfileStatus(currentRegistration.getStatus().getValue(), profile.getName());
                SipCallManager.getInstance().updateStatusText(temp);
            }
        } catch (Exception e) {
            // Any exception here leaves the header with the profile name and the unregistered
            // icon.
            e.printStackTrace();
            showProfileStatus("", profile.getName());
            profileStatusIcon.setImageResource(R.drawable.nav_unregistered_profile);
        }
    }

    private NavigationDrawerFrame getNavigationDrawer() {
        return navigationDrawer;
    }

    private DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    private void closeDrawer() {
        DrawerLayout layout = getDrawerLayout();
        layout.closeDrawers();

    }

    /**
     * Starts the resync chain. ServerCheckTask disables the drawer and tests a TCP connection to
     * the stored server address on port 80 off the main thread. If the server is reachable, it
     * then refreshes the login token.
     */
    private void startServerCheckTask() {
        final String host = AppPreferences.getServerAddress();
        final String port = "80";
        ServerCheckTask task = new ServerCheckTask();
        task.execute(host, port);
    }

    /**
     * Each post helper wraps its bundle in a what=1 Message and hands it to
     * AppState.getSipSession(). The bundle's from_which_ui 0 and action_type decide the work done
     * there.
     */
    private void postResetAction() {
        Bundle bundle = buildResetBundle();
        if (bundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getSipSession().sendMessage(msg);
        }
    }

    private void postReconnectAction() {
        Bundle bundle = buildReconnectBundle();
        if (bundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getSipSession().sendMessage(msg);
        }
    }

    private void postTokenRefreshAction() {
        Bundle bundle = buildTokenRefreshBundle();
        if (bundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getSipSession().sendMessage(msg);
        }
    }

    private void postSyncStatusAction() {
        Bundle bundle = buildSyncStatusBundle();
        if (bundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getSipSession().sendMessage(msg);
        }
    }

    private void postRefreshAction() {
        Bundle bundle = buildRefreshBundle();
        if (bundle != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            AppState.getSipSession().sendMessage(msg);
        }
    }

    /**
     * Unlike the other post helpers, this one builds its bundle inline. Action type 37 is sent
     * after every reconnect and on connectivity status 9.
     */
    private void postPresenceRefresh() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 37);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(bundle);
        AppState.getSipSession().sendMessage(msg);
    }

    private void postUiRefresh() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 45);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(bundle);
        AppState.getSipSession().sendMessage(msg);
    }

    // Nothing is shown when the network comes back; when it is lost an alert is shown if possible
    private void postNetworkStateChange(boolean isNetworkAvailable) {
        new Handler(Looper.getMainLooper()).post(isNetworkAvailable ? new Runnable() {
            @Override
            public void run() {

            }
        } : new Runnable() {
            @Override
            public void run() {
                if (hasOverlayPermission()) {
                    SipCallManager.showAlertDialog(getResources().getString(R.string.no_network_title), getResources().getString(R.string.no_network_message));
                } else {
                    requestOverlayPermission();
                }
            }
        });
    }

    /**
     * Each builder returns a fresh Bundle, so no two Messages share data.
     */
    private Bundle buildRefreshBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 27);
        return bundle;
    }

    private Bundle buildResetBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 31);
        return bundle;
    }

    private Bundle buildSyncStatusBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 36);
        return bundle;
    }

    private Bundle buildTokenRefreshBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 21);
        return bundle;
    }

    private Bundle buildReconnectBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 0);
        bundle.putInt("action_type", 32);
        return bundle;
    }

    /**
     * Returns the id to adopt as default when the stored default is not among the enabled
     * profiles: the first enabled profile. It returns -1 when the stored default is still enabled
     * or when no profile is enabled. For example, enabled ids [3, 5] with stored default 9 give 3,
     * and with stored default 5 they give -1.
     */
    private int findActiveProfileId() {
        ProfileDAOManager profileDAOManager = AppContextHolder.getDatabaseInitiator().profileDAOManager;
        List<ProfileDataModel> profileList = profileDAOManager.getProfiles(true);
        int userDefaultAccountId = AppContextHolder.getDataStore().getUserDefaultAccountId();
        boolean isUserDefaultAccountId = false;
        for (ProfileDataModel profileData : profileList) {
            if (profileData.getId() == userDefaultAccountId) {
                isUserDefaultAccountId = true;
                break;
            }
        }
        if (profileList.size() > 0 && !isUserDefaultAccountId) {
            return profileList.get(0).getId();
        }
        return -1;
    }

    /**
     * Keeps the stored default only if it appears both in the full profile list and among the
     * enabled profiles; otherwise the first ONLINE_DEFAULT profile becomes the default. If there
     * is no ONLINE_DEFAULT profile, the stored id is left unchanged. sendActionOne runs whenever
     * any profile exists, and an empty or null list does nothing.
     */
    private void selectDefaultProfile() {
        List<ProfileDataModel> profileList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();
        if ((profileList != null) && (profileList.size() > 0)) {
            int defaultProfileId = AppContextHolder.getDataStore().getUserDefaultAccountId();
            boolean isDefaultId = false;
            for (int i = 0; i < profileList.size(); i++) {
                if (profileList.get(i).getId() == defaultProfileId) {
                    for (ProfileDataModel profileData : AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true)) {
                        if (profileData.getId() == profileList.get(i).getId()) {
                            isDefaultId = true;
                            break;
                        }
                    }
                }
            }
            if (!isDefaultId) {
                for (int i = 0; i < profileList.size(); i++) {
                    if (profileList.get(i).getSip_profile_type() == SipProfileType.ONLINE_DEFAULT) {
                        AppContextHolder.getDataStore().setUserDefaultAccountId(profileList.get(i).getId());
                        break;
                    }
                }
            }
            sendActionOne();
        }
    }

    /**
     * While a session is active, the phone number fills the email row; otherwise the offline
     * placeholder string is shown.
     */
    private String getAccountEmail() {
        return AppPreferences.getIsSessionActive() ? AppPreferences.getPhoneNumber() : getResources().getString(R.string.acc_offline_email);
    }

    private String getResyncTimeText() {
        return com.sb.app.application.dialog.AppUtils.formatTimestamp(AppPreferences.getLastSyncTime());
    }

    /**
     * Switches the drawer between signed-in and signed-out appearance. Signed in: resync and
     * change-password get their listeners, texts turn black and sign-out is shown. Signed out:
     * those listeners are removed, texts turn gray, the resync time is hidden and sign-in is
     * shown. The change-password marker is only hidden here; updatePasswordBanner decides when it
     * appears.
     */
    private void updateNavigationState() {
        int colorRes;
        if (AppPreferences.getIsSessionActive()) {
            emailValue.setText(getAccountEmail());
            colorRes = R.color.black;
            emailLabel.setTextColor(getResources().getColor(R.color.black));
            emailValue.setTextColor(getResources().getColor(R.color.black));
            resyncValue.setVisibility(View.VISIBLE);
            resyncValue.setText(getResyncTimeText());
            resyncLabel.setTextColor(getResources().getColor(R.color.black));
            resyncValue.setTextColor(getResources().getColor(R.color.black));
            resyncButton.setOnClickListener(resyncListener);
            signOutButton.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);
            changePasswordLabel.setTextColor(getResources().getColor(R.color.app_color_blue));
            changePasswordButton.setOnClickListener(changePasswordListener);

        } else {
            signOutButton.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);
            waitProgressBar.setVisibility(View.GONE);
            resyncButton.setOnClickListener(null);
            resyncIcon.setVisibility(View.VISIBLE);
            resyncLabel.setText(getResources().getString(R.string.nav_drawer_resyn_label));
            colorRes = R.color.text_color_gray;
            resyncLabel.setTextColor(getResources().getColor(R.color.text_color_gray));
            resyncValue.setVisibility(View.INVISIBLE);
            emailValue.setText(getAccountEmail());
            emailValue.setTextColor(getResources().getColor(R.color.text_color_gray));
            emailLabel.setTextColor(getResources().getColor(R.color.text_color_gray));
            changePasswordLabel.setTextColor(getResources().getColor(R.color.text_color_gray));
            changePasswordButton.setOnClickListener(null);
            changePasswordIcon.setVisibility(View.GONE);
        }
        // Both icons are tinted in the text color, black or gray. SRC_IN keeps each drawable's
        // shape and replaces its color.
        tintDrawable(ContextCompat.getDrawable(context, R.drawable.ic_account), getResources().getColor(colorRes));
        tintDrawable(ContextCompat.getDrawable(context, R.drawable.ic_re_sync), getResources().getColor(colorRes));
    }

    /**
     * A non-empty result from validatePasswordRules means the stored password breaks at least one
     * rule. The change-password marker is then shown, and the same delayed drawer call that
     * onResume uses on first launch is posted after 1000 ms. Without an active session, the marker
     * is always hidden.
     */
    private void updatePasswordBanner() {
        if (AppPreferences.getIsSessionActive() && !AppUtils.validatePasswordRules(AppPreferences.getUserPassword()).isEmpty()) {
            changePasswordIcon.setVisibility(View.VISIBLE);
            if (drawerLayout != null) {
                drawerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }, 1000);
            }
        } else {
            changePasswordIcon.setVisibility(View.GONE);
        }
    }

    private void onChangePasswordClicked() {
        openChangePasswordScreen();
    }

    private void openChangePasswordScreen() {
        Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
        startActivity(changePasswordIntent);
    }

    /**
     * Does nothing in AppFlags.offlineMode. Request code 2 is matched in onActivityResult, which
     * reloads the profiles when the result carries Message=true. REORDER_TO_FRONT brings an
     * existing settings screen forward instead of stacking another one.
     */
    private void openProfileSettings(boolean sessionActive, boolean fromChangePassword) {
        if (!AppFlags.offlineMode) {
            Intent profileSettingsIntent = new Intent(this, ProfileSettingsActivity.class);
            profileSettingsIntent.putExtra("OFFLINE_PROFILE_MODE", sessionActive);
            profileSettingsIntent.putExtra("REDIRECTED", fromChangePassword);
            profileSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(profileSettingsIntent, 2);
        }
    }

    /**
     * Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK; the profile
     * extra is explicitly null.
     */
    private void openProfileDetails() {
        if (!AppFlags.offlineMode) {
            Intent profileDetailsIntent = new Intent(getApplicationContext(), ProfileDetailsActivity.class);
            profileDetailsIntent.putExtra("profile", (Parcelable) null);
            profileDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(profileDetailsIntent);
        }
    }

    /**
     * With a call active, the user only gets a CloseDialog (args_type 2) with the
     * sign-out-disabled message. Otherwise an OkCancelDialog (args_type 0) asks for confirmation,
     * and a positive result reaches onResult, which signs out.
     */
    private void showSignOutDialog() {
        androidx.fragment.app.DialogFragment dialog;
        Bundle args;
        int type;
        if (SipCallManager.getInstance().getActiveCallCount() > 0) {
            CloseDialog closeDialog = new CloseDialog();
            dialog = closeDialog;
            closeDialog.setListener(this);
            args = new Bundle();
            args.putString("args_message", getResources().getString(R.string.sign_Out_disabled_message));
            type = 2;
        } else {
            OkCancelDialog okCancelDialog = new OkCancelDialog();
            dialog = okCancelDialog;
            okCancelDialog.setListener(this);
            args = new Bundle();
            args.putString("args_title", getResources().getString(R.string.sign_Out_title));
            args.putString("args_message", getResources().getString(R.string.sign_Out_message));
            type = 0;
        }
        args.putInt("args_type", type);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), getResources().getString(R.string.sign_Out_dialog));
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Adds a message account for the first ONLINE_DEFAULT profile only; any later ones are
     * ignored.
     */
    private void activateDefaultProfile() {
        List<ProfileDataModel> profileList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();
        if ((profileList != null) && profileList.size() > 0) {
            for (ProfileDataModel profileData : profileList) {
                if (profileData.getSip_profile_type() == SipProfileType.ONLINE_DEFAULT) {
                    addMessageAccount(profileData);
                    break;
                }
            }
        }
    }

    @Override
    public void onAddContactRequested() {
    }

    /**
     * Registers this activity for the service's icon, target and state callbacks only when VoIP is
     * enabled. hasOnlineDefault is set by checkOnlineDefaultProfile in onResume, so a connection
     * reported before the first resume does not add the message account.
     */
    @Override
    public void onXmppServiceConnected() {
        if (isVoipEnabled()) {
            xmppService.getNotificationService().setEnabled(true);
            xmppService.registerIconListener(this);
            xmppService.registerTargetListener(this);
            xmppService.registerStateListener(this);
            if (hasOnlineDefault) {
                activateDefaultProfile();
            }
        }
    }

    @Override
    protected void onConnectionRefreshed() {
        super.onConnectionRefreshed();
        // When the message tab is the selected one, the unread count is cleared before the badge
        // is redrawn, so the badge reads zero.
        if (AppPreferences.getLastSelectedTabPosition() == TabPages.getMessageTabIndex()) {
            AppPrefs.setDefaultSlot(0);
        }

        updateTabSelection();
        XmppConnectionService service = xmppService;
        if (service != null) {
            service.populateConversations(serviceListeners);
        }
    }

    private void updateTabSelection() {
        if (AppPreferences.getLastSelectedTabPosition() == TabPages.getMessageTabIndex()) {
            AppPrefs.setDefaultSlot(0);
        }
        SlidingTabLayoutView.BadgeListener listener = tabListener;
        if (listener != null) {
            listener.updateMessageBadge(true, AppPrefs.getDefaultSlot());
        }
    }

    /**
     * Pushes the missed-call count from AppPreferences to the call tab badge; handleMessage action
     * 4 and onResume call it.
     */
    private void updateTabStatus() {
        SlidingTabLayoutView.BadgeListener listener = tabListener;
        if (listener != null) {
            listener.updateHistoryBadge(true, AppPreferences.getRecentNotificationBadgeCounter());
        }
    }

    private void tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Below API N, the CONNECTIVITY_ACTION broadcast is used, with this activity as the receiver's
     * listener so changes come back through onConnectionChanged. From API N on, a NetworkCallback
     * limited to Wi-Fi is registered on the application context. onDestroy unregisters whichever
     * of the two was created.
     */
    public void registerConnectivityListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectionReceiver = new ConnectionBroadcastReceiver(this);
            registerReceiver(connectionReceiver, filter);
        } else {
            networkCallback = new NetworkStateCallback();
            networkCallback.registerConnectivityCallback(getApplicationContext());
        }
    }

    /**
     * A conversationUuid extra switches the pager to the message tab and opens that chat; intents
     * without it are ignored.
     */
    private void handleConversationIntent(Intent intent) {
        String conversationUuid = intent.getStringExtra("conversationUuid");
        if (conversationUuid != null) {
            Intent chatIntent = new Intent(this, ChattingActivityMessage.class);
            Bundle data = intent.getExtras();
            String uuid = data.getString("conversationUuid");
            chatIntent.putExtra("conversationUuid", uuid);
            viewPager.setCurrentItem(TabPages.getMessageTabIndex());
            this.startActivity(chatIntent);
        }
    }

    /**
     * Turns a connectivity event into a what=2, action 6 message on mainHandler, so handleMessage
     * processes it on the main thread even though network callbacks arrive on another thread.
     * Status 7 means connected and 8 disconnected, as onConnectionChanged maps them. The message
     * is dropped once mainHandler is null.
     */
    private void sendConnectivityMessage(int status) {
        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 6);
        bundle.putInt("connectivity_status_type", status);
        msg.setData(bundle);
        if (getMainHandler() != null) {
            msg.setTarget(getMainHandler());
            msg.sendToTarget();
        }
    }

    /**
     * Opens a plain TCP connection with a 2000 ms timeout and closes it at once. Any IOException,
     * such as a refusal, a timeout or an unresolved host, yields false. The call blocks, so it
     * runs from ServerCheckTask's background thread; on the main thread Android would throw
     * NetworkOnMainThreadException.
     */
    public boolean isHostReachable(String address, int port) {
        boolean isReachable = false;
        try {
            InetSocketAddress sockaddr = new InetSocketAddress(address, port);
            Socket socket = new Socket();
            int timeoutInMs = 2 * 1000; // 2 seconds
            socket.connect(sockaddr, timeoutInMs);
            socket.close();
            isReachable = true;
        } catch (IOException e) {
            // Either we have a refusal response or timeout.
            // This means the host is unreachable.
        }
        return isReachable;
    }

    /**
     * NEW_TASK is set because the activity is started from the base context. The
     * is_directed_from_main_activity extra marks where the request came from.
     */
    public void openSignIn() {
        Intent signInIntent = new Intent(getBaseContext(), SignInActivity.class);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        signInIntent.putExtra("is_directed_from_main_activity", true);
        startActivity(signInIntent);
    }

    /**
     * Static because both the listener and its target view are static. It must run after initViews
     * has found profileNameContainer.
     */
    public static void bindProfileToggle() {
        profileNameContainer.setOnClickListener(profileToggleListener);
    }

    private void bindAddAccountButton() {
        addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                openProfileDetails();
            }
        });
    }

    /**
     * Header shown when no profile can be bound. It reads 'not configured' when the database has
     * no profiles at all, and 'not ready' when profiles exist.
     */
    private void showUnregisteredState() {
        List<ProfileDataModel> profileModelList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();
        if ((profileModelList == null) || (profileModelList.size() < 1)) {
            displayNameView.setText(getResources().getString(R.string.reg_status_not_Configured));
        } else {
            displayNameView.setText(getResources().getString(R.string.reg_status_not_ready));
        }
        extensionView.setVisibility(View.GONE);
        profileStatusIcon.setImageResource(R.drawable.nav_unregistered_profile);
        showProfileStatus("", getResources().getString(R.string.app_name));
        SipCallManager.getInstance().updateStatusText(getResources().getString(R.string.reg_status_not_ready));
    }

    public static void setTabListener(SlidingTabLayoutView.BadgeListener listener) {
        tabListener = listener;
    }

    /**
     * Passes back handling to AppState.disconnectListener when one is registered and reports
     * whether it did. consumeBackAction does the same with connectListener.
     */
    private boolean consumeDialogBack() {
        if (AppState.disconnectListener != null) {
            AppState.disconnectListener.onBack();
            return true;
        }
        return false;
    }

    private boolean consumeBackAction() {
        if (AppState.connectListener != null) {
            AppState.connectListener.onReload();
            return true;
        }
        return false;
    }

    /**
     * An open drawer is closed first. With run-in-background enabled, the app goes to the home
     * screen unless a registered handler takes the press. Otherwise an active call blocks exiting.
     * The first press arms exitPending for 3000 ms, and a second press within that time finishes
     * the task's activities with finishAffinity and opens the home screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (AppPreferences.getRunInBackground()) {
                if (!consumeDialogBack()) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
                if (!consumeBackAction()) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
            } else {
                if (SipCallManager.getInstance().getActiveCallCount() > 0) {
                    ToastUtils.makeToast(getApplicationContext(), "Call is in progress.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!exitPending) {
                        exitPending = true;
                        Toast.makeText(MainActivity.this, "Press again to exit app", Toast.LENGTH_LONG).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitPending = false;
                            }
                        }, 3000);
                    } else {
                        finishAffinity();
                        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                        mainIntent.addCategory(Intent.CATEGORY_HOME);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                    }
                }
            }
        }
    }

    /**
     * Switches on msg.what and the bundle's action_type. For what=2, actions 0 and 15 and
     * connectivity statuses 7 and 8 break out of the switch and end with refreshProfileEntries;
     * every other action returns early without it. For what=3 the drawer is not refreshed
     * afterwards. The return value is always false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 2: {
                int actionType = data.getInt("action_type");
                switch (actionType) {
                    case 0: {
                        // Action 0 carries the changed Account in msg.obj. The drawer is only
                        // closed while the activity is resumed, and for an active account only a
                        // 'Registered' label is shown as 'Registered'; any other shows 'Offline'.
                        Account account = (Account) msg.obj;
                        if (getDrawerLayout().isDrawerOpen(getNavigationDrawer()) && isScreenResumed()) {
                            closeDrawer();
                        }
                        if (account.isDefault()) {
                            showProfileStatus("Registered".equalsIgnoreCase(account.getStatus().getValue()) ? "Registered" : "Offline", account.getAccountName());
                        }
                        break;
                    }
                    case 4:
                        updateTabStatus();
                        return false;
                    case 6: {
                        int status = data.getInt("connectivity_status_type");
                        // Any status other than 7 is logged as a disconnect, including 9 and 10.
                        AppUtils.logInfo(" CONNECTIVITY ", "  status: " + (status == 7 ? "WIFI_CONNECTED" : "WIFI_DISCONNECTED"));
                        switch (status) {
                            // On reconnect, notifications are re-enabled, any pending session
                            // dialog is dropped and the status shows 'In Progress'. When
                            // attemptCount reaches 1 it is reset to 0, retryCount is cleared and
                            // the current Wi-Fi SSID is stored. Clearing retryCount re-arms the
                            // disconnect handling of status 8 and lets ServerCheckTask proceed.
                            case 7:
                                AppState.notificationsEnabled = true;
                                pendingSession = null;
                                showProfileStatus("In Progress", "");
                                AppState.attemptCount++;
                                if (AppState.attemptCount == 1) {
                                    AppState.attemptCount = 0;
                                    postNetworkStateChange(true);
                                    AppState.retryCount = 0;
                                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                    if (wifiInfo != null) {
                                        AppPrefs.setWifiCurrentSsid(wifiInfo.getSSID());
                                    }
                                }
                                postPresenceRefresh();
                                // When AppUtils.syncStoredValue returns true, the message returns
                                // before the drawer refresh.
                                if (AppUtils.syncStoredValue()) {
                                    return false;
                                }
                                break;
                            // The heavier disconnect steps (notifications off, the no-network
                            // alert, a UI refresh and stopping the account) run only while
                            // retryCount is 0. Setting it to 1 means that further losses before
                            // the next status 7 only post the refresh action. For example, two
                            // losses in a row give one alert and two refresh actions.
                            case 8:
                                showProfileStatus("WiFi Disconnect", context.getResources().getString(R.string.app_name));
                                if (AppState.retryCount == 0) {
                                    AppState.notificationsEnabled = false;
                                    postNetworkStateChange(false);
                                    postUiRefresh();
                                    stopFirstAccount();
                                    AppState.retryCount = 1;
                                    AppState.attemptCount = 0;
                                }
                                postRefreshAction();
                                break;
                            // Status 9 only refreshes presence, and status 10 only shows 'GSM
                            // Disconnect'; neither refreshes the drawer.
                            case 9:
                                postPresenceRefresh();
                                return false;
                            case 10:
                                showProfileStatus("GSM Disconnect", context.getResources().getString(R.string.app_name));
                                return false;
                            default:
                                return false;
                        }
                        break;
                    }
                    // A TRANSFERRING state, or any state while no transfer window is open, is
                    // handled at once. A success or failure arriving within the 2000 ms window is
                    // handled 2000 ms later, after the window started by handleCallTransfer has
                    // run out.
                    case 13: {
                        CallModel call = (CallModel) msg.obj;
                        String transferredNumber = data.getString("transfer_destination_number");

                        if (call.getState() == CallState.TRANSFERRING || !transferInProgress) {
                            handleCallTransfer(call, transferredNumber);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleCallTransfer(call, transferredNumber);
                                }
                            }, 2000);
                        }
                        return false;
                    }
                    case 14:
                        postSyncStatusAction();
                        return false;
                    // Re-validates the default profile and, by breaking out of the switch,
                    // refreshes the drawer afterwards.
                    case 15:
                        selectDefaultProfile();
                        break;
                    case 18:
                        viewPager.setCurrentItem(TabPages.getMessageTabIndex());
                        return false;
                    case 19:
                        startFirstAccount();
                        return false;
                    case 20:
                        stopFirstAccount();
                        return false;
                    default:
                        return false;
                }
                refreshProfileEntries();
                break;
            }
            case 3: {
                switch (data.getInt("action_type")) {
                    // The adapter position is an index into profileList, which leaves out the
                    // header profile.
                    case 11:
                        selectProfileAt(data.getInt("profile_list_adapter_position"));
                        break;
                    // Stores the server-certificate preference and restarts the VoIP service so
                    // the new value is used; a failed restart is only logged.
                    case 12:
                        AppPreferences.setVerifyServerCert(data.getBoolean("preference_verify_server"));
                        try {
                            restartVoipService();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Starts a resync. The flag read here changes how ServerCheckTask and
                    // ReconnectTask re-register afterwards.
                    case 22:
                        fromChangePassword = data.getBoolean("is_from_change_password_activity");
                        startServerCheckTask();
                        break;
                    case 23:
                        signOutAndRedirect();
                        break;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Dial requests (action types 1 and 2) become a dial bundle that is forwarded to the SIP
     * session as a what=1 message. A null action, or a null result from createDialBundle, sends
     * nothing.
     */
    @Override
    public void onBundle(Bundle action) {
        Bundle bundle = new Bundle();
        if (action != null) {
            int actionType = action.getInt("action_type");

            switch (actionType) {
                case 1:
                case 2:
                    String dialString = action.getString("dial_number");
                    bundle = createDialBundle(dialString);
                    break;
            }
            if (bundle != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                AppState.getSipSession().sendMessage(msg);
            }
        }
    }


    /**
     * Only request code 2, from profile settings, is handled. The profiles are reloaded when that
     * screen returns Message=true, and a null result intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (data != null) {
                if (data.getBooleanExtra("Message", false)) {
                    refreshProfileEntries();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        AppUtils.logInfo(" AppCycleCheck", " MainActivity->onStart");
        onVoipAlive();
        super.onStart();
    }

    /**
     * Request code 1 covers contacts and 3 covers the microphone, as the messages shown name them;
     * other codes go to the base class. When contacts are granted, a dial message is sent with
     * 'onResume'. From API R on, a denial message adds an action that opens the app's settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(snackbarLayout, R.string.permission_available_contacts, Snackbar.LENGTH_SHORT).show();
                sendDialMessage("onResume");
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Snackbar.make(snackbarLayout, R.string.permissions_not_granted_contact, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(snackbarLayout, R.string.permission_not_granted_contact_open_settings, Snackbar.LENGTH_SHORT).setAction(R.string.open_permission_setings, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.openAppSettings(MainActivity.this);
                        }
                    }).show();
                }
            }
        } else if (requestCode == 3) {
            if (PermissionUtils.allGranted(grantResults)) {
                Snackbar.make(snackbarLayout, R.string.permission_granted_microphone, Snackbar.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Snackbar.make(snackbarLayout, R.string.permission_not_granted_microphone, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(snackbarLayout, R.string.permission_not_granted_microphone_open_settings, Snackbar.LENGTH_SHORT).setAction(R.string.open_permission_setings, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.openAppSettings(MainActivity.this);
                        }
                    }).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.logInfo(" AppCycleCheck", " MainActivity->onStop");
    }

    /**
     * Tears down in order. Calls are released, app status 1 is stored, the first account is
     * stopped and the connectivity listener is removed. The service-started flag is cleared unless
     * keep-alive is on, and the services are unbound. The static instance and mainHandler are then
     * cleared, so later connectivity messages are dropped. Calls still listed are ended, and the
     * finish receiver from onCreate is unregistered so the destroyed context does not leak it.
     */
    @Override
    protected void onDestroy() {
        AppUtils.logInfo(" AppCycleCheck", " MainActivity->onDestroy");
        if (SipCallManager.getInstance().getActiveCallCount() > 0) {
            SipCallManager.getInstance().releaseCalls();
        }
        stopFirstAccount();
        ConnectionBroadcastReceiver receiver = connectionReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            connectionReceiver = null;
        }
        NetworkStateCallback callback = networkCallback;
        if (callback != null) {
            callback.unregisterConnectivityCallback(getApplicationContext());
        }
        unbindServices();
        instance = null;
        mainHandler = null;
        if (SipCallManager.getInstance().getActiveCallCount() > 0) {
            for (CallModel call : SipCallManager.getInstance().getCalls()) {
                if (call != null) {
                    SipCallManager.getInstance().endCall(call.getCallId(), false);
                }
            }
        }
        FinishReceiver receiver1 = finishReceiver;
        if (receiver1 != null) {
            unregisterReceiver(receiver1);
        }
        super.onDestroy();
    }

    public static boolean isScreenResumed() {
        return resumed;
    }

    @Override
    public void onConversationUpdated(Conversation2 conversation2) {
        super.onConversationUpdated(conversation2);
    }

    /**
     * Gives the XMPP notification service the launcher icons for its notifications.
     */
    @Override
    public void onNotificationIconRequest() {
        xmppService.getNotificationService().setIcons(R.mipmap.ic_launcher, R.mipmap.ic_launcher_material);
    }

    @Override
    public void onNotificationTargetRequest() {
        // Points notification taps from the XMPP service back at this activity class.
        xmppService.getNotificationService().setTargetActivity(MainActivity.class);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has found the drawer views that updatePasswordBanner uses.
        updatePasswordBanner();
    }

    /**
     * Order matters. Profiles are marked unregistered first, the toolbar and tabs must exist
     * before the drawer toggle is built, and initViews must run before bindProfileToggle and
     * showUnregisteredState use its views. Launch extras are handled next, and connectivity
     * listening and the finish receiver are registered last; onDestroy undoes both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);

        // The stored tab resets to the first tab on every create.
        AppPreferences.setLastSelectedTabPosition(0);
        AppUtils.logInfo(" AppCycleCheck", "MainActivity->onCreate ");
        // The handler and the instance are only created when absent, so a second live instance
        // keeps sending through the first one's handler.
        if (mainHandler == null) {
            mainHandler = new Handler(this);
        }
        setContentView(R.layout.main_activity_layout);
        if (instance == null) {
            instance = this;
        }

        snackbarLayout = findViewById(R.id.snackbar_coordinate_layout);

        // Clears registration flags stored by an earlier run before any header is drawn.
        markProfilesUnregistered();
        setupToolbarAndTabs0();
        setupNavigationDrawer();
        initViews();
        bindProfileToggle();
        bindAddAccountButton();
        showUnregisteredState();

        boolean hasOfflineMode = false;
        // Launch extras are read from the creating intent; intents for an already running activity
        // arrive in onNewIntent.
        Intent pendingIntent = getIntent();
        if (pendingIntent != null) {
            String action = pendingIntent.getStringExtra("notification");
            if (action != null) {
                // A missed-call notification clears that notification and switches to the
                // missed-calls tab.
                if (action.equals("missed_call_notification")) {
                    clearMissedCallNotification(pendingIntent);
                    selectMissedCallsTab();
                }
            }
        }
        if (pendingIntent != null && pendingIntent.hasExtra("REDIRECT_LOCATION")) {
            String from = pendingIntent.getStringExtra("REDIRECT_LOCATION");
            switch (from) {
                case "dir_profile":
                   // hasOfflineMode stays false unless OFFLINE_PROFILE_MODE is present; the second
                   // argument marks the call as a redirect.
                   if (pendingIntent.hasExtra("OFFLINE_PROFILE_MODE"))
                       hasOfflineMode = pendingIntent.getBooleanExtra("OFFLINE_PROFILE_MODE", false);
                   openProfileSettings(hasOfflineMode, true);
                    break;
            }
        } else if (pendingIntent != null && pendingIntent.hasExtra("resync_account")
                && pendingIntent.getBooleanExtra("resync_account", false)) {
            int retryCount = AppState.retryCount;
        }

        if (pendingIntent != null) {
            handleConversationIntent(pendingIntent);
        }

        registerConnectivityListener();

        finishReceiver = new FinishReceiver();
        // The filter action matches the one FinishReceiver checks in onReceive.
        IntentFilter intentFilter = new IntentFilter("finish_all_activities_activity_action");
        registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * Handles the same extras as onCreate for an activity that is already running. If the current
     * call is incoming, a contact sync message is sent first. A CHECK_PASSWORD_CHANGE extra
     * re-evaluates the password marker and the drawer's signed-in state, whatever its value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (SipCallManager.getInstance().getActiveCallCount() > 0) {
                if (SipCallManager.getInstance().getCurrentCall() != null && SipCallManager.getInstance().getCurrentCall().getState() == CallState.IN_COMING_CALL) {
                    sendContactSyncMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intent != null) {
            String action = intent.getStringExtra("notification");
            if (action != null) {
                if (action.equals("missed_call_notification")) {
                    clearMissedCallNotification(intent);
                    selectMissedCallsTab();
                }
            }
        }
        if (intent != null && intent.hasExtra("REDIRECT_LOCATION")) {
            String from = intent.getStringExtra("REDIRECT_LOCATION");

            switch (from) {
                case "dir_profile": {
                    openProfileSettings(intent.hasExtra("OFFLINE_PROFILE_MODE") ? intent.getBooleanExtra("OFFLINE_PROFILE_MODE", false) : false, true);
                    break;
                }
            }
        }
        if (intent != null && intent.hasExtra("CHECK_PASSWORD_CHANGE")) {
            updatePasswordBanner();
            updateNavigationState();
        }
        if (intent != null) {
            handleConversationIntent(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    /**
     * checkOnlineDefaultProfile runs first so hasOnlineDefault is current. initViews then replaces
     * the adapter with an empty one, and the final refreshProfileEntries refills it, so a refresh
     * before initViews would be lost. Each resume also re-registers connectionListener and posts
     * the token-refresh action to the SIP session.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo(" AppCycleCheck", " MainActivity->onResume ");
        if (instance == null) {
            instance = this;
        }

        checkOnlineDefaultProfile();
        initViews();
        markResumed();

        // The first resume ever, with the preference unset, records the flag and posts a drawer
        // call after 1000 ms; later resumes skip it.
        if (!AppPreferences.getNavigationDrawerOpen()) {
            AppPreferences.setNavigationDrawerOpen(true);
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }, 1000);
        }

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            refreshProfileEntries();
        }

        updateTabStatus();
        if (xmppService != null) {
            updateTabSelection();
        }
        sendActionOne();
        setCallback(connectionListener);
        postTokenRefreshAction();
        refreshProfileEntries();
    }

    @Override
    public void onPause() {
        // resumed is cleared before the base onPause, so background task results that arrive now
        // already see the activity as paused.
        markPaused();
        super.onPause();
        AppUtils.logInfo(" AppCycleCheck", " MainActivity->onPause");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppUtils.logInfo(" AppCycleCheck", "onRestoreInstanceState ");

    }

    public static void markResumed() {
        resumed = true;
    }

    public static void markPaused() {
        resumed = false;
    }

    /**
     * Both resync alerts use args_type 1. An IllegalStateException raised while the dialog is set
     * up is caught and logged, so a late task result cannot crash the activity.
     */
    private void showResyncSuccessAlert() {
        FragmentManager fm = getSupportFragmentManager();
        OkCancelDialog okCancelDialog = null;
        try {
            okCancelDialog = new OkCancelDialog();
            Bundle args = new Bundle();
            args.putString("args_title", getResources().getString(R.string.resync_ac_success_message));
            args.putString("args_message", getResources().getString(R.string.resync_ac_successful_message));
            args.putInt("args_type", 1);
            okCancelDialog.setArguments(args);
            okCancelDialog.show(fm, getResources().getString(R.string.resync_ac_success_message));
        } catch (IllegalStateException ise) {
            AppUtils.logInfo(logTag, "showResynSuccessAlert: " + ise.getMessage());
        }
    }

    private void showResyncFailAlert() {
        FragmentManager fm = getSupportFragmentManager();
        OkCancelDialog okCancelDialog = null;
        try {
            okCancelDialog = new OkCancelDialog();
            Bundle args = new Bundle();
            args.putString("args_title", getResources().getString(R.string.resync_ac_fail_message));
            args.putString("args_message", getResources().getString(R.string.resync_ac_fail_connectivity_issue_message));
            args.putInt("args_type", 1);
            okCancelDialog.setArguments(args);
            okCancelDialog.show(fm, getResources().getString(R.string.resync_failed_title));
        } catch (IllegalStateException ise) {
            AppUtils.logInfo(logTag, "showResynFailAlert: " + ise.getMessage());
        }
    }

    /**
     * Undoes showLoadingState: the drawer items become clickable again, the progress bar hides and
     * the last sync time is shown again. Most exits from the resync and sign-out chains call it.
     */
    private void showResyncPending() {
        setNavigationItemsClickable(true);
        waitProgressBar.setVisibility(View.GONE);
        resyncLabel.setText(getResources().getString(R.string.nav_drawer_resyn_label));
        resyncValue.setVisibility(View.VISIBLE);
        resyncValue.setText(getResyncTimeText());
    }

    /**
     * Covers every drawer entry, so no second drawer action can start while a resync is running.
     */
    private void setNavigationItemsClickable(boolean isClickable) {
        accountView.setClickable(isClickable);
        addAccountButton.setClickable(isClickable);
        emailButton.setClickable(isClickable);
        resyncButton.setClickable(isClickable);
        accountSettingsButton.setClickable(isClickable);
        callStatisticsButton.setClickable(isClickable);
        signInButton.setClickable(isClickable);
        signOutButton.setClickable(isClickable);
        aboutButton.setClickable(isClickable);
        changePasswordButton.setClickable(isClickable);
    }

    /**
     * Final step of a resync. On success, a new session id and the current time as the last sync
     * time are stored before the response code is checked. SUCCESS_OK with isFromConfigSync starts
     * ReconnectTask, and ERROR_UNAUTHORIZED signs out even when status is true. On failure, the
     * drawer is restored and only unauthorized (sign-out) and service-unavailable (toast) are
     * acted on.
     */
    private void onUserRegistrationResult(final boolean status, final boolean isFromConfigSync, ResponseCode userRegistrationResponseCode) {
        AppUtils.logInfo(logTag, "userRegistrationResponseCode: " + userRegistrationResponseCode + ", status: " + status);
        if (status) {
            AppPreferences.setSessionId(String.valueOf(SystemClock.currentThreadTimeMillis()));
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            // The value stored here is what getResyncTimeText formats for the drawer's resync row.
            AppPreferences.setLastSyncTime(com.sb.app.application.dialog.AppUtils.toSeconds(date.getTime()));
            switch (userRegistrationResponseCode) {
                case SUCCESS_OK:
                    if (isFromConfigSync) {
                        new ReconnectTask().execute("");
                    }
                    showResyncSuccessAlert();
                    break;
                case ERROR_UNAUTHORIZED:
                    ToastUtils.makeToast(getApplicationContext(), "Unauthorised Credentials", Toast.LENGTH_LONG).show();
                    signOutAndRedirect();
                    break;
                default:
                    break;
            }
        } else {
            showResyncPending();
            switch (userRegistrationResponseCode) {
                case ERROR_UNAUTHORIZED:
                    ToastUtils.makeToast(getApplicationContext(), "Unauthorised Credentials", Toast.LENGTH_LONG).show();
                    signOutAndRedirect();
                    break;
                case ERROR_SERVICE_UNAVAILABLE:
                    ToastUtils.makeToast(getApplicationContext(), "VoipService Unavailable", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Second step of the resync chain after ServerCheckTask. A successful login passes host and
     * isFromConfigSync on to verifyCredentials, whose answer reaches onUserRegistrationResult.
     * Unauthorized or invalid and expired responses sign the user out; any other failure shows the
     * failure alert and restores the drawer.
     */
    private void onRefreshTokenResult(boolean status, String host, boolean isFromConfigSync, ResponseCode userRegistrationResponseCode) {
        AppUtils.logInfo(logTag, "onRefreshToken-> status:" + status);
        AppUtils.logInfo(logTag, "onRefreshToken-> host:" + host);
        if (status) {
            LoginHelper.verifyCredentials(host, isFromConfigSync, refreshListener);
        } else {
            if (userRegistrationResponseCode == ResponseCode.ERROR_UNAUTHORIZED || userRegistrationResponseCode == ResponseCode.ERROR_INVALID_OR_EXPIRED) {
                signOutAndRedirect();
            } else {
                showResyncFailAlert();
                showResyncPending();
            }
        }
    }

    /**
     * Runs after LoginHelper.logout at the end of sign-out. With no offline or auto-discover
     * profiles left, sign-in opens. Otherwise the drawer closes and shows the signed-out style,
     * and a still-enabled profile becomes default if the old one is gone; findActiveProfileId
     * returns -1 when no change is needed. Call history, the header and the password marker are
     * then refreshed.
     */
    private void handleSyncResult(boolean status) {
        if (status) {
            showResyncFailAlert();
        }
        AppState.setCallActive(false);
        showResyncPending();
        if (!hasAnyProfile()) {
            openSignIn();
        } else {
            closeDrawer();
            updateNavigationState();
            int id = findActiveProfileId();
            if (id != -1) {
                AppContextHolder.getDataStore().setUserDefaultAccountId(id);
            }
            sendCallHistoryRequest();
            sendActionHundred();
            refreshProfileEntries();
            updatePasswordBanner();
        }
    }

    /**
     * Counts OFFLINE and AUTO_DISCOVER profiles only; online profiles are not counted. A
     * NullPointerException from either query counts that type as zero. For example, 0 offline and
     * 2 auto-discover profiles give true.
     */
    private boolean hasAnyProfile() {
        int size1 = 0, size2 = 0;
        try {
            size1 = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfilesByType(SipProfileType.OFFLINE).size();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        try {
            size2 = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfilesByType(SipProfileType.AUTO_DISCOVER).size();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        if ((size1 + size2) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onResult(Bundle dialogResult) {
        if (dialogResult.getBoolean("TAG_RESULT")) {
            signOutAndRedirect();
        }
    }

    /**
     * The reset action is posted and the account stopped first, then messaging accounts and
     * session flags are cleared. The database work and logout wait 1000 ms on the main looper in
     * completeLogin.
     */
    private void signOutAndRedirect() {
        postResetAction();
        stopFirstAccount();
        clearAllMessageAccounts();
        AppPreferences.setIsOfflineAccountAvailable(false);
        AppPreferences.setIsSessionActive(false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> completeLogin(), 1000);
    }

    /**
     * The server address is read for logout before it is cleared, so swapping the last two lines
     * would send null to LoginHelper.logout. The logout result arrives in handleSyncResult.
     */
    private void completeLogin() {
        removeOnlineProfiles();
        selectDefaultProfile();
        LoginHelper.logout(AppPreferences.getServerAddress(), false, registrationListener);
        AppPreferences.setServerAddress(null);
    }

    /**
     * Deletes every online profile together with its dial-plan rows, and resets the account count
     * to 0. When isDefaultProfile is true after the loop, the stored default becomes the first
     * remaining enabled profile, or id 0 when none is left.
     */
    private void removeOnlineProfiles() {
        boolean isDefaultProfile = false;
        AppPreferences.setUserAccountCount(0);
        List<ProfileDataModel> onlineProfiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles();
        if (onlineProfiles != null) {
            for (ProfileDataModel profileData : onlineProfiles) {
                isDefaultProfile |= (profileData.getId() == AppContextHolder.getDataStore().getUserDefaultAccountId());
                AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.deleteByProfile(profileData);
                AppContextHolder.getDatabaseInitiator().profileDAOManager.delete(profileData);
                LoginHelper.postRemoveAccount(profileData.getId());
            }
            hasOnlineDefault = false;
            List<ProfileDataModel> accounts = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
            if (isDefaultProfile) {
                AppContextHolder.getDataStore().setUserDefaultAccountId(accounts.size() > 0 ? accounts.get(0).getId() : 0);
            }
        }
    }

    /**
     * Resets every enabled profile to not registered with the offline message, so the drawer shows
     * no registration from an earlier run; any failure is only logged.
     */
    private void markProfilesUnregistered() {
        try {
            List<ProfileDataModel> profileModelList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
            if ((profileModelList != null) && profileModelList.size() > 0) {
                for (ProfileDataModel profileData : profileModelList) {
                    profileData.setIs_registered(false);
                    profileData.setRegistration_msg(getResources().getString(R.string.reg_status_offline));
                    AppContextHolder.getDatabaseInitiator().profileDAOManager.update(profileData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasOnlineDefaultProfile() {
        return hasOnlineDefault;
    }

    /**
     * Only ever sets hasOnlineDefault to true; clearing it is left to removeOnlineProfiles.
     */
    private void checkOnlineDefaultProfile() {
        try {
            List<ProfileDataModel> profileModelList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
            if ((profileModelList != null) && profileModelList.size() > 0) {
                for (ProfileDataModel profileData : profileModelList) {
                    if (profileData.getSip_profile_type() == SipProfileType.ONLINE_DEFAULT) {
                        hasOnlineDefault = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stops the accounts in the background and starts them again afterwards
    private void runSyncTask() {
        // SERIAL_EXECUTOR queues this behind any other serial AsyncTask. onPostExecute starts the
        // account on the main thread only after the background stop has returned.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                MainActivity.this.stopFirstAccount();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                MainActivity.this.startFirstAccount();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Started by onUserRegistrationResult after a config-sync success. In the background it posts
     * the reset action, waits 2000 ms and deletes the online profiles. Back on the main thread it
     * syncs profiles through LoginHelper, posts the reconnect action and restores the drawer.
     */
    private class ReconnectTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            postResetAction();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LoginHelper.deleteOnlineProfiles();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            LoginHelper.syncProfiles();
            if (isVoipEnabled()) {
                // After a password change with an online default profile, the flag is consumed and
                // the account restarted here, because ServerCheckTask skipped runSyncTask in that
                // case.
                if (fromChangePassword && hasOnlineDefault) {
                    fromChangePassword = false;
                    updateDefaultAccount();
                    runSyncTask();    //Registration will be triggered from here.
                }
            }
            postReconnectAction();
            showResyncPending();
            updatePasswordBanner();
        }
    }

    /**
     * Receives host and port as strings; startServerCheckTask always passes port '80', which is
     * parsed here.
     */
    private class ServerCheckTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            String host = strings[0];
            int port = Integer.parseInt(strings[1]);
            return isHostReachable(host, port);
        }

        @Override
        protected void onPostExecute(Boolean isReachable) {
            // Continues only when the host is reachable and retryCount is 0, meaning no Wi-Fi loss
            // from status 8 is still pending. A paused activity gets neither the alert nor the
            // restored drawer.
            if (AppState.retryCount == 0 && isReachable) {
                refreshAuthToken();
                if (!fromChangePassword) {
                    runSyncTask();
                }
            } else {
                if (!resumed) {
                    return;
                }
                showResyncFailAlert();
                showResyncPending();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingState();
        }
    }

    /**
     * Called from ServerCheckTask.onPreExecute on the main thread before the network check;
     * showResyncPending reverses it.
     */
    private void showLoadingState() {
        setNavigationItemsClickable(false);
        waitProgressBar.setVisibility(View.VISIBLE);
        resyncValue.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs in again with the stored phone number and password, and the result goes through
     * tokenListener to onRefreshTokenResult. A malformed server URL ends the chain with the
     * failure alert.
     */
    private void refreshAuthToken() {
        final String userName = AppPreferences.getPhoneNumber();
        final String password = AppPreferences.getUserPassword();
        try {
            LoginHelper.login(userName, password, true, BaseApplication.appContext, tokenListener);
        } catch (MalformedURLException e) {
            AppUtils.logWarningWithError(logTag, "refreshToken", e);
            showResyncFailAlert();
        }
    }

    /**
     * Finishes this activity when the finish_all_activities broadcast arrives; it is registered in
     * onCreate and removed in onDestroy.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("finish_all_activities_activity_action")) {
                finish();
            }
        }
    }

    /**
     * Watches Wi-Fi networks only, through the TRANSPORT_WIFI request, and reports through
     * sendConnectivityMessage: 7 when a network becomes available and 8 when one is lost.
     */
    public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        private final NetworkRequest networkRequest;
        private Boolean firstCallbackDone;

        public NetworkStateCallback() {
            firstCallbackDone = false;
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            networkRequest = builder.build();
        }

        public void registerConnectivityCallback(Context context) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            if (cManager != null) {
                cManager.registerNetworkCallback(networkRequest, this);
                // Registering again resets the flag, so each registration skips its own first
                // report.
                firstCallbackDone = false;
            }
        }

        public void unregisterConnectivityCallback(Context context) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            if (cManager != null) {
                cManager.unregisterNetworkCallback(this);
            }
        }

        // The first callback after registering only reports the current state and is skipped
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppUtils.logInfo(" CONNECTIVITY ", " onAvailable-> " + network.toString());
            AppUtils.logInfo(" CONNECTIVITY ", " initial-> " + firstCallbackDone);
            if (firstCallbackDone) {
                sendConnectivityMessage(7);
            } else {
                firstCallbackDone = true;
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppUtils.logInfo(" CONNECTIVITY ", " onLost-> " + network.toString());
            // Every loss is reported; no first-callback filter applies here.
            sendConnectivityMessage(8);
        }

    }

    /**
     * The connection callback of the main screen: each change refreshes the profile entries on the
     * UI thread.
     */
    class MainScreenCallback implements BaseActivity.Callback {
        final MainActivity activity = MainActivity.this;

        @Override
        public void onCallback() {
            runOnUiThread(new ActivityRefreshRunnable(this));
        }
    }

    public interface ReloadHandler {
        void onReload();
    }

    public interface BackHandler {
        void onBack();
    }

    /**
     * Maps the pre-N receiver's boolean to the same status codes the NetworkCallback uses, so both
     * paths share the handling in handleMessage.
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {
        sendConnectivityMessage(isConnected ? 7 : 8);
    }


    /**
     * Shows a toast for the transfer state, naming the destination when one is known, and opens
     * the call screen on success. TRANSFERRING also opens the 2000 ms window during which
     * handleMessage defers other transfer updates. Whatever the state, the call, recent, chat,
     * buddy, message, recent-detail and contact screens are then told to refresh.
     */
    private void handleCallTransfer(CallModel call, String transferredNumber) {
        if (call.getState() == CallState.TRANSFERRING) {
            String msg = TextUtils.isEmpty(transferredNumber) ? "Call transferring..." : "Call transferring to " + transferredNumber;
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            transferInProgress = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transferInProgress = false;
                }
            }, 2000);
        } else if (call.getState() == CallState.TRANSFER_SUCCESS) {
            String msg = TextUtils.isEmpty(transferredNumber) ? "Successfully call transferred" : "Successfully call transferred to " + transferredNumber;
            showCallScreen();
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
        } else if (call.getState() == CallState.TRANSFER_FAILED) {
            String msg = TextUtils.isEmpty(transferredNumber) ? "Failed to transfer call" : "Failed to transfer to " + transferredNumber;
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
        }
        notifyCallScreen();
        notifyRecentList();
        notifyChattingActivity();
        notifyBuddyDetails();
        notifyMessageScreen();
        notifyRecentDetails();
        notifyContactScreen();
    }

    /**
     * Each notify helper sends a what=3 message to one screen's static handler, and the message is
     * dropped while that handler is null. The transfer notifications all use action type 1.
     */
    private void notifyCallScreen() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (DialpadFragment.getHandler() != null) {
            msg.setTarget(DialpadFragment.getHandler());
            msg.sendToTarget();
        }
    }

    private void notifyRecentDetails() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (RecentDetailsFragment.getHandler() != null) {
            msg.setTarget(RecentDetailsFragment.getHandler());
            msg.sendToTarget();
        }
    }

    private void notifyChattingActivity() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (ChattingActivityMessage.getUiHandler() != null) {
            msg.setTarget(ChattingActivityMessage.getUiHandler());
            msg.sendToTarget();
        }
    }

    private void notifyBuddyDetails() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (BuddyDetailsActivity.getHandler() != null) {
            msg.setTarget(BuddyDetailsActivity.getHandler());
            msg.sendToTarget();
        }
    }

    private void notifyMessageScreen() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (RecentMessagesFragment.getHandler() != null) {
            msg.setTarget(RecentMessagesFragment.getHandler());
            msg.sendToTarget();
        }
    }

    private void notifyRecentList() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (RecentListFragment.getHandler() != null) {
            msg.setTarget(RecentListFragment.getHandler());
            msg.sendToTarget();
        }
    }

    private void notifyContactScreen() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        msg.setData(bundle);
        if (ContactDetailsFragment.getHandler() != null) {
            msg.setTarget(ContactDetailsFragment.getHandler());
            msg.sendToTarget();
        }
    }

    /**
     * Public so other components can trigger it. Action type 8 goes to the contact list handler,
     * unlike the action type 1 used for transfers.
     */
    public void notifyContacts() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 8);
        msg.setData(bundle);
        if (ContactListFragment.getHandler() != null) {
            msg.setTarget(ContactListFragment.getHandler());
            msg.sendToTarget();
        }
    }

    /**
     * Action type 3 goes to the recent-messages handler, the same target notifyMessageScreen uses
     * with action type 1.
     */
    public void notifyMessages() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 3);
        msg.setData(bundle);
        if (RecentMessagesFragment.getHandler() != null) {
            msg.setTarget(RecentMessagesFragment.getHandler());
            msg.sendToTarget();
        }
    }

    /**
     * Action type 2 goes to the recent-calls handler, the same target notifyRecentList uses with
     * action type 1.
     */
    public void notifyRecentCalls() {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 2);
        msg.setData(bundle);
        if (RecentListFragment.getHandler() != null) {
            msg.setTarget(RecentListFragment.getHandler());
            msg.sendToTarget();
        }
    }

}
