// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the sound device: its capture and playback ports and processing options.
package com.sb.sdk.sipmanager.sipstack;

public class AudDevManager {
  private final AudioMedia captureDevMedia = new AudioMedia();
  private final AudioMedia playbackDevMedia = new AudioMedia();
  public long ecTail;
  public long ecOptions;
  public boolean vad;
  public boolean cng;
  public boolean plc;

  public AudioMedia getCaptureDevMedia() {
    return captureDevMedia;
  }

  public AudioMedia getPlaybackDevMedia() {
    return playbackDevMedia;
  }

  /** The Android audio session of the capture device (0: the default session). */
  public int getCaptureDev() {
    return 0;
  }

  public void setEcOptions(long tail, long options) {
    ecTail = tail;
    ecOptions = options;
  }

  public void setVad(boolean enable, boolean keep) {
    vad = enable;
  }

  public void setCng(boolean enable, boolean keep) {
    cng = enable;
  }

  public void setPlc(boolean enable, boolean keep) {
    plc = enable;
  }
}
