/*
 * Drives call audio from call-state events. updateAudio decides which of the ringtone, ringback
 * and dial tone should run and passes playback to one shared Ringer, while setAudioMode and
 * setSpeaker set the platform AudioManager's mode and speakerphone. All state is static (the
 * AudioManager, the Ringer, the last context and the callActive flag), so every caller shares it.
 * getInstance must run before any other method, because it creates the Ringer and fetches the
 * AudioManager that the rest dereference.
 */
package app.ringer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.image.AppPrefs;
import app.image.AppUtils;
import app.service.AppContextHolder;
import app.sip.call.CallState;

import java.lang.reflect.Field;

public class CallAudioManager {

	static AudioManager audioManager;
	private final String logTag = CallAudioManager.class.getSimpleName();
	private static CallAudioManager instance = new CallAudioManager();
	private static Context appContext;
	/**
	 * Set true by the event-2 transitions and false by event 0. While it is true, event 1 for
	 * IN_COMING_CALL stops tones instead of ringing, and setAudioMode may pick communication mode
	 * for that state.
	 */
	private static boolean callActive = false;
	private static Ringer ringerController = null;
	private static final BroadcastReceiver ringerModeReceiver = new RingerModeReceiver();
	static final IntentFilter ringerModeFilter = new IntentFilter(
			AudioManager.RINGER_MODE_CHANGED_ACTION);

	private CallAudioManager() {
	}

	/**
	 * Each call replaces the stored context, but the Ringer and AudioManager are built only on the
	 * first call, so they keep the context passed then.
	 */
	public static CallAudioManager getInstance(Context parContext) {
		appContext = parContext;
		if (instance == null) {
			instance = new CallAudioManager();
		}
		if (ringerController == null) {
			ringerController = new Ringer(appContext);
		}
		if (CallAudioManager.audioManager == null) {
			CallAudioManager.audioManager = (AudioManager) appContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
		return instance;
	}

	private boolean isRingAllowed() {
		return AppContextHolder.getInstance().getDataStore()
				.isRingerSettings();
	}

	/**
	 * Returns the data store's vibrate setting, which applyRinging passes to the Ringer as its
	 * vibrate permission.
	 */
	private boolean isToneAllowed() {
		return AppContextHolder.getInstance().getDataStore()
				.isVibrateSettings();
	}

	public boolean isSpeakerOn() {
		return CallAudioManager.audioManager.isSpeakerphoneOn();
	}

	public void resetAudio() {
		stopRingback();
		stopDialTone();
		stopRinging();
		setSpeaker(false);
		setAudioMode(CallState.NOT_IN_USE);
	}

	/**
	 * Event 0 resets everything, event 1 acts on oldState alone, and event 2 acts on the
	 * oldState-to-newState pair. Other event values change nothing except the speaker step at the
	 * end. Example: event 2 from IN_COMING_CALL to REMOTE_RINGING sets callActive, starts the dial
	 * tone and then the ringback.
	 */
	public void updateAudio(int event, CallState oldState, CallState newState,
			boolean update) {
		if (event == 0) {
			callActive = false;
			resetAudio();
		}
		if (event == 1) {
			if (oldState == CallState.IN_COMING_CALL) {
				// Ringing starts only when no call is active and do-not-disturb is off; with
				// update true an existing ring is re-evaluated instead.
				if (!callActive) {
					if (!AppPrefs.isDoNotDisturb())
						applyRinging(update);
				} else {
					stopRingback();
					stopDialTone();
				}
			} else if (oldState == CallState.REMOTE_RINGING) {
				if (callActive) {
					stopRinging();
					stopDialTone();
				}
				startRingback();
			} else if (oldState == CallState.IN_CALL) {
				stopRinging();
				stopRingback();
				stopDialTone();
			}
		}
		if (event == 2) {
			if (oldState == CallState.IN_COMING_CALL
					&& newState == CallState.IN_CALL) {
				callActive = true;
				stopRingback();
				startDialTone();
			} else if (oldState == CallState.IN_CALL
					&& newState == CallState.IN_COMING_CALL) {
				callActive = true;
				stopRingback();
				startDialTone();
			} else if (oldState == CallState.IN_COMING_CALL
					&& ((newState == CallState.REMOTE_RINGING) || (newState == CallState.CALLING))) {
				callActive = true;
				startDialTone();

				if (newState == CallState.REMOTE_RINGING) {
					startRingback();
				}
			} else if (oldState == CallState.REMOTE_RINGING
					&& newState == CallState.IN_CALL) {
				stopRingback();
			} else if (oldState == CallState.IN_CALL
					&& newState == CallState.IN_CALL) {
				callActive = true;
				stopDialTone();
				stopRingback();
			} else if (oldState == CallState.IN_CALL
					&& newState == CallState.REMOTE_RINGING) {
				callActive = true;
				stopRingback();
				stopDialTone();
			}
		}

		// Re-applies whatever speakerphone state the AudioManager currently reports, so none of
		// the events above change the speaker.
		if (isSpeakerOn()) {
			setSpeaker(true);
		} else {
			setSpeaker(false);
		}

	}

	@SuppressLint("NewApi")
	public void setAudioMode(CallState state) {
		audioManager = (AudioManager) appContext
				.getSystemService(Context.AUDIO_SERVICE);
		// IN_COMING_CALL gets communication mode only while a call is active and the speaker is
		// off. Otherwise it falls through into default and gets MODE_NORMAL, as NOT_IN_USE from
		// resetAudio does. Every branch sets the mode only when it differs from the current one.
		switch (state) {
		case IN_COMING_CALL:
			if ((callActive) && (!audioManager.isSpeakerphoneOn())) {
				if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION)
					CallAudioManager.audioManager
							.setMode(AudioManager.MODE_IN_COMMUNICATION);
				return;
			}
		default:
			if (CallAudioManager.audioManager.getMode() != AudioManager.MODE_NORMAL) {
				CallAudioManager.audioManager
						.setMode(AudioManager.MODE_NORMAL);
			}
			break;
		case IN_CALL:
		case REMOTE_RINGING:
			if (CallAudioManager.audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
				CallAudioManager.audioManager
						.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}

		}
	}

	/** the call screens' speaker button: the call's audio goes to the loudspeaker or back */
	public void setHoldState(boolean speakerOn) {
		setSpeaker(speakerOn);
	}

	@SuppressWarnings("deprecation")
	public void setSpeaker(boolean on) {
		CallAudioManager.audioManager.setSpeakerphoneOn(on);
	}

	/**
	 * Each wrapper checks the Ringer's state first, and the Ringer checks again under its own
	 * lock, so a repeated start leaves the running tone alone.
	 */
	public void startDialTone() {
		if (!ringerController.isDialToneActive())
			ringerController.startDialTone();
	}

	public void startDtmf(String string) {
		ringerController.startDtmf(string);
	}

	public void startSecondDtmf(String string) {
		ringerController.startSecondDtmf(string);
	}

	public void startRingback() {
		if (!ringerController.isRingbackActive())
			ringerController.startRingback();
	}

	/**
	 * With update true, the Ringer re-reads ringer mode and settings and can start or stop
	 * vibration and ringtone mid-ring. Otherwise ringing starts only if nothing is ringing yet.
	 */
	public void applyRinging(boolean update) {
		if (update)
			ringerController.updateRinging(isRingAllowed(), isToneAllowed());
		else if (!ringerController.isRinging())
			ringerController.startRinging(isRingAllowed(), isToneAllowed());
	}

	public void stopDialTone() {
		if (ringerController.isDialToneActive())
			ringerController.stopDialTone();
	}

	public void stopRingback() {
		if (ringerController.isRingbackActive())
			ringerController.stopRingback();
	}

	/**
	 * Stops only the ringtone and ring vibration; ringback and dial tone keep going, which is why
	 * resetAudio stops them separately.
	 */
	public void stopRinging() {
		if (ringerController.isRinging())
			ringerController.stopAllTones();
	}
	

	/**
	 * Lists every field declared here, statics included, by reflection. field.get(this) reaches
	 * private fields because the caller is the declaring class, and the static instance field
	 * prints as "this".
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		String newLine = System.getProperty("line.separator");

		result.append(this.getClass().getName());
		result.append(" Object {");
		result.append(newLine);

		//determine fields declared in this class only (no fields of superclass)
		Field[] fields = this.getClass().getDeclaredFields();

		//print field names paired with their values
		for ( Field field : fields  ) {
		  result.append("  ");
		  try {
		    result.append( field.getName() );
		    result.append(": ");
		    //requires access to private field:
		    Object value = field.get(this);
		    result.append( value == this ? "this" : value );
		  } catch ( IllegalAccessException ex ) {
		    AppUtils.logInfo(CallAudioManager.class.getSimpleName( ), ex.getMessage( ));
		  }
		  result.append(newLine);
		}
		result.append("}");
		return result.toString();
	}
}
