/*
 * Copies the state of a SIP or IAX call into a new CallModel, field by field. The call id comes
 * from the underlying call object chosen by the protocol. Hold status becomes a boolean.
 */
package com.sb.app.call;

import app.sip.call.MediaStatus;
import app.sip.call.SipCall;
import app.sip.call.VoipProtocol;

/**
 * Builds a call model from the attributes of a SIP or IAX call
 */
public abstract class CallModelFactory {

    public static CallModel create(SipCall call) {
        CallModel callModel = new CallModel();
        callModel.setProtocol(call.getProtocol());
        // A protocol other than SIP or IAX takes neither branch, so the model's call id is left
        // unset.
        if (call.getProtocol() == VoipProtocol.SIP) {
            int callId = call.getCall().getId();
            callModel.setCallId(callId);
        } else if (call.getProtocol() == VoipProtocol.IAX) {
            int callId = call.getIaxCall().getLocalNo().charValue();
            callModel.setCallId(callId);
        }
        callModel.setAccountId(call.getAccount().getAccountId());
        callModel.setExtension(call.getExtension());
        callModel.setContactId(call.getContactId());
        // Only local hold counts as held here; every other media status gives false.
        callModel.setHoldStatus(call.getMediaStatus() == MediaStatus.CALL_MEDIA_LOCAL_HOLD);
        callModel.setState(call.getState());
        callModel.setType(call.getType());
        callModel.setCallDuration(call.getCallDuration());
        callModel.setCallTime(call.getCallStartTimestamp());
        callModel.setCodec(call.getCodec());
        callModel.setActiveCall(call.isActive());
        // The SAS signal is not copied here: the facade keeps it per call.
        callModel.setSecuredVoice(call.isSecureVoice());
        callModel.setSecureCallProgress(call.getSecureCallProgress());
        callModel.setSas(call.getSas());
        callModel.setSasVerified(call.isSasVerified());
        return callModel;
    }
}
