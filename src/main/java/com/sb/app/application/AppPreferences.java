/*
 * Stores app settings and account data in the shared preference file "com.sb.app" through static
 * getters and setters. Those accessors use two static fields that the constructor fills, so an
 * AppPreferences must be built before any static accessor is called. Several string values go
 * through the engine's session store: setters encrypt before putString and getters decrypt after
 * getString, which ties those methods to AppRuntime.getEngine() being set. Flags, counters and
 * labels are stored as plain booleans, ints and strings. The constructor also runs an upgrade
 * keyed by "sp_version": from version 0 it converts long timestamps to strings and starts a
 * background task that encrypts the string values already stored.
 */
package com.sb.app.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.sb.sdk.profilemanager.ServerEnvironment;

public class AppPreferences {

    /**
     * Both fields are static but assigned only in the constructor; before the first AppPreferences
     * is built they are null and every static accessor throws NullPointerException.
     */
    static SharedPreferences prefs;
    /**
     * One editor shared by all setters, the migration and PreferenceEncryptionTask; each apply()
     * commits whatever puts are pending on it, including puts made by another caller.
     */
    static SharedPreferences.Editor prefsEditor;

    public AppPreferences(Context ctx) {
        // MODE_MULTI_PROCESS asks Android to reload the file when another process changed it; each
        // new constructor call replaces both static fields.
        prefs = ctx.getSharedPreferences("com.sb.app", Context.MODE_MULTI_PROCESS);

        prefsEditor = prefs.edit();
        prefsEditor.apply();

        // Upgrade keyed by sp_version, which reads 0 when absent: 0 runs the migration and then
        // stores 1; 1 does nothing; any other value, say 2, skips the migration but is still
        // overwritten with 1.
        int prefVersion = getSpVersion();
        if (1 != prefVersion) {
            if (0 == prefVersion) {
                migrateLegacyTimestamps();
            }
            markSpVersion();
        }
    }

    /**
     * Encrypted setters need AppRuntime.getEngine() to be non-null, so AppRuntime.init (through
     * getOrCreateEngine) must have run; the stored string is the session store's ciphertext, which
     * the matching getter decrypts.
     */
    public static void setSessionId(String sessionId) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(sessionId);
        prefsEditor.putString("session_id", encrypted);
        prefsEditor.apply();
    }

    public static void setPhoneNumber(String phoneNumber) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(phoneNumber);
        prefsEditor.putString("phone_number", encrypted);
        prefsEditor.apply();
    }

    public static void setUserPassword(String userPassword) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(userPassword);
        prefsEditor.putString("user_password", encrypted);
        prefsEditor.apply();
    }

    /**
     * Plain int and boolean setters like this one store the raw value with no encryption and apply
     * at once.
     */
    public static void setLastSelectedTabPosition(int lastSelectedTabPosition) {
        prefsEditor.putInt("last_selected_tab_position", lastSelectedTabPosition);
        prefsEditor.apply();
    }

    public static void setFavoriteContactAndBuddySelection(int contactAndBuddySelection) {
        prefsEditor.putInt("favorite_contact_and_buddy_selection", contactAndBuddySelection);
        prefsEditor.apply();
    }

    public static void setIsOfflineAccountAvailable(boolean value) {
        prefsEditor.putBoolean("is_offline_account_available", value);
        prefsEditor.apply();
    }

    public static void setSasDialogForProximity(boolean sasDialogForProximity) {
        prefsEditor.putBoolean("sas_dialog_for_proximity", sasDialogForProximity);
        prefsEditor.apply();
    }

    public static void setLastDialedNumber(String lastDialedNumber) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(lastDialedNumber);
        prefsEditor.putString("last_dialed_number", encrypted);
        prefsEditor.apply();
    }

    public static void setIsUsernameSet(boolean flag) {
        prefsEditor.putBoolean("is_username_set", flag);
        prefsEditor.apply();
    }

    public static void setEulaPrivacyLearned(boolean eulaPrivacyLearned) {
        prefsEditor.putBoolean("eula_privacy_learned", eulaPrivacyLearned);
        prefsEditor.apply();
    }

    public static void setFreshInstall(boolean freshInstall) {
        prefsEditor.putBoolean("fresh_install", freshInstall);
        prefsEditor.apply();
    }

    public static void setServerAddress(String serverAddress) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(serverAddress);
        prefsEditor.putString("server_address", encrypted);
        prefsEditor.apply();
    }


    /**
     * No bounds are enforced, so any int, including a negative one, is stored and read back as is.
     */
    public static void setRecentNotificationBadgeCounter(int counter) {
        prefsEditor.putInt("recent_notification_badge_counter", counter);
        prefsEditor.apply();
    }

    public static void setVerifyServerCert(boolean verifyServerCert) {
        prefsEditor.putBoolean("verify_server_cert", verifyServerCert);
        prefsEditor.apply();
    }


    /**
     * Returns 1 when the key was never stored and 0 when the read throws, for example
     * ClassCastException if the key holds a non-int value.
     */
    public static int getFavoriteContactAndBuddySelection() {
        try {
            return prefs.getInt("favorite_contact_and_buddy_selection", 1);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setLastSyncTime(long lastSyncTime) {
        // The long is stored as its encrypted decimal string, e.g. 1234 becomes encrypt("1234"),
        // the same string form that migrateLegacyTimestamps produces and getLastSyncTime parses.
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(Long.toString(lastSyncTime));
        prefsEditor.putString("last_sync_time", encrypted);
        prefsEditor.apply();
    }

    public static void setFirebasePushAgent(String firebasePushAgent) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(firebasePushAgent);
        prefsEditor.putString("firebase_push_agent", encrypted);
        prefsEditor.apply();
    }

    public static void setLastAccountResyncTime(long lastAccountResyncTime) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(Long.toString(lastAccountResyncTime));
        prefsEditor.putString("last_account_resync_time", encrypted);
        prefsEditor.apply();
    }

    public static String getPhoneNumber() {
        // An absent key passes "" to decrypt, while getLastDialedNumber and getServerAddress pass
        // null; callers get whatever the session store returns for those inputs.
        String encrypted = prefs.getString("phone_number", "");
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }

    public static String getUserPassword() {
        String encrypted = prefs.getString("user_password", "");
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }

    public static int getLastSelectedTabPosition() {
        return prefs.getInt("last_selected_tab_position", 0);
    }


    public static boolean getIsOfflineAccountAvailable() {
        return prefs.getBoolean("is_offline_account_available", false);
    }

    public static boolean getSasDialogForProximity() {
        return prefs.getBoolean("sas_dialog_for_proximity", false);
    }

    public static String getLastDialedNumber() {
        String encrypted = prefs.getString("last_dialed_number", null);
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }

    public static boolean getEulaPrivacyLearned() {
        return prefs.getBoolean("eula_privacy_learned", false);
    }

    public static boolean getFreshInstall() {
        return prefs.getBoolean("fresh_install", false);
    }

    public static int getRecentNotificationBadgeCounter() {
        return prefs.getInt("recent_notification_badge_counter", 0);
    }

    public static String getServerAddress() {
        String encrypted = prefs.getString("server_address", null);
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }


    public static boolean getVerifyServerCert() {
        return prefs.getBoolean("verify_server_cert", false);
    }

    public static void setServerName(String serverName) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(serverName);
        prefsEditor.putString("server_name", encrypted);
        prefsEditor.apply();
    }

    public static boolean getIsSessionActive() {
        return prefs.getBoolean("is_session_active", false);
    }

    public static void setServerType(ServerEnvironment environment) {
        // Stores the environment's string form encrypted; getServerType reverses this with decrypt
        // followed by ServerEnvironment.fromString.
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(environment.getStrValue());
        prefsEditor.putString("server_type", encrypted);
        prefsEditor.apply();
    }

    public static void setServerTypeLabel(String serverType) {
        // Unlike setServerType, the label is stored as plain text, and getServerTypeLabel returns
        // it without decrypting.
        prefsEditor.putString("server_type_label", serverType);
        prefsEditor.apply();
    }

    public static void setIsSessionActive(boolean isSessionActive) {
        prefsEditor.putBoolean("is_session_active", isSessionActive);
        prefsEditor.apply();
    }

    public static String getServerTypeLabel() {
        return prefs.getString("server_type_label", null);
    }

    public static boolean getNavigationDrawerOpen() {
        return prefs.getBoolean("navigation_drawer_open", false);
    }

    public static void setNavigationDrawerOpen(boolean navigationDrawerOpen) {
        prefsEditor.putBoolean("navigation_drawer_open", navigationDrawerOpen);
        prefsEditor.apply();
    }

    public static boolean getSasDialogForOnResume() {
        return prefs.getBoolean("sas_dialog_for_on_resume", false);
    }

    public static void setSasDialogForOnResume(boolean sasDialogForOnResume) {
        prefsEditor.putBoolean("sas_dialog_for_on_resume", sasDialogForOnResume);
        prefsEditor.apply();
    }

    public static int getCallIdSasDialogForOnResume() {
        // Returns -1 when no call id has been stored.
        return prefs.getInt("call_id_sas_dialog_for_on_resume", -1);
    }

    public static void setCallIdSasDialogForOnResume(int callIdSasDialogForOnResume) {
        prefsEditor.putInt("call_id_sas_dialog_for_on_resume", callIdSasDialogForOnResume);
        prefsEditor.apply();
    }

    public static boolean getCallRejectedForInCallSecuringState() {
        return prefs.getBoolean("call_rejected_for_in_call_securing_state", false);
    }

    public static void setCallRejectedForInCallSecuringState(boolean callRejectedForInCallSecuringState) {
        prefsEditor.putBoolean("call_rejected_for_in_call_securing_state", callRejectedForInCallSecuringState);
        prefsEditor.apply();
    }

    public static boolean getUserPressedSasDialog() {
        return prefs.getBoolean("user_pressed_sas_dialog", false);
    }

    public static boolean getIsBackPressed() {
        return prefs.getBoolean("is_back_pressed", false);
    }

    public static void setIsBackPressed(boolean isBackPressed) {
        prefsEditor.putBoolean("is_back_pressed", isBackPressed);
        prefsEditor.apply();
    }

    public static void setUserPressedSasDialog(boolean userPressedSasDialog) {
        prefsEditor.putBoolean("user_pressed_sas_dialog", userPressedSasDialog);
        prefsEditor.apply();
    }

    public static boolean getMissedCallNotification() {
        // This class has no setter for the keys read with default true (this one,
        // call_screen_contact_image, the codec flags, dual_call and transfer_call), so an absent
        // key reads true.
        return prefs.getBoolean("missed_call_notification", true);
    }

    /** a server environment was stored at sign-in */
    public static boolean hasEnvironment() {
        return prefs.contains("server_type");
    }

    /** the demo server of a demo sign-in, or null */
    public static String getDemoServer() {
        return prefs.getString("demo_server", null);
    }

    /** the stored account must be synced again with the account server */
    public static boolean isResyncNeeded() {
        return prefs.getBoolean("resync_needed", false);
    }

    public static String getServerName() {
        String encrypted = prefs.getString("server_name", "");
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }

    public static ServerEnvironment getServerType() {
        // When server_type is absent, the default is the plain PRODUCTION string, and it still
        // goes through decrypt before fromString.
        String encrypted = prefs.getString("server_type", ServerEnvironment.PRODUCTION.getStrValue());
        String decrypted = AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
        return ServerEnvironment.fromString(decrypted);
    }

    /**
     * Seconds of the last sync, as setLastSyncTime stores them; 0 before the first sync.
     */
    public static long getLastSyncTime() {
        String decrypted = AppRuntime.getEngine().getSessionStore().decrypt(prefs.getString("last_sync_time", null));
        // The absent-key default is null; a null decrypt result gives 0, and any other result goes
        // to Long.parseLong, which throws NumberFormatException if the text is not a decimal
        // number.
        return decrypted == null ? 0 : Long.parseLong(decrypted);
    }

    public static boolean getCallScreenContactImage() {
        return prefs.getBoolean("call_screen_contact_image", true);
    }

    public static void setUserAccountCount(int userAccountCount) {
        prefsEditor.putInt("user_account_count", userAccountCount);
        prefsEditor.apply();
    }

    public static String getRecentCallListType() {
        // Defaults to "All Calls" when unset; the list type is stored as plain text, not
        // encrypted.
        return prefs.getString("recent_call_list_type", "All Calls");
    }

    public static void setRecentCallListType(String type) {
        prefsEditor.putString("recent_call_list_type", type);
        prefsEditor.apply();
    }

    public static void setUserAgent(String userAgent) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(userAgent);
        prefsEditor.putString("user_agent", encrypted);
        prefsEditor.apply();
    }

    public static String getFirebasePushAgent() {
        String encrypted = prefs.getString("firebase_push_agent", "");
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }

    public static String getXmppDomain() {
        String encrypted = prefs.getString("xmpp_domain", null);
        return AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
    }

    public static void setXmppDomain(String xmppDomain) {
        String encrypted = AppRuntime.getEngine().getSessionStore().encrypt(xmppDomain);
        prefsEditor.putString("xmpp_domain", encrypted);
        prefsEditor.apply();
    }

    public static String getFirebaseRegistrationToken() {
        // The registration token is read as plain text, unlike firebase_push_agent, which is
        // decrypted.
        return prefs.getString("firebase_registration_token", "");
    }

    public static boolean getCodec711a() {
        return prefs.getBoolean("codec_711a", true);
    }

    public static boolean getCodec711u() {
        return prefs.getBoolean("codec_711u", true);
    }

    public static boolean getCodecG722() {
        return prefs.getBoolean("codec_g722", true);
    }

    public static boolean getCodec729() {
        return prefs.getBoolean("codec_729", true);
    }

    public static boolean getCodecGsm() {
        return prefs.getBoolean("codec_gsm", true);
    }

    public static boolean getCodecOpus() {
        return prefs.getBoolean("codec_opus", true);
    }

    public static boolean getDualCall() {
        return prefs.getBoolean("dual_call", true);
    }

    public static long getLastAccountResyncTime() {
        // The absent-key default here is "0", where getLastSyncTime uses null; in both getters a
        // null decrypt result returns 0, and any other result must parse as a long.
        String encrypted = prefs.getString("last_account_resync_time", "0");
        String decrypted = AppRuntime.getEngine().getSessionStore().decrypt(encrypted);
        return decrypted == null ? 0 : Long.parseLong(decrypted);
    }

    public static boolean getRunInBackground() {
        return prefs.getBoolean("run_in_background", false);
    }

    public static boolean getTransferCall() {
        return prefs.getBoolean("transfer_call", true);
    }

    /**
     * An absent sp_version reads 0, which the constructor treats as a store that needs migration.
     */
    private int getSpVersion() {
        return prefs.getInt("sp_version", 0);
    }

    private void markSpVersion() {
        // Written right after migrateLegacyTimestamps starts its task, so the version already
        // reads 1 while PreferenceEncryptionTask may still be running.
        prefsEditor.putInt("sp_version", 1);
        prefsEditor.apply();
    }

    private void migrateLegacyTimestamps() {
        try {
            // getString throws ClassCastException when the key holds a non-string value, which
            // marks the timestamp as still stored as a long.
            prefs.getString("last_sync_time", null);
        } catch (Exception e) {
            // Exceptions other than ClassCastException are ignored, and the key is left unchanged.
            if (e instanceof ClassCastException) {
                // Reads the old long, then removes the key and rewrites it as a decimal string,
                // e.g. long 42 becomes "42"; the remove and the put go through two separate
                // editors, each applied.
                long prevTime = prefs.getLong("last_sync_time", 0);
                prefs.edit().remove("last_sync_time").apply();
                prefs.edit().putString("last_sync_time", String.valueOf(prevTime)).apply();
            }
        }

        try {
            prefs.getString("last_account_resync_time", null);
        } catch (Exception e) {
            if (e instanceof ClassCastException) {
                long prevTime = prefs.getLong("last_account_resync_time", 0);
                prefs.edit().remove("last_account_resync_time").apply();
                prefs.edit().putString("last_account_resync_time", String.valueOf(prevTime)).apply();
            }
        }
        // Runs after both conversions, which apply() has already made visible in memory, so the
        // background task sees the timestamps as strings and encrypts them along with the other
        // listed keys.
        new PreferenceEncryptionTask(this).execute();
    }
}
