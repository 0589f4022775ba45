/*
 * Controls voice calls over two engines, a SIP stack and an IAX engine, through one shared object,
 * and turns their callbacks into SipCall and SipAccount state kept in a CallManager and an account
 * list. Public methods such as init, startStack, addAccount, makeCall, holdCall and switchCalls
 * send commands. The engines report back through onCallState, onCallMediaState, onRegState and the
 * IAX Listener methods, which update the stored objects and notify the SipCallListener taken from
 * the config. Switch, merge and split run in two phases: the command sets a pending flag and holds
 * or resumes a call, and the hold or media callback that later confirms the new state finishes the
 * operation by swapping, bridging or splitting audio. The expected order is init, then startStack,
 * then account and call methods; most methods throw IllegalSipStateException until init has
 * created the call manager.
 */
package app.sip.call;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.service.AppContextHolder;
import app.service.VoipConfig;
import net.quatenix.engine.IaxEngine;
import app.voip.codec.CodecType;
import app.voice.util.DebugLog;
import app.voip.call.Call2;
import app.voip.call.FriendAction;
import app.voip.call.IaxAccount;
import app.voip.call.Listener;
import app.voip.call.TransferState;
import app.image.AppPrefs;
import app.image.AppUtils;

import com.sb.sdk.sipmanager.sipstack.AudioMedia;
import com.sb.sdk.sipmanager.sipstack.CallInfo;
import com.sb.sdk.sipmanager.sipstack.CallMediaInfo;
import com.sb.sdk.sipmanager.sipstack.CallMediaInfoVector;
import com.sb.sdk.sipmanager.sipstack.OnTransportStateParam;
import com.sb.sdk.sipmanager.sipstack.ToneGenerator;
import com.sb.sdk.sipmanager.sipstack.ZrtpStateInfo;
import com.sb.sdk.sipmanager.sipstack.sbmedia_type;
import com.sb.sdk.sipmanager.sipstack.sbsip.EchoFlag;
import com.sb.sdk.sipmanager.sipstack.sbsip.ISipStackLoader;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIP;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPAccount;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPCall;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPObserver;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPTurnServerConfig;
import com.sb.sdk.sipmanager.sipstack.sbsip_inv_state;
import com.sb.sdk.sipmanager.sipstack.sbsip_status_code;
import com.sb.sdk.sipmanager.sipstack.sbsua_call_media_status;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the SIP stack observer, the stack loader, the IAX Listener and ConnectivityListener,
 * so one object receives every engine and network event. Methods read shared state through the
 * static instance field rather than this. The private constructor leaves getInstance as the way to
 * create the object, so both names refer to the same object once it exists.
 */
public class SipCallManager implements SbSIPObserver, ISipStackLoader, Listener, ConnectivityListener {

    //Singleton
    static SipCallManager instance;
    /**
     * Receives every call and registration notification. It is taken from config.getCallbacks() in
     * init and checked for null before most calls.
     */
    SipCallListener listener;
    /**
     * Set by init. makeCall and onIncomingCall read its getMode() value as the limit on
     * simultaneous calls, while getMaxCalls() only sizes the initial account list.
     */
    SipConfig config;
    //SIP
    SbSIP sipStack;
    /**
     * Holds every added account, SIP and IAX alike. It is null until init runs and is searched
     * linearly by account id, registration id or domain.
     */
    ArrayList<SipAccount> accounts;
    /**
     * log prints a message only when its level is at or below this value. It starts at 4 and
     * startStack replaces it with the stack log level, so the many level-10 messages appear only
     * when that level is 10 or more.
     */
    private int logLevel = 4;
    private NetworkChangeReceiver wifiReceiver;
    private WifiNetworkCallback connectivityReceiver;
    /**
     * Set by switchCalls while the active call is being put on hold. onHold and onCallMediaState
     * finish the swap once the hold is confirmed and clear the flag; a SIP disconnect also clears
     * it.
     */
    private boolean switchPending = false;
    /**
     * Set by mergeHeldCalls. It is cleared, and bridgeCalls runs, once the active and the inactive
     * call both report active media.
     */
    private boolean mergePending = false;
    /**
     * Set by splitCalls while the inactive call is being held. It is cleared once that call
     * reports local hold and splitSlots2 has rerouted the audio.
     */
    private boolean splitPending = false;
    private CallManager callManager;
    private IaxEngine iaxManager;
    private Context context;
    /**
     * Holds one tone generator per SIP call id. sendInBandDtmf creates each one on first use and
     * onCallState deletes it when that call disconnects; every completed init replaces the map
     * with an empty one.
     */
    private Map<Integer, ToneGenerator> toneGenerators;
    /**
     * Read by onIncomingCall: while do-not-disturb is on, incoming SIP calls are rejected as long
     * as this is false.
     */
    private Boolean available = false;
    //Monitor
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Non-null once the monitor has been scheduled; startCallMonitor checks it to avoid starting a
     * second repeating task.
     */
    ScheduledFuture monitorTask = null;

    /**
     * Private, so getInstance is the way to obtain the object. Fields stay null until init and
     * startStack fill them.
     */
    private SipCallManager() {

    }

    /**
     * Resumes a held call by id for the switch and split flows. A call that is still incoming,
     * remotely ringing or dialing is left alone. A manual hold, set through holdCall with manual
     * true, is kept unless overrideManual is true. Every caller in this class passes false, so a
     * call the user held manually stays held when a switch completes. Any failure, including an
     * unknown id, is rethrown as SipException.
     */
    private void takeOffHoldRaw(int callId, boolean overrideManual) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            SipCall call = instance.callManager.findSipCall(callId);
            if (call.getState() == CallState.IN_COMING_CALL ||
                    call.getState() == CallState.REMOTE_RINGING ||
                    call.getState() == CallState.CALLING)
                return;
            log(4, "callTakeOffHoldRaw => callId: " + callId +
                    " | isManualHoldState: " + call.isManualHoldState() +
                    " | manualOverride: " + overrideManual);
            if (call.isManualHoldState()) {
                if (call.isManualHoldState() && !overrideManual) {
                    return;
                }
            }
            // The manual flag is cleared before the engine request, so the call no longer counts
            // as manually held once the resume is reported.
            call.setManualHoldState(false);
            if (call.getProtocol() == VoipProtocol.SIP) {
                if (instance.sipStack != null) {
                    instance.sipStack.sbSIPCallTakeOffHold(call.getCall());
                }
            }
            if (call.getProtocol() == VoipProtocol.IAX) {
                if (instance.iaxManager != null) {
                    call.getIaxCall().resumeCall();
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
    }

    /**
     * Picks the account whose domain equals the host part of a remote URI. The text after the
     * first '@' is cut at the first '>', so "Bob" <sip:201@host> yields host. A host given with a
     * port, such as host:5060, matches only a domain stored with that same port. A URI without '@'
     * throws ArrayIndexOutOfBoundsException before the loop, and no match throws
     * IllegalSipStateException.
     */
    private SipAccount findAccountByUri(String remoteUri) {
        String[] split = remoteUri.split("@")[1].split(">");
        for (SipAccount account : instance.accounts) {
            try {
                if (split[0].equals(account.getDomain())) {
                    return account;
                }
            } catch (Exception e) {
                throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
            }
        }
        throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
    }

    /**
     * Maps a stack account id from a registration callback back to its SipAccount. A resolved SIP
     * account matches on its primary stack account id; otherwise its ZRTP stack account id is
     * compared when ZRTP is in use. IAX accounts are skipped. An exception from the getters, or no
     * match at all, becomes IllegalSipStateException.
     */
    private SipAccount findAccountByRegId(int accountId) {
        for (SipAccount account : instance.accounts) {
            try {
                if (account.getProtocol() == VoipProtocol.SIP) {
                    if (account.isResolved() && accountId == account.getSbSIPAccount().getId()) {
                        return account;
                    } else if (account.isZrtpUse() && accountId == account.getZrtpAccount().getId()) {
                        return account;
                    }
                }
            } catch (Exception e) {
                throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
            }
        }
        throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
    }

    /**
     * Returns the text between the first and the last double quote, because .* is greedy: "Bob"
     * <sip:201@host> gives Bob. Without a quoted part it returns an empty string, and
     * onIncomingCall then falls back to the extension as the display name.
     */
    private String extractQuotedName(String subject){
        Pattern pattern = Pattern.compile("\"(.*)\"");
        Matcher matcher = pattern.matcher(subject);
        if(matcher.find())
            return matcher.group(1);
        return "";
    }

    /**
     * Returns the text between sip: and the last '@' after it, so <sip:201@host:5060> gives 201.
     * When there is no sip:...@ part it returns unknown, and onIncomingCall uses that as the
     * extension.
     */
    private String extractSipUser(String subject){
        Pattern pattern = Pattern.compile("sip:(.*)@");
        Matcher matcher = pattern.matcher(subject);
        if(matcher.find())
            return matcher.group(1);
        return "unknown";
    }

    /**
     * Creates the single manager lazily. The method is synchronized, so two threads calling it
     * first cannot create two objects.
     */
    public static synchronized SipCallManager getInstance() {
        if (instance == null) instance = new SipCallManager();
        return instance;
    }

    /**
     * Gives package access to the shared call store; it is null until init has run.
     */
    final CallManager getCallManager() {
        return instance.callManager;
    }

    /**
     * Looks up the cached generator for a call. Like the other tone-generator helpers, it throws
     * NullPointerException if init has not yet created the map.
     */
    private ToneGenerator getToneGenerator(int callId) {
        return instance.toneGenerators.get(callId);
    }

    /**
     * Reads the ZRTP state of a SIP call's stack object. It returns null when the call cannot be
     * found or read, and updateSecureState then leaves the SAS unchanged. It throws only when init
     * has not run.
     */
    private ZrtpStateInfo getZrtpStateInfo2(int callId) {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            SipCall call = instance.callManager.findSipCall(callId);
            return call.getCall().getZrtpStateInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean hasToneGenerator(int callId) {
        return instance.toneGenerators.containsKey(callId);
    }

    /**
     * Loads the native SIP library. The loader's onSipStackLoaded receives the outcome; when this
     * class is the loader, it only logs it.
     */
    public static void loadSipStack(ISipStackLoader listener) {
        SbSIP.loadLibrary(listener);
    }

    /**
     * Writes through AppUtils.logInfo with a fixed tag when level is at most logLevel; higher
     * numbers mean more detail.
     */
    final void log(int level, Object message) {
        if (level <= instance.logLevel) AppUtils.logInfo("SIPManager", ": " + message);
    }

    /**
     * Joins every current call into one conference by connecting each call's audio port to every
     * other call's port. It first collects one audio media per call slot: the first usable audio
     * stream of a SIP call, or the engine media of an IAX call. If any call is not in active
     * media, it stops without changing anything. It then sets transferPending, the conference flag
     * read by holdCall, resumeCall, hangupCall and onCallMediaState, and reports CALL_MERGE.
     * Errors are printed and swallowed.
     */
    private void bridgeCalls() {
        try {
            int slotSize = instance.callManager.getCallCount();
            AudioMedia[] audioMedia = new AudioMedia[slotSize];
            for (int i = 0; i < instance.callManager.getCallCount(); i++) {
                // This early return leaves transferPending unchanged and sends no CALL_MERGE
                // notice.
                if (instance.callManager.getCalls().get(i).getMediaStatus() != MediaStatus.CALL_MEDIA_ACTIVE)
                    return;
                SipCall call = instance.callManager.getCalls().get(i);
                if (call.getProtocol() == VoipProtocol.SIP) {
                    SbSIPCall call_ = instance.callManager.getCalls().get(i).getCall();
                    CallInfo ci = call_.getInfo();
                    for (int j = 0; j < ci.getMedia().size(); j++) {
                        if (ci.getMedia().get(j).getType() == sbmedia_type.SBMEDIA_TYPE_AUDIO) {
                            AudioMedia am = AudioMedia.typecastFromMedia(call_.getMedia(j));
                            if (am != null) {
                                audioMedia[i] = am;
                                break;
                            }
                        }
                    }
                } else if (call.getProtocol() == VoipProtocol.IAX) {
                    Call2 call2 = instance.callManager.getCalls().get(i).getIaxCall();
                    audioMedia[i] = call2.getAudioMedia();
                }
            }
            // Connects each pair of calls in both directions: two calls give 0 to 1 and 1 to 0,
            // and three calls give six connections. Slots left null, such as a SIP call without a
            // usable audio stream, are skipped.
            for (int i = 0; i < slotSize; i++) {
                for (int j = 0; j < slotSize; j++) {
                    if ((i != j) && audioMedia[i] != null && audioMedia[j] != null) {
                        log(10, i + ".startTransmit(" + j + ")");
                        audioMedia[i].startTransmit(audioMedia[j]);
                    }
                }
            }
            // Marks the calls as conferenced; splitSlots2 clears the flag again.
            instance.callManager.setTransferPending(true);
            if (instance.listener != null) {
                instance.listener.onCallStateChanged(instance.callManager.getActiveCall(), CallOperation.CALL_MERGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeToneGenerator(int callId) {
        instance.toneGenerators.remove(callId);
    }

    private void putToneGenerator(int callId, ToneGenerator tg) {
        instance.toneGenerators.put(callId, tg);
    }

    /**
     * Undoes a conference by reconnecting each call's audio to the local devices only. The
     * microphone feeds a call only while that call's media is active, and every call with audio
     * feeds the speaker. The capture transmit level is set to 0 while the call manager's
     * reconnecting flag is on, which setMicMute sets to the mute value, and to 1.0 otherwise. The
     * method then clears transferPending and reports CALL_SPLIT; errors are printed and swallowed.
     */
    private void splitSlots2() {
        try {
            int slotSize = instance.callManager.getCallCount();
            AudioMedia[] audioMedia = new AudioMedia[slotSize];
            SipCall[] calls = new SipCall[instance.callManager.getCallCount()];
            for (int i = 0; i < instance.callManager.getCallCount(); i++) {
                SipCall call = instance.callManager.getCalls().get(i);
                calls[i] = instance.callManager.getCalls().get(i);
                if (call.getProtocol() == VoipProtocol.SIP) {
                    CallInfo ci = calls[i].getCall().getInfo();
                    for (int j = 0; j < ci.getMedia().size(); j++) {
                        if (ci.getMedia().get(j).getType() == sbmedia_type.SBMEDIA_TYPE_AUDIO) {
                            AudioMedia am = AudioMedia.typecastFromMedia(calls[i].getCall().getMedia(j));
                            if (am != null) {
                                audioMedia[i] = am;
                                break;
                            }
                        }
                    }
                } else if (call.getProtocol() == VoipProtocol.IAX) {
                    Call2 call2 = instance.callManager.getCalls().get(i).getIaxCall();
                    audioMedia[i] = call2.getAudioMedia();
                }
            }
            for (int i = 0; i < slotSize; i++) {
                if (audioMedia[i] != null) {
                    log(4, "splitSlots()-> (remote audio to speaker) AudioMedia : " + audioMedia[i].getPortId());
                    if (calls[i].getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE)
                        SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().startTransmit(audioMedia[i]);
                    // Keeps the microphone silent after a split while setMicMute(true) is in
                    // effect.
                    if (instance.callManager.isReconnecting()) {
                        SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(0);
                    } else {
                        SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(1.0f);
                    }
                    audioMedia[i].startTransmit(SbSIP.getEndpoint().audDevManager().getPlaybackDevMedia());
                }
            }
            instance.callManager.setTransferPending(false);
            if (instance.listener != null) {
                instance.listener.onCallStateChanged(instance.callManager.getActiveCall(), CallOperation.CALL_SPLIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules CallTickTask every second, starting at once, but only the first time. While
     * monitorTask is set, later calls build a task and discard it. It is called after a call is
     * answered, confirmed, or changes hold state with nothing pending.
     */
    private void startCallMonitor() {
        CallTickTask task = new CallTickTask(this);
        if (monitorTask == null) {
            monitorTask = scheduler.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs PendingFutureCanceller once, right away, on the monitor's scheduler thread. The callers
     * use it after the last call has ended.
     */
    private void scheduleHangupCheck() {
        scheduler.schedule(new PendingFutureCanceller(this), 0L, TimeUnit.SECONDS);
    }

    /**
     * Puts one call on hold through its engine for switch and split. Unlike holdCall, it checks
     * neither the call state nor the conference flag. It only ever sets the manual flag and never
     * clears it. Failures, including an unknown id, become SipException.
     */
    private void putCallOnHold(int callId, boolean manualHold) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            SipCall call = instance.callManager.findSipCall(callId);
            if (manualHold) call.setManualHoldState(manualHold);
            if (call.getProtocol() == VoipProtocol.SIP) {
                if (instance.sipStack != null) {
                    instance.sipStack.sbSIPCallPutOnHold(call.getCall());
                }
            }
            if (call.getProtocol() == VoipProtocol.IAX) {
                if (instance.iaxManager != null) {
                    call.getIaxCall().holdCall();
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
    }

    /**
     * Refreshes a call's secure-media fields after media, confirmation or SAS changes. For ZRTP
     * accounts it asks the stack for the secure media description and marks the call secure when
     * that text is non-empty. It also copies the SAS string and its verified flag from the ZRTP
     * state when that state is available. For any other account, every secure field is cleared.
     * The call is then written back and, only when secure, passed to the listener's
     * onCallIncoming; errors are printed and swallowed.
     */
    private void updateSecureState(SipCall call) {
        try {
            log(10, "updateCallSecureState()  isZrtpUse: " + call.getAccount().isZrtpUse());
            if (call.getAccount().isZrtpUse()) {
                String secureInfo = instance.getSecureMediaInfo(call.getCall().getId());
                call.setSecuredInfo(secureInfo);
                // A null or empty description from getSecureMediaInfo leaves the call marked as
                // not secure.
                call.setSecureVoice(!TextUtils.isEmpty(secureInfo));
                call.setSasVerified(call.isSasVerified());
                log(10, "updateCallSecureState()  secureInfo: " + secureInfo);
                ZrtpStateInfo zrtpStateInfo = instance.getZrtpStateInfo2(call.getCall().getId());
                if (zrtpStateInfo != null) {
                    String sas = zrtpStateInfo.getSas();
                    call.setSas(sas);
                    call.setSasVerified(zrtpStateInfo.getSas_verified());
                }
                log(10, "updateCallSecureState()  sas: " + call.getSas());
                log(10, "updateCallSecureState()  isSasVerified: " + call.isSasVerified());
            } else {
                call.setSecuredInfo("");
                call.setSecureVoice(false);
                call.setSasVerified(false);
                call.setSas("");
                call.setSasVerified(false);
            }
            // The call is written back before the listener runs, so a listener reading the call
            // manager sees the new secure fields.
            instance.callManager.replaceCall(call);
            if (instance.listener != null) {
                if (call.isSecureVoice())
                    instance.listener.onCallIncoming(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stack's secure media text for a SIP call, or null when the call is missing or
     * the stack call fails. It throws only when init has not run.
     */
    private String getSecureMediaInfo(int callId) {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));

        try {
            SipCall call = instance.callManager.findSipCall(callId);
            return call.getCall().callSecureMediaInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tells the stack that the ZRTP short authentication string of a call is verified, then
     * refreshes the call's secure state so the listener sees the new flag. Failures are printed,
     * not thrown.
     */
    public void verifySas(int callId) {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));

        try {
            SipCall call = instance.callManager.findSipCall(callId);
            call.getCall().zrtpSASVerified();
            instance.updateSecureState(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops network monitoring, shuts down the SIP stack and releases the IAX engine. The
     * receivers are unregistered first, even when the stack is missing and the method then throws
     * IllegalSipStateException. If the stack shutdown fails, SipException is thrown before the IAX
     * engine is released. The sipStack field is not reset, so a later init reuses the same object.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shutdown() throws SipException {
        if (wifiReceiver != null) {
            try {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered; the catch only logs it, so shutdown can continue.
                context.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            } catch (Exception e) {
                log(10, "unregisterReceiver broadcastWifiReceiver e: " + e.getMessage());
            }
        }
        if (connectivityReceiver != null) {
            connectivityReceiver.unregisterCallback(context);
            connectivityReceiver = null;
        }
        if (instance.sipStack != null) {
            try {
                instance.sipStack.sbSIPDeInitStack();
            } catch (Exception e) {
                throw new SipException(e);
            }
            releaseIax();
            return true;
        } else
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
    }

    /**
     * Searches the list by the caller's account id. It does not return null: an unknown id, or an
     * exception from a list entry, throws IllegalSipStateException.
     */
    public SipAccount findAccountById(int accountId) {
        for (SipAccount account : instance.accounts) {
            try {
                if (accountId == account.getAccountId()) {
                    return account;
                }
            } catch (Exception e) {
                throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
            }
        }
        throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
    }

    /**
     * Returns null before init; otherwise returns whatever the call manager treats as the active
     * call.
     */
    public SipCall getCurrentCall() {
        return instance.callManager != null ? instance.callManager.getActiveCall() : null;
    }

    public Boolean getAvailable() {
        return available;
    }

    /**
     * Returns an empty CallStatistics rather than null when init has not run, the
     * VoipConfig.defaultEnabled switch is off, the id is unknown, or building the record fails.
     */
    public CallStatistics getCallInfo(int callId) {
        CallStatistics info = new CallStatistics();
        if (instance.callManager != null & VoipConfig.defaultEnabled) {
            try {
                if (instance.callManager.hasCallWithId(callId)) {
                    info = instance.callManager.buildCallRecord(callId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public ArrayList<SipAccount> getAccounts() {
        return instance.accounts;
    }

    /**
     * Returns the call manager's history, or null before init or when reading it fails.
     */
    public ArrayList<CallStatistics> getCallList() {
        if (instance.callManager != null) {
            try {
                return instance.callManager.getCallHistory();
            } catch (SipException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Ends a call by id, with different reach depending on how many calls exist. A callId that
     * matches no call does nothing when two or more calls exist. A stack failure that is a
     * SipException is rethrown wrapped in a new SipException.
     */
    public void hangupCall(int callId) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            // With one call or none, every SIP call is hung up through the stack and the IAX
            // engine refreshes its friend list, whatever callId was passed.
            if (instance.callManager.getCalls().size() <= 1) {
                if (instance.sipStack != null) {
                    instance.sipStack.sbSIPCallHangupAllCalls();
                }
                if (instance.iaxManager != null) {
                    instance.iaxManager.refreshFriends();
                }
            } else if (instance.callManager.hasCallWithId(callId)) {
                // In conference mode, ending one call ends them all, SIP and IAX alike.
                if (instance.callManager.isTransferPending()) {
                    for (int i = 0; i < instance.callManager.getCallCount(); i++) {
                        if (instance.callManager.getCalls().get(i).getProtocol() == VoipProtocol.SIP) {
                            instance.sipStack.sbSIPCallHangup(instance.callManager.getCalls().get(i).getCall());
                        } else if (instance.callManager.getCalls().get(i).getProtocol() == VoipProtocol.IAX) {
                            instance.callManager.getCalls().get(i).getIaxCall().hangup();
                        }
                    }
                } else {
                    SipCall call = instance.callManager.findSipCall(callId);
                    if (call.getProtocol() == VoipProtocol.SIP) {
                        instance.sipStack.sbSIPCallHangup(call.getCall());
                    } else if (call.getProtocol() == VoipProtocol.IAX) {
                        call.getIaxCall().hangup();
                    }
                }
            }
        } catch (SipException e) {
            throw new SipException(e);
        }
    }

    /**
     * Prepares the manager from a SipConfig. If the shared settings cache is not yet initialized,
     * this call only loads the cache and changes nothing else, so init must be called again
     * afterwards. Otherwise the tone generator map is replaced on each call. The account list,
     * call manager and stack object are created only the first time, so a repeated init keeps
     * existing accounts and calls. A null config throws only after the map has already been
     * replaced.
     */
    public void init(SipConfig _config) {
        if (!AppContextHolder.getSettingsCache().isInitialized()) {
            AppContextHolder.getSettingsCache().load();
        } else {
            instance.config = _config;
            instance.toneGenerators = new HashMap<>();
            if (instance.config == null) {
                throw new IllegalSipStateException(ErrorMessages.notNullMessage(SipConfig.class.getSimpleName()));
            }
            // Limits DebugLog output to its error level.
            DebugLog.setLevel(DebugLog.LEVEL_ERROR);
            instance.listener = instance.config.getCallbacks();
            if (instance.accounts == null) {
                // The max-call count is only the initial capacity; the list still grows with each
                // addAccount.
                instance.accounts = new ArrayList<>(instance.config.getMaxCalls());
            }
            if (instance.callManager == null) {
                // getMode() is also read as the call limit in makeCall and onIncomingCall.
                instance.callManager = new CallManager(instance.config.getMode());
            }
            if (instance.sipStack == null) {
                instance.sipStack = new SbSIP();
            }
        }
    }

    /**
     * Starts the SIP engine on ip and portIax with the configured transports. It then creates and
     * starts the IAX engine, only if none exists, and hands it the SIP endpoint, which must
     * already exist. Last, it registers for network changes. init must have created the stack and
     * the config, otherwise IllegalSipStateException is thrown. The context is stored first
     * because registerNetworkReceiver and shutdown use it.
     */
    public boolean startStack(String ip, int portIax, int logLevel, Context context) throws SocketException {
        this.context = context;
        if (instance.sipStack != null && instance.config != null) {
            // From here on, log follows the same level that was given to the stack.
            instance.logLevel = logLevel;
            instance.sipStack.sbSIPFireUpEngine(ip, portIax, logLevel, instance.config.getTransports(), this);
            if (instance.iaxManager == null) {
                instance.iaxManager = new IaxEngine(ip, this, SbSIP.getEndpoint());
                instance.iaxManager.startThread();
            }
            registerNetworkReceiver();
            return true;
        } else {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        }
    }

    /**
     * Tests whether an account id exists. It returns false when the list is null or empty, so it
     * can be called before init.
     */
    public boolean hasAccount(int accountId) {
        if (instance.accounts == null || instance.accounts.isEmpty())
            return false;
        for (SipAccount account : instance.accounts) {
            if (accountId == account.getAccountId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for an account whose status is REGISTERED; an unknown id or a missing list
     * gives false. For a ZRTP account this is the combined status that onRegState computes from
     * both legs.
     */
    public boolean isAccountRegistered(int accountId) {
        boolean registered = false;
        if (instance.accounts != null) {
            if (hasAccount(accountId)) {
                for (SipAccount account : instance.accounts) {
                    if (account.getAccountId() == accountId) {
                        registered = account.getRegistrationStatus() == RegistrationStatus.REGISTERED;
                        break;
                    }
                }
            }
        }
        return registered;
    }

    /**
     * Returns true when the stack object, its endpoint and the IAX engine all exist. releaseIax
     * makes it false again by clearing the engine.
     */
    public boolean isReady() {
        return instance.sipStack != null && SbSIP.getEndpoint() != null && instance.iaxManager != null;
    }

    /**
     * IAX callback for a call whose hold was released. The matching SipCall is marked as having
     * active media and is written back. A pending merge then bridges once both calls are active. A
     * pending split reroutes audio once the inactive call is held, and also resumes the active
     * call if it is held. With nothing pending, the listener's onCallFailed receives this call and
     * the call monitor starts. Calls unknown to the call manager are ignored.
     */
    @Override
    public void onUnHold(Call2 call) {
        if (instance.callManager != null && instance.iaxManager != null) {
            try {
                if (findAccountById(call.getSessionId()) != null) {
                    SipCall sipCall = instance.callManager.findIaxCall(call);
                    if (sipCall == null)
                        return;
                    log(10, "Call(" + (int) call.getLocalNo() + ") unHold");
                    sipCall.setMediaStatus(MediaStatus.CALL_MEDIA_ACTIVE);
                    sipCall.setIaxCall(call);
                    instance.callManager.replaceCall(sipCall);
                    if (mergePending) {
                        SipCall activeCall = instance.callManager.getActiveCall();
                        SipCall inActiveCall = instance.callManager.getInactiveCall();
                        // Both calls must have live media before their audio can be
                        // cross-connected; if one is still held, mergePending stays set for the
                        // next event.
                        if ((activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE) && (inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE)) {
                            mergePending = false;
                            bridgeCalls();
                        }
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(activeCall);
                            instance.listener.onCallFailed(inActiveCall);
                        }
                    } else if (splitPending) {
                        SipCall activeCall = instance.callManager.getActiveCall();
                        SipCall inActiveCall = instance.callManager.getInactiveCall();
                        // The split finishes only after the inactive call is confirmed on hold;
                        // until then splitPending stays set.
                        if (inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                            splitPending = false;
                            splitSlots2();
                            if (activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                                if (activeCall.getProtocol() == VoipProtocol.SIP) {
                                    takeOffHoldRaw(activeCall.getCall().getId(), false);
                                } else if (activeCall.getProtocol() == VoipProtocol.IAX) {
                                    takeOffHoldRaw(activeCall.getIaxCall().getLocalNo(), false);
                                }
                            }
                        }
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(activeCall);
                            instance.listener.onCallFailed(inActiveCall);
                        }
                    } else {
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(sipCall);
                        }
                        startCallMonitor();
                    }
                }
            } catch (SipException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places an outgoing call from the given account and marks it active. Reaching
     * config.getMode() calls is the limit, so with mode 2 a third call throws. isSecuredCall only
     * sets the call's secure-voice flag, while isSecuredVoice adds the transport parameter to the
     * SIP URI. The call gets its start time in seconds and is added to the call manager even when
     * the needed engine is missing.
     */
    public void makeCall(int accountId, String extension, String displayExtension, boolean isSecuredCall, boolean isSecuredVoice) throws SipException {
        if (instance.callManager == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        }
        if (instance.accounts == null) {
            throw new IllegalSipStateException(ErrorMessages.notFoundMessage("Account", accountId));
        }
        // Tests equality, not greater-than, because calls are added one at a time.
        if (instance.callManager.getCallCount() == instance.config.getMode()) {
            throw new IllegalSipStateException(ErrorMessages.maxReachedMessage("call", instance.config.getMode()));
        }
        SipAccount account = findAccountById(accountId);
        AppUtils.logInfo("AccIssue", "Default calling SIPAccount: " + account.toString());
        SipCall call = new SipCall();
        call.setType(CallType.OutgoingCall);
        call.setState(CallState.CALLING);
        call.setAccount(account);
        call.setExtension(extension);
        call.setDisplayExtension(displayExtension);
        call.setSecureVoice(isSecuredCall);
        call.setActive(true);
        call.setProtocol(account.getProtocol());
        log(10, "Account id: " + account.getAccountId());
        if (account.getProtocol() == VoipProtocol.SIP) {
            if (instance.sipStack != null) {
                // Builds <sip:extension@domain>, so extension 201 on domain host gives
                // <sip:201@host>. When isSecuredVoice is set, ;transport= and the transport type's
                // value are inserted before the closing bracket.
                String uri = "<sip:" + extension + "@" + account.getDomain();
                if (isSecuredVoice) {
                    uri += (";transport=" + account.getSipTransportType().getValue());
                }
                uri += ">";
                // ZRTP accounts dial two legs for one SipCall. First the J-prefixed extension is
                // dialed right away on the ZRTP stack account. Then MakeCallTask places the plain
                // URI 500 ms later through a Handler, which requires a thread with a Looper.
                // srtpLegPending tells onCallState that the second leg is still to come, and the
                // ZRTP leg serves as the call object until onCallState settles which leg carries
                // the call.
                if (account.isZrtpUse()) {
                    String uriSrtp = "<sip:J" + extension + "@" + account.getDomain() + ">";
                    log(4, "outgoing zrtp call uri: " + uriSrtp);
                    call.setSecureCallProgress(SecureCallProgress.INITIATED);
                    SbSIPCall callSrtp = instance.sipStack.sbSIPCall(uriSrtp, account.getZrtpAccount());
                    call.setZrtpCall(callSrtp);
                    call.setSrtpLegPending(true);
                    new Handler().postDelayed(new MakeCallTask(this, uri, account, call), 500);
                    call.setCall(callSrtp);
                    // A stack call object is needed for an id, so the secured call id and the
                    // initial ZRTP call id are stored only for a non-null leg.
                    if (callSrtp != null) {
                        call.setSecuredCallId(callSrtp.getId());
                        call.setZrtpInitCallId(call.getSecuredCallId());
                    }
                } else {
                    call.setSecureCallProgress(SecureCallProgress.NOT_SECURED);
                    log(4, "outgoing call uri: " + uri);
                    call.setCall(instance.sipStack.sbSIPCall(uri, account.getSbSIPAccount()));
                }
            }
        } else if (account.getProtocol() == VoipProtocol.IAX) {
            if (instance.iaxManager != null) {
                log(10, "IAX Account: " + account.toString());
                // The IAX call is created through the account's own IaxAccount, passing the stored
                // user name, password and the extension.
                IaxAccount iaxAccount = account.getIaxAccount();
                Call2 iaxCall = iaxAccount.createCall(account.getSipUser(), account.getPassword(), extension, account.getSipUser(), account.getSipUser());
                call.setIaxCall(iaxCall);
            }
        }
        call.setCallStartTimestamp(AppUtils.currentTimeSeconds());
        instance.callManager.addCall(call);
        // Keeps only the new call live: the call the manager now reports as inactive is put on
        // hold without the manual flag, so later automatic resumes can take it off hold.
        if (instance.callManager.getCallCount() > 1) {
            holdCall(instance.callManager.getInactiveCallId(), false);
        }
    }

    /**
     * When the network comes back, this starts an asynchronous DomainResolveTask on the shared
     * thread pool for every account whose domain is not yet resolved, the same task addAccount
     * starts for new SIP accounts. Losing the network is only logged.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            if (instance.accounts != null) {
                for (SipAccount account : instance.accounts) {
                    if (!account.isResolved()) {
                        new DomainResolveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, account);
                    }
                }
            }
        } else {
            AppUtils.logInfo("SKS-DOM", "connection: no");
        }
    }

    /**
     * Starts a merge by setting mergePending and resuming each locally held call with manual true,
     * which overrides a manual hold. The bridging itself happens later, in onCallMediaState,
     * onHold or onUnHold, once the active and inactive calls both report active media. If no call
     * is held, no resume is sent and the merge waits for the next media event. Any failure is
     * rethrown as IllegalSipStateException with a fixed message.
     */
    public void mergeHeldCalls() {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            mergePending = true;
            for (int i = 0; i < instance.callManager.getCallCount(); i++) {
                SipCall call = instance.callManager.getCalls().get(i);
                if (call.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                    if (call.getProtocol() == VoipProtocol.SIP) {
                        resumeCall(call.getCall().getId(), true);
                    } else if (call.getProtocol() == VoipProtocol.IAX) {
                        resumeCall(call.getIaxCall().getLocalNo(), true);
                    }
                }
            }
        } catch (IllegalSipStateException | SipException e) {
            throw new IllegalSipStateException(ErrorMessages.nullMessage("Call Merge Error"));
        }
    }

    /**
     * IAX callback confirming that a call went on hold. The call is marked as locally held and
     * written back. A pending switch selects the other call, reports CALL_SWITCH and takes the new
     * active call off hold. A pending merge or split is finished the same way as in
     * onCallMediaState. With nothing pending, the listener's onCallFailed receives this call and
     * the call monitor starts.
     */
    @Override
    public void onHold(Call2 call) {
        if (instance.callManager != null && instance.iaxManager != null) {
            try {
                if (findAccountById(call.getSessionId()) != null) {
                    SipCall sipCall = instance.callManager.findIaxCall(call);
                    if (sipCall == null)
                        return;
                    log(10, "Call(" + (int) call.getLocalNo() + ") hold");
                    sipCall.setMediaStatus(MediaStatus.CALL_MEDIA_LOCAL_HOLD);
                    sipCall.setIaxCall(call);
                    instance.callManager.replaceCall(sipCall);
                    // The switch continues only when the hold confirmation comes from the call
                    // marked active, the one being switched away from.
                    if (switchPending && sipCall.isActive()) {
                        switchPending = false;
                        instance.callManager.selectCall(instance.callManager.getInactiveCallId());
                        SipCall active = instance.callManager.getActiveCall();
                        if (instance.listener != null) {
                            instance.listener.onCallStateChanged(active, CallOperation.CALL_SWITCH);
                        }
                        if (active.getProtocol() == VoipProtocol.SIP) {
                            takeOffHoldRaw(active.getCall().getId(), false);
                        } else if (active.getProtocol() == VoipProtocol.IAX) {
                            takeOffHoldRaw(active.getIaxCall().getLocalNo(), false);
                        }
                        // After a switch, both calls go to onCallFailed, so the listener can
                        // refresh each one's new hold state.
                        if (instance.listener != null) {
                            SipCall activeCall = instance.callManager.getActiveCall();
                            SipCall inActiveCall = instance.callManager.getInactiveCall();
                            instance.listener.onCallFailed(activeCall);
                            instance.listener.onCallFailed(inActiveCall);
                        }
                    } else if (mergePending) {
                        SipCall activeCall = instance.callManager.getActiveCall();
                        SipCall inActiveCall = instance.callManager.getInactiveCall();
                        if ((activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE) && (inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE)) {
                            mergePending = false;
                            instance.bridgeCalls();
                        }
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(activeCall);
                            instance.listener.onCallFailed(inActiveCall);
                        }
                    } else if (splitPending) {
                        SipCall activeCall = instance.callManager.getActiveCall();
                        SipCall inActiveCall = instance.callManager.getInactiveCall();
                        if (inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                            splitPending = false;
                            instance.splitSlots2();
                            if (activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                                if (activeCall.getProtocol() == VoipProtocol.SIP) {
                                    takeOffHoldRaw(activeCall.getCall().getId(), false);
                                } else if (activeCall.getProtocol() == VoipProtocol.IAX) {
                                    takeOffHoldRaw(activeCall.getIaxCall().getLocalNo(), false);
                                }
                            }
                        }
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(activeCall);
                            instance.listener.onCallFailed(inActiveCall);
                        }
                    } else {
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(sipCall);
                        }
                        startCallMonitor();
                    }
                }
            } catch (SipException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps IAX transfer progress to call states. Transferring, success and failure each map to
     * their own state, and anything else maps to IN_CALL. The call is then passed to the
     * listener's onCallConnected; errors are printed.
     */
    @Override
    public void onTransferStatus(Call2 call, TransferState status) {
        if (instance.callManager != null && instance.iaxManager != null) {
            try {
                if (findAccountById(call.getSessionId()) != null) {
                    CallState state = CallState.IN_CALL;
                    if (status == TransferState.TRANSFER_TRANSFERRING) {
                        state = CallState.TRANSFERRING;
                    } else if (status == TransferState.TRANSFER_SUCCESS) {
                        state = CallState.TRANSFER_SUCCESS;
                    } else if (status == TransferState.TRANSFER_FAILED) {
                        state = CallState.TRANSFER_FAILED;
                    }
                    SipCall sipCall = instance.callManager.findIaxCall(call);
                    if (sipCall != null) {
                        sipCall.setState(state);
                        instance.listener.onCallConnected(sipCall);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutes or unmutes every call: IAX calls one at a time, SIP calls in a single stack request.
     * The call manager's reconnecting flag is set to the mute value; splitSlots2, onCallMediaState
     * and onAnswer read that flag to keep new audio paths muted. It does nothing before init, and
     * failures become SipException.
     */
    public void setMicMute(boolean mute) throws SipException {
        if (instance.callManager != null) {
            try {
                ArrayList<SbSIPCall> calls = new ArrayList<>();
                for (SipCall call : instance.callManager.getCalls()) {
                    if (call.getProtocol() == VoipProtocol.SIP) {
                        calls.add(call.getCall());
                    }
                    if (call.getProtocol() == VoipProtocol.IAX) {
                        if (instance.iaxManager != null) {
                            if (mute) {
                                call.getIaxCall().mute();
                            } else {
                                call.getIaxCall().unmute();
                            }
                        }
                    }
                }
                // The flag is stored even when no SIP call exists, so calls answered or rerouted
                // later also start muted.
                instance.callManager.setReconnecting(mute);
                if (calls.size() > 0) {
                    if (instance.sipStack != null) {
                        instance.sipStack.sbSIPSetMicMute(calls, mute);
                    }
                }
            } catch (Exception e) {
                throw new SipException(e);
            }
        }
    }

    /**
     * IAX callback for an ended call. Only calls of a known account that are present in the call
     * manager are handled. A call still in the incoming state becomes a missed call. It is then
     * marked disconnected, written back, removed and passed to the listener's onCallHeld.
     */
    @Override
    public void onHangup(Call2 call) {
        if (instance.callManager != null && instance.iaxManager != null) {
            try {
                if (hasAccount(call.getSessionId())) {
                    SipAccount account = findAccountById(call.getSessionId());
                    if (account != null) {
                        SipCall sipCall = instance.callManager.findIaxCall(call);
                        if (sipCall == null)
                            return;
                        log(10, "Call(" + (int) call.getLocalNo() + ") hungup");
                        if (sipCall.getState() == CallState.IN_COMING_CALL) {
                            sipCall.setType(CallType.MissCall);
                        }
                        sipCall.setState(CallState.DISCONNECTED);
                        sipCall.setIaxCall(call);
                        instance.callManager.replaceCall(sipCall);
                        instance.callManager.removeCall(sipCall);
                        if (instance.listener != null) {
                            instance.listener.onCallHeld(sipCall);
                        }
                        // If a call remains, the active one is resumed when it is locally held,
                        // and passing manual as false leaves a manual hold in place; otherwise it
                        // is passed to onCallFailed.
                        if (instance.callManager.getCallCount() > 0) {
                            SipCall activeCall = instance.callManager.getActiveCall();
                            if (activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                                if (activeCall.getProtocol() == VoipProtocol.SIP) {
                                    resumeCall(activeCall.getCall().getId(), false);
                                } else if (activeCall.getProtocol() == VoipProtocol.IAX) {
                                    resumeCall(activeCall.getIaxCall().getLocalNo(), false);
                                }
                            } else {
                                if (instance.listener != null) {
                                    instance.listener.onCallFailed(activeCall);
                                }
                            }
                        } else {
                            scheduleHangupCheck();
                            // Registers the calling thread with the SIP library under a fixed
                            // name, if the library does not yet know it, before adjustTxLevel
                            // calls into the stack.
                            if (!SbSIP.getEndpoint().libIsThreadRegistered()) {
                                SbSIP.getEndpoint().libRegisterThread("iax-hungUp");
                            }
                            instance.sipStack.adjustTxLevel(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends one call by id. A call still in the incoming state is rejected (SIP reject, IAX busy);
     * any other call is hung up. Unknown ids and all failures come out as SipException.
     */
    public void rejectOrHangup(int callId) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            if (!instance.callManager.hasCallWithId(callId))
                throw new IllegalSipStateException(ErrorMessages.notFoundMessage("Call", callId));
            SipCall call = instance.callManager.findSipCall(callId);
            if (instance.callManager.findSipCall(callId).getState() == CallState.IN_COMING_CALL) {
                if (instance.sipStack != null && call.getProtocol() == VoipProtocol.SIP) {
                    instance.sipStack.sbSIPCallReject(call.getCall());
                } else if (instance.iaxManager != null && call.getProtocol() == VoipProtocol.IAX) {
                    call.getIaxCall().rejectBusy();
                }
            } else {
                if (instance.sipStack != null && call.getProtocol() == VoipProtocol.SIP) {
                    instance.sipStack.sbSIPCallHangup(call.getCall());
                } else if (instance.iaxManager != null && call.getProtocol() == VoipProtocol.IAX) {
                    call.getIaxCall().hangup();
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
    }

    /**
     * IAX ringing callback. It moves the call to REMOTE_RINGING unless the call is already IN_CALL
     * or IN_COMING_CALL, so a late ringing event cannot demote a connected or incoming call.
     */
    @Override
    public void onRinging(Call2 call) {
        if (instance.callManager != null && instance.iaxManager != null) {
            try {
                if (findAccountById(call.getSessionId()) != null) {
                    SipCall sipCall = instance.callManager.findIaxCall(call);
                    if (sipCall == null)
                        return;
                    log(10, "Call(" + (int) call.getLocalNo() + ") ringing");
                    if ((sipCall.getState() != CallState.IN_CALL) && (sipCall.getState() != CallState.IN_COMING_CALL)) {
                        sipCall.setState(CallState.REMOTE_RINGING);
                        sipCall.setIaxCall(call);
                        instance.callManager.replaceCall(sipCall);
                        if (instance.listener != null) {
                            instance.listener.onCallHeld(sipCall);
                        }
                    }
                }
            } catch (SipException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes one account from its engine and from the list and returns true. It returns false
     * when no account matches, the engine for its protocol is missing, or a resolved SIP account's
     * stack account is no longer valid. An unresolved SIP account has no stack account yet and is
     * simply dropped from the list. The method throws when the list is null or empty. Each removal
     * is followed directly by return, so the for-each loop never continues over the changed list.
     */
    public boolean removeAccount(int accountId) throws SipException {
        if (instance.accounts == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        if (instance.accounts.isEmpty())
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
        for (SipAccount account : instance.accounts) {
            try {
                if (accountId == account.getAccountId()) {
                    if (account.getProtocol() == VoipProtocol.SIP) {
                        if (instance.sipStack != null) {
                            if (account.isResolved()) {
                                log(10, "Account[" + accountId + "/" + account.getSbSIPAccount().getId() + "] removing");

                                if (account.getSbSIPAccount().isValid()) {
                                    instance.sipStack.sbSIPRemoveAccount(account.getSbSIPAccount());
                                    // The ZRTP stack account is removed too when ZRTP is in use
                                    // and that account is still valid.
                                    if (account.isZrtpUse() && account.getZrtpAccount().isValid()) {
                                        instance.sipStack.sbSIPRemoveAccount(account.getZrtpAccount());
                                    }
                                    instance.accounts.remove(account);
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                instance.accounts.remove(account);
                                return true;
                            }
                        }
                    } else if (account.getProtocol() == VoipProtocol.IAX) {
                        // An IAX account gets a REMOVE friend action before it leaves the list;
                        // onRegistered reports that action to the listener through onCallEnded.
                        if (instance.iaxManager != null) {
                            AppUtils.logInfo("AccIssue", "removeSIPAccount-> " + account.toString());
                            instance.iaxManager.handleFriendAction(account.getAccountId(), FriendAction.REMOVE);
                            instance.accounts.remove(account);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                throw new SipException(e);
            }
        }
        return false;
    }

    /**
     * IAX answer callback. For a transferred call, the SipCall is found through the transfer peer,
     * so the existing entry takes over the new IAX call object. The call becomes IN_CALL with
     * active media. The IAX codec maps onto AudioCodec: ULAW to G711u, ALAW to G711a, GSM to GSM
     * and SPEEX to SPEEX8000, and any other type stores null. The transfer peer's local number
     * goes to onCallMediaChanged when present, and the call monitor starts.
     */
    @Override
    public void onAnswer(Call2 call) {
        if (instance.callManager != null && instance.iaxManager != null) {
            try {
                if (findAccountById(call.getSessionId()) != null) {
                    SipCall sipCall;
                    if (call.getTransferPeer() != null) {
                        sipCall = instance.callManager.findIaxCall(call.getTransferPeer());
                    } else {
                        sipCall = instance.callManager.findIaxCall(call);
                    }
                    if (sipCall == null)
                        return;
                    log(10, "Call(" + (int) call.getLocalNo() + ") answered");
                    sipCall.setState(CallState.IN_CALL);
                    sipCall.setMediaStatus(MediaStatus.CALL_MEDIA_ACTIVE);
                    sipCall.setIaxCall(call);
                    CodecType codecType = call.getAudioCodec();
                    AudioCodec codec = null;
                    if (codecType != null) {
                        switch (codecType) {
                            case ULAW:
                                codec = AudioCodec.G711u;
                                break;
                            case ALAW:
                                codec = AudioCodec.G711a;
                                break;
                            case GSM:
                                codec = AudioCodec.GSM;
                                break;
                            case SPEEX:
                                codec = AudioCodec.SPEEX8000;
                                break;
                        }
                        sipCall.setCodec(codec);
                    }
                    instance.callManager.replaceCall(sipCall);
                    // Keeps a newly answered call muted while setMicMute(true) is in effect.
                    if (instance.callManager.isReconnecting()) {
                        call.mute();
                    }
                    if (call.getTransferPeer() != null) {
                        instance.listener.onCallMediaChanged(sipCall, call.getTransferPeer().getLocalNo());
                    }
                    if (instance.listener != null) {
                        instance.listener.onCallHeld(sipCall);
                    }
                    startCallMonitor();
                }
            } catch (SipException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reachability probe result from the IAX engine; only logged, at level 3, with the round-trip
     * time.
     */
    @Override
    public void onHostReachable(IaxAccount account, boolean reachable, int rtt) {
        log(3, "Host: " + account.toString() +
                "Reachable: " + (reachable ? "Yes " : "No") +
                "RTT: " + new Integer(rtt).toString());
    }

    /**
     * Tells the stack that the ZRTP short authentication string of a call is revoked, then
     * refreshes the call's secure state. Failures are printed, not thrown.
     */
    public void revokeSas(int callId) {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));

        try {
            SipCall call = instance.callManager.findSipCall(callId);
            call.getCall().zrtpSASRevoked();
            instance.updateSecureState(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * IAX new-call callback. An inbound call is refused with busy while another call exists whose
     * active call is not yet IN_CALL. Otherwise it is stored as an incoming IAX call with the
     * caller number and name, the account's secure-voice flag and NOT_SECURED progress, and passed
     * to the listener's onCallDisconnected. An outbound call was already stored by makeCall and is
     * only moved to CALLING. An unknown account is logged at level 1.
     */
    @Override
    public void onNewCall(Call2 call) {
        if (instance.callManager != null & instance.iaxManager != null) {
            try {
                SipAccount account = findAccountById(call.getSessionId());
                if (account != null) {
                    if (call.isInbound()) {
                        try {
                            if (instance.callManager.getCallCount() > 0 && instance.callManager.getActiveCall().getState() != CallState.IN_CALL) {
                                log(10, "newCall/Call id: " + (int) call.getLocalNo() + " reject call");
                                call.rejectBusy();
                                return;
                            }
                            log(10, "newCall/Call id: " + (int) call.getLocalNo() + " incoming call from: " + call.getCallerNumber());
                            SipCall sipCall = new SipCall();
                            sipCall.setProtocol(VoipProtocol.IAX);
                            sipCall.setType(CallType.IncomingCall);
                            sipCall.setState(CallState.IN_COMING_CALL);
                            sipCall.setExtension(String.valueOf(call.getCallerNumber()));
                            sipCall.setDisplayExtension(String.valueOf(call.getCallerName()));
                            sipCall.setSecureVoice(account.isSecuredVoice());
                            sipCall.setSecureCallProgress(SecureCallProgress.NOT_SECURED);
                            sipCall.setActive(true);
                            sipCall.setAccount(account);
                            sipCall.setIaxCall(call);
                            sipCall.setCallStartTimestamp(AppUtils.currentTimeSeconds());
                            instance.callManager.addCall(sipCall);
                            if (instance.listener != null) {
                                instance.listener.onCallDisconnected(sipCall);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            SipCall sipCall = instance.callManager.findIaxCall(call);
                            if (sipCall == null)
                                return;
                            log(10, "newCall/Call id: " + (int) call.getLocalNo() + " outgoing call");
                            sipCall.setState(CallState.CALLING);
                            sipCall.setIaxCall(call);
                            instance.callManager.replaceCall(sipCall);
                            if (instance.listener != null) {
                                instance.listener.onCallHeld(sipCall);
                            }
                        } catch (SipException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IllegalSipStateException e) {
                log(1, "newCall exception: " + e.getMessage());
            }

        }
    }

    /**
     * Plays a DTMF tone into the audio of a SIP call. One ToneGenerator per call id is created on
     * first use with createToneGenerator(8000, 1) and reused afterwards; onCallState deletes it on
     * disconnect. The digit goes to the stack together with the generator, which is then connected
     * to the call's audio streams. IAX calls get nothing here; sendOutBandDtmf handles them.
     */
    public void sendInBandDtmf(char digit, int callId) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        SipCall call = instance.callManager.findSipCall(callId);
        if (call.getProtocol() == VoipProtocol.SIP) {
            if (instance.sipStack != null) {
                try {
                    System.out.println(SipCallManager.instance.getClass().getSimpleName() + " => SendInBandDTMF => digit: " + digit);
                    ToneGenerator toneGen;
                    if (!hasToneGenerator(callId)) {
                        toneGen = new ToneGenerator();
                        toneGen.createToneGenerator(8000, 1);
                        putToneGenerator(callId, toneGen);
                    } else {
                        toneGen = getToneGenerator(callId);
                    }
                    instance.sipStack.sbSIPSendInBandDTMF(digit, toneGen);
                    CallMediaInfoVector media = call.getCall().getInfo().getMedia();
                    for (int i = 0; i < media.size(); i++) {
                        CallMediaInfo l = media.get(i);
                        // Remotely held streams also get the tone, not only active ones.
                        if ((l.getType() == sbmedia_type.SBMEDIA_TYPE_AUDIO) && ((l.getStatus() == sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE) ||
                                (l.getStatus() == sbsua_call_media_status.SBSUA_CALL_MEDIA_REMOTE_HOLD))) {
                            AudioMedia am = AudioMedia.typecastFromMedia(call.getCall().getMedia(i));
                            toneGen.startTransmit(am);

                        }
                    }
                } catch (Exception e) {
                    throw new SipException(e);
                }
            }
        }
    }

    /**
     * IAX registration callback for the SipAccount with accountId. The pending friend action is
     * read from the IAX account, or taken as UNREGISTER when that account is null. On success the
     * IAX account is stored, the status becomes Registered and the default flag is reconciled.
     * When a registered account fails, its IAX account is dropped and the status becomes Not
     * Registered. A REMOVE action then deletes the SipAccount, and an UPDATE action adds the
     * friend again with the stored credentials.
     */
    @Override
    public void onRegistered(int accountId, IaxAccount account, boolean isRegOn) {
        SipAccount iaxAccount;
        boolean removeSipAccount = false;

        log(10, "registered()"
                        + "-> IAX username: " + ((account != null) ? account.getUsername() : "null")
                        + ", state: " + isRegOn
        );

        if (instance.accounts == null)
            return;
        if (hasAccount(accountId)) {
            iaxAccount = findAccountById(accountId);
        } else {
            iaxAccount = null;
        }
        if (iaxAccount != null) {
            int index = 0;
            // The status code is set to OK on every callback; success or failure is carried by the
            // registration status instead.
            iaxAccount.setStatusCode(sbsip_status_code.SBSIP_SC_OK);
            FriendAction action;

            if (account != null) {
                action = account.getIaxState();
            } else {
                action = FriendAction.UNREGISTER;
            }

            if (isRegOn && account != null) {
                AppUtils.logInfo("REMOVE-ACC", "registered()-> f: " + account.toString());
                iaxAccount.setIaxAccount(account);
                iaxAccount.setRegistrationStatus(RegistrationStatus.REGISTERED);
                iaxAccount.setStatusMessage("Registered");
                // A default flag reported by the engine takes precedence; otherwise the flag
                // chosen locally through setDefaultAccount is pushed to the engine's account.
                if (account.getDefaultFlag()) {
                    iaxAccount.setDefaultIaxAccount(true);
                } else {
                    if (iaxAccount.isDefaultIaxAccount()) {
                        iaxAccount.getIaxAccount().setDefaultFlag(true);
                    } else {
                        iaxAccount.getIaxAccount().setDefaultFlag(false);
                    }
                }
            } else if (iaxAccount.getIaxAccount() != null) {
                AppUtils.logInfo("REMOVE-ACC", "registered()-> IaxAccount: " + iaxAccount.getIaxAccount().toString());
                iaxAccount.setRegistrationStatus(RegistrationStatus.NOT_REGISTERED);
                iaxAccount.setStatusMessage("Not Registered");
                iaxAccount.setIaxAccount(null);
                if (action == FriendAction.REMOVE) {
                    // The index is found first and the entry removed after the loop, so the list
                    // is not changed while it is being iterated.
                    for (SipAccount account1 : instance.accounts) {
                        if (account1.getAccountId() == iaxAccount.getAccountId()) {
                            removeSipAccount = true;
                            index = instance.accounts.indexOf(account1);
                            break;
                        }
                    }
                    if (removeSipAccount) instance.accounts.remove(index);
                } else if (action == FriendAction.UPDATE) {
                    try {
                        instance.iaxManager.addFriend(
                                iaxAccount.getAccountId(),
                                iaxAccount.getSipUser(),
                                iaxAccount.getPassword(),
                                iaxAccount.getDomain(),
                                true
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                iaxAccount.setRegistrationStatus(RegistrationStatus.NOT_REGISTERED);
                iaxAccount.setStatusMessage("Not Registered");
            }
            // The listener gets onCallEnded with the account id for REMOVE, and
            // onRegistrationChanged with the stored status and message otherwise.
            if (instance.listener != null) {
                if (action == FriendAction.REMOVE) {
                    instance.listener.onCallEnded(accountId);
                } else {
                    instance.listener.onRegistrationChanged(iaxAccount.getAccountId(), iaxAccount.getRegistrationStatus(), iaxAccount.getStatusMessage());
                }
            }
        }
    }

    /**
     * Sends DTMF as signalling. SIP calls get the whole digit string through the stack, while IAX
     * calls get only its first character, so an empty string throws ArrayIndexOutOfBoundsException
     * there. An unknown call id fails in findSipCall before any engine is used.
     */
    public void sendOutBandDtmf(String digit, int callId) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));

        SipCall call = instance.callManager.findSipCall(callId);
        if (call.getProtocol() == VoipProtocol.SIP) {
            if (instance.sipStack != null) {
                try {
                    instance.sipStack.sbSIPSendOutBandDTMF(digit, instance.callManager.findSipCall(callId).getCall());
                } catch (SipException e) {
                    throw new SipException(e);
                }
            }
        }
        if (call.getProtocol() == VoipProtocol.IAX) {
            if (instance.iaxManager != null) {
                call.getIaxCall().sendDtmf(digit.toCharArray()[0]);
            }
        }
    }

    /**
     * Applies one codec priority when SipMessageFilter allows the parameter and silently ignores
     * it otherwise. Stack errors become SipException.
     */
    public void setCodecPriority(SipCodecParam param) throws SipException {
        if (instance.sipStack == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        } else {
            if (SipMessageFilter.isAllowedMessage(param)) {
                try {
                    SbSIP.getEndpoint().codecSetPriority(param.getCodecId(), param.getPriority());
                    log(10, "set Codec Priority : " + param.toString());
                } catch (Exception e) {
                    throw new SipException(e);
                }
            }
        }
    }

    /**
     * Marks one account as default. For a SIP account, its valid stack account is made default and
     * the loop stops. An invalid stack account throws, wrapped in SipException; a null one,
     * meaning the domain is not yet resolved, is only logged. For IAX, the local and the engine
     * default flags are set on the matching account and cleared on every other IAX account the
     * loop visits. The not-initialized error is raised only when the stack and the account list
     * are both null.
     */
    public void setDefaultAccount(int accountId) throws SipException {
        if (instance.sipStack == null && instance.accounts == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        } else {
            if (instance.accounts.isEmpty()) {
                throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
            }
            for (SipAccount sipAccount : instance.accounts) {
                try {
                    if (accountId == sipAccount.getAccountId()) {
                        if (sipAccount.getProtocol() == VoipProtocol.SIP) {
                            if (sipAccount.getSbSIPAccount() != null) {
                                if (sipAccount.getSbSIPAccount().isValid()) {
                                    sipAccount.getSbSIPAccount().setDefault();
                                    int idx = instance.accounts.indexOf(sipAccount);
                                    log(10, "Account[" + accountId + "/" + instance.accounts.get(idx).getSbSIPAccount().getId() + "] is default");
                                    break;
                                } else {
                                    throw new IllegalSipStateException(ErrorMessages.notValidMessage("Account", accountId));
                                }
                            } else {
                                log(10, "Account[" + accountId + "] not set as default cause SbSIP Account is null : probable cause -> domain not resolved yet");
                            }
                        } else if (sipAccount.getProtocol() == VoipProtocol.IAX) {
                            sipAccount.setDefaultIaxAccount(true);
                            if (sipAccount.getIaxAccount() != null) {
                                sipAccount.getIaxAccount().setDefaultFlag(true);
                            }
                        }
                    } else {
                        if (sipAccount.getProtocol() == VoipProtocol.IAX) {
                            sipAccount.setDefaultIaxAccount(false);
                            if (sipAccount.getIaxAccount() != null) {
                                sipAccount.getIaxAccount().setDefaultFlag(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new SipException(e);
                }
            }
        }
    }

    /**
     * Applies a list of codec priorities; any codec the filter rejects is forced to priority 0
     * before it is set. A failure on one codec is logged and the rest are still applied. Nothing
     * happens before the stack exists.
     */
    public void setDefaultCodecs(List<SipCodecParam> codecParams) {
        if (instance.sipStack != null) {
            for (SipCodecParam codecParam : codecParams) {
                if (!SipMessageFilter.isAllowedMessage(codecParam)) {
                    codecParam.setPriority((short) 0);
                }
                try {
                    SbSIP.getEndpoint().codecSetPriority(codecParam.getCodecId(), codecParam.getPriority());
                    log(10, "set Default Codec : " + codecParam.toString());
                } catch (Exception e) {
                    log(10, "Error Setting Default Codec : " + codecParam.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the echo option to 200 when enabled and 0 when disabled, with the default echo flag;
     * errors are printed.
     */
    public void setEchoCancellation(boolean enabled) {
        try {
            if (instance.sipStack != null) {
                instance.sipStack.setEchoOptions(enabled ? 200 : 0, EchoFlag.ECHO_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers or unregisters the first account with accountId. A SIP account calls
     * setRegistration on its stack account when that account is valid; if the stack account is
     * still null, the failure is only logged. An IAX account is added as a friend with its stored
     * credentials to register, or gets an UNREGISTER friend action. Failures are logged, never
     * thrown.
     */
    public void setAccountRegistration(int accountId, boolean register) {
        if (instance.accounts == null)
            return;
        if (instance.accounts.isEmpty()) {
            AppUtils.logInfo("AccIssue", "setSIPAccountRegistration-> no accounts");
            return;
        }

        for (SipAccount account : instance.accounts) {
            if (accountId == account.getAccountId()) {
                if (account.getProtocol() == VoipProtocol.SIP) {
                    try {
                        if (account.getSbSIPAccount().isValid()) {
                            log(10, "setSIPAccountRegistration() SbSIPAccount[" + accountId +  "/" + account.getSbSIPAccount().getId() + "] renew: " + register);
                            account.getSbSIPAccount().setRegistration(register);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        log(10, e);
                    }
                } else if (account.getProtocol() == VoipProtocol.IAX) {
                    AppUtils.logInfo("AccIssue", "setSIPAccountRegistration-> " + account.toString());
                    if (instance.iaxManager != null) {
                        if (register) {
                            log(10, "setSIPAccountRegistration() SbSIPAccount[" + accountId + "(" + account.getSipUser() + ")]");
                            try {
                                instance.iaxManager.addFriend(account.getAccountId(), account.getSipUser(), account.getPassword(), account.getDomain(), register);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                instance.iaxManager.handleFriendAction(account.getAccountId(), FriendAction.UNREGISTER);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            }
        }
        return;
    }

    /**
     * SIP media callback: it wires audio, derives the call's media status and finishes any pending
     * switch, merge or split. For each audio stream that is active or remotely held, the
     * microphone is connected to the call with receive level 1.0. The transmit level is 0 while
     * mic mute is on and 1.0 otherwise, and the call is connected to the speaker.
     */
    @Override
    public void onCallMediaState(SbSIPCall call) {
        if (instance.callManager == null)
            return;
        try {
            log(3, "onCallMediaState: " + call.getId());
            SipCall sipCall = instance.callManager.findSipCallBySession(call);
            CallMediaInfoVector media = call.getInfo().getMedia();
            sbsua_call_media_status sipCallMediaStatus = null;
            MediaStatus status = MediaStatus.CALL_MEDIA_NONE;
            // The loop overwrites the status on each pass, so the one kept belongs to the last
            // media entry; a call with a single audio stream gets that stream's status.
            for (int mediaIndex = 0; mediaIndex < media.size(); mediaIndex++) {
                CallMediaInfo info = media.get(mediaIndex);
                if (info.getType() == sbmedia_type.SBMEDIA_TYPE_AUDIO && (info.getStatus() == sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE
                        || info.getStatus() == sbsua_call_media_status.SBSUA_CALL_MEDIA_REMOTE_HOLD) && (sipCall.getState() != CallState.CALLING
                        || (sipCall.getState() != CallState.IN_COMING_CALL))) {
                    AudioMedia audioMedia = AudioMedia.typecastFromMedia(call.getMedia(mediaIndex));
                    try {
                        SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().startTransmit(audioMedia);
                        SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustRxLevel(1.0f);
                        if (instance.callManager.isReconnecting()) {
                            SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(0);
                        } else {
                            SbSIP.getEndpoint().audDevManager().getCaptureDevMedia().adjustTxLevel(1.0f);
                        }
                        if (audioMedia != null) {
                            audioMedia.startTransmit(SbSIP.getEndpoint().audDevManager().getPlaybackDevMedia());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure on one stream skips to the next entry, so that stream's status
                        // is not recorded.
                        continue;
                    }
                }
                sipCallMediaStatus = info.getStatus();
            }
            // A stack status not listed here leaves CALL_MEDIA_NONE.
            if (sipCallMediaStatus == sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE) {
                status = MediaStatus.CALL_MEDIA_ACTIVE;
            } else if (sipCallMediaStatus == sbsua_call_media_status.SBSUA_CALL_MEDIA_REMOTE_HOLD) {
                status = MediaStatus.CALL_MEDIA_REMOTE_HOLD;
            } else if (sipCallMediaStatus == sbsua_call_media_status.SBSUA_CALL_MEDIA_LOCAL_HOLD) {
                status = MediaStatus.CALL_MEDIA_LOCAL_HOLD;
            } else if (sipCallMediaStatus == sbsua_call_media_status.SBSUA_CALL_MEDIA_ERROR) {
                status = MediaStatus.CALL_MEDIA_ERROR;
            } else if (sipCallMediaStatus == sbsua_call_media_status.SBSUA_CALL_MEDIA_NONE) {
                status = MediaStatus.CALL_MEDIA_NONE;
            }
            sipCall.setCall(call);
            sipCall.setMediaStatus(status);
            instance.callManager.replaceCall(sipCall);
            // Secure fields are refreshed on every media update, and updateSecureState writes the
            // call back again.
            updateSecureState(sipCall);
            log(4, "callTakeOffHoldRaw => callId: " + call.getId() +
                    " | isManualHoldState: " + sipCall.isManualHoldState() +
                    " | sipCallMediaStatus" + status);
            // In conference mode, the bridge is rebuilt whenever both calls report active media
            // again, for example after both were resumed.
            if (instance.callManager.isTransferPending()) {
                SipCall activeCall = instance.callManager.getActiveCall();
                SipCall inActiveCall = instance.callManager.getInactiveCall();
                if ((activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE) && (inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE))
                    instance.bridgeCalls();
            }
            // Finishes switchCalls. Only when the call marked active reports local hold is the
            // other call selected and taken off hold, without overriding a manual hold.
            if (switchPending && sipCall.isActive() && status == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                switchPending = false;
                instance.callManager.selectCall(instance.callManager.getInactiveCallId());
                SipCall active = instance.callManager.getActiveCall();
                if (instance.listener != null)
                    instance.listener.onCallStateChanged(active, CallOperation.CALL_SWITCH);
                if (active.getProtocol() == VoipProtocol.SIP) {
                    takeOffHoldRaw(active.getCall().getId(), false);
                } else if (active.getProtocol() == VoipProtocol.IAX) {
                    takeOffHoldRaw(active.getIaxCall().getLocalNo(), false);
                }
                if (instance.listener != null) {
                    log(4, "onCallMediaState => status: " + status);
                    SipCall activeCall = instance.callManager.getActiveCall();
                    SipCall inActiveCall = instance.callManager.getInactiveCall();
                    instance.listener.onCallFailed(activeCall);
                    instance.listener.onCallFailed(inActiveCall);
                }
            } else if (mergePending) {
                SipCall activeCall = instance.callManager.getActiveCall();
                SipCall inActiveCall = instance.callManager.getInactiveCall();
                if (activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE && inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE) {
                    mergePending = false;
                    instance.bridgeCalls();
                }
                if (instance.listener != null) {
                    log(4, "onCallMediaState => status: " + status);
                    instance.listener.onCallFailed(activeCall);
                    instance.listener.onCallFailed(inActiveCall);
                }
            } else if (splitPending) {
                SipCall activeCall = instance.callManager.getActiveCall();
                SipCall inActiveCall = instance.callManager.getInactiveCall();
                if (inActiveCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                    splitPending = false;
                    instance.splitSlots2();
                    if (activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                        if (activeCall.getProtocol() == VoipProtocol.SIP) {
                            takeOffHoldRaw(activeCall.getCall().getId(), false);
                        } else if (activeCall.getProtocol() == VoipProtocol.IAX) {
                            takeOffHoldRaw(activeCall.getIaxCall().getLocalNo(), false);
                        }
                    }
                }
                if (instance.listener != null) {
                    log(4, "onCallMediaState => status: " + status);
                    instance.listener.onCallFailed(activeCall);
                    instance.listener.onCallFailed(inActiveCall);
                }
            } else {
                if (instance.listener != null) {
                    log(4, "onCallMediaState => status: " + status);
                    instance.listener.onCallFailed(sipCall);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SIP invite-state callback mapped onto CallState. CALLING maps to CALLING, or TRANSFERRING
     * for transfer calls. CONNECTING maps to CONNECTING. EARLY maps to REMOTE_RINGING or keeps
     * IN_COMING_CALL, and gives TRANSFERRING for transfers. CONFIRMED maps to IN_CALL, or
     * TRANSFER_SUCCESS for transfers. DISCONNECTED maps to DISCONNECTED, or TRANSFER_FAILED after
     * TRANSFERRING. INCOMING maps to IN_COMING_CALL and NULL to NOT_IN_USE. ZRTP accounts run two
     * legs for one SipCall, so their events also decide which stack call object the SipCall keeps.
     */
    @Override
    public void onCallState(SbSIPCall call) {
        if (instance.callManager == null)
            return;
        try {
            SipCall sipCall = instance.callManager.findSipCallBySession(call);
            if (sipCall == null)
                return;
            CallState sipCallState = null;
            sbsip_inv_state sipCallInvState = call.getInfo().getState();
            log(3, "onCallState/Call id: " + call.getId() + " inv_state: " + sipCallInvState);
            // a remaining secured leg took over the call: keep the state and skip the rest
            boolean isNotificationSent = false;
            // the call object was already chosen for a secured call and must not be replaced
            boolean isCallKept = false;
            if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_CALLING) {
                if (sipCall.getType() == CallType.Transfer) {
                    sipCallState = CallState.TRANSFERRING;
                } else {
                    sipCallState = CallState.CALLING;
                    // On the dialing side of a ZRTP account, the SipCall already holds its chosen
                    // leg, so the event only refreshes whichever leg reference, ZRTP or SRTP, has
                    // this id.
                    if (sipCall.getAccount().isZrtpUse()) {
                        isCallKept = true;
                        if (sipCall.getSecureCallProgress() == SecureCallProgress.INITIATED) {
                            if (sipCall.getZrtpCall() != null && sipCall.getZrtpCall().getId() == call.getId()) {
                                sipCall.setZrtpCall(call);
                            } else if (sipCall.getSrtpCall().getId() == call.getId()) {
                                sipCall.setSrtpCall(call);
                            }
                        }
                    }
                }
            } else if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_CONNECTING) {
                sipCallState = CallState.CONNECTING;
            } else if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_EARLY) {
                if (sipCall.getType() == CallType.Transfer) {
                    sipCallState = CallState.TRANSFERRING;
                } else {
                    // The first leg to reach the early state wins: it sets the secure progress to
                    // ZRTP or SRTP, becomes the call object and the secured id, and is reported
                    // through onCallSecured. The progress is then no longer INITIATED, so an early
                    // event from the other leg changes only the state.
                    if (sipCall.getAccount().isZrtpUse()) {
                        isCallKept = true;
                        sipCallState = sipCall.getState() == CallState.IN_COMING_CALL ? CallState.IN_COMING_CALL : CallState.REMOTE_RINGING;
                        if (sipCall.getSecureCallProgress() == SecureCallProgress.INITIATED) {
                            if (sipCall.getZrtpCall() != null && sipCall.getZrtpCall().getId() == call.getId()) {
                                sipCall.setSecureCallProgress(SecureCallProgress.ZRTP);
                                sipCall.setZrtpCall(call);
                            } else if (sipCall.getSrtpCall().getId() == call.getId()) {
                                sipCall.setSecureCallProgress(SecureCallProgress.SRTP);
                                sipCall.setSrtpCall(call);
                            }
                            sipCall.setCall(call);
                            sipCall.setSecuredCallId(call.getId());
                            if (instance.listener != null) {
                                instance.listener.onCallSecured(sipCall, call.getId());
                            }
                        }
                    } else {
                        sipCallState = sipCall.getState() == CallState.IN_COMING_CALL ? CallState.IN_COMING_CALL : CallState.REMOTE_RINGING;
                    }
                }
            } else if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) {
                if (sipCall.getType() != CallType.Transfer) {
                    sipCallState = CallState.IN_CALL;
                } else {
                    sipCallState = CallState.TRANSFER_SUCCESS;
                }
            } else if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED) {
                log(9, "onCallState/call.getInfo().getLastStatusCode()-> " + call.getInfo().getLastStatusCode());
                if (sipCall.getType() != CallType.Transfer) {
                    sipCallState = CallState.DISCONNECTED;
                    // An incoming call ended by a terminated request or a busy answer while still
                    // in the incoming state counts as missed; other codes keep its type.
                    if (sipCall.getState() == CallState.IN_COMING_CALL) {
                        if (call.getInfo().getLastStatusCode() == sbsip_status_code.SBSIP_SC_REQUEST_TERMINATED ||
                                call.getInfo().getLastStatusCode() == sbsip_status_code.SBSIP_SC_BUSY_HERE) {
                            sipCall.setType(CallType.MissCall);
                        }
                    }
                    // For outgoing ZRTP calls, the reference of the ended leg is cleared and the
                    // call is handed to a surviving leg if there is one. Only when no leg survives
                    // does the disconnect go on to the normal cleanup. The listener's
                    // onCallSecured gets the id of the chosen call object in every case.
                    if (sipCall.getAccount().isZrtpUse()) {
                        if (sipCall.getType() == CallType.OutgoingCall) {
                            isCallKept = true;
                            if (sipCall.getZrtpCall() != null && sipCall.getZrtpCall().getId() == call.getId()) {
                                sipCall.setZrtpCall(null);
                            } else if (sipCall.getSrtpCall() != null && sipCall.getSrtpCall().getId() == call.getId()) {
                                sipCall.setSrtpCall(null);
                            }
                            // SRTP is checked before ZRTP, so if both references are somehow still
                            // set, the SRTP leg wins. A ZRTP leg that fails before the plain leg is
                            // placed (500 ms later) leaves the call to that leg.
                            if (sipCall.isSrtpLegPending()) {
                                isNotificationSent = true;
                            } else if (sipCall.getSrtpCall() != null) {
                                isNotificationSent = true;
                                sipCall.setSecureCallProgress(SecureCallProgress.SRTP);
                                sipCall.setCall(sipCall.getSrtpCall());
                            } else if (sipCall.getZrtpCall() != null) {
                                isNotificationSent = true;
                                sipCall.setSecureCallProgress(SecureCallProgress.ZRTP);
                                sipCall.setCall(sipCall.getZrtpCall());
                            } else {
                                isNotificationSent = false;
                                sipCall.setSecureCallProgress(SecureCallProgress.NOT_SECURED);
                                sipCall.setCall(call);
                            }
                            if (instance.listener != null) {
                                instance.listener.onCallSecured(sipCall, sipCall.getCall().getId());
                            }
                        }
                    }
                } else {
                    log(9, "onCallState/ previuos state: " + sipCall.getState());
                    // A transfer call that ends while TRANSFERRING is a failed transfer; ending in
                    // any other state is a normal disconnect.
                    if (sipCall.getState() == CallState.TRANSFERRING) {
                        sipCallState = CallState.TRANSFER_FAILED;
                    } else {
                        sipCallState = CallState.DISCONNECTED;
                    }
                }
            } else if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_INCOMING) {
                sipCallState = CallState.IN_COMING_CALL;
            } else if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_NULL) {
                sipCallState = CallState.NOT_IN_USE;
            }
            // For ZRTP legs, the call object is managed by the branches above; for every other
            // event, this stack call becomes the SipCall's call object.
            if (!isCallKept) {
                sipCall.setCall(call);
            }
            // When a leg survives, the previous state is kept, so the call is not shown as
            // disconnected.
            if (!isNotificationSent) {
                sipCall.setState(sipCallState);
            }
            instance.callManager.replaceCall(sipCall);
            // Secure details are read once the call is confirmed.
            if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) {
                updateSecureState(sipCall);
            }
            if (isNotificationSent) {
                return;
            }
            if (instance.listener != null) {
                instance.listener.onCallHeld(sipCall);
            }
            // Final cleanup: the call's tone generator is deleted, the call is removed, and the
            // switch, merge and split flags are cleared. A remaining held call is resumed without
            // overriding a manual hold. With no calls left, the hangup check runs and
            // adjustTxLevel(false) is called on the stack.
            if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED) {
                if (hasToneGenerator(call.getId())) {
                    getToneGenerator(call.getId()).delete();
                    removeToneGenerator(call.getId());
                }
                instance.callManager.removeCall(sipCall);
                switchPending = false;
                mergePending = false;
                splitPending = false;
                if (instance.callManager.getCallCount() > 0) {
                    SipCall activeCall = instance.callManager.getActiveCall();
                    if (activeCall.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                        if (activeCall.getProtocol() == VoipProtocol.SIP) {
                            resumeCall(activeCall.getCall().getId(), false);
                        } else if (activeCall.getProtocol() == VoipProtocol.IAX) {
                            resumeCall(activeCall.getIaxCall().getLocalNo(), false);
                        }
                    } else {
                        if (instance.listener != null) {
                            instance.listener.onCallFailed(activeCall);
                        }
                    }
                } else {
                    scheduleHangupCheck();
                    instance.sipStack.adjustTxLevel(false);
                }
            }
            // Asks for the per-second monitor once the call is confirmed; startCallMonitor ignores
            // the request if the monitor is already scheduled.
            if (sipCallInvState == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) {
                startCallMonitor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps SIP transfer results to call states: TRYING to TRANSFERRING, OK to TRANSFER_SUCCESS,
     * NOT_FOUND to TRANSFER_FAILED, and any other code to IN_CALL. The call then goes to the
     * listener's onCallConnected. Nothing happens without a listener.
     */
    @Override
    public void onCallTransferStatus(SbSIPCall call, sbsip_status_code status_code) {
        try {
            if (instance.listener != null) {
                log(4, "onCallTransferStatus => call_id : " + call.getId() + " | status_code: " + status_code);
                CallState callState = CallState.IN_CALL;
                if (status_code == sbsip_status_code.SBSIP_SC_TRYING) {
                    callState = CallState.TRANSFERRING;
                } else if (status_code == sbsip_status_code.SBSIP_SC_OK) {
                    callState = CallState.TRANSFER_SUCCESS;
                } else if (status_code == sbsip_status_code.SBSIP_SC_NOT_FOUND) {
                    callState = CallState.TRANSFER_FAILED;
                }
                SipCall sipCall = instance.callManager.findSipCallBySession(call);
                sipCall.setState(callState);
                instance.listener.onCallConnected(sipCall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the first character of the reported digits, and only A to D reach the listener,
     * through onCallSasChanged. Digits 0 to 9, * and # are not passed on here, and null or empty
     * input is ignored.
     */
    @Override
    public void onDtmfDigit(SbSIPCall call, String digits) {
        if (instance.listener != null && instance.callManager != null) {
            try {
                log(4, "onDtmfDigit => callId: " + call.getId() + " | digit: " + digits);
                if (digits != null) {
                    if (!digits.isEmpty()) {
                        char c = digits.charAt(0);
                        if (c >= 'A' && c <= 'D') {
                            SipCall sipCall = instance.callManager.findSipCallBySession(call);
                            instance.listener.onCallSasChanged(sipCall, String.valueOf(c));
                        }
                    }
                }
            } catch (SipException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SIP incoming-call callback. Because && binds tighter than ||, the call is rejected in three
     * cases: another call exists and the active one is not yet IN_CALL; the call count has reached
     * config.getMode(); or do-not-disturb is on while the user is not marked available. Otherwise
     * ringing is sent and a SipCall is built for the account chosen by the remote URI's host. Its
     * extension comes from the remote contact, and its display name from the quoted part of the
     * URI, falling back to the extension.
     */
    @Override
    public void onIncomingCall(SbSIPCall call) {
        log(10, "onIncomingCall/Call id: " + call.getId());
        boolean isDndOn = AppPrefs.isDoNotDisturb() && !getAvailable();
        if (instance.callManager != null) {
            try {
                if (instance.callManager.getCallCount() > 0 && instance.callManager.getActiveCall().getState() != CallState.IN_CALL ||
                        instance.callManager.getCallCount() == instance.config.getMode() || isDndOn) {
                    instance.sipStack.sbSIPCallReject(call);
                    return;
                }
                sbsip_inv_state sipCallInvState = call.getInfo().getState();
                log(10, "onIncomingCall/Call id: " + call.getId() + " inv_state: " + sipCallInvState);
                CallState sipCallState = CallState.IN_COMING_CALL;
                log(10, "onIncomingCall/Call id: " + call.getId() + " sipCallState: " + sipCallState);
                if (instance.callManager.getCallCount() < instance.config.getMode()) {
                    instance.sipStack.sbSIPCallSendRinging(call);
                }
                SipAccount sipAccount = findAccountByUri(call.getInfo().getRemoteUri());
                SipCall sipCall = new SipCall();
                sipCall.setProtocol(VoipProtocol.SIP);
                sipCall.setType(CallType.IncomingCall);
                sipCall.setState(sipCallState);
                sipCall.setAccount(sipAccount);
                sipCall.setExtension(extractSipUser(call.getInfo().getRemoteContact()));
                String dispName = extractQuotedName(call.getInfo().getRemoteUri());
                sipCall.setDisplayExtension(TextUtils.isEmpty(dispName) ? sipCall.getExtension() : dispName);
                sipCall.setSecureVoice(sipAccount.isSecuredVoice());
                // For ZRTP accounts, the remote user shows which leg arrived: a leading J marks
                // the ZRTP leg and is stripped, and anything else is taken as the SRTP leg. An
                // empty user makes the first-character read throw; the catch below prints it and
                // the call is not stored.
                if (sipAccount.isZrtpUse()) {
                    String remoteExt = extractSipUser(call.getInfo().getRemoteContact());
                    if (remoteExt.toCharArray()[0] == 'J') {
                        remoteExt = remoteExt.substring(1);
                        sipCall.setExtension(remoteExt);
                        sipCall.setSecureCallProgress(SecureCallProgress.ZRTP);
                        sipCall.setZrtpCall(call);
                    } else {
                        sipCall.setExtension(remoteExt);
                        sipCall.setSecureCallProgress(SecureCallProgress.SRTP);
                        sipCall.setSrtpCall(call);
                    }
                } else {
                    sipCall.setExtension(extractSipUser(call.getInfo().getRemoteContact()));
                    sipCall.setSecureCallProgress(SecureCallProgress.NOT_SECURED);
                }
                sipCall.setCall(call);
                sipCall.setState(sipCallState);
                sipCall.setActive(true);
                sipCall.setCallStartTimestamp(AppUtils.currentTimeSeconds());
                instance.callManager.addCall(sipCall);
                if (instance.listener != null) {
                    instance.listener.onCallDisconnected(sipCall);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SIP registration-start callback. A renewal for an account already REGISTERED is ignored.
     * Otherwise the account is marked IN_PROGRESS with a progress message, and the trying flag
     * records whether this is a registration or an unregistration. For ZRTP accounts, the event is
     * attributed by id to either the ZRTP or the primary stack account.
     */
    @Override
    public void onRegStarted(SbSIPAccount account, boolean renew) {
        if (instance.accounts != null) {
            try {
                SipAccount sipAccount = findAccountByRegId(account.getId());
                if (sipAccount.getRegistrationStatus() == RegistrationStatus.REGISTERED && renew) {
                    log(3, "SIP account " + account.getId() + " already registered");
                    return;
                }

                sipAccount.setRegTryingFlag(renew);
                sipAccount.setStatusMessage(renew ? "Registration in progress.." : "Unregistration in progress..");

                sipAccount.setRegistrationStatus(RegistrationStatus.IN_PROGRESS);
                if (sipAccount.isZrtpUse()) {
                    // The event belongs to the ZRTP leg when it comes from the valid ZRTP stack
                    // account with this id; anything else is treated as the primary leg.
                    if (sipAccount.getZrtpAccount().isValid() && sipAccount.getZrtpAccount().getId() == account.getId()) {
                        log(10, "onRegStarted()-> SbSIPAccount(ZRTP)["
                                + sipAccount.getAccountId() + "/" + account.getId() + "] ZRTP(" + sipAccount.isZrtpUse() + ")"
                        );
                        sipAccount.setZrtpAccount(account);
                        sipAccount.setRegistrationStatusZRTP(RegistrationStatus.IN_PROGRESS);
                        sipAccount.setStatusMessageZRTP(renew ? "Registration in progress.." : "Unregistration in progress..");
                    } else {
                        log(10, "onRegStarted()-> SbSIPAccount["
                                + sipAccount.getAccountId() + "/" + account.getId() + "] ZRTP(" + sipAccount.isZrtpUse() + ")"
                        );
                        sipAccount.setSbSIPAccount(account);
                        sipAccount.setRegistrationStatusSRTP(RegistrationStatus.IN_PROGRESS);
                        sipAccount.setStatusMessageSRTP(renew ? "Registration in progress.." : "Unregistration in progress..");
                        // A registration starting on the primary leg also starts registration of a
                        // valid ZRTP account, so both legs register together.
                        if (renew) {
                            try {
                                if (sipAccount.isZrtpUse()) {
                                    if (sipAccount.getZrtpAccount().isValid()) {
                                        try {
                                            log(10, "onRegStarted() SbSIPAccount(ZRTP)[" + sipAccount.getAccountId() + "/" + sipAccount.getZrtpAccount().getId() + "] renew: " + true);
                                            sipAccount.getZrtpAccount().setRegistration(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                log(10, e);
                            }
                        }
                    }
                } else {
                    log(10, "onRegStarted()-> SbSIPAccount["
                            + sipAccount.getAccountId() + "/" + account.getId() + "] ZRTP(" + sipAccount.isZrtpUse() + ")"
                    );
                    sipAccount.setSbSIPAccount(account);
                    sipAccount.setRegTryingFlag(renew);
                    sipAccount.setRegistrationStatus(RegistrationStatus.IN_PROGRESS);
                    sipAccount.setStatusMessage(renew ? "Registration in progress.." : "Unregistration in progress..");
                }
                if (instance.listener != null) {
                    instance.listener.onRegistrationChanged(sipAccount.getAccountId(), sipAccount.getRegistrationStatus(), sipAccount.getStatusMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SIP registration-result callback. A 200 OK maps to REGISTERED after a registration and to
     * NOT_REGISTERED after an unregistration. The listed failure codes map to their own status,
     * and any other code maps to SERVICE_UNAVAILABLE. A plain account takes the code, reason and
     * status directly. The listener is given this event's reason text, even when a combined
     * message was stored.
     */
    @Override
    public void onRegState(SbSIPAccount account, sbsip_status_code code, String reason, int expiration) {
        AppUtils.logInfo("SIPManager","onRegState -> SbSIPAccount[" + account.getId() + "] code: " + code + ", reason: " + reason + ", expiration: " + expiration);
        if (instance.accounts != null) {
            try {
                SipAccount sipAccount = findAccountByRegId(account.getId());
                RegistrationStatus status;
                if (sipAccount.isZrtpUse()) {
                    log(10, "onRegState()-> SbSIPAccount[" + sipAccount.getAccountId() + "/" + account.getId() + "] sipUser: " +
                            sipAccount.getSipUser() + ", code: " + code + " isZrtpUse: " + sipAccount.isZrtpUse()
                    );
                    // The trying flag set in onRegStarted tells whether a 200 OK finished a
                    // registration or an unregistration.
                    if (code == sbsip_status_code.SBSIP_SC_OK) {
                        status = sipAccount.isRegTryingFlag() ? RegistrationStatus.REGISTERED : RegistrationStatus.NOT_REGISTERED;
                    } else if (code == sbsip_status_code.SBSIP_SC_REQUEST_TIMEOUT) {
                        status = RegistrationStatus.REQUEST_TIMEOUT;
                    } else if (code == sbsip_status_code.SBSIP_SC_DECLINE) {
                        status = RegistrationStatus.DECLINE;
                    } else if (code == sbsip_status_code.SBSIP_SC_UNAUTHORIZED) {
                        status = RegistrationStatus.UNAUTHORIZED;
                    } else if (code == sbsip_status_code.SBSIP_SC_FORBIDDEN) {
                        status = RegistrationStatus.FORBIDDEN;
                    } else if (code == sbsip_status_code.SBSIP_SC_BAD_GATEWAY) {
                        status = RegistrationStatus.BAD_GATEWAY;
                    } else if (code == sbsip_status_code.SBSIP_SC_SERVICE_UNAVAILABLE) {
                        status = RegistrationStatus.SERVICE_UNAVAILABLE;
                    } else {
                        status = RegistrationStatus.SERVICE_UNAVAILABLE;
                    }
                    // ZRTP accounts keep separate results for both stack accounts and derive one
                    // combined result. If both stored messages are present and equal, ignoring
                    // case, this event's code, reason and status are used. Otherwise the account
                    // shows NOT_REGISTERED with SERVICE_UNAVAILABLE and both messages joined by a
                    // slash, for example Registration in progress.. followed by a slash and the
                    // reason the other leg gave.
                    if (sipAccount.getSbSIPAccount().getId() == account.getId()) {
                        sipAccount.setSbSIPAccount(account);
                        sipAccount.setStatusCodeSRTP(code);
                        sipAccount.setStatusMessageSRTP(reason);
                        sipAccount.setRegistrationStatusSRTP(status);
                    } else if (sipAccount.getZrtpAccount().getId() == account.getId()) {
                        sipAccount.setZrtpAccount(account);
                        sipAccount.setStatusCodeZRTP(code);
                        sipAccount.setStatusMessageZRTP(reason);
                        sipAccount.setRegistrationStatusZRTP(status);
                    }
                    if (!TextUtils.isEmpty(sipAccount.getStatusMessageZRTP()) && !TextUtils.isEmpty(sipAccount.getStatusMessageSRTP()) &&
                            sipAccount.getStatusMessageZRTP().equalsIgnoreCase(sipAccount.getStatusMessageSRTP())) {
                        sipAccount.setStatusCode(code);
                        sipAccount.setStatusMessage(reason);
                        sipAccount.setRegistrationStatus(status);
                    } else {
                        sipAccount.setStatusCode(sbsip_status_code.SBSIP_SC_SERVICE_UNAVAILABLE);
                        sipAccount.setStatusMessage(sipAccount.getStatusMessageSRTP() + "/" + sipAccount.getStatusMessageZRTP());
                        status = RegistrationStatus.NOT_REGISTERED;
                        sipAccount.setRegistrationStatus(status);
                    }
                } else {
                    log(10, "onRegState()-> SbSIPAccount["
                            + sipAccount.getAccountId() + "/" + account.getId() + "] sipUser: " + sipAccount.getSipUser() + ", code: " + code
                    );
                    sipAccount.setSbSIPAccount(account);
                    sipAccount.setStatusCode(code);
                    sipAccount.setStatusMessage(reason);
                    if (code == sbsip_status_code.SBSIP_SC_OK) {
                        status = sipAccount.isRegTryingFlag() ? RegistrationStatus.REGISTERED : RegistrationStatus.NOT_REGISTERED;
                    } else if (code == sbsip_status_code.SBSIP_SC_REQUEST_TIMEOUT) {
                        status = RegistrationStatus.REQUEST_TIMEOUT;
                    } else if (code == sbsip_status_code.SBSIP_SC_DECLINE) {
                        status = RegistrationStatus.DECLINE;
                    } else if (code == sbsip_status_code.SBSIP_SC_UNAUTHORIZED) {
                        status = RegistrationStatus.UNAUTHORIZED;
                    } else if (code == sbsip_status_code.SBSIP_SC_FORBIDDEN) {
                        status = RegistrationStatus.FORBIDDEN;
                    } else if (code == sbsip_status_code.SBSIP_SC_BAD_GATEWAY) {
                        status = RegistrationStatus.BAD_GATEWAY;
                    } else if (code == sbsip_status_code.SBSIP_SC_SERVICE_UNAVAILABLE) {
                        status = RegistrationStatus.SERVICE_UNAVAILABLE;
                    } else {
                        status = RegistrationStatus.SERVICE_UNAVAILABLE;
                    }
                    sipAccount.setRegistrationStatus(status);
                }
                if (instance.listener != null) {
                    instance.listener.onRegistrationChanged(sipAccount.getAccountId(), sipAccount.getRegistrationStatus(), reason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The load result of the native library is only logged.
     */
    @Override
    public void onSipStackLoaded(boolean success) {
        log(1, "onSipStackLoaded: " + success);
    }

    /**
     * Transport state changes are only logged, at level 3.
     */
    @Override
    public void onTransportState(OnTransportStateParam prm) {
        log(3, "Transport State: " + prm.getState());
    }

    /**
     * Stores the SAS and its verified flag on the call. An unverified SAS goes to the listener's
     * onCallRinging, while a verified one refreshes the secure state, which also writes the call
     * back.
     */
    @Override
    public void onZrtpShowSAS(SbSIPCall call, String sas, boolean verified) {
        log(4, "onZRTPShowSAS => callId: " + call.getId() + " | sas: " + sas + " | verified: " + verified);
        if (instance.callManager == null) return;
        try {
            SipCall sipCall = instance.callManager.findSipCallBySession(call);
            sipCall.setSas(sas);
            sipCall.setSasVerified(verified);
            if (!verified) {
                if (instance.listener != null) {
                    instance.listener.onCallRinging(sipCall);
                }
            } else {
                updateSecureState(sipCall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the call's secure state when the stack reports a ZRTP transport update.
     */
    @Override
    public void onZrtpUpdateTransport(SbSIPCall call) {
        log(4, "onZrtpUpdateTransport => callId: " + call.getId());
        if (instance.callManager == null) return;
        try {
            SipCall sipCall = instance.callManager.findSipCallBySession(call);
            updateSecureState(sipCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes a conference. If the inactive call still has active media, splitPending is set and
     * that call is put on hold, and the hold callback finishes the split. If it is already locally
     * held, the audio is split at once and the active call is taken off hold without overriding a
     * manual hold. Any other media state does nothing. Failures become IllegalSipStateException
     * with a fixed message.
     */
    public void splitCalls() {
        String msgSplit;
        log(10, "splitting Calls.......");
        if (instance.callManager == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        }
        try {
            SipCall call = instance.callManager.getInactiveCall();
            if (call.getMediaStatus() == MediaStatus.CALL_MEDIA_ACTIVE) {
                splitPending = true;
                if (call.getProtocol() == VoipProtocol.SIP) {
                    putCallOnHold(call.getCall().getId(), false);
                } else if (call.getProtocol() == VoipProtocol.IAX) {
                    putCallOnHold(call.getIaxCall().getLocalNo(), false);
                }
                msgSplit = "splitting Calls  holding inactive call [" + call.getExtension() + "]";
            } else {
                if (call.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                    splitSlots2();
                    takeOffHoldRaw(instance.callManager.getActiveCallId(), false);
                    msgSplit = "splitting Calls  unHolding Active call [" + instance.callManager.getActiveCall().getExtension() + "]";
                } else
                    return;
            }
            log(10, msgSplit);
        } catch (IllegalSipStateException | SipException e) {
            throw new IllegalSipStateException(ErrorMessages.nullMessage("Call Split Error"));
        }
    }

    /**
     * Adds a SIP or IAX account to the list. For SIP, the secured-account, secure-voice and ZRTP
     * options are forced off when the matching VoipConfig switches are disabled. The SIP account
     * is stored as unresolved and a DomainResolveTask is started for it. For IAX, the account is
     * stored with empty status. The push token itself is not written to the log, only a mask.
     */
    public void addAccount(
            int accountId,
            VoipProtocol protocol,
            String userName,
            String domain,
            String port,
            String password,
            boolean isAccountSecured,
            SipTransportType transportType,
            boolean isSecuredVoice,
            boolean isZrtpUse,
            String sipZidFolderPath,
            boolean isRoamingSet,
            boolean natTraversal,
            boolean isDefaultAccount,
            SbSIPTurnServerConfig turnConfig,
            String cabinName,
            String pushAgent,
            String pushToken, boolean isRegister) throws SipException {
        if (!TextUtils.isEmpty(pushToken)) {
            log(3, "pushAgent: " + pushAgent);
            log(3, "pushToken: ***");
        }
        if (protocol == VoipProtocol.SIP) {
            if (!VoipConfig.septenaryEnabled) {
                isAccountSecured = false;
            }
            if (!VoipConfig.octonaryEnabled) {
                isSecuredVoice = false;
            }
            if (!VoipConfig.finalEnabled) {
                isZrtpUse = false;
            }
            if (instance.sipStack == null || instance.config == null) {
                throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
            }
            try {
                SipAccount sipAccount = new SipAccount(accountId);
                sipAccount.setSipUser(userName);
                sipAccount.setDomain(domain);
                sipAccount.setPort(port);
                sipAccount.setPassword(password);
                sipAccount.setSecuredAccount(isAccountSecured);
                sipAccount.setSecuredVoice(isSecuredVoice);
                sipAccount.setZrtpUse(isZrtpUse);
                sipAccount.setZidFilePath(sipZidFolderPath);
                sipAccount.setSipTransportType(transportType);
                sipAccount.setCabinName(cabinName);
                sipAccount.setProtocol(protocol);
                sipAccount.setPushToken(pushToken);
                sipAccount.setPushAgent(pushAgent);
                sipAccount.setRoaming(isRoamingSet);
                sipAccount.setWithoutNat(natTraversal);
                sipAccount.setDefault(isDefaultAccount);
                sipAccount.setSbSIPTurnServerConfig(turnConfig);
                sipAccount.setResolved(false);
                sipAccount.setRegisterOnAdd(isRegister);
                log(10, "isRegisterOnAdd: " + isRegister);
                // Checked only after the account is built. Before init there is no list, and the
                // catch below wraps this error in SipException.
                if (instance.accounts == null)
                    throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
                instance.accounts.add(sipAccount);
                log(4, "addSIPAccount()"
                        + " SbSIPAccount[" + accountId + "/" + sipAccount.getSbSIPAccount()
                        + ", " + sipAccount.getZrtpAccount() + "] adding to list");
                new DomainResolveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sipAccount);
            } catch (Exception e) {
                throw new SipException(e);
            }
        } else if (protocol == VoipProtocol.IAX) {
            SipAccount sipAccount = new SipAccount(accountId);
            sipAccount.setSipUser(userName);
            sipAccount.setDomain(domain);
            sipAccount.setPassword(password);
            sipAccount.setCabinName(cabinName);
            sipAccount.setProtocol(protocol);
            sipAccount.setPushToken(pushToken);
            sipAccount.setPushAgent(pushAgent);
            sipAccount.setStatusCode(null);
            sipAccount.setRegistrationStatus(null);
            sipAccount.setStatusMessage(null);
            sipAccount.setIaxAccount(null);
            sipAccount.setRegisterOnAdd(isRegister);
            log(10, "isRegisterOnAdd: " + isRegister);
            if (instance.accounts == null)
                throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
            instance.accounts.add(sipAccount);
            AppUtils.logInfo("AccIssue", "addSIPAccount-> " + sipAccount.toString());
            // For IAX with isRegister true, AccountStateTask runs 3000 ms later through a Handler,
            // so this path needs a thread with a Looper.
            if (sipAccount.isRegisterOnAdd()) {
                int timeOutDelay = 3000;
                new Handler().postDelayed(new AccountStateTask(this, sipAccount.getAccountId()), timeOutDelay);
            }
        }
    }

    /**
     * Answers an incoming call; calls in any other state are left as they are. With more than one
     * call, the inactive one is first held without the manual flag. A SIP call is accepted through
     * the stack, and for an IAX call terminate() is invoked on the engine's call object. Unknown
     * ids and failures become SipException.
     */
    public void acceptCall(int callId) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            if (!instance.callManager.hasCallWithId(callId))
                throw new IllegalSipStateException(ErrorMessages.notFoundMessage("Call", callId));
            SipCall call = instance.callManager.findSipCall(callId);
            if (call.getState() == CallState.IN_COMING_CALL) {
                if (instance.callManager.getCallCount() > 1) {
                    holdCall(instance.callManager.getInactiveCallId(), false);
                }
                if (instance.sipStack != null && call.getProtocol() == VoipProtocol.SIP) {
                    instance.sipStack.sbSIPCallAccept(call.getCall());
                }
                if (instance.iaxManager != null && call.getProtocol() == VoipProtocol.IAX) {
                    call.getIaxCall().terminate();
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
    }

    /**
     * Stops the IAX engine and clears the field, so the next startStack creates a new one; errors
     * are printed.
     */
    public void releaseIax() {
        try {
            if (instance.iaxManager != null) {
                instance.iaxManager.stop();
                instance.iaxManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Android 7.0 (API 24), a broadcast receiver for CONNECTIVITY_ACTION is registered; on
     * newer versions a WifiNetworkCallback is used. Each is created only while its field is null,
     * so repeated startStack calls do not register twice. It needs the context stored by
     * startStack.
     */
    public void registerNetworkReceiver() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (wifiReceiver == null) {
                IntentFilter wifiFilter = new IntentFilter();
                wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                wifiReceiver = new NetworkChangeReceiver(this);
                context.registerReceiver(wifiReceiver, wifiFilter);
            }
        } else if (connectivityReceiver == null) {
            connectivityReceiver = new WifiNetworkCallback();
            connectivityReceiver.registerCallback(context);
        }
    }

    /**
     * Swaps which call is active. When the active call is past dialing and ringing and is not
     * locally held, switchPending is set and the call is put on hold; onHold or onCallMediaState
     * completes the swap. When it is still dialing, ringing or incoming, or is already held, the
     * other call is selected at once and CALL_SWITCH is reported. The newly active call is then
     * taken off hold without overriding a manual hold. Errors become IllegalSipStateException.
     */
    public void switchCalls() {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            SipCall activeCall = instance.callManager.getActiveCall();
            if ((activeCall.getState() != CallState.CALLING &&
                    activeCall.getState() != CallState.REMOTE_RINGING &&
                    activeCall.getState() != CallState.IN_COMING_CALL) &&
                    activeCall.getMediaStatus() != MediaStatus.CALL_MEDIA_LOCAL_HOLD) {
                switchPending = true;
                if (activeCall.getProtocol() == VoipProtocol.SIP) {
                    putCallOnHold(activeCall.getCall().getId(), false);
                } else if (activeCall.getProtocol() == VoipProtocol.IAX) {
                    putCallOnHold(activeCall.getIaxCall().getLocalNo(), false);
                }
            } else {
                instance.callManager.selectCall(instance.callManager.getInactiveCallId());
                SipCall active = instance.callManager.getActiveCall();
                if (instance.listener != null)
                    instance.listener.onCallStateChanged(active, CallOperation.CALL_SWITCH);
                if (active.getProtocol() == VoipProtocol.SIP) {
                    takeOffHoldRaw(active.getCall().getId(), false);
                } else if (active.getProtocol() == VoipProtocol.IAX) {
                    takeOffHoldRaw(active.getIaxCall().getLocalNo(), false);
                }
            }
        } catch (IllegalSipStateException | SipException e) {
            throw new IllegalSipStateException(ErrorMessages.nullMessage("Call Switch Error"));
        }
    }

    /**
     * Holds a call by id. In conference mode, every IN_CALL call is held and given the manual flag
     * passed in, whichever id was used. Otherwise only the matching call is held, unless it is
     * still incoming, ringing or dialing. There its manual flag is only set, never cleared, so a
     * manual hold outlasts later automatic holds. An unknown id throws IllegalSipStateException.
     */
    public void holdCall(int callId, boolean manual) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            if (!instance.callManager.hasCallWithId(callId))
                throw new IllegalSipStateException(ErrorMessages.notFoundMessage("Call", callId));
            if (instance.callManager.isTransferPending()) {
                for (SipCall call : instance.callManager.getCalls()) {
                    if (call.getState() == CallState.IN_CALL) {
                        call.setManualHoldState(manual);
                        if (call.getProtocol() == VoipProtocol.SIP && instance.sipStack != null) {
                            instance.sipStack.sbSIPCallPutOnHold(call.getCall());
                        }
                        if (call.getProtocol() == VoipProtocol.IAX && instance.iaxManager != null) {
                            call.getIaxCall().holdCall();
                        }
                    }
                }
            } else {
                SipCall call = instance.callManager.findSipCall(callId);
                if (call.getState() != CallState.IN_COMING_CALL &&
                        call.getState() != CallState.REMOTE_RINGING &&
                        call.getState() != CallState.CALLING) {
                    if (manual) {
                        call.setManualHoldState(manual);
                    }
                    if (call.getProtocol() == VoipProtocol.SIP) {
                        if (instance.sipStack != null) {
                            instance.sipStack.sbSIPCallPutOnHold(call.getCall());
                        }
                    }
                    if (call.getProtocol() == VoipProtocol.IAX) {
                        if (instance.iaxManager != null) {
                            call.getIaxCall().holdCall();
                        }
                    }
                }
            }
        } catch (SipException e) {
            throw new SipException(e);
        }
    }

    /**
     * Transfers a call to extension through the given account. SIP builds <sip:extension@domain>,
     * adding the transport parameter only for secured accounts, and asks the stack to transfer the
     * call. IAX passes the extension and the engine call to the account's transfer offer. An
     * unknown call id does nothing; progress arrives later through onCallTransferStatus or
     * onTransferStatus.
     */
    public void transferCall(String extension, int callId, int accountId) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        try {
            if (instance.callManager.hasCallWithId(callId)) {
                SipAccount account = findAccountById(accountId);
                if (account.getProtocol() == VoipProtocol.SIP) {
                    String uri = "<sip:" + extension + "@" + account.getDomain();
                    if (account.isSecuredAccount()) {
                        uri += (";transport=" + account.getSipTransportType().getValue());
                    }
                    uri += ">";
                    log(4, "outgoing call uri: " + uri);
                    SbSIPCall call = instance.callManager.findSipCall(callId).getCall();
                    instance.sipStack.sbSIPCallTransfer(uri, call);
                } else if (account.getProtocol() == VoipProtocol.IAX) {
                    SipCall sipCall = instance.callManager.findSipCall(callId);
                    account.getIaxAccount().handleTransferOffer(extension, sipCall.getIaxCall());
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
    }

    /**
     * Links a contact id to the call through the call manager; ignored before init.
     */
    public void setCallTimer(int callId, long contactId) {
        if (instance.callManager != null) {
            instance.callManager.setCallContactId(callId, contactId);
        }
    }

    /**
     * Takes a call off hold. A manually held call is resumed only when manual is true. In
     * conference mode, every locally held call is considered, whichever id was passed. Otherwise
     * only the matching call is, and not while it is incoming, ringing or dialing. The manual flag
     * is cleared on each call resumed. An unknown id throws IllegalSipStateException.
     */
    public void resumeCall(int callId, boolean manual) throws SipException {
        if (instance.callManager == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        try {
            if (!instance.callManager.hasCallWithId(callId))
                throw new IllegalSipStateException(ErrorMessages.notFoundMessage("Call", callId));
            if (instance.callManager.isTransferPending()) {
                for (SipCall call : instance.callManager.getCalls()) {
                    // A held call qualifies when it is not manually held, or when manual is true.
                    if (call.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD && (
                            (!call.isManualHoldState() || (call.isManualHoldState() && manual)))) {
                        call.setManualHoldState(false);
                        if (call.getProtocol() == VoipProtocol.SIP) {
                            if (instance.sipStack != null) {
                                instance.sipStack.sbSIPCallTakeOffHold(call.getCall());
                            }
                        }
                        if (call.getProtocol() == VoipProtocol.IAX) {
                            if (instance.iaxManager != null) {
                                call.getIaxCall().resumeCall();
                            }
                        }
                    }
                }
            } else {
                SipCall call = instance.callManager.findSipCall(callId);
                if (call.getState() != CallState.IN_COMING_CALL && call.getState() != CallState.REMOTE_RINGING
                        && call.getState() != CallState.CALLING && (!call.isManualHoldState() || (call.isManualHoldState() && manual))) {
                    call.setManualHoldState(false);
                    if (call.getProtocol() == VoipProtocol.SIP) {
                        if (instance.sipStack != null) {
                            instance.sipStack.sbSIPCallTakeOffHold(call.getCall());
                        }
                    }
                    if (call.getProtocol() == VoipProtocol.IAX) {
                        if (instance.iaxManager != null) {
                            call.getIaxCall().resumeCall();
                        }
                    }
                }
            }
        } catch (SipException e) {
            throw new SipException(e);
        }
    }

    /**
     * Changes an existing account in place. The user name, password, security flags and, if it
     * differs, the domain are stored at once. For SIP, the current registration state is saved and
     * the stack account removed; if that succeeds, AddAccountTask adds it back 2000 ms later with
     * the new values and the saved state. A ZRTP account with a non-empty ZID folder path is
     * removed and added back the same way through AddTurnAccountTask.
     */
    public void updateAccount(
            int accountId,
            VoipProtocol protocol,
            String userName,
            String domain,
            String port,
            String password,
            boolean isAccountSecured,
            SipTransportType transportType,
            boolean isSecuredVoice,
            boolean isZrtpUse,
            String sipZidFolderPath,
            boolean isRoamingSet,
            boolean natTraversal,
            boolean isDefaultAccount,
            SbSIPTurnServerConfig turnConfig,
            String cabinName,
            String pushAgent
    ) throws SipException {
        if (instance.accounts == null)
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPManager"));
        if (instance.accounts.isEmpty())
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPAccount"));
        for (SipAccount account : instance.accounts) {
            try {
                if (accountId == account.getAccountId()) {
                    account.setSipUser(userName);
                    // A null stored domain throws here, and the exception is rethrown as
                    // SipException.
                    if (!account.getDomain().equals(domain)) {
                        account.setDomain(domain);
                    }
                    account.setPassword(password);
                    account.setSecuredAccount(isAccountSecured);
                    account.setSecuredVoice(isSecuredVoice);
                    if (account.getProtocol() == VoipProtocol.SIP) {
                        if (instance.sipStack != null) {
                            account.setSipTransportType(transportType);
                            RegistrationStatus state = account.getRegistrationStatus();
                            log(10, "Account[" + accountId + "/" + account.getSbSIPAccount().getId() + "] removing...");
                            if (instance.sipStack.sbSIPRemoveAccount(account.getSbSIPAccount())) {
                                account.setSbSIPAccount(null);
                                // The port is not stored on the account; it reaches the new stack
                                // account only through this task.
                                new Handler().postDelayed(new AddAccountTask(this, accountId, userName, domain, port, password, transportType, isSecuredVoice, isZrtpUse, sipZidFolderPath, isRoamingSet, natTraversal, isDefaultAccount, cabinName, pushAgent, state), 2000);
                            }
                            if (isZrtpUse) {
                                if (!TextUtils.isEmpty(sipZidFolderPath)) {
                                    if (instance.sipStack.sbSIPRemoveAccount(account.getZrtpAccount())) {
                                        account.setZrtpAccount(null);
                                        new Handler().postDelayed(
                                                new AddTurnAccountTask(
                                                        this,
                                                        accountId,
                                                        userName,
                                                        domain,
                                                        port,
                                                        password,
                                                        transportType,
                                                        isSecuredVoice,
                                                        isZrtpUse,
                                                        sipZidFolderPath,
                                                        isRoamingSet,
                                                        natTraversal,
                                                        isDefaultAccount,
                                                        turnConfig,
                                                        cabinName,
                                                        pushAgent,
                                                        state
                                                ), 2000);
                                    }
                                }
                            }
                        }
                    } else if (account.getProtocol() == VoipProtocol.IAX) {
                        if (instance.iaxManager != null) {
                            // The IAX engine is given the IaxAccount's own id, not accountId. With
                            // no IaxAccount stored, this throws, wrapped in SipException. The
                            // UPDATE branch of onRegistered then adds the friend again with the
                            // stored credentials.
                            instance.iaxManager.handleFriendAction(account.getIaxAccount().getId(), FriendAction.UPDATE);
                        }
                    }
                }
            } catch (Exception e) {
                throw new SipException(e);
            }
        }
    }
}
