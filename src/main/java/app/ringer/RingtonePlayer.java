/*
 * Thread that starts a Ringer ringtone while holding the Ringer's lock. Type 1 plays the primary
 * Ringtone, type 2 the secondary, and any other type returns without playing. The thread ends once
 * play() returns.
 */
package app.ringer;

import android.media.Ringtone;

class RingtonePlayer extends Thread {
  final Ringer ringer;
  private int ringtoneType = 0;

  public RingtonePlayer(Ringer ringer, int ringtoneType)
  {
    this.ringer = ringer;
    this.ringtoneType = ringtoneType;
  }

  @Override
  public void run() {
    synchronized (this.ringer) {
      Ringtone ringtone;
      switch (this.ringtoneType) {
      case 1:
        ringtone = this.ringer.ringtone;
        break;
      case 2:
        ringtone = this.ringer.ringtoneSecondary;
        break;
      default:
        return;
      }
      ringtone.play();
    }
  }
}
