package app.service.settings;

import android.content.Context;

import app.image.AppPrefs;

/**
 * The settings the SIP engine and the service read often, loaded from AppPrefs. The default profile
 * id is kept in AppPrefs alone (user_default_account_id) and read and written there.
 */
public class SettingsCache {
    private static SettingsCache instance;
    private final AppPrefs prefs;
    private boolean initialized;

    private SettingsCache(Context context) {
        prefs = new AppPrefs(context);
    }

    public static synchronized SettingsCache getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsCache(context);
        }
        return instance;
    }

    public void load() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getDefaultProfileId() {
        return prefs.getUserDefaultAccountId();
    }

    public void setDefaultProfileId(int profileId) {
        prefs.setUserDefaultAccountId(profileId);
    }
}
