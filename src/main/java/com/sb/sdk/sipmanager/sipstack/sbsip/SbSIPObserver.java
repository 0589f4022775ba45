/*
 * Callbacks the SIP wrappers report to. SbSIPCall and SbSIPAccount fetch the single observer
 * through SbSIP.getSbSIPObserver() and call these methods from their stack callbacks. They pass
 * the wrapper objects themselves instead of the raw parameter objects.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

import com.sb.sdk.sipmanager.sipstack.OnTransportStateParam;
import com.sb.sdk.sipmanager.sipstack.sbsip_status_code;

public interface SbSIPObserver {

    void onCallMediaState(SbSIPCall call);

    void onCallState(SbSIPCall call);

    void onCallTransferStatus(SbSIPCall call, sbsip_status_code status_code);

    void onDtmfDigit(SbSIPCall call, String digit);

    void onIncomingCall(SbSIPCall call);

    void onRegStarted(SbSIPAccount account, boolean renew);

    /**
     * code, reason and expiration are copied one-to-one from the stack's OnRegStateParam getters.
     */
    void onRegState(SbSIPAccount account, sbsip_status_code code, String reason, int expiration);

    void onTransportState(OnTransportStateParam prm);

    void onZrtpShowSAS(SbSIPCall call, String sas, boolean verified);

    void onZrtpUpdateTransport(SbSIPCall call);
}
