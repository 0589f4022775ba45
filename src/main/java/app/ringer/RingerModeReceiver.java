/*
 * Broadcast receiver that reads the ringer mode from CallAudioManager's shared AudioManager on
 * each broadcast without keeping it; getInstance must have set that field first.
 */
package app.ringer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

  class RingerModeReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      CallAudioManager.audioManager.getRingerMode();
    }
  }
