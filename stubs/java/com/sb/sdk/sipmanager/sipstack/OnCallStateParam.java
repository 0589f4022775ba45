// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a call state change (read the state from Call.getInfo()).
package com.sb.sdk.sipmanager.sipstack;

public class OnCallStateParam {
}
