package com.sb.app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.service.AppContextHolder;
import app.login.WaiterLoginModel;
import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppState;
import com.sb.app.application.MainActivity;
import com.sb.app.application.broadcastreceiver.ConnectionBroadcastReceiver;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.sdk.dbmanager.ProfileDataModel;

import java.util.List;

public class SignInActivity extends AppCompatActivity implements SignInFragment.OnFragmentInteractionListener,
        UserRegistrationProcessFragment.RegistrationResultListener, ConnectionBroadcastReceiver.ConnectionListener
{
    private ConnectionBroadcastReceiver connectionReceiver;
    private ConnectivityCallback connectivityCallback;
    private SignInFinishReceiver finishReceiver;
    /**
     * The same action string is used by ProfileSettingsActivity's receiver, so one broadcast
     * finishes both screens.
     */
    private final String finishAction = "finish_all_activities_activity_action";

    /**
     * Set in onCreate and cleared in onDestroy. If two instances overlap, the last one created is
     * stored, and destroying either one clears the field.
     */
    private static SignInActivity instance;
    private String userEmail = "";
    /**
     * Becomes true whenever the extra is present, whatever its value, and is passed to
     * SignInFragment.
     */
    private boolean directedFromMain;

    /**
     * Holds the last login data received in onInteraction.
     */
    WaiterLoginModel credentials = null;

    /**
     * Lets the dialog methods skip showing a dialog while the activity is not in the foreground.
     */
    private boolean isPaused = false;
    /**
     * Set by the first back press when no profiles exist, and cleared 3 s later.
     */
    private boolean exitPressed;

    public SignInActivity()
    {
    }

    public static SignInActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onPause()
    {
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        isPaused = false;
        super.onResume();
    }

    private void showNetworkErrorDialog() {
        // An error that arrives while paused is dropped and not shown later.
        if (isPaused) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        OkCancelDialog cancelDialog = new OkCancelDialog();
        Bundle arguments = new Bundle();
        arguments.putString("args_title", getResources().getString(R.string.sign_in_error_title));
        arguments.putString("args_message", getResources().getString(R.string.sign_in_network_error_message));
        arguments.putInt("args_type", 1);
        cancelDialog.setArguments(arguments);
        cancelDialog.show(fragmentManager, "Sign In Failed");
    }

    private void showWrongCredentialsDialog()
    {
        if(isPaused) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        OkCancelDialog cancelDialogFragment = new OkCancelDialog();
        Bundle args = new Bundle();
        args.putString("args_title", getResources().getString(R.string.error_title));
        args.putString("args_message", getResources().getString(R.string.wrong_email_password_dialog_message));
        args.putInt("args_type", 1);
        cancelDialogFragment.setArguments(args);
        cancelDialogFragment.show(fragmentManager, "Sign Out Dialog");
    }

    /**
     * Clears the busy flag before leaving, brings MainActivity forward (the open one after a
     * sign-out, so its handler hears the registration), asks it to check for a password change, and
     * finishes this screen so back does not return to it.
     */
    private void navigateToMain()
    {
        AppState.setBusy(false);
        Intent mainIntent = new Intent(SignInActivity.this, MainActivity.class);
        mainIntent.putExtra("CHECK_PASSWORD_CHANGE",true);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);
        AppUtils.setSecureFlag(this);
        // The static instance is set before any fragment or receiver is set up.
        instance = this;

        Intent intent = getIntent();
        if(intent.hasExtra("is_directed_from_main_activity"))
        {
            directedFromMain = true;
        }

        showSignInFragment();

        // Exactly one of the two connectivity mechanisms is created, based on the SDK level, and
        // onDestroy releases whichever field is non-null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            connectionReceiver = new ConnectionBroadcastReceiver(this);
            IntentFilter intentFiler = new IntentFilter();
            intentFiler.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, intentFiler);
        } else {
            connectivityCallback = new ConnectivityCallback();
            connectivityCallback.registerCallback(getApplicationContext());
        }
        finishReceiver = new SignInFinishReceiver();
        IntentFilter filter = new IntentFilter(finishAction);
        registerReceiver(finishReceiver,filter);
    }

    /**
     * If reading the stored phone number fails, userEmail keeps its earlier value. The fragment is
     * not replaced once the activity is finishing.
     */
    private void showSignInFragment() {
        try {
            userEmail = AppPreferences.getPhoneNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            SignInFragment signInFragment = SignInFragment.newInstance(userEmail, directedFromMain);
            fragmentTransaction.replace(R.id.activity_user_registration_fragment_container, signInFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showCredentialsFragment(String email, String password,boolean permittedToModifyCredentials) {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            UserRegistrationProcessFragment credentialsFragment = UserRegistrationProcessFragment.newInstance(email, password,permittedToModifyCredentials);
            fragmentTransaction.replace(R.id.activity_user_registration_fragment_container, credentialsFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * data must be a WaiterLoginModel; any other Parcelable throws a ClassCastException here.
     * Editing of the credentials is always allowed.
     */
    @Override
    public void onInteraction(Parcelable data) {
         WaiterLoginModel credentialsParcelable = (WaiterLoginModel) data;
         credentials = credentialsParcelable;
         String email = credentialsParcelable.getUserName();
         String password = credentialsParcelable.getPassword();
         showCredentialsFragment(email, password, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        if (connectivityCallback != null) {
            connectivityCallback.unregisterCallback(getApplicationContext());
        }
        instance = null;
        if(finishReceiver != null)
            unregisterReceiver(finishReceiver);
    }

    @Override
    public void onRegistrationResult(ResponseCode responseCode) {
        // Response codes not listed here are ignored, and the current fragment stays on screen.
        switch (responseCode)
        {
            case SUCCESS_OK:
                navigateToMain();
                break;

            case ERROR_BAD_REQUEST:
            case ERROR_SERVICE_UNAVAILABLE:
                // The sign-in fragment replaces the credentials fragment before the dialog
                // appears, so the user can retry from the start.
                showSignInFragment();
                showNetworkErrorDialog();
                break;

            case ERROR_UNAUTHORIZED:
                showSignInFragment();
                showWrongCredentialsDialog();
                break;
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

    /**
     * Applies the double-press exit only when the profile table is empty; otherwise back behaves
     * as usual. For example, a press at 0 s shows the toast, a second press at 2 s exits, but a
     * second press at 4 s, after the flag has been reset, shows the toast again.
     */
    @Override
    public void onBackPressed() {
        List<ProfileDataModel> model = AppContextHolder.getDatabaseInitiator()
                .profileDAOManager.getProfiles();
        if (model.isEmpty())
        {
            if (exitPressed)
            {
                // finishAffinity closes this task's activities, then the home intent sends the
                // user to the launcher.
                finishAffinity();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            else
            {
                exitPressed = true;
                Toast.makeText(this,"Press again to exit app",Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPressed = false;
                    }
                },3000);
            }
        } else {
            super.onBackPressed();
        }

    }

    public class SignInFinishReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(finishAction))
            {
                finish();
            }
        }
    }

    /**
     * Static, so it keeps no reference to the activity; it is registered with the application
     * context and tracks Wi-Fi networks only.
     */
    public static class ConnectivityCallback extends ConnectivityManager.NetworkCallback
    {
        private final NetworkRequest networkRequest;
        /**
         * Reset to false on each registration and set to true on the first onAvailable; onLost
         * only logs and does not clear it.
         */
        private Boolean isConnected = false;

        public ConnectivityCallback()
        {
            networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        }

        public void unregisterCallback(Context context)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unregistering uses the same callback object that was registered, so the instance
            // created in onCreate must be the one released in onDestroy.
            if (cm != null) cm.unregisterNetworkCallback(this);
        }

        public void registerCallback(Context context)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                cm.registerNetworkCallback(networkRequest, this);
                isConnected = false;
            }
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppUtils.logInfo("CONNECTIVITY","onAvailable-> "+network.toString());
            AppUtils.logInfo("CONNECTIVITY","initial-> "+isConnected);
            if (!isConnected) {
                isConnected = true;
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppUtils.logInfo("CONNECTIVITY","onLost-> "+network.toString());
        }
    }
}
