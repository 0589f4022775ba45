// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the short authentication string of a ZRTP call.
package com.sb.sdk.sipmanager.sipstack;

public class ZrtpStateInfo {
  private final String sas;
  private final boolean sasVerified;

  public ZrtpStateInfo(String sas, boolean sasVerified) {
    this.sas = sas;
    this.sasVerified = sasVerified;
  }

  public String getSas() {
    return sas;
  }

  public boolean getSas_verified() {
    return sasVerified;
  }
}
