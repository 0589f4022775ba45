/*
 * Holds process-wide application state in static fields and ties together startup, router-based
 * contact lists, the auto-discovery client and one global alert dialog. init must run first: it
 * stores the context, creates and initializes the engine, and loads the network config. When
 * FLAG_ENABLED is set it also loads the router list and posts DiscoveryRefreshTask. That task
 * calls refreshContacts, which expands each known router's extension range into contacts, and then
 * startAutoDiscovery, which replaces any running client with a new one given those routers and
 * contacts. Alert dialogs are created and dismissed under dialogLock.
 */
package com.sb.app.application;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.config.AppConstants;
import app.service.AppContextHolder;
import app.autodiscovery.AutoDiscoveryExtension;
import app.autodiscovery.AutoDiscoveryListener;
import app.autodiscovery.ProfileListener;
import app.autodiscovery.RouterProfile;
import app.image.AppUtils;
import app.image.JsonUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.profile.SipCallManager;
import com.sb.sdk.dbmanager.ProfileDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppRuntime {

    /**
     * These fields are filled by init; until it runs, the getters return null or an empty list.
     */
    private static Context appContext;
    private static AutoDiscoveryListener voipClient;
    private static JSONObject networkConfig;
    /**
     * Replaced with a fresh list in init when FLAG_ENABLED is set; refreshContacts and
     * startAutoDiscovery read it through getAutoDiscoveredRouters.
     */
    private static ArrayList<RouterProfile> autoDiscoveredRouters = new ArrayList<>();
    /**
     * Guarded by dialogLock here and in DismissClickListener, so at most one dialog is tracked at
     * a time.
     */
    static Dialog alertDialog;
    static final Object dialogLock = new Object();
    /**
     * Package-private so DiscoveryListener can replace the whole list when discovery reports
     * profiles, whereas clearContacts and refreshContacts empty and refill the current list
     * object.
     */
    static ArrayList<AutoDiscoveryExtension> allContacts = new ArrayList<>();
    private static SipCallManager profileManager;
    /**
     * Per-model lists, each filled by refreshContacts from routers whose name equals one
     * DeviceModel value; allContacts receives every contact added to these lists.
     */
    private static final ArrayList<AutoDiscoveryExtension> cg710LegacyContacts = new ArrayList<>();
    private static final ArrayList<AutoDiscoveryExtension> cg710GodirectContacts = new ArrayList<>();
    private static final ArrayList<AutoDiscoveryExtension> cnx900Contacts = new ArrayList<>();
    private static final ArrayList<AutoDiscoveryExtension> gdrContacts = new ArrayList<>();
    private static final ArrayList<AutoDiscoveryExtension> axxessContacts = new ArrayList<>();
    private static final ArrayList<AutoDiscoveryExtension> sdrContacts = new ArrayList<>();
    private static final ProfileListener discoveryListener = new DiscoveryListener();
    private static final Runnable discoveryRefreshTask = new DiscoveryRefreshTask();
    public static FirebaseAnalytics analytics;
    private static AppContextHolder engine;

    public static void init(Context context) {
        appContext = context;

        profileManager = SipCallManager.getInstance();


        // The engine must exist before its session store is used at the end of init and by
        // AppPreferences' encrypted accessors.
        getOrCreateEngine().initialize(appContext, "5.1.9");
        try {
            // A JSONException is ignored and leaves networkConfig unchanged, which is null on the
            // first init.
            networkConfig = new JSONObject(AppUtils.loadAssetDecrypted(appContext, "network.txt"));
        } catch (JSONException e) {
        }
        if (AppConstants.FLAG_ENABLED) {
            autoDiscoveredRouters = new ArrayList<>();
            try {

                String autoDiscoverRoutersString = AppUtils.loadAssetDecrypted(appContext, "auto_discover_routers.txt");
                List<RouterProfile> routerProfileList = new ArrayList<>();
                if (autoDiscoverRoutersString != null) {
                    // The asset is parsed as a JSON array under the key "routers"; a null asset
                    // leaves the router list empty.
                    routerProfileList = JsonUtils.fromJsonArray(autoDiscoverRoutersString, RouterProfile[].class, "routers");
                }
                autoDiscoveredRouters.addAll(routerProfileList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // that has one; the post defers refreshContacts and startAutoDiscovery until after
            // init returns.
            new android.os.Handler().post(discoveryRefreshTask);
        }

        AppUtils.logInfo("Symmetric Key", engine.getSessionStore().getSymmetricKey() != null ? "loaded" : "missing");

    }


    /**
     * Removes the extension through the running discovery client and does nothing when no client
     * is set.
     */
    public static void forwardVoipEvent(String user, String domain) {
        if (voipClient != null) {
            voipClient.removeExtension(user, domain);
        }
    }

    public static void sendVoipMessage(String user, String displayName, String domain) {
        if (voipClient != null) voipClient.addExtension(user, displayName, domain);
    }

    public static void setVoipClient(AutoDiscoveryListener client) {
        voipClient = client;
    }

    public static ArrayList<AutoDiscoveryExtension> getAllContacts() {
        return allContacts;
    }

    public static void showAlertDialog(String title, String message) {
        synchronized (dialogLock) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            // The dialog is built on the application context rather than an activity, which is why
            // a window type is set below before show().
            alertDialog = new Dialog(appContext);
            Objects.requireNonNull(alertDialog.getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setContentView(R.layout.layout_alert_daillog_1);
            alertDialog.setCanceledOnTouchOutside(false);

            Button okButton = alertDialog.findViewById(R.id.ok_button);
            TextView alertTitle = alertDialog.findViewById(R.id.aleret_dialog_title);
            TextView alertMessage = alertDialog.findViewById(R.id.aleret_dialog_message);

            alertTitle.setText(title);
            alertMessage.setText(message);
            okButton.setOnClickListener(new DismissClickListener());

            // API 26 and up use TYPE_APPLICATION_OVERLAY, API 24 to 25 use TYPE_PHONE, and older
            // levels use TYPE_TOAST.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }

            alertDialog.show();
        }
    }

    public static void refreshContacts() {
        clearContacts();
        ArrayList<RouterProfile> routers = AppRuntime.getAutoDiscoveredRouters();
        // Only the first matching branch runs, and a router whose name matches no DeviceModel
        // value adds no contacts.
        for (RouterProfile router : routers) {
            if (router.getName().equals(AutoDiscoveryExtension.DeviceModel.CG_710_LEGACY.getValue())) {
                addContactsFromRouter(router, cg710LegacyContacts);
            } else if (router.getName().equals(AutoDiscoveryExtension.DeviceModel.CG_710_GODIRECT.getValue())) {
                addContactsFromRouter(router, cg710GodirectContacts);
            } else if (router.getName().equals(AutoDiscoveryExtension.DeviceModel.CNX_900.getValue())) {
                addContactsFromRouter(router, cnx900Contacts);
            } else if (router.getName().equals(AutoDiscoveryExtension.DeviceModel.GDR.getValue())) {
                addContactsFromRouter(router, gdrContacts);
            } else if (router.getName().equals(AutoDiscoveryExtension.DeviceModel.AXXESS.getValue())) {
                addContactsFromRouter(router, axxessContacts);
            } else if (router.getName().equals(AutoDiscoveryExtension.DeviceModel.SDR.getValue())) {
                addContactsFromRouter(router, sdrContacts);
            }
        }
    }

    private static void addContactsFromRouter(RouterProfile router, ArrayList<AutoDiscoveryExtension> contactList) {
        // Both bounds must be non-empty, and the range is inclusive: start "100" and end "103"
        // give four contacts, 100 through 103, while a start greater than the end gives none. A
        // non-numeric bound makes Integer.valueOf throw NumberFormatException.
        if (!router.getStartExt().isEmpty() && !router.getEndExt().isEmpty()) {
            int startExt = Integer.valueOf(router.getStartExt());
            int endExt = Integer.valueOf(router.getEndExt());
            for (int i = startExt; i <= endExt; i++) {
                AutoDiscoveryExtension contact = new AutoDiscoveryExtension();
                contact.setExtension(String.valueOf(i));
                contact.setType(router.getName());
                contact.setFree(true);
                contact.setRingGroup(AutoDiscoveryExtension.UserRank.NONE.getValue());
                contact.setProfileType(com.sb.sdk.profilemanager.ProfileType.SIP);
                contact.setPassword(router.getPassword());
                contact.setManufacturer(router.getManufacturer());
                contactList.add(contact);
                // Each contact goes into its model list and into allContacts, so refreshContacts
                // clears all of them first to avoid duplicates.
                allContacts.add(contact);
            }
        }
    }

    public static void clearContacts() {
        allContacts.clear();
        cg710LegacyContacts.clear();
        cg710GodirectContacts.clear();
        cnx900Contacts.clear();
        gdrContacts.clear();
        axxessContacts.clear();
        sdrContacts.clear();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void startAutoDiscovery(List<ProfileDataModel> sipProfiles) {
        // Stays "" when the key is missing from the network config.
        String addr = "";
        try {
            addr = networkConfig.getString("AUTO_DISCOVERY_BROADCAST_ADDRESS");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The previous client is stopped before the new one is created, so only one discovery
        // client is held at a time.
        stopVoip();
        AutoDiscoveryListener client = new AutoDiscoveryListener(
                discoveryListener,
                AppRuntime.getAutoDiscoveredRouters(),
                sipProfiles,
                AppRuntime.getAllContacts(),
                true,
                addr
        );
        setVoipClient(client);
    }

    public static void stopVoip() {
        if (voipClient != null) voipClient.stop();
        voipClient = null;
    }

    public static AutoDiscoveryListener getVoipClient() {
        return voipClient;
    }

    /**
     * Returns the same field as getVoipClient.
     */
    public static AutoDiscoveryListener getActiveVoipClient() {
        return voipClient;
    }

    public static JSONObject getNetworkConfig() {
        return networkConfig;
    }

    public static ArrayList<RouterProfile> getAutoDiscoveredRouters() {
        return autoDiscoveredRouters;
    }

    public static SipCallManager getProfileManager() {
        return profileManager;
    }

    /**
     * Returns null until getOrCreateEngine has run.
     */
    public static AppContextHolder getEngine() {
        return engine;
    }

    /**
     * Synchronized so that concurrent first calls create a single engine.
     */
    public static synchronized AppContextHolder getOrCreateEngine() {
        if (engine == null) engine = AppContextHolder.getInstance();
        return engine;
    }
}
