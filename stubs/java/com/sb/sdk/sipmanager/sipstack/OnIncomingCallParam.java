// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a call that arrived for an account.
package com.sb.sdk.sipmanager.sipstack;

public class OnIncomingCallParam {
  private final int callId;

  public OnIncomingCallParam(int callId) {
    this.callId = callId;
  }

  public int getCallId() {
    return callId;
  }
}
