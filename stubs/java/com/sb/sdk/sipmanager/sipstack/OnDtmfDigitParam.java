// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a DTMF digit the peer sent.
package com.sb.sdk.sipmanager.sipstack;

public class OnDtmfDigitParam {
  private final String digit;

  public OnDtmfDigitParam(String digit) {
    this.digit = digit;
  }

  public String getDigit() {
    return digit;
  }
}
