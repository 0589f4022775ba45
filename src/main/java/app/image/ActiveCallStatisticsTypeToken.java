/*
 * Gson TypeToken subclass that captures CallStatistics as the target type and holds an AppPrefs
 * reference.
 */
package app.image;

import com.google.gson.reflect.TypeToken;

import app.sip.call.CallStatistics;

class ActiveCallStatisticsTypeToken extends TypeToken<CallStatistics> {

  final AppPrefs holder;

  ActiveCallStatisticsTypeToken(AppPrefs appPrefs) {
    holder = appPrefs;
  }
}
