package com.sb.app.call;

import app.sip.call.SipCall;
import app.sip.call.VoipProtocol;

/**
 * Builds a call model from the attributes of a SIP or IAX call
 */
public abstract class CallModelFactory {

    public static CallModel create(SipCall call) {
        CallModel callModel = new CallModel();
        callModel.setProtocol(call.getProtocol());
        // The call id comes from the native SIP call or from the IAX call number. Any other
        // protocol leaves the id at its default.
        if (call.getProtocol() == VoipProtocol.SIP) {
            int callId = call.getNativeCall().getId();
            callModel.setCallId(callId);
        } else if (call.getProtocol() == VoipProtocol.IAX) {
            // The IAX call number is a char that widens to a non-negative int, 0 to 65535.
            int callId = call.getIaxCall().getCallNumber().charValue();
            callModel.setCallId(callId);
        }
        callModel.setAccountId(call.getAccount().getAccountId());
        callModel.setNumber(call.getNumber());
        callModel.setContactId(call.getContactId());
        callModel.setDisplayName(call.getDisplayName());
        callModel.setOnHold(call.isOnHold());
        callModel.setMuted(call.isMuted());
        callModel.setState(call.getState());
        callModel.setMediaInfo(call.getMediaInfo());
        // The SAS code and signal are not copied here. They must be set elsewhere before the
        // secure dialog can open.
        callModel.setSecure(call.isSecure());
        callModel.setSecurityType(call.getSecurityType());
        return callModel;
    }
}
