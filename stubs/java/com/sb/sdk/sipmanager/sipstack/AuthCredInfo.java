// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a digest credential.
package com.sb.sdk.sipmanager.sipstack;

public class AuthCredInfo {
  public final String scheme;
  public final String realm;
  public final String username;
  public final int dataType;
  public final String data;

  public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    this.scheme = scheme;
    this.realm = realm;
    this.username = username;
    this.dataType = dataType;
    this.data = data;
  }
}
