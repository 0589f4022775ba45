// Stand-in for the native SIP stack's wrapper class (see sbsua2JNI): plays DTMF digits into the ports it transmits to; busy while digits play.
package com.sb.sdk.sipmanager.sipstack;

public class ToneGenerator extends AudioMedia {
  private long busyUntil;
  public int clockRate;
  public int channelCount;

  public void createToneGenerator(int clockRate, int channelCount) {
    this.clockRate = clockRate;
    this.channelCount = channelCount;
  }

  public synchronized boolean isBusy() {
    return System.currentTimeMillis() < busyUntil;
  }

  public synchronized void stop() {
    busyUntil = 0;
  }

  public synchronized void playDigits(ToneDigitVector digits, boolean loop) {
    long duration = 0;
    for (ToneDigit digit : digits) duration += digit.onMsec + digit.offMsec;
    busyUntil = System.currentTimeMillis() + duration;
  }

  public void delete() {
    stop();
  }
}
