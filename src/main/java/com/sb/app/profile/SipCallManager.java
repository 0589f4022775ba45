package com.sb.app.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.autodiscovery.AutoDiscoveryExtension;
import app.autodiscovery.AutoDiscoveryListener;
import app.image.AppUtils;
import app.service.AppContextHolder;
import app.sip.call.CallStatistics;
import app.sip.call.CallOperation;
import app.sip.call.CallState;
import app.sip.call.RegistrationStatus;
import app.sip.call.SipCall;
import app.sip.call.SipCallListener;
import app.sip.call.SipCodecParam;
import app.sip.call.SipConfig;
import app.sip.call.SipConfigBuilder;
import app.sip.call.SipException;
import app.sip.call.SipTransportType;

import com.sb.app.application.AppRuntime;
import com.sb.app.application.BaseApplication;
import com.sb.app.call.CallModel;
import com.sb.app.call.CallModelFactory;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPTurnServerConfig;
import com.sb.sdk.dbmanager.ProfileDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The call-and-account facade the screens and the VoipService use: it keeps the accounts as
 * {@code Account} and the calls as {@code CallModel}, drives the engine
 * ({@code app.sip.call.SipCallManager}) and posts the engine's callbacks to the VoipService handler
 * (message what 0: sip 0 with callback_type for calls, sip 1 for account status).
 */
public class SipCallManager implements SipCallListener {
    private static final String TAG = "SipCallManager";
    private static SipCallManager instance;

    private final app.sip.call.SipCallManager engine = app.sip.call.SipCallManager.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, CallModel> calls = new LinkedHashMap<>();
    /** The session id each engine call had at its last update. */
    private final Map<SipCall, Integer> sessionIds = new java.util.WeakHashMap<>();

    /** Whether the engine has bridged the two calls (its merge), until its split or a call's end. */
    private boolean merged;
    private final ArrayList<CallStatistics> lastCallStatistics = new ArrayList<>();
    private SipConfig configuration;
    private String statusText;
    private int defaultAccountId = -1;

    private SipCallManager() {
    }

    public static synchronized SipCallManager getInstance() {
        if (instance == null) instance = new SipCallManager();
        return instance;
    }

    public static Context getAppContext() {
        return BaseApplication.appContext;
    }

    public static void showAlertDialog(String title, String message) {
        AppRuntime.showAlertDialog(title, message);
    }

    public static AutoDiscoveryListener getVoipClient() {
        return AppRuntime.getVoipClient();
    }

    public static void initVoipClient(List<ProfileDataModel> autoDiscoveredProfiles) {
        AppRuntime.refreshContacts();
        AppRuntime.startAutoDiscovery(autoDiscoveredProfiles);
    }

    public static void release() {
        AppRuntime.stopVoip();
    }

    /** announces an auto-discovered extension of this device to the peers */
    public static void createAutoDiscoveredAccount(String extension, String accountName, String cabinName) {
        AppRuntime.sendVoipMessage(extension, accountName, cabinName);
    }

    /** withdraws an auto-discovered extension of this device from the peers */
    public static void updateAutoDiscoveredAccount(String extension, String cabinName) {
        AppRuntime.forwardVoipEvent(extension, cabinName);
    }

    /** the extensions of the routers of one device model, free or taken by a peer */
    private static ArrayList<AutoDiscoveryExtension> extensionsOf(AutoDiscoveryExtension.DeviceModel model) {
        ArrayList<AutoDiscoveryExtension> list = new ArrayList<>();
        for (AutoDiscoveryExtension extension : AppRuntime.getAllContacts()) {
            if (model.getValue().equals(extension.getType())) list.add(extension);
        }
        return list;
    }

    public ArrayList<AutoDiscoveryExtension> getCg710LegacyExtensions() {
        return extensionsOf(AutoDiscoveryExtension.DeviceModel.CG_710_LEGACY);
    }

    public ArrayList<AutoDiscoveryExtension> getCg710GoDirectExtensions() {
        return extensionsOf(AutoDiscoveryExtension.DeviceModel.CG_710_GODIRECT);
    }

    public ArrayList<AutoDiscoveryExtension> getCnx900Extensions() {
        return extensionsOf(AutoDiscoveryExtension.DeviceModel.CNX_900);
    }

    public ArrayList<AutoDiscoveryExtension> getGdrExtensions() {
        return extensionsOf(AutoDiscoveryExtension.DeviceModel.GDR);
    }

    public ArrayList<AutoDiscoveryExtension> getAxxessExtensions() {
        return extensionsOf(AutoDiscoveryExtension.DeviceModel.AXXESS);
    }

    public ArrayList<AutoDiscoveryExtension> getSdrExtensions() {
        return extensionsOf(AutoDiscoveryExtension.DeviceModel.SDR);
    }

    /** no peer on the router of that cabin has taken the extension */
    public boolean isExtensionAvailable(String extension, String cabinName) {
        for (AutoDiscoveryExtension known : AppRuntime.getAllContacts()) {
            if (known.getExtension().equals(extension) && (cabinName == null || cabinName.equals(known.getType()))
                    && !known.isFree()) return false;
        }
        return true;
    }

    public boolean isReady() {
        return engine.isReady();
    }

    public String getStatusText() {
        return statusText;
    }

    public void updateStatusText(String text) {
        statusText = text;
    }

    // accounts

    public synchronized Account getAccount(int accountId) {
        return accounts.get(accountId);
    }

    public synchronized List<Account> getAccounts() {
        return new ArrayList<>(accounts.values());
    }

    public void initSip(Context context, SipConfigurationModel model) throws Exception {
        SipConfigBuilder builder = new SipConfigBuilder(this);
        if (model.getSipCodecParamList() != null) builder.setCodecs(model.getSipCodecParamList());
        configuration = builder.getConfig();
        engine.init(configuration);
        engine.init(configuration);
        engine.startStack(model.getUserAgent(), model.getPort(), model.getDebugLevel(), context);
    }

    public SipConfig getConfiguration() {
        return configuration;
    }

    public void addAccount(Account account, boolean register) throws SipException {
        Account held;
        synchronized (this) {
            held = accounts.put(account.getId(), account);
        }
        if (held != null && engine.hasAccount(account.getId())) {
            // The main screen adds every profile again on each resume: a registered account with the
            // same settings keeps its registration (the engine would hold it twice, and calls would
            // find it "not registered" until the copy registers); any other is replaced.
            if (held.isRegistered() && account.getExtension().equals(held.getExtension()) && account.getDomain().equals(held.getDomain())
                    && java.util.Objects.equals(account.getPort(), held.getPort()) && account.getPassword().equals(held.getPassword())) {
                account.setStatus(held.getStatus());
                account.setRegistered(true);
                return;
            }
            engine.removeAccount(account.getId());
        }
        account.setStatus(register ? RegistrationStatus.IN_PROGRESS : RegistrationStatus.NOT_REGISTERED);
        engine.addAccount(account.getId(), account.getProtocol(), account.getExtension(), account.getDomain(),
                account.getPort(), account.getPassword(), account.isSecuredAccount(), SipTransportType.UDP,
                account.isSecuredVoice(), account.isUseZRTP(), account.getZidFilePath(), false, false,
                account.isDefault() || account.getId() == defaultAccountId,
                account.isUseZRTP() ? new SbSIPTurnServerConfig(account.getDomain(), account.getExtension(), account.getPassword(), "*") : null,
                account.getCabinName(),
                account.getPushAgent(), account.getPushToken(), register);
    }

    public void updateAccount(Account account) throws SipException {
        if (engine.hasAccount(account.getId())) engine.removeAccount(account.getId());
        addAccount(account, false);
    }

    public void removeAccount(int accountId) throws SipException {
        synchronized (this) {
            accounts.remove(accountId);
        }
        if (engine.hasAccount(accountId)) engine.removeAccount(accountId);
    }

    /** no default account is left and none is registered, as before any profile was configured */
    public synchronized boolean isUnconfigured() {
        if (accounts.containsKey(defaultAccountId)) return false;
        for (Account account : accounts.values()) if (account.isRegistered()) return false;
        return true;
    }

    /** the profile is gone: its account goes too */
    public void removeProfile(int accountId) throws SipException {
        removeAccount(accountId);
    }

    public void registerAccount(int accountId) throws SipException {
        engine.setAccountRegistration(accountId, true);
    }

    public void unregisterAccount(int accountId) throws SipException {
        unregister(accountId);
    }

    private void unregister(int accountId) {
        Account account = getAccount(accountId);
        if (account != null) account.setRegistered(false); // an add that follows registers it again
        engine.setAccountRegistration(accountId, false);
    }

    public void reregisterAccount(int accountId) throws SipException {
        unregisterAccount(accountId);
        registerAccount(accountId);
    }

    public void clearRegistrations() {
        for (Account account : getAccounts()) unregister(account.getId());
    }

    public void setDefaultAccountId(int accountId) throws SipException {
        boolean changed = defaultAccountId != accountId;
        defaultAccountId = accountId;
        for (Account account : getAccounts()) account.setDefault(account.getId() == accountId);
        if (engine.hasAccount(accountId)) engine.setDefaultAccount(accountId);
        Account account = getAccount(accountId);
        if (changed && account != null && account.getStatus() != null) post(2, new Bundle(), account.getStatus().getValue());
    }

    public void setActiveAccount(int accountId) throws SipException {
        setDefaultAccountId(accountId);
    }

    public void updateAccountSettings(SipCodecParam codecParam) throws SipException {
        engine.setCodecPriority(codecParam);
    }

    public void destroy() {
        try {
            engine.shutdown();
            synchronized (this) {
                accounts.clear();
                calls.clear();
            }
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "destroy failed", e);
        }
    }

    // calls

    public synchronized int getCallCount() {
        return calls.size();
    }

    public synchronized int getActiveCallCount() {
        int count = 0;
        for (CallModel call : calls.values()) if (call.isActiveCall()) count++;
        return count;
    }

    public synchronized List<CallModel> getCalls() {
        return new ArrayList<>(calls.values());
    }

    public synchronized CallModel getCall(int callId) {
        return calls.get(callId);
    }

    public synchronized CallModel getPrimaryCall() {
        return calls.isEmpty() ? null : calls.values().iterator().next();
    }

    public synchronized CallModel getSecondCall() {
        List<CallModel> list = getCalls();
        return list.size() > 1 ? list.get(1) : null;
    }

    public synchronized CallModel getActiveCall() {
        for (CallModel call : calls.values()) if (call.isActiveCall()) return call;
        return getPrimaryCall();
    }

    public CallModel getCurrentCall() {
        SipCall current = engine.getCurrentCall();
        return current == null ? null : update(current);
    }

    public synchronized boolean isAvailable(int callId) {
        return calls.containsKey(callId);
    }

    public synchronized void removeCall(CallModel call) {
        calls.remove(call.getCallId());
    }

    public synchronized void releaseCalls() {
        calls.clear();
    }

    /** calls the number from the default account, with its security settings */
    public void makeCall(String number) {
        try {
            Account account = getAccount(defaultAccountId);
            if (account == null) {
            AppUtils.logWarning(TAG, "no default account to call from");
            return;
        }
            engine.makeCall(account.getId(), number, number, account.isSecuredAccount(), account.isSecuredVoice());
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "makeCall failed", e);
        }
    }

    public void endCall(int callId) {
        try {
            engine.hangupCall(callId);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "endCall failed", e);
        }
    }

    public void endCall(int callId, boolean keep) {
        endCall(callId);
        if (!keep) {
            synchronized (this) {
                calls.remove(callId);
            }
        }
    }

    public void rejectCall(int callId) {
        try {
            engine.rejectOrHangup(callId);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "rejectCall failed", e);
        }
    }

    /** Answers an incoming call (the incoming screen's accept). */
    public void dropCall(int callId) {
        try {
            engine.acceptCall(callId);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "dropCall failed", e);
        }
    }

    /** The in-call screen's swap (session action 12): the held call and the active one change places. */
    public void holdCall() {
        engine.switchCalls();
    }

    /** The call screens' speaker button (session actions 3 and 4); the audio route follows in CallAudioManager. */
    public void setHold(boolean speakerOn) {
        for (CallModel call : getCalls()) call.setSpeakerStatus(speakerOn);
    }

    public void unholdCall(int callId) {
        try {
            engine.resumeCall(callId, false);
        } catch (SipException e) {
            e.printStackTrace();
        }
    }

    /** The in-call screen's hold button (session action 5): the call is put on hold. */
    public void muteCall(int callId) {
        try {
            engine.holdCall(callId, true);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "hold failed", e);
        }
    }

    /** The in-call screen's hold button on a held call (session action 6): the call resumes. */
    public void unmuteCall(int callId) {
        try {
            engine.resumeCall(callId, true);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "resume failed", e);
        }
    }

    public void setMicMuted(boolean muted) {
        try {
            engine.setMicMute(muted);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "setMicMuted failed", e);
        }
    }

    /** The mute state the call screens show (session actions 7 and 8 pair it with setMicMuted). */
    public void setSpeakerOn(boolean muted) {
        for (CallModel call : getCalls()) call.setMuteStatus(muted);
    }

    /** The in-call screen's merge (session action 13). */
    public void swapCalls() {
        engine.mergeHeldCalls();
    }

    /** The in-call screen's split (session action 14). */
    public void mergeCalls() {
        engine.splitCalls();
    }

    public void transferCall(String destination, int callId, int accountId) {
        try {
            engine.transferCall(destination, callId, accountId);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "transferCall failed", e);
        }
    }

    public void sendInBandDtmf(char digit, int callId) {
        try {
            engine.sendInBandDtmf(digit, callId);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "sendInBandDtmf failed", e);
        }
    }

    public void sendOutBandDtmf(String digits, int callId) {
        try {
            engine.sendOutBandDtmf(digits, callId);
        } catch (SipException e) {
            AppUtils.logWarningWithError(TAG, "sendOutBandDtmf failed", e);
        }
    }

    public synchronized void setSasSignal(int callId, String signal) {
        CallModel call = calls.get(callId);
        if (call != null) call.setSasSignal(signal);
    }

    /** the user compared the SAS: verified keeps the call secure, otherwise it is revoked */
    public void setSecureState(int callId, boolean verified) {
        if (verified) engine.verifySas(callId);
        else engine.revokeSas(callId);
    }

    public synchronized void updateContactId(int callId, long contactId) {
        CallModel call = calls.get(callId);
        if (call != null) call.setContactId(contactId);
        engine.setCallTimer(callId, contactId);
    }

    public List<CallModel> getStatisticsCalls() {
        List<CallModel> list = getCalls();
        for (CallModel call : list) call.setCallStatistics(getCallStatistics(call.getCallId()));
        return list;
    }

    public CallStatistics getCallStatistics(int callId) {
        return engine.getCallInfo(callId);
    }

    public synchronized ArrayList<CallStatistics> getLastCallStatistics() {
        return new ArrayList<>(lastCallStatistics);
    }

    /** keeps the statistics of the finished calls for the statistics screen */
    public synchronized void saveCallRecord(CallModel call) {
        if (call.getCallStatistics() == null) return;
        if (calls.size() <= 1) lastCallStatistics.clear();
        lastCallStatistics.add(call.getCallStatistics());
    }

    // engine callbacks

    private synchronized CallModel update(SipCall sipCall) {
        CallModel model = CallModelFactory.create(sipCall);
        CallModel known = calls.get(model.getCallId());
        // A secured call's session can move to its other leg (a new id): its model moves with it.
        Integer before = sessionIds.put(sipCall, model.getCallId());
        if (known == null && before != null && before != model.getCallId()) {
            known = calls.remove(before);
            tickedStates.remove(before);
        }
        if (known != null) {
            model.setContactId(known.getContactId());
            model.setSpeakerStatus(known.isSpeakerStatus());
            model.setMuteStatus(known.isMuteStatus());
            model.setSasSignal(known.getSasSignal());
            model.setPrevState(known.getState());
        }
        calls.put(model.getCallId(), model);
        model.setDualCall(calls.size() > 1);
        model.setMergeEnabled(calls.size() > 1);
        model.setMerged(merged && calls.size() > 1);
        return model;
    }

    private void post(int sip, Bundle data, Object obj) {
        Message message = new Message();
        message.what = 0;
        data.putInt("sip", sip);
        message.setData(data);
        message.obj = obj;
        handler.post(new MessageSendTask(this, message));
    }

    private void postCall(int callbackType, CallModel call) {
        Bundle data = new Bundle();
        data.putInt("callback_type", callbackType);
        post(0, data, call);
    }

    private void postSecure(int action, CallModel call) {
        Bundle data = new Bundle();
        data.putInt("callback_type", 6);
        data.putInt("call_secure_action_type", action);
        post(0, data, call);
    }

    @Override
    public void onCallConnected(SipCall call) {
        postCall(0, update(call));
    }

    @Override
    public void onCallStateChanged(SipCall call, CallOperation operation) {
        synchronized (this) {
            if (operation != CallOperation.CALL_SWITCH) merged = operation == CallOperation.CALL_MERGE;
        }
        postCall(4, update(call));
    }

    @Override
    public void onCallMediaChanged(SipCall call, int mediaStatus) {
        postCall(4, update(call));
    }

    /** The engine's refresh of a call after hold, resume or the other call's end. */
    @Override
    public void onCallFailed(SipCall call) {
        postCall(4, update(call));
    }

    @Override
    public void onCallEnded(int callId) {
        CallModel call;
        synchronized (this) {
            call = calls.remove(callId);
            tickedStates.remove(callId);
            if (calls.size() < 2) merged = false;
        }
        if (call != null) postCall(3, call);
    }

    @Override
    public void onCallIncoming(SipCall call) {
        postCall(2, update(call));
    }

    /** The engine's new incoming call. */
    @Override
    public void onCallDisconnected(SipCall call) {
        postCall(2, update(call));
    }

    /** The engine's change of a call's state; a disconnected call leaves the list. */
    @Override
    public void onCallHeld(SipCall call) {
        CallModel model = update(call);
        if (model.getState() == CallState.DISCONNECTED) {
            synchronized (this) {
                calls.remove(model.getCallId());
            }
        }
        postCall(0, model);
    }

    @Override
    public void onCallTransferred(SipCall call) {
        postCall(5, update(call));
    }

    @Override
    public void onCallSasChanged(SipCall call, String sas) {
        postSecure(8, update(call));
    }

    @Override
    public void onCallSecured(SipCall call, int securedCallId) {
        postSecure(9, update(call));
    }

    @Override
    public void onCallRinging(SipCall call) {
        postCall(0, update(call));
    }

    @Override
    public void onRegistrationChanged(int accountId, RegistrationStatus status, String message) {
        Account account = getAccount(accountId);
        if (account == null) return;
        account.setLastStatus(account.getStatus());
        account.setStatus(status);
        account.setRegistered(status == RegistrationStatus.REGISTERED);
        post(1, new Bundle(), account);
        if (accountId == defaultAccountId) post(2, new Bundle(), status.getValue()); // the service's status notification, as on a new default
    }

    /** The state each call had at its last tick. */
    private final Map<Integer, CallState> tickedStates = new HashMap<>();

    /**
     * The engine's tick: when the call's state changed since its last tick the call screen is
     * shown anew for it, else the shown screen refreshes in place (timer), so an open keypad stays.
     */
    @Override
    public void onCallUpdated(SipCall call) {
        CallModel model = update(call);
        boolean changed;
        synchronized (this) {
            changed = tickedStates.put(model.getCallId(), model.getState()) != model.getState();
        }
        postCall(changed ? 1 : 4, model);
    }
}
