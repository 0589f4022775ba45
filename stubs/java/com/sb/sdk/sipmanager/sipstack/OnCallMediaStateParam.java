// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a call media change (read it from Call.getInfo()).
package com.sb.sdk.sipmanager.sipstack;

public class OnCallMediaStateParam {
}
