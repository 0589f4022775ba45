/*
 * Keeps app settings and call data in one shared-preferences file, reached through a
 * SharedPreferences and Editor pair held in static fields. The constructor must run first: it
 * opens the file, stores both references for every static method, and checks a stored version
 * number, starting an EncryptPreferencesTask when that number is 0 and then recording version 1.
 * Each setter writes one key and calls apply(), and each getter returns a fixed default when its
 * key is absent. Some values pass through CipherKeyProvider, and call statistics are also turned
 * into JSON with Gson, so they can only be read back by their matching getters.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;

import app.sip.call.CallStatistics;
import app.service.security.CipherKeyProvider;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class AppPrefs
{
    /**
     * Reference to the shared preferences.
     */
    static SharedPreferences prefs;

    /**
     * Reference to the shared preferences editor.
     */
    static SharedPreferences.Editor editor;

    /**
     * Current shared preference version.
     */
    private static final int CURRENT_SP_VERSION = 1;

    /**
     * Shared preference tag to be used to store previous version.
     */
    private static final String PREF_TAG_SP_VERSION = "sp_version";

    /**
     * Every construction replaces the static prefs and editor, so the static methods always use
     * the file opened by the most recent instance; before the first construction prefs is null and
     * the static getters would throw.
     */
    public AppPrefs(Context context)
    {
        int pref_sp_version;

        prefs = context.getSharedPreferences("com.sb.sdk", Context.MODE_MULTI_PROCESS);

        editor = prefs.edit();

        editor.apply();

        // An absent key reads as 0, so a fresh install and a file written before version tracking
        // are handled the same way.
        pref_sp_version = getSpVersion();

        // For example, stored 0 starts the migration task and then writes 1; stored 1 skips the
        // whole block; stored 2 skips migration but is still rewritten as 1.
        if(CURRENT_SP_VERSION != pref_sp_version)
        {
            if(pref_sp_version == 0)
                migrateFromVersionZero();

            markVersionOne();
        }
    }

    private int getSpVersion()
    {
        return prefs.getInt(PREF_TAG_SP_VERSION, 0);
    }

    /**
     * Runs the background task that brings version 0 preferences up to date.
     * */
    private void migrateFromVersionZero()
    {
        // The task receives this instance, whereas upgrade passes null.
        new EncryptPreferencesTask(this).execute();
    }

    /**
     * The preference upgrade of database schema 7: values still stored under an older preference
     * version are encrypted, once.
     */
    public static void upgrade(boolean encryptValues)
    {
        // Does nothing when encryptValues is false or the stored version already equals
        // CURRENT_SP_VERSION. For example, stored 0 with true starts the task and stores 1, so a
        // second call is a no-op; prefs must already be set by the constructor.
        if(encryptValues && prefs.getInt(PREF_TAG_SP_VERSION, 0) != CURRENT_SP_VERSION)
        {
            new EncryptPreferencesTask(null).execute();
            editor.putInt(PREF_TAG_SP_VERSION, CURRENT_SP_VERSION);
            editor.apply();
        }
    }

    private void markVersionOne()
    {
        // Writes the literal 1 rather than CURRENT_SP_VERSION, so the two stay in step only while
        // the constant is 1.
        editor.putInt(PREF_TAG_SP_VERSION, 1);

        editor.apply();
    }

    public static Boolean getContactObserverReload()
    {
        return prefs.getBoolean("contact_observer_reload",false);
    }

    public static Boolean getXmppContactSync()
    {
        return prefs.getBoolean("xmpp_contact_sync",false);
    }

    public boolean isRingerSettings()
    {
        // Ringer, vibrate and ringtone settings all default to enabled when unset, unlike most
        // other flags here.
        return prefs.getBoolean("ringer_settings", true);
    }

    public static boolean isSyncContact()
    {
        return prefs.getBoolean("sync_contact", false);
    }

    public boolean isVibrateSettings()
    {
        return prefs.getBoolean("vibrate_settings", true);
    }

    public String getRingtoneUri()
    {
        return prefs.getString("ringtone_uri", "default");
    }

    public boolean isRingtoneEnabled()
    {
        return prefs.getBoolean("ringtone_enabled", true);
    }

    public static boolean isRunInBackground()
    {
        return prefs.getBoolean("run_in_background", true);
    }

    public static boolean isDoNotDisturb()
    {
        return prefs.getBoolean("do_not_disturb", false);
    }

    public static String getAutoDiscoveredExtensionDisplayName()
    {
        // The stored value is ciphertext written by setAutoDiscoveredExtensionDisplayName; when
        // the key is absent, an empty string is handed to decrypt.
        String cipherText = prefs.getString("auto_discovered_extension_display_name", "");

        return CipherKeyProvider.getInstance().decrypt(cipherText);
    }

    public static String getAutoDiscoveredRouterName()
    {
        String cipherText = prefs.getString("auto_discovered_router_name", "");

        return CipherKeyProvider.getInstance().decrypt(cipherText);
    }

    public static String getAutoDiscoveredRouterProfile()
    {
        // Unlike the router name, the profile is stored and returned as plain text.
        return prefs.getString("auto_discovered_router_profile", "");
    }

    public static String getWifiCurrentSsid()
    {
        return prefs.getString("wifi_current_ssid", "");
    }

    public static boolean isCabinAccountConfigured()
    {
        return prefs.getBoolean("is_cabin_account_configured", false);
    }

    public static boolean isCabinMode()
    {
        return prefs.getBoolean("is_cabin_mode", false);
    }

    public static boolean isLastActiveCallSecure()
    {
        return prefs.getBoolean("is_last_active_call_secure", false);
    }

    public static boolean isLastInactiveCallSecure()
    {
        return prefs.getBoolean("is_last_inactive_call_secure", false);
    }

    public static boolean isRouterAutoDiscoveryCancelled()
    {
        return prefs.getBoolean("is_router_auto_discovery_cancelled", false);
    }

    public static int getLastActiveCallDuration()
    {
        return prefs.getInt("last_active_call_duration", 0);
    }

    public static int getLastInactiveCallDuration()
    {
        return prefs.getInt("last_inactive_call_duration", 0);
    }

    public static int getDefaultSlot()
    {
        // Kept under the key "0", which setDefaultSlot also uses; reads as 0 when absent.
        return prefs.getInt("0", 0);
    }

    public static String getMissedCallNotificationCount()
    {
        // The count is kept as a string, and an absent key reads as "0".
        return prefs.getString("missed_call_notification_count", "0");
    }

    public static String getMissedCallNotificationHistory()
    {
        return prefs.getString("missed_call_notification_history", "default_missed_call_notification_history");
    }

    public static String getWifiOldSsid()
    {
            return prefs.getString("wifi_old_ssid", "");
    }

    public static boolean isCheckDbCipherMigrationState()
    {
        // Both database checks default to true, so they count as pending until a setter stores
        // false.
        return prefs.getBoolean("check_db_cipher_migration_state", true);
    }

    public static boolean isCheckDbEncryptionState()
    {
        return prefs.getBoolean("check_db_encryption_state", true);
    }

    public static void setAppUpdated(boolean update)
    {
        editor.putBoolean("app_updated", update);

        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    public static void setAutoDiscoveredExtensionDisplayName(String name)
    {
        // Encrypted before storing, so the value must be read back through
        // getAutoDiscoveredExtensionDisplayName, which decrypts it.
        String cipherText = CipherKeyProvider.getInstance().encrypt(name);

        editor.putString("auto_discovered_extension_display_name", cipherText);

        editor.apply();
    }

    public static void setAutoDiscoveredRouterName(String name)
    {
        // Same encrypt-then-store path as the display name; getAutoDiscoveredRouterName reverses
        // it.
        String cipherText = CipherKeyProvider.getInstance().encrypt(name);

        editor.putString("auto_discovered_router_name", cipherText);

        editor.apply();
    }

    public static void setAutoDiscoveredRouterProfile(String profile)
    {
        editor.putString("auto_discovered_router_profile", profile);

        editor.apply();
    }

    public static void setWifiCurrentSsid(String ssid)
    {
        editor.putString("wifi_current_ssid", ssid);

        editor.apply();
    }

    public static void setWifiOldSsid(String ssid)
    {
        editor.putString("wifi_old_ssid", ssid);

        editor.apply();
    }

    public static void setCheckDbCipherMigrationState(boolean state)
    {
        editor.putBoolean("check_db_cipher_migration_state", state);

        editor.apply();
    }

    public static void setCheckDbEncryptionState(boolean state)
    {
        editor.putBoolean("check_db_encryption_state", state);

        editor.apply();
    }

    public static void setCabinAccountConfigured(boolean state)
    {
        editor.putBoolean("is_cabin_account_configured", state);

        editor.apply();
    }

    public static void setLastActiveCallSecure(boolean status)
    {
        editor.putBoolean("is_last_active_call_secure",status);

        editor.apply();
    }

    public static void setLastInactiveCallSecure(boolean status)
    {
        editor.putBoolean("is_last_inactive_call_secure", status);

        editor.apply();
    }

    public static void setRouterAutoDiscoveryCancelled(boolean cancelled)
    {
        editor.putBoolean("is_router_auto_discovery_cancelled",cancelled);

        editor.apply();
    }

    /**
     * The duration and the remote number of the last finished incoming and outgoing call, shown by
     * the statistics screen once no call is left.
     */
    /** asks the VoipService to add and register the stored profile */
    public void reloadProfile(int profileId)
    {
        // Packs the profile id with fixed from_which_ui and action_type codes into the data bundle
        // of a Message with what set to 1, and hands it to the session from
        // AppState.getSipSession(); no preference is read or written.
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("from_which_ui", 6);
        data.putInt("action_type", 20);
        data.putInt("account_id", profileId);
        android.os.Message message = new android.os.Message();
        message.what = 1;
        message.setData(data);
        com.sb.app.application.AppState.getSipSession().sendMessage(message);
    }

    public static boolean hasProfilesMenuSetting()
    {
        // Tells an unset key apart from a stored value, which isProfilesMenuVisible cannot do
        // because it reports true in both cases.
        return prefs.contains("profiles_menu_visible");
    }

    public static boolean isProfilesMenuVisible()
    {
        return prefs.getBoolean("profiles_menu_visible", true);
    }

    public static int getIncomingDuration()
    {
        return prefs.getInt("incoming_call_duration", 0);
    }

    public static int getOutgoingDuration()
    {
        return prefs.getInt("outgoing_call_duration", 0);
    }

    public static String getIncomingCallInfo()
    {
        // Returns null when unset, unlike the other string getters, which default to an empty or
        // fixed string.
        return prefs.getString("incoming_call_info", null);
    }

    public static String getOutgoingCallInfo()
    {
        return prefs.getString("outgoing_call_info", null);
    }

    public static void setIncomingDuration(int duration)
    {
        editor.putInt("incoming_call_duration", duration);

        editor.apply();
    }

    public static void setOutgoingDuration(int duration)
    {
        editor.putInt("outgoing_call_duration", duration);

        editor.apply();
    }

    public static void setIncomingCallInfo(String info)
    {
        editor.putString("incoming_call_info", info);

        editor.apply();
    }

    public static void setOutgoingCallInfo(String info)
    {
        editor.putString("outgoing_call_info", info);

        editor.apply();
    }

    public static void setLastActiveCallDuration(int duration)
    {
        editor.putInt("last_active_call_duration", duration);

        editor.apply();
    }

    public static void setLastInactiveCallDuration(int duration)
    {
        editor.putInt("last_inactive_call_duration", duration);

        editor.apply();
    }

    public void setActiveCallStatistics(CallStatistics call)
    {
        // The whole CallStatistics object is turned into JSON and the JSON text is then encrypted,
        // so the stored key holds ciphertext, not readable JSON.
        Gson gson = new Gson();

        String str = gson.toJson(call);

        String cipherText = CipherKeyProvider.getInstance().encrypt(str);

        editor.putString("active_call_statistics", cipherText);

        editor.apply();
    }

    public void setTimeStamp(long timeStamp)
    {
        editor.putLong("time_stamp", timeStamp);

        editor.apply();
    }

    public void setUserDefaultAccountId(int accountId)
    {
        editor.putInt("user_default_account_id", accountId);

        editor.apply();
    }

    public void setInactiveCallStatistics(CallStatistics call)
    {
        Gson gson = new Gson();

        String str = gson.toJson(call);

        String cipherText = CipherKeyProvider.getInstance().encrypt(str);

        // Same encoding as setActiveCallStatistics, under a separate key, so active and inactive
        // statistics never overwrite each other.
        editor.putString("inactive_call_statistics", cipherText);

        editor.apply();
    }

    public static void setDefaultSlot(int slot)
    {
        // Shares the key "0" with getDefaultSlot.
        editor.putInt("0", slot);

        editor.apply();
    }

    public static void setMissedCallNotificationCount(String count)
    {
        editor.putString("missed_call_notification_count", count);

        editor.apply();
    }

    public static void setMissedCallNotificationHistory(String history)
    {
        editor.putString("missed_call_notification_history", history);

        editor.apply();
    }

    public static void setSyncContact(boolean status)
    {
        editor.putBoolean("sync_contact", status);

        editor.apply();
    }

    public void setMissedCallNotificationState(boolean status)
    {
        editor.putBoolean("missed_call_notification_state", status);

        editor.apply();
    }

    public static void setContactObserverReload(Boolean status)
    {
        // The Boolean is unboxed for putBoolean, so a null status throws NullPointerException; the
        // same holds in setXmppContactSync.
        editor.putBoolean("contact_observer_reload",status);

        editor.apply();
    }

    public static void setXmppContactSync(Boolean status)
    {
        editor.putBoolean("xmpp_contact_sync",status);

        editor.apply();
    }

    public CallStatistics getActiveCallStatistics()
    {
        CallStatistics activeCallStatistics = null;

        CipherKeyProvider cipherKeyProvider = CipherKeyProvider.getInstance();

        // null when nothing has been stored, in which case decrypt receives null.
        String cipherText = prefs.getString("active_call_statistics", null);

        String plainText = cipherKeyProvider.decrypt(cipherText);

        Gson gson = new Gson();

        // The token supplies the Type that tells Gson to build a CallStatistics from the decrypted
        // JSON.
        Type type = new ActiveCallStatisticsTypeToken(this).getType();

        activeCallStatistics = gson.fromJson(plainText, type);

        return activeCallStatistics;
    }

    public long getTimeStamp()
    {
        // The only getter that checks for an unset prefs, so it returns 0 instead of throwing when
        // no AppPrefs has been constructed yet.
        if(prefs != null)
            return prefs.getLong("time_stamp",0);
        return 0;
    }

    public int getUserDefaultAccountId()
    {
        return prefs.getInt("user_default_account_id",0);
    }

    public CallStatistics getInactiveCallStatistics()
    {
        CallStatistics inactiveCallStatistics = null;

        CipherKeyProvider cipherKeyProvider = CipherKeyProvider.getInstance();

        String cipherText = prefs.getString("inactive_call_statistics", null);

        String plainText = cipherKeyProvider.decrypt(cipherText);

        Gson gson = new Gson();

        // Decodes through the same decrypt-then-Gson path as getActiveCallStatistics, reading the
        // inactive key.
        Type type = new InactiveCallStatisticsTypeToken(this).getType();

        inactiveCallStatistics = gson.fromJson(plainText, type);

        return inactiveCallStatistics;
    }
}
