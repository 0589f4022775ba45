// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the account's credentials.
package com.sb.sdk.sipmanager.sipstack;

public class AuthCredInfoVector extends java.util.ArrayList<AuthCredInfo> {
}
