// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the media lines of a call.
package com.sb.sdk.sipmanager.sipstack;

public class CallMediaInfoVector extends java.util.ArrayList<CallMediaInfo> {
}
