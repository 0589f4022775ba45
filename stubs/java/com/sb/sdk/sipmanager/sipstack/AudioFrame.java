// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): one encoded audio frame with its sequence number.
package com.sb.sdk.sipmanager.sipstack;

public class AudioFrame {
  public byte[] frame;
  public int sequence;

  public void setFrame(byte[] frame) {
    this.frame = frame;
  }

  public void setSeqence(int sequence) {
    this.sequence = sequence;
  }
}
