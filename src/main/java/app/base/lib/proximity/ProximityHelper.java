package app.base.lib.proximity;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen off while the phone is held to the ear during a call (the proximity wake lock),
 * until released.
 */
public class ProximityHelper {
    private final PowerManager.WakeLock wakeLock;

    public ProximityHelper(Context context, Activity activity) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power != null && power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            wakeLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, activity.getLocalClassName());
            wakeLock.acquire();
        } else {
            wakeLock = null;
        }
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }
}
