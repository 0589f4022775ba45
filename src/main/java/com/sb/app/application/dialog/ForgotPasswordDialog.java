/*
 * Shows a dialog that asks for an email address and passes the typed text to a registered
 * listener. onCreate reads the title, message, prefilled email and a type code from the arguments
 * bundle. onCreateView styles the platform dialog window, inflates the form, and uses the type
 * code to choose which buttons are shown. Both buttons hide the soft keyboard and then dismiss the
 * dialog, but only the confirm button reports the field text. setEmailListener must be called
 * before that button is tapped, or the text is dropped.
 */
package com.sb.app.application.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.image.AppUtils;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;

public class ForgotPasswordDialog extends DialogFragment {

    /**
     * These three fields are filled only in onCreate and stay null when the fragment has no
     * arguments bundle.
     */
    private String title;
    private String email;
    private String message;
    private EditText emailField;
    private TextView messageView;
    private TextView dividerView;
    /**
     * Layout selector: 0 shows both buttons and the divider, 1 shows only the confirm button, and
     * 2 shows only the cancel button.
     */
    private int type;
    /**
     * Optional callback; while it is null, the confirm button only hides the keyboard and
     * dismisses.
     */
    private EmailSubmitListener emailListener;

    public interface EmailSubmitListener {
        void onSubmit(String input1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so the platform title bar is kept and gets
        // restyled in onCreateView.
        setStyle(0, R.style.DialogAlertChangePassword);
        Bundle args = getArguments();
        if (args != null) {
            title = AppUtils.toTitleCase(args.getString("args_title"));
            message = args.getString("args_message");
            email = args.getString("args_email");
            // getInt returns 0 for a missing key, so a bundle without a type gives the two-button
            // layout.
            type = args.getInt("args_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The platform title view has no public R id, so its id is resolved by name at runtime
        // from the android package.
        final int alertTitleId = getResources().getIdentifier("title", "id", "android");
        final View title_divider = (View) getDialog().findViewById(alertTitleId);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.rgb(255, 255, 255)));
        // The title is rendered bold through Html.fromHtml, with the colour value taken from a
        // resource and placed into the font tag.
        getDialog().setTitle(Html.fromHtml("<b><font color='"
                + getResources().getColor(R.color.black54) + "'>" + title
                + "</font></b>"));
        title_divider.setScaleX(1.4f);
        title_divider.setScaleY(1.4f);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.border);

        // Only some platform themes have a titleDivider view, so the null check skips the
        // colouring where it is absent.
        final int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
        final View divider = getDialog().findViewById(dividerId);
        if (divider != null)
            divider.setBackgroundColor(getResources().getColor(R.color.app_color));

        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        View v = inflater.inflate(R.layout.dialog_alert_forgot_password, container, false);

        emailField = (EditText) v.findViewById(R.id.email_address_forgot_passsword);
        emailField.setHintTextColor(getResources().getColor(R.color.gray_dark_extra));
        emailField.setTypeface(Typeface.DEFAULT);
        // The field is prefilled only when an email argument was passed; otherwise the hint stays
        // visible.
        if(this.email != null) emailField.setText(email);

        messageView = (TextView) v.findViewById(R.id.dialog_message);
        messageView.setText(message);
        dividerView = (TextView) v.findViewById(R.id.line_horizontal);
        final Button matched_ok = (Button) v.findViewById(R.id.btn_ok);
        AppUtils.hideSoftKeyboard(AppRuntime.getAppContext());
        matched_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The raw field text is passed on without validation, so an empty string can reach
                // the listener.
                if(emailListener != null) emailListener.onSubmit(emailField.getText().toString());
                // The keyboard is hidden before dismiss() is called, and the field's window token is
                // used to do it.
                hideKeyboard();
                dismiss();
            }
        });

        final Button btn_not_matched = (Button) v.findViewById(R.id.btn_cancel);
        btn_not_matched.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });

        // For any type other than 0, 1 or 2, the buttons keep the visibility and labels set in the
        // layout.
        if (type == 0) {
            matched_ok.setVisibility(View.VISIBLE);
            btn_not_matched.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        else if (type == 1) {
            // With type 1 the dialog becomes a single-button acknowledgement relabelled "OK".
            matched_ok.setText("OK");
            matched_ok.setVisibility(View.VISIBLE);
            btn_not_matched.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        else if (type == 2) {
            // With type 2 only the cancel button remains, relabelled "Close", so no text can be
            // submitted.
            btn_not_matched.setText("Close");
            btn_not_matched.setVisibility(View.VISIBLE);
            matched_ok.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        return v;
    }

    public void hideKeyboard(){
        // Uses the token of emailField, so it needs onCreateView to have run first. Otherwise emailField is
        // null.
        InputMethodManager inputMethodManager = (InputMethodManager) AppRuntime.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A flag value of 0 requests no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Replaces any earlier listener; it is read only when the confirm button is clicked.
     */
    public void setEmailListener(EmailSubmitListener emailListener) {
        this.emailListener = emailListener;
    }
}
