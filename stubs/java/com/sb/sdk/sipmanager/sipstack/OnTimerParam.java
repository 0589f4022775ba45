// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a timer event of the endpoint.
package com.sb.sdk.sipmanager.sipstack;

public class OnTimerParam {
}
