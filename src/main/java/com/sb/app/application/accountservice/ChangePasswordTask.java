/*
 * Runs one password change against the account service and reports the result through
 * callback.onStatus with a localized message. run builds the HTTPS endpoint from host, creates an
 * ApiClient for it and queues a ChangePasswordRequest. That request reads oldPassword and
 * newPassword back from this task to build its body. Only a reply whose JSON status is true stores
 * the new password in preferences. A false status, an unparsable body, a request error and a bad
 * URL each report failure.
 */
package com.sb.app.application.accountservice;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordTask implements Runnable {

    /**
     * Server host name that UrlBuilder places between the https scheme and the service path.
     */
    final String host;
    final String newPassword;
    final LoginHelper.StatusCallback callback;
    final String oldPassword;

    ChangePasswordTask(String host,
                              String newPassword, LoginHelper.StatusCallback callback, String oldPassword) {
        this.host = host;
        this.newPassword = newPassword;
        this.callback = callback;
        this.oldPassword = oldPassword;
    }

    @Override
    public void run() {
        try {

            URL url = UrlBuilder.buildUrl(
                    host, "/agcg-portal/services/change_password/4.0");
            AppUtils.logInfo(LoginHelper.TAG,"change password url: " + url);
            ApiClient apiClient = new ApiClient(BaseApplication.context,url, true);
            apiClient.addRequest(
                    new ChangePasswordRequest(this,
                                              1, // POST
                                              url.toString(),
                                              response -> {
                                                  // Stays false unless status parses as true, so a
                                                  // body that is not JSON, or has no status field,
                                                  // reports failure with the generic message.
                                                  boolean status = false;
                                                  String message;
                                                  try {
                                                      status =
                                                              new JSONObject(response).getBoolean(
                                                                      "status");
                                                      if (status) {
                                                          // The saved password is replaced only after the
                                                          // server confirms the change, so the stored
                                                          // credential still matches the server after a
                                                          // rejected attempt.
                                                          AppPreferences.setUserPassword(newPassword);
                                                          message = BaseApplication.context.getResources().getString(
                                                                  R.string.change_password_success_message);
                                                      } else {
                                                          message = BaseApplication.context.getResources().getString(
                                                                  R.string.change_password_fail_message);
                                                      }
                                                  } catch (JSONException e) {
                                                      AppUtils.logWarningWithError(LoginHelper.TAG, "JSONException", e);
                                                      message = BaseApplication.context.getResources().getString(
                                                              R.string.change_password_fail_message);
                                                  }
                                                  callback.onStatus(status, message);
                                              },
                                              error -> {
                                                  AppUtils.logWarning(LoginHelper.TAG,"error: " + error.getMessage());
                                                  // A Volley NetworkError, including its
                                                  // NoConnectionError subclass, gets the network
                                                  // message; any other VolleyError, such as a timeout
                                                  // or a server error status, gets the generic failure
                                                  // message.
                                                  String message = error instanceof
                                                                                   com.android.volley.NetworkError ?
                                                                   BaseApplication.context.getResources().getString(
                                                                           R.string.change_password_network_error_message) :
                                                                   BaseApplication.context.getResources().getString(
                                                                           R.string.change_password_fail_message);
                                                  callback.onStatus(false, message);
                                              }
                    ), "/agcg-portal/services/change_password/4.0", AppState.defaultPort);
        } catch (MalformedURLException e) {
            // A host that cannot form a valid URL fails before any request is queued, and it is
            // reported in the same way as a rejected change.
            AppUtils.logWarningWithError(LoginHelper.TAG, "MalformedURLException", e);
            this.callback.onStatus(false, BaseApplication.context.getResources().getString(
                    R.string.change_password_fail_message));
        }

    }
}
