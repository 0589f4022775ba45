// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): digits to play in band.
package com.sb.sdk.sipmanager.sipstack;

public class ToneDigitVector extends java.util.ArrayList<ToneDigit> {
}
