/*
 * Places an outgoing call as a Runnable. run dials the stored number from the account's stack
 * handle and hands the resulting call object to the SipCall through setSrtpCall.
 */
package app.sip.call;

import com.sb.sdk.sipmanager.sipstack.sbsip.SbSIPCall;

class MakeCallTask implements Runnable {
    final SipAccount account;
    final SipCall callback;
    final String number;
    final SipCallManager manager;

    MakeCallTask(SipCallManager sipManager, String str, SipAccount sipAccount, SipCall sipCall) {
        this.manager = sipManager;
        this.number = str;
        this.account = sipAccount;
        this.callback = sipCall;
    }

    @Override
    public void run() {
        SbSIPCall sbSIPCall = this.manager.sipStack.sbSIPCall(this.number, this.account.getSbSIPAccount());
        callback.setSrtpCall(sbSIPCall);
    }
}
