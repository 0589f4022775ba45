// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the endpoint's codecs.
package com.sb.sdk.sipmanager.sipstack;

public class CodecInfoVector extends java.util.ArrayList<CodecInfo> {
}
