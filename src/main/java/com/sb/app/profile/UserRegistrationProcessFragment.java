/*
 * Runs the login part of user registration behind its inflated layout and reports the outcome to
 * the hosting activity. When processing is requested, onCreateView calls LoginHelper.login, and on
 * success that callback chains into LoginHelper.verifyCredentials. The verification callback
 * records session state in AppPreferences before it passes the ResponseCode on. The host must
 * implement RegistrationResultListener, which is bound in onAttach and cleared in onDetach, and
 * results are dropped while no listener is set. onCreate reads the newInstance arguments before
 * onCreateView uses them.
 */
package com.sb.app.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.BaseApplication;
import com.sb.app.application.accountservice.LoginHelper;
import app.image.AppUtils;

import java.net.MalformedURLException;
import java.util.Date;

public class UserRegistrationProcessFragment extends Fragment {

    private static final String PARAM_USER_NAME = "param_user_name";
    private static final String PARAM_PASSWORD = "param_password";
    private static final String PARAM_PROCESS_FLAG = "param_process";

    private String userName;
    private String password;
    private boolean processFlag;

    private RegistrationResultListener resultListener;

    /**
     * First stage, reached after LoginHelper.login. On success it verifies credentials against the
     * returned host with the given TLS choice; otherwise it forwards the failure code straight to
     * the listener.
     */
    private final LoginHelper.ProfileLoginCallback refreshTokenCallback = new LoginHelper.ProfileLoginCallback() {

        @Override
        public void onProfileLogin(boolean status, String host, boolean tls, ResponseCode responseCode) {
            AppUtils.logInfo("LoginModule", "onRefreshToken-> status:" + status);
            AppUtils.logInfo("LoginModule", "onRefreshToken-> host:" + host);

            if (status)
                LoginHelper.verifyCredentials(host, tls, registrationCallback);
            else if (resultListener != null)
                resultListener.onRegistrationResult(responseCode);
        }
    };

    /**
     * Second stage, the result of verifyCredentials, which is handled by
     * onUserRegistrationResponse.
     */
    private final LoginHelper.LoginCallback registrationCallback = new LoginHelper.LoginCallback() {
        @Override
        public void onLogin(boolean status, boolean tls, ResponseCode responseCode) {
            onUserRegistrationResponse(status, tls, responseCode);
        }
    };

    private void onUserRegistrationResponse(boolean status, boolean tls, ResponseCode responseCode) {
        AppUtils.logInfo("LoginModule", "userRegistrationResponseCode: " + responseCode + ", status: " + status);

        // Session state is written only on success, but the listener receives the code either way.
        if (status) {
            AppPreferences.setIsSessionActive(true);
            // Holds wall-clock time in milliseconds at session start.
            AppPreferences.setSessionId(String.valueOf(System.currentTimeMillis()));

            final Date date = new Date();
            date.setTime(System.currentTimeMillis());
            // Last sync is stored in the form dialog.AppUtils.toSeconds gives for the current wall-clock
            // time.
            AppPreferences.setLastSyncTime(com.sb.app.application.dialog.AppUtils.toSeconds(date.getTime()));
        }

        if (resultListener != null)
            resultListener.onRegistrationResult(responseCode);
    }

    public interface RegistrationResultListener {
        void onRegistrationResult(ResponseCode responseCode);
    }

    /**
     * Credentials and the process flag go into the argument Bundle so they are still there when
     * the system recreates the fragment.
     */
    public static UserRegistrationProcessFragment newInstance(String userName, String password, boolean process) {
        UserRegistrationProcessFragment fragment = new UserRegistrationProcessFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_USER_NAME, userName);
        args.putString(PARAM_PASSWORD, password);
        args.putBoolean(PARAM_PROCESS_FLAG, process);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logInfo("LoginModule", "UserRegistrationProcessFragment :: onCreate()");

        // Without arguments the fields keep their defaults, null credentials and processFlag
        // false, so onCreateView reports SUCCESS_OK without logging in.
        if (getArguments() != null) {
            userName = getArguments().getString(PARAM_USER_NAME);
            password = getArguments().getString(PARAM_PASSWORD);
            processFlag = getArguments().getBoolean(PARAM_PROCESS_FLAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.user_registration_process_fragment, container, false);

        // Log in first when processing is requested; otherwise report success right away.
        if (processFlag) {
            try {
                LoginHelper.login(userName, password, false, BaseApplication.l, refreshTokenCallback);
            } catch (final MalformedURLException e) {
                // A MalformedURLException while starting login is reported to the listener as
                // ERROR_BAD_REQUEST.
                AppUtils.logWarningWithError("LoginModule", "refreshToken", e);
                if (resultListener != null)
                    resultListener.onRegistrationResult(ResponseCode.ERROR_BAD_REQUEST);
            }

        } else {
            if (resultListener != null)
                resultListener.onRegistrationResult(ResponseCode.SUCCESS_OK);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that login callbacks arriving later do not report to a detached host, since
        // each report checks for null first.
        resultListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that does not implement RegistrationResultListener fail at
            // attach time with a ClassCastException.
            resultListener = (RegistrationResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnFragmentInteractionListener");
        }
    }

}
