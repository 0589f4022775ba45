/*
 * Drives sign-in against the portal's HTTP services and mirrors the returned accounts into the
 * local profile database. login picks the PROD base URL; for a demo user name it first calls
 * loginWithTestServer, which fetches a domain into the shared serverDomain field and calls login
 * again, and that second call uses up and clears serverDomain. Each request goes through a new
 * ApiClient in pinned mode, and results reach the caller only through callbacks, which run after
 * AppState.defaultDomain has been set. syncProfiles and deleteOnlineProfiles share
 * AppState.currentProfileId, so the selected account survives a delete-then-sync cycle.
 */
package com.sb.app.application.accountservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;
import com.sb.app.application.ServerConfig;
import com.sb.app.profile.DemoServer;
import com.sb.app.profile.ResponseCode;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.ServerEnvironment;
import com.sb.sdk.profilemanager.SipProfileType;
import com.sb.sdk.profilemanager.UserAccount;

import app.service.AppContextHolder;
import app.image.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginHelper
{
    static final String TAG = "p";

    /**
     * Holds a demo domain from loginWithTestServer's response until the following login call;
     * empty means none has been fetched.
     */
    private static String serverDomain = "";

    public interface ResultCallback
    {
        void onResult(boolean result);
    }

    public interface StatusCallback
    {
        void onStatus(boolean isError, String status);
    }

    public interface LoginCallback
    {
        void onLogin(boolean isCancelled, boolean persistSession, ResponseCode code);
    }

    public interface ProfileLoginCallback
    {
        void onProfileLogin(boolean isSucceed, String serverAddress, boolean persistSession, ResponseCode code);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    public static void verifyCredentials(String userName, boolean persistSession, LoginCallback callback)
    {
        Handler handler = new Handler();

        handler.post(new GetProfilesTask(userName, persistSession, callback));
    }

    /**
     * The label parsed from the user name is sent as the short name to the DEMO server. A response
     * without data reports ERROR_UNAUTHORIZED, and parse or network failures report
     * ERROR_SERVICE_UNAVAILABLE, each with the DEMO base URL.
     */
    public static void loginWithTestServer(String userName, String password, boolean persistSession, Context context, ProfileLoginCallback callback) throws MalformedURLException
    {
        DemoServer server = com.sb.app.application.dialog.AppUtils.parseProfile(userName);
        String url = UrlBuilder.defaultHeaders.get("DEMO");

        URL serverUrl = UrlBuilder.buildUrl(url, "/agcg-portal/services/get_test_server/5.0");

        AppUtils.logInfo(TAG, "get test server url: " +  serverUrl);

        AppUtils.logInfo(TAG, "short_name: " + server.getLabel());

        ShortNameRequest request = new ShortNameRequest(1, serverUrl.toString(), response ->
        {
            try
            {
                JSONObject j = new JSONObject(response);
                AppUtils.logInfo(TAG, "response: " + j.toString(4));
                if (j.has("data"))
                {
                    JSONObject data = j.getJSONObject("data");
                    // Must be set before login runs again, or login would find an empty domain and
                    // come back here.
                    serverDomain = data.getString("domain");
                    AppPreferences.setServerName(data.getString("server_name"));
                    LoginHelper.login(userName, password, persistSession, context, callback);
                }
                else
                {
                    callback.onProfileLogin(false, url, persistSession, ResponseCode.ERROR_UNAUTHORIZED);

                }
            }
            catch (JSONException e)
            {
                AppUtils.logWarningWithError(TAG, "JSONException", e);
                callback.onProfileLogin(false, url, persistSession, ResponseCode.ERROR_SERVICE_UNAVAILABLE);
            }
            catch (MalformedURLException e)
            {
                AppUtils.logWarningWithError(TAG, "MalformedURLException", e);
                callback.onProfileLogin(false, url, persistSession, ResponseCode.ERROR_SERVICE_UNAVAILABLE);
            }
        },
        error ->
        {
            AppUtils.logWarning(TAG, "error: " + error.getMessage());
            callback.onProfileLogin(false, url, persistSession, ResponseCode.ERROR_SERVICE_UNAVAILABLE);
        }, server.getLabel());

        ApiClient apiClient = new ApiClient(BaseApplication.appContext, serverUrl, true);
        apiClient.addRequest(request, "/agcg-portal/services/get_test_server/5.0", AppState.defaultPort);
    }

    /**
     * Resolves the base URL, posts the user name and password to the token service, and returns at
     * once; the outcome arrives later through callback when Volley delivers the response or error.
     */
    public static void login(String userName, String password, boolean persistSession, Context context, ProfileLoginCallback callback) throws MalformedURLException
    {
        DemoServer server = com.sb.app.application.dialog.AppUtils.parseProfile(userName);
        String url;

        if(server.isDemo())
        {
            if(serverDomain.isEmpty())
            {
                loginWithTestServer(userName, password, persistSession, context, callback);
                return;
            }
            // The fetched domain is used once and then cleared, so the next demo login fetches a
            // fresh one. The user name sent is the one parsed by DemoServer, not the raw entry.
            url = serverDomain;
            serverDomain = "";
            userName = server.getUserName();
        }
        else
        {
            url = UrlBuilder.defaultHeaders.get("PROD");
        }

        final String serverUrl = url;

        try
        {
            // A MalformedURLException from here is reported as ERROR_SERVICE_UNAVAILABLE with the
            // chosen base URL.
            URL uri = UrlBuilder.buildUrl(url, "/agcg-portal/services/get_token/4.0");

            AppUtils.logInfo(TAG, "get token url: " + uri);

            AppUtils.logInfo(TAG, "userName: " + userName);

            LoginRequest request = new LoginRequest(1, uri.toString(), response ->
            {
                try
                {
                    JSONObject j = new JSONObject(response);
                    if (j.has("data"))
                    {
                        JSONObject data = j.getJSONObject("data");
                        // When "data" holds no "auth", the login is reported as unauthorized and the
                        // server type below is still recorded.
                        if (data.has("auth"))
                        {
                            // The auth value becomes AppState.defaultDomain; each failure path
                            // resets it to empty so no earlier value remains.
                            AppState.defaultDomain = data.getString("auth");
                            callback.onProfileLogin(true, serverUrl, persistSession, ResponseCode.SUCCESS_OK);
                        }
                        else
                        {
                            AppState.defaultDomain = "";
                            callback.onProfileLogin(false, serverUrl, persistSession, ResponseCode.ERROR_UNAUTHORIZED);
                        }

                        // The server type is recorded after the callback has already fired. An
                        // explicit type field wins, keeping test_label only for TEST; without one,
                        // a demo user means TEST labelled with the demo label and anyone else
                        // means PRODUCTION. A type that makes fromString throw
                        // IllegalArgumentException also ends as PRODUCTION.
                        try
                        {
                            if(j.has("type"))
                            {
                                ServerEnvironment env = ServerEnvironment.fromString(j.getString("type"));
                                AppPreferences.setServerType(env);
                                if(env == ServerEnvironment.TEST && j.has("test_label"))
                                {
                                    AppPreferences.setServerTypeLabel(j.getString("test_label"));
                                }
                                else
                                {
                                    AppPreferences.setServerTypeLabel(null);
                                }
                            }
                            else
                            {
                                if(server.isDemo())
                                {
                                    AppPreferences.setServerType(ServerEnvironment.TEST);
                                    AppPreferences.setServerTypeLabel(server.getLabel());
                                }
                                else
                                {
                                    AppPreferences.setServerType(ServerEnvironment.PRODUCTION);
                                    AppPreferences.setServerTypeLabel(null);
                                }
                            }
                        }
                        catch (IllegalArgumentException e)
                        {
                            AppPreferences.setServerType(ServerEnvironment.PRODUCTION);
                            AppPreferences.setServerTypeLabel(null);
                        }


                    }
                    else
                    {
                        AppState.defaultDomain = "";
                        callback.onProfileLogin(false, serverUrl, persistSession, ResponseCode.ERROR_UNAUTHORIZED);

                    }
                }
                catch (JSONException e)
                {
                    AppUtils.logWarningWithError(TAG, "JSONException", e);
                    AppState.defaultDomain = "";
                    callback.onProfileLogin(false, serverUrl, persistSession, ResponseCode.ERROR_SERVICE_UNAVAILABLE);
                }
            },
                    error ->
                    {
                        AppUtils.logWarning(TAG, "error: " + error.getMessage());
                        AppState.defaultDomain = "";
                        callback.onProfileLogin(false, serverUrl, persistSession, ResponseCode.ERROR_SERVICE_UNAVAILABLE);
                    }, userName, password);

            ApiClient apiClient = new ApiClient(BaseApplication.appContext, uri, true);
            apiClient.addRequest(request, "/agcg-portal/services/get_token/4.0", AppState.defaultPort);
        }
        catch (MalformedURLException e)
        {
            AppUtils.logWarningWithError(TAG, "MalformedURLException", e);
            AppState.defaultDomain = "";
            callback.onProfileLogin(false, serverUrl, persistSession, ResponseCode.ERROR_SERVICE_UNAVAILABLE);
        }
    }

    /**
     * Hands persistSession back to the caller before clearing the auth domain; no server call is
     * made.
     */
    public static void logout(String account, boolean persistSession, ResultCallback callback)
    {
        callback.onResult(persistSession);
        AppState.defaultDomain = "";
    }

    public static String getForgetPasswordPath()
    {
        return "/agcg-portal/services/forget_password/4.0";
    }

    public static String getServerUrl(String name)
    {
        if(UrlBuilder.defaultHeaders.containsKey(name))
        {
            String url = UrlBuilder.defaultHeaders.get(name);
        }
        return getDefaultServerUrl();
    }

    /**
     * Uses the NYC entry of UrlBuilder.defaultHeaders.
     */
    public static String getDefaultServerUrl()
    {
        return UrlBuilder.defaultHeaders.get("NYC");
    }


    public static void forgetPassword(String username, String domain, String short_name, StatusCallback callback)
    {
        Handler handler = new Handler();

        handler.post(new ChangePasswordTask(username, short_name, callback, domain));
    }



    /**
     * Returns null for an account whose profile is null or empty. Otherwise it returns a JSON
     * string with the profile as cabin_router and the lower-cased app name as manufacturer, e.g.
     * profile AB1 gives {"cabin_router":"AB1","manufacturer":"<app name>"}.
     */
    private static String buildMetaData(UserAccount userAccount)
    {
        String serverName = BaseApplication.appContext.getResources().getString(R.string.app_name).toLowerCase();
        if(userAccount.getProfile() == null || userAccount.getProfile().equalsIgnoreCase(""))
        {
            return null;
        }
        return "{\"cabin_router\":\"" + userAccount.getProfile() + "\",\"manufacturer\":\"" + serverName +"\"}";
    }

    /**
     * LinkedHashMap keeps insertion order, so a config lacking TEST1 yields exactly PROD, DEMO and
     * TEST, in that order.
     */
    static LinkedHashMap<String, String> loadServerUrls()
    {
        LinkedHashMap<String, String> servers = new LinkedHashMap<>();
        try
        {
            JSONObject config = ServerConfig.getServerUrls();
            servers.put("PROD", config.getString("PROD"));
            servers.put("DEMO", config.getString("DEMO"));
            servers.put("TEST", config.getString("TEST"));
            servers.put("TEST1", config.getString("TEST1"));
            servers.put("DEMO1", config.getString("DEMO1"));
            servers.put("HON", config.getString("HON"));
            servers.put("NYC", config.getString("NYC"));
            servers.put("AMS", config.getString("AMS"));
            servers.put("SYD", config.getString("SYD"));
            servers.put("DEV", config.getString("DEV"));
        }
        catch (JSONException e)
        {
            // a missing key leaves it and the following entries out
        }
        return servers;
    }

    /**
     * Stores the accounts held in AppState.profiles as online profiles
     * and selects one of them.
     */
    public static void syncProfiles()
    {
        List<UserAccount> profiles = AppState.profiles;

        ProfileDataModel profilePreference;

        int newProfileId = 0;

        boolean isFirst = true;

        // Each account becomes one SIP profile row plus one row for each of its dial plans.
        for (UserAccount userAccount : profiles)
        {
            profilePreference = new ProfileDataModel();

            profilePreference.setProfile_state(true);

            // The profile name falls back to the account's profile when the display name is empty.
            profilePreference.setProfile_name(!(TextUtils.isEmpty(userAccount.getDisplayName())) ? userAccount.getDisplayName() : userAccount.getProfile());
            profilePreference.setDisplay_name(userAccount.getDisplayName());
            profilePreference.setExtension(userAccount.getSipLoginModel().getUserName());
            profilePreference.setPassword(userAccount.getSipLoginModel().getPassword());
            profilePreference.setServer_address(userAccount.getSipLoginModel().getServerAddress());
            profilePreference.setServer_port(userAccount.getSipLoginModel().getServerPort());
            profilePreference.setIn_band(userAccount.getIsInBand());
            profilePreference.setOut_band(userAccount.getIsOutOfBand());

            profilePreference.setSecured(userAccount.getIsSecuredCall());

            profilePreference.setSecuredAccount(false);

            profilePreference.setProfile_type(ProfileType.SIP);

            // The default account is stored as ONLINE_DEFAULT with secure messaging and ZRTP on;
            // the others are stored as ONLINE_CABIN with both off.
            if(userAccount.isDefault())
            {
                profilePreference.setSip_profile_type(SipProfileType.ONLINE_DEFAULT);
                profilePreference.setSecure_message(true);
                profilePreference.setUseZrtp(true);
            }
            else
            {
                profilePreference.setSip_profile_type(SipProfileType.ONLINE_CABIN);
                profilePreference.setSecure_message(false);
                profilePreference.setUseZrtp(false);
            }

            profilePreference.setMeta_data(LoginHelper.buildMetaData(userAccount));

            AppContextHolder.getDatabaseInitiator().profileDAOManager.create(profilePreference);

            // newProfileId starts at the first stored id and moves to the default account's id
            // once that account is reached, e.g. accounts A, B (default), C give B's id.
            if (isFirst)
            {
                isFirst = false;
                newProfileId = profilePreference.getId();
            }

            if (userAccount.isDefault())
            {
                newProfileId = profilePreference.getId();
            }

            List<DialPlan> dialPlans = userAccount.getDialPlans();

            DialPlanDataModel dpPreference = null;

            for (DialPlan dp : dialPlans)
            {
                dpPreference = new DialPlanDataModel(profilePreference, dp.getName(),
                        dp.getMatchNumber(), dp.getRemovePrefix(), dp.getAddPrefix(), dp.getPriority());

                AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.create(dpPreference);
            }

            List<ProfileDataModel> onlineProfiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);

            // When exactly one online profile is stored, the candidate id chosen above becomes the
            // default account.
            if (onlineProfiles.size() == 1)
            {
                // only one Online Profile exists. Mark it as selected
                AppContextHolder.getDataStore().setUserDefaultAccountId(newProfileId);
            }

            // The account whose extension matches the previously current profile gets selected;
            // currentProfileId is cleared once it has matched.
            if (AppState.currentProfileId.equals(profilePreference.getExtension()))
            {
                AppContextHolder.getDataStore().setUserDefaultAccountId(profilePreference.getId());
                AppState.currentProfileId = "";
            }
        }
    }

    /**
     * Pairs with syncProfiles: it records the extension of the selected online profile in
     * AppState.currentProfileId, so syncProfiles can select the matching new row.
     */
    public static void deleteOnlineProfiles()
    {
        boolean isItCurrentProfile = false;
        AppState.currentProfileId = "";

        List<ProfileDataModel> profiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles();

        if (profiles != null)
        {
            //delete related Dial Plans
            for (ProfileDataModel oldProfile : profiles)
            {
                // Dial plans for all profiles are removed before any profile row, so no dial plan
                // is left referring to a deleted profile.
                AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.deleteByProfile(oldProfile);
            }
            //delete old online profiles
            for (ProfileDataModel oldProfile : profiles)
            {
                if(oldProfile.getId() == AppContextHolder.getDataStore().getUserDefaultAccountId())
                {
                    AppState.currentProfileId = oldProfile.getExtension();
                    isItCurrentProfile = true;
                }
                AppContextHolder.getDatabaseInitiator().profileDAOManager.delete(oldProfile);
                // Each deletion is also sent to the SIP session so that it drops the matching
                // account.
                postRemoveAccount(oldProfile.getId());
            }
            // select the first remaining profile
            List<ProfileDataModel> lProfiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
            // The default id moves only if the deleted set held it: it becomes the first remaining
            // profile, or 0 when none remain.
            if(isItCurrentProfile)
            {
                AppContextHolder
                        .getDataStore()
                        .setUserDefaultAccountId(lProfiles.size() > 0 ? lProfiles.get(0).getId() : 0);
            }
        }
    }

    /** The service drops the account of a deleted profile, as when a profile is deleted in the profile settings. */
    public static void postRemoveAccount(int profileId)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("from_which_ui", 5);
        bundle.putInt("action_type", 22);
        bundle.putInt("account_id", profileId);
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        // The bundle keys and numbers must match what the SIP session's handler reads for this
        // message.
        AppState.getSipSession().sendMessage(message);
    }
}
