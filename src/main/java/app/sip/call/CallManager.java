/*
 * Tracks the calls in progress, SIP or IAX, and which of them is in the foreground. Every lookup
 * matches by protocol: a SIP entry by the id of its stack call and an IAX entry by its local
 * number, and entries of different protocols never match each other. addCall sends the first call
 * to the background when a second arrives, and removeCall brings a lone survivor back and resets
 * the call flags; selectCall switches the foreground by id. buildCallRecord stores parsed call
 * statistics in the data store reached through AppContextHolder, and getCallHistory reads them
 * back from that store's active and inactive slots.
 */
package app.sip.call;

import app.service.AppContextHolder;
import app.voip.call.Call2;
import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPCall;

import java.util.ArrayList;

class CallManager {

    /**
     * Static, so the most recently constructed manager sets it for all of them. It only presizes
     * the list, and the list grows past it if more calls are added.
     */
    private static int capacity;

    /**
     * Kept in order of arrival, so index 0 is the oldest call, the one addCall moves to the
     * background. replaceCall keeps an entry at its position.
     */
    private ArrayList<SipCall> calls;

    /**
     * removeCall clears these flags: pendingCall and transferPending on every removal, and
     * reconnecting and holding only when zero calls, or two or more, remain.
     */
    private boolean reconnecting = false;
    private boolean holding = false;
    private boolean transferPending = false;
    private boolean pendingCall = false;

    CallManager(int capacity) {
        CallManager.capacity = capacity;
        calls = new ArrayList<>(capacity);
    }

    /**
     * True when some entry has the same protocol and the same key as sipCall: the stack call id
     * for SIP, or the local number compared with equals for IAX. Any exception, such as from a SIP
     * entry without a stack call, comes out as a SipException.
     */
    private boolean containsCall(SipCall sipCall) throws SipException {
        try {
            if (getCalls() != null) {
                for (SipCall callInfo : getCalls()) {
                    if (callInfo.getProtocol() == VoipProtocol.SIP && sipCall.getProtocol() == VoipProtocol.SIP) {
                        if (callInfo.getCall().getId() == sipCall.getCall().getId()) {
                            return true;
                        }
                    } else if (callInfo.getProtocol() == VoipProtocol.IAX && sipCall.getProtocol() == VoipProtocol.IAX) {
                        if (callInfo.getIaxCall().getLocalNo().equals(sipCall.getIaxCall().getLocalNo())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        return false;
    }

    /**
     * Uses the same matching as containsCall but returns the position. indexOf finds the matched
     * element itself because SipCall keeps Object's equals. Returns -1 when nothing matches.
     */
    private int indexOfCall(SipCall currentSipCall)  throws SipException {
        try {
            if (getCalls() != null) {
                for (SipCall sipCall : getCalls()) {
                    if (sipCall.getProtocol() == VoipProtocol.SIP && currentSipCall.getProtocol() == VoipProtocol.SIP) {
                        if (sipCall.getCall().getId() == currentSipCall.getCall().getId()) {
                            return getCalls().indexOf(sipCall);
                        }
                    } else if (sipCall.getProtocol() == VoipProtocol.IAX && currentSipCall.getProtocol() == VoipProtocol.IAX) {
                        if (sipCall.getIaxCall().getLocalNo().equals(currentSipCall.getIaxCall().getLocalNo())) {
                            return getCalls().indexOf(sipCall);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        return -1;
    }

    /**
     * Appends without checking for duplicates, so adding the same call twice gives two entries. If
     * the add fails, the finally step still runs and the failure is rethrown as SipException.
     */
    void addCall(SipCall sipCall) throws SipException {
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else {
            try {
                getCalls().add(sipCall);
            } catch (Exception e) {
                throw new SipException(e);
            } finally {
                // A second call puts the first one in the background
                if (getCalls().size() == 2) {
                    setPendingCall(true);
                    getCalls().get(0).setActive(false);
                }
            }
        }
    }

    /**
     * Checks the id against both key kinds, so a SIP call id and an IAX local number that happen
     * to be equal both count as found.
     */
    boolean hasCallWithId(int id) throws SipException {
        try {
            if (getCalls() != null) {
                for (SipCall sipCall : getCalls()) {
                    if (sipCall.getProtocol() == VoipProtocol.SIP && sipCall.getCall().getId() == id) return true;
                    if (sipCall.getProtocol() == VoipProtocol.IAX && sipCall.getIaxCall().getLocalNo() == id) return true;
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        return false;
    }

    /**
     * Returns the first call in list order whose active flag is set, or null when none is. A
     * missing or empty list throws IllegalSipStateException instead.
     */
    SipCall getActiveCall()  {
        SipCall activeCall = null;
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (getCalls().isEmpty()) {
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPCallManager's mChannel"));
        } else {
                for (SipCall sipCall : getCalls()) {
                    if (sipCall.isActive()) {
                        activeCall = sipCall;
                        break;
                    }
                }
        }
        return activeCall;
    }

    /**
     * Unlike getActiveCall, an empty list gives -1 instead of an exception, and -1 also comes back
     * when no call is active. An active entry of any other protocol is passed over and the search
     * goes on.
     */
    int getActiveCallId() {
        int callId = -1;
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (!getCalls().isEmpty()) {
            for (SipCall sipCall : getCalls()) {
                if (sipCall.isActive()) {
                    if (sipCall.getProtocol() == VoipProtocol.SIP) {
                        callId = sipCall.getCall().getId();
                        break;
                    } else if (sipCall.getProtocol() == VoipProtocol.IAX) {
                        callId = (int) sipCall.getIaxCall().getLocalNo();
                        break;
                    }
                }
            }
        }
        return callId;
    }

    /**
     * Only a SIP call with this id yields data. For an IAX id or no match, the method returns a
     * fresh, empty CallStatistics and stores nothing. Errors outside the storing step come out as
     * SipException.
     */
    CallStatistics buildCallRecord(int callId) throws SipException {
        CallStatistics callRecord = new CallStatistics();
        try {
            if (getCalls() != null) {
                if (getCalls().size() > 0) {
                    for (SipCall sipCall : getCalls()) {
                        if (sipCall.getProtocol() == VoipProtocol.SIP && sipCall.getCall().getId() == callId) {
                            // The stack's dump text, made with these arguments, is the input that
                            // CallStatsParser turns into the record. The account user, remote
                            // extension and domain are then added from the SipCall.
                            String callStatisticsString = sipCall.getCall().dump(true, "$");
                            CallStatsParser mCallStatsParser = new CallStatsParser(callStatisticsString);
                            callRecord = mCallStatsParser.toCallStatistics();
                            callRecord.setMyExtension(sipCall.getAccount().getSipUser());
                            callRecord.setRemotePeer(sipCall.getExtension());
                            callRecord.setDomain(sipCall.getAccount().getDomain());
                            // A failure in the data store is only printed, so the parsed record is
                            // still returned.
                            try {
                                // The call's active flag at this moment picks the slot that
                                // receives the record; getCallHistory reads both slots back.
                                if (sipCall.isActive()) {
                                    AppContextHolder.getInstance().getDataStore().setActiveCallStatistics(callRecord);
                                } else {
                                    AppContextHolder.getInstance().getDataStore().setInactiveCallStatistics(callRecord);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        return callRecord;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it changes this manager's
     * state.
     */
    ArrayList<SipCall> getCalls() { return calls; }

    /**
     * Mirrors getActiveCall: returns the first call whose active flag is clear, or null if every
     * call is active. A missing or empty list throws.
     */
    SipCall getInactiveCall()  {
        SipCall activeCall = null;
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (getCalls().isEmpty()) {
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPCallManager's mChannel"));
        } else {
            for (SipCall currentsipCall : getCalls()) {
                if (!currentsipCall.isActive()) {
                    activeCall = currentsipCall;
                    break;
                }
            }
        }
        return activeCall;
    }

    /**
     * Unlike getActiveCallId, an empty list throws here rather than returning -1. When calls are
     * present but none is inactive, the result is -1.
     */
    int getInactiveCallId() {
        int callId = -1;
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (getCalls().isEmpty()) {
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPCallManager's mChannel"));
        } else {
            for (SipCall currentSipCall : getCalls()) {
                if (!currentSipCall.isActive()) {
                    if (currentSipCall.getProtocol() == VoipProtocol.SIP) {
                        callId = currentSipCall.getCall().getId();
                        break;
                    } else if (currentSipCall.getProtocol() == VoipProtocol.IAX) {
                        callId = (int) currentSipCall.getIaxCall().getLocalNo();
                        break;
                    }
                }
            }
        }
        return callId;
    }

    /**
     * Matches both protocols, SIP entries by stack call id and IAX entries by local number, and
     * returns the first hit or null. Exceptions become SipException.
     */
    SipCall findSipCall(int id) throws SipException {
        try {
            if (getCalls() != null) {
                for (SipCall sipCall : getCalls()) {
                    if (sipCall.getProtocol() == VoipProtocol.SIP) {
                        if (sipCall.getCall().getId() == id) {
                            return sipCall;
                        }
                    } else if (sipCall.getProtocol() == VoipProtocol.IAX) {
                        if (sipCall.getIaxCall().getLocalNo() == id) {
                            return sipCall;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        return null;
    }

    /**
     * Looks at IAX entries only and compares local numbers with equals. Errors are printed and
     * give null rather than an exception.
     */
    SipCall findIaxCall(Call2 iaxCall) {
        try {
            if (getCalls() != null) {
                for (SipCall sipCall : getCalls()) {
                    if (sipCall.getProtocol() == VoipProtocol.IAX) {
                        if (sipCall.getIaxCall().getLocalNo().equals(iaxCall.getLocalNo())) {
                            return sipCall;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a stack call session to its entry by comparing session ids. IAX entries are skipped,
     * and no match gives null.
     */
    SipCall findSipCallBySession(SbSIPCall callSession) throws SipException {
        try {
            if (getCalls() != null) {
                for (SipCall sipCall : getCalls()) {
                    if (sipCall.getProtocol() == VoipProtocol.SIP) {
                        // ZRTP accounts match the session against both the SRTP and the ZRTP leg
                        if (sipCall.getAccount().isZrtpUse()) {
                            if (sipCall.getSrtpCall()!= null) {
                                if (sipCall.getSrtpCall().getId() == callSession.getId()) {
                                    return sipCall;
                                }
                            }
                            if (sipCall.getZrtpCall()!= null) {
                                if (sipCall.getZrtpCall().getId() == callSession.getId()) {
                                    return sipCall;
                                }
                            }
                        } else {
                            // Accounts without ZRTP are matched through the main stack call only.
                            if (sipCall.getCall().getId() == callSession.getId()) {
                                return sipCall;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        return null;
    }

    /**
     * Returns the active record first, then the inactive one, leaving out whichever is null, so
     * the list holds zero to two entries. A failure reading the active slot throws SipException,
     * while a failure reading the inactive slot is printed and skipped.
     */
    ArrayList<CallStatistics> getCallHistory() throws SipException {
        ArrayList<CallStatistics> callRecordList = new ArrayList<CallStatistics>();
        try {
            CallStatistics activeCallRecord = AppContextHolder.getInstance().getDataStore().getActiveCallStatistics();
            if (activeCallRecord != null) {
                callRecordList.add(activeCallRecord);
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
        try {
            CallStatistics inActiveCallRecord = AppContextHolder.getInstance().getDataStore().getInactiveCallStatistics();
            if (inActiveCallRecord != null) {
                callRecordList.add(inActiveCallRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callRecordList;
    }

    /**
     * Returns -1 for a missing list, which keeps that case apart from 0 for an empty one.
     */
    int getCallCount() { return getCalls() != null? getCalls().size() : -1; }

    boolean isTransferPending() { return transferPending; }

    boolean isReconnecting() { return reconnecting;}

    /**
     * Removes the entry that matches sipCall by protocol and key, which need not be the same
     * object. A missing or empty list, or a call not in it, throws IllegalSipStateException. Once
     * the list exists and is not empty, the flag reset in finally runs in every case, including
     * when a throw happens.
     */
    void removeCall(SipCall sipCall)  throws SipException {
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (getCalls().isEmpty()) {
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPCallManager's mChannel"));
        } else {
            try {
                if (!containsCall(sipCall)) {
                    // The message reads "call[-1] not found", since no id is passed.
                    throw new IllegalSipStateException(ErrorMessages.notFoundMessage("call", -1));
                }
                int index = indexOfCall(sipCall);
                // indexOfCall matches the same way as containsCall, so the index here is never -1.
                getCalls().remove(index);
            } catch(SipException ex) {
                throw new SipException(ex);
            } finally {
                // The remaining call becomes the active one
                if (getCalls().size() == 1) {
                    getCalls().get(0).setActive(true);
                } else {
                    setReconnecting(false);
                    setHolding(false);
                }
                setPendingCall(false);
                setTransferPending(false);
            }
        }
    }

    /**
     * Marks the SIP or IAX entry whose key equals id as active and every other SIP or IAX entry as
     * inactive. If nothing matches, all of them end up inactive. Entries of other protocols keep
     * their flag.
     */
    void selectCall(int id) {
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (getCalls().isEmpty()) {
            throw new IllegalSipStateException(ErrorMessages.emptyMessage("SIPCallManager's mChannel"));
        } else {
            for (SipCall sipCall : getCalls()) {
                int index = getCalls().indexOf(sipCall);
                if (sipCall.getProtocol() == VoipProtocol.SIP) {
                    if (sipCall.getCall().getId() == id) {
                        getCalls().get(index).setActive(true);
                    } else {
                        getCalls().get(index).setActive(false);
                    }
                }
                if (sipCall.getProtocol() == VoipProtocol.IAX) {
                    if (sipCall.getIaxCall().getLocalNo() == id) {
                        getCalls().get(index).setActive(true);
                    } else {
                        getCalls().get(index).setActive(false);
                    }
                }
            }
        }
    }

    void setTransferPending(boolean transferPending) {
        this.transferPending = transferPending;
    }

    void setReconnecting(boolean reconnecting) {this.reconnecting = reconnecting; }

    /**
     * Puts sipCall in place of each entry with the same protocol and key, keeping its position.
     * With no match, the list is left as it was.
     */
    void replaceCall(SipCall sipCall)  throws SipException {
        try {
            if (getCalls() != null) {
                for (SipCall callInfo : getCalls()) {
                    int index = getCalls().indexOf(callInfo);
                    if (sipCall.getProtocol() == VoipProtocol.SIP && callInfo.getProtocol() == VoipProtocol.SIP) {
                        if (callInfo.getCall().getId() == sipCall.getCall().getId()) {
                            // Calling set during the for-each is allowed because ArrayList.set is
                            // not a structural change, so the iterator does not throw.
                            calls.set(index, sipCall);
                        }
                    }
                    if (sipCall.getProtocol() == VoipProtocol.IAX && callInfo.getProtocol() == VoipProtocol.IAX) {
                        if (callInfo.getIaxCall().getLocalNo().equals(sipCall.getIaxCall().getLocalNo())) {
                            calls.set(index, sipCall);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SipException(e);
        }
    }

    void setHolding(boolean holding) {
        this.holding = holding;
    }

    void setPendingCall(boolean pendingCall) {
        this.pendingCall = pendingCall;
    }

    /**
     * Gives contactId to every entry whose key equals currentCallId, across both protocols. An
     * empty list is a no-op here, while selectCall throws on one.
     */
    public void setCallContactId(int currentCallId, long contactId)  {
        if (getCalls() == null) {
            throw new IllegalSipStateException(ErrorMessages.notInitializedMessage("SIPCallManager"));
        } else if (!getCalls().isEmpty()) {
            for (SipCall sipCall : getCalls()) {
                int index = getCalls().indexOf(sipCall);
                if (sipCall.getProtocol() == VoipProtocol.SIP && sipCall.getCall().getId() == currentCallId) {
                    getCalls().get(index).setContactId(contactId);
                }
                if (sipCall.getProtocol() == VoipProtocol.IAX && sipCall.getIaxCall().getLocalNo() == currentCallId) {
                    getCalls().get(index).setContactId(contactId);
                }
            }
        }
    }
}
