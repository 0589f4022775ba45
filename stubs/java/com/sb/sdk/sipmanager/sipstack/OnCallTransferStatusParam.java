// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): progress of a transfer the call asked for.
package com.sb.sdk.sipmanager.sipstack;

public class OnCallTransferStatusParam {
  private final sbsip_status_code statusCode;

  public OnCallTransferStatusParam(int statusCode) {
    this.statusCode = sbsip_status_code.swigToEnum(statusCode);
  }

  public sbsip_status_code getStatusCode() {
    return statusCode;
  }
}
