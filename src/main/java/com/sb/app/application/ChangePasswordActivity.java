/*
 * Collects the old, new and confirmation passwords. It checks the new password live against five
 * policy rules and the confirmation for an exact match, and enables OK only when both pass and the
 * old field is not blank. On OK, validateAndSubmit checks the inputs again, then
 * requestPasswordChange saves both passwords in fields and logs in again with the stored
 * credentials. tokenRefreshCallback hands that result to onRefreshTokenResult, which on success
 * sends LoginHelper.forgetPassword; its outcome reaches onChangeResult through
 * changeResultCallback. requestInProgress blocks back and home navigation for the whole round
 * trip, and confirming the success dialog posts a message to the main handler and closes the
 * activity.
 */
package com.sb.app.application;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.accountservice.LoginHelper;
import com.sb.app.application.dialog.OkCancelDialog;
import com.sb.app.profile.ResponseCode;

import app.image.AppUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 *
 * ChangePasswordActivity.java
 *
 *
 * The ChangePasswordActivity is for changing a User passowrd
 *
 * From this activity, user invoke the remote change password request
 *
 */
public class ChangePasswordActivity extends AppCompatActivity implements OkCancelDialog.ResultListener
{
	private LinearLayout passwordPolicyContainer;
	private ImageView lengthStatusImage;
	private ImageView uppercaseStatusImage;
	private ImageView lowercaseStatusImage;
	private ImageView digitStatusImage;
	private ImageView specialCharStatusImage;
	private TextView lengthInstruction;
	private TextView uppercaseInstruction;
	private TextView lowercaseInstruction;
	private TextView digitInstruction;
	private TextView specialCharInstruction;
	private LinearLayout confirmPasswordPolicyContainer;
	private ImageView matchStatusImage;
	private TextView matchInstruction;
	private TextInputLayout confirmPasswordContainer;
	private Button okButton;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private ProgressBar progressBar;

	/**
	 * Rule codes matched against the list from AppUtils.validatePasswordRules; updatePolicyIcons
	 * treats a code present in that list as a failed rule, and an empty list means the new
	 * password passes every rule.
	 */
	private static final int LENGTH_POLICY_RULE = 1;
	private static final int UPPERCASE_POLICY_RULE = 2;
	private static final int LOWERCASE_POLICY_RULE = 3;
	private static final int DIGIT_POLICY_RULE = 4;
	private static final int SPECIAL_CHAR_POLICY_RULE = 5;
	/**
	 * The two live-validation flags that updateSubmitButton combines with a non-blank old
	 * password; the new-password watcher sets newPasswordValid and the confirmation watcher sets
	 * confirmMatches.
	 */
	private boolean newPasswordValid = false;
	private boolean confirmMatches = false;
	private Toolbar toolbar;
	/**
	 * True from requestPasswordChange until onChangeResult runs or the re-login fails; while set,
	 * onBackPressed and the toolbar home button do nothing.
	 */
	private boolean requestInProgress = false;
	/**
	 * Hold the entered passwords between the login call and its callback, because the change
	 * request can only be sent after the re-login succeeds; both are reset to "" once a result
	 * arrives.
	 */
	private String newPw;
	private String oldPw;

	/**
	 * The callback function which is used to handle the remote
	 * change password result from service
	 */
	private final LoginHelper.StatusCallback changeResultCallback = (boolean status, String errorMsg)->
	{
		onChangeResult( status, errorMsg );
	};

	/**
	 * The callback function which is used to handle the token refresh (login) result from
	 * service
	 *
	 */
	private final LoginHelper.ProfileLoginCallback tokenRefreshCallback = (success, gdpService, defaultHalo, response)->
	{
		onRefreshTokenResult(success, gdpService, defaultHalo, response);
	};

	/**
	 * Handler to process the response message sent back by the service
	 *
	 * @param status boolean, true - successful, false - unsuccessful
	 * @param errorMsg message returned by the service
	 */
	private void onChangeResult(boolean status, String errorMsg)
	{
		// On success the service's message is shown under the change-password title, and that
		// dialog's listener is what finishes the activity; on failure the same message goes into
		// an error dialog and the user stays on the form.
		if (status)
		{
			String title = this.getResources().getString(R.string.change_password_title);
			showSuccessDialog(errorMsg, title);
		}
		else
		{
			String title = this.getResources().getString(R.string.change_password_error_header);
			showErrorDialog(errorMsg, title);
		}

		// clean up
		oldPw = "";
		newPw = "";

		// Either outcome ends the round trip, so navigation is allowed again and the spinner is
		// hidden after the saved passwords are cleared.
		requestInProgress = false;
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Callback invoked when the token refresh (login) operation is completed.
	 */
	private void onRefreshTokenResult(boolean success, String host, boolean defaultHalo, ResponseCode response)
	{
		AppUtils.logInfo("changePassword","onRefreshToken-> status:" + success);
		AppUtils.logInfo("changePassword","onRefreshToken-> host:" + host);

		// The change request is sent only after a successful re-login, to the host that login
		// returned, using the passwords saved by requestPasswordChange.
		if(success)
		{
			//Change password
			LoginHelper.forgetPassword(host, oldPw, newPw, changeResultCallback);
		}
		else
		{
			// No change callback will follow a failed re-login, so the in-progress state is
			// cleared here rather than in onChangeResult.
			requestInProgress = false;
			progressBar.setVisibility(View.INVISIBLE);

			// TODO: need to customize error message based on response?
			String msg = this.getResources().getString(R.string.change_password_fail_message);
			String title = this.getResources().getString(R.string.change_password_error_header);
			showErrorDialog(msg, title);
		}
	}

	/**
	 * Validate the passwords entered and request a change password action.
	 *
	 * @param oldPw old password
	 * @param newPw new password
	 * @param cfmPw confirmed password
	 */
	private void validateAndSubmit(String oldPw, String newPw, String cfmPw)
	{
		//verify if old password is empty
		String msg = "";
		// Checks run in order and the first failure sets msg: old empty, old not matching the
		// stored password, new empty, confirmation empty, new and confirmation differing.
		if(oldPw.isEmpty())
		{
			msg = this.getResources().getString(R.string.change_password_old_empty);
		}
		else if (!(oldPw.equals(AppPreferences.getUserPassword())))
		{
			msg = this.getResources().getString(R.string.change_password_old_mismatch);
		}
		else if(newPw.isEmpty())
		{
			msg = this.getResources().getString(R.string.change_password_new_empty);
		}
		else if(cfmPw.isEmpty())
		{
			msg = this.getResources().getString(R.string.change_password_confirmed_empty);
		}
		else if(newPw.equals(cfmPw))
		{
			// This is the only branch that leaves msg empty, so the error dialog below appears
			// exactly when no request was made.
			requestPasswordChange(oldPw, newPw);
		}
		else
		{
			msg = this.getResources().getString(R.string.change_password_new_confirmed_mismatch);
		}

		if(!msg.isEmpty())
		{
			String title = this.getResources().getString(R.string.change_password_error_header);
			showErrorDialog(msg, title);
		}
	}

	/**
	 * Submit request to remote change password to service
	 *
	 * @param oldPassword String, old password
	 * @param newPassword String, new password
	 */
	private void requestPasswordChange(String oldPassword, String newPassword)
	{
		// Set before the login call so navigation is already blocked if the callback arrives
		// quickly.
		requestInProgress = true;

		progressBar.setVisibility(View.VISIBLE);

		//Save the passwords for further usage
		oldPw = oldPassword;
		newPw = newPassword;

		// Before changing password, need to get valid auth token.
		String phone = AppPreferences.getPhoneNumber();
		// The re-login that obtains a fresh auth token uses the stored phone number and password,
		// not the text typed in the old-password field.
		String password = AppPreferences.getUserPassword();
		try
		{
			LoginHelper.login( phone, password, true, BaseApplication.appContext, tokenRefreshCallback );
		}
		catch (MalformedURLException e)
		{
			// A malformed URL means no callback will follow, so the saved passwords are cleared
			// here.
			AppUtils.logWarningWithError( "changePassword", "refreshToken", e );

			//reset password
			oldPw = "";
			newPw = "";

			requestInProgress = false;
			progressBar.setVisibility(View.INVISIBLE);

			String msg = this.getResources().getString(R.string.change_password_fail_message);
			String title = this.getResources().getString(R.string.change_password_error_header);
			showErrorDialog(msg, title);
		}
	}

	/**
	 * Update passwords rules icons with green check or red cross
	 * based on if a particular password rule is satisfied or not.
	 */
	private void updatePolicyIcons(ArrayList<Integer> policies)
	{
		// Each rule is judged on its own. For example, a list of [2, 4] turns the uppercase and
		// digit icons red and leaves length, lowercase and special-character green.
		if(!policies.contains(LENGTH_POLICY_RULE))
		{
			lengthStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_500_24dp));
		}
		else
		{
			lengthStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
		}

		if(!policies.contains(UPPERCASE_POLICY_RULE))
		{
			uppercaseStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_500_24dp));
		}
		else
		{
			uppercaseStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
		}
		if(!policies.contains(LOWERCASE_POLICY_RULE))
		{
			lowercaseStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_500_24dp));
		}
		else
		{
			lowercaseStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
		}

		if (!policies.contains(DIGIT_POLICY_RULE))
		{
			digitStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_500_24dp));
		}
		else
		{
			digitStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
		}

		if(!policies.contains(SPECIAL_CHAR_POLICY_RULE))
		{
			specialCharStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_500_24dp));
		}
		else
		{
			specialCharStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
		}
		// -1 is the value the new-password watcher passes when the field is empty; it overrides
		// the per-rule results above and turns all five icons red.
		if(policies.contains(-1))
		{
			lengthStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
			uppercaseStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
			lowercaseStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
			digitStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
			specialCharStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
		}
	}

	/**
	 * Finish the activity
	 * @param status change password status, success or fail
	 */
	private void finishWithResult(boolean status)
	{
		// Builds a message for MainActivity's handler: what is 3, and action_type is 22 on success
		// (plus the is_from_change_password_activity flag) or 23 otherwise. If no handler exists
		// the message is dropped, but the activity still finishes.
		Message msg = new Message();
		msg.what = 3;
		Bundle data = new Bundle();
		if(status)
		{
			data.putInt("action_type", 22);
			data.putBoolean("is_from_change_password_activity", true);
		}
		else
		{
			data.putInt("action_type", 23);
		}

		msg.setData(data);
		if(null != MainActivity.getMainHandler())
		{
			msg.setTarget(MainActivity.getMainHandler());
			msg.sendToTarget();
		}
		finish();
	}

	/**
	 * Enable or disable the ok button and update button colors
	 */
	private void updateSubmitButton()
	{
		// Example: a valid new password and a matching confirmation with an old field of "   "
		// still leave the button disabled, because the trimmed old text is empty.
		if((newPasswordValid) && (confirmMatches) && (!TextUtils.isEmpty(oldPassword.getText().toString().trim())))
		{
			okButton.setAlpha(1.0f);
			okButton.setTextColor(getResources().getColor(R.color.white));
			okButton.setEnabled(true);
		}
		else
		{
			okButton.setAlpha(0.3f);
			okButton.setTextColor(getResources().getColor(R.color.gray));
			okButton.setEnabled(false);
		}
	}

	private void setupToolbar()
	{
		toolbar =                         (Toolbar)findViewById(R.id.change_password_activity_tool_bar);
		toolbar.setTitle(                                            R.string.change_password_activity_title);

		toolbar.setTitleTextAppearance(this, R.style.ToolBarBoldTextAppearance);

		// The support action bar must be set before getSupportActionBar is read, so that ab refers
		// to this toolbar.
		setSupportActionBar(toolbar);

		// enable left back arrow
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Show an error message in a modal dialog.
	 *
	 * @param msg error message to display.
	 * @param title error message title.
	 */
	protected void showErrorDialog(String msg, String title)
	{
		FragmentManager manager = getSupportFragmentManager();

		try
		{
			//create error dialog
			OkCancelDialog dialog = new OkCancelDialog();
			// Title, message and type reach the dialog through a Bundle; type 1 is used for both
			// error and success dialogs in this class.
			Bundle data = new Bundle();
			data.putString("args_title", title);
			data.putString("args_message", msg);
			data.putInt("args_type", 1);
			dialog.setArguments(data);

			//show error dialog, error message and title will be provided by the caller
			dialog.show(manager, title);
		}
		catch(IllegalStateException exception)
		{
			// showing the dialog fails once the fragment manager has saved its state
			AppUtils.logInfo("changePassword", "showChangePasswordErrorDialog: "+ exception.getMessage());
		}
	}
	
	/**
	 * Show an success message in a modal dialog.
	 *
	 * @param msg success message to display.
	 * @param title success message title.
	 */
	protected void showSuccessDialog(String msg, String title) {

		// Only success dialogs get this activity as their result listener, so the error path can
		// never trigger finishWithResult.
		FragmentManager manager = getSupportFragmentManager();

		try
		{
			OkCancelDialog dialog = new OkCancelDialog();
			Bundle data = new Bundle();
			data.putString("args_title", title);
			data.putString("args_message", msg);
			data.putInt("args_type", 1);
			dialog.setArguments(data);

			dialog.show( manager, title );
			dialog.setCancelable(false);

			// This enables the onResult() callback.
			dialog.setListener(this);
		}
		catch(IllegalStateException exception)
		{
			// showing the dialog fails once the fragment manager has saved its state
			AppUtils.logInfo("changePassword", "showSuccessDialog: "+ exception.getMessage());
		}
	}

	@Override
	public void onResult(Bundle result) {
		
		// A true TAG_RESULT finishes with success; any other result leaves the form open.
		// finishWithResult is reached only from here, always with true.
		boolean status = result.getBoolean("TAG_RESULT");
		
		if(status) 
		{
			finishWithResult(true);
		}
	}

	@Override
	public void onBackPressed()
	{
		// if there is a remote refresh token request pending, don't go back
		if(!requestInProgress)
		{
			super.onBackPressed();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		AppUtils.setSecureFlag(this);

		// The layout must be set before any findViewById call, including the ones inside
		// setupToolbar.
		setContentView(R.layout.activity_change_password);

		setupToolbar();
		passwordPolicyContainer = (LinearLayout)findViewById(R.id.password_policity_container);
		lengthStatusImage = (ImageView) findViewById(R.id.length_status_image);
		uppercaseStatusImage = (ImageView) findViewById(R.id.uppercase_status_image);
		lowercaseStatusImage = (ImageView) findViewById(R.id.lowercase_status_image);
		digitStatusImage = (ImageView) findViewById(R.id.digit_status_image);
		specialCharStatusImage = (ImageView) findViewById(R.id.special_char_status_image);
		lengthInstruction = (TextView) findViewById(R.id.length_instruction);
		uppercaseInstruction = (TextView) findViewById(R.id.uppercase_instruction);
		lowercaseInstruction = (TextView) findViewById(R.id.lowercase_instruction);
		digitInstruction = (TextView) findViewById(R.id.digit_instruction);
		specialCharInstruction = (TextView) findViewById(R.id.special_char_instruction);

		confirmPasswordPolicyContainer = (LinearLayout)findViewById(R.id.conf_password_policity_container);
		matchStatusImage = (ImageView) findViewById(R.id.match_status_image);
		matchInstruction = (TextView) findViewById(R.id.match_instruction);

		oldPassword = (EditText) findViewById(R.id.old_password);
		oldPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				updateSubmitButton();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		});

		newPassword = (EditText) findViewById(R.id.new_password);
		newPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				// Any edit to the new password hides the match row and disables the confirmation
				// container, so the confirmation has to be judged again against the new text.
				confirmPasswordPolicyContainer.setVisibility(View.GONE);
				confirmPasswordContainer.setEnabled(false);
				confirmMatches = false;
				String newPw = newPassword.getText().toString();
				// An empty new password is reported with the -1 marker, which sets every rule icon
				// to red.
				if(TextUtils.isEmpty(newPw))
				{
					ArrayList<Integer> policies = new ArrayList<>();
					policies.add(-1);
					updatePolicyIcons(policies);
					newPasswordValid = false;
					confirmPassword.setEnabled(false);
				}
				else
				{
					// Focus is kept on the field being edited while the rules are evaluated.
					confirmPassword.clearFocus();
					newPassword.requestFocus();
					ArrayList<Integer> policies = AppUtils.validatePasswordRules(newPw);
					updatePolicyIcons(policies);

					// Only an empty failure list counts as valid, and only then is the
					// confirmation container enabled.
					if(policies.isEmpty())
					{
						newPasswordValid = true;
						confirmPasswordContainer.setEnabled(true);
					}
					else
					{
						newPasswordValid = false;
						confirmPassword.setEnabled(false);
					}
				}
				updateSubmitButton();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		});

		// Assigned after the new-password watcher is registered even though that watcher uses it;
		// this works because the watcher runs only on later text changes.
		confirmPasswordContainer = (TextInputLayout) findViewById(R.id.confirm_password_container);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		confirmPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				// The confirmation must equal the current new-password text exactly. For example,
				// "Abcd1234!" against "Abcd1234" shows the red cross and the not-matched text.
				confirmPassword.requestFocus();
				String confPw = confirmPassword.getText().toString();
				if(TextUtils.isEmpty(confPw))
				{
					confirmPasswordPolicyContainer.setVisibility(View.GONE);
					confirmMatches = false;
				}
				else if(confPw.equals(newPassword.getText().toString()))
				{
					confirmPasswordPolicyContainer.setVisibility(View.VISIBLE);
					matchStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_green_500_24dp));
					matchInstruction.setText(getResources().getString(R.string.password_matched));

					confirmMatches = true;
				}
				else
				{
					confirmPasswordPolicyContainer.setVisibility(View.VISIBLE);
					matchStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_red_500_24dp));
					matchInstruction.setText(getResources().getString(R.string.password_not_matched));
					confirmMatches = false;
				}
				updateSubmitButton();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});

		//Set the Ok button
		okButton = (Button)findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Passes the raw, untrimmed text of all three fields for the final checks.
				validateAndSubmit(oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());
			}
		});

		//ProgressBar
		progressBar = (ProgressBar)findViewById(R.id.change_password_progress);
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The home button is always reported as handled, even when a pending request stops it
			// from finishing, so the superclass never acts on it.
			case android.R.id.home:
				// don't leave while a request is pending
				if(!requestInProgress)
				{
					finish();
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
