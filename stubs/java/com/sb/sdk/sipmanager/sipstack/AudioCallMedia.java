// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): a bridge port fed by the application (IAX calls): frames it receives are kept in sequence order for playback, frames to send go to onPutFrame.
package com.sb.sdk.sipmanager.sipstack;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class AudioCallMedia extends AudioMedia {
  public final long clockRate;
  public final long channelCount;
  public final long samplesPerFrame;
  public final int frameTimeUsec;
  private final PriorityBlockingQueue<AudioFrame> playbackBuffer =
      new PriorityBlockingQueue<>(16, Comparator.comparingInt(f -> f.sequence));
  private Integer codec;

  public AudioCallMedia(long clockRate, long channelCount, long samplesPerFrame, int frameTimeUsec) {
    this.clockRate = clockRate;
    this.channelCount = channelCount;
    this.samplesPerFrame = samplesPerFrame;
    this.frameTimeUsec = frameTimeUsec;
  }

  /** Called with each captured frame that is to be sent. */
  public int onPutFrame(byte[] frameBuf, int bufLength) {
    return sb_constants_.SB_SUCCESS.swigValue();
  }

  public void addAudioFrame(AudioFrame frame) {
    playbackBuffer.add(frame);
  }

  /** The next received frame in sequence order, or null. */
  public AudioFrame takeAudioFrame() {
    return playbackBuffer.poll();
  }

  public void resetAudioBuffer() {
    playbackBuffer.clear();
  }

  public void initCodec(Integer codec) {
    this.codec = codec;
  }

  /**
   * A 20 ms frame with no sound in the port's IAX format: G.711 mu-law (4) or A-law (8) silence, or a
   * GSM 06.10 frame (2) with its signature and all parameters zero; null for another format.
   */
  byte[] quietFrame() {
    if (codec == null) return null;
    byte[] frame;
    switch (codec) {
      case 2: frame = new byte[33]; frame[0] = (byte) 0xD0; return frame;
      case 4: frame = new byte[160]; java.util.Arrays.fill(frame, (byte) 0xFF); return frame;
      case 8: frame = new byte[160]; java.util.Arrays.fill(frame, (byte) 0xD5); return frame;
      default: return null;
    }
  }

  public boolean isCodecInitialized() {
    return codec != null;
  }

  public void delete() {
    resetAudioBuffer();
    codec = null;
  }
}
