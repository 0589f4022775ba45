/*
 * An informational alert with one "Ok" button that only dismisses. No listener exists, so nothing
 * outside learns of the press. Title and message come from the arguments, and onCreateView styles
 * the framework title and divider the same way the sibling dialogs do before inflating the shared
 * alert layout.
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

import com.honeywell.aero.godirectvoice.R;

public class OkDialog extends DialogFragment {

    private String title;
    private String message;
    private TextView messageView;
    private int type;
    private TextView dividerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.DialogAlert);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("args_title");
            message = args.getString("args_message");
            type = args.getInt("args_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title and divider ids are looked up by name from the platform. Only the divider is
        // null-checked, since getIdentifier gives 0 for an unknown name.
        int divierId = getResources().getIdentifier("titleDivider", "id", "android");
        int titleId = getResources().getIdentifier("title", "id", "android");
        View titleView = getDialog().findViewById(titleId);
        // The border drawable set a few lines below replaces this white background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
        getDialog().setTitle(Html.fromHtml("<b><font color='" + getResources().getColor(R.color.app_color) +
                "'>" + title + "</font></b>"));
        // Enlarges the framework title by 1.4 on both axes.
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

        Button cancelButton = (Button) inflatedView.findViewById(R.id.btn_cancel);
        // Hides the cancel button and the divider so the shared layout shows a single button.
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText("Ok");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dividerView.setVisibility(View.GONE);


        return inflatedView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
