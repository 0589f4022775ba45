// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): one DTMF digit to play in band.
package com.sb.sdk.sipmanager.sipstack;

public class ToneDigit {
  public char digit;
  public short onMsec;
  public short offMsec;
  public short volume;

  public void setDigit(char digit) {
    this.digit = digit;
  }

  public void setOn_msec(short onMsec) {
    this.onMsec = onMsec;
  }

  public void setOff_msec(short offMsec) {
    this.offMsec = offMsec;
  }

  public void setVolume(short volume) {
    this.volume = volume;
  }
}
