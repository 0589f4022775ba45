// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a call of an account. Calls need SIP signalling, which this stand-in does not carry yet: makeCall throws, as the stack does when it cannot send.
package com.sb.sdk.sipmanager.sipstack;

import java.util.concurrent.atomic.AtomicInteger;

public class Call {
  private static final AtomicInteger nextId = new AtomicInteger();
  private final Account account;
  private final int id;
  private sbsip_inv_state state = sbsip_inv_state.SBSIP_INV_STATE_NULL;
  private sbsip_status_code lastStatusCode;
  private String remoteUri = "";
  private final Media audio = new AudioMedia();

  public Call(Account account, int callId) {
    this.account = account;
    this.id = callId == -1 ? nextId.getAndIncrement() : callId;
  }

  public void makeCall(String uri, CallOpParam prm) throws Exception {
    if (!account.isValid()) throw new IllegalStateException("account is not created");
    remoteUri = uri;
    throw new UnsupportedOperationException("SIP signalling is not carried by the stack stand-in");
  }

  public void makeCallReplace(String uri, String callId, CallOpParam prm) throws Exception {
    makeCall(uri, prm);
  }

  private void requireSession() {
    if (state == sbsip_inv_state.SBSIP_INV_STATE_NULL || state == sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED)
      throw new IllegalStateException("call " + id + " has no session");
  }

  public void answer(CallOpParam prm) {
    requireSession();
  }

  public void hangup(CallOpParam prm) {
    requireSession();
  }

  public void setHold(CallOpParam prm) {
    requireSession();
  }

  public void reinvite(CallOpParam prm) {
    requireSession();
  }

  public void xfer(String uri, CallOpParam prm) {
    requireSession();
  }

  public void xferReplaces(Call other, CallOpParam prm) {
    requireSession();
  }

  public void dialDtmf(String digits) {
    requireSession();
  }

  public CallInfo getInfo() {
    return new CallInfo(state, lastStatusCode, remoteUri, remoteUri, new CallMediaInfoVector());
  }

  public int getId() {
    return id;
  }

  public Media getMedia(int index) {
    return audio;
  }

  public String dump(boolean withMedia, String indent) {
    return "";
  }

  public void delete() {
  }

  public ZrtpStateInfo getZrtpStateInfo() {
    return null;
  }

  public String callSecureMediaInfo() {
    return null;
  }

  public void zrtpSASVerified() {
  }

  public void zrtpSASRevoked() {
  }

  public void onCallState(OnCallStateParam prm) {
  }

  public void onCallMediaState(OnCallMediaStateParam prm) {
  }

  public void onCallTransferStatus(OnCallTransferStatusParam prm) {
  }

  public void onDtmfDigit(OnDtmfDigitParam prm) {
  }

  public void onZrtpShowSAS(OnZrtpShowSASParam prm) {
  }

  public void onZrtpUpdateTransport(OnZrtpUpdateTransportParam prm) {
  }
}
