/*
 * Shows a sign-in screen with an online mode (username and password) and an offline mode, and
 * passes the entered credentials to a host through OnFragmentInteractionListener. The online and
 * offline buttons swap which views are visible and which listener the main button carries. Login
 * validates the fields, stores them in AppPreferences and hands a WaiterLoginModel to the listener
 * that onAttach resolves. The forgot-password link opens a dialog whose submitted email is checked
 * by checkEmail, then posted with Volley, and the outcome is shown in an OkCancelDialog. The
 * offline proceed path counts stored offline profiles to choose between MainActivity and
 * ProfileDetailsActivity.
 */
package com.sb.app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.AppState;
import com.sb.app.application.BaseApplication;
import com.sb.app.application.MainActivity;
import com.sb.app.application.accountservice.ApiClient;
import com.sb.app.application.accountservice.LoginHelper;
import com.sb.app.application.dialog.AppUtils;
import com.sb.app.application.dialog.ForgotPasswordDialog;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.sdk.profilemanager.SipProfileType;

import app.service.AppContextHolder;
import app.login.WaiterLoginModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignInFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String PARAM_USER_NAME = "param_user_name";
    private static final String IS_DIRECTED_FROM_MAIN_ACTIVITY = "is_directed_from_main_activity";

    /**
     * Taken from the arguments in onCreateView; if no arguments were set it stays null and the
     * username field shows nothing.
     */
    private String userName;

    /**
     * Receives the login model built from the typed credentials; it is implemented by the parent
     * fragment or the hosting activity.
     */
    public interface OnFragmentInteractionListener {
        void onInteraction(Parcelable parcelable);
    }

    private boolean isDirectedFromMainActivity;

    EditText usernameInput, passwordInput;
    LinearLayout topLayout;
    Button loginButton, offlineButton, onlineButton;
    TextView usernameLabel, passwordLabel, offlineInstruction, forgetPasswordLabel;

    InputMethodManager inputMethodManager;

    public SignInFragment() {
        // Required empty public constructor
    }

    private OnFragmentInteractionListener listener;

    /**
     * The parent fragment takes precedence over the activity; if neither implements the interface,
     * attaching fails with ClassCastException, so once attached the listener is set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment targetFragment = getParentFragment();
        if (targetFragment instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) targetFragment;
        } else if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new ClassCastException(SignInFragment.class.getSimpleName()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Stores both values in the fragment arguments rather than in fields, so they are read back
     * from the Bundle in onCreateView.
     */
    public static SignInFragment newInstance(String userName, boolean isDirectedFromMainActivity) {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_USER_NAME, userName);
        args.putBoolean(IS_DIRECTED_FROM_MAIN_ACTIVITY, isDirectedFromMainActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.contents_sign_in, container, false);
        topLayout = rootView.findViewById(R.id.linearlayout_top);
        onlineButton = rootView.findViewById(R.id.button_online_account);
        onlineButton.setTypeface(Typeface.DEFAULT_BOLD);
        offlineButton = rootView.findViewById(R.id.button_offline_account);
        offlineButton.setTypeface(Typeface.DEFAULT_BOLD);
        usernameLabel = rootView.findViewById(R.id.label_username);
        usernameLabel.setTypeface(Typeface.DEFAULT_BOLD);
        usernameInput = rootView.findViewById(R.id.input_username);
        passwordLabel = rootView.findViewById(R.id.label_password);
        passwordLabel.setTypeface(Typeface.DEFAULT_BOLD);
        passwordInput = rootView.findViewById(R.id.input_password);
        offlineInstruction = rootView.findViewById(R.id.offline_instruction);
        offlineInstruction.setTypeface(Typeface.DEFAULT_BOLD);
        // The screen starts in the online layout: the offline hint is hidden and the main button
        // carries loginClickListener.
        offlineInstruction.setVisibility(View.GONE);
        loginButton = rootView.findViewById(R.id.button_login);
        loginButton.setTypeface(Typeface.DEFAULT_BOLD);
        forgetPasswordLabel = rootView.findViewById(R.id.forget_password);
        forgetPasswordLabel.setTypeface(Typeface.DEFAULT_BOLD);


        onlineButton.setOnClickListener(onlineClickListener);
        offlineButton.setOnClickListener(offlineClickListener);
        loginButton.setOnClickListener(loginClickListener);
        forgetPasswordLabel.setOnClickListener(forgetPasswordClickListener);


        // Arguments are read here rather than in onCreate, so userName is known just before it is
        // put into the input.
        Bundle args = getArguments();
        if (args != null) {
            userName = getArguments().getString(PARAM_USER_NAME);
            isDirectedFromMainActivity = getArguments().getBoolean(IS_DIRECTED_FROM_MAIN_ACTIVITY);
        }

        usernameInput.setText(userName);

        topLayout.setVisibility(View.VISIBLE);

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Uses the password field's window token to close the soft keyboard; the null check lets this
     * run before onCreateView has bound the views.
     */
    public void hideKeyboard() {
        if (null != passwordInput) {
            InputMethodManager inputMethodManager = (InputMethodManager) AppRuntime.getAppContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }

    }

    final View.OnClickListener onlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            showOnlineMode();

        }
    };

    final View.OnClickListener offlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            showOfflineMode();

        }
    };

    final View.OnClickListener forgetPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            showForgetPasswordDialog();

        }
    };

    private ForgotPasswordDialog forgotPasswordDialog;

    /**
     * Maps checkEmail's result: 0 shows the empty-email message, 1 the invalid-email message, and
     * only 2 sends the reset request. For example "" gives 0 and a dialog, with no network call.
     */
    ForgotPasswordDialog.EmailSubmitListener forgotPasswordCallback = new ForgotPasswordDialog.EmailSubmitListener() {
        @Override
        public void onSubmit(String email) {

            switch (checkEmail(email)) {
                case 0:
                    showForgotPasswordResultDialog(getResources().getString(R.string.password_reset_failed_title),
                            getResources().getString(R.string.empty_email_dialog_message));
                    break;
                case 1:
                    showForgotPasswordResultDialog(getResources().getString(R.string.password_reset_failed_title),
                            getResources().getString(R.string.wrong_email_dialog_message));
                    break;
                case 2:
                    sendForgetPasswordRequest(email);
                    break;


            }
        }
    };

    /**
     * Validation comes first, so nothing is stored in AppPreferences and the listener is not
     * called while either field is empty.
     */
    final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!validateInputs()) {
                return;
            }
            hideKeyboard();

            login();

        }
    };
    /**
     * Written by checkEmail and again by sendForgetPasswordRequest; getParams reads it when Volley
     * builds the request body, so it holds the profile parsed most recently.
     */
    private DemoServer emailValidation;

    /**
     * Hides the credential fields and switches the main button to offlineProceedListener;
     * showOnlineMode reverses every change. The forgot-password link becomes INVISIBLE, so its
     * space in the layout is kept.
     */
    private void showOfflineMode() {

        hideKeyboard();

        usernameLabel.setVisibility(View.GONE);
        usernameInput.setVisibility(View.GONE);
        passwordLabel.setVisibility(View.GONE);
        passwordInput.setVisibility(View.GONE);

        offlineInstruction.setVisibility(View.VISIBLE);

        loginButton.setText(R.string.button_label_proceed);
        loginButton.setOnClickListener(offlineProceedListener);

        onlineButton.setBackgroundResource(R.drawable.button_rectangle_not_selected);
        offlineButton.setBackgroundResource(R.drawable.button_rectangle_selected);

        forgetPasswordLabel.setVisibility(View.INVISIBLE);

        onlineButton.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));
        offlineButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

    }

    /**
     * Re-attaches loginClickListener, which the offline mode replaced, so the main button logs in
     * again.
     */
    private void showOnlineMode() {
        usernameLabel.setVisibility(View.VISIBLE);
        usernameInput.setVisibility(View.VISIBLE);
        passwordLabel.setVisibility(View.VISIBLE);
        passwordInput.setVisibility(View.VISIBLE);

        offlineInstruction.setVisibility(View.GONE);

        loginButton.setText(R.string.button_label_login);

        loginButton.setOnClickListener(loginClickListener);
        onlineButton.setBackgroundResource(R.drawable.button_rectangle_selected);
        offlineButton.setBackgroundResource(R.drawable.button_rectangle_not_selected);
        forgetPasswordLabel.setVisibility(View.VISIBLE);

        onlineButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        offlineButton.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color));

    }

    /**
     * The username, password and the username-set flag are saved to AppPreferences and the status
     * text updated before the listener is notified; if no listener is set, the values are still
     * saved but no login model is passed on.
     */
    private void login() {

        String user = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        AppPreferences.setUserPassword(password);
        AppPreferences.setPhoneNumber(user);
        AppPreferences.setIsUsernameSet(true);
        AppState.setStatusText(user);

        WaiterLoginModel waiterLoginModel = new WaiterLoginModel(user, password);

        if (listener != null) {

            listener.onInteraction(waiterLoginModel);

        }
    }

    /**
     * The both-empty case is checked first so it gets its own message; for example username "a"
     * with an empty password reaches the third check and shows password_empty. Returns true only
     * when both fields have text.
     */
    private boolean validateInputs() {

        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (username.isEmpty() && password.isEmpty()) {
            // showMessageDialog takes the message first and the title second.
            showMessageDialog(AppRuntime.getAppContext().getResources().getString(R.string.input_empty_message),
                    AppRuntime.getAppContext().getResources().getString(R.string.sign_in_error_title));
            return false;

        }

        if (username.isEmpty()) {
            showMessageDialog(AppRuntime.getAppContext().getResources().getString(R.string.email_empty),
                    AppRuntime.getAppContext().getResources().getString(R.string.sign_in_error_title));
            return false;

        }

        if (password.isEmpty()) {
            showMessageDialog(AppRuntime.getAppContext().getResources().getString(R.string.password_empty),
                    AppRuntime.getAppContext().getResources().getString(R.string.sign_in_error_title));
            return false;

        }

        return true;

    }

    /**
     * Shown through the activity's support fragment manager, whereas the forgot-password dialogs
     * use getParentFragmentManager.
     */
    private void showMessageDialog(String message, String title) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        OkCancelDialog messageDialog = new OkCancelDialog();
        Bundle args = new Bundle();
        args.putString("args_title", title);
        args.putString("args_message", message);
        args.putInt("args_type", 1);
        messageDialog.setArguments(args);
        messageDialog.show(fm, "Sign Out Dialog");

    }

    /**
     * Prefills the dialog's email with the trimmed username and registers forgotPasswordCallback
     * to receive what the user submits.
     */
    private void showForgetPasswordDialog() {
        FragmentManager fm = getParentFragmentManager();
        String message = getResources().getString(R.string.forgot_password_message);
        String title = getResources().getString(R.string.forgot_password_title);

        forgotPasswordDialog = new ForgotPasswordDialog();
        forgotPasswordDialog.setEmailListener(forgotPasswordCallback);
        Bundle args = new Bundle();
        args.putString("args_title", title);
        args.putString("args_message", message);
        args.putString("args_email", usernameInput.getText().toString().trim());
        args.putInt("args_type", 0);
        forgotPasswordDialog.setArguments(args);
        forgotPasswordDialog.show(fm, "Forget Password Dialog");

    }

    private void showForgotPasswordResultDialog(String title, String message) {

        FragmentManager fm = getParentFragmentManager();
        OkCancelDialog forgotPasswordResultDialog = new OkCancelDialog();
        Bundle args = new Bundle();
        args.putString("args_title", title);
        args.putString("args_message", message);
        args.putInt("args_type", 1);
        forgotPasswordResultDialog.setArguments(args);
        forgotPasswordResultDialog.show(fm, "Forgot Password Dialog");


    }

    /**
     * A NullPointerException anywhere in the database lookup counts as zero offline profiles. With
     * at least one stored profile, MainActivity opens in offline mode and this activity finishes;
     * otherwise ProfileDetailsActivity opens so a profile can be created.
     */
    final View.OnClickListener offlineProceedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int availableOfflineAccountCount;
            try {
                availableOfflineAccountCount = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfilesByType(
                        SipProfileType.OFFLINE).size();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                availableOfflineAccountCount = 0;
            }

            if (availableOfflineAccountCount > 0) {
                AppPreferences.setIsOfflineAccountAvailable(true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("OFFLINE_PROFILE_MODE", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                getActivity().finish();
            } else {
                AppPreferences.setIsOfflineAccountAvailable(false);
                Intent intent = new Intent(getContext(), ProfileDetailsActivity.class);
                intent.putExtra("OFFLINE_PROFILE_MODE", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }

        }
    };

    private void sendForgetPasswordRequest(String email) {

        String serverAddress;
        emailValidation = AppUtils.parseProfile(email);
        String demoServer = AppPreferences.getDemoServer();

        serverAddress = demoServer != null ? demoServer : emailValidation.getLabel().isEmpty() ?
                LoginHelper.getDefaultServerUrl() : LoginHelper.getServerUrl(emailValidation.getLabel());

        String domain = "https://" + serverAddress + LoginHelper.getForgetPasswordPath();

        app.image.AppUtils.logInfo("UserlogInFragment", " executeForgetPasswordTask ->  email " + email);
        app.image.AppUtils.logInfo("UserlogInFragment", " executeForgetPasswordTask ->  domain " + domain);

        ApiClient api = new ApiClient(BaseApplication.instance, domain, Boolean.TRUE);

        com.android.volley.toolbox.StringRequest forgotPasswordRequest;

        forgotPasswordRequest = new com.android.volley.toolbox.StringRequest(1, domain,
                response -> onForgetPasswordResponse(response), error -> onForgetPasswordError(error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // For demo profiles the parsed user name is sent instead of the typed email;
                // either way it is trimmed.
                params.put("email", (emailValidation.isDemo() ? emailValidation.getUserName() : email).trim());
                app.image.AppUtils.logInfo("UserlogInFragment", " executeForgetPasswordTask ->  params " + params);
                return params;
            }
        };
        // The host and the default port are passed to ApiClient together with the request.
        api.addRequest(forgotPasswordRequest, serverAddress, AppState.defaultPort);
    }

    /**
     * Returns early when the fragment is no longer added, because getResources needs an attached
     * fragment. The JSON boolean "status" picks the success or failure text; malformed JSON or a
     * missing key lands in the catch and is shown as a failure.
     */
    private void onForgetPasswordResponse(String response) {

        String message, title;
        if (!isAdded()) return;
        app.image.AppUtils.logInfo("UserlogInFragment", " executeForgetPasswordTask ->  response " + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isPasswordResetSuccess = jsonObject.getBoolean("status");
            title = isPasswordResetSuccess ? getResources().getString(R.string.password_reset_success_title) :
                    getResources().getString(R.string.password_reset_failed_title);
            message = isPasswordResetSuccess ? getResources().getString(R.string.password_reset_success_message) :
                    getResources().getString(R.string.password_reset_fail_message);

            showForgotPasswordResultDialog(title, message);

        } catch (Exception e) {

            title = getResources().getString(R.string.password_reset_failed_title);
            message = getResources().getString(R.string.password_reset_fail_message);
            showForgotPasswordResultDialog(title, message);
        }

    }

    /**
     * Any Volley error, such as a timeout or a refused connection, is reported with the
     * network-error message; as with a response, nothing is shown once the fragment is detached.
     */
    private void onForgetPasswordError(com.android.volley.VolleyError error) {
        String title;
        String message;

        app.image.AppUtils.logInfo("UserlogInFragment", " executeForgetPasswordTask ->  error ");
        if (!isAdded()) return;

        title = getResources().getString(R.string.password_reset_failed_title);
        message = getResources().getString(R.string.forgot_password_network_error_message);
        showForgotPasswordResultDialog(title, message);
    }

    /**
     * Returns 0 for empty, 1 for an invalid address and 2 for valid. Demo profiles are checked on
     * their parsed user name rather than on the raw input.
     */
    private int checkEmail(String email) {

        emailValidation = AppUtils.parseProfile(email);

        if (emailValidation.isDemo()) {
            email = emailValidation.getUserName();
        }

        app.image.AppUtils.logInfo("UserlogInFragment", " executeForgetPasswordTask ->  email  validation " + email);

        if (email.isEmpty()) {
            return 0; // Empty String

        } else if (!AppUtils.isValidEmail(email)) {
            return 1; // Not a valid email address
        }
        return 2;
    }

    /**
     * Handles only Enter on key-down: it hides the keyboard, then either stops on failed
     * validation or logs in. It returns true only when login started, which consumes the event.
     */
    private final View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                inputMethodManager = (InputMethodManager) AppRuntime.getAppContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(passwordInput.getApplicationWindowToken(), 0);

                if (!validateInputs()) {
                    return false;
                } else {
                    login();
                    return true;
                }
            }

            return false;
        }
    };

}
