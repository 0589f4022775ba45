/*
 * Call subclass that relays each SIP stack call event to the shared observer from
 * SbSIP.getSbSIPObserver(), passing itself as the call. Transfer status codes and DTMF digits are
 * forwarded as received. The ZRTP verification flag is turned into a boolean. When a state change
 * reaches disconnected, the call deletes itself after notifying the observer.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

import com.sb.sdk.sipmanager.sipstack.Call;
import com.sb.sdk.sipmanager.sipstack.OnCallMediaStateParam;
import com.sb.sdk.sipmanager.sipstack.OnCallStateParam;
import com.sb.sdk.sipmanager.sipstack.OnCallTransferStatusParam;
import com.sb.sdk.sipmanager.sipstack.OnDtmfDigitParam;
import com.sb.sdk.sipmanager.sipstack.OnZrtpShowSASParam;
import com.sb.sdk.sipmanager.sipstack.OnZrtpUpdateTransportParam;
import com.sb.sdk.sipmanager.sipstack.sbsip_inv_state;

// The application can extend this class
public class SbSIPCall extends Call {
    public SbSIPCall(SbSIPAccount account, int call_id) {
        super(account, call_id);
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) { SbSIP.getSbSIPObserver().onCallMediaState(this); }

    @Override
    public void onCallState(OnCallStateParam prm) {
        // The observer is notified before the disconnect check, so it can still query this call
        // for its final state before delete runs.
        SbSIP.getSbSIPObserver().onCallState(this);
        try {
            // Any exception from getInfo or delete is dropped, so a failed lookup just leaves the
            // call undeleted.
            if (getInfo().getState() == sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED) delete(); // clean up here
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onCallTransferStatus(OnCallTransferStatusParam prm) { SbSIP.getSbSIPObserver().onCallTransferStatus(this, prm.getStatusCode()); }

    @Override
    public void onDtmfDigit(OnDtmfDigitParam prm) {
        System.out.println("onDtmfDigit(): " + prm.getDigit());
        SbSIP.getSbSIPObserver().onDtmfDigit(this, prm.getDigit());
    }

    @Override
    public void onZrtpShowSAS(OnZrtpShowSASParam prm) {
        // Only the value 1 counts as verified; 0 or any other number maps to false.
        boolean verified = (prm.getVerified() == 1);
        System.out.println("OnZrtpShowSAS()- callId: " + prm.getCallId() + ", sas: " + prm.getSas() + ", verified(" + prm.getVerified() + "): " + verified);
        SbSIP.getSbSIPObserver().onZrtpShowSAS(this, prm.getSas(), verified);
    }

    @Override
    public void onZrtpUpdateTransport(OnZrtpUpdateTransportParam prm) {
        System.out.println("OnZrtpUpdateTransport(): " + prm.getCallId());
        SbSIP.getSbSIPObserver().onZrtpUpdateTransport(this);
    }
}
