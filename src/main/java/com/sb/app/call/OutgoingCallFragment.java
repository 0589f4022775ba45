/*
 * Shows the outgoing or active call screen for one CallModel: caller name or photo, status text,
 * hang-up controls and a speaker toggle. onCreate takes the model from saved state or from the
 * arguments, createView fills the views once, and refreshUi recomputes status, buttons and speaker
 * look both when the view is built and whenever onBundleReady delivers a newer model. Taps become
 * Bundles sent to a BundleListener that onAttach resolves and onDetach clears. Every Bundle
 * carries screen type 1, while the incoming screen uses 0, so a shared listener can tell the two
 * screens apart.
 */
package com.sb.app.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.service.AppContextHolder;
import app.sip.call.CallState;
import app.image.AppUtils;
import app.image.PermissionUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.BundleCallback;
import com.sb.app.application.BundleListener;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;

import java.io.IOException;

public class OutgoingCallFragment extends Fragment implements BundleCallback {
    private CallActivity callActivity;
    private Boolean isFirstCreate;
    /**
     * Starts as NOT_IN_USE and is overwritten from the model in onCreate and again on every
     * updateStatusText.
     */
    private CallState callState = CallState.NOT_IN_USE;

    private CallModel callModel;
    private SoftPhoneContactModel contactModel;

    private BundleListener listener;

    private TextView statusText;
    private TextView callerNameText;
    private TextView mergeButton;
    private TextView addCallButton;
    private TextView speakerButton;
    private Button swapButton;
    private ImageButton hangupRoundButton;
    private Button hangupRectButton;

    private ImageView contactImage;
    private View rootView;

    /**
     * Sends 2 while the model reports the speaker on and 3 while it is off; the tap changes
     * neither the model nor the view, so the icon only flips once onBundleReady brings a newer
     * model.
     */
    private final View.OnClickListener speakerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callModel.isSpeakerStatus()) {
                sendAction(2);
            } else {
                sendAction(3);
            }
        }
    };

    /**
     * Action 0; attached to whichever hang-up button updateButtons makes visible.
     */
    private final View.OnClickListener hangupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendAction(0);
        }
    };
    private final View.OnClickListener declineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendAction(1);
        }
    };

    /**
     * Maps the model's state to a fixed label, for example REMOTE_RINGING to "Ringing..."; any
     * state not listed falls to the default and clears the text.
     */
    private void updateStatusText() {
        CharSequence statusString;
        // Refreshing callState here keeps the field in step with each model that arrives through
        // onBundleReady.
        callState = callModel.getState();
        switch (callState) {
            case CALLING:
                statusString = "Calling...";
                break;
            case REMOTE_RINGING:
                statusString = "Ringing...";
                break;
            case IN_COMING_CALL:
                statusString = "In Coming Call...";
                break;
            case NOT_IN_USE:
                statusString = "Not In Use";
                break;
            case CALL_ENDED:
                statusString = "Call Ended";
                break;
            case CALL_FAILED:
                statusString = "Call Failed";
                break;
            default:
                statusString = "";
        }
        if (statusText != null) {
            statusText.setText(statusString);
        }
    }

    private View createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        rootView = inflater.inflate(R.layout.call_outgoing_screen_fragment, container, false);
        if (isFirstCreate) {
            isFirstCreate = false;
        }

        statusText = (TextView) rootView.findViewById(R.id.outgoing_call_status);
        speakerButton = (TextView) rootView.findViewById(R.id.speaker);
        mergeButton = (TextView) rootView.findViewById(R.id.merge_call);
        addCallButton = (TextView) rootView.findViewById(R.id.add_call);
        callerNameText = (TextView) rootView.findViewById(R.id.outgoing_caller_name);
        callerNameText.setTypeface(Typeface.DEFAULT_BOLD);

        // The code makes this view visible only when it sets a contact photo.
        contactImage = (ImageView) rootView.findViewById(R.id.incall_contactpic);
        hangupRoundButton = (ImageButton) rootView.findViewById(R.id.view_call_incall_hang_round);
        hangupRectButton = (Button) rootView.findViewById(R.id.view_call_incall_hang_rectangle);
        hangupRectButton.setTypeface(Typeface.DEFAULT_BOLD);
        swapButton = (Button) rootView.findViewById(R.id.view_call_incall_swap);
        swapButton.setTypeface(Typeface.DEFAULT_BOLD);
        // Only the speaker gets its listener here; the hang-up listener is attached in
        // updateButtons because the button used depends on the merged state.
        speakerButton.setOnClickListener(speakerClickListener);

        // Starts from the extension passed through AppUtils.encryptIfNumeric; a found contact's
        // name replaces it.
        String number = AppUtils.encryptIfNumeric(callModel.getExtension(), getContext());
        // Lookup runs only for a nonzero contact id and with contact permission, and the id is
        // passed as its decimal string.
        if (callModel.getContactId() != 0 && PermissionUtils.hasContactPermission(getContext())) {
            contactModel = AppContextHolder.getContactManager()
                    .findContactDetailsByNumber(String.valueOf(callModel.getContactId()));
            Bitmap bitmap = null;
            if (contactModel != null) {
                // A null display name leaves the extension text in place.
                if (contactModel.getDisplayName() != null)
                    number = contactModel.getDisplayName();
                try {
                    bitmap = AppContextHolder.getContactManager()
                            .loadBitmap(contactModel.getImageUri());
                } catch (IOException e) {
                    // A failed load is only logged, so no photo is shown.
                    e.printStackTrace();
                }
                // The photo is shown only if it loaded and the contact-image preference is on.
                if (bitmap != null && AppPreferences.getCallScreenContactImage()) {
                    contactImage.setVisibility(View.VISIBLE);
                    contactImage.setImageBitmap(bitmap);
                }
            }
        }
        callerNameText.setText(number);
        // Called last so the first display already reflects the model's state, merged status and
        // speaker status.
        refreshUi();
        return rootView;
    }

    public static OutgoingCallFragment newInstance(CallModel callModel) {
        OutgoingCallFragment fragment = new OutgoingCallFragment();
        Bundle args = new Bundle();
        args.putParcelable("call_model", callModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle layout matches the incoming screen except for screen type 1; the listener must be
     * set, which holds only between onAttach and onDetach.
     */
    private void sendAction(int actionType) {
        Bundle bundle = new Bundle();
        // Screen type 1: outgoing/active call screen.
        bundle.putInt("call_screen_type", 1);
        bundle.putInt("call_id", callModel.getCallId());
        bundle.putInt("action_type", actionType);

        listener.onBundle(bundle);
    }

    /**
     * Each step null-checks its views, but all three read callModel, so a model must be present.
     */
    private void refreshUi() {
        // Update call status.
        updateStatusText();

        // Update buttons state.
        updateButtons();

        // Update speaker button.
        updateSpeakerButton();
    }

    private void updateButtons() {

        // A merged call uses the rectangular hang-up button in place of the round one.
        if (callModel.isMerged()) {
            // In conferencing.
            if (hangupRoundButton != null)
                hangupRoundButton.setVisibility(View.GONE);
            if (hangupRectButton != null) {
                hangupRectButton.setVisibility(View.VISIBLE);
                hangupRectButton.setOnClickListener(hangupClickListener);
            }
            if (swapButton != null) {
                // With two or more calls from the profile manager the swap button is shown but
                // greyed and not clickable, and no click listener is attached to it; with one call
                // it is hidden.
                if (AppRuntime.getProfileManager().getCallCount() > 1) {
                    // Swap only if atleast 2 calls
                    swapButton.setVisibility(View.VISIBLE);
                    swapButton.setClickable(false);
                    swapButton.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    swapButton.setVisibility(View.GONE);
                }
            }
        } else {
            // One call.
            if (swapButton != null)
                swapButton.setVisibility(View.GONE);
            if (hangupRectButton != null)
                hangupRectButton.setVisibility(View.GONE);
            if (hangupRoundButton != null) {
                hangupRoundButton.setVisibility(View.VISIBLE);
                hangupRoundButton.setOnClickListener(hangupClickListener);
            }
        }
    }

    /**
     * Speaker on gives the pressed text colour and the active-on icon on top; off gives the
     * enabled colour and the active-off icon. Both branches return before getActivity when the
     * button is not yet found.
     */
    private void updateSpeakerButton() {
        if (callModel.isSpeakerStatus()) {
            if (speakerButton == null) {
                return;
            }
            speakerButton.setTextColor(getActivity().getResources().getColor(
                    R.color.call_screen_opt_btn_text_pressed));
            speakerButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.call_ic_speaker_active_on, 0, 0);

        } else {
            if (speakerButton == null) {
                return;
            }
            speakerButton.setTextColor(getActivity().getResources().getColor(
                    R.color.call_screen_opt_btn_text_enabled));
            speakerButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.call_ic_speaker_active_off, 0, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callActivity = (CallActivity) getActivity();
        isFirstCreate = savedInstanceState == null;
        if (getArguments() != null) {
            // Saved state wins over arguments, so after recreation the last saved model, including
            // any taken from onBundleReady, replaces the original argument; this runs only when
            // arguments exist.
            callModel = savedInstanceState != null
                    ? savedInstanceState.<CallModel>getParcelable("call_model")
                    : getArguments().<CallModel>getParcelable("call_model");
            try {
                // A null model makes getState throw; the catch keeps callState at NOT_IN_USE.
                callState = callModel.getState();
            } catch (Exception e) {
                callState = CallState.NOT_IN_USE;
            }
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
        // Dropping the listener means sendAction needs a new onAttach before it can deliver again.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This copy is what onCreate prefers over the arguments on recreation.
        outState.putParcelable("call_model", callModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        // The model in the bundle under "call_model" replaces the current one; views that exist
        // are refreshed, and missing ones are skipped by the null checks.
        callModel = bundle.getParcelable("call_model");
        refreshUi();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Same resolution as the incoming screen: a parent fragment listener first, then the
        // activity, otherwise attaching throws.
        super.onAttach(activity);
        Fragment fragment = getParentFragment();
        if (fragment instanceof BundleListener) {
            listener = (BundleListener) fragment;
        } else if (activity instanceof BundleListener) {
            listener = (BundleListener) activity;
        } else {
            throw new ClassCastException(OutgoingCallFragment.class.getSimpleName() +
                    " must implement OnFragmentInteractionListener");
        }
    }
}
