/*
 * Hosts the call screen, showing one of four fragments chosen by an integer screen type. Fragments
 * report user actions through onBundle, which rewrites each action code and sends it to the SIP
 * session as a what=1 Message. The session posts what=2 messages back through the static Handler
 * from getHandler(); these swap the fragment, end the call, or push an updated CallModel to the
 * current fragment. The static fields screenType, callEnded, resumed and handler are shared by all
 * instances and read by the static accessors. onCreate and onNewIntent set screenType and
 * callModel before showScreen reads them.
 */
package com.sb.app.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.lib.proximity.ProximityHelper;
import app.sip.call.CallState;
import app.image.AppUtils;
import app.base.ui.BaseActivity;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.profile.SipCallManager;
import com.sb.app.application.AppState;
import com.sb.app.application.BundleCallback;
import com.sb.app.application.BundleListener;
import com.sb.app.application.VoipService;

public class CallActivity extends BaseActivity implements BundleListener, Handler.Callback {
    /**
     * Created with this activity as callback in onCreate or onResume when absent, and set to null
     * in onDestroy, so getHandler returns null while no call screen exists.
     */
    private static Handler handler = null;
    private static boolean resumed = false;
    /**
     * Set true when an end action is sent or received, or when no calls exist at startup;
     * finishAfterDelay checks it to choose between finishing and asking for overlay permission,
     * and resets it to false when it schedules the finish.
     */
    private static boolean callEnded;
    /**
     * Stays -1 until extras, saved state or a message set it; showScreen ignores -1, so no
     * fragment is shown in that case.
     */
    private static int screenType = -1;
    private CallModel callModel = null;
    private final String tag = this.getClass().getSimpleName();
    private final String simpleName = this.getClass().getSimpleName();
    /**
     * The fragment last put in the container; handleMessage pushes updates to it, so showScreen
     * must have run before any what=2 update arrives.
     */
    private BundleCallback currentFragment;
    ProximityHelper proximityHelper = null;

    /**
     * Does not call super, so the back key never leaves the call screen; in the shown code the
     * screen closes only through finishAfterDelay.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Used only when no CallModel came with the intent: an incoming state gives 0, calling, remote
     * ringing or connecting give 1, and any other state gives the in-call screen 2.
     */
    private int screenTypeForState(final CallModel callModel) {
        switch (callModel.getState()) {
            case IN_COMING_CALL:
                return 0;
            case CALLING:
            case REMOTE_RINGING:
            case CONNECTING:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Types 0 to 3 build the incoming, outgoing, in-call and DTMF fragments from the current
     * callModel, and replace drops the previous one. Any other value, such as -1, leaves both the
     * container and currentFragment as they were. commit only schedules the transaction, while
     * currentFragment changes at once.
     */
    private void showScreen(final int screenType) {
        Fragment callFragment = null;
        BundleCallback currentfragmentListener = null;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        switch (screenType) {
            case 0:
                final IncomingCallFragment incomingCallFragment = IncomingCallFragment.newInstance(callModel);
                callFragment = incomingCallFragment;
                currentfragmentListener = incomingCallFragment;
                break;
            case 1:
                final OutgoingCallFragment outgoingCallFragment = OutgoingCallFragment.newInstance(callModel);
                callFragment = outgoingCallFragment;
                currentfragmentListener = outgoingCallFragment;
                break;
            case 2:
                final InCallFragment inCallFragment = InCallFragment.newInstance(callModel);
                callFragment = inCallFragment;
                currentfragmentListener = inCallFragment;
                break;
            case 3:
                final InCallDtmfFragment inCallDtmfFragment = InCallDtmfFragment.newInstance(callModel);
                callFragment = inCallDtmfFragment;
                currentfragmentListener = inCallDtmfFragment;
                break;
            default:
                break;
        }
        if (callFragment != null) {
            currentFragment = currentfragmentListener;
            fragmentManager.beginTransaction().replace(R.id.call_screen_fragment_container, callFragment).commit();
        }
    }

    /**
     * If the call has not ended and overlay permission is missing, it requests the permission and
     * does not finish. Otherwise it clears callEnded and posts finish on a Handler tied to the
     * calling thread. With 1500 from handleMessage, the ended state stays on screen for about one
     * and a half seconds.
     */
    private void finishAfterDelay(final int delay) {
        if (!callEnded && !hasOverlayPermission()) {
            requestOverlayPermission();
        } else {
            callEnded = false;
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    CallActivity.this.finish();
                }
            };
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Acceptance goes through onBundle as screen type 0, action 0, the same path the incoming
     * fragment uses, so the call id and from_which_ui are added there.
     */
    private void acceptCall(final Integer callId) {

        Bundle b = new Bundle();
        b.putInt("call_screen_type", 0);
        b.putInt("call_id", callId);
        b.putInt("action_type", 0);
        onBundle(b);

    }

    /**
     * Sent from onPause with screen type 4 and action 15, and it carries callModel as obj; it
     * reads the call id from callModel.
     */
    private void sendPausedNotice() {
        Bundle b = new Bundle();
        b.putInt("from_which_ui", 1);
        b.putInt("call_id", callModel.getCallId());
        b.putInt("call_screen_type", 4);
        b.putInt("action_type", 15);
        Message pausedMsg = new Message();
        pausedMsg.what = 1;
        pausedMsg.obj = callModel;
        pausedMsg.setData(b);
        AppState.getSipSession().sendMessage(pausedMsg);
    }

    /**
     * Counterpart of the paused notice, with action 16; it sends nothing while no model has been
     * set.
     */
    private void sendResumedNotice() {
        if (callModel == null) return;
        Bundle b = new Bundle();
        b.putInt("from_which_ui", 1);
        b.putInt("call_id", callModel.getCallId());
        b.putInt("call_screen_type", 4);
        b.putInt("action_type", 16);
        Message resumeMsg = new Message();
        resumeMsg.what = 1;
        resumeMsg.obj = callModel;
        resumeMsg.setData(b);
        AppState.getSipSession().sendMessage(resumeMsg);
    }

    /**
     * Sent from onKeyDown for volume keys on the incoming screen, as screen type 0 with action 18.
     */
    private void sendVolumeAction() {
        Bundle b = new Bundle();
        b.putInt("from_which_ui", 1);
        b.putInt("call_id", callModel.getCallId());
        b.putInt("call_screen_type", 0);
        b.putInt("action_type", 18);
        Message volumeMsg = new Message();
        volumeMsg.what = 1;
        volumeMsg.obj = callModel;
        volumeMsg.setData(b);
        AppState.getSipSession().sendMessage(volumeMsg);
    }

    /**
     * The outer switch copies screen types 0 to 3, and each inner switch maps the fragment's
     * action to the session's code. For example, in-call action 4 is sent as 6, and DTMF action 2
     * is sent as 11 with dtmf_value copied. An unlisted action leaves action_type out of the
     * message, but the message is still sent. An unknown screen type sends only from_which_ui and
     * call_id. The end action sets callEnded: action 1 on screen 0 and action 0 on screens 1 to 3.
     */
    @Override
    public void onBundle(final Bundle bundle) {
        if (bundle != null) {
            final Bundle b = new Bundle();
            boolean showOverlay = false;
            final int callScreenType = bundle.getInt("call_screen_type");
            switch (callScreenType) {
                case 0:
                    b.putInt("call_screen_type", 0);
                    switch (bundle.getInt("action_type")) {
                        case 0:
                            b.putInt("action_type", 0);
                            break;
                        case 1:
                            callEnded = true;
                            b.putInt("action_type", 1);
                            break;
                        default:
                    }

                    break;
                case 1:
                    b.putInt("call_screen_type", 1);

                    switch (bundle.getInt("action_type")) {
                        case 0:
                            callEnded = true;
                            b.putInt("action_type", 1);
                            break;
                        case 1:
                            b.putInt("action_type", 12);
                            break;
                        case 2:
                            b.putInt("action_type", 3);
                            break;
                        case 3:
                            b.putInt("action_type", 4);
                            break;
                        default:
                    }

                    break;
                case 2:
                    b.putInt("call_screen_type", 2);

                    switch (bundle.getInt("action_type")) {
                        case 0:
                            callEnded = true;
                            b.putInt("action_type", 1);
                            break;
                        case 1:
                            b.putInt("action_type", 3);
                            break;
                        case 2:
                            b.putInt("action_type", 4);
                            break;
                        case 3:
                            b.putInt("action_type", 12);
                            break;
                        case 4:
                            b.putInt("action_type", 6);
                            break;
                        case 5:
                            b.putInt("action_type", 5);
                            break;
                        case 8:
                            b.putInt("action_type", 8);
                            break;
                        case 9:
                            b.putInt("action_type", 7);
                            break;
                        // Closes the screen without sending anything; the return skips the send at
                        // the end of the method.
                        case 10:
                            hasOverlayPermission();
                            finishAfterDelay(0);
                            return;
                        case 11:
                            b.putInt("action_type", 13);
                            break;
                        case 12:
                            b.putInt("action_type", 14);
                            break;
                        case 13:
                            b.putInt("action_type", 9);
                            break;
                        case 14:
                            // showOverlay makes the send depend on overlay permission, and the
                            // screen is closed right after it.
                            b.putInt("action_type", 19);
                            showOverlay = true;
                            break;
                        case 15:
                            b.putInt("action_type", 29);
                            // True while fewer than two calls exist: a count of 1 gives true, 2
                            // gives false.
                            b.putBoolean("transfer_state", SipCallManager.getInstance().getCallCount() < 2);
                            showOverlay = true;
                            break;
                        case 16:
                            b.putInt("action_type", 33);
                            b.putString("sas_signal", bundle.getString("sas_signal"));

                            break;
                        case 17:
                            b.putInt("action_type", 34);

                            break;
                        case 18:
                            b.putInt("action_type", 35);

                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    b.putInt("call_screen_type", 3);
                    switch (bundle.getInt("action_type")) {
                        case 0:
                            callEnded = true;
                            b.putInt("action_type", 1);
                            break;
                        case 1:
                            b.putInt("action_type", 10);
                            break;
                        case 2:
                            b.putInt("action_type", 11);
                            b.putString("dtmf_value", bundle.getString("dtmf_value"));
                            break;
                        case 3:
                            b.putInt("action_type", 19);
                            showOverlay = true;
                            break;
                        case 16:
                            b.putInt("action_type", 33);
                            b.putString("sas_signal", bundle.getString("sas_signal"));

                            break;
                        case 17:
                            b.putInt("action_type", 34);

                            break;
                        case 18:
                            b.putInt("action_type", 35);

                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }
            // Both branches build the same what=1 message with from_which_ui 1 and the incoming
            // call id; they differ only in the permission check.
            if (showOverlay) {
                // the closing actions are forwarded only while the overlay permission is granted
                if (hasOverlayPermission()) {
                    b.putInt("from_which_ui", 1);
                    b.putInt("call_id", bundle.getInt("call_id"));
                    Message toActivityMsg = new Message();
                    toActivityMsg.what = 1;
                    toActivityMsg.setData(b);
                    AppState.getSipSession().sendMessage(toActivityMsg);

                }
            } else {
                b.putInt("from_which_ui", 1);
                b.putInt("call_id", bundle.getInt("call_id"));
                Message toActivityMsg = new Message();
                toActivityMsg.what = 1;
                toActivityMsg.setData(b);

                AppState.getSipSession().sendMessage(toActivityMsg);
            }

            // These actions do not set callEnded, so without overlay permission finishAfterDelay
            // requests it instead of closing the screen.
            if (showOverlay) finishAfterDelay(0);

        }
    }

    /**
     * Handles only what=2 and always returns false, which lets the plain Handler's own empty
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {

            case 2:
                final Bundle b = message.getData();
                final CallModel model;
                final int actionType = b.getInt("action_type");
                switch (actionType) {
                    case 1:
                        // Action 1 switches screens, taking the new model from obj before
                        // showScreen builds the fragment from it.
                        screenType = b.getInt("call_screen_type");
                        model = (CallModel) message.obj;
                        callModel = model;
                        showScreen(screenType);
                        break;
                    case 0:
                        callEnded = true;
                        // A call still in CALLING when it ends is marked failed, and any other
                        // state is marked ended; the fragment receives this as action 2 before the
                        // screen closes after 1500 ms.
                        if (callModel.getState() == CallState.CALLING)
                            callModel.setState(CallState.CALL_FAILED);
                        else callModel.setState(CallState.CALL_ENDED);
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("call_model", callModel);
                        bundle.putInt("action_type", 2);
                        currentFragment.onBundleReady(bundle);

                        finishAfterDelay(1500);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        model = (CallModel) message.obj;
                        // Updates for another call are dropped; for example, a model with id 7
                        // while call 5 is shown leaves the screen unchanged and returns false.
                        if (model.getCallId() != callModel.getCallId()) return false;
                        callModel = model;
                        final Bundle bun = new Bundle();
                        bun.putParcelable("call_model", callModel);
                        bun.putInt("action_type", actionType);
                        currentFragment.onBundleReady(bun);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Sets the secure flag and shows over the lock screen before inflating the layout, then binds
     * VoipService with the session's connection and ignores any failure. State is restored from
     * saved state, or else read from the intent. An accept intent then forces screen 2 before
     * showScreen. If no calls exist, the screen is marked ended and closes after one second.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureFlag(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.call_screen_main_activity);

        if (handler == null) handler = new Handler(this);
        try {
            bindService(new Intent(SipCallManager.getAppContext(), VoipService.class),
                    AppState.getSipSession().getConnection(), BIND_AUTO_CREATE);
        } catch (Exception ignored) {

        }
        if (savedInstanceState != null) {
            screenType = savedInstanceState.getInt("call_screen_type");
            callModel = savedInstanceState.getParcelable("call_model");
        } else readIntentExtras(getIntent());

        handleAcceptIntent(getIntent());
        showScreen(screenType);

        // A count of zero means the call ended before the screen came up; setting callEnded makes
        // finishAfterDelay finish instead of asking for permission.
        if (SipCallManager.getInstance().getCallCount() <= 0) {
            callEnded = true;
            finishAfterDelay(1000);
        }
    }

    /**
     * Acts only on the ACCEPT_CALL action, and a missing CALL_ID reads as 0. screenType is set to
     * 2 after the accept is sent, so the caller's showScreen shows the in-call fragment.
     */
    private void handleAcceptIntent(final Intent intent) {
        if (intent.getAction() == null) return;
        if (intent.getAction().equals("ACCEPT_CALL")) {
            acceptCall(intent.getIntExtra("CALL_ID", 0));
            screenType = 2;
        }

    }

    /**
     * A missing call_screen_type extra reads as 0. With no CallModel extra, it falls back to the
     * session's active call and derives the screen type from that call's state. An intent without
     * extras leaves both fields as they were, so onNewIntent then shows the current screen again.
     */
    private void readIntentExtras(final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {

            screenType = extras.getInt("call_screen_type");
            callModel = extras.getParcelable("call_model");

            if (callModel == null) {
                try {
                    final CallModel call = SipCallManager.getInstance().getActiveCall();

                    if (call != null) {
                        callModel = call;
                        screenType = screenTypeForState(callModel);

                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Unbinds the connection bound in onCreate and clears the static handler, so the session finds
     * no handler to post to once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (proximityHelper != null) proximityHelper.release();
        unbindService(AppState.getSipSession().getConnection());
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Volume keys are consumed only on the incoming screen and turned into a volume action; on
        // other screens they get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && screenType == 0) {
            sendVolumeAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The same steps as onCreate's intent path: read extras, apply an accept action, then rebuild
     * the fragment.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        handleAcceptIntent(intent);
        showScreen(screenType);
    }

    @Override
    public void onPause() {
        resumed = false;
        // The paused notice needs overlay permission, the inherited visible flag and enabled
        // notifications, and it is skipped while the splash is showing.
        if (hasOverlayPermission() && visible && AppState.notificationsEnabled) {
            if (!AppState.showSplash) sendPausedNotice();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed notice is sent on every resume, and the handler is recreated if an onDestroy
        // cleared it.
        resumed = true;
        visible = true;

        sendResumedNotice();
        if (proximityHelper == null) {
            proximityHelper = new ProximityHelper(this, this);
        }
        if (handler == null) handler = new Handler(this);

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Uses the same keys that onCreate reads back from savedInstanceState.
        outState.putInt("call_screen_type", screenType);
        outState.putParcelable("call_model", callModel);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns null while no call screen exists, so callers must check the result before posting.
     */
    public static Handler getHandler() {
        return handler;
    }

    /** a call screen is up and its call has not ended */
    public static boolean isCallOngoing() {
        // Reads only callEnded, so it is true before any call has ended and again once
        // finishAfterDelay has reset the flag.
        return !callEnded;
    }

    /**
     * Reflects the most recent onResume or onPause of any instance, since the field is static.
     */
    public static boolean isScreenResumed() {
        return resumed;
    }
}
