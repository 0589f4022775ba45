/*
 * Thread that vibrates the Ringer's vibrator for one second every two seconds. Mode 1 repeats
 * until interrupted and then cancels the vibrator; mode 2 vibrates once and then calls
 * Ringer.stopVibrate.
 */
package app.ringer;

class VibrateThread extends Thread
{
  final Ringer ringer;
  private int mode = 0;

  public VibrateThread(Ringer ringer, int mode)
  {
    this.ringer = ringer;
    this.mode = mode;
  }

  @Override
  public void run() {
    try {
      while (true) {
        this.ringer.vibrator.vibrate(1000L);
        Thread.sleep(2000L);
        if (this.mode == 2)
          break;
      }
    }
    catch (InterruptedException e) {
      return;
    }
    finally {
      if (this.mode == 2)
        this.ringer.stopVibrate();
      else
        this.ringer.vibrator.cancel();
    }
  }
}
