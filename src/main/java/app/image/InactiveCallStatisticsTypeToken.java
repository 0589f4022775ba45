/*
 * A Gson type token for CallStatistics that also holds the AppPrefs instance passed to it.
 */
package app.image;

import com.google.gson.reflect.TypeToken;

import app.sip.call.CallStatistics;

/**
 * Same CallStatistics token type as ActiveCallStatisticsTypeToken.
 */
class InactiveCallStatisticsTypeToken extends TypeToken<CallStatistics> {

  final AppPrefs holder;

  InactiveCallStatisticsTypeToken(AppPrefs appPrefs) {
    holder = appPrefs;
  }
}
