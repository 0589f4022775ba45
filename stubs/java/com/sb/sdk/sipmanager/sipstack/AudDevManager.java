// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): the sound device: its capture and playback ports and processing options.
// Its 20 ms clock feeds each call port (an IAX call's) that the capture port transmits to with a captured
// frame with no sound (there is no microphone here), and plays (drops) the port's next received frame when the
// port transmits to the playback port.
package com.sb.sdk.sipmanager.sipstack;

public class AudDevManager {
  private final AudioMedia captureDevMedia = new AudioMedia();
  private final AudioMedia playbackDevMedia = new AudioMedia();
  public long ecTail;
  public long ecOptions;
  public boolean vad;
  public boolean cng;
  public boolean plc;

  private static final java.util.concurrent.ScheduledExecutorService clock = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(task -> {
    Thread thread = new Thread(task, "audio-device");
    thread.setDaemon(true);
    return thread;
  });

  public AudDevManager() {
    clock.scheduleAtFixedRate(this::tick, 20, 20, java.util.concurrent.TimeUnit.MILLISECONDS);
  }

  private void tick() {
    for (AudioMedia sink : captureDevMedia.sinks()) {
      if (!(sink instanceof AudioCallMedia)) continue;
      AudioCallMedia port = (AudioCallMedia) sink;
      try {
        byte[] frame = port.quietFrame();
        if (frame != null && captureDevMedia.getTxLevel() > 0) port.onPutFrame(frame, frame.length);
        if (port.isTransmittingTo(playbackDevMedia)) port.takeAudioFrame();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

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
