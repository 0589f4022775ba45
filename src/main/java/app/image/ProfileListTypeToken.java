package app.image;

import com.google.gson.reflect.TypeToken;

import app.sip.call.CallStatistics;

/**
 * Same CallStatistics token type as ProfileTypeToken, despite the list name.
 */
class ProfileListTypeToken extends TypeToken<CallStatistics> {

  final AppPrefs holder;

  ProfileListTypeToken(AppPrefs appPrefs) {
    holder = appPrefs;
  }
}
