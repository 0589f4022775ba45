// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a snapshot of a call's state.
package com.sb.sdk.sipmanager.sipstack;

public class CallInfo {
  private final sbsip_inv_state state;
  private final sbsip_status_code lastStatusCode;
  private final String remoteUri;
  private final String remoteContact;
  private final CallMediaInfoVector media;

  public CallInfo(sbsip_inv_state state, sbsip_status_code lastStatusCode, String remoteUri, String remoteContact,
      CallMediaInfoVector media) {
    this.state = state;
    this.lastStatusCode = lastStatusCode;
    this.remoteUri = remoteUri;
    this.remoteContact = remoteContact;
    this.media = media;
  }

  public sbsip_inv_state getState() {
    return state;
  }

  public sbsip_status_code getLastStatusCode() {
    return lastStatusCode;
  }

  public String getRemoteUri() {
    return remoteUri;
  }

  public String getRemoteContact() {
    return remoteContact;
  }

  public CallMediaInfoVector getMedia() {
    return media;
  }
}
