// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the stack's result codes.
package com.sb.sdk.sipmanager.sipstack;

public final class sb_constants_ {
  public final static sb_constants_ SB_SUCCESS = new sb_constants_("SB_SUCCESS", 0);

  private final String swigName;
  private final int swigValue;

  private sb_constants_(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }
}
