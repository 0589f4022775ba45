// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): an audio port of the conference bridge: what it transmits to, and its levels.
package com.sb.sdk.sipmanager.sipstack;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudioMedia extends Media {
  private final Set<AudioMedia> sinks = new CopyOnWriteArraySet<>();
  private float txLevel = 1.0f;
  private float rxLevel = 1.0f;

  public static AudioMedia typecastFromMedia(Media media) {
    return (AudioMedia) media;
  }

  public void startTransmit(AudioMedia sink) {
    sinks.add(sink);
  }

  public void stopTransmit(AudioMedia sink) {
    sinks.remove(sink);
  }

  /** The ports this one transmits to. */
  java.util.Set<AudioMedia> sinks() {
    return sinks;
  }

  public boolean isTransmittingTo(AudioMedia sink) {
    return sinks.contains(sink);
  }

  public void adjustTxLevel(float level) {
    txLevel = level;
  }

  public void adjustRxLevel(float level) {
    rxLevel = level;
  }

  public float getTxLevel() {
    return txLevel;
  }

  public float getRxLevel() {
    return rxLevel;
  }
}
