/*
 * Runs router auto-discovery once connected. After onPostCreate it loads the known routers, shows
 * them in a RouterDiscoveryFragment and, after 3 s, checks index 0 with PlatformDetectTask. If a
 * router is detected, selectRouter asks the active VoIP client for entries. A handler message with
 * what 0 and sip 0 then starts ProfileSearchTask, which chooses and activates an extension. If
 * detection fails, routerIndex moves on to the next router. Both tasks and the UI callbacks share
 * the routers list, routerIndex and contactList, and each router's SearchState code is shown by
 * refreshing the fragment. When every router fails or the user skips, the auto-discovered profiles
 * are deleted and either MainActivity or SignInActivity opens.
 */
package com.sb.app.application.autodiscovery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.StringRequest;
import app.service.AppContextHolder;
import app.autodiscovery.AutoDiscoveryExtension;
import app.autodiscovery.AutoDiscoveryListener;
import app.autodiscovery.AutoDiscoveryExtension.DeviceModel;
import app.autodiscovery.RouterProfile;
import app.image.AppPrefs;
import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;
import com.sb.app.application.MainActivity;
import com.sb.app.application.accountservice.ApiClient;
import com.sb.app.application.broadcastreceiver.ConnectionBroadcastReceiver;
import com.sb.app.profile.SignInActivity;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.ProfileMetaDataParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Checks the known routers one after another: each router is pinged, its platform is
 * checked over HTTP and then a free extension on it is picked for this device.
 */
public class RouterExtensionDiscoveryActivity extends AppCompatActivity implements
        RouterDiscoveryFragment.RouterDiscoveryListener, ConnectionBroadcastReceiver.ConnectionListener,
        Handler.Callback {

    /**
     * This index is read by both tasks and by searchRouter. It moves forward only after a
     * detection failure, and startSearch sets it back to 0.
     */
    private int routerIndex = 0;
    /**
     * Only markSearchCancelled sets this. After that, the next searchRouter call ends the search
     * as a failure.
     */
    private boolean searchCancelled = false;

    protected ArrayList<RouterProfile> routers;
    RouterDiscoveryFragment discoveryFragment;
    private RouterProfile selectedRouter;
    protected boolean isDirectedFromMain;
    private PlatformDetectTask searchTask;
    private ConnectionBroadcastReceiver connectivityReceiver;
    private NetworkMonitor networkMonitor;

    /**
     * The field is static so other classes can reach it through getHandler. It is created in
     * onCreate and cleared in onDestroy.
     */
    private static Handler uiHandler;
    protected ArrayList<AutoDiscoveryExtension> contactList;
    protected List<ProfileDataModel> profiles;

    /**
     * Tells the SIP session, with a what 1 message, which account id has been removed.
     */
    private void sendAccountBundle(int accountId) {
        Bundle bundle = buildAccountBundle(accountId);
        if (bundle != null) {
            Message message = new Message();
            message.what = 1;
            message.setData(bundle);
            AppState.getSipSession().sendMessage(message);
        }
    }

    private Bundle buildAccountBundle(int accountId) {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 14);
        bundle.putInt("action_type", 22);
        bundle.putInt("account_id", accountId);
        return bundle;
    }

    /**
     * Each call rebuilds the router and profile lists, reloads the contacts and resets every
     * discovered router to NONE. It adds a new fragment for the rebuilt list and then schedules
     * the first router check.
     */
    private void startSearch() {

        routers = new ArrayList<>();
        profiles = new ArrayList<>();
        contactList = AppRuntime.getAllContacts();
        List<RouterProfile> routerProfiles = AppRuntime.getAutoDiscoveredRouters();
        for (RouterProfile routerProfile : routerProfiles) {
            routerProfile.setDiscovereState(SearchState.NONE.getCode());
            routers.add(routerProfile);
        }

        discoveryFragment = RouterDiscoveryFragment.newInstance(routers);


        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.auto_discovery_fragment_container, discoveryFragment);
        ft.commitAllowingStateLoss();

        routerIndex = 0;
        // The Handler binds to the calling thread's looper, which is the UI thread for every
        // caller shown. The runnable reads routerIndex when it runs after 3000 ms, not when it is
        // scheduled.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        searchRouter(routerIndex);
                    }
                },
                3000);
    }

    /**
     * If no stored profile has the default account id, the first profile returned becomes the
     * default. For example, a default id of 7 with stored ids 2 and 5 becomes 2. An empty list
     * changes nothing.
     */
    private void ensureActiveProfile() {
        int activeProfileId = AppContextHolder.getDataStore().getUserDefaultAccountId();
        List<ProfileDataModel> profiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();
        boolean exists = false;
        for (ProfileDataModel profile : profiles) {
            if (profile.getId() == activeProfileId) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            // Make the first stored profile the active one
            profiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();
            for (ProfileDataModel profile : profiles) {
                AppContextHolder.getDataStore().setUserDefaultAccountId(profile.getId());
                break;
            }
        }
    }

    public static Handler getHandler() {
        return uiHandler;
    }


    /**
     * If no resync is needed and an offline account exists, the intent carries
     * OFFLINE_PROFILE_MODE. Otherwise it carries resync_account with the resync flag. A needed
     * resync also adds CHECK_PASSWORD_CHANGE, so a resync gives resync_account true plus that
     * check. This activity then finishes.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (!AppPreferences.isResyncNeeded() && AppPreferences.getIsOfflineAccountAvailable()) {
            intent.putExtra("OFFLINE_PROFILE_MODE", true);
        } else {
            intent.putExtra("resync_account", AppPreferences.isResyncNeeded());
        }

        if (AppPreferences.isResyncNeeded()) {
            intent.putExtra("CHECK_PASSWORD_CHANGE", true);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void openSignIn() {
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Re-reads the database on each call rather than using the profiles field.
     */
    private boolean hasProfiles() {
        List<ProfileDataModel> profiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles();
        return !profiles.isEmpty();
    }

    /**
     * Runs the system ping binary with one packet and a 2-second wait. Exit code 0 means
     * reachable; any other code, an IOException or an interruption returns false. The call blocks,
     * so it is made only from doInBackground.
     */
    private boolean pingHost(String host) {
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        try {
            proc = runtime.exec(new String[]{"/system/bin/ping", "-c", "1", "-W", "2", host});
            int exit = proc.waitFor();
            String result = exit == 0 ? "online" : "offline";
            AppUtils.logInfo("AutoDiscovery", " host " + host + " router is " + result);
            return exit == 0;
        } catch (IOException | InterruptedException ioException) {
            AppUtils.logInfo("AutoDiscovery", " " + String.valueOf(ioException.getCause()));
        } finally {
            // On every path, including after an exception, the three process streams are closed
            // and the process is destroyed.
            if (proc != null) {
                try {
                    proc.getOutputStream().close();
                    proc.getInputStream().close();
                    proc.getErrorStream().close();
                } catch (IOException ignored) {
                }
                proc.destroy();
            }
        }
        return false;
    }

    /**
     * Cancellation is recorded first, so a router check still pending ends at its next
     * searchRouter call instead of opening a screen.
     */
    private void proceedAfterSearch() {
        markSearchCancelled();
        removeAutoDiscoveredProfiles();
        if (hasProfiles()) {
            ensureActiveProfile();
            openMainActivity();
        } else {
            openSignIn();
        }
    }

    /**
     * Each auto-discovered profile is deleted from the database, reported to the SIP session by
     * id, and has its extension removed through the active VoIP client when there is one.
     * ProfileSearchTask also calls this from its background thread.
     */
    protected void removeAutoDiscoveredProfiles() {
        List<ProfileDataModel> profiles = AppContextHolder.getDatabaseInitiator().
                profileDAOManager.getAutoDiscoveredProfiles();
        for (ProfileDataModel profile : profiles) {
            AppContextHolder.getDatabaseInitiator().
                    profileDAOManager.delete(profile);

            sendAccountBundle(profile.getId());
            AutoDiscoveryListener client = AppRuntime.getActiveVoipClient();
            if (client != null) {
                client.removeExtension(profile.getExtension(), null);
            }
        }
    }

    /**
     * Only the current PlatformDetectTask is cancelled, with interruption allowed; a running
     * ProfileSearchTask is not tracked here.
     */
    public void restartSearch() {
        if (searchTask != null) {
            if (!searchTask.isCancelled()) {
                searchTask.cancel(true);
            }
        }
        startSearch();
    }

    /**
     * A copy is kept for ProfileSearchTask, while the entry request uses the original. With no
     * active client, no request is sent.
     */
    protected void selectRouter(RouterProfile routerProfile) {
        selectedRouter = routerProfile.copy();
        AutoDiscoveryListener listener = AppRuntime.getActiveVoipClient();
        if (listener != null) {
            listener.requestEntries(routerProfile);
        }
    }

    /**
     * @param success search status true if we found a matching profile otherwise false
     */
    protected void onSearchFinished(boolean success) {
        // True opens the main screen directly. False removes the auto-discovered profiles and then
        // chooses the next screen.
        AppUtils.logInfo("searchFinished", " ::  successfull>> " + success);
        if (success) {
            openMainActivity();
        } else {
            proceedAfterSearch();
        }
    }

    /**
     * The search ends as a failure once position reaches the router count. For example, with 3
     * routers, a failure at index 2 leads to searchRouter(3) finishing. The task is given
     * routerIndex, which both callers keep equal to position.
     */
    protected void searchRouter(int position) {
        if (routers.size() == position || searchCancelled) {
            onSearchFinished(false);
            return;
        }

        searchTask = new PlatformDetectTask();
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, routerIndex);
    }

    /**
     * Chooses an extension on the selected router from the contact list and passes it to the VoIP
     * client for activation.
     */
    class ProfileSearchTask extends AsyncTask<Void, Void, Boolean> {
        final RouterExtensionDiscoveryActivity activity = RouterExtensionDiscoveryActivity.this;

        @Override
        protected Boolean doInBackground(Void... aVoid) {

            // AppUtils works out the range end from the router's start and end extensions; one is
            // added to get the lowest extension the fallback scan accepts. Integer.valueOf throws
            // if either bound is not numeric.
            int startIndexLimit = AppUtils.getExtensionRangeEnd(Integer.valueOf(selectedRouter.getStartExt()),
                    Integer.valueOf(selectedRouter.getEndExt()), 60, selectedRouter.getName());
            startIndexLimit += 1; // Add offset
            boolean isFound = false;
            AutoDiscoveryExtension extensionToBeAdded = new AutoDiscoveryExtension();
            List<ProfileDataModel> profiles = AppContextHolder.getDatabaseInitiator().
                    profileDAOManager.getAutoDiscoveredProfiles();
            // First pass: reuse the extension of an existing auto-discovered profile with the same
            // manufacturer and router name, but only if the contact list shows it as free with the
            // same type. The loops do not break, so the last match overwrites earlier ones.
            for (ProfileDataModel profile : profiles) {
                String domain = ProfileMetaDataParser.getManufacturer(profile.getMeta_data());
                String type = ProfileMetaDataParser.getCabin(profile.getMeta_data());
                String extension = profile.getExtension();
                // Check if any of the extension exists in the search
                if (selectedRouter.getManufacturer().equals(domain) && selectedRouter.getName()
                        .equals(type)) {
                    for (AutoDiscoveryExtension contactExtension : contactList) {
                        if (contactExtension.getExtension().equals(extension)
                                && contactExtension.getType().equals(type)
                                && contactExtension.getType().equalsIgnoreCase(selectedRouter.getName())
                                && contactExtension.isFree()) {

                            extensionToBeAdded.setExtension(extension);
                            extensionToBeAdded.setType(selectedRouter.getName());
                            extensionToBeAdded.setProfileType(profile.getProfile_type());
                            extensionToBeAdded.setDisplayName(AppUtils.deviceName());
                            extensionToBeAdded.setRingGroup(AutoDiscoveryExtension.UserRank.NONE.getValue());
                            extensionToBeAdded.setPassword(selectedRouter.getPassword());
                            isFound = true;
                        }
                    }
                }
            }

            // Fallback: the first free contact of the router's type whose numeric extension
            // reaches the limit. For example, with limit 41, "40" is skipped and "41" is taken if
            // free.
            if (!isFound) {
                for (AutoDiscoveryExtension contactExtension : contactList) {
                    // Take the first free extension at or above the start index
                    String extension = contactExtension.getExtension();
                    if (Integer.valueOf(extension) >= startIndexLimit) {
                        if (contactExtension.getType().equalsIgnoreCase(selectedRouter.getName())
                                && contactExtension.isFree()) {

                            extensionToBeAdded.setExtension(contactExtension.getExtension());
                            extensionToBeAdded.setType(selectedRouter.getName());
                            extensionToBeAdded.setProfileType(contactExtension.getProfileType());
                            extensionToBeAdded.setDisplayName(AppUtils.deviceName());
                            extensionToBeAdded.setRingGroup(AutoDiscoveryExtension.UserRank.NONE.getValue());
                            extensionToBeAdded.setPassword(selectedRouter.getPassword());

                            isFound = true;
                            break;
                        }
                    }
                }
            }

            // Remove the auto discovered profiles from the database
            removeAutoDiscoveredProfiles();

            if (isFound) {

                // The router is taken by the current routerIndex, not by the selected copy.
                RouterProfile router = routers.get(routerIndex);
                router.setDiscovereState(SearchState.FOUND.getCode());
                runOnUiThread(() -> refreshFragment());
                AutoDiscoveryListener listener = AppRuntime.getActiveVoipClient();
                listener.activateProfile(extensionToBeAdded);

            } else {
                // On failure, the current router and every later one become NOT_FOUND. For
                // example, index 1 of 4 marks routers 1, 2 and 3.
                for (int i = 0; i < routers.size(); i++) {
                    if (routerIndex <= i) {
                        RouterProfile router = routers.get(i);
                        router.setDiscovereState(SearchState.NOT_FOUND.getCode());
                        runOnUiThread(() -> refreshFragment());
                    }
                }
            }
            runOnUiThread(() -> refreshFragment());

            return isFound;
        }

        @Override
        protected void onPostExecute(Boolean isFound) {
            super.onPostExecute(isFound);
            if (isFound) {
                openMainActivity();
            } else {
                proceedAfterSearch();

            }
        }
    }

    /**
     * Checks that the router at the given index is reachable and, for three device models, that
     * its version endpoint reports the expected platform.
     */
    class PlatformDetectTask extends AsyncTask<Integer, Void, Boolean> {
        final RouterExtensionDiscoveryActivity activity = RouterExtensionDiscoveryActivity.this;

        /**
         * These fields are volatile because the Volley listeners write them on the main thread
         * while doInBackground polls them on a pool thread.
         */
        private volatile DeviceModel detectedPlatform;
        private volatile boolean done;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the fragment shows this router
            // as IN_PROGRESS.
            RouterProfile router = routers.get(routerIndex);
            router.setDiscovereState(SearchState.IN_PROGRESS.getCode());
            runOnUiThread(() -> refreshFragment());

        }

        @Override
        protected Boolean doInBackground(Integer... parameters) {

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int index = parameters[0];
            boolean success = false;

            if (pingHost(routers.get(index).getDomain())) {
                String platform = routers.get(index).getName();
                String host = routers.get(index).getDomain();
                // Only CNX_900, CG_710_GODIRECT and GDR need the version check; any other router
                // name counts as detected once the ping succeeds.
                boolean validated = !(platform.equals(DeviceModel.CNX_900.getValue())
                        || platform.equals(DeviceModel.CG_710_GODIRECT.getValue())
                        || platform.equals(DeviceModel.GDR.getValue()));
                if (validated) {
                    success = true;
                } else {
                    done = false;
                    requestVersion(platform, host);
                    // Wait for the version request to answer
                    while (!done) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // NONE remains when the response has no platform field, holds an unexpected
                    // value or fails to parse.
                    if (detectedPlatform != DeviceModel.NONE) {
                        success = true;
                    }
                }
            }
            // The failed router is marked here on the background thread; onPostExecute then
            // refreshes the fragment.
            if (!success) {
                RouterProfile router = routers.get(index);
                router.setDiscovereState(SearchState.NOT_FOUND.getCode());
            }


            return success;
        }

        @Override
        protected void onPostExecute(Boolean isFound) {
            refreshFragment();
            // On failure fall to a later routers
            if (isFound) {
                RouterProfile router = routers.get(routerIndex);
                AppPrefs.setRouterAutoDiscoveryCancelled(false);
                AppPrefs.setAutoDiscoveredRouterName(router.getName());
                selectRouter(router);
            } else {
                searchRouter(++routerIndex);
            }
        }

        /**
         * Asks the router for its version and checks that the reported platform
         * matches the expected one.
         */
        void requestVersion(String platform, String host) {
            // Plain HTTP request to the router's version endpoint; ApiClient is also given the
            // host and AppState.defaultPort.
            String url = "http://" + host + "/api/version.php";
            detectedPlatform = DeviceModel.NONE;
            ApiClient service = new ApiClient(
                    BaseApplication.appContext);
            service.addRequest(new StringRequest(url, response -> {

                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(response);
                                // Each expected model accepts only its own strings. For example,
                                // expecting CNX_900 with {"platform":"cnx900"} gives CNX_900,
                                // while "CG 710" for that same expectation leaves NONE.
                                if ((platform.equals(DeviceModel.CNX_900.getValue())
                                        && jObj.has("platform"))
                                        && (jObj.getString("platform")
                                        .equals("CNX 900")
                                        || jObj.getString("platform")
                                        .equals("cnx900"))) {

                                    detectedPlatform = DeviceModel.CNX_900;
                                } else if ((platform.equals(DeviceModel.CG_710_GODIRECT.getValue())
                                        && jObj.has("platform"))
                                        && (jObj.getString("platform")
                                        .equals("CG 710")
                                        || jObj.getString("platform")
                                        .equals("cg710"))) {

                                    detectedPlatform = DeviceModel.CG_710_GODIRECT;
                                } else if ((platform.equals(DeviceModel.GDR.getValue())
                                        && jObj.has("platform"))
                                        && (jObj.getString("platform")
                                        .equals("GDR")
                                        || jObj.getString("platform")
                                        .equals("gdr")
                                        || jObj.getString("platform").
                                        equals("AF 1600")
                                        || jObj.getString("platform").
                                        equals("af1600"))) {

                                    detectedPlatform = DeviceModel.GDR;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The flag is set after parsing, even when JSON parsing fails, so the
                            // polling loop always ends.
                            done = true;

                    }, error -> {
                            // Any request error leaves NONE and ends the wait, so the router is
                            // treated as not found.
                            detectedPlatform = DeviceModel.NONE;
                            done = true;
                    }),
                    host, AppState.defaultPort);
        }
    }

    @Override
    public void onSkip() {
        // Skipping ends the search the same way as a failed search does.
        proceedAfterSearch();
    }


    /**
     * Called by the broadcast receiver used below API 24. The search restarts only on a connect,
     * never on a disconnect.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        if (connected) {
            restartSearch();
        }
    }

    /**
     * Only what 0 is handled: sip 0 starts the extension search, 4 opens the main screen and 3
     * replaces contactList with the parcelled list. Returning false lets Handler's own
     * handleMessage run as well, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {

        Bundle data = msg.getData();

        switch (msg.what) {
            case 0:
                switch (data.getInt("sip")) {
                    case 0:
                        new ProfileSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 4:
                        openMainActivity();
                        break;
                    case 3:
                        contactList = data.getParcelableArrayList("contact_list_data");
                        break;
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        AppUtils.logInfo("AppCycleCheck", " RouterExtensionDiscoveryActivity->onCreate");

        setContentView(R.layout.activity_falcon_auto_discovery);
        AppState.showSplash = true;
        // Bound to the main looper, with this activity as the callback that receives the messages.
        uiHandler = new Handler(this);

        Intent intent = getIntent();
        if (intent.hasExtra("arg_is_directed_from_main_activity")) {
            isDirectedFromMain = true;

        }
        // Connectivity is watched only while the SIP session is not bound. API 24 and later use a
        // Wi-Fi network callback; older versions use the CONNECTIVITY_CHANGE broadcast.
        if (!AppState.getSipSession().isBound()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                networkMonitor = new NetworkMonitor();
                networkMonitor.register(getApplicationContext());
            } else {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

                connectivityReceiver = new ConnectionBroadcastReceiver(this);
                registerReceiver(connectivityReceiver, intentFilter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The static handler is cleared so getHandler returns null, detection is cancelled and
        // whichever connectivity watcher was registered is removed.
        super.onDestroy();
        AppUtils.logInfo("AppCycleCheck", " RouterExtensionDiscoveryActivity->onDestroy");
        AppState.showSplash = false;
        uiHandler = null;
        if (searchTask != null) {
            if (!searchTask.isCancelled()) {
                searchTask.cancel(true);
            }
        }

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        if (networkMonitor != null) {
            networkMonitor.unregister(getApplicationContext());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The search starts here, after setContentView has created the fragment container.
        startSearch();
    }

    /**
     * Listens only for Wi-Fi. The first onAvailable after register only sets the flag, because an
     * already-connected network is reported right away; later ones restart the search on the UI
     * thread.
     */
    public class NetworkMonitor extends ConnectivityManager.NetworkCallback {
        private Boolean wasAvailable = false;
        private final NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();

        public void unregister(Context context) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                mgr.unregisterNetworkCallback(this);
            }
        }

        public void register(Context context) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                mgr.registerNetworkCallback(request, this);
                wasAvailable = false;
            }
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppUtils.logInfo("CONNECTIVITY", " onAvailable-> " + network.toString());
            AppUtils.logInfo("CONNECTIVITY", " initial-> " + wasAvailable);
            if (wasAvailable) {
                runOnUiThread(() -> restartSearch());
            } else {
                wasAvailable = true;
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppUtils.logInfo("CONNECTIVITY", " onLost-> " + network.toString());
        }
    }

    /**
     * The codes are stored in each RouterProfile through setDiscovereState.
     */
    public enum SearchState {
        NONE(0),
        IN_PROGRESS(1),
        FOUND(2),
        NOT_FOUND(3);

        private final int value;
        SearchState(int value) {
            this.value = value;
        }

        public int getCode() {
            return value;
        }
    }

    /**
     * Besides stopping further router checks in this activity, cancellation is saved in AppPrefs,
     * and a later successful detection clears it.
     */
    protected void markSearchCancelled() {
        searchCancelled = true;
        AppPrefs.setRouterAutoDiscoveryCancelled(true);
    }

    /**
     * Does nothing until startSearch has created the fragment.
     */
    protected void refreshFragment() {
        if (discoveryFragment != null) {
            discoveryFragment.refreshAdapter();
        }

    }
}
