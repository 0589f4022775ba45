/*
 * Shows one call's in-call controls and relays the user's taps to a host that implements
 * BundleListener. Each tap packs an integer action code and the call id into a Bundle. The host
 * sends state back through onBundleReady, which replaces callModel and redraws the parts of the
 * screen that depend on it. The fragment also runs the secure-call check. It shows a SAS dialog,
 * plays a beep, and resends a rotating A–D SAS signal every ten seconds until the dialog is
 * answered or the fragment pauses. AppPreferences flags carry a dialog the user has not yet
 * answered across a pause, so onResume can show it again.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.service.AppContextHolder;
import app.sip.call.CallState;
import app.sip.call.SecureCallProgress;
import app.sip.call.VoipProtocol;
import app.image.AppUtils;
import app.image.PermissionUtils;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.BundleCallback;
import com.sb.app.application.BundleListener;
import com.sb.app.application.dialog.SecureCallDialog;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;

import java.io.IOException;

public class InCallFragment extends Fragment implements BundleCallback
{

    /**
     * Sends 1 when the model says the speaker is on and 2 otherwise. The button itself is only
     * redrawn when updated state comes back through onBundleReady.
     */
    View.OnClickListener    speakerClickListener = new View.OnClickListener ()
    {
        @Override
        public void onClick (View view )
        {
            sendAction( callModel.isSpeakerStatus() ? 1 : 2 );
        }
    };

    /**
     * Attached only by updateSwapButton, and only when both calls are in IN_CALL and this call is
     * not merged.
     */
    View.OnClickListener    swapClickListener   = new View.OnClickListener ( )
    {
        @Override
        public void onClick (View v)
        {
            sendAction( 3 );
        }
    };


    /**
     * Sends 4 or 5 depending on the model's current hold status.
     */
    View.OnClickListener			holdClickListener		= new View.OnClickListener () {
        @Override
        public void onClick (View v) {
            // Ignores the tap while a secured call still waits for its ZRTP SAS, the same
            // condition under which updateHoldButton greys the button out.
            if ( callModel.isSecuredVoice() && callModel.getSecureCallProgress() != SecureCallProgress.NOT_SECURED && isSasPending () ) return;
            sendAction( callModel.isHoldStatus() ?
                    4 : 5 );
        }
    };

    /**
     * Bound to the transfer_call view in bindClickListeners and sends code 15.
     */
    View.OnClickListener			endCallClickListener		= new View.OnClickListener () {
        @Override
        public void onClick (View v)
        {
            sendAction( 15 );
        }
    };

    /**
     * Sends 8 when the model reports mute on and 9 otherwise.
     */
    View.OnClickListener			muteClickListener			= new View.OnClickListener () {
        @Override
        public void onClick (View v ) {
            sendAction( callModel.isMuteStatus() ? 8 :
                    9 );
        }
    };

    /**
     * Shared by both the round and the rectangular hang-up buttons, so either one sends the same
     * code 0.
     */
    View.OnClickListener			hangupClickListener 		= new View.OnClickListener () {
        @Override
        public void onClick (View view) {
            sendAction( 0 );
        }
    };


    //for add call button

    View.OnClickListener            addCallClickListener        = new View.OnClickListener () {

        // Attached only in the enabled branch of updateAddCallButton.
        @Override
        public void onClick (View view) {
            sendAction( 10 );
        }
    };


    //for merge button needs merge and split
    View.OnClickListener			mergeClickListener 		= new View.OnClickListener () {

        // Attached only when updateMergeButton finds a dual, unmerged call with merging enabled
        // and no security mismatch.
        @Override
        public void onClick (View view) {
            sendAction( 11 );

        }
    };

    /**
     * Takes the merge button's place once the call is merged.
     */
    View.OnClickListener			splitClickListener 		= new View.OnClickListener () {

        @Override
        public void onClick (View view) {
            sendAction( 12 );
        }
    };

    //listener for dtmf button

    View.OnClickListener            dtmfClickListener       = new View.OnClickListener () {

        @Override
        public void onClick (View view ) {
            sendAction( 13 );
        }
    };

    /**
     * Bound to the quality icon, which is hidden for IAX calls, so this can only fire for other
     * protocols.
     */
    View.OnClickListener qualityClickListener = new View.OnClickListener () {
        @Override
        public void onClick (View v) {
            sendAction( 14 );
        }
    };

    /**
     * Passes true for both flags, so a manual open also beeps and calls advanceSasCode, which
     * starts the repeating SAS signal send.
     */
    View.OnClickListener secureClickListener = new View.OnClickListener () {
        @Override
        public void onClick (View v) {
            showSecureCallDialog( true, true );
        }
    };

    /**
     * Receives the user's answer from the non-cancelable SAS dialog. This is the only path that
     * ends the dialog normally.
     */
    SecureCallDialog.MatchListener secureDialogListener = new SecureCallDialog.MatchListener () {
        @Override
        public void onResult (boolean matched) {
            // Code 17 is sent when the user reports a match, 18 otherwise.
            sendAction( matched ? 17 : 18 );
            // Stops the loop that advanceSasCode started, so no further SAS signal bundles go out
            // after an answer.
            cancelSasTimeout ();
            // Clearing the field lets showSecureCallDialog create a new dialog later, because its
            // non-null check otherwise blocks it.
            secureCallDialog = null;
            // onResume only reopens a dialog when this flag is false, so an answered dialog is not
            // shown again.
            AppPreferences.setUserPressedSasDialog( true );
        }
    };

    /**
     * Chooses the listener by looking at the parent fragment first and the activity second.
     * Attaching to a host that is neither one throws, so sendAction can count on a listener
     * between attach and detach.
     */
    @Override
    public void onAttach (Activity activity)
    {
        super.onAttach ( activity );

        Fragment parentFragment = getParentFragment ();
        if ( parentFragment instanceof BundleListener )
        {
            listener = (BundleListener) parentFragment;
        }
        else
        {
            if ( activity instanceof BundleListener )
            {
                listener = (BundleListener) activity;
            }
            else
            {
                throw new ClassCastException ( InCallFragment.class.getSimpleName ( ) + " must implement OnFragmentInteractionListener" );
            }
        }
    }

    /**
     * Inflated layout. bindClickListeners also looks up the transfer view through it.
     */
    private View						rootView;

    private TextView					callerNameView;

    /**
     * Looked up in onCreate only when the call has a contact id and contact permission is granted;
     * otherwise it stays null and the extension is shown instead.
     */
    private SoftPhoneContactModel 		contact;

    private ImageView 					contactPicView;

    private TextView					timerView;

    private ImageButton					hangupRoundButton;

    private Button						hangupRectButton;

    private Button						swapButton;

    private TextView					speakerButton;

    private TextView					holdButton;

    private TextView					dtmfButton;

    private TextView					muteButton;

    private TextView					mergeButton;

    private TextView					addCallButton;

    /**
     * Starts from the arguments or the saved state, and is replaced wholesale on every
     * onBundleReady.
     */
    private CallModel					callModel;

    private BundleListener 			listener;

    /**
     * Cast in onCreate, so the fragment can only be created inside a CallActivity.
     */
    private CallActivity 				activity;

    /**
     * Set in onPause and cleared in onResume. showSecureCallDialog refuses to open while it is
     * true.
     */
    private boolean 					isPaused;

    /**
     * True when onCreate ran without saved state; createView sets it back to false.
     */
    private Boolean 					isFirstCreate;

    private TextView                    mediaCodecView;

    private ImageView                   qualityIcon;

    /**
     * This and the next three views are resolved by name at runtime and stay null if the layout
     * has no such id. This is why they go through setSecureViewVisibility or explicit null checks.
     */
    private ImageView                   endToEndSecureIcon;

    private ImageView                   satelliteSecureIcon;

    private TextView                    secureCallText;

    private Button                      secureCallButton;

    /**
     * Non-null exactly while this fragment owns an open SAS dialog, and used as the guard against
     * opening a second one.
     */
    private SecureCallDialog secureCallDialog;

    private RelativeLayout              secureView;

    /**
     * Holds at most one player at a time. playBeep releases the old one before creating a new one,
     * and stopBeep releases it.
     */
    MediaPlayer                         beepPlayer;

    /**
     * && binds tighter than ||, so the button is disabled when the call is merged, or when it is
     * secured, past NOT_SECURED and still waiting for its SAS. For example, a merged call that is
     * not secured is disabled, and so is an unmerged ZRTP call with an empty SAS.
     */
    private void updateAddCallButton(){
        if ( callModel.isMerged() || callModel.isSecuredVoice() && callModel.getSecureCallProgress() != SecureCallProgress.NOT_SECURED && isSasPending() ) {
            // The disabled branch keeps whatever listener was set before; only setEnabled(false)
            // blocks taps.
            addCallButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_add_call_inactive, 0, 0 );
            addCallButton.setTextColor ( getResources ().getColor ( R.color.call_screen_opt_btn_text_color_disabled ) );
            addCallButton.setEnabled ( false );

        }else{
            addCallButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_add_call_active, 0, 0 );
            addCallButton.setTextColor ( getResources ().getColor ( R.color.call_screen_opt_btn_text_enabled ) );
            addCallButton.setEnabled ( true );
            addCallButton.setOnClickListener ( addCallClickListener );
        }
    }


    /**
     * The icon drawable is looked up by name from the voice-quality value. A quality value of 3,
     * for example, looks for the drawable call_quality_3. The codec label is refreshed in the same
     * step.
     */
    private void updateQualityIndicator(){
        if ( qualityIcon != null ) {
            // The protocols are compared by their integer values. An IAX call hides the icon and
            // leaves the codec text untouched.
            if (callModel.getProtocol().getValue() == VoipProtocol.IAX.getValue()) {
                qualityIcon.setVisibility(View.GONE);
                return;
            } else {
                qualityIcon.setVisibility(View.VISIBLE);
            }
            // Any exception here, including a missing statistics object, is swallowed and leaves
            // the previous icon and codec text in place.
            try {
                int quality = callModel.getCallStatistics().getVoiceQuality().getValue();
                int resourceId = getResources().getIdentifier("call_quality_" + quality, "drawable", getActivity().getApplicationContext().getPackageName());
                qualityIcon.setImageResource(resourceId);
                mediaCodecView.setText(callModel.getCallStatistics().getCodec());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Judged by the code, this returns true only when there are at least two calls and either the
     * primary or the second call is secured voice. An active call that is not secured does not
     * count.
     */
    private boolean hasOtherActiveCall() {
        boolean res = false;
        int call_count=AppRuntime.getProfileManager().getCallCount();
        if (call_count > 1 ) {
            CallModel call       = AppRuntime.getProfileManager().getPrimaryCall ();
            CallModel otherCall= AppRuntime.getProfileManager().getSecondCall();
            if(call.isSecuredVoice()||otherCall.isSecuredVoice()){
                res = true;
            }
        }
        return res;
    }


    /**
     * Only a ZRTP call can be pending. It is pending while its SAS is null or empty, and every
     * other progress value returns false.
     */
    private boolean isSasPending(){
        return callModel.getSecureCallProgress() == SecureCallProgress.ZRTP ? TextUtils.isEmpty(callModel.getSas()) : false;
    }

    /**
     * Compares the profile manager's primary and second calls, not this fragment's callModel. Two
     * calls that are both ZRTP and both verified match, and so do two calls where neither is ZRTP.
     * One verified ZRTP call alongside an SRTP call does not match.
     */
    private boolean isSecurityMatched() {
        CallModel callOne = AppRuntime.getProfileManager().getPrimaryCall();
        CallModel callTwo = AppRuntime.getProfileManager().getSecondCall();
        return isBothZrtp( callOne, callTwo ) || isNeitherZrtp( callOne, callTwo );
    }

    private boolean isBothZrtp(CallModel callModelOne, CallModel callModelTwo) {
        return callModelOne.getSecureCallProgress() == SecureCallProgress.ZRTP
                && callModelTwo.getSecureCallProgress() == SecureCallProgress.ZRTP
                && callModelOne.isSasVerified()
                && callModelTwo.isSasVerified();
    }

    private boolean isNeitherZrtp(CallModel callModelOne, CallModel callModelTwo) {
        return callModelOne.getSecureCallProgress() != SecureCallProgress.ZRTP
                && callModelTwo.getSecureCallProgress() != SecureCallProgress.ZRTP;
    }

    /**
     * Null-tolerant so that optional views missing from the layout are skipped.
     */
    private static void setSecureViewVisibility(View view, int visibility) {
        if ( view != null ) view.setVisibility( visibility );
    }

    /**
     * Sets the secure indicators for the call's progress, then recomputes hold, add-call, swap and
     * merge, because all four depend on whether the SAS is still pending.
     */
    private void updateSecureState() {
        if ( callModel.isSecuredVoice() ) {
            switch (callModel.getSecureCallProgress()) {
                // SRTP only shows the satellite icon; the end-to-end icon is left as it was.
                case SRTP:
                    setSecureViewVisibility(secureCallText, View.GONE);
                    setSecureViewVisibility(secureCallButton, View.GONE);
                    setSecureViewVisibility(satelliteSecureIcon, View.VISIBLE);
                    break;
                case ZRTP:
                    // ZRTP without a SAS shows the waiting text. Once a SAS arrives, a verified
                    // call shows the end-to-end icon and drops the button's listener, while an
                    // unverified call shows the button wired to open the dialog.
                    if (TextUtils.isEmpty(callModel.getSas())) {
                        setSecureViewVisibility(secureCallText, View.VISIBLE);
                        setSecureViewVisibility(secureCallButton, View.GONE);
                    } else {
                        setSecureViewVisibility(secureCallText, View.GONE);
                        if ( callModel.isSasVerified() ) {
                            setSecureViewVisibility( endToEndSecureIcon, View.VISIBLE );
                            setSecureViewVisibility( secureCallButton, View.GONE );
                            if ( secureCallButton != null ) secureCallButton.setOnClickListener ( null );
                        } else {
                            setSecureViewVisibility( endToEndSecureIcon, View.GONE );
                            setSecureViewVisibility( secureCallButton, View.VISIBLE );
                            if ( secureCallButton != null ) secureCallButton.setOnClickListener ( secureClickListener );
                        }
                    }
                    break;
                // Other progress values leave every secure view exactly as it was.
                default:
                    break;
            }
        } else {
            // A call that is not secured hides the text, the button and the satellite icon, but
            // does not touch endToEndSecureIcon.
            setSecureViewVisibility( secureCallText, View.GONE );
            setSecureViewVisibility( secureCallButton, View.GONE );
            setSecureViewVisibility( satelliteSecureIcon, View.GONE );
        }
                updateHoldButton();
        updateAddCallButton () ;
        updateSwapButton();
        // A failure in updateMergeButton is only printed, so the hold, add-call and swap updates
        // above stay applied.
        try{
            updateMergeButton();
        }catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the model under "call_model", the key that onCreate reads back from the arguments.
     */
    public static InCallFragment newInstance (CallModel callModel )
    {
        InCallFragment fragment = new InCallFragment ( );
        Bundle args = new Bundle ( );
        args.putParcelable ( "call_model", callModel );
        fragment.setArguments ( args );
        return fragment;
    }

    /**
     * Redraws every control from callModel. The first exception silently skips all the updates
     * after it. updateSecureState goes last and repeats the hold and merge updates with the secure
     * checks.
     */
    private void refreshAll()
    {
        try
        {
            updateSpeakerButton  ();
            updateHoldButton     ();
            updateMuteButton     ();
            updateDtmfButton     ();
            updateTimer          ();
            updateQualityIndicator();
            updateMergeButton    ();
            updateSecureState    ();
        }
        catch ( Exception e ) { /*ignore*/ }
    }


    /**
     * Starts from the extension after it passes through AppUtils.encryptIfNumeric. That value is
     * replaced by the contact's display name when a contact was loaded, and the picture is shown
     * only when the bitmap loads and the preference allows it.
     */
    private void updateCallerName(){
        String name = AppUtils.encryptIfNumeric( callModel.getExtension(), getContext() );
        if ( callModel.getContactId() != 0 && PermissionUtils.hasContactPermission( getContext() )) {
            if (contact != null) {
            if ( contact.getDisplayName () != null ) name = contact.getDisplayName();
                Bitmap bmp = null;
                try {
                    bmp = AppContextHolder.getContactManager ().loadBitmap( contact.getImageUri () );
                } catch (IOException e) {
                    e.printStackTrace ();
                }
                if ( bmp != null && AppPreferences.getCallScreenContactImage () ) {
                    contactPicView.setVisibility ( View.VISIBLE );
                    contactPicView.setImageBitmap ( bmp );
                }
            }
        }
        // In the merged case this is never reached, because updateMergeButton returns before
        // calling this method and so keeps its conference label.
        callerNameView.setText( name );
    }
    /**
     * Always shows the active keypad drawable, whatever the call state.
     */
    private void updateDtmfButton()
    {
        dtmfButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_dtmf_keypad_active, 0, 0 );
    }


    /**
     * Handles three cases. A merged dual call turns merge into split, hides swap and the
     * rectangular hang-up, shows the round one and the conference label, and returns early. An
     * unmerged dual call may allow merging. A single call greys merge out and refreshes add-call.
     */
    private void updateMergeButton(){
        if ( callModel.isDualCall() ) {
        if ( callModel.isMerged() ) {
            mergeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_split_active, 0, 0);
            mergeButton.setTextColor(getResources().getColor(R.color.call_screen_opt_btn_text_pressed));
            mergeButton.setText(getResources().getString(R.string.split_call));
            mergeButton.setOnClickListener(splitClickListener);
            swapButton.setVisibility(View.GONE);
            hangupRectButton.setVisibility(View.GONE);
            hangupRoundButton.setBackground(getResources().getDrawable(R.drawable.call_cd_end_button_round_bg));
            hangupRoundButton.setVisibility(View.VISIBLE);
            callerNameView.setText(getResources().getString(R.string.call_conference));
            return;
        }else{
            if ( callModel.isMergeEnabled() ) {
                // Merging is greyed out when a secured call is involved and the two calls' ZRTP
                // states differ or this call's SAS is pending. For example, with a verified ZRTP
                // primary call and a secured SRTP second call, hasOtherActiveCall is true and
                // isSecurityMatched is false.
                if (hasOtherActiveCall() && (!isSecurityMatched() || isSasPending())) {
                    mergeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_merge_inactive, 0, 0);
                    mergeButton.setTextColor(getResources().getColor(R.color.call_screen_opt_btn_text_color_disabled));
                    // Only clickability changes here; any earlier listener stays attached.
                    mergeButton.setClickable(false);
                } else {
                    mergeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_merge_active, 0, 0);
                    mergeButton.setTextColor(getResources().getColor(R.color.call_screen_opt_btn_text_enabled));
                    mergeButton.setClickable(true);
                    mergeButton.setOnClickListener(mergeClickListener);
                }
                mergeButton.setText(getResources().getString(R.string.merge_call));
            }
            // Swap visibility also depends on both calls' states, so it is recomputed before the
            // hang-up buttons are switched back to the rectangular one.
            updateSwapButton();
            hangupRoundButton.setVisibility(View.GONE);
            hangupRectButton.setVisibility(View.VISIBLE);
        }
        }else{
            updateAddCallButton();
            mergeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_merge_inactive, 0, 0);
            mergeButton.setTextColor(getResources().getColor(R.color.call_screen_opt_btn_text_color_disabled));
            mergeButton.setClickable(false);
        }
        updateCallerName();
    }
    /**
     * Outside the pending-SAS case, both branches draw the same on and off looks from
     * isHoldStatus.
     */
    private void updateHoldButton()
    {

        if ( callModel.isSecuredVoice() && callModel.getSecureCallProgress() != SecureCallProgress.NOT_SECURED){
            // While the SAS is pending, the button is made unclickable and greyed out, and the
            // method returns before the on or off look is applied.
            if ( isSasPending() ) {
                holdButton.setClickable ( false );
                holdButton.setTextColor ( getResources ().getColor ( R.color.call_screen_opt_btn_text_color_disabled ) );
                holdButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_hold_inactive, 0, 0 );
                return;
            }else{
                holdButton.setClickable ( true );
                if (callModel.isHoldStatus()){
                    holdButton.setTextColor ( getResources ().getColor ( R.color.call_screen_opt_btn_text_pressed ) );
                    holdButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_hold_active_on, 0, 0 );
                }else {
                    holdButton.setTextColor(getResources().getColor(R.color.call_screen_opt_btn_text_enabled));
                    holdButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_hold_active_off, 0, 0);
                }
            }
        }else {
            holdButton.setClickable ( true );
            if (callModel.isHoldStatus()) {
                holdButton.setTextColor ( getResources ().getColor ( R.color.call_screen_opt_btn_text_pressed ) );
                holdButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_hold_active_on, 0, 0 );
            } else {
                holdButton.setTextColor ( getResources ().getColor ( R.color.call_screen_opt_btn_text_enabled ) );
                holdButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_hold_active_off, 0, 0 );
            }
        }
    }
    /**
     * The pressed text colour and the "on" drawable mark mute as active.
     */
    private void updateMuteButton()
    {
        if (callModel.isMuteStatus())
        {
            muteButton.setTextColor(getResources().getColor (R.color.call_screen_opt_btn_text_pressed));
            muteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_mute_active_on, 0, 0);
        }
        else
        {
            muteButton.setTextColor(getResources().getColor (R.color.call_screen_opt_btn_text_enabled));
            muteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_ic_mute_active_off, 0, 0 );
        }
    }
    /**
     * Same pattern as mute: the pressed colour when the speaker is on, the enabled colour
     * otherwise.
     */
    private void updateSpeakerButton ()
    {
        if ( callModel.isSpeakerStatus() )
        {
            speakerButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_ic_speaker_active_on, 0, 0 );
            speakerButton.setTextColor(getResources().getColor (R.color.call_screen_opt_btn_text_pressed));
         }
        else
        {
            speakerButton.setCompoundDrawablesWithIntrinsicBounds ( 0, R.drawable.call_cd_speaker_active_off, 0, 0 );
            speakerButton.setTextColor(getResources().getColor (R.color.call_screen_opt_btn_text_enabled));
        }
    }
    /**
     * The swap button is shown only when there are at least two calls, both are IN_CALL and this
     * call is not merged. A secured call that is waiting for its SAS shows the button but disables
     * it.
     */
    private void updateSwapButton()
    {
        // Null-checked because onBundleReady can reach here through updateSecureState before a
        // view exists.
        if ( swapButton != null )
        {
            if ( AppRuntime.getProfileManager().getCallCount() > 1
                    && AppRuntime.getProfileManager().getSecondCall().getState() == CallState.IN_CALL
                    && AppRuntime.getProfileManager().getPrimaryCall().getState() == CallState.IN_CALL )
            {
                if ( callModel.isSecuredVoice() && callModel.getSecureCallProgress() != SecureCallProgress.NOT_SECURED ) {
                    if (!callModel.isMerged()) {
                        swapButton.setVisibility ( View.VISIBLE );
                        if ( isSasPending() ) {
                            swapButton.setEnabled   ( false );
                        }else{
                            swapButton.setEnabled ( true );
                            swapButton.setOnClickListener ( swapClickListener );
                        }
                     } else swapButton.setVisibility ( View.GONE );
                }else{
                    if (!callModel.isMerged()) {
                        swapButton.setEnabled       ( true );
                        swapButton.setVisibility    ( View.VISIBLE );
                        swapButton.setOnClickListener ( swapClickListener );

                    }else swapButton.setVisibility ( View.GONE );
                }
            }
            else
            {
                swapButton.setVisibility ( View.GONE );
            }
        }
    }
    /**
     * A call in CALL_ENDED shows the fixed text instead of a time. A negative duration hides the
     * timer with INVISIBLE, which keeps its space in the layout, and any other value is formatted
     * by AppUtils.
     */
    private void updateTimer()
    {
        if ( timerView != null )
        {
            if ( callModel.getState() == CallState.CALL_ENDED )
            {
                timerView.setVisibility ( View.VISIBLE );
                timerView.setText ( "Ending..." );
                return;
            }
            if ( callModel.getCallDuration() < 0 )
            {
                timerView.setVisibility ( View.INVISIBLE );

            }
            else
            {
                timerView.setVisibility ( View.VISIBLE );
                timerView.setText ( AppUtils.formatMinutesSecondsLabel ( callModel.getCallDuration() ) );
            }
        }
     }
    /**
     * Inflates the layout and looks up every view, then calls refreshAll so the controls match
     * callModel before onCreateView binds the listeners.
     */
    private View createView (LayoutInflater inflater, ViewGroup container)
    {
        rootView = inflater.inflate ( R.layout.call_incall_screen_fragment, container, false );


        if ( isFirstCreate )
        {
            isFirstCreate = false;
        }

        callerNameView = rootView.findViewById ( R.id.incall_caller_name );
        callerNameView.setTypeface(Typeface.DEFAULT_BOLD);

        contactPicView = (ImageView) rootView.findViewById ( R.id.incall_contactpic );

        // getIdentifier returns 0 when the layout package has no such id. In that case the field
        // stays null, and every later use of it has to tolerate that.
        int resourceId = getResources ().getIdentifier("secure_call_text", "id",  getContext ().getPackageName () );
        if ( resourceId != 0 ) {
            secureCallText = rootView.findViewById ( resourceId );
        }
        resourceId = getResources ().getIdentifier ( "secure_call_button", "id", getContext ().getPackageName ( ) );
        if ( resourceId != 0 ) {
            secureCallButton = rootView.findViewById ( resourceId );
        }

        timerView = (TextView)      rootView.findViewById ( R.id.view_incall_timer );
        dtmfButton = (TextView)     rootView.findViewById ( R.id.dtmfkeypad );
        holdButton = (TextView)     rootView.findViewById ( R.id.hold );
        muteButton = (TextView)     rootView.findViewById ( R.id.mute );
        mergeButton = (TextView)    rootView.findViewById ( R.id.merge_call );
        hangupRoundButton = (ImageButton) rootView.findViewById ( R.id.view_call_incall_hang_round );
        hangupRectButton = (Button) rootView.findViewById ( R.id.view_call_incall_hang_rectangle );
        speakerButton = (TextView)  rootView.findViewById ( R.id.speaker );
        swapButton = (Button) rootView.findViewById ( R.id.view_call_incall_swap );

        //for add call button
        addCallButton = (TextView)  rootView.findViewById ( R.id.add_call );
        mediaCodecView = (TextView) rootView.findViewById ( R.id.media_codec );
        qualityIcon = (ImageView)  rootView.findViewById ( R.id.img_call_quality );

        resourceId = getResources ().getIdentifier("end_to_end_secure_call", "id", getContext ().getPackageName () );
        if ( resourceId != 0 )
        {
            endToEndSecureIcon = (ImageView) rootView.findViewById ( resourceId );
            // Starts invisible and is only shown by updateSecureState once a ZRTP SAS has been
            // verified.
            endToEndSecureIcon.setVisibility ( View.INVISIBLE );
        }

        resourceId = getResources ().getIdentifier ( "satellite_secure_call", "id", getContext ().getPackageName () );
        if ( resourceId != 0 )
        {
            satelliteSecureIcon = (ImageView) rootView.findViewById ( resourceId );
        }

        secureView = rootView.findViewById ( R.id.secure_view );
        refreshAll ();
        return rootView;
    }

    /**
     * Binds the controls that are always active. The swap, add-call, merge/split and secure
     * buttons are bound conditionally by their update methods.
     */
    private void bindClickListeners()
    {
        holdButton.setOnClickListener ( holdClickListener );
        dtmfButton.setOnClickListener ( dtmfClickListener );
        muteButton.setOnClickListener ( muteClickListener );
        speakerButton.setOnClickListener ( speakerClickListener );
        hangupRoundButton.setOnClickListener ( hangupClickListener );
        hangupRectButton.setOnClickListener ( hangupClickListener );
        qualityIcon.setOnClickListener(qualityClickListener);
        rootView.findViewById ( R.id.transfer_call ).setOnClickListener ( endCallClickListener );
    }

    /**
     * Uses PowerManager.isInteractive. The SAS dialog logic uses it to tell whether the screen is
     * on.
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * Any failure, including MediaPlayer.create returning null, is swallowed, so a missing beep
     * never interrupts the dialog flow.
     */
    private void playBeep ()
    {
        try
        {
            // Releasing the previous player first keeps a single player alive, even when beeps
            // come in quick succession.
            stopBeep ();
            beepPlayer = MediaPlayer.create (getContext() , R.raw.beep );
            beepPlayer.setLooping(false);
            beepPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Every outgoing action uses the same three keys. call_screen_type is always 2, and call_id
     * identifies which call the host should act on.
     */
    private void sendAction ( int callActionType )
    {
        Bundle bundle = new Bundle ( );
        bundle.putInt ( "call_screen_type", 2 );
        bundle.putInt ( "call_id", callModel.getCallId () );
        bundle.putInt ( "action_type", callActionType );
        listener.onBundle ( bundle );
    }

    /**
     * Same bundle as sendAction plus "sas_signal". Only the SAS timeout task uses it.
     */
    private void sendActionWithSas(int callActionType, String sasCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("call_screen_type", 2);
        bundle.putInt("call_id", callModel.getCallId());
        bundle.putInt("action_type", callActionType);
        bundle.putString("sas_signal", sasCode);
        listener.onBundle(bundle);
    }


    /**
     * Does nothing while paused, without a model, or when the SAS is null. With the screen off it
     * only beeps, so no dialog opens and the SAS code does not advance. Callers choose the flags:
     * the secure button passes (true, true), onBundleReady case 5 passes (false, true), and
     * onResume passes (false, false).
     */
    private void showSecureCallDialog( boolean sendCurrent, boolean beep) {
        if ( isPaused || callModel == null || callModel.getSas() == null) {
            return;
        }
        if ( !isScreenOn() ) {
            playBeep();
            return;
        }

            FragmentManager modal = getParentFragmentManager();
            // An open dialog owned by this fragment blocks a second one.
            if ( secureCallDialog != null )return;
            secureCallDialog = new SecureCallDialog();
            // Cleared here and set again only by the dialog's result listener. That lets onResume
            // tell whether the user has answered.
            AppPreferences.setUserPressedSasDialog( false );
            secureCallDialog.setMatchListener( secureDialogListener );
            // A non-cancelable dialog ignores back presses and outside taps, so it closes only
            // through the match listener or a dismiss in onPause or onResume.
            secureCallDialog.setCancelable( false );
            Bundle bundle = new Bundle();
            bundle.putString( "args_title", getResources().getString( R.string.Secure_call_dialog_title ) );
            bundle.putString( "args_message", getResources().getString( R.string.Secure_call_dialog_message ) );
            bundle.putString( "args_sas_code", callModel.getSas() );
            bundle.putInt( "args_type", 0 );
            secureCallDialog.setArguments(bundle);
            secureCallDialog.show( modal, "Secure call dialog" );
            if (beep)   playBeep();
            // Only the secure-button path advances the SAS code and starts the repeating send.
            // Reopened or pushed dialogs do not.
            if (sendCurrent)   advanceSasCode();
    }

    /**
     * The player is stopped only while it is still playing. It is released in every case.
     */
    private void stopBeep ( )
    {
        // Nulling the field afterwards makes repeated calls harmless no-ops.
        if (beepPlayer != null )
        {
            if ( beepPlayer.isPlaying () )
            {
                beepPlayer.stop ();
            }
            beepPlayer.release ();
            beepPlayer = null;
        }
    }
    /**
     * Restores the model and looks up the contact. Any exception is swallowed, leaving the fields
     * as far as they were set.
     */
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate ( savedInstanceState );
        activity = (CallActivity) getActivity ();

        isFirstCreate = savedInstanceState == null;

        try {
            if ( getArguments () != null ) {
                callModel = getArguments ().getParcelable ( "call_model" );
                // A saved copy takes precedence over the arguments, because onBundleReady may have
                // replaced the model after the fragment was created.
                if ( savedInstanceState != null && savedInstanceState.getParcelable ( "call_model" ) != null ) callModel = savedInstanceState.getParcelable ( "call_model" );
                // The contact is fetched once here. updateCallerName later only reads the cached
                // result.
                if ( callModel.getContactId () != 0 && PermissionUtils.hasContactPermission( getContext() ) ) {
                    contact = AppContextHolder.getContactManager().findContactDetailsByNumber( String.valueOf ( callModel.getContactId () ) );
                }
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Listeners are bound only after createView has found every view they need.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = createView ( inflater, container );
        bindClickListeners();
        return rootView;
    }

    /**
     * Releases the beep player together with the view.
     */
    @Override
    public void onDestroyView () {
        super.onDestroyView ( );
        stopBeep();
    }


    /**
     * Clears the listener, pairing with onAttach.
     */
    @Override
    public void onDetach () {
        super.onDetach ( );
        listener = null;
    }

    /**
     * Closes an open dialog and records that it should come back. The proximity flag is set when
     * the screen is off, and the call id and on-resume flag are set when a model exists. The
     * repeating SAS send is also stopped.
     */
    @Override
    public void onPause () {
        super.onPause ( );
        isPaused = true;

        if ( secureCallDialog != null ) {
            secureCallDialog.dismiss();
            secureCallDialog = null;
            if ( !isScreenOn() ) {
                AppPreferences.setSasDialogForProximity ( true );
            }
            if ( callModel != null ) {
                AppPreferences.setCallIdSasDialogForOnResume( callModel.getCallId() );
                AppPreferences.setSasDialogForOnResume ( true );
            }
        }
        if ( sasPending )
        {
            cancelSasTimeout ();
        }
    }

    /**
     * Drops any dialog still referenced and stops the SAS loop, then decides whether to reopen.
     * The proximity flag takes priority. Otherwise the on-resume flag reopens the dialog only when
     * the user has not answered and the stored call id equals this call's id.
     */
    @Override
    public void onResume () {
        super.onResume ( );

        isPaused = false;
        if ( secureCallDialog != null ) {
            secureCallDialog.dismiss();
            secureCallDialog = null;
            if ( !isScreenOn() ) {
                AppPreferences.setSasDialogForProximity ( true );
            }
        }
        if ( sasPending )
        {
            cancelSasTimeout ();
        }

        if ( AppPreferences.getSasDialogForProximity () ) {
            AppPreferences.setSasDialogForProximity ( false );
            showSecureCallDialog ( false, false );
         }else if ( AppPreferences.getSasDialogForOnResume() && !AppPreferences.getUserPressedSasDialog() ) {
            // For example, pausing with the dialog open on call 7 stores 7. Resuming a fragment
            // whose callModel id is 7 reopens the dialog without a beep or a new SAS code.
            if ( callModel != null && callModel.getCallId() == AppPreferences.getCallIdSasDialogForOnResume() ) {
                showSecureCallDialog( false, false );
            }
            // Both on-resume flags are reset whether or not the dialog reopened, so the dialog
            // comes back at most once.
            AppPreferences.setCallIdSasDialogForOnResume( -1 );
            AppPreferences.setSasDialogForOnResume( false );
        }


    }

    /**
     * Saves the current model, possibly already replaced by onBundleReady. onCreate prefers this
     * saved copy over the arguments.
     */
    @Override
    public void onSaveInstanceState (Bundle outState) {
        outState.putParcelable ( "call_model", callModel );
        super.onSaveInstanceState ( outState );
    }

    /**
     * Replaces callModel before looking at action_type, so even unknown codes update the model.
     * Code 2 redraws everything, 3 updates the timer and quality, 4 updates the secure views, and
     * 5 opens the dialog with a beep but without advancing the SAS code.
     */
    @Override
    public void onBundleReady (Bundle arguments)
    {

        callModel = arguments.getParcelable ( "call_model" );
        switch ( arguments.getInt ( "action_type" ) )
        {
            case 2:
            {
                refreshAll ();
                break;
            }
            case 3:
            {
                updateTimer ();
                updateQualityIndicator();
                break;
            }
            case 4:
                updateSecureState();
                break;
            case 5: {
                showSecureCallDialog( false, true );
                break;
            }
        }
     }

    /**
     * Reposts the task after 10000 ms, so while sasPending holds the signal is resent every ten
     * seconds.
     */
    public void scheduleSasTimeout() {
        handler.postDelayed( sasTimeoutTask, 10000 );
    }


    /**
     * create SAS Signal
     * **/

    public void advanceSasCode() {
        // Cycles the signal through A, B, C and D. With no signal yet it starts at A.
        char next;
        String sasSignal = callModel.getSasSignal();
        if ( sasSignal == null) {
            next = 'A';         // Start sasSignal with 'A'
        } else {
            // Increments the current letter, so "C" becomes 'D'. "D" becomes 'E', which the next
            // check wraps back to 'A'.
            next = (char) (callModel.getSasSignal().charAt(0) + 1);
            if ( next == 'E') {
                next = 'A';     // wrap around after 'D'
            }
        }
        callModel.setSasSignal( String.valueOf ( next ) );
        // The flag must be set before posting, because the task only re-arms itself while it is
        // true.
        sasPending = true;
        // Posted without delay, so the first signal goes out right away and the later ones come
        // every ten seconds through scheduleSasTimeout.
        handler.post( sasTimeoutTask );
    }
    
    /**
     * cancel SAS Signal
     * **/

    public void cancelSasTimeout() {
        // Clearing the flag stops the task from re-arming even if it is already running, and
        // removeCallbacks drops any post still queued.
        sasPending = false;
        handler.removeCallbacks(sasTimeoutTask );
    }


    /**
     * Timeout for SAS Signal method
     * **/

    private final Handler handler = new Handler();

    /**
     * Also read by onPause and onResume to decide whether the loop needs cancelling.
     */
    private boolean sasPending = false;

    /**
     * Each run sends code 16 with whatever signal callModel holds at that moment, then schedules
     * the next run only if the loop has not been cancelled.
     */
    private final Runnable sasTimeoutTask = new Runnable() {
        @Override
        public void run() {
            sendActionWithSas(16, callModel.getSasSignal());
            if (sasPending) scheduleSasTimeout();
        }
    };


}
