package app.image;

import com.google.gson.reflect.TypeToken;

import app.sip.call.CallStatistics;

/**
 * Gson type token for CallStatistics, kept with its AppPrefs holder.
 */
class ProfileTypeToken extends TypeToken<CallStatistics> {

  final AppPrefs holder;

  ProfileTypeToken(AppPrefs appPrefs) {
    holder = appPrefs;
  }
}
