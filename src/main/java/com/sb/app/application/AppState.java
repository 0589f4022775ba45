/*
 * Process-wide status flags, counters and shared objects kept in static fields, which callers read
 * and write directly or through the few setters. The VoipServiceManager and ServiceMessenger
 * instances are created once when the class loads, and getServerResourceMap builds a fresh
 * host-to-raw-resource map on each call.
 */
package com.sb.app.application;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.profilemanager.UserAccount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class AppState {

    /**
     * A boxed Boolean, so setLoggedIn(null) makes getLoggedIn return null rather than false.
     */
    public static Boolean loggedIn = false;
    public static boolean connected;
    public static boolean encryptionEnabled = false;
    private static boolean callActive = false;
    public static boolean autoRegister = false;
    public static String userName = "";
    public static boolean registered = false;
    private static boolean busy;
    public static String serverUrlFormat = "http://%s:5001/";
    public static int retryCount = 0;
    public static int attemptCount = 0;
    public static boolean notificationsEnabled = true;
    public static boolean showSplash = false;
    public static int callState = 0;
    public static int activeCallCount = 0;
    public static int missedCalls = 0;
    private static String statusText;
    public static MainActivity.ReloadHandler connectListener = null;
    public static MainActivity.BackHandler disconnectListener = null;

    public static final Integer defaultPort = 40000;
    public static String defaultDomain = "";
    public static long lastSyncTime = 0;

    private static final VoipServiceManager sipSession = new VoipServiceManager();
    private static final ServiceMessenger serviceMessenger = new ServiceMessenger();

    public static List<UserAccount> profiles = new ArrayList<>();
    public static String currentProfileId = "";

    /**
     * A new LinkedHashMap on each call keeps insertion order when iterated; several host names map
     * to the same raw resource.
     */
    public static LinkedHashMap<String, Integer> getServerResourceMap() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();

        map.put("usepwxuagcg00.as.honeywell.com", R.raw.honeywell_us_server);
        map.put("euwpwxuagcg00.as.honeywell.com", R.raw.honeywell_eu_server);
        map.put("honagcg.stitel.net", R.raw.stitelnet_training_server);
        map.put("agcg.stitel.net", R.raw.stitelnet_training_server);
        map.put("testagcg.stitel.net", R.raw.stitelnet_training_server);
        map.put("auspwxuagcg00.as.honeywell.com", R.raw.honeywell_aus_server);

        return map;
    }


    /**
     * Whether a screen of the app is in front; BaseActivity sets it on resume and pause.
     */
    public static Boolean inForeground = false;

    public static void setInForeground(Boolean foreground) {
        inForeground = foreground;
    }

    public static Boolean getLoggedIn() {
        return loggedIn;
    }

    public static VoipServiceManager getSipSession() {
        return sipSession;
    }

    /**
     * Returns the same VoipServiceManager as getSipSession.
     */
    public static VoipServiceManager getInstance() {
        return sipSession;
    }

    public static ServiceMessenger getServiceMessenger() {
        return serviceMessenger;
    }


    public static void setLoggedIn(Boolean logged) {
        loggedIn = logged;
    }
    public static void setBusy(boolean b) { busy = b; }

    public static void setCallActive(boolean call) {
        callActive = call;
    }
    public static void setStatusText(String text) { statusText = text; }
}
