/*
 * Clients bind to get a Messenger whose handler runs on the main thread. Each call message that
 * carries a CallModel rebuilds one ongoing notification under a fixed id, so later updates replace
 * the earlier one instead of adding more. The static running flag is set in onCreate and cleared
 * in onDestroy, which also cancels the notification, so isRunning tells other code whether an
 * instance currently exists.
 */
package com.sb.app.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.core.app.NotificationCompat;

import com.honeywell.aero.godirectvoice.R;

/**
 * While a call goes on and its screen is left, keeps a notification that leads back to the call
 * screen. Messages from the VoipService: what 0 shows the call, 2 and 4 update its state, 1 and 3
 * (finish, call completed) end the service.
 */
public class BackToCallService extends Service {
    private static final String CHANNEL_ID = "back_to_call";
    private static final int NOTIFICATION_ID = 2222;
    /**
     * Static so isRunning can be read without a bound instance; it reflects the most recent
     * onCreate or onDestroy in the process.
     */
    private static boolean running;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 2:
                case 4:
                    // A message whose obj is null or not a CallModel is ignored, and the
                    // notification stays as it was.
                    if (msg.obj instanceof CallModel) show((CallModel) msg.obj);
                    break;
                case 1:
                case 3:
                    // Asks the service to stop; once it is destroyed, onDestroy removes the
                    // notification.
                    stopSelf();
                    break;
            }
        }
    });

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void show(CallModel call) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so doing this on every
            // update is harmless; below Android O no channel is needed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // As the service's call notifications: the call screen then shows the active call.
        Intent intent = new Intent(this, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("incall_notification", "incall");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The state is shown through String.valueOf, so a null state appears as the text "null".
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_material)
                .setContentTitle(call.getExtension())
                .setContentText(String.valueOf(call.getState()))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        running = false;
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
