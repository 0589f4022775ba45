/*
 * Runs off the main thread and rewrites four preference entries in place, replacing each non-empty
 * stored string with the output of CipherKeyProvider.encrypt, through the static prefs and editor
 * held by AppPrefs.
 */
package app.image;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.service.security.CipherKeyProvider;

class EncryptPreferencesTask extends AsyncTask<Void, Void, Void> {

  final AppPrefs holder;

  EncryptPreferencesTask(AppPrefs appPrefs) {
    holder = appPrefs;
  }

  @Override
  protected Void doInBackground(Void... voids) {
    // Missing or empty entries are left as they are; each value is applied right after it is
    // written, so earlier entries keep their encrypted form even if a later encrypt call throws.
    if (!TextUtils.isEmpty(AppPrefs.prefs.getString("auto_discovered_router_name", null))) {
      AppPrefs.editor.putString("auto_discovered_router_name", CipherKeyProvider.getInstance().encrypt(AppPrefs.prefs.getString("auto_discovered_router_name", null)));
      AppPrefs.editor.apply();
    }
    if (!TextUtils.isEmpty(AppPrefs.prefs.getString("auto_discovered_extension_display_name", null))) {
      AppPrefs.editor.putString("auto_discovered_extension_display_name", CipherKeyProvider.getInstance().encrypt(AppPrefs.prefs.getString("auto_discovered_extension_display_name", null)));
      AppPrefs.editor.apply();
    }
    if (!TextUtils.isEmpty(AppPrefs.prefs.getString("active_call_statistics", null))) {
      AppPrefs.editor.putString("active_call_statistics", CipherKeyProvider.getInstance().encrypt(AppPrefs.prefs.getString("active_call_statistics", null)));
      AppPrefs.editor.apply();
    }
    if (!TextUtils.isEmpty(AppPrefs.prefs.getString("inactive_call_statistics", null))) {
      AppPrefs.editor.putString("inactive_call_statistics", CipherKeyProvider.getInstance().encrypt(AppPrefs.prefs.getString("inactive_call_statistics", null)));
      AppPrefs.editor.apply();
    }
    return null;
  }
}
