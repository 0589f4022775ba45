/*
 * A one-button alert whose button reads "Close". The title always comes from a string resource,
 * while the message comes from the arguments. onCreateView restyles the framework dialog's title
 * and divider, then inflates the layout it shares with OkCancelDialog and hides everything but the
 * cancel button. Pressing Close reports a false result to the listener, clears AppState.connected,
 * and dismisses.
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
import com.sb.app.application.AppState;

public class CloseDialog extends DialogFragment {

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
            // The title ignores any title argument and is only set when arguments exist.
            title = getResources().getString(R.string.dialog_title_invalid_action);
            message = args.getString("args_message");
            type = args.getInt("args_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title and divider are platform views, so their ids are looked up by name.
        // getIdentifier returns 0 when the name is absent, which is why the divider is
        // null-checked.
        int divierId = getResources().getIdentifier("titleDivider", "id", "android");
        int titleId = getResources().getIdentifier("title", "id", "android");
        View titleView = getDialog().findViewById(titleId);
        // The later setBackgroundDrawableResource call replaces this white background with the
        // border drawable.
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

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // "TAG_DIALOG_TAG" carries this fragment's tag so a shared listener can tell
                // dialogs apart. These uppercase keys differ from the lowercase ones ConfirmDialog
                // uses.
                bundle.putString("TAG_DIALOG_TAG", getTag());
                bundle.putBoolean("TAG_RESULT", false);

                if (listener != null) {
                    listener.onResult(bundle);
                }
                // Cleared after the listener runs, so the listener still sees the previous value.
                AppState.connected = false;
                dismiss();
            }
        });

        // Only the cancel button stays visible; the OK button and divider are hidden.
        cancelButton.setText("Close");
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);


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
