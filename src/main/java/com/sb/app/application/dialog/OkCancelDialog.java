/*
 * An alert with OK and/or Cancel buttons, configured from an arguments Bundle holding title,
 * message, type and a response tag. onCreateView restyles the framework title and divider,
 * inflates the shared alert layout, wires both buttons, then uses type to choose which are shown.
 * Each button reports a Bundle keyed "TAG_DIALOG_TAG" and "TAG_RESULT" to the listener from
 * setListener and dismisses. Only Cancel also clears AppState.connected.
 */
package com.sb.app.application.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppState;

public class OkCancelDialog extends DialogFragment {

    private String responseType;
    private String title;
    private String message;
    private TextView messageView;
    private int type;
    private TextView dividerView;
    private ResultListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.DialogAlert);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("args_title");
            message = args.getString("args_message");
            // A missing type reads as 0, so both buttons show.
            type = args.getInt("args_type");
            // The key here is "response_type", unlike the "tag_response_type" key ConfirmDialog
            // reads.
            responseType = args.getString("response_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getIdentifier returns 0 for an unknown name; only the divider result is null-checked.
        int divierId = getResources().getIdentifier("titleDivider", "id", "android");
        int titleId = getResources().getIdentifier("title", "id", "android");
        View titleView = getDialog().findViewById(titleId);
        // This white background is replaced a few lines later by the border drawable.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        getDialog().setTitle(Html.fromHtml("<b><font color='" + getResources().getColor(R.color.black) + "'>" + title + "</font></b>"));
        titleView.setScaleX(1.4f);
        titleView.setScaleY(1.4f);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.border);
        View divider = (View) getDialog().findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(R.color.app_color));
        }

        View inflatedView = inflater.inflate(R.layout.dialog_alert_ok_cancel, container, false);
        messageView = (TextView) inflatedView.findViewById(R.id.dialog_message);

        messageView.setText(message);
        dividerView = (TextView) inflatedView.findViewById(R.id.line_vertical);
        Button okButton = (Button) inflatedView.findViewById(R.id.btn_ok);
        // OK reports true along with the response tag from the arguments.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("TAG_DIALOG_TAG", getTag());
                bundle.putBoolean("TAG_RESULT", true);
                bundle.putString("response_type", responseType);
                if (listener != null) {
                    listener.onResult(bundle);
                }
                dismiss();
            }
        });
        Button cancelButton = (Button) inflatedView.findViewById(R.id.btn_cancel);

        // The cancel Bundle holds only the dialog tag and false. AppState.connected is cleared
        // after the listener runs.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("TAG_DIALOG_TAG", getTag());
                bundle.putBoolean("TAG_RESULT", false);

                if (listener != null) {
                    listener.onResult(bundle);
                }
                AppState.connected = false;
                dismiss();
            }
        });

        //type - 0 Ok Cancel , 1 Ok only , 2 Cancel only
        switch (type) {
            case 0:
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Types 1 and 2 relabel the remaining button "OK" or "Close". Type 0 keeps the
                // layout's labels, and any other value leaves all visibility as the layout sets
                // it.
                okButton.setText("OK");
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                break;
            case 2:
                cancelButton.setText("Close");
                cancelButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                break;

        }

        return inflatedView;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(Bundle bundle);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
