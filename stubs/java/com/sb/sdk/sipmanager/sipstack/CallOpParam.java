// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): options of a call operation (status code, flags).
package com.sb.sdk.sipmanager.sipstack;

public class CallOpParam {
  public sbsip_status_code statusCode;
  private final CallSetting opt = new CallSetting();

  public CallOpParam() {
  }

  public CallOpParam(boolean useDefaultCallSetting) {
  }

  public void setStatusCode(sbsip_status_code statusCode) {
    this.statusCode = statusCode;
  }

  public CallSetting getOpt() {
    return opt;
  }

  public static class CallSetting {
    public long flag;

    public void setFlag(long flag) {
      this.flag = flag;
    }
  }
}
