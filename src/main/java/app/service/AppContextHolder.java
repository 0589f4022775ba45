/*
 * Keeps one process-wide holder of the app's shared services, reached through static getters.
 * getInstance() creates the holder lazily, and initialize() then stores the Context and app name
 * and builds each service once. The static getters read the instance field directly, so
 * getInstance() must run first. Until initialize() has set a part, its getter returns null.
 */
package app.service;

import android.content.Context;
import android.os.Handler;
import android.provider.ContactsContract;

import app.ringer.CallAudioManager;
import app.image.AppPrefs;
import app.service.security.CipherKeyProvider;
import app.service.settings.SettingsCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.sb.sdk.contactmanager.ContactManager;
import com.sb.sdk.contactmanager.ContactObserver;
import com.sb.sdk.dbmanager.DatabaseObjectInitiator;

import net.sqlcipher.database.SQLiteDatabase;

public final class AppContextHolder {
    private static AppContextHolder instance = null;
    public static String appName;
    private Context context;
    private DatabaseObjectInitiator databaseInitiator;
    private SettingsCache settingsCache;
    private CipherKeyProvider sessionStore;
    private CallAudioManager callManager;
    private ContactManager contactManager;
    private AppPrefs dataStore;
    private RequestQueue avatarLoader = null;

    private AppContextHolder() { }

    /**
     * The constructor is private, so this is the only place a holder is created, and it is the
     * same object the static getters read.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    public static ContactManager getContactManager() {
        return instance.contactManager;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static DatabaseObjectInitiator getDatabaseInitiator() {
        return instance.databaseInitiator;
    }

    public static SettingsCache getSettingsCache() {
        return instance.settingsCache;
    }

    public static AppPrefs getDataStore() {
        return instance.dataStore;
    }

    public static CallAudioManager getCallManager() {
        return instance.callManager;
    }

    /**
     * Does nothing until initialize() has stored a context. The true flag also reports changes
     * under descendant contact URIs, and new Handler() needs a Looper on the calling thread.
     */
    public static void registerContactObserver(int test) {
        if (instance.context != null) {
            instance.context.getContentResolver().registerContentObserver(
                                                                               ContactsContract.Contacts.CONTENT_URI,
                                                                               true,
                                                                               new ContactObserver(new Handler(), test));
        }
    }

    public CipherKeyProvider getSessionStore() {
        return instance.sessionStore;
    }

    public void initialize(Context context, String app) {
        appName = app;
        instance.context = context;
        if (instance.settingsCache == null) instance.settingsCache = SettingsCache.getInstance(context);
        // Runs on every call, so a repeat initialize() reloads settings even when the cache
        // already exists.
        instance.settingsCache.load();
        if (instance.sessionStore == null) sessionStore = CipherKeyProvider.getInstance();
        try {
            // If this constructor throws, the exception is only printed. dataStore stays null,
            // getDataStore() returns null, and the next initialize() tries again.
            if (instance.dataStore == null) instance.dataStore = new AppPrefs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SQLCipher's native libraries are loaded before the contact manager, call manager and
        // database initiator are built.
        SQLiteDatabase.loadLibs(context);
        if (instance.contactManager == null) instance.contactManager = new ContactManager(context);
        if (instance.callManager == null) instance.callManager = CallAudioManager.getInstance(context);
        if (instance.databaseInitiator == null) instance.databaseInitiator = new DatabaseObjectInitiator(this.context);
        if (this.avatarLoader == null) this.avatarLoader = Volley.newRequestQueue(context);
    }
}
