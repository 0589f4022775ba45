/*
 * Receives call and registration events. Most callbacks get the SipCall involved, while
 * onCallEnded gets only a call id and onRegistrationChanged gets an account id with its new status
 * and message.
 */
package app.sip.call;

public interface SipCallListener {

    void onCallConnected (SipCall connectedCall);

    void onCallStateChanged(SipCall call,
                            CallOperation operation);

    void onCallMediaChanged(SipCall call,
                            int iCallMediaStatus);

    void onCallFailed(SipCall failedCall);

    void onCallEnded(int failedCallId);

    void onCallIncoming(SipCall incomingCall);

    void onCallDisconnected(SipCall hangUpCall);

    void onCallHeld(SipCall heldCall);

    void onCallTransferred(SipCall transferredCall);

    void onCallSasChanged(SipCall call, String SAS);

    void onCallSecured(SipCall call, int securedCallId);

    void onCallRinging(SipCall ringingCall);

    void onRegistrationChanged(int accountId, RegistrationStatus status, String message);

    /** Once a second for each call, after its duration has grown while it is in progress. */
    void onCallUpdated(SipCall call);

}
