// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): one media line of a call.
package com.sb.sdk.sipmanager.sipstack;

public class CallMediaInfo {
  private final sbmedia_type type;
  private final sbsua_call_media_status status;

  public CallMediaInfo(sbmedia_type type, sbsua_call_media_status status) {
    this.type = type;
    this.status = status;
  }

  public sbmedia_type getType() {
    return type;
  }

  public sbsua_call_media_status getStatus() {
    return status;
  }
}
