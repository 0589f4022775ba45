/*
 * Shows the incoming-call screen for one CallModel and turns the answer and hang-up taps into
 * Bundles handed to a BundleListener. newInstance puts the model into the arguments, onCreate
 * reads it back, and onCreateView builds the views through createView, which needs that model
 * already set. The listener is resolved in onAttach, with a parent fragment taking precedence over
 * the host activity, and it is cleared in onDetach, so actions can only be delivered while the
 * fragment is attached. An answer tap first checks the microphone permission; if it is missing,
 * the tap starts the permission flow and nothing is sent.
 */
package com.sb.app.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.PermissionUtils;

import com.google.android.material.snackbar.Snackbar;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.BundleCallback;
import com.sb.app.application.BundleListener;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;

import java.io.IOException;

public class IncomingCallFragment extends Fragment implements BundleCallback {

    private static final String TAG = IncomingCallFragment.class.getSimpleName();
    /**
     * Host activity cast in onCreate; its visible flag is cleared before the rationale-driven
     * permission dialog and set back on any permission result.
     */
    private CallActivity callActivity;
    private View rootView;
    /**
     * Boxed flag set in onCreate from whether saved state was absent; createView unboxes it, so
     * onCreate must run before the view is built.
     */
    private Boolean isFirstCreate;

    /**
     * Read from the arguments in onCreate and dereferenced without a null check in createView and
     * sendAction.
     */
    private CallModel callModel;
    private SoftPhoneContactModel contactModel;

    private BundleListener listener;
    private TextView callerNumberLabel;
    private ImageView backgroundImage;
    private ImageButton answerButton;
    private ImageButton hangupButton;
    /**
     * Action 0 is sent only when the microphone permission is already held; otherwise the tap only
     * starts the request, and the user must tap again after granting.
     */
    View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PermissionUtils.hasMicrophonePermission(getContext())) {
                sendAction(0);
            } else {
                requestMicrophonePermission();
            }
        }
    };
    /**
     * Hang-up sends action 1 with no permission check.
     */
    View.OnClickListener hangupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendAction(1);
        }
    };

    public IncomingCallFragment() {
    }

    private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.call_incoming_screen_fragment, container, false);
        if (isFirstCreate) {
            isFirstCreate = false;
        }
        backgroundImage = (ImageView) rootView.findViewById(R.id.incomingcall_bg);
        answerButton = (ImageButton) rootView.findViewById(R.id.incoming_answare_button_in);
        answerButton.setOnClickListener(answerClickListener);

        hangupButton = (ImageButton) rootView.findViewById(R.id.incoming_hangup_button);
        hangupButton.setOnClickListener(hangupClickListener);
        callerNumberLabel = (TextView) rootView.findViewById(R.id.incoming_caller_number_lebel);
        callerNumberLabel.setTypeface(Typeface.DEFAULT_BOLD);
        // The starting label is the extension run through AppUtils.encryptIfNumeric; a matching
        // contact's name replaces it below.
        String number = AppUtils.encryptIfNumeric(callModel.getExtension(), getContext());
        // Contact details are looked up only for a nonzero contact id and with contact permission;
        // otherwise the label keeps the extension and the background stays as the layout sets it.
        if (callModel.getContactId() != 0 && PermissionUtils.hasContactPermission(getContext())) {
            // The numeric contact id is passed as its decimal string, so id 42 is looked up as
            // "42".
            contactModel = AppContextHolder.getContactManager()
                    .findContactDetailsByNumber(String.valueOf(callModel.getContactId()));
            Bitmap bitmap = null;
            if (contactModel != null) {
                // A found contact's display name replaces the extension text.
                number = "" + contactModel.getDisplayName();
                try {
                    bitmap = AppContextHolder.getContactManager()
                            .loadBitmap(contactModel.getImageUri());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The photo becomes the background only if it loaded and the contact-image preference
            // is on; CENTER_CROP fills the view by cropping the overflowing edges.
            if (bitmap != null && AppPreferences.getCallScreenContactImage()) {
                backgroundImage.setImageBitmap(bitmap);
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        callerNumberLabel.setText(number);
        return rootView;
    }

    /**
     * The model travels as a Parcelable under "call_model", the key onCreate reads and
     * onSaveInstanceState writes.
     */
    public static IncomingCallFragment newInstance(CallModel callModel) {
        IncomingCallFragment frag = new IncomingCallFragment();
        Bundle args = new Bundle();
        args.putParcelable("call_model", callModel);
        frag.setArguments(args);
        return frag;
    }

    /**
     * When the system asks for a rationale, a persistent snackbar explains it and only its OK
     * action fires the request; otherwise the request is made at once. Request code 3 is what
     * onRequestPermissionsResult matches.
     */
    private void requestMicrophonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.RECORD_AUDIO")) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Snackbar.make(rootView, R.string.permission_microphone_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only this rationale path clears the activity's visible flag before
                            // the system dialog appears; the direct request below leaves it as is,
                            // while the result handler sets it true either way.
                            if (callActivity != null)
                                callActivity.visible = false;
                            requestPermissions(PermissionUtils.microphonePermissions, 3);
                        }
                    })
                    .show();
        } else {
            requestPermissions(PermissionUtils.microphonePermissions, 3);
        }
    }

    /**
     * Packs screen type, call id and action type into a Bundle for the listener, which is non-null
     * only between onAttach and onDetach.
     */
    private void sendAction(int actionType) {
        Bundle bundle = new Bundle();
        // Screen type 0: incoming call screen.
        bundle.putInt("call_screen_type", 0);
        bundle.putInt("call_id", callModel.getCallId());
        bundle.putInt("action_type", actionType);
        listener.onBundle(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a CallActivity.
        callActivity = (CallActivity) getActivity();
        // A null saved state means a fresh creation rather than a recreation.
        isFirstCreate = savedInstanceState == null;
        if (getArguments() != null) {
            callModel = getArguments().getParcelable("call_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The visible flag is restored for every request code, before the code is checked.
        if (callActivity != null)
            callActivity.visible = true;
        // Matches the code 3 used in requestMicrophonePermission; any other code is passed to the
        // superclass.
        if (requestCode == 3) {
            // Request for microphone permission.
            if (PermissionUtils.allGranted(grantResults)) {
                // Permission has been granted.
                Snackbar.make(rootView, R.string.permission_granted_microphone, Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                // Permission request was denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API 30 and later the denial snackbar carries an action that opens the
                    // app's settings through AppUtils.openAppSettings; earlier versions show only
                    // a message.
                    Snackbar.make(rootView, R.string.permission_not_granted_microphone_open_settings, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.open_permission_setings, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.openAppSettings(getActivity());
                                }
                            })
                            .show();
                } else {
                    Snackbar.make(rootView, R.string.permission_not_granted_microphone, Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current model is saved under the same key the arguments use.
        outState.putParcelable("call_model", callModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBundleReady(Bundle bundle) {

    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        Fragment fragment = getParentFragment();
        if (fragment instanceof BundleListener) {
            listener = (BundleListener) fragment;
        } else if (activity instanceof BundleListener) {
            listener = (BundleListener) activity;
        } else {
            throw new ClassCastException(IncomingCallFragment.class.getSimpleName() +
                    " must implement OnFragmentInteractionListener");
        }
    }
}
