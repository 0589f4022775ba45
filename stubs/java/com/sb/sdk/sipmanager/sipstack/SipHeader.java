// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a header added to the account's REGISTER.
package com.sb.sdk.sipmanager.sipstack;

public class SipHeader {
  private String hName;
  private String hValue;

  public String getHName() {
    return hName;
  }

  public void setHName(String hName) {
    this.hName = hName;
  }

  public String getHValue() {
    return hValue;
  }

  public void setHValue(String hValue) {
    this.hValue = hValue;
  }
}
