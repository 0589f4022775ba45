/*
 * Thread that plays one ToneGenerator tone on the given stream until interrupted. toneId, from 1
 * to 6, picks the tone, its volume and the sleep step.
 */
package app.ringer;

import android.media.ToneGenerator;

  class ToneThread extends Thread
  {
    private int stream = 0;
    private int toneId;
    boolean playing = false;
    ToneGenerator toneGenerator;

    ToneThread(int stream, int toneId)
    {
      this.stream = stream;
      this.toneId = toneId;
    }

    @Override
    public void run() {
      int sleepMillis = 4000;
      int volume = 100;
      int tone;
      // An unknown toneId throws here, before any generator exists, which ends the thread.
      switch (this.toneId) {
      case 1:
        tone = 22;
        break;
      case 2:
        tone = 17;
        break;
      case 3:
        tone = 18;
        break;
      case 4:
        tone = 25;
        sleepMillis = 1000;
        break;
      case 5:
        tone = 27;
        volume = 80;
        sleepMillis = 2000;
        break;
      case 6:
        tone = 23;
        break;
      default:
        throw new IllegalArgumentException("Bad toneId: " + this.toneId);
      }
      try {
        this.toneGenerator = new ToneGenerator(this.stream, volume);
        // The inner loop only ends when playing turns false. An interrupt during sleep jumps to
        // the InterruptedException handler and then to finally, which stops and releases the
        // generator.
        while (true) {
          this.toneGenerator.startTone(tone);
          this.playing = true;
          while (this.playing)
            Thread.sleep(sleepMillis);
          this.toneGenerator.stopTone();
        }
      }
      catch (RuntimeException e)
      {
        // the generator is released here rather than in finally
        this.playing = false;
        if (this.toneGenerator != null)
          this.toneGenerator.release();
        // Nulling the field keeps finally from releasing the same generator a second time.
        this.toneGenerator = null;
      }
      catch (InterruptedException e) {
      }
      finally {
        if (this.toneGenerator != null) {
          this.toneGenerator.stopTone();
          this.toneGenerator.release();
        }
      }
    }
  }
