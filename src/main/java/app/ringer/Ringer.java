/*
 * Plays and stops the ringtone, ring vibration, ringback, dial tone and short DTMF beeps. Each
 * long-running sound is a thread held in a field: a start method creates it only when the field is
 * null, and the matching stop method interrupts it, waits up to 250 ms and clears the field. A
 * non-null field is therefore what isRinging, isRingbackActive and isDialToneActive report. These
 * methods run under synchronized(this), the same lock RingtonePlayer holds while starting
 * playback. DTMF beeps instead use one-shot ToneGenerators that a Handler-posted releaser frees
 * after 100 ms.
 */
package app.ringer;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;

import app.image.AppUtils;
import app.image.PermissionUtils;
import app.service.AppContextHolder;

public class Ringer
{
  Ringtone ringtone = null;
  Ringtone ringtoneSecondary = null;
  ToneGenerator firstTone = null;
  ToneGenerator secondTone = null;

  ToneThread ringbackThread;
  RingtonePlayer ringtoneThread;
  VibrateThread vibrateThread;
  VibrateThread ringVibrateThread;
  ToneThread dialThread;

  Context context; Vibrator vibrator; Handler handler;

  public Ringer(Context context)
  {
    this.context = context;
    this.vibrator = ((Vibrator)context.getSystemService("vibrator"));
    this.handler = new Handler();
  }

  /**
   * Uses the system default ringtone unless the data store holds a URI other than "default" and
   * storage permission is granted. The result can be null, which both ringing methods check.
   */
  private Ringtone createRingtone()
  {
    Uri uri;
	uri = Settings.System.DEFAULT_RINGTONE_URI;
    
	if(!"default".equals(AppContextHolder.getInstance( ).getDataStore( ).getRingtoneUri( )) && PermissionUtils.hasStoragePermission(AppContextHolder.getContext( ))){
		uri = Uri.parse(AppContextHolder.getInstance( ).getDataStore().getRingtoneUri());
		AppUtils.logInfo("Ringer","selected ring uri is: " + uri.toString( ));
	}
	    
    AppUtils.logInfo("Ringer","selected ring uri is: " + uri.toString( ));
    
    Ringtone result = RingtoneManager.getRingtone(this.context, uri);
    return result;
  }

  private boolean isVibrating() {
    return this.ringVibrateThread != null;
  }

  private void stopRingtone()
  {
    // Clears the field whether or not the thread ended within the 250 ms wait.
    synchronized (this) {
      if (this.ringtoneThread != null) {
        this.ringtoneThread.interrupt();
        try {
          this.ringtoneThread.join(250L);
        }
        catch (InterruptedException e) {
        }
        this.ringtoneThread = null;
      }
    }
  }

  final void stopVibrate()
  {
    synchronized (this) {
      if (this.vibrateThread != null) {
        this.vibrateThread.interrupt();
        try {
          this.vibrateThread.join(250L);
        }
        catch (InterruptedException e) {
        }
        this.vibrateThread = null;
      }
    }
  }

  private void stopRingVibrate()
  {
    synchronized (this) {
      if (this.ringVibrateThread != null) {
        this.ringVibrateThread.interrupt();
        try {
          this.ringVibrateThread.join(250L);
        }
        catch (InterruptedException e) {
        }
        this.ringVibrateThread = null;
      }
    }
  }

  /**
   * Maps one dial-pad character to a ToneGenerator DTMF code: digits to 0 to 9, '*' to 10, '#' to
   * 11, and any other string to -1.
   */
  public int toneCode(String digit)
  {
    switch (digit) {
    case "0":
      return 0;
    case "1":
      return 1;
    case "2":
      return 2;
    case "3":
      return 3;
    case "4":
      return 4;
    case "5":
      return 5;
    case "6":
      return 6;
    case "7":
      return 7;
    case "8":
      return 8;
    case "9":
      return 9;
    case "*":
      return 10;
    case "#":
      return 11;
    }
    return -1;
  }

  public boolean isRingbackActive()
  {
    synchronized (this) {
      
      return this.ringbackThread != null;
    }
  }

  public boolean isRinging() {
    synchronized (this) {
      
      return ((this.ringtoneThread != null) || (this.ringVibrateThread != null));
    }
  }

  public boolean isDialToneActive() {
    synchronized (this) {
      
      return this.dialThread != null;
    }
  }

  @SuppressWarnings("deprecation")
  public void startDtmf(String digit)
  {
    synchronized (this) {
      // A beep starts only after the previous one has been released, so a key pressed within the
      // 100 ms before FirstToneReleaser runs is skipped.
      if (this.firstTone == null) {
        this.firstTone = new ToneGenerator(8, 100);
        this.firstTone.startTone(toneCode(digit));
        if (this.handler != null) {
          long releaseDelay = 100;
          this.handler.postDelayed(new FirstToneReleaser( this), releaseDelay);
        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  public void startSecondDtmf(String digit)
  {
    synchronized (this) {
      // Uses a generator separate from startDtmf's, so both beeps can sound at once.
      if (this.secondTone == null) {
        this.secondTone = new ToneGenerator(5, 100);
        this.secondTone.startTone(toneCode(digit));
        if (this.handler != null) {
           long secondReleaseDelay = 100;
           this.handler.postDelayed(new SecondToneReleaser(this), secondReleaseDelay);
        }
      }
    }
  }

  public void startRinging(boolean ringAllowed, boolean vibrateAllowed)
  {
    synchronized (this) {
      if (isRinging()) {
        return;
      }
      AudioManager audioManager = (AudioManager)this.context.getSystemService("audio");
      this.ringtone = createRingtone();
      // Ringer mode 0 is silent, 1 is vibrate and 2 is normal; vibrate setting 0 is off, 1 is on
      // and 2 is only-in-silent.
      int ringerMode = audioManager.getRingerMode();
      int vibrateSetting = audioManager.getVibrateSetting(0);
      int vibrateWhenRinging = Settings.System.getInt(this.context.getContentResolver(), "vibrate_when_ringing", 0);
      
      // Vibration starts when it is allowed and any one of these holds: setting on with
      // vibrate-when-ringing; setting only-silent, phone not silent, and vibrate-when-ringing; or
      // vibrate mode. Example: setting 2, mode 2 and vibrate_when_ringing 1 pass the second test.
      // It starts before the ringtone checks below, so it keeps running even when they return.
      if ((vibrateAllowed) && (
      	((this.ringVibrateThread == null) && (vibrateSetting == 1) && (vibrateWhenRinging == 1)) || 
      	((vibrateSetting == 2) && (ringerMode != 0) && (vibrateWhenRinging == 1)) || 
      	(ringerMode == 1))) {
          this.ringVibrateThread = new VibrateThread(this, 1);
          this.ringVibrateThread.start();
      }
      
      // In vibrate or silent mode, or with ring-stream volume 0, ringing stops at vibration and no
      // ringtone thread is made.
      if (ringerMode == 1)
        return;

      if (audioManager.getStreamVolume(2) == 0)
        return;

      if (ringerMode == 0) {
        return;
      }
      
      if(this.ringtone == null)
    	  return;
  
      if(!AppContextHolder.getInstance( ).getDataStore( ).isRingtoneEnabled( )){
    	  return;
      }
      
      if (ringAllowed)
        if (this.ringtoneThread == null) {
        	this.ringtoneThread = new RingtonePlayer(this, 1);
            // Mode 1 is AudioManager.MODE_RINGTONE; only this first start sets it, updateRinging
            // does not.
            audioManager.setMode(1);
            this.ringtoneThread.start();
          }
    }
  }

  public void startRingback()
  {
    synchronized (this) {
      if (this.ringbackThread == null) {
        this.ringbackThread = new ToneThread(0, 6);
        this.ringbackThread.start();
      }
    }
  }

  public void startDialTone()
  {
    synchronized (this) {
      if (this.dialThread == null) {
        this.dialThread = new ToneThread(0, 1);
        this.dialThread.start();
      }
    }
  }

  /**
   * Stops the Ringtone itself as well, because the player thread's run ends once play() returns,
   * so interrupting that thread does not silence the sound.
   */
  public void stopAllTones()
  {
    synchronized (this) {
      stopRingVibrate();
      stopRingtone();
      if (this.ringtone != null)
        this.ringtone.stop();
    }
  }

  public void stopRingback()
  {
    synchronized (this) {
      if (this.ringbackThread != null) {
        // Clearing playing ends ToneThread's inner wait loop, and the interrupt breaks its sleep,
        // which ends the thread and releases its generator.
        if (this.ringbackThread.playing) {
          this.ringbackThread.playing = false;
        }
        this.ringbackThread.interrupt();
        try {
          this.ringbackThread.join(250L);
        }
        catch (InterruptedException e) {
        }
        this.ringbackThread = null;
      }
    }
  }

  public void stopDialTone()
  {
    synchronized (this) {
      if (this.dialThread != null) {
        this.dialThread.interrupt();
        try {
          this.dialThread.join(250L);
        }
        catch (InterruptedException e) {
        }
        this.dialThread = null;
      }
    }
  }

  /**
   * Re-evaluates a ring already in progress and, unlike startRinging, can stop vibration or the
   * ringtone as settings change. Vibration needs only one of: setting on, vibrate mode, or
   * vibrate-when-ringing. Vibrate mode stops just the ringtone, silent mode stops everything, and
   * a disabled ringtone leaves any current one playing.
   */
  public void updateRinging(boolean ringAllowed, boolean vibrateAllowed)
  {
    synchronized (this) {
      AudioManager audioManager = (AudioManager)this.context.getSystemService("audio");
      // The Ringtone is reused here, so only the next startRinging picks up a changed ringtone
      // URI.
      if (this.ringtone == null) {
        this.ringtone = createRingtone();
      }
      int ringerMode = audioManager.getRingerMode();
      int vibrateSetting = audioManager.getVibrateSetting(0);
      int vibrateWhenRinging = Settings.System.getInt(this.context.getContentResolver(), "vibrate_when_ringing", 0);
     
      if( vibrateAllowed && (  (vibrateSetting == 1 ) || (ringerMode == 1) || (vibrateWhenRinging == 1) ) ){
    	  if( !isVibrating( ) ){
    		  this.ringVibrateThread = new VibrateThread( this, 1 );
    		  this.ringVibrateThread.start();
    	  }
      }else
    	  stopRingVibrate();

      if (ringerMode == 1) {
        stopRingtone();
        return;
      }

      if (ringerMode == 0) {
        stopAllTones();
        return;
      }
      
      if( this.ringtone == null ){
    	  stopRingtone();
    	  return;
      }
      
      if( !AppContextHolder.getInstance( ).getDataStore( ).isRingtoneEnabled( ) )
    	  return;
      
      if( ringAllowed ){
    	  if( this.ringtoneThread == null ){
    		  this.ringtoneThread = new RingtonePlayer( this, 1 );
    		  this.ringtoneThread.start( );
    	  }
      }

    }
  }
}
