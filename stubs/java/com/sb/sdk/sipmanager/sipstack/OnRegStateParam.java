// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the outcome of a registration.
package com.sb.sdk.sipmanager.sipstack;

public class OnRegStateParam {
  private final sbsip_status_code code;
  private final String reason;
  private final int expiration;

  public OnRegStateParam(int code, String reason, int expiration) {
    this.code = sbsip_status_code.swigToEnum(code);
    this.reason = reason;
    this.expiration = expiration;
  }

  public sbsip_status_code getCode() {
    return code;
  }

  public String getReason() {
    return reason;
  }

  public int getExpiration() {
    return expiration;
  }
}
