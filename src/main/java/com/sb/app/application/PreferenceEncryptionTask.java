/*
 * Background task, started by AppPreferences.migrateLegacyTimestamps, that encrypts string values
 * already in the preference file in place. For each of twelve keys it reads the current value,
 * skips it when null or empty, and otherwise writes back the session store's encryption of that
 * value through the shared static editor, applying after each key. It reaches prefs and
 * prefsEditor through the AppPreferences instance it was given, but those fields are static, so it
 * works on whichever file the latest constructor opened.
 */
package com.sb.app.application;

import android.os.AsyncTask;
import android.text.TextUtils;

class PreferenceEncryptionTask extends AsyncTask<Void, Void, Void> {
    final AppPreferences prefs;

    PreferenceEncryptionTask(AppPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // TextUtils.isEmpty is true for both null and "", so absent and empty keys are left
        // untouched.
        if (!TextUtils.isEmpty(prefs.prefs.getString("session_id", null))) {
            // Needs AppRuntime.getEngine() to be non-null at the time this runs on the background
            // thread.
            prefs.prefsEditor.putString("session_id", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("session_id", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("phone_number", null))) {
            prefs.prefsEditor.putString("phone_number", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("phone_number", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("user_password", null))) {
            prefs.prefsEditor.putString("user_password", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("user_password", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("last_dialed_number", null))) {
            prefs.prefsEditor.putString("last_dialed_number", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("last_dialed_number", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("server_address", null))) {
            prefs.prefsEditor.putString("server_address", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("server_address", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("display_name", null))) {
            prefs.prefsEditor.putString("display_name", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("display_name", null)));
            prefs.prefsEditor.apply();
        }

        // The two timestamp keys hold strings here because migrateLegacyTimestamps converted them
        // before starting this task.
        if (!TextUtils.isEmpty(prefs.prefs.getString("last_sync_time", null))) {
            prefs.prefsEditor.putString("last_sync_time", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("last_sync_time", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("last_account_resync_time", null))) {
            prefs.prefsEditor.putString("last_account_resync_time", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("last_account_resync_time", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("server_type", null))) {
            prefs.prefsEditor.putString("server_type", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("server_type", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("user_agent", null))) {
            prefs.prefsEditor.putString("user_agent", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("user_agent", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("firebase_push_agent", null))) {
            prefs.prefsEditor.putString("firebase_push_agent", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("firebase_push_agent", null)));
            prefs.prefsEditor.apply();
        }

        if (!TextUtils.isEmpty(prefs.prefs.getString("xmpp_domain", null))) {
            prefs.prefsEditor.putString("xmpp_domain", AppRuntime.getEngine().getSessionStore().encrypt(prefs.prefs.getString("xmpp_domain", null)));
            prefs.prefsEditor.apply();
        }
        // No result goes to onPostExecute; the only work is the writes above.
        return null;
    }
}
