/*
 * Fetches the user's account profiles from the account service and rebuilds the in-memory account
 * list from them. run builds the HTTPS URL from host and queues an AppNameRequest. The request's
 * listener parses the JSON reply into UserAccount objects with SIP login details, call flags and
 * dial plans, stores them in AppState.profiles and updates several preferences. Each handled
 * outcome ends in one callback.onLogin call that carries the success flag, the silent flag and a
 * ResponseCode. A successful fetch that is not silent also starts LoginHelper.syncProfiles before
 * the callback runs.
 */
package com.sb.app.application.accountservice;

import app.image.AppUtils;

import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;
import com.sb.app.profile.ResponseCode;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.LoginModel;
import com.sb.sdk.profilemanager.UserAccount;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetProfilesTask implements Runnable {

    /**
     * Server host used to build the URL; after a successful fetch it is also saved as the server
     * address.
     */
    final String host;
    /**
     * When true, a successful fetch skips LoginHelper.syncProfiles; the flag is also handed back
     * unchanged through the callback.
     */
    final boolean silent;
    final LoginHelper.LoginCallback callback;

    GetProfilesTask(String host, boolean silent, LoginHelper.LoginCallback callback) {
        this.host = host;
        this.silent = silent;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            URL url = UrlBuilder.buildUrl(
                    host, "/agcg-portal/services/get_profiles/4.0");
            AppUtils.logInfo(LoginHelper.TAG,"get profiles url: " + url);
            ApiClient apiClient = new ApiClient(BaseApplication.context,url, true);
            apiClient.addRequest(
                    new AppNameRequest(this,
                                       1, // POST
                                       url.toString(),
                                       response -> {
                                           // loggedIn becomes true only once the whole reply has
                                           // parsed without a JSONException; responseCode is
                                           // reassigned on each branch below.
                                           boolean loggedIn = false;
                                           ResponseCode responseCode = ResponseCode.ERROR_BAD_REQUEST;
                                           try {
                                               // The reply must be a JSON object; any other body
                                               // throws here and is reported as ERROR_UNAUTHORIZED.
                                               JSONObject jsonResponse = new JSONObject(response);
                                               // The response holds account passwords, so its body is not logged
                                               AppUtils.logInfo(LoginHelper.TAG, "response received");

                                               // A reply without a status field counts as success,
                                               // so a reply that holds only count and data is
                                               // accepted.
                                               boolean status = (jsonResponse.has(
                                                       "status"))
                                                                ? jsonResponse.getBoolean(
                                                       "status")
                                                                : true;
                                               if (status) {
                                                   // count is required: a missing or non-numeric value
                                                   // throws JSONException, and the reply is then
                                                   // reported as ERROR_UNAUTHORIZED.
                                                   int count = jsonResponse.getInt(
                                                           "count");
                                                   // The stored count comes from the count field, not
                                                   // from the number of entries in data, so the two can
                                                   // differ.
                                                   AppPreferences.setUserAccountCount(count);

                                                   // The previous accounts are dropped before parsing
                                                   // starts, so a reply that fails partway leaves only
                                                   // the accounts added before the failure.
                                                   AppState.profiles.clear();
                                                   AppState.profiles= new ArrayList<>(count);

                                                   // getJSONArray throws JSONException when data is
                                                   // missing, which ends the sync as
                                                   // ERROR_UNAUTHORIZED.
                                                   JSONArray array =
                                                           jsonResponse.getJSONArray(
                                                                   "data");
                                                   JSONObject items;
                                                   if (null != array) {
                                                       // Entries are read in array order, and
                                                       // AppState.profiles keeps that order.
                                                       for (int i = 0; i < array.length(); i++) {
                                                           items = array.getJSONObject(i);
                                                           // Each account is built with its index in data: the
                                                           // first entry gets 0, the second gets 1, and so on.
                                                           UserAccount account =
                                                                   new UserAccount(i);

                                                           // profile, extension, domain, inband, outofband,
                                                           // secured_calls and dialplan are required in each
                                                           // entry; display_name, password, default and xmpp
                                                           // are optional.
                                                           account.setProfile(items.getString(
                                                                   "profile"));
                                                           // A missing display_name becomes an empty string
                                                           // rather than null.
                                                           account.setDisplayName(
                                                                   items.has(
                                                                           "display_name") ?
                                                                   items.getString(
                                                                           "display_name")
                                                                             : "");

                                                           // Falls back to the stored password when the profile has none
                                                           String password =
                                                                   items.has(
                                                                           "password") ?
                                                                   items.getString(
                                                                           "password")
                                                                            : AppPreferences.getUserPassword();
                                                           // The SIP login pairs the entry's extension with the
                                                           // chosen password, and the entry's domain becomes
                                                           // the server address of that login.
                                                           LoginModel tokenModel =
                                                                   new LoginModel(items.getString(
                                                                           "extension"), password);
                                                           tokenModel.setServerAddress(
                                                                   items.getString(
                                                                           "domain"));
                                                           account.setSipLoginModel(tokenModel);

                                                           // These flags are true only for the integer 1: 0, 2
                                                           // or any other number gives false, and a non-numeric
                                                           // value throws.
                                                           account.setIsInBand(items.getInt(
                                                                   "inband") == 1);
                                                           account.setIsOutOfBand(
                                                                   items.getInt(
                                                                           "outofband") == 1);
                                                           // default is applied only when the key is present,
                                                           // so entries without it keep whatever value
                                                           // UserAccount starts with.
                                                           if (items.has(
                                                                   "default")) {
                                                               account.setDefault(items.getInt(
                                                                       "default") == 1);
                                                           }
                                                           account.setIsSecuredCall(
                                                                   items.getInt(
                                                                           "secured_calls") == 1);

                                                           // getJSONArray throws when dialplan is missing, so
                                                           // every entry needs the key even when it has no
                                                           // rules; an empty array gives an empty list.
                                                           JSONArray dialplanArray =
                                                                   items.getJSONArray(
                                                                           "dialplan");
                                                           JSONObject dialplanItems;
                                                           if (null != dialplanArray) {
                                                               List<DialPlan> dialPlanList =
                                                                       new ArrayList<>(
                                                                               dialplanArray.length());
                                                               for (int j =
                                                                    0; j <
                                                                       dialplanArray.length();
                                                                    j++) {
                                                                   dialplanItems =
                                                                           dialplanArray.getJSONObject(
                                                                                   j);
                                                                   // Each rule needs all four string keys: name,
                                                                   // match_number, remove_prefix and add_prefix.
                                                                   DialPlan dialPlan =
                                                                           new DialPlan();
                                                                   dialPlan.setName(
                                                                           dialplanItems.getString(
                                                                                   "name"));
                                                                   dialPlan.setMatchNumber(
                                                                           dialplanItems.getString(
                                                                                   "match_number"));
                                                                   dialPlan.setRemovePrefix(
                                                                           dialplanItems.getString(
                                                                                   "remove_prefix"));
                                                                   dialPlan.setAddPrefix(
                                                                           dialplanItems.getString(
                                                                                   "add_prefix"));
                                                                   dialPlanList.add(dialPlan);
                                                               }
                                                               account.setDialPlans(dialPlanList);
                                                           }

                                                           // The XMPP domain is a single preference, so when
                                                           // several entries carry xmpp, the last one in data
                                                           // wins.
                                                           if (items.has(
                                                                   "xmpp")) {
                                                               JSONObject xmpp =
                                                                       items.getJSONObject(
                                                                               "xmpp");
                                                               AppPreferences.setXmppDomain(
                                                                       xmpp.getString(
                                                                               "domain"));
                                                           }
                                                           AppState.profiles.add(
                                                                   account);
                                                       }
                                                   }

                                                   // The time is stored in whole seconds: a clock value
                                                   // of 1,700,000,123,456 ms divides to 1,700,000,123
                                                   // s.
                                                   AppPreferences.setLastAccountResyncTime(
                                                           System.currentTimeMillis() /
                                                                      1000L); // Save time of last successful profile sync

                                                   loggedIn = true;
                                                   responseCode = ResponseCode.SUCCESS_OK;
                                               } else {
                                                   // A false status must come with an error string;
                                                   // without one, getString throws and the result
                                                   // becomes ERROR_UNAUTHORIZED.
                                                   String error =
                                                           jsonResponse.getString(
                                                                   "error");
                                                   // Uppercasing with Locale.ENGLISH makes the match
                                                   // ignore case in any device locale, so a reply of
                                                   // token is invalid or expired still maps to
                                                   // ERROR_INVALID_OR_EXPIRED; every other error text
                                                   // maps to ERROR_UNAUTHORIZED.
                                                   if (error.toUpperCase(Locale.ENGLISH).equals(
                                                           "TOKEN IS INVALID OR EXPIRED")) {
                                                       responseCode =
                                                               ResponseCode.ERROR_INVALID_OR_EXPIRED;
                                                   } else {
                                                       responseCode =
                                                               ResponseCode.ERROR_UNAUTHORIZED;
                                                   }
                                               }

                                           } catch (JSONException e) {
                                               AppUtils.logWarningWithError(LoginHelper.TAG, "JSONException", e);
                                               // Any malformed or incomplete reply ends here and is
                                               // reported as unauthorized rather than as a service
                                               // problem.
                                               responseCode = ResponseCode.ERROR_UNAUTHORIZED;
                                           }

                                           // The host is saved and LoginHelper.syncProfiles is
                                           // started only after a fully parsed reply, and both
                                           // happen before the callback is told.
                                           if (loggedIn) {
                                               AppPreferences.setServerAddress(host);
                                               if (!silent) {
                                                   LoginHelper.syncProfiles();
                                               }
                                           }

                                           callback.onLogin(loggedIn, silent, responseCode);
                                       },
                                       error -> callback.onLogin(false, silent,
                                                                  ResponseCode.ERROR_SERVICE_UNAVAILABLE)
                    ), "/agcg-portal/services/get_token/4.0", AppState.defaultPort);
        } catch (MalformedURLException e) {
            // A Volley error from the request and a host that cannot form a URL both report
            // ERROR_SERVICE_UNAVAILABLE with loggedIn false.
            AppUtils.logWarningWithError(LoginHelper.TAG, "MalformedURLException", e);
            this.callback.onLogin(false, silent,
                                   ResponseCode.ERROR_SERVICE_UNAVAILABLE);
        }
    }
}
