// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a call of an account, placed, taken, held and ended through the endpoint's SipSignalling; its states come to onCallState on the stack's thread.
package com.sb.sdk.sipmanager.sipstack;

import java.util.concurrent.atomic.AtomicInteger;

public class Call {
  private static final AtomicInteger nextId = new AtomicInteger();
  private final Account account;
  private final int id;
  sbsip_inv_state state = sbsip_inv_state.SBSIP_INV_STATE_NULL;
  sbsip_status_code lastStatusCode;
  String remoteUri = "";
  String remoteContact = "";
  sbsua_call_media_status mediaStatus = sbsua_call_media_status.SBSUA_CALL_MEDIA_ACTIVE;
  private final Media audio = new AudioMedia();

  public Call(Account account, int callId) {
    this.account = account;
    this.id = callId == -1 ? nextId.getAndIncrement() : callId;
    if (callId != -1) {
      Endpoint.current().signalling().bind(this);
      Endpoint.current().calls.add(this);
    }
  }

  public void makeCall(String uri, CallOpParam prm) throws Exception {
    if (!account.isValid()) throw new IllegalStateException("account is not created");
    Endpoint.current().signalling().invite(this, account, uri);
    Endpoint.current().calls.add(this);
  }

  public void makeCallReplace(String uri, String callId, CallOpParam prm) throws Exception {
    makeCall(uri, prm);
  }

  private void requireSession() {
    if (state == sbsip_inv_state.SBSIP_INV_STATE_NULL || state == sbsip_inv_state.SBSIP_INV_STATE_DISCONNECTED)
      throw new IllegalStateException("call " + id + " has no session");
  }

  public void answer(CallOpParam prm) throws Exception {
    requireSession();
    Endpoint.current().signalling().answer(this, prm.statusCode.swigValue());
  }

  public void hangup(CallOpParam prm) throws Exception {
    requireSession();
    Endpoint.current().signalling().hangup(this, prm.statusCode == null ? 603 : prm.statusCode.swigValue());
  }

  public void setHold(CallOpParam prm) throws Exception {
    requireSession();
    Endpoint.current().signalling().hold(this, true);
  }

  /** A re-INVITE; flag 1 resumes a held call. */
  public void reinvite(CallOpParam prm) throws Exception {
    requireSession();
    Endpoint.current().signalling().hold(this, (prm.getOpt().flag & 1) == 0 && mediaStatus == sbsua_call_media_status.SBSUA_CALL_MEDIA_LOCAL_HOLD);
  }

  /** Blind transfer: the peer is asked to call the URI. */
  public void xfer(String uri, CallOpParam prm) throws Exception {
    requireSession();
    Endpoint.current().signalling().refer(this, uri);
  }

  public void xferReplaces(Call other, CallOpParam prm) {
    requireSession();
  }

  public void dialDtmf(String digits) throws Exception {
    requireSession();
    Endpoint.current().signalling().dtmf(this, digits);
  }

  public CallInfo getInfo() {
    CallMediaInfoVector media = new CallMediaInfoVector();
    if (state == sbsip_inv_state.SBSIP_INV_STATE_CONFIRMED) media.add(new CallMediaInfo(sbmedia_type.SBMEDIA_TYPE_AUDIO, mediaStatus));
    return new CallInfo(state, lastStatusCode, remoteUri, remoteContact, media);
  }

  public int getId() {
    return id;
  }

  public Media getMedia(int index) {
    return audio;
  }

  /** The call's statistics; indent separates their sections. */
  public String dump(boolean withMedia, String indent) {
    return Endpoint.current().signalling().dump(this, indent);
  }

  public void delete() {
    if (account.endpoint() != null) account.endpoint().calls.remove(this);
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
