// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the user agent string.
package com.sb.sdk.sipmanager.sipstack;

public class UaConfig {
  public String userAgent;

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }
}
