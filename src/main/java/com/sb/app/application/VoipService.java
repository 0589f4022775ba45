/*
 * Runs the app's SIP and IAX telephony as an Android foreground service. onStartCommand shows the
 * persistent notification, creates the static ServiceHandler and rebuilds and registers every
 * enabled account in SipCallManager. All later work arrives as Message objects on that handler.
 * what 1 carries UI requests keyed by from_which_ui and action_type, what 0 carries SIP callbacks
 * keyed by sip and callback_type, and what 4 carries ringer changes. Results go out as Messages to
 * the handlers of CallActivity, MainActivity, ContactListFragment and CallStatisticsActivity, and
 * to the BackToCallService messenger, alongside system notifications. AppState.autoRegister and
 * AppState.userName carry transfer state from a dial request through to the later disconnect
 * callback.
 */
package com.sb.app.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.config.AppConstants;
import app.service.AppContextHolder;
import app.sip.call.CallState;
import app.sip.call.CallStatistics;
import app.sip.call.CallType;
import app.sip.call.RegistrationStatus;
import app.sip.call.SecureCallProgress;
import app.sip.call.SipCodecParam;
import app.sip.call.SipException;
import app.sip.call.VoipProtocol;
import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.CommunicationType;
import app.image.PermissionUtils;
import app.image.ProfileJsonConverter;
import app.image.SeenState;
import app.image.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity;
import com.sb.app.call.BackToCallService;
import com.sb.app.call.CallActivity;
import com.sb.app.call.CallModel;
import com.sb.app.call.CallStatisticsActivity;
import com.sb.app.contact.ContactListFragment;
import com.sb.app.profile.Account;
import com.sb.app.profile.SipCallManager;
import com.sb.app.profile.SipConfigurationModel;
import com.sb.sdk.contactmanager.SoftPhoneContactModel;
import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.RecentDataModel;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.Profile;
import com.sb.sdk.profilemanager.ProfileMetaDataParser;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class VoipService extends Service {
    /**
     * Starts at 1 and is only read here, never incremented, so each call to
     * showForegroundNotification posts under the same id and replaces the previous foreground
     * notification.
     */
    private static final AtomicInteger foregroundNotificationId = new AtomicInteger(1);
    /**
     * Static, so it serializes startServiceComponents across every instance of the service, not
     * only within one.
     */
    private static final Object lock = new Object();
    /**
     * Static receiver, registered and unregistered through setRingerReceiverEnabled. A ringer mode
     * change becomes a what 4 message with action_type 0, which is the shape ServiceHandler case 4
     * turns into notifyCallStatusAsync(true).
     */
    private static final BroadcastReceiver ringerModeReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter admits only this action. The check guards the hand-off should the
                    // receiver ever be registered with a wider filter.
                    if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                        Message message = new Message();
                        message.what = 4;
                        Bundle bundle = new Bundle();
                        bundle.putInt("action_type", 0);
                        message.setData(bundle);
                        // The message goes to whatever AppState.getSipSession() returns, not to
                        // messageHandler directly.
                        AppState.getSipSession().sendMessage(message);
                    }
                }
            };
    /**
     * Package-private and static, shared by every register and unregister of ringerModeReceiver.
     */
    static final IntentFilter ringerModeFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
    /**
     * Static and reassigned by each notification method. It stays null until one of them runs,
     * which is why onDestroy and several handler branches check it before cancelling.
     */
    private static NotificationManager notificationManager;
    /**
     * Created once in startServiceComponents and set back to null in onDestroy. getServiceHandler
     * therefore returns null before the first start command and after destruction, and senders
     * such as action 45 check for that.
     */
    private static ServiceHandler messageHandler;
    /**
     * Filled from the stored default profile id in startServiceComponents. handleOutgoingDial
     * declares a local of the same name and reads the setting again instead of using this field.
     */
    int currentAccountId;
    /**
     * Handed out by onBind so in-process clients can reach this instance through getService().
     */
    private final IBinder binder =
            new VoipService.LocalBinder();
    private final String logTag = getClass().getName();
    private final ScheduledExecutorService executor;
    private final String keepAliveTag;
    /**
     * isServiceBound records the result of bindService so that unbindBackToCallService only
     * unbinds a connection that was actually bound.
     */
    private boolean isStarted, isServiceBound;
    private PowerManager powerManager;
    /**
     * Created in onCreate under the keepAliveTag name; the shown code never acquires it.
     */
    private PowerManager.WakeLock keepAliveWakeLock;
    /**
     * serviceWakeLock is a partial lock held from the first start command until onDestroy.
     * notifyWakeLock is recreated on every pulseWakeLock call and released at once.
     */
    private PowerManager.WakeLock serviceWakeLock, notifyWakeLock;
    private HandlerThread handlerThread;
    /**
     * Guards setRingerReceiverEnabled, since registering twice or unregistering a receiver that is
     * not registered would be an error on Android.
     */
    private boolean receiverRegistered;
    private Messenger messenger;
    /**
     * Holds the codec list stored by syncAccountsWithLibrary, not accounts. It is null until the
     * first sync, and that first sync then compares the fresh list against itself.
     */
    private List<SipCodecParam> accountList;

    /**
     * Builds the wake-lock tag, the receiver flag and a single-thread scheduler. Android objects
     * that need a Context are created later, in onCreate.
     */
    public VoipService() {
        isStarted = false;
        keepAliveTag = "KEEP_ME_ALIVE";
        receiverRegistered = false;
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Keeps a per-number missed-call counter as a JSON map in preferences, increments the count
     * for contactNumber, writes the map back and returns the notification title. For example, the
     * first missed call from 100 stores {"100":1} and returns "1 Missed Call", and the next one
     * stores 2 and returns "2 Missed Calls".
     */
    public static String recordMissedCall(String contactNumber) {
        String missedCallHistoryCount = AppPrefs.getMissedCallNotificationCount();
        HashMap<String, Integer> missedCalls;
        // The stored value "0" means no map has been saved yet, so counting starts from an empty
        // map instead of parsing.
        if (!missedCallHistoryCount.equals("0")) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The TypeToken subclass keeps the generic HashMap<String, Integer> type, so Gson
            // builds Integer values rather than its default doubles.
            java.lang.reflect.Type apiType = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            missedCalls = gson.fromJson(missedCallHistoryCount, apiType);
        } else {
            missedCalls = new HashMap<>();
        }

        String missedCallText;
        if (missedCalls.containsKey(contactNumber)) {
            // A number already present gets its count raised by one. The plural text is used from
            // the second call onward.
            int newAppearanceCount = missedCalls.get(contactNumber) + 1;
            missedCalls.put(contactNumber, newAppearanceCount);
            missedCallText = newAppearanceCount + " Missed Calls";
        } else {
            missedCalls.put(contactNumber, 1);
            missedCallText = 1 + " Missed Call";
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(missedCalls);
        // Persisting before returning means the next missed call from the same number continues
        // from this count.
        AppPrefs.setMissedCallNotificationCount(json);
        return missedCallText;
    }

    /**
     * Returns the static handler, or null outside the window between startServiceComponents and
     * onDestroy.
     */
    public static ServiceHandler getServiceHandler() {
        return messageHandler;
    }

    /**
     * Returns a notification id that stays the same for a given number, so repeated missed calls
     * from one caller update one notification. New numbers get an id drawn at random and saved in
     * a JSON map in preferences.
     */
    public static int getMissedCallNotificationId(String contactNumber) {
        String missedCallHistory = AppPrefs.getMissedCallNotificationHistory();
        HashMap<String, Integer> missedCallsHistory;

        if (missedCallHistory == "default_missed_call_notification_history") {
            missedCallsHistory = new HashMap<>();
        } else {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            java.lang.reflect.Type apiType = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            missedCallsHistory = gson.fromJson(missedCallHistory, apiType);
        }
        int notificationId;
        // A known number reuses its stored id, so the notification for that caller is replaced
        // instead of stacked.
        if (missedCallsHistory.containsKey(contactNumber)) {
            notificationId = missedCallsHistory.get(contactNumber);
        } else {
            // Math.random() lies in [0, 1), so ids fall in 0 to 999. For example, 0.4567 gives
            // 456.
            notificationId = (int) (Math.random() * (1000));
            missedCallsHistory.put(contactNumber, notificationId);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(missedCallsHistory);
        // The map is written back every time, so the new number-to-id pairing survives a process
        // restart.
        AppPrefs.setMissedCallNotificationHistory(json);
        return notificationId;
    }

    /**
     * Posts a low-importance call-state notification on a channel whose id and name are channelId.
     * Every call-state filter uses id 2222, so each new state replaces the previous one, and the
     * DISCONNECTED and FORCE_DISCONNECTED paths cancel 2222. Missed calls take a per-number id
     * instead and are auto-cancelled on tap, while the other states are ongoing.
     */
    private void showCallNotification(String callState_filter, String channelId, String body, String remoteParty, int drawable_id) {
        // Stays 0 when callState_filter matches none of the branches below, and the notification
        // is then posted under id 0.
        int notificationId = 0;
        Intent incoming_call_intent = new Intent(getApplicationContext(), CallActivity.class);
        incoming_call_intent.setAction("Call_notification");
        incoming_call_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (callState_filter.equals("incoming_call_notification")) {
            incoming_call_intent.putExtra(callState_filter, "incoming_call");
            notificationId = 2222;
        } else if (callState_filter.equals("incall_notification")) {
            incoming_call_intent.putExtra(callState_filter, "incall");
            notificationId = 2222;
        } else if (callState_filter.equals("calling_notification")) {
            incoming_call_intent.putExtra(callState_filter, "calling");
            notificationId = 2222;
        } else if (callState_filter.equals("remote_ringing_notification")) {
            incoming_call_intent.putExtra(callState_filter, "remote_ringing");
            notificationId = 2222;
        } else if (callState_filter.equals("missed_call_notification")) {
            incoming_call_intent.putExtra(callState_filter, "missed_call");
            // Only the missed-call intent carries the remote number, so the opened screen can tell
            // which caller the notification is about.
            incoming_call_intent.putExtra("missed_call_notification_phone_number", remoteParty);
            notificationId = getMissedCallNotificationId(remoteParty);
        }
        int flag;
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android releases.
        // FLAG_UPDATE_CURRENT makes the extras of this intent replace those of the existing
        // PendingIntent that shares request code 0 and the same action.
        flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, incoming_call_intent, flag);
        // Overwrites the static field, which onDestroy and the handler later use to cancel
        // notifications.
        notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // Notification channels exist only from Android O, so the channel path is taken only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                return;
            }
            // Creating a channel whose id already exists does not change its importance, so
            // repeated calls with the same title are harmless and the first creation decides the
            // importance.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            // Looks the channel up again after creating it, and its id equals channelId.
            notification = new NotificationCompat.Builder(VoipService.this, notificationManager.getNotificationChannel(channelId).getId())
                    .setContentTitle(channelId)
                    .setContentText(body)
                    .setTicker(channelId + ": " + body)
                    .setColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.colorPrimary))
                    .setSmallIcon(drawable_id)
                    .setContentIntent(pendingIntent)
                    .setDefaults(0)
                    .setSound(null)
                    .build();
            // Missed-call notifications clear when tapped, while live call states stay pinned
            // until cancelled by id.
            if (callState_filter.equals("missed_call_notification"))
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            else
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, notification);
        } else {
            // Before O the builder takes no channel, and the notification has the same text, icon
            // and flags as on the channel path.
            notification = new NotificationCompat.Builder(VoipService.this)
                    .setContentTitle(channelId)
                    .setContentText(body)
                    .setTicker(channelId + ": " + body)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setSmallIcon(drawable_id)
                    .setContentIntent(pendingIntent)
                    .setSound(null)
                    .build();
            if (callState_filter.equals("missed_call_notification"))
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            else
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Sends CallActivity a what 2 message with screen type 3 and action 1 for the given call, but
     * only while that activity has published a handler. Screen-type 2 action 9 in the handler
     * calls it.
     */
    private void notifyCallActivity(CallModel callModel) {
        if (CallActivity.getHandler() != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = callModel;
            Bundle bundle = new Bundle();
            bundle.putInt("call_screen_type", 3);
            bundle.putInt("action_type", 1);
            message.setData(bundle);
            // Setting the target by hand lets sendToTarget deliver to CallActivity's handler,
            // whatever thread built the message.
            message.setTarget(CallActivity.getHandler());
            message.sendToTarget();
        }
    }

    private void showNotRegisteredToast() {
        // Posting to the main looper lets these toast helpers be called from any thread, including
        // one without its own Looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shown when the default account is not registered or its lookup throws a
                // NullPointerException during a dial or a transfer.
                ToastUtils.makeToast(getApplicationContext(), "The account is not registered. Register the account", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOwnNumberToast() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shown by handleOutgoingDial when the dialed number matches an enabled profile on
                // the same domain as the default account.
                ToastUtils.makeToast(getApplicationContext(), "Dialing your own number", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showMaxCallsToast() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shown when a dial is attempted while SipCallManager already reports two calls.
                ToastUtils.makeToast(getApplicationContext(), "Maximum two calls are allowed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showAllAccountsInactiveToast() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Public, unlike the other toast helpers. handleOutgoingDial uses it when profiles
                // exist but none is enabled.
                ToastUtils.makeToast(getApplicationContext(), "All the accounts are inactive. Please activate any account to get registered.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOfflineToast() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shown by handleOutgoingDial when both profile lists come back empty.
                ToastUtils.makeToast(getApplicationContext(), "You are currently offline, please check internet connectivity", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Posts the incoming-call alert under id 1111, which the IN_CALL, missed-call and force-end
     * paths cancel. On O and later it uses a high-importance channel with a full-screen intent and
     * End and Answer actions. End starts this service with REJECT_CALL, and Answer opens
     * CallActivity with ACCEPT_CALL and the call id.
     */
    private void showIncomingCallNotification(String callState_filter, String channelId, String body, Integer sipCallId, int drawable_id) {
        Intent incoming_call_intent = new Intent(getApplicationContext(), CallActivity.class);
        incoming_call_intent.setAction("Call_notification");
        incoming_call_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only the "incoming_call_notification" filter sets id 1111. Any other filter leaves 0.
        int notificationId = 0;
        if ("incoming_call_notification".equals(callState_filter)) {
            incoming_call_intent.putExtra("call_screen_type", 0);
            notificationId = 1111;
        }
        int flag;
        flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, incoming_call_intent, flag);
        Intent acceptCall = new Intent(getApplicationContext(), CallActivity.class);
        acceptCall.putExtra("call_screen_type", 0);
        acceptCall.putExtra("CALL_ID", sipCallId);
        acceptCall.setAction("ACCEPT_CALL");
        acceptCall.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tap intent and the Answer intent both target CallActivity with request code 0, but
        // their actions differ. Android therefore keeps them as two separate PendingIntents
        // instead of merging them.
        PendingIntent acceptPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, acceptCall, flag);
        Intent rejectCall = new Intent(this, VoipService.class);
        rejectCall.putExtra("CALL_ID", sipCallId);
        rejectCall.setAction("REJECT_CALL");
        // Routing reject through the service means onStartCommand handles it. There, REJECT_CALL
        // skips the foreground notification and the account rebuild.
        PendingIntent rejectPendingIntent = PendingIntent.getService(this, 0, rejectCall, flag);
        Notification newInComingCallNotification;
        notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a NotificationManager nothing is posted and the screen is not woken.
            if (notificationManager == null) return;

            // The channel id is fixed here and not taken from channelId, so every incoming call
            // shares one high-importance channel.
            NotificationChannel callChannel = new NotificationChannel("incoming_call_notification", "Incoming Calls", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(callChannel);
            newInComingCallNotification = new NotificationCompat.Builder(this, "incoming_call_notification")
                    .setSmallIcon(drawable_id)
                    .setContentTitle(channelId)
                    .setContentText(body)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(pendingIntent, true)
                    .setOngoing(true)
                    .addAction(R.drawable.ic_call_active, "End", rejectPendingIntent)
                    .addAction(R.drawable.ic_call_inactive, "Answer", acceptPendingIntent)
                    .build();
            notificationManager.notify(notificationId, newInComingCallNotification);
            // Turns the screen on for the ringing call, since the alert alone may not wake the
            // device.
            pulseWakeLock();
        } else {
            // Before O there are no action buttons or full-screen intent. The notification only
            // opens CallActivity and is ongoing unless the filter is the missed-call one.
            newInComingCallNotification = new NotificationCompat.Builder(VoipService.this)
                    .setContentTitle(channelId)
                    .setContentText(body)
                    .setTicker(channelId + ": " + body)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setSmallIcon(drawable_id)
                    .setContentIntent(pendingIntent)
                    .setSound(null)
                    .build();
            if (callState_filter.equals("missed_call_notification"))
                newInComingCallNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            else
                newInComingCallNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, newInComingCallNotification);

        }
    }

    /**
     * Posts a missed-call notification that opens MainActivity with the caller's number. The id
     * comes from getMissedCallNotificationId, so repeats from one number replace one entry. The
     * DISCONNECTED branch passes the recordMissedCall text as channelId and the display name as
     * body, giving a title such as "2 Missed Calls".
     */
    private void showMissedCallNotification(String channelId, String body, String remoteParty, int drawable_id) {
        Intent missedCallIntent = new Intent(getApplicationContext(), MainActivity.class);
        missedCallIntent.setAction("missed_call");
        missedCallIntent.putExtra("notification", "missed_call_notification");
        missedCallIntent.putExtra("missed_call_notification_phone_number", remoteParty);
        missedCallIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag;
        flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Uses request code 0 with FLAG_UPDATE_CURRENT, so the latest missed call's number
        // overwrites the extra in any pending MainActivity intent with the same action.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, missedCallIntent, flag);
        notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification missedCallNotification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) return;
            // The fixed channel id lets all missed calls share one high-importance channel,
            // separate from the low-importance call-state channel.
            NotificationChannel callChannel = new NotificationChannel("missed_call_notification", "Missed Call", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(callChannel);
            missedCallNotification = new NotificationCompat.Builder(this, callChannel.getId())
                    .setContentTitle(channelId)
                    .setContentText(body)
                    .setTicker(channelId + ": " + body)
                    .setColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.colorPrimary))
                    .setSmallIcon(drawable_id)
                    .setContentIntent(pendingIntent)
                    .setDefaults(0)
                    .setSubText("Missed Call")
                    .setSound(null)
                    .build();

            // Auto-cancel removes the entry once the user taps through to MainActivity.
            missedCallNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(getMissedCallNotificationId(remoteParty), missedCallNotification);
        } else {
            missedCallNotification = new NotificationCompat.Builder(VoipService.this)
                    .setContentTitle(channelId)
                    .setContentText(body)
                    .setTicker(channelId + ": " + body)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setSmallIcon(drawable_id)
                    .setSound(null)
                    .setSubText("Missed Call")
                    .setContentIntent(pendingIntent)
                    .build();
            missedCallNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(getMissedCallNotificationId(remoteParty), missedCallNotification);
        }
    }

    /**
     * When CallActivity is alive it is always sent the new call state. It is left alone if it
     * reports an ongoing call, and otherwise the activity is started again. With no CallActivity
     * handler the activity is started directly.
     */
    final void showCallUi(int callAction, CallModel detail) {
        if (CallActivity.getHandler() != null) {
            boolean onGoingCall = CallActivity.isCallOngoing();
            updateCallScreens(detail);
            if (onGoingCall) return;
        }

        startCallActivity(callAction, detail);
    }

    /**
     * Binds to BackToCallService through the connection held by AppState's service messenger.
     * BIND_AUTO_CREATE creates that service if it is not running.
     */
    private void bindBackToCallService() {
        try {
            // bindService returns false when the bind cannot be made, which keeps
            // unbindBackToCallService from unbinding.
            isServiceBound = bindService(new Intent(SipCallManager.getAppContext(), BackToCallService.class), AppState.getServiceMessenger().getConnection(), Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts BackToCallService, then queues a what 0 message with the call model on AppState's
     * service messenger. Screen-type 4 action 15 uses it only while at least one call exists.
     */
    private void startBackToCallService(CallModel incomingCallDetail) {
        startService(new Intent(VoipService.this, BackToCallService.class));
        Message message = new Message();
        message.what = 0;
        message.obj = incomingCallDetail;
        AppState.getServiceMessenger().sendMessage(message);
    }

    /**
     * Opens CallActivity with the screen type and call model as extras.
     */
    private void startCallActivity(int callAction, CallModel detail) {
        Intent callIntent = new Intent(SipCallManager.getAppContext(), CallActivity.class);
        callIntent.putExtra("call_screen_type", callAction);
        callIntent.putExtra("call_model", detail);
        // NEW_TASK is required to start an activity from the application context. REORDER_TO_FRONT
        // brings an existing CallActivity forward instead of stacking a new one.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getApplicationContext().startActivity(callIntent);
        pulseWakeLock();
    }

    /**
     * Opens CallStatisticsActivity with the given calls. The list is copied into an ArrayList
     * because putParcelableArrayListExtra accepts only that type.
     */
    private void startCallStatisticsActivity(List<CallModel> callModelList) {
        Intent callIntent = new Intent(SipCallManager.getAppContext(), CallStatisticsActivity.class);
        callIntent.putParcelableArrayListExtra("call_models", new ArrayList<>(callModelList));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getApplicationContext().startActivity(callIntent);
    }

    /**
     * Starts the router extension discovery screen in its own task. UI action 42 from several
     * sources leads here.
     */
    private void startRouterDiscovery() {
        Intent activityIntent = new Intent(getBaseContext(), RouterExtensionDiscoveryActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(activityIntent);
    }

    /**
     * The isServiceBound check keeps this from running unbindService on a connection that was
     * never bound, and the flag is cleared so a second call does nothing.
     */
    private void unbindBackToCallService() {
        if (isServiceBound) {
            unbindService(AppState.getServiceMessenger().getConnection());
            isServiceBound = false;
        }
    }

    /**
     * Sends a what 1 message to AppState's service messenger. It is used when no calls remain, on
     * a forced end, on screen-type 4 action 16, and in onDestroy.
     */
    private void sendTerminateMessage() {
        Message message = new Message();
        message.what = 1;
        AppState.getServiceMessenger().sendMessage(message);
    }

    /**
     * Transfers the primary call when the transfer preference is on. For SIP with a registered
     * account and two calls, the second call's extension replaces the requested destination and
     * the second call is ended first; the primary call is then transferred and ended. For IAX
     * neither call is ended, and an unregistered IAX account gets no toast. A null destination
     * with a single call transfers nothing.
     */
    private void transferCall(String transferDestination) {
        if (!AppPreferences.getTransferCall()) {
            Toast.makeText(getBaseContext(), "Call Transfer is disabled", Toast.LENGTH_SHORT).show();
            return;
        }

        CallModel call = SipCallManager.getInstance().getPrimaryCall();
        if (call.getProtocol() == VoipProtocol.SIP) {
            Account account = SipCallManager.getInstance().getAccount(call.getAccountId());
            if (account.isRegistered()) {
                // With two calls, the destination comes from the second call's extension. This is
                // how action 29 with transfer_state false can pass null and still transfer.
                if (SipCallManager.getInstance().getCallCount() == 2) {
                    CallModel secondCall = SipCallManager.getInstance().getSecondCall();
                    String transferNumber = SipCallManager.getInstance().getSecondCall().getExtension();
                    SipCallManager.getInstance().endCall(secondCall.getCallId());
                    transferDestination = transferNumber;
                }

                if (transferDestination != null) {
                    // Stores the AppUtils.encryptIfNumeric form of the destination in
                    // AppState.userName. The DISCONNECTED callback and callback 5 later forward it
                    // to MainActivity through sendTransferDestination.
                    AppState.userName = AppUtils.encryptIfNumeric(transferDestination, AppContextHolder.getContext());
                    SipCallManager.getInstance().transferCall(transferDestination, call.getCallId(), call.getAccountId());
                    // The primary call is ended right after the transfer request, so its
                    // DISCONNECTED callback runs the transfer bookkeeping.
                    SipCallManager.getInstance().endCall(call.getCallId());
                }
            } else {
                showNotRegisteredToast();
            }
        } else if (call.getProtocol() == VoipProtocol.IAX) {
            Account account = SipCallManager.getInstance().getAccount(call.getAccountId());
            if (account.isRegistered()) {
                if (SipCallManager.getInstance().getCallCount() == 2) {
                    transferDestination = SipCallManager.getInstance().getSecondCall().getExtension();
                }

                if (transferDestination != null) {
                    SipCallManager.getInstance().transferCall(transferDestination, call.getCallId(), call.getAccountId());
                    AppState.userName = AppUtils.encryptIfNumeric(transferDestination, AppContextHolder.getContext());
                }
            }
        }
    }

    /**
     * Adds each online SIP or IAX profile to SipCallManager. Other profile types are skipped. An
     * exception part way through leaves the accounts already added in place.
     */
    private void registerOnlineProfiles() {
        try {
            List<ProfileDataModel> profilesDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles();
            for (ProfileDataModel profilesDataModel : profilesDataModels) {
                if (profilesDataModel.getProfile_type() == ProfileType.SIP || profilesDataModel.getProfile_type() == ProfileType.IAX) {
                    Account acc = buildSipAccount(profilesDataModel);
                    SipCallManager.getInstance().addAccount(acc, true);
                    // A resync makes the online profiles anew: the stored default names the new one.
                    if (AppContextHolder.getSettingsCache().getDefaultProfileId() == profilesDataModel.getId()) {
                        SipCallManager.getInstance().setDefaultAccountId(profilesDataModel.getId());
                    }
                }
            }
            // Logs after the loop, so the line only appears when no profile threw.
            AppUtils.logInfo(" AccIssue ", "addAllOnlineSIPAccountAndRegister");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends MainActivity a what 2 message with action 13, the call and the transfer number. It is
     * dropped when MainActivity has no handler.
     */
    private void sendTransferDestination(CallModel call, String transferDestination) {
        Message message = new Message();
        message.what = 2;
        message.obj = call;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 13);
        bundle.putString("transfer_destination_number", transferDestination);
        message.setData(bundle);
        if (MainActivity.getMainHandler() != null) {
            message.setTarget(MainActivity.getMainHandler());
            message.sendToTarget();
        }
    }

    /**
     * Adds every enabled SIP or IAX profile to SipCallManager and marks the stored default profile as
     * the default account.
     */
    private void addAllSipAccountsAndRegister() {
        try {

            // Reads the profiles through getProfiles(true). Any failure in the loop below is
            // caught once, so later profiles are then not added.
            List<ProfileDataModel> profileList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(true);
            AppUtils.logInfo(" AccIssue", " addAllSIPAccountAndRegister-> " + profileList.size());
            for (final ProfileDataModel profileData : profileList) {
                if (profileData.getProfile_type() == ProfileType.SIP || profileData.getProfile_type() == ProfileType.IAX) {
                    Account acc = buildSipAccount(profileData);
                    SipCallManager.getInstance().addAccount(acc, true);
                    if (AppContextHolder.getSettingsCache().getDefaultProfileId() == (profileData.getId())) {
                        SipCallManager.getInstance().setDefaultAccountId(profileData.getId());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters every account known to SipCallManager. Each account has its own try, so one
     * SipException does not stop the rest. Nothing happens until SipCallManager reports ready.
     */
    private void unregisterAllSipAccounts() {
        try {
            if (SipCallManager.getInstance().isReady()) {
                for (final Account profile : SipCallManager.getInstance().getAccounts()) {
                    try {
                        SipCallManager.getInstance().unregisterAccount(profile.getId());
                    } catch (SipException err) {
                        err.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to the static SipCallManager helper. UI action 39 and the auto-discover profile
     * path in addSipAccountAndRegister use it.
     */
    private void createAutoDiscoveredAccount(String extension, String accountName, String cabinName) {
        SipCallManager.createAutoDiscoveredAccount(extension, accountName, cabinName);
    }

    /**
     * Swallows SipException, so callers get no sign that the unregister failed.
     */
    private void unregisterSipAccount(int accountId) {
        try {
            SipCallManager.getInstance().unregisterAccount(accountId);
        } catch (SipException err) {
            err.printStackTrace();
        }
    }

    /**
     * Adds and registers one profile. When it is the only enabled profile it also becomes the
     * default. An auto-discovered profile is passed to SipCallManager's auto-discovery setup. Any
     * other profile sends an empty contact list update to ContactListFragment.
     */
    private void addSipAccountAndRegister(int accountId) {
        try {
            // A missing profile makes toString throw, and the catch below then ends the method
            // without adding anything.
            ProfileDataModel profilesDataModel = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(accountId);
            AppUtils.logInfo("AccIssue", "addSIPAccountAndRegister-> " + profilesDataModel.toString());
            Account acc = buildSipAccount(profilesDataModel);
            SipCallManager.getInstance().addAccount(acc, true);
            List<ProfileDataModel> profileList = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfileList(true);
            // Becomes the default only when exactly one profile is enabled. With two or more, the
            // stored default stays as it was.
            if (profileList != null && profileList.size() == 1) {
                AppContextHolder.getSettingsCache().setDefaultProfileId(accountId);
                SipCallManager.getInstance().setDefaultAccountId(accountId);
            }
            // AppConstants.FLAG_ENABLED gates the auto-discovery path, so when it is false every
            // profile takes the contact-update branch.
            if (AppConstants.FLAG_ENABLED && profilesDataModel.getSip_profile_type().equals(SipProfileType.AUTO_DISCOVER))
                createAutoDiscoveredAccount(profilesDataModel.getExtension(), profilesDataModel.getDisplay_name(), ProfileMetaDataParser.getCabin(profilesDataModel.getMeta_data()));
            else {
                // The list sent is always empty. It works as a signal for ContactListFragment to
                // refresh, not as contact data.
                Bundle msgData = new Bundle();
                ArrayList<SoftPhoneContactModel> contactData = new ArrayList<>();
                msgData.putParcelableArrayList("contact_list_data", contactData);
                sendContactListUpdate(msgData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the account from its stored profile and replaces it in SipCallManager. If the
     * profile row says it is not registered, registration follows 2 s later.
     */
    private void updateAndRegisterAccount(int accountId) {
        try {
            ProfileDataModel profilesDataModel = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(accountId);
            Account acc = buildSipAccount(profilesDataModel);
            acc.setId(profilesDataModel.getId());
            SipCallManager.getInstance().updateAccount(acc);
            if (!profilesDataModel.is_registered()) {
                // new Handler() binds to the calling thread's Looper and throws if that thread has
                // none. The 2 s delay gives the updated account time to settle before
                // registerSipAccount runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerSipAccount(accountId);
                    }
                }, 2000);
            }
        } catch (SipException err) {
            err.printStackTrace();
        }
    }

    /**
     * Sends a what 4 message with the call to AppState's service messenger. updateCallScreens only
     * calls it while BackToCallService reports running.
     */
    private void forwardCallState(CallModel call) {
        Message message = new Message();
        message.what = 4;
        message.obj = call;
        AppState.getServiceMessenger().sendMessage(message);
    }

    /**
     * Sends CallActivity the call with action 1 and the screen type derived from its state, for
     * example screen type 2 for IN_CALL. It also forwards the call to BackToCallService when that
     * service is running.
     */
    private void updateCallScreens(CallModel callModel) {
        if (CallActivity.getHandler() != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = callModel;
            Bundle bundle = new Bundle();
            bundle.putInt("call_screen_type", getCallScreenType(callModel));
            bundle.putInt("action_type", 1);
            message.setData(bundle);
            message.setTarget(CallActivity.getHandler());
            message.sendToTarget();
        }

        if (BackToCallService.isRunning()) {
            forwardCallState(callModel);
        }
    }

    /**
     * Sends a what 3 message with the call to AppState's service messenger. updateCallScreenAction
     * calls it, and so does the hold, mute and speaker handling.
     */
    private void postCallCompleted(CallModel call) {
        Message message = new Message();
        message.what = 3;
        message.obj = call;
        AppState.getServiceMessenger().sendMessage(message);
    }

    /**
     * Sends CallActivity the call with the given action type and a screen type derived from its
     * state. Secure callbacks use it with 4 and 5.
     */
    private void updateCallActionScreen(CallModel call, int action_type) {
        if (CallActivity.getHandler() != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = call;
            Bundle bundle = new Bundle();
            bundle.putInt("call_screen_type", getCallScreenType(call));
            bundle.putInt("action_type", action_type);
            message.setData(bundle);
            // Rechecks the handler just before sending. The outer check and this one each read
            // CallActivity.getHandler() separately.
            if (CallActivity.getHandler() != null) {
                message.setTarget(CallActivity.getHandler());
                message.sendToTarget();
            }
        }
    }

    /**
     * Sends a what 2 message with the call to AppState's service messenger for BackToCallService.
     */
    private void postCallUpdate(CallModel call) {
        Message message = new Message();
        message.what = 2;
        message.obj = call;
        AppState.getServiceMessenger().sendMessage(message);
    }

    /**
     * Picks one state for the audio mode from the live calls. IN_CALL on any call wins and stops
     * the scan; otherwise the state of the last incoming call in the list is used; otherwise
     * NOT_IN_USE. For example, a ringing incoming call plus an outgoing IN_CALL gives IN_CALL,
     * while a lone outgoing CALLING call gives NOT_IN_USE.
     */
    private void updateCallNotificationState() {
        // Posting on the current thread's Looper defers the scan until the current message has
        // finished changing call state. The notifyCallStatusAsync task posted just before runs
        // first.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                CallState notificationState = CallState.NOT_IN_USE;
                List<CallModel> callList = SipCallManager.getInstance().getCalls();
                for (CallModel callModel : callList) {
                    if (callModel.getState() == CallState.IN_CALL) {
                        notificationState = CallState.IN_CALL;
                        break;
                    } else if (callModel.isIncoming()) {
                        notificationState = callModel.getState();
                    }
                }
                AppContextHolder.getCallManager().setAudioMode(notificationState);
            }
        });
    }

    /**
     * Sends CallActivity action 2 for the given screen type, skipped when the call is null. It
     * also sends a what 3 message to BackToCallService when that service is running, even with a
     * null call. Hold, unhold, mute-speaker and mid-call callbacks use it.
     */
    private void updateCallScreenAction(int callScreenType, CallModel callModel) {
        if (CallActivity.getHandler() != null && callModel != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = callModel;
            Bundle bundle = new Bundle();
            bundle.putInt("call_screen_type", callScreenType);
            bundle.putInt("action_type", 2);
            message.setData(bundle);
            message.setTarget(CallActivity.getHandler());
            message.sendToTarget();
        }

        if (BackToCallService.isRunning()) {
            postCallCompleted(callModel);
        }
    }

    /**
     * Sends CallActivity action 0 with no call object. It runs when the last call ends or calls
     * are force-ended.
     */
    private void resetCallScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 0);
        if (CallActivity.getHandler() != null) {
            Message message = new Message();
            message.what = 2;
            message.setData(bundle);
            message.setTarget(CallActivity.getHandler());
            message.sendToTarget();
        }
    }

    /**
     * Sends CallActivity the call with action 3, sends BackToCallService a what 2 update, and
     * refreshes CallStatisticsActivity when it is open. Completed-call callback 3 calls it with
     * screen type 2.
     */
    private void notifyCallStatusChange(int call_screen_type, CallModel callModel) {
        if (CallActivity.getHandler() != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = callModel;
            Bundle bundle = new Bundle();
            bundle.putInt("call_screen_type", call_screen_type);
            bundle.putInt("action_type", 3);
            message.setData(bundle);
            message.setTarget(CallActivity.getHandler());
            message.sendToTarget();
        }

        if (BackToCallService.isRunning()) {
            postCallUpdate(callModel);
        }
        if (CallStatisticsActivity.getHandler() != null) {
            sendCallStatistics();
        }
    }

    /**
     * Prefers the contact's display name, looked up by extension, and only when contact permission
     * is granted. Otherwise, or when the contact has no name, it uses AppUtils.encryptIfNumeric on
     * the extension.
     */
    private String getContactDisplayName(CallModel callModel) {
        String displayName;
        SoftPhoneContactModel softPhoneContactModel = null;
        if (PermissionUtils.hasContactPermission(getApplicationContext())) {
            softPhoneContactModel = AppContextHolder.getContactManager().findContactByNumber(callModel.getExtension());
        }

        if (softPhoneContactModel != null && softPhoneContactModel.getDisplayName() != null) {
            displayName = softPhoneContactModel.getDisplayName();
        } else {
            displayName = AppUtils.encryptIfNumeric(callModel.getExtension(), AppContextHolder.getContext());
        }
        return displayName;
    }

    /**
     * Maps a call state to the screen type used across the Message protocol: 0 for an incoming
     * call, 1 for outgoing progress (REMOTE_RINGING, CALLING, CONNECTING), and 2 for IN_CALL and
     * every state not listed, such as DISCONNECTED.
     */
    final int getCallScreenType(CallModel call) {
        int call_screen_type;
        switch (call.getState()) {
            case IN_COMING_CALL:
                call_screen_type = 0;
                break;
            case REMOTE_RINGING:
            case CALLING:
            case CONNECTING:
                call_screen_type = 1;
                break;
            case IN_CALL:
            default:
                call_screen_type = 2;
                break;
        }
        return call_screen_type;
    }

    /**
     * Sends the current statistics calls to CallStatisticsActivity with action 1. The list is
     * copied so later changes inside SipCallManager do not alter the object in the message.
     */
    private void sendCallStatistics() {
        List<CallModel> callModelList = SipCallManager.getInstance().getStatisticsCalls();
        Message message = new Message();
        message.what = 2;
        message.obj = new ArrayList<>(callModelList);
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 1);
        message.setData(bundle);
        if (CallStatisticsActivity.getHandler() != null) {
            message.setTarget(CallStatisticsActivity.getHandler());
            message.sendToTarget();
        }
    }

    /**
     * Builds the SIP configuration and starts the SIP stack once per service creation. The user
     * agent is the app name with spaces turned into underscores, followed by _Android_v, the
     * version and _b with AppConstants.VERSION_CODE. An app named "Go Voice", for example, gives
     * "Go_Voice_Android_v…". The same string is stored as both the SIP and the push user agent.
     */
    private void initUserAgent() {
        SipConfigurationModel sipConfigData = new SipConfigurationModel();
        String userAgent = String.format("%s_Android_v%s_b%s", getApplicationContext().getResources().getString(R.string.app_name).replace(" ", "_"), "5.1.9", AppConstants.VERSION_CODE);
        AppPreferences.setUserAgent(userAgent);
        AppPreferences.setFirebasePushAgent(userAgent);
        AppUtils.logInfo(" BaseApplication ", " useragent " + userAgent);
        sipConfigData.setUserAgent(userAgent);

        // Port 0 is passed as is, and debug level 0 is set with it. The codec list comes from the
        // dialog AppUtils, the same source syncAccountsWithLibrary compares against.
        sipConfigData.setPort(0);
        sipConfigData.setSipCodecParamList(com.sb.app.application.dialog.AppUtils.buildCodecList());
        sipConfigData.setDebugLevel(0);
        // Writing true just before reading means the config always verifies the server
        // certificate, whatever was stored before.
        AppPreferences.setVerifyServerCert(true);
        sipConfigData.setVerifyServer(AppPreferences.getVerifyServerCert());

        try {
            SipCallManager.getInstance().initSip(SipCallManager.getAppContext(), sipConfigData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs codec priorities before adding the accounts, so the accounts are built after
     * SipCallManager has the current codec settings.
     */
    private void refreshAccountsAndRegister() {
        syncAccountsWithLibrary();
        addAllSipAccountsAndRegister();
    }

    /**
     * Compares a freshly built codec list with the one stored by the last sync. For each codec id
     * found in both with a different priority, the fresh entry is pushed to SipCallManager. If
     * opus had priority 5 before and 7 now, for example, one update is sent. On the first run
     * nothing is stored, so the list is compared with itself and nothing is sent. The fresh list
     * is then stored.
     */
    public void syncAccountsWithLibrary() {
        List<SipCodecParam> commonCodecParams = com.sb.app.application.dialog.AppUtils.buildCodecList();
        List<SipCodecParam> dataPumpCodecParams = getAccountList();
        if (dataPumpCodecParams == null || dataPumpCodecParams.size() == 0) {
            dataPumpCodecParams = commonCodecParams;
        }
        for (SipCodecParam commonParam : commonCodecParams) {
            for (SipCodecParam dataPumpParam : dataPumpCodecParams) {
                if (commonParam.getCodecId().equals(dataPumpParam.getCodecId())
                        && commonParam.getPriority() != dataPumpParam.getPriority()) {
                    try {
                        SipCallManager.getInstance().updateAccountSettings(commonParam);
                    } catch (SipException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Storing the fresh list makes it the baseline for the next comparison.
        setAccountList(commonCodecParams);
    }

    /**
     * Runs on every onStartCommand. The static handler, messenger, wake lock and HandlerThread are
     * created only once. The lock serializes this setup.
     */
    private void startServiceComponents() {
        synchronized (lock) {
            // The partial wake lock is taken only on the first start and released in onDestroy, so
            // repeated start commands do not stack acquisitions.
            if (serviceWakeLock == null) {
                serviceWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).
                        newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
                serviceWakeLock.acquire();
            }
            if (handlerThread == null) {
                // Created once, with the highest thread priority, and quit in onDestroy.
                handlerThread = new HandlerThread(this.getClass().getSimpleName(), Process.THREAD_PRIORITY_FOREGROUND);
                handlerThread.setPriority(Thread.MAX_PRIORITY);
                handlerThread.start();
            }
            if (messageHandler == null) {
                // Constructed with no Looper argument, so the handler uses the Looper of the
                // thread running onStartCommand, which is the main thread for a Service.
                messageHandler = new ServiceHandler();
            }
            if (messenger == null) {
                // The Messenger wraps the same handler, so messages through getMessenger() reach
                // ServiceHandler.
                messenger = new Messenger(messageHandler);
            }
            // Safe to call on every start because setRingerReceiverEnabled returns early when the
            // receiver is already registered.
            setRingerReceiverEnabled(true);
            bindBackToCallService();
            // Reads the default profile id again on every start command, so a changed default is
            // picked up.
            currentAccountId = AppContextHolder.getSettingsCache().getDefaultProfileId();
        }
    }

    /**
     * Handles a dial request. Without microphone permission MainActivity is told the call screen
     * closed. When a transfer is pending the number becomes the transfer target. Otherwise the
     * number is saved as the last dialed and checked against own numbers, available profiles,
     * registration and the call count before SipCallManager dials it.
     */
    private void handleOutgoingDial(Bundle bundle) {
        if (!PermissionUtils.hasMicrophonePermission(AppContextHolder.getContext())) {
            sendCallActivityClosed();
            return;
        }
        String outgoingNumber = bundle.getString("dial_number");

        // AppState.autoRegister is set by screen-type 2 action 29, so the next dial after that
        // request is routed into transferCall instead of starting a new call.
        if (AppState.autoRegister) {
            transferCall(outgoingNumber);
        } else {
            AppPreferences.setLastDialedNumber(outgoingNumber);
            // Reads the default profile id fresh instead of using the field of the same name.
            int currentAccountId = AppContextHolder.getSettingsCache().getDefaultProfileId();
            AppUtils.logInfo(" AccIssue ", " Default calling account id: " + currentAccountId);
            String selfDomain = null;
            try {
                Account account;
                account = SipCallManager.getInstance().getAccount(currentAccountId);
                selfDomain = account.getDomain();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<Profile> localEnabledProfiles = loadProfiles(true);
            ArrayList<Profile> localAllProfiles = loadProfiles(false);
            boolean onlineProfilePresent = false;
            for (Profile profile : localEnabledProfiles) {
                // selfDomain stays null if the default account lookup failed. In that case no
                // profile is treated as the own number.
                if (outgoingNumber.equals(profile.getPhoneNumber()) && selfDomain != null && selfDomain.equals(profile.getDomain())) {
                    onlineProfilePresent = true;
                    break;
                }
            }
            if (onlineProfilePresent) {
                showOwnNumberToast();
                return;
            }

            // Both lists empty gives the offline toast. Any enabled profile leads to a dial
            // attempt. Profiles that exist with none enabled give the all-inactive toast.
            if (localAllProfiles.size() <= 0 && localEnabledProfiles.size() <= 0) {
                showOfflineToast();
            } else if (localEnabledProfiles.size() > 0) {
                try {
                    Account account = SipCallManager.getInstance().getAccount(currentAccountId);
                    if (account != null && account.isRegistered()) {
                        // Two live calls is the ceiling here. With exactly one call the dial goes
                        // ahead only when dual calls are allowed; with zero calls it always goes
                        // ahead. For example, one call with dual call off shows "Dual Call is
                        // disabled".
                        if (SipCallManager.getInstance().getCallCount() == 2) {
                            showMaxCallsToast();
                        } else if (AppPreferences.getDualCall() ||
                                SipCallManager.getInstance().getCallCount() != 1) {
                            // Normalizes the number with DialPlanUtils before dialing.
                            SipCallManager.getInstance().makeCall(app.dialer.DialPlanUtils.normalizeNumber(outgoingNumber));
                        } else {
                            Toast.makeText(getBaseContext(), "Dual Call is disabled", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        showNotRegisteredToast();
                    }
                } catch (NullPointerException e) {
                    showNotRegisteredToast();
                }
            } else {
                showAllAccountsInactiveToast();
            }
        }
    }

    /**
     * Posts a task that reads the call count and up to two call states, then passes them to the
     * call manager's updateAudio. For example, with two calls both states are filled, and with one
     * call the second stays NOT_IN_USE. The override flag is true for ringer changes and false
     * after call callbacks.
     */
    private void notifyCallStatusAsync(boolean overrideCallMode) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Despite the name, callState holds the number of calls, not a state.
                int callState = SipCallManager.getInstance().getCallCount();
                CallState callState_1 = CallState.NOT_IN_USE;
                CallState callState_2 = CallState.NOT_IN_USE;

                if (callState > 0)
                {
                    callState_1 = SipCallManager.getInstance().getPrimaryCall().getState();
                    if (callState > 1) {
                        callState_2 = SipCallManager.getInstance().getSecondCall().getState();
                    }
                }
                AppContextHolder.getCallManager().updateAudio(callState, callState_1, callState_2, overrideCallMode);
            }
        });
        // updateCallNotificationState posts to the same Looper after the task above, so
        // updateAudio always runs before setAudioMode.
        updateCallNotificationState();
    }

    /**
     * Adds action_type 5 to the caller's own bundle, so the bundle is changed even when
     * ContactListFragment has no handler and nothing is sent. SIP callback 3 passes the incoming
     * message's data straight through.
     */
    protected void sendContactListUpdate(Bundle data) {
        Message message = new Message();
        message.what = 2;
        data.putInt("action_type", 5);
        message.setData(data);
        if (ContactListFragment.getHandler() != null) {
            message.setTarget(ContactListFragment.getHandler());
            message.sendToTarget();
        }
    }

    /**
     * Sends MainActivity action 4 after the recent badge counter was raised for a missed call.
     */
    private void sendMissedCallUpdate() {
        Message message = new Message();
        message.what = 2;
        Bundle data = new Bundle();
        data.putInt("action_type", 4);
        message.setData(data);
        if (MainActivity.getMainHandler() != null) {
            message.setTarget(MainActivity.getMainHandler());
            message.sendToTarget();
        }
    }

    /**
     * Sends MainActivity action 16 when a dial is refused for lack of microphone permission.
     */
    private void sendCallActivityClosed() {
        Message message = new Message();
        message.what = 2;
        Bundle data = new Bundle();
        data.putInt("action_type", 16);
        message.setData(data);
        if (MainActivity.getMainHandler() != null) {
            message.setTarget(MainActivity.getMainHandler());
            message.sendToTarget();
        }
    }

    /**
     * Builds an unregistered Account from a stored profile. With ZRTP on, the zid file sits in the
     * app files directory as <profile name>_<extension>.zid, for example Office_101.zid. With ZRTP
     * off the path is null. The default flag compares the profile id with the stored default id.
     */
    private Account buildSipAccount(ProfileDataModel profilesDataModel) {
        Account acc = new Account();
        acc.setId(profilesDataModel.getId());
        acc.setAccountName(profilesDataModel.getProfile_name());
        acc.setExtension(profilesDataModel.getExtension());
        acc.setPassword(profilesDataModel.getPassword());
        acc.setDomain(profilesDataModel.getServer_address());
        acc.setPort(profilesDataModel.getServer_port());
        acc.setSecuredVoice(profilesDataModel.isSecured());
        String zid_file_local_path = null;
        if (profilesDataModel.isUseZrtp()) {
            acc.setUseZRTP(true);
            zid_file_local_path = new File(this.getBaseContext().getFilesDir(), profilesDataModel.getProfile_name() + "_" + profilesDataModel.getExtension() + ".zid").getAbsolutePath();
        } else {
            acc.setUseZRTP(false);
        }

        acc.setZidFilePath(zid_file_local_path);
        acc.setSecuredAccount(profilesDataModel.isSecuredAccount());
        // Every built account starts not registered with both status fields NOT_REGISTERED. The
        // real status arrives later through SIP callback 1.
        acc.setRegistered(false);
        acc.setStatus(RegistrationStatus.NOT_REGISTERED);
        acc.setLastStatus(RegistrationStatus.NOT_REGISTERED);
        acc.setDefault(profilesDataModel.getId() == AppContextHolder.getSettingsCache().getDefaultProfileId());
        acc.setCabinName(ProfileMetaDataParser.getCabin(profilesDataModel.getMeta_data()));
        // SIP and IAX profiles get a matching protocol. Any other profile type returns with no
        // protocol set.
        if (profilesDataModel.getProfile_type() == ProfileType.SIP)
            acc.setProtocol(VoipProtocol.SIP);
        else if (profilesDataModel.getProfile_type() == ProfileType.IAX)
            acc.setProtocol(VoipProtocol.IAX);
        else
            return acc;
        return acc;
    }

    /**
     * Sends MainActivity action 0 with the account whose registration status was just stored.
     */
    private void sendAccountStatus(Account account) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = account;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 0);
        msg.setData(bundle);
        if (MainActivity.getMainHandler() != null) {
            msg.setTarget(MainActivity.getMainHandler());
            msg.sendToTarget();
        }
    }

    /**
     * Registers every account SipCallManager holds, through delayed posts on the current thread's
     * Looper. timeOut is 0 for the first account and then set to 1000 without growing. For
     * example, three accounts register at 0 ms, 1000 ms and 1000 ms.
     */
    private void registerAllSipAccounts() {
        try {
            if (SipCallManager.getInstance().isReady()) {
                List<Account> profileList = SipCallManager.getInstance().getAccounts();
                AppUtils.logInfo(" AccIssue ", " registerAllSIPAccounts-> " + profileList.size());
                int timeOut = 0;
                Handler handler = new Handler();
                for (final Account profile : profileList) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SipCallManager.getInstance().registerAccount(profile.getId());
                            } catch (SipException err) {
                                err.printStackTrace();
                            }
                        }
                    }, timeOut);
                    timeOut = 1000;
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers or unregisters the shared ringer receiver. The receiverRegistered flag makes
     * repeated calls in either direction do nothing.
     */
    private void setRingerReceiverEnabled(boolean ringerReceiverEnabled) {
        if (ringerReceiverEnabled) {
            if (receiverRegistered) return;
            registerReceiver(ringerModeReceiver, ringerModeFilter);
            receiverRegistered = true;
        } else {
            if (!receiverRegistered) return;
            unregisterReceiver(ringerModeReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Registers one account. A SipException is logged and swallowed.
     */
    private void registerSipAccount(int accountId) {
        try {
            AppUtils.logInfo(" AccIssue ", " registerSIPAccount-> " + accountId);
            SipCallManager.getInstance().registerAccount(accountId);
        } catch (SipException err) {
            err.printStackTrace();
        }
    }

    /**
     * Asks SipCallManager to re-register each online profile by id. An exception stops the loop
     * for the remaining profiles.
     */
    private void reregisterOnlineAccounts() {
        try {
            List<ProfileDataModel> profilesDataModels = AppContextHolder.getDatabaseInitiator().profileDAOManager.getOnlineProfiles();
            for (ProfileDataModel profilesDataModel : profilesDataModels) {
                SipCallManager.getInstance().reregisterAccount(profilesDataModel.getId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears all registrations only once SipCallManager is ready. onStartCommand and the refresh
     * paths run it before re-adding accounts.
     */
    private void shutdownAccounts() {
        try {
            if (SipCallManager.getInstance().isReady()) {
                SipCallManager.getInstance().clearRegistrations();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The handler's action 38 passes the discovered extension as the first argument.
     */
    private void updateAutoDiscoveredAccount(String accountName, String cabinName) {
        SipCallManager.updateAutoDiscoveredAccount(accountName, cabinName);
    }

    /**
     * The main screen is prompted 1 s after removal, once the account has left SipCallManager.
     */
    private void removeSipAccount(int accountId) {
        try {
            SipCallManager.getInstance().removeAccount(accountId);
            // When no account remains, the foreground notification switches to "Not Configured".
            if (SipCallManager.getInstance().isUnconfigured()) {
                showForegroundNotification(getResources().getString(R.string.app_name), "Not Configured", R.mipmap.ic_launcher_material);
            }
            AppUtils.logInfo(" AccIssue ", " removeSIPAccount-> " + accountId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMainActivityPrompt();
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends MainActivity action 15, one second after an account is removed.
     */
    private void sendMainActivityPrompt() {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", 15);
        message.setData(bundle);
        if (MainActivity.getMainHandler() != null) {
            message.setTarget(MainActivity.getMainHandler());
            message.sendToTarget();
        }
    }

    /**
     * Sends MainActivity action 19 for true and 20 for false. The handler's action 43 only sends
     * true.
     */
    private void sendAutoRegisterToggle(boolean autoRegisterFlag) {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", autoRegisterFlag ? 19 : 20);
        message.setData(bundle);
        if (MainActivity.getMainHandler() != null) {
            message.setTarget(MainActivity.getMainHandler());
            message.sendToTarget();
        }
    }

    /**
     * Builds the persistent notification that opens MainActivity and promotes the service to the
     * foreground under the fixed id, so later calls update the text shown. The channel id and name
     * are the title, at low importance. SIP callback 2 and account removal call it again to change
     * the text.
     */
    private void showForegroundNotification(String title, String notificationTxt, int icon) {
        Notification foregroundServiceNotification;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction("foreground");
        intent.putExtra("notification", "foreground");
        int flag;
        // Only FLAG_IMMUTABLE is set, so an existing matching PendingIntent keeps its original
        // extras. These are the same on every call.
        flag = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(NOTIFICATION_SERVICE);
            // Without a NotificationManager the method returns before startForeground, so the
            // service is not promoted.
            if (notificationManager == null) return;
            NotificationChannel notificationChannel = new NotificationChannel(title, title, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            foregroundServiceNotification = new NotificationCompat.Builder(VoipService.this, notificationManager.getNotificationChannel(title).getId())
                    .setContentTitle(title)
                    .setContentText(notificationTxt)
                    .setTicker(title + ": " + notificationTxt)
                    .setColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.colorPrimary))
                    .setSmallIcon(icon)
                    .setContentIntent(pendingIntent)
                    .setDefaults(0)
                    .setSound(null)
                    .build();
        } else {
            foregroundServiceNotification = new NotificationCompat.Builder(VoipService.this)
                    .setContentTitle(title)
                    .setContentText(notificationTxt)
                    .setTicker(title + ": " + notificationTxt)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setSmallIcon(icon)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        // FLAG_NO_CLEAR keeps the notification from being removed by the clear-all action.
        foregroundServiceNotification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(foregroundNotificationId.get(), foregroundServiceNotification);
    }

    /**
     * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and
     * ON_AFTER_RELEASE keeps it lit briefly after the immediate release. The device is woken
     * without a lock staying held.
     */
    private void pulseWakeLock() {
        notifyWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, ":INFO");
        notifyWakeLock.acquire();
        notifyWakeLock.release();
    }

    /**
     * Converts profile rows from getProfiles(online) into Profile objects with their dial plans.
     * An empty dial plan list is stored as null. Only the online list marks the default profile,
     * and the enabled flag is set to the argument, so every profile from the false query is marked
     * disabled. If an exception occurs, the profiles built so far are returned.
     */
    private ArrayList<Profile> loadProfiles(boolean online) {
        ArrayList<Profile> localProfiles = new ArrayList<>();
        try {
            List<ProfileDataModel> profiles = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfiles(online);
            if (profiles != null) {
                for (ProfileDataModel profilesDataModel : profiles) {
                    Profile oldProfile = new Profile(profilesDataModel.getId(), profilesDataModel.getProfile_name(), profilesDataModel.getExtension(), profilesDataModel.getPassword(),
                            profilesDataModel.getServer_address(), profilesDataModel.getServer_port(), profilesDataModel.isSecured(), profilesDataModel.isUseZrtp(), profilesDataModel.isSecuredAccount(), profilesDataModel.isIn_band(), profilesDataModel.isOut_band(), profilesDataModel.getSip_profile_type(), profilesDataModel.getProfile_type(), profilesDataModel.isSecure_message(), profilesDataModel.getDisplay_name(), profilesDataModel.getRing_group());
                    ArrayList<DialPlan> dialPlans = new ArrayList<>();
                    List<DialPlanDataModel> accountDialPlans = AppContextHolder.getDatabaseInitiator().profileDAOManager.getDialPlans(profilesDataModel);
                    for (DialPlanDataModel dataModel : accountDialPlans) {
                        dialPlans.add(new DialPlan(dataModel.getId(), dataModel.getName(), dataModel.getMatch_number(), dataModel.getRemove_prefix(), dataModel.getAdd_prefix(), dataModel.getPriority(), dataModel.getProfile().getId()));
                    }
                    if (dialPlans.size() > 0) {
                        oldProfile.setDialPlans(dialPlans);
                    } else {
                        oldProfile.setDialPlans(null);
                    }
                    // A default is only marked in the enabled list, so the same profile loaded
                    // with false never shows as default.
                    if (online && AppContextHolder.getSettingsCache().getDefaultProfileId() == profilesDataModel.getId()) {
                        oldProfile.setDefault(true);
                    }
                    oldProfile.setEnabled(online);
                    oldProfile.setRegistered(profilesDataModel.is_registered());
                    oldProfile.setRegistrationMessage(profilesDataModel.getRegistration_msg());
                    localProfiles.add(oldProfile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localProfiles;
    }

    /**
     * Null before the first start command and after onDestroy.
     */
    public Messenger getMessenger() {
        return messenger;
    }

    public List<SipCodecParam> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<SipCodecParam> accountList) {
        this.accountList = accountList;
    }

    /**
     * Returns LocalBinder so components in the same process get this instance directly.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * Runs once per service instance, before any onStartCommand, so the SIP stack is initialized
     * before accounts are added.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.logInfo(" AppCycleCheck ", " VoipService->onCreate");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        keepAliveWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, keepAliveTag);
        initUserAgent();
    }

    /**
     * Clears the static handler and messenger first, so senders see null and stop queuing work.
     * Then the receiver is removed, BackToCallService is told to end and is unbound, and
     * registrations are cleared before SipCallManager is destroyed. Last, the thread is quit and
     * the wake lock released.
     */
    @Override
    public void onDestroy() {
        AppUtils.logInfo(" AppCycleCheck ", " VoipService->onDestroy ");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        messageHandler = null;
        messenger = null;

        setRingerReceiverEnabled(false);
        sendTerminateMessage();
        unbindBackToCallService();
        shutdownAccounts();
        SipCallManager.getInstance().destroy();

        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        if (serviceWakeLock != null) {
            serviceWakeLock.release();
        }
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * A null intent returns at once without setup. Every other start sets up the service
     * components. REJECT_CALL only rejects the call id in its extra, defaulting to 0. Any other
     * action, or none, shows the foreground notification, clears registrations and rebuilds and
     * registers all accounts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.logInfo(" AppCycleCheck ", "VoipService->onStartCommand");
        String title = getResources().getString(R.string.app_name);
        // With a null intent no notification, handler or account setup happens, and super's
        // default return value is passed back.
        if(intent==null){
            return super.onStartCommand(intent, flags, startId);
        }
        // The foreground notification is skipped for REJECT_CALL, the action sent by the End
        // button of the incoming-call notification.
        if(!Objects.equals(intent.getAction(), "REJECT_CALL")) {
            showForegroundNotification(title, "Not Configured", R.mipmap.ic_launcher_material);
        }
        startServiceComponents();

        // Registers the contact observer with -1 on every start while contact permission is
        // granted.
        if (PermissionUtils.hasContactPermission(getApplicationContext()))
            AppContextHolder.registerContactObserver(-1);

        if (intent.getAction()!=null && intent.getAction().equals("REJECT_CALL")) {
            SipCallManager.getInstance().rejectCall(intent.getIntExtra("CALL_ID", 0));
        }
        // Clearing registrations before refreshAccountsAndRegister means every non-reject start
        // re-registers all enabled accounts from the stored profiles.
        if (intent.getAction()==null || (intent.getAction()!=null && !intent.getAction().equals("REJECT_CALL"))) {
            try {
                shutdownAccounts();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            refreshAccountsAndRegister();
            if (AppConstants.FLAG_ENABLED && !AppPrefs.isRouterAutoDiscoveryCancelled()) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Initializes the auto-discovery client from the stored auto-discovered
                        // profiles only when none exists yet, so repeated starts do not create a
                        // second one.
                        if (SipCallManager.getVoipClient() == null)
                            SipCallManager.initVoipClient(AppContextHolder.getDatabaseInitiator().profileDAOManager.getAutoDiscoveredProfiles());
                    }
                });
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Releases SipCallManager and stops the service when the user removes the app's task.
     * onDestroy then runs the rest of the teardown.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SipCallManager.release();
        stopSelf();
    }

    /**
     * Gives bound clients in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public VoipService getService() {
            return VoipService.this;
        }
    }

    // Dispatches SIP callbacks (what 0), UI requests (what 1) and ringer mode changes (what 4).
    public class ServiceHandler extends Handler {
        /**
         * An explicit reference to the outer service, which the shown handler code does not read.
         */
        final VoipService voipService = VoipService.this;

        ServiceHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Read once per message; every notification posted below uses it as title and channel.
            String title = getResources().getString(R.string.app_name);
            switch (msg.what) {
                case 1: {
                    Bundle data = msg.getData();
                    // from_which_ui selects which screen's action table applies. Some tables share
                    // action numbers with different meanings, for example action 22 removes an
                    // account while 20 adds one in several tables.
                    switch (data.getInt("from_which_ui")) {
                        case 0: {
                            // Actions from UI 0 are account and call lifecycle commands plus the
                            // statistics request.
                            int action_type_1 = data.getInt("action_type");
                            switch (action_type_1) {
                                case 2:
                                    handleOutgoingDial(data);
                                    break;
                                // Force-ends every call. The list is copied first because
                                // removeCall changes SipCallManager's list during the loop. Each call
                                // is reported to this handler as FORCE_DISCONNECTED before it is
                                // ended.
                                case 45:
                                    if (notificationManager != null)
                                        notificationManager.cancel(1111);
                                    ArrayList<CallModel> callModels = new ArrayList<>(SipCallManager.getInstance().getCalls());
                                    for (CallModel call : callModels) {
                                        Message m = new Message();
                                        m.what = 0;
                                        call.setState(CallState.FORCE_DISCONNECTED);
                                        m.obj = call;
                                        Bundle b = new Bundle();
                                        b.putInt("sip", 0);
                                        b.putInt("callback_type", 0);
                                        m.setData(b);
                                        if (getServiceHandler() != null) {
                                            m.setTarget(getServiceHandler());
                                            m.sendToTarget();
                                        }
                                        SipCallManager.getInstance().endCall(call.getCallId());
                                        SipCallManager.getInstance().removeCall(call);
                                    }
                                    break;
                                // Clears registrations only when SipCallManager holds accounts,
                                // then re-syncs codecs and adds and registers every enabled
                                // profile.
                                case 36:
                                    try {
                                        if (SipCallManager.getInstance().getAccounts().size() > 0)
                                            shutdownAccounts();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    refreshAccountsAndRegister();
                                    break;
                                // Both actions run the staggered registration of accounts already
                                // in SipCallManager, without reloading profiles.
                                case 25:
                                case 37:
                                    registerAllSipAccounts();
                                    break;
                                // While calls exist, the live statistics calls are shown.
                                // Otherwise up to two rows are rebuilt from the last saved
                                // statistics, with the first entry paired with the stored incoming
                                // info and duration and the second with the outgoing info. For
                                // example, one saved entry gives a single row marked incoming.
                                // With nothing saved the activity opens with an empty list.
                                case 19: {
                                    List<CallModel> statisticsCalls;
                                    if (SipCallManager.getInstance().getCalls() != null && SipCallManager.getInstance().getCalls().size() > 0) {
                                        statisticsCalls = SipCallManager.getInstance().getStatisticsCalls();
                                    } else {
                                        ArrayList<CallStatistics> lastStatistics = SipCallManager.getInstance().getLastCallStatistics();
                                        statisticsCalls = new ArrayList<>();
                                        if (lastStatistics != null && lastStatistics.size() > 0) {
                                            if (lastStatistics.size() == 1) {
                                                CallModel firstCall = new CallModel();
                                                firstCall.setIncoming(true);
                                                firstCall.setCallStatistics(lastStatistics.get(0));
                                                firstCall.setExtension(AppPrefs.getIncomingCallInfo());
                                                firstCall.setCallDuration(AppPrefs.getIncomingDuration());
                                                statisticsCalls.add(firstCall);
                                            } else {
                                                CallModel firstCall = new CallModel();
                                                firstCall.setIncoming(true);
                                                firstCall.setCallStatistics(lastStatistics.get(0));
                                                firstCall.setExtension(AppPrefs.getIncomingCallInfo());
                                                firstCall.setCallDuration(AppPrefs.getIncomingDuration());
                                                statisticsCalls.add(firstCall);
                                                CallModel secondCall = new CallModel();
                                                secondCall.setIncoming(false);
                                                secondCall.setCallStatistics(lastStatistics.get(1));
                                                secondCall.setExtension(AppPrefs.getOutgoingCallInfo());
                                                secondCall.setCallDuration(AppPrefs.getOutgoingDuration());
                                                statisticsCalls.add(secondCall);
                                            }
                                        }
                                    }
                                    startCallStatisticsActivity(statisticsCalls);
                                    break;
                                }
                                case 20:
                                    int profileId = data.getInt("account_id");
                                    addSipAccountAndRegister(profileId);
                                    break;
                                case 21:
                                    addAllSipAccountsAndRegister();
                                    break;
                                case 23:
                                    shutdownAccounts();
                                    break;
                                case 24:
                                    int profileId_2 = data.getInt("account_id");
                                    registerSipAccount(profileId_2);
                                    break;
                                case 26:
                                    int profileId_3 = data.getInt("account_id");
                                    unregisterSipAccount(profileId_3);
                                    break;
                                case 27:
                                    unregisterAllSipAccounts();
                                    break;
                                // Waits 1 s, then does the same as action 36: clear registrations
                                // when accounts exist, then refresh and register.
                                case 30: {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (SipCallManager.getInstance().getAccounts().size() > 0)
                                                    shutdownAccounts();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            refreshAccountsAndRegister();
                                        }
                                    }, 1000);
                                    break;
                                }
                                // Re-registers the online profiles already known, while action 32
                                // adds them to SipCallManager first.
                                case 31:
                                    reregisterOnlineAccounts();
                                    break;
                                case 32:
                                    registerOnlineProfiles();
                                    break;
                            }
                            break;
                        }
                        // UI 1 is the call screen. call_screen_type uses the values from
                        // getCallScreenType, plus 3 and 4, and selects which action table applies.
                        case 1: {
                            int call_detail_id = data.getInt("call_id");
                            int call_screen_type = data.getInt("call_screen_type");
                            // For an incoming call, 0 drops it, 1 rejects it and 18 only silences
                            // the ringtone.
                            if (call_screen_type == 0) {
                                switch (data.getInt("action_type")) {
                                    case 0:
                                        SipCallManager.getInstance().dropCall(call_detail_id);
                                        break;
                                    case 1:
                                        SipCallManager.getInstance().rejectCall(call_detail_id);
                                        break;
                                    case 18:
                                        AppContextHolder.getCallManager().stopRinging();
                                        break;
                                }
                            } else if (call_screen_type == 1) {
                                switch (data.getInt("action_type")) {
                                    case 1:
                                        SipCallManager.getInstance().endCall(call_detail_id);
                                        break;
                                    case 12:
                                        SipCallManager.getInstance().holdCall();
                                        break;
                                    case 3:
                                        // Guards against a call that ended between the tap and the
                                        // message being handled.
                                        if (SipCallManager.getInstance().isAvailable(call_detail_id)) {
                                            SipCallManager.getInstance().setHold(false);
                                            updateCallScreenAction(1, SipCallManager.getInstance().getCall(call_detail_id));
                                            AppContextHolder.getCallManager().setHoldState(false);
                                            updateCallNotificationState();
                                        }
                                        break;
                                    case 4:
                                        if (SipCallManager.getInstance().isAvailable(call_detail_id)) {
                                            SipCallManager.getInstance().setHold(true);
                                            updateCallScreenAction(1, SipCallManager.getInstance().getCall(call_detail_id));
                                            AppContextHolder.getCallManager().setHoldState(true);
                                            updateCallNotificationState();
                                        }
                                        break;
                                }
                            } else if (call_screen_type == 2) {
                                switch (data.getInt("action_type")) {
                                    case 1:
                                        SipCallManager.getInstance().endCall(call_detail_id);
                                        break;
                                    case 19:
                                        if (SipCallManager.getInstance().getCalls() != null) {
                                            startCallStatisticsActivity(SipCallManager.getInstance().getStatisticsCalls());
                                        }
                                        break;
                                    case 29: {
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        // transfer_state defaults to true, which only arms
                                        // AppState.autoRegister so the next dial becomes the
                                        // transfer target. false transfers at once with a null
                                        // destination, which only transfers when a second call
                                        // supplies the extension.
                                        boolean correct_transfer_destination = data.getBoolean("transfer_state", true);
                                        AppState.autoRegister = true;
                                        if (!correct_transfer_destination) {
                                            transferCall(null);
                                        }
                                        break;
                                    }
                                    case 3:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().setHold(false);
                                        updateCallScreenAction(2, SipCallManager.getInstance().getCall(call_detail_id));
                                        AppContextHolder.getCallManager().setHoldState(false);
                                        updateCallNotificationState();
                                        break;
                                    case 4:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().setHold(true);
                                        updateCallScreenAction(2, SipCallManager.getInstance().getCall(call_detail_id));
                                        AppContextHolder.getCallManager().setHoldState(true);
                                        updateCallNotificationState();
                                        break;
                                    case 5:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().muteCall(call_detail_id);
                                        break;
                                    case 6:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().unmuteCall(call_detail_id);
                                        break;
                                    // 7 turns speaker on and mutes the mic together, and 8
                                    // reverses both, each followed by a screen update.
                                    case 7:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().setMicMuted(true);
                                        SipCallManager.getInstance().setSpeakerOn(true);
                                        updateCallScreenAction(2, SipCallManager.getInstance().getCall(call_detail_id));
                                        break;
                                    case 8:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().setMicMuted(false);
                                        SipCallManager.getInstance().setSpeakerOn(false);
                                        updateCallScreenAction(2, SipCallManager.getInstance().getCall(call_detail_id));
                                        break;
                                    case 9:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        notifyCallActivity(SipCallManager.getInstance().getCall(call_detail_id));
                                        break;
                                    // Toggles hold, then refreshes the in-call notification with
                                    // the live count, for example "In Call (2)".
                                    case 12: {
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().holdCall();
                                        String notificationMessage = "In Call" + " (" + SipCallManager.getInstance().getCallCount() + ")";
                                        showCallNotification("incall_notification", title,
                                                notificationMessage, "", R.mipmap.ic_launcher_material);
                                        break;
                                    }
                                    case 13:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().swapCalls();
                                        break;
                                    case 14:
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        SipCallManager.getInstance().mergeCalls();
                                        break;
                                    case 33: {
                                        String sas_signal = data.getString("sas_signal");
                                        SipCallManager.getInstance().setSasSignal(call_detail_id, sas_signal);
                                        break;
                                    }
                                    case 34:
                                        SipCallManager.getInstance().setSecureState(call_detail_id, true);
                                        break;
                                    case 35:
                                        SipCallManager.getInstance().setSecureState(call_detail_id, false);
                                        break;
                                }
                            } else if (call_screen_type == 3) {
                                switch (data.getInt("action_type")) {
                                    case 1:
                                        SipCallManager.getInstance().endCall(call_detail_id);
                                        break;
                                    case 19:
                                        if (SipCallManager.getInstance().getCalls() != null) {
                                            startCallStatisticsActivity(SipCallManager.getInstance().getStatisticsCalls());
                                        }
                                        break;
                                    case 10:
                                        updateCallScreens(SipCallManager.getInstance().getCall(call_detail_id));
                                        break;
                                    case 11: {
                                        // The local tone starts before the no-calls check, so a
                                        // digit can sound even with no call. Sending to the remote
                                        // side requires the call's profile to exist.
                                        String dtmf = data.getString("dtmf_value");
                                        AppContextHolder.getCallManager().startDtmf(dtmf);
                                        if (SipCallManager.getInstance().getCallCount() == 0) {
                                            return;
                                        }
                                        CallModel dtmfCall = SipCallManager.getInstance().getCall(call_detail_id);
                                        ProfileDataModel profile = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(dtmfCall.getAccountId());
                                        // Out-of-band sends the whole string at once. In-band
                                        // sends each character separately, so "12#" makes three
                                        // calls. A profile with both flags sends both ways.
                                        if (profile != null && profile.isOut_band()) {
                                            SipCallManager.getInstance().sendOutBandDtmf(dtmf, call_detail_id);
                                        }
                                        if (profile != null && profile.isIn_band()) {
                                            for (char digit : dtmf.toCharArray()) {
                                                SipCallManager.getInstance().sendInBandDtmf(digit, call_detail_id);
                                            }
                                        }
                                        break;
                                    }
                                    case 33: {
                                        String sas_signal = data.getString("sas_signal");
                                        SipCallManager.getInstance().setSasSignal(call_detail_id, sas_signal);
                                        break;
                                    }
                                    case 34:
                                        SipCallManager.getInstance().setSecureState(call_detail_id, true);
                                        break;
                                    case 35:
                                        SipCallManager.getInstance().setSecureState(call_detail_id, false);
                                        break;
                                }
                            } else if (call_screen_type == 4) {
                                CallModel callModel;
                                switch (data.getInt("action_type")) {
                                    case 15:
                                        if (SipCallManager.getInstance().getCallCount() > 0) {
                                            callModel = (CallModel) msg.obj;
                                            startBackToCallService(callModel);
                                        }
                                        break;
                                    case 16:
                                        sendTerminateMessage();
                                        AppState.autoRegister = false;
                                        break;
                                    case 17:
                                        callModel = (CallModel) msg.obj;
                                        int callAction = getCallScreenType(callModel);
                                        showCallUi(callAction, callModel);
                                        break;
                                }
                            }
                            break;
                        }
                        // These UIs share one table: 2 dials and 42 opens router discovery.
                        case 2:
                        case 3:
                        case 9:
                        case 10: {
                            int action_type_3 = data.getInt("action_type");
                            switch (action_type_3) {
                                case 2: {
                                    handleOutgoingDial(data);
                                    break;
                                }
                                case 42: {
                                    startRouterDiscovery();
                                    break;
                                }
                            }
                            break;
                        }
                        // UI 5 manages one account at a time: add, remove, register or unregister
                        // by account_id.
                        case 5: {
                            int action_type_5 = data.getInt("action_type");
                            switch (action_type_5) {
                                case 20:
                                    int profileId = data.getInt("account_id");
                                    addSipAccountAndRegister(profileId);
                                    break;
                                case 22:
                                    int profileId_2 = data.getInt("account_id");
                                    removeSipAccount(profileId_2);
                                    break;
                                case 24: {
                                    int profileId_3 = data.getInt("account_id");
                                    registerSipAccount(profileId_3);
                                    break;
                                }
                                case 26: {
                                    int profileId_4 = data.getInt("account_id");
                                    unregisterSipAccount(profileId_4);
                                    break;
                                }
                            }
                            break;
                        }
                        // UI 6 adds or removes an account, or 28 rebuilds an edited account and
                        // registers it after a delay if it is not registered.
                        case 6: {
                            int action_type_9 = data.getInt("action_type");
                            switch (action_type_9) {
                                case 20:
                                    int profileId = data.getInt("account_id");
                                    addSipAccountAndRegister(profileId);
                                    break;
                                case 22:
                                    int profileId_1 = data.getInt("account_id");
                                    removeSipAccount(profileId_1);
                                    break;
                                case 28:
                                    int profileId_3 = data.getInt("account_id");
                                    updateAndRegisterAccount(profileId_3);
                                    break;
                            }
                            break;
                        }
                        // UI 8 is accepted only with call_screen_type 4. Anything else leaves
                        // handleMessage early.
                        case 8: {
                            if (data.getInt("call_screen_type") != 4) {
                                return;
                            }
                            CallModel callModel;
                            switch (data.getInt("action_type")) {
                                case 15:
                                    if (SipCallManager.getInstance().getCallCount() > 0) {
                                        callModel = (CallModel) msg.obj;
                                        startBackToCallService(callModel);
                                    }
                                    break;
                                case 16:
                                    sendTerminateMessage();
                                    AppState.autoRegister = false;
                                    break;
                                case 17:
                                    callModel = (CallModel) msg.obj;
                                    int callAction = getCallScreenType(callModel);
                                    showCallUi(callAction, callModel);
                                    break;
                            }
                            break;
                        }
                        // These UIs only open router discovery, and only for action 42.
                        case 11:
                        case 12:
                        case 13:
                            if (data.getInt("action_type") == 42) {
                                startRouterDiscovery();
                            }
                            break;
                        // UI 14 handles account changes, creating (39) or updating (38)
                        // auto-discovered accounts from discovery results, and 43 asks
                        // MainActivity to switch auto-register on.
                        case 14: {
                            int action_type_8 = data.getInt("action_type");
                            switch (action_type_8) {
                                case 20:
                                    int profileId_1 = data.getInt("account_id");
                                    addSipAccountAndRegister(profileId_1);
                                    break;
                                case 21:
                                    addAllSipAccountsAndRegister();
                                    break;
                                case 22:
                                    int profileId_2 = data.getInt("account_id");
                                    removeSipAccount(profileId_2);
                                    break;
                                case 39:
                                    String extension = data.getString("auto_discovered_extension");
                                    String cabinName = data.getString("auto_discovered_cabin");
                                    String discoveredDisplayName = data.getString("auto_discovered_display_name");
                                    createAutoDiscoveredAccount(extension, discoveredDisplayName, cabinName);
                                    break;
                                case 38:
                                    String extension_1 = data.getString("auto_discovered_extension");
                                    String cabinName_1 = data.getString("auto_discovered_cabin");
                                    updateAutoDiscoveredAccount(extension_1, cabinName_1);
                                    break;
                                case 43: {
                                    sendAutoRegisterToggle(true);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                // A ringer change with action_type 0 refreshes audio with the override flag set.
                // Other action types do nothing.
                case 4:
                    if (msg.getData().getInt("action_type") == 0) {
                        notifyCallStatusAsync(true);
                    }
                    break;
                // SIP callbacks: sip 3 forwards contact data, 2 changes the foreground
                // notification text, 1 reports registration and 0 reports call events.
                case 0: {
                    Bundle data = msg.getData();
                    switch (data.getInt("sip")) {
                        case 3: {
                            sendContactListUpdate(msg.getData());
                            break;
                        }
                        case 2:
                            String message = (String) msg.obj;
                            showForegroundNotification(title, message, R.mipmap.ic_launcher_material);
                            break;
                        // Stores the registration result on the profile row and then informs
                        // MainActivity. When the profile no longer exists nothing is stored or
                        // sent.
                        case 1:
                            Account account = (Account) msg.obj;
                            // A null status value falls back to the offline text, so the stored
                            // message is never null.
                            String status_message = account.getStatus().getValue() != null ? account.getStatus().getValue() :
                                    getResources().getString(R.string.reg_status_offline);
                            ProfileDataModel profilesDataModel1 = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(account.getId());
                            if (profilesDataModel1 != null) {
                                profilesDataModel1.setIs_registered(account.isRegistered());
                                profilesDataModel1.setRegistration_msg(status_message);
                                AppContextHolder.getDatabaseInitiator().profileDAOManager.update(profilesDataModel1);
                                sendAccountStatus(account);
                            }
                            break;
                        // callback_type 0 is a state change, 1 a call update, 2 a new incoming
                        // call, 3 a completed call, 4 a mid-call change, 5 a transfer and 6 a
                        // security update. Only 0, 1 and 2 reach the audio refresh after the
                        // switch; the others return.
                        case 0: {
                            final int callback_type = data.getInt("callback_type");
                            final CallModel callModel = (CallModel) msg.obj;
                            // Runs a contact lookup for every call callback, including ones that
                            // never use the name.
                            final String displayName = getContactDisplayName(callModel);
                            long contactId = 0;
                            switch (callback_type) {
                                case 0: {
                                    switch (callModel.getState()) {
                                        // The incoming-call alert with id 1111 is dropped once
                                        // connected. For an outgoing call the screen is refreshed
                                        // from the primary call, which may be a different call,
                                        // and for an incoming call from this call.
                                        case IN_CALL: {
                                            if (notificationManager != null)
                                                notificationManager.cancel(1111);
                                            if (!callModel.isIncoming()) {
                                                final CallModel primaryCall = SipCallManager.getInstance().getPrimaryCall();
                                                updateCallScreenAction(getCallScreenType(primaryCall), primaryCall);
                                            } else {
                                                updateCallScreens(callModel);
                                            }
                                            showCallNotification("incall_notification", title, "In Call" + " (" + SipCallManager.getInstance().getCallCount() + ")",
                                                    callModel.getExtension(), R.mipmap.ic_launcher_material);
                                            break;
                                        }
                                        // Stores the contact id on both the model and
                                        // SipCallManager's copy, 0 when contact permission is
                                        // missing. Then the outgoing screen is shown.
                                        case CALLING: {
                                            showCallNotification("calling_notification", title, "Calling " + displayName, callModel.getExtension(), R.mipmap.ic_launcher_material);
                                            long callingContactId;
                                            if (PermissionUtils.hasContactPermission(getApplicationContext())) {
                                                callingContactId = AppContextHolder.getContactManager().findContactIdAsLong(callModel.getExtension());
                                            } else {
                                                callingContactId = 0L;
                                            }
                                            callModel.setContactId(callingContactId);
                                            SipCallManager.getInstance().updateContactId(callModel.getCallId(), callingContactId);
                                            showCallUi(1, callModel);
                                            break;
                                        }
                                        case REMOTE_RINGING: {
                                            showCallNotification("remote_ringing_notification", title, "Ringing " + displayName, callModel.getExtension(), R.mipmap.ic_launcher_material);
                                            showCallUi(1, callModel);
                                            break;
                                        }
                                        // Reached from UI action 45, which marks each call
                                        // FORCE_DISCONNECTED. The screen is reset,
                                        // BackToCallService ends and the call-state notification
                                        // is removed.
                                        case FORCE_DISCONNECTED: {
                                            resetCallScreen();
                                            sendTerminateMessage();
                                            notificationManager.cancel(2222);
                                            break;
                                        }
                                        // Writes a recent-history entry, handles missed-call
                                        // badges and notifications, then shows the remaining call
                                        // or tears the call UI down. It also clears a pending
                                        // transfer and sends the stored transfer number to
                                        // MainActivity.
                                        case DISCONNECTED: {
                                            boolean isProfileDeleted = false;
                                            ProfileDataModel profilesDataModel5 = AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(callModel.getAccountId());
                                            String profileMetaData = "";
                                            // A deleted profile leaves the metadata and group key
                                            // unset, so the history row carries no profile data.
                                            if (profilesDataModel5 == null) {
                                                isProfileDeleted = true;
                                            } else {
                                                profileMetaData = ProfileJsonConverter.toJson(profilesDataModel5);
                                            }
                                            String remote_contact = AppUtils.normalizePhoneNumber(callModel.getExtension());

                                            RecentDataModel dataModel = new RecentDataModel();
                                            dataModel.setCommunication_type(CommunicationType.CALL.getValue());
                                            dataModel.setCommunication_type_category(callModel.getType().getValue());
                                            if (PermissionUtils.hasContactPermission(getApplicationContext())) {
                                                contactId = AppContextHolder.getContactManager().findContactIdAsLong(remote_contact);
                                            }
                                            dataModel.setContact_reference(contactId);
                                            dataModel.setDestination_phone_number(remote_contact);
                                            dataModel.setDuration(callModel.getCallDuration());
                                            dataModel.setStart_timer(callModel.getCallTime());
                                            if (!isProfileDeleted) {
                                                dataModel.setMeta_data(profileMetaData);
                                                dataModel.setGroup_by_data(remote_contact);
                                            }
                                            if (callModel.getType() == CallType.MissCall) {
                                                if (notificationManager != null)
                                                    notificationManager.cancel(1111);
                                                dataModel.setMessage_status(SeenState.UNSEEN.getValue());
                                                // The badge only counts up when the user is not
                                                // already on the history tab.
                                                if (AppPreferences.getLastSelectedTabPosition() != TabPages.getHistoryTabIndex()) {
                                                    AppPreferences.setRecentNotificationBadgeCounter(AppPreferences.getRecentNotificationBadgeCounter() + 1);
                                                    sendMissedCallUpdate();
                                                }

                                                // Skips one missed-call notification when callback 2
                                                // rejected a call while another was being secured.
                                                // The flag is cleared here, so only that one
                                                // notification is suppressed.
                                                if (AppPreferences.getMissedCallNotification()) {
                                                    if (!AppPreferences.getCallRejectedForInCallSecuringState()) {
                                                        String notificationMessage = recordMissedCall(callModel.getExtension());
                                                        showMissedCallNotification(notificationMessage, displayName, callModel.getExtension(), R.mipmap.ic_launcher_material);
                                                    } else {
                                                        AppPreferences.setCallRejectedForInCallSecuringState(false);
                                                    }
                                                }
                                            }

                                            AppContextHolder.getDatabaseInitiator().recentDAOManager.create(dataModel);

                                            // With a call left the UI switches to it unless a
                                            // transfer is pending. With none, the screen,
                                            // BackToCallService and the call-state notification
                                            // are all cleared.
                                            if (SipCallManager.getInstance().getCallCount() > 0) {
                                                CallModel remainingCall = SipCallManager.getInstance().getPrimaryCall();
                                                if (!AppState.autoRegister) {
                                                    showCallUi(getCallScreenType(remainingCall), remainingCall);
                                                }
                                            } else {
                                                resetCallScreen();
                                                sendTerminateMessage();
                                                if (notificationManager != null)
                                                    notificationManager.cancel(2222);
                                            }

                                            AppState.autoRegister = false;
                                            final CallModel call = (CallModel) msg.obj;
                                            sendTransferDestination(call, AppState.userName);

                                            // With one call left the ongoing notification is
                                            // updated to show "In Call (1)".
                                            if (SipCallManager.getInstance().getCallCount() == 1) {
                                                showCallNotification("incall_notification", title, "In Call" + " (" + SipCallManager.getInstance().getCallCount() + ")",
                                                        callModel.getExtension(), R.mipmap.ic_launcher_material);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                case 1: {
                                    final CallModel updatedCall = (CallModel) msg.obj;
                                    updateCallScreens(updatedCall);
                                    break;
                                }
                                // If a second call is still in ZRTP setup without a SAS, the
                                // primary call is rejected and a flag is set to suppress its
                                // missed-call notification.
                                case 2: {
                                    if (SipCallManager.getInstance().getCallCount() > 1 && SipCallManager.getInstance().getSecondCall().getSecureCallProgress() == SecureCallProgress.ZRTP && TextUtils.isEmpty(SipCallManager.getInstance().getSecondCall().getSas())) {
                                        SipCallManager.getInstance().rejectCall(SipCallManager.getInstance().getPrimaryCall().getCallId());
                                        AppPreferences.setCallRejectedForInCallSecuringState(true);
                                        return;
                                    }
                                    CallModel incomingCall = (CallModel) msg.obj;
                                    // Rejects the new call when the count exceeds the configured
                                    // maximum, or when two calls exist and dual calls are off. For
                                    // example, two calls with dual call off rejects the newcomer.
                                    if (SipCallManager.getInstance().getCallCount() > SipCallManager.getInstance().getConfiguration().getMaxCalls()
                                            || (SipCallManager.getInstance().getCallCount() == 2 && !AppPreferences.getDualCall())) {
                                        SipCallManager.getInstance().rejectCall(incomingCall.getCallId());
                                        return;
                                    }

                                    if (PermissionUtils.hasContactPermission(getApplicationContext())) {
                                        contactId = AppContextHolder.getContactManager().findContactIdAsLong(incomingCall.getExtension());
                                    }
                                    incomingCall.setContactId(contactId);
                                    SipCallManager.getInstance().updateContactId(incomingCall.getCallId(), contactId);

                                    // With a call already running and the user logged in, or
                                    // before Android O, the call UI opens directly with a
                                    // call-state notification. Otherwise the full-screen incoming
                                    // notification with Answer and End is posted.
                                    if ((SipCallManager.getInstance().getCallCount() >= 1 && AppState.getLoggedIn())
                                            || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                        showCallNotification("incoming_call_notification", title,
                                                "Incoming Call from " + displayName, displayName, R.mipmap.ic_launcher_material);
                                        showCallUi(0, incomingCall);
                                    } else {
                                        showIncomingCallNotification("incoming_call_notification", title, "Incoming Call from " + displayName, callModel.getCallId(), R.mipmap.ic_launcher_material);
                                    }
                                    break;
                                }
                                // Only SIP calls get statistics, a saved record and stored
                                // duration and extension. The incoming or outgoing preference pair
                                // they fill is what UI action 19 uses later. Every completed call
                                // then refreshes the screens and returns without the audio update.
                                case 3: {
                                    final CallModel completedCall = (CallModel) msg.obj;
                                    if (completedCall.getProtocol() == VoipProtocol.SIP) {
                                        completedCall.setCallStatistics(SipCallManager.getInstance().getCallStatistics(completedCall.getCallId()));
                                        try {
                                            SipCallManager.getInstance().saveCallRecord(completedCall);
                                            if (completedCall.isIncoming()) {
                                                AppPrefs.setIncomingDuration(completedCall.getCallDuration());
                                                AppPrefs.setIncomingCallInfo(completedCall.getExtension());
                                            } else {
                                                AppPrefs.setOutgoingDuration(completedCall.getCallDuration());
                                                AppPrefs.setOutgoingCallInfo(completedCall.getExtension());
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    notifyCallStatusChange(2, completedCall);
                                    return;
                                }
                                // Refreshes the connected-call screen and BackToCallService, then
                                // returns without the audio update.
                                case 4: {
                                    final CallModel midCall = (CallModel) msg.obj;
                                    updateCallScreenAction(2, midCall);
                                    return;
                                }
                                // Clears the pending transfer and sends the stored transfer number
                                // to MainActivity.
                                case 5: {
                                    final CallModel transferredCall = (CallModel) msg.obj;
                                    AppState.autoRegister = false;
                                    sendTransferDestination(transferredCall, AppState.userName);
                                    return;
                                }
                                // Secure action 8 becomes screen action 4 and 9 becomes 5. Other
                                // values are ignored.
                                case 6: {
                                    int call_secure_action = data.getInt("call_secure_action_type");
                                    final CallModel secureCall = (CallModel) msg.obj;

                                    switch (call_secure_action) {
                                        case 8: {
                                            updateCallActionScreen(secureCall, 4);
                                            break;
                                        }
                                        case 9: {
                                            updateCallActionScreen(secureCall, 5);
                                            break;
                                        }
                                    }
                                    return;
                                }
                                default:
                                    return;
                            }
                            // Runs after callback types 0, 1 and 2 to bring the audio routing in
                            // line with the new call states.
                            notifyCallStatusAsync(false);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
