/*
 * Startup screen that gates entry to the app. A launcher intent arriving while the app already has
 * a task just finishes this activity. Otherwise it initializes the runtime, then runs a root check
 * and an app-signature check; either failure shows a dialog whose dismissal ends the task. When
 * both pass, a first run requests permissions and starts the session from the permission callback,
 * while later runs start it directly. startSession refreshes the login when a session is stored,
 * and every path ends in launchNextScreen, which opens the next activity after a delay.
 */
package com.sb.app.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConstants;
import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.PermissionUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.accountservice.LoginHelper;
import com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity;
import com.sb.app.application.confirm.ConfirmDialog;
import com.sb.app.profile.ResponseCode;
import com.sb.app.settings.EULAPrivacyActivity;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.scottyab.rootbeer.RootBeer;

import java.net.MalformedURLException;

public class SplashScreenActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Dismissing either guard dialog closes the app.
	 */
	private final ConfirmDialog.ResultListener dismissListener = bundle -> closeApp(bundle);
	private final LoginHelper.ProfileLoginCallback refreshTokenListener = (status, hostName, isLicenseExpired, responseCode) -> onRefreshTokenResult(status, hostName, isLicenseExpired, responseCode);

	@Override
	public int getLayoutResId() {
		return R.layout.splash_screen_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setSecureFlag(this);

		AppUtils.logInfo("SplashScreenActivity", "onCreate ");

		// A launcher intent for an app that already has a task would otherwise start a second
		// copy; finishing returns the user to the existing task.
		if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			AppUtils.logInfo("SplashScreenActivity", "Not Root -> finish() ");
			finish();
			return;
		}

		rootView = findViewById(R.id.splash_screen_layout);

		// Initialized before the checks and session start below, which depend on the runtime.
		AppRuntime.init(getApplicationContext());

		RootBeer rootBeer = new RootBeer(getApplicationContext());
		AppUtils.logInfo("SplashScreenActivity", "isRooted -> " + rootBeer.isRooted());
		AppUtils.logInfo("SplashScreenActivity", "isRootedWithoutBusyBoxCheck -> " + rootBeer.isRootedWithoutBusyBoxCheck());
		// Both checks must report root before the dialog is shown.
		if (rootBeer.isRooted() && rootBeer.isRootedWithoutBusyBoxCheck()) {
			AppUtils.logInfo("SplashScreenActivity", "This device is rooted...");
			showRootedDialog();
		} else {
			// Detect code tampering
			String signatureName = AppConstants.ENABLED_BY_DEFAULT ? "bazingaunagi_honeywell.txt" : "bazingaunagi_stitel.txt";
			boolean isValid = AppUtils.verifyAppSignature(getApplicationContext(), signatureName);
			if (!isValid) {
				AppUtils.logInfo("SplashScreenActivity", "Code tampering detected...");
				showTamperingDialog();
			} else {
				// When the stored flag is false, permissions are requested and the flag is set, so
				// the request happens only once; startSession then runs from
				// onRequestPermissionsResult.
				if (!AppPreferences.getFreshInstall()) {
					requestStoragePermission();
					AppPreferences.setFreshInstall(true);
				} else {
					startSession();
				}
			}
		}
	}

	/**
	 * Creates the app's directories from a resource array; log capture runs only when the build
	 * flag is set and directory creation reports success.
	 */
	private void prepareLogDirectory() {
		// Create directories
		String[] directories = getBaseContext().getResources().getStringArray(R.array.app_directories);
		boolean isDirCreated = AppUtils.createDirectories(getBaseContext(), directories);
		if (AppConstants.DISABLED_BY_DEFAULT && isDirCreated) {
			String datePrefix = AppUtils.formatFileTimestamp(System.currentTimeMillis());
			String logFileName = "log_" + datePrefix;
			AppUtils.writeLogcatToFile(getBaseContext(), "logs", logFileName);
		}
	}

	/**
	 * Waits 1500 ms on the handler's looper, initializes the engine, then chooses the EULA screen
	 * if it has not been accepted, otherwise discovery or main depending on a build flag.
	 */
	private void launchNextScreen() {
		// handler is added to give some delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppRuntime.getEngine().initialize(getApplicationContext(), "5.1.9");
				Intent i;
				if (AppPreferences.getEulaPrivacyLearned()) {
					if (AppConstants.FLAG_ENABLED) {
						i = new Intent(SplashScreenActivity.this, RouterExtensionDiscoveryActivity.class);
					} else {
						i = new Intent(SplashScreenActivity.this, MainActivity.class);
					}
				} else {
					i = new Intent(SplashScreenActivity.this, EULAPrivacyActivity.class);
				}

				// Offline mode is passed only when no session is active but an offline account
				// exists; otherwise the target receives resync_account set to whether a session is
				// active.
				if (!AppPreferences.getIsSessionActive() && AppPreferences.getIsOfflineAccountAvailable()) {
					i.putExtra("OFFLINE_PROFILE_MODE", true);
				} else {
					i.putExtra("resync_account", AppPreferences.getIsSessionActive());
				}

				// Finishing right after the start keeps the splash screen out of the back stack.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
			}
		}, 1500);
	}

	private void closeApp(Bundle data) {
		finishAndRemoveTask();
	}

	/**
	 * Invoked when token refresh completed.
	 *
	 * @param status       boolean value indicates the status of token refresh request.
	 * @param hostName     The host name where we perform the login operation.
	 * @param responseCode The response code of the token refresh request.
	 */
	private void onRefreshTokenResult(boolean status, String hostName, boolean isCompleted, ResponseCode responseCode) {
		/* An unauthorized or expired session clears the online profiles and ends the session. */
		AppUtils.logInfo("SplashScreenActivity", "onRefreshToken -> status:" + status);
		AppUtils.logInfo("SplashScreenActivity", "onRefreshToken -> host  :" + hostName);
		// Only an active session is affected; other failure codes keep it, and the next screen
		// opens in every case.
		if (!status && AppPreferences.getIsSessionActive()) {
			if (responseCode == ResponseCode.ERROR_UNAUTHORIZED || responseCode == ResponseCode.ERROR_INVALID_OR_EXPIRED) {
				clearOnlineProfiles();
				AppPreferences.setIsSessionActive(false);
				AppPreferences.setServerAddress(null);
			}
		}
		launchNextScreen();
	}

	@Override
	public void onBackPressed() {
		// No need for back
	}

	/**
	 * Display code tampering dialog when the code tampering detected.
	 */
	private void showTamperingDialog() {
		// Both guard dialogs share one tag, so an earlier one is removed before the new one is
		// added.
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			Fragment previous = fm.findFragmentByTag("root_guard_dialog");
			if (previous != null) {
				transaction.remove(previous);
			}
			transaction.addToBackStack(null);
			ConfirmDialog dialogFragment = new ConfirmDialog();
			dialogFragment.setListener(dismissListener);
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
			dialogFragment.setArguments(builder.setTitle(getString(R.string.root_gaurd_dialog_title)).setMessage(getString(R.string.code_tampering_dialog_message)).setType(1).build());
			dialogFragment.show(transaction, "root_guard_dialog");
		}
	}

	/**
	 * Display root access dialog when the device is rooted.
	 */
	private void showRootedDialog() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			Fragment previous = fm.findFragmentByTag("root_guard_dialog");
			if (previous != null) {
				transaction.remove(previous);
			}
			transaction.addToBackStack(null);
			ConfirmDialog dialogFragment = new ConfirmDialog();
			dialogFragment.setListener(dismissListener);
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
			dialogFragment.setArguments(builder.setTitle(getString(R.string.root_gaurd_dialog_title)).setMessage(getString(R.string.root_gaurd_dialog_message)).setType(1).build());
			dialogFragment.show(transaction, "root_guard_dialog");
		}
	}

	private void clearOnlineProfiles() {
		try {
			// A failure on any profile stops the loop and is only printed; the profiles handled
			// before it stay removed.
			for (ProfileDataModel profile : AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles()) {
				AppRuntime.getProfileManager().removeProfile(profile.getId());
				AppContextHolder.getDatabaseInitiator().profileDAOManager.delete(profile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 0 matches requestStoragePermission; the session starts whatever the grant
		// results are.
		switch (requestCode) {
			case 0:
				startSession();
				break;
		}
	}

	/**
	 * Requests the permissions the app needs.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this, PermissionUtils.allPermissions, 0);
	}

	/**
	 * With an active session the stored phone number and password are used to log in again, and
	 * the callback continues to launchNextScreen; otherwise the next screen opens directly.
	 */
	private void startSession() {
		prepareLogDirectory();

		String username = AppPreferences.getPhoneNumber();
		String password = AppPreferences.getUserPassword();

		if (AppPreferences.getIsSessionActive()) {
			try {
				LoginHelper.login(username, password, true, BaseApplication.appContext, refreshTokenListener);
			} catch (MalformedURLException e) {
				AppUtils.logInfo("SplashScreenActivity", "startGoDirectBase MalformedURLException " + e);
				launchNextScreen();
			}
		} else {
			launchNextScreen();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AppUtils.logInfo("SplashScreenActivity", "onDestroy");
	}
}
