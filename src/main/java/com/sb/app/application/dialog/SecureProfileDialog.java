/*
 * Asks the user to confirm switching a Profile's security settings. The Profile arrives as a
 * Parcelable in the arguments, together with a title that is passed through
 * app.image.AppUtils.toTitleCase, and a type. The message depends on the profile's current ZRTP
 * flag. Proceed flips the flags and hands the profile to the listener from setListener, while
 * Cancel only dismisses.
 */
package com.sb.app.application.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.image.AppUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.profilemanager.Profile;

public class SecureProfileDialog extends DialogFragment {

    private String title;
    private TextView messageView;
    private int type;
    private TextView dividerView;
    private Profile profile;
    private ResultListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.DialogAlertChangePassword);
        Bundle args = getArguments();
        if (args != null) {
            title = AppUtils.toTitleCase(args.getString("args_title"));
            // The arguments must contain "args_profile"; onCreateView reads the profile without a
            // null check.
            profile = args.getParcelable("args_profile");
            type = args.getInt("args_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework title and divider are found by name. Only the divider is null-checked,
        // because getIdentifier gives 0 when the name is missing.
        int divierId = getResources().getIdentifier("titleDivider", "id", "android");
        int titleId = getResources().getIdentifier("title", "id", "android");
        View titleView = getDialog().findViewById(titleId);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
        getDialog().setTitle(Html.fromHtml("<b><font color='" + getResources().getColor(R.color.black) +
                "'>" + title + "</font></b>"));
        titleView.setScaleX(1.4f);
        titleView.setScaleY(1.4f);
        // Replaces the white background set just above.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.border);
        View divider = (View) getDialog().findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(R.color.app_color));
        }

        View inflatedView = inflater.inflate(R.layout.dialog_alert_profile_secure_button, container, false);
        messageView = (TextView) inflatedView.findViewById(R.id.dialog_message);
        messageView.setTextColor(getResources().getColor(R.color.black));
        dividerView = (TextView) inflatedView.findViewById(R.id.line_horizontal);
        Button proceedButton = (Button) inflatedView.findViewById(R.id.btn_proceed);
        // Chooses between two string resources by the current ZRTP flag, so the text describes the
        // change Proceed would make.
        messageView.setText(profile.isUseZRTP() ? R.string.secure_btn_disabled_message : R.string.secure_btn_enabled_message);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flag is negated on its own, so they are not forced to match. ZRTP true with
                // secure messaging false becomes false and true. With no listener, the profile is
                // left unchanged and the dialog just closes.
                if (listener != null) {
                    profile.setUseZRTP(!profile.isUseZRTP());
                    profile.setSecureMessage(!profile.isSecureMessage());

                    listener.onResult(profile);
                }

                dismiss();
            }
        });
        Button cancelButton = (Button) inflatedView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //type 0 - Proceed and Cancel
        if (type == 0) {
            proceedButton.setText("Proceed");
            cancelButton.setText("Cancel");
            proceedButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

        }


        return inflatedView;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(Profile profile);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
