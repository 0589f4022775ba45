/*
 * Shows a SAS code in quotes with a message and asks the user whether it matches, reporting a
 * boolean through MatchListener. onCreate reads the title, message, code and type code from the
 * arguments bundle. onCreateView styles the platform dialog window, fills the layout and wires the
 * two buttons, and each button reports its result and then dismisses. Cancelling the dialog by
 * back press or outside touch goes through onCancel, which notifies the cancel listener if one is
 * set.
 */
package com.sb.app.application.dialog;

import android.app.Activity;
import android.content.DialogInterface;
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

public class SecureCallDialog extends DialogFragment {

    private String title;
    private String sasCode;
    private String message;
    private int type;
    private TextView sasCodeView;
    private TextView messageView;
    private TextView dividerView;
    /**
     * Receives true from the matched button and false from the not-matched button.
     */
    private MatchListener matchListener;
    private CancelListener cancelListener;

    public interface CancelListener {
        void onCancelled();
    }

    public interface MatchListener {
        void onResult(boolean matched);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, which keeps the platform title bar that onCreateView then
        // styles.
        setStyle(0, R.style.DialogAlertChangePassword);
        Bundle args = getArguments();
        if (args != null) {
            title = AppUtils.toTitleCase(args.getString("args_title"));
            message = args.getString("args_message");
            sasCode = args.getString("args_sas_code");
            // A missing type key reads as 0, the only value for which onCreateView sets the button
            // labels.
            type = args.getInt("args_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The platform title view is found by its resource name because it has no public R id.
        final int alertTitleId = getResources().getIdentifier("title", "id", "android");
        final View title_divider = (View) getDialog().findViewById(alertTitleId);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.rgb(255, 255, 255)));
        getDialog().setTitle(Html.fromHtml("<b><font color='"
                + getResources().getColor(R.color.dialog_box_title_color) + "'>" + title
                + "</font></b>"));
        title_divider.setScaleX(1.4f);
        title_divider.setScaleY(1.4f);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.border);

        final int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
        final View divider = getDialog().findViewById(dividerId);
        // Some themes lack titleDivider, so the colour is applied only when the view exists.
        if (divider != null)
            divider.setBackgroundColor(getResources().getColor(R.color.app_color));

        View v = inflater.inflate(R.layout.dialog_alert_secure_call, container, false);
        sasCodeView = (TextView) v.findViewById(R.id.sas_code);
        messageView = (TextView) v.findViewById(R.id.dialog_message);
        // The code is wrapped in literal double quotes; a null code shows as "null" inside the
        // quotes through string concatenation.
        sasCodeView.setText("\"" + sasCode + "\"");
        messageView.setText(message);
        dividerView = (TextView) v.findViewById(R.id.line_horizontal);
        final Button matched_ok = (Button) v.findViewById(R.id.btn_matched);
        matched_ok.setTextColor(getResources().getColor(R.color.user_sign_in));
        matched_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is told the result before dismiss() is called, and both buttons follow
                // this order. When no listener is set, the click only runs dismiss().
                if(matchListener != null) matchListener.onResult(true);
                dismiss();
            }
        });

        final Button btn_not_matched = (Button) v.findViewById(R.id.btn_not_matched);
        btn_not_matched.setTextColor(getResources().getColor(R.color.user_sign_in));
        btn_not_matched.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The not-matched path reports false and then dismisses, in the same order as the
                // matched button.
                if(matchListener != null) matchListener.onResult(false);
                dismiss();
            }
        });

        // Other type values leave the button labels and visibility as defined in the layout.
        if (type == 0) {
            matched_ok.setText("Matched");
            btn_not_matched.setText("Not Matched");
            matched_ok.setVisibility(View.VISIBLE);
            btn_not_matched.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel fires for back press or an outside touch, not for the dismiss() calls from the
        // buttons, so the match and cancel callbacks do not both run for one action.
        if (this.cancelListener != null) this.cancelListener.onCancelled();
        super.onCancel(dialog);
    }

    public void setMatchListener(MatchListener matchListener) {
        this.matchListener = matchListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
