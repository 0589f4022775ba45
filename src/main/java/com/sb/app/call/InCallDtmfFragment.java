/*
 * Shows the in-call keypad and secure-call controls for one CallModel, which is read from the
 * fragment arguments in onCreate. Key presses, hang-up, hide-keyboard, quality taps, SAS results
 * and SAS signals all go out as Bundles to a BundleListener, with call_screen_type 3 and the call
 * id. That listener is the parent fragment or the activity, found in onAttach. Updates come back
 * through onBundleReady, which replaces the model and then refreshes timer, quality or security
 * views, or opens the SAS dialog. The open SAS dialog is remembered in AppPreferences across pause
 * and resume. While verification runs, a Handler resends the current SAS signal every 10 seconds
 * until cancelSasRefresh.
 */
package com.sb.app.call;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.service.AppContextHolder;
import app.image.AppUtils;
import app.image.PermissionUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.BundleCallback;
import com.sb.app.application.BundleListener;
import com.sb.app.application.dialog.SecureCallDialog;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;

import java.io.IOException;

public class InCallDtmfFragment extends Fragment implements BundleCallback {
    private TextView timerView, callerNameView;
    RelativeLayout secureView;
    private TextView secureCallText;
    private Button secureCallButton;
    private ImageView endToEndSecureIcon, satelliteSecureIcon;
    private TextView mediaCodecView;
    private Boolean isFirstStart;
    private CallModel callModel;
    private SoftPhoneContactModel contactModel;
    private ImageView contactPicView;
    private View rootView;
    private LinearLayout dialerRow1, dialerRow2, dialerRow3, dialerRow4,dialerRow5, dialerRow6, dialerRow7, dialerRow8,
            dialerRow9, dialerRow0, dialerRowStar, dialerRowHash;
    private TextView hangupView, hideKeyboardView;
    private ImageView qualityIcon;
    private EditText dtmfEditText;
    private String dtmfBuffer = "";
    private CallActivity activity;
    private BundleListener bundleListener;
    /**
     * Set in onPause and cleared in onResume; startSecureCall does nothing while it is true.
     */
    private boolean isPaused;
    /**
     * Non-null only while a dialog this fragment opened is showing; cleared on result, pause and
     * resume, and checked so a second dialog is not stacked.
     */
    private SecureCallDialog secureCallDialog;

    /**
     * Holds at most one player; playBeep and onDestroy both release the previous one through
     * stopBeep.
     */
    MediaPlayer beepPlayer;

    /**
     * Creates a new instance for the given call model
     */
    public static InCallDtmfFragment newInstance(CallModel callModel) {
        // The model goes under "call_model", the key onCreate, onSaveInstanceState and
        // onBundleReady also use.
        InCallDtmfFragment f = new InCallDtmfFragment();
        final Bundle args = new Bundle();
        args.putParcelable("call_model", callModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CallActivity, or this cast throws.
        activity = (CallActivity) getActivity();
        isFirstStart = savedInstanceState == null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // inflateViews reads callModel right away, so the arguments must carry a model.
            callModel = arguments.getParcelable("call_model");
            if (PermissionUtils.hasContactPermission(getContext())) {
                // The contact is looked up by extension once, only with contact permission;
                // otherwise contactModel stays null and the caller name falls back to the
                // extension.
                contactModel = AppContextHolder.getContactManager().findContactByNumber(callModel.getExtension());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be looked up before bindListeners, which attaches listeners to the fields
        // inflateViews fills.
        rootView = inflateViews(inflater, container, savedInstanceState);
        bindListeners();
        secureView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Stops the beep sound on exit
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBeep();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to its host after detach.
        bundleListener = null;
    }

    /**
     * Dismisses the secure call dialog and remembers to show it again on resume
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (secureCallDialog != null) {
            secureCallDialog.dismiss();
            secureCallDialog = null;
            // With the screen off, the proximity flag is set so the next onResume reopens the
            // dialog for whatever call is shown.
            if (!isScreenOn()) {
                AppPreferences.setSasDialogForProximity(true);
            }
            if (callModel != null) {
                // The call id is stored with the flag so that onResume reopens the dialog only in
                // the fragment for the same call.
                AppPreferences.setCallIdSasDialogForOnResume(callModel.getCallId());
                AppPreferences.setSasDialogForOnResume(true);
            }
        }

        if (isSasRefreshing)
            cancelSasRefresh();
    }

    /**
     * Shows the secure call dialog again if it is still pending
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;

        // A dialog still referenced here is dismissed, so that the branches below can build a new
        // one.
        if (secureCallDialog != null) {
            secureCallDialog.dismiss();
            secureCallDialog = null;
            if (!isScreenOn()) {
                AppPreferences.setSasDialogForProximity(true);
            }
        }
        if (isSasRefreshing)
            cancelSasRefresh();

        // The proximity flag wins and reopens without checking the call id. Otherwise the stored
        // request is honoured only if the user had not already answered. Example: paused during
        // call 7, id 7 is stored; resuming the fragment for call 7 shows the dialog, and the
        // fragment for call 8 does not, but both clear the stored id and flag.
        if (AppPreferences.getSasDialogForProximity()) {
            AppPreferences.setSasDialogForProximity(false);
            // Reopened with no beep and no new refresh cycle, since the refresh was cancelled on
            // pause.
            startSecureCall(false, false);
        } else if (AppPreferences.getSasDialogForOnResume() && !AppPreferences.getUserPressedSasDialog()) {
            if (callModel != null && callModel.getCallId() == AppPreferences.getCallIdSasDialogForOnResume()) {
                startSecureCall(false, false);
            }
            AppPreferences.setCallIdSasDialogForOnResume(-1);
            AppPreferences.setSasDialogForOnResume(false);
        }
    }

    /**
     * Saves the call model
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("call_model", callModel);
        super.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment parent = getParentFragment();
        // The parent fragment is preferred over the activity; if neither implements
        // BundleListener, attach fails here instead of at the first send.
        if (parent instanceof BundleListener) {
            bundleListener = (BundleListener) parent;
        } else if (activity instanceof BundleListener) {
            bundleListener = (BundleListener) activity;
        } else {
            throw new ClassCastException(InCallDtmfFragment.class.getSimpleName() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        // Every bundle replaces the model first, so the update methods read fresh values. Action 3
        // refreshes timer and quality, 4 the security views, and 5 opens the dialog with a beep
        // but no refresh; other values only replace the model.
        callModel = bundle.getParcelable("call_model");
        switch (bundle.getInt("action_type")) {
            case 3:
                updateTimer();
                updateQuality();
                break;
            case 4:
                updateSecureCallViews();
                break;
            case 5:
                startSecureCall(false, true);
                break;
        }
    }

    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(
                Context.POWER_SERVICE);
        // isInteractive is false when the screen is off, and callers then beep instead of showing
        // a dialog.
        return powerManager.isInteractive();
    }

    /**
     * Plays a beep sound
     */
    private void playBeep() {
        try {
            // Each call creates a new player. An earlier player is released first by stopBeep.
            stopBeep();
            // MediaPlayer.create returns null when it cannot prepare the sound, and the following
            // call then throws. Any exception here is caught and ignored, so the beep is
            // best-effort.
            beepPlayer = MediaPlayer.create(getContext(), R.raw.beep);
            beepPlayer.setLooping(false);
            beepPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Stops the beep sound
     */
    private void stopBeep() {
        // A player that has already finished is also released and cleared by this method.
        if (beepPlayer != null) {
            if (beepPlayer.isPlaying()) {
                beepPlayer.stop();
            }
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    View.OnClickListener secureCallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A user tap shows the dialog, beeps and starts the periodic SAS signal.
            startSecureCall(true, true);
        }
    };

    /**
     * Shows the secure call dialog with the SAS code to verify
     */
    private void startSecureCall(boolean startRefresh, boolean playSound) {
        if (isPaused) {
            // no dialogs while paused
            return;
        }

        if (callModel == null || callModel.getSas() == null) {
            // dont bother displaying dialog if invalid or security hasn't even started
            return;
        }

        if (!isScreenOn()) {
            // With the screen off, only a beep is played; no dialog is shown and no refresh
            // starts.
            playBeep();
            return;
        }

        FragmentManager fm = getParentFragmentManager();
        if (secureCallDialog != null) {
            return; // don't show twice, should not happen
        }
        secureCallDialog = new SecureCallDialog();
        // The pressed flag is cleared when the dialog opens. onResume reads it so it does not reopen a
        // dialog the user has already answered.
        AppPreferences.setUserPressedSasDialog(false);
        secureCallDialog.setMatchListener(secureCallResultCallback);
        // Back cannot close the dialog. It ends through the match result, or through the
        // dismissals in onPause and onResume.
        secureCallDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("args_title", getResources().getString(R.string.Secure_call_dialog_title));
        bundle.putString("args_message", getResources().getString(R.string.Secure_call_dialog_message));
        bundle.putString("args_sas_code", callModel.getSas());

        bundle.putInt("args_type", 0);
        secureCallDialog.setArguments(bundle);
        secureCallDialog.show(fm, "Secure call dialog");
        if (playSound) {
            playBeep();
        }
        if (startRefresh) {
            // Refresh starts only when asked, which among the callers shown is the button tap.
            advanceSasCode();
        }
    }

    SecureCallDialog.MatchListener secureCallResultCallback = new SecureCallDialog.MatchListener() {
        @Override
        public void onResult(boolean userVerified) {
            // Action 17 is sent when the user confirms the codes match, 18 otherwise. The refresh
            // then stops, and the pressed flag tells onResume not to reopen the dialog.
            sendCallAction(userVerified
                    ? 17
                    : 18);
            cancelSasRefresh();
            secureCallDialog = null;
            AppPreferences.setUserPressedSasDialog(true);
        }
    };

    /**
     * Inflates the view and looks up its widgets
     */
    private View inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.call_incall_dtmf_screen_fragment, container, false);
        if (isFirstStart) {
            isFirstStart = false;
        }

        // get the secure call text box so we can update it
        int secureTextId = getResources().getIdentifier("secure_call_text", "id", getContext().getPackageName());
        // getIdentifier returns 0 when no view of that name exists in the resources; the field
        // then stays null.
        if (secureTextId != 0) {
            this.secureCallText = rootView.findViewById(secureTextId);
        }

        int secureButtonId = getResources().getIdentifier("secure_call_button", "id", getContext().getPackageName());
        if (secureButtonId != 0) {
            this.secureCallButton = rootView.findViewById(secureButtonId);
        }

        int endToEndSecureIconId = getResources().getIdentifier("end_to_end_secure_call", "id", getContext().getPackageName());
        if (endToEndSecureIconId != 0) {
            this.endToEndSecureIcon = rootView.findViewById(endToEndSecureIconId);
            // The end-to-end icon starts hidden; updateSecureCallViews shows it only for a
            // verified ZRTP call.
            this.endToEndSecureIcon.setVisibility(View.GONE);
        }

        int satelliteSecureIconId = getResources().getIdentifier("satellite_secure_call", "id", getContext().getPackageName());
        if (satelliteSecureIconId != 0) {
            this.satelliteSecureIcon = rootView.findViewById(satelliteSecureIconId);
        }

        this.secureView = rootView.findViewById(R.id.secure_view);
        this.timerView = rootView.findViewById(R.id.view_incall_timer);
        hangupView = rootView.findViewById(R.id.view_call_dtmf_hang);
        hangupView.setTypeface(Typeface.DEFAULT_BOLD);
        hideKeyboardView = rootView.findViewById(R.id.view_call_dtmf_hidekeyboard);
        hideKeyboardView.setTypeface(Typeface.DEFAULT_BOLD);
        contactPicView = rootView.findViewById(R.id.incall_contactpic);
        mediaCodecView = rootView.findViewById(R.id.media_codec);
        qualityIcon = rootView.findViewById(R.id.img_call_quality);
        dtmfEditText = rootView.findViewById(R.id.dtmftext);
        // The digit field is cleared on every inflate, so a recreated view starts empty.
        dtmfBuffer = "";
        dtmfEditText.setText("");
        callerNameView = rootView.findViewById(R.id.incall_caller_name);
        callerNameView.setTypeface(Typeface.DEFAULT_BOLD);
        dialerRow1 = rootView.findViewById(R.id.view_dialer_buttons_1);
        dialerRow2 = rootView.findViewById(R.id.view_dialer_buttons_2);
        dialerRow3 = rootView.findViewById(R.id.view_dialer_buttons_3);
        dialerRow4 = rootView.findViewById(R.id.view_dialer_buttons_4);
        dialerRow5 = rootView.findViewById(R.id.view_dialer_buttons_5);
        dialerRow6 = rootView.findViewById(R.id.view_dialer_buttons_6);
        dialerRow7 = rootView.findViewById(R.id.view_dialer_buttons_7);
        dialerRow8 = rootView.findViewById(R.id.view_dialer_buttons_8);
        dialerRow9 = rootView.findViewById(R.id.view_dialer_buttons_9);
        dialerRow0 = rootView.findViewById(R.id.view_dialer_buttons_0);
        dialerRowStar = rootView.findViewById(R.id.view_dialer_buttons_star);
        dialerRowHash = rootView.findViewById(R.id.view_dialer_buttons_asterisk);

        // These updates read both callModel and the views above, so they must come after the
        // lookups.
        updateCallerName();
        updateQuality();
        updateTimer();
        updateSecureCallViews();
        return rootView;
    }

    private void updateSecureCallViews() {
        // SRTP shows the satellite icon and hides text and button. ZRTP without a SAS shows the
        // text. ZRTP with an unverified SAS shows the button and wires its click; a verified SAS
        // shows the end-to-end icon and removes the click. A call that is not secured hides text,
        // button and satellite icon, but leaves the end-to-end icon as it was.
        if (callModel.isSecuredVoice()) {
            switch (callModel.getSecureCallProgress()) {
                case SRTP:
                    secureCallText.setVisibility(View.GONE);
                    secureCallButton.setVisibility(View.GONE);
                    satelliteSecureIcon.setVisibility(View.VISIBLE);
                    break;
                case ZRTP:
                    if (TextUtils.isEmpty(callModel.getSas())) {
                        secureCallText.setVisibility(View.VISIBLE);
                        secureCallButton.setVisibility(View.GONE);
                    } else {
                        secureCallText.setVisibility(View.GONE);
                        if (callModel.isSasVerified()) {
                            endToEndSecureIcon.setVisibility(View.VISIBLE);
                            secureCallButton.setVisibility(View.GONE);
                            secureCallButton.setOnClickListener(null);
                        } else {
                            endToEndSecureIcon.setVisibility(View.GONE);
                            secureCallButton.setVisibility(View.VISIBLE);
                            secureCallButton.setOnClickListener(secureCallClick);
                        }
                    }
                    break;
            }
        } else {
            secureCallText.setVisibility(View.GONE);
            secureCallButton.setVisibility(View.GONE);
            satelliteSecureIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Set the callerName and Contact Image
     */
    private void updateCallerName() {
        // The label starts as the extension passed through encryptIfNumeric. A contact's display
        // name replaces it only with a non-zero contact id, permission, a found contact and a
        // non-null name.
        String caller = AppUtils.encryptIfNumeric(callModel.getExtension(), getContext());
        if (callModel.getContactId() != 0L && PermissionUtils.hasContactPermission(getContext())) {
            if (contactModel != null) {
                Bitmap contactImage = null;
                if (contactModel.getDisplayName() != null) {
                    caller = contactModel.getDisplayName();
                }
                try {
                    contactImage = AppContextHolder.getContactManager().loadBitmap(contactModel.getImageUri());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The picture is shown only if it loaded and the preference allows it; a failed
                // load is logged and leaves the picture view untouched.
                if (contactImage != null && AppPreferences.getCallScreenContactImage()) {
                    contactPicView.setVisibility(View.VISIBLE);
                    contactPicView.setImageBitmap(contactImage);
                }
            }
        }
        // A merged call shows the conference label instead of any caller name.
        if (!callModel.isMerged()) {
            callerNameView.setText(caller);
        } else {
            callerNameView.setText(getActivity().getResources().getString(R.string.call_conference));
        }
    }
    /**
     * Listener for upper sector buttons
     */
    View.OnClickListener hideKeyboardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of these buttons sends an empty dtmf_value with its own action type: 1 to hide
            // the keyboard, 0 to hang up, 3 for quality.
            sendDtmf(1, "");
        }
    };


    View.OnClickListener hangupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendDtmf(0, "");
        }
    };

    View.OnClickListener qualityClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendDtmf(3, "");
        }
    };


    /**
     * Ui updater for Timer
     */
    private void updateTimer() {
        if (timerView != null) {
            // Skipped while the timer view has not been looked up; the duration is formatted by
            // AppUtils as minutes and seconds.
            timerView.setText(AppUtils.formatMinutesSecondsLabel(callModel.getCallDuration()));
        }
    }

    /**
     * Ui updator for Media Co-Decs
     */
    private void updateQuality() {
        try {
            // The icon is found by name, so quality 2 resolves the drawable call_quality_2. A
            // failure anywhere, such as missing statistics, is caught, and the rest of the update
            // is skipped.
            int quality = callModel.getCallStatistics().getVoiceQuality().getValue();
            int resourceIcon = getResources()
                    .getIdentifier("call_quality_" + quality, "drawable", getActivity().getApplicationContext().getPackageName());
            qualityIcon.setImageResource(resourceIcon);
            mediaCodecView.setText(callModel.getCallStatistics().getCodec());
        } catch (Exception e) {
        }
    }

    private class DtmfKeyListener implements View.OnClickListener {

        private final String digit;

        public DtmfKeyListener(String digit) {
            this.digit = digit;
        }

        @Override
        public void onClick(View v) {
            // The tone is sent first; the digit is then echoed into the local field.
            sendDtmf(2, digit);
            insertDigit(digit);
        }
    }

    private void insertDigit(String digit) {
        dtmfEditText.setCursorVisible(false);
        int position = dtmfEditText.getSelectionStart();
        // A selection start of 0 or -1 appends at the end, so a digit is never inserted before the
        // first one. Example: text "12" with the cursor at 0 gives position 2 and "123".
        if (position <= 0) {
            position = dtmfEditText.length();
        }
        StringBuffer stringBuffer = new StringBuffer(dtmfEditText.getText().toString());
        stringBuffer.insert(position, digit);
        String temp = AppUtils.encryptIfNumeric(stringBuffer.toString(), getContext());
        // If encryptIfNumeric gives null or empty, the raw digits are shown instead; the cursor
        // then moves to the end.
        if (temp == null || temp.isEmpty()) {
            temp = stringBuffer.toString();
        }

        dtmfEditText.setText(temp);
        dtmfEditText.setSelection(temp.length());

    }

    /***
     * DTMF Edit Text
     */
    private final TextWatcher dtmfTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable dtmfString) {
            final int lengthDtmf = dtmfString.toString().length();
            if (lengthDtmf > 0 && lengthDtmf > 3) {
                String temp = dtmfEditText.getText().toString();
                if (!dtmfString.toString().equals(temp)) {
                    dtmfEditText.setText(temp);
                    dtmfEditText.setSelection(dtmfEditText.getText().length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private void bindListeners() {
        hangupView.setOnClickListener(hangupClick);
        hideKeyboardView.setOnClickListener(hideKeyboardClick);
        qualityIcon.setOnClickListener(qualityClick);
        dtmfEditText.addTextChangedListener(dtmfTextWatcher);

        // Each of the twelve key rows gets its own listener carrying its character; the row found
        // by view_dialer_buttons_asterisk sends "#".
        dialerRow1.setOnClickListener(new DtmfKeyListener("1"));
        dialerRow2.setOnClickListener(new DtmfKeyListener("2"));
        dialerRow3.setOnClickListener(new DtmfKeyListener("3"));
        dialerRow4.setOnClickListener(new DtmfKeyListener("4"));
        dialerRow5.setOnClickListener(new DtmfKeyListener("5"));
        dialerRow6.setOnClickListener(new DtmfKeyListener("6"));
        dialerRow7.setOnClickListener(new DtmfKeyListener("7"));
        dialerRow8.setOnClickListener(new DtmfKeyListener("8"));
        dialerRow9.setOnClickListener(new DtmfKeyListener("9"));
        dialerRow0.setOnClickListener(new DtmfKeyListener("0"));
        dialerRowStar.setOnClickListener(new DtmfKeyListener("*"));
        dialerRowHash.setOnClickListener(new DtmfKeyListener("#"));
    }

    /**
     * sendCallAction, sendDtmf and sendSasSignal build the same bundle and differ only in the
     * extra key. Each needs callModel and an attached bundleListener.
     */
    private void sendCallAction(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("call_screen_type", 3);
        bundle.putInt("call_id", callModel.getCallId());
        bundle.putInt("action_type", type);
        bundleListener.onBundle(bundle);
    }

    private void sendDtmf(int type, String dtmf) {
        Bundle bundle = new Bundle();
        bundle.putInt("call_screen_type", 3);
        bundle.putInt("call_id", callModel.getCallId());
        bundle.putInt("action_type", type);
        bundle.putString("dtmf_value", dtmf);
        bundleListener.onBundle(bundle);

    }

    private void sendSasSignal(int type, String sas) {
        Bundle bundle = new Bundle();
        bundle.putInt("call_screen_type", 3);
        bundle.putInt("call_id", callModel.getCallId());
        bundle.putInt("action_type", type);
        bundle.putString("sas_signal", sas);
        bundleListener.onBundle(bundle);
    }

    /**
     * True from advanceSasCode until cancelSasRefresh; the task reschedules itself only while this
     * is set.
     */
    private boolean isSasRefreshing = false;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and the tasks run there.
     */
    private final Handler uiHandler = new Handler();
    private final Runnable sasRefreshTask = new Runnable() {
        @Override
        public void run() {
            // sends the current SAS signal
            sendSasSignal(16, callModel.getSasSignal());

            // if it still on, then do it again.
            if (isSasRefreshing)
                scheduleSasRefresh();
        }
    };

    public void scheduleSasRefresh() {
        // 10 * 1000 ms is a 10-second gap between sends.
        uiHandler.postDelayed(sasRefreshTask, 10 * 1000);
    }

    /**
     * Advances the SAS signal letter and starts the periodic refresh.
     */
    public void advanceSasCode() {
        // cycles the letter from A to D
        String sasCode = "A";
        if (callModel.getSasSignal() != null) {
            // The letter steps by one and wraps after D: null gives A, "B" gives C, and "D" gives
            // 'E', which falls back to A.
            char nextChar = (char)(callModel.getSasSignal().charAt(0) + 1);
            if (nextChar != 'E')
                sasCode = String.valueOf(nextChar);
        }
        callModel.setSasSignal(sasCode);
        isSasRefreshing = true;
        // post runs the task on the next loop turn, so the new letter is sent at once and then
        // every 10 seconds.
        uiHandler.post(sasRefreshTask);
    }

    public void cancelSasRefresh() {
        isSasRefreshing = false;
        // Pending posts are removed; a run already under way sees the cleared flag and does not
        // reschedule.
        uiHandler.removeCallbacks(sasRefreshTask);
    }
}
