// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a registration (renew true) or unregistration that began.
package com.sb.sdk.sipmanager.sipstack;

public class OnRegStartedParam {
  private final boolean renew;

  public OnRegStartedParam(boolean renew) {
    this.renew = renew;
  }

  public boolean getRenew() {
    return renew;
  }
}
