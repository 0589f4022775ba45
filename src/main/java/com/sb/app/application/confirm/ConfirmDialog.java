/*
 * A confirmation dialog with no title bar that cannot be cancelled by back press or outside tap.
 * It is configured entirely from its arguments Bundle, which Builder.build() produces and the
 * caller attaches with setArguments before showing it. onCreate copies the arguments into fields,
 * onViewCreated fills the layout and picks which buttons show, and each button sends a result
 * Bundle to the listener given by setListener, then dismisses. The listener is held only in a
 * field, not in the arguments.
 */
package com.sb.app.application.confirm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.honeywell.aero.godirectvoice.R;

public class ConfirmDialog extends AppCompatDialogFragment {
    private String responseType;
    private ResultListener listener;
    private String title;
    private String message;
    private int type;

    /**
     * Reports a positive answer. The Bundle carries "tag_result" true plus the response tag copied
     * from the arguments, so one listener can tell which confirmation answered. The dialog
     * dismisses even when no listener is set.
     */
    private void onOkClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tag_result", true);
        bundle.putString("tag_response_type", responseType);

        if (listener != null) {
            listener.onResult(bundle);
        }
        dismiss();
    }

    /**
     * Builds the same Bundle shape as onOkClick, but with "tag_result" false.
     */
    private void onCancelClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tag_result", false);
        bundle.putString("tag_response_type", responseType);
        if (listener != null) {
            listener.onResult(bundle);
        }
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps no longer close the dialog, so it only ends through a button
        // or code calling dismiss.
        setCancelable(false);
        // Without arguments, title and message stay null and type stays 0, so both buttons show
        // over the layout's own texts.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("args_title");
            message = args.getString("args_message");
            type = args.getInt("args_type");
            responseType = args.getString("tag_response_type");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_root_guard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv_title = (TextView) view.findViewById(R.id.title);
        TextView tv_message = (TextView) view.findViewById(R.id.message);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // A null or empty title or message keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        if (!TextUtils.isEmpty(message))
            tv_message.setText(message);


        // The divider between the buttons only shows when both buttons do. A type outside 0 to 2
        // leaves every visibility as the layout sets it.
        View line_vertical = (View) view.findViewById(R.id.line_vertical);
        //0 - both button 1 - only ok button, 2 - only cancel button
        switch (type) {
            case 0:
                btn_cancel.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.VISIBLE);
                line_vertical.setVisibility(View.VISIBLE);
                break;
            case 1:
                btn_cancel.setVisibility(View.GONE);
                btn_ok.setVisibility(View.VISIBLE);
                line_vertical.setVisibility(View.GONE);
                break;
            case 2:
                btn_cancel.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.GONE);
                line_vertical.setVisibility(View.GONE);
                break;

        }

        // Both handlers are wired whatever the type; a button set to GONE cannot be tapped.
        btn_ok.setOnClickListener(view1 -> onOkClick(view1));
        btn_cancel.setOnClickListener(view1 -> onCancelClick(view1));

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to run before content is set, so it is called right after the dialog
        // is created. The layout supplies its own title view.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    /*
    * Setup
    * */

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(Bundle bundle);
    }

    /**
     * Produces only the arguments Bundle, not the dialog. type defaults to 0, both buttons, when
     * setType is not called.
     */
    public static class Builder {
        private String responseType;
        private String title;
        private String message;
        private int type;


        /**
         * These keys must match the ones onCreate reads.
         */
        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putString("args_title", title);
            bundle.putString("args_message", message);
            bundle.putString("tag_response_type", responseType);
            bundle.putInt("args_type", type);
            return bundle;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

    }
}
