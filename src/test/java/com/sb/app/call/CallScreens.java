package com.sb.app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.profile.SipCallManager;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.StoredProfiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.service.AppContextHolder;
import host.AppHost;

/** The steps of the call tests: the main screen online with a profile, dialling, the call screens and hang-up. */
public abstract class CallScreens {

    /** The profile openOnline stores when it is given none. */
    protected abstract ProfileDataModel defaultProfile();

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    protected java.util.Map<String, android.app.Service> services;

    /** The main screen openOnline opened. */
    protected MainActivity main;

    @org.junit.After
    public void clearProfiles() {
        StoredProfiles.clear();
    }

    protected void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.startRequestedServices(services);
            Thread.sleep(100);
        }
    }

    /** The main screen with the given profile (else the default one) stored as the default, once it is online. */
    protected MainActivity openOnline(ProfileDataModel... stored) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRuntime.init(RuntimeEnvironment.getApplication());
        StoredProfiles.clear();
        ProfileDataModel profile = stored.length > 0 ? stored[0] : defaultProfile();
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(profile);
        AppContextHolder.getDataStore().setUserDefaultAccountId(profile.getId());
        services = AppHost.bindDeclaredServices();
        main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        for (int i = 0; i < 50 && !"Online".equals(String.valueOf(main.getSupportActionBar().getSubtitle())); i++) idle(1);
        assertEquals("Online", String.valueOf(main.getSupportActionBar().getSubtitle()));
        return main;
    }

    protected final android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);

    /** The heads-up notification of an incoming call, once the app posts it (null if it does not). */
    protected android.app.Notification callNotification() throws Exception {
        for (int i = 0; i < 50 && shadowOf(notifications).getNotification(1111) == null; i++) idle(1);
        return shadowOf(notifications).getNotification(1111);
    }

    /** The call screen nextCallScreen opened last. */
    protected org.robolectric.android.controller.ActivityController<CallActivity> callScreen;

    /** The call screen the app starts next, opened (a call screen that closed is gone by then). */
    protected CallActivity nextCallScreen() throws Exception {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            session.closeFinished();
            idle(1);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        callScreen = session.open(Robolectric.buildActivity(CallActivity.class, next));
        shadowOf(Looper.getMainLooper()).idle();
        return callScreen.get();
    }

    /** The answered call's in-call screen counts its time. */
    protected void assertInCall(CallActivity call) throws Exception {
        for (int i = 0; i < 50 && call.findViewById(R.id.view_incall_timer) == null; i++) idle(1);
        for (int i = 0; i < 40 && !timer(call).matches("00:0[1-9]"); i++) idle(1);
        assertTrue(timer(call), timer(call).matches("00:0[1-9]"));
    }

    private static String timer(CallActivity call) {
        TextView timer = call.findViewById(R.id.view_incall_timer);
        return timer == null ? "no timer" : timer.getText().toString();
    }

    /** The number typed on the dial pad and called from the stored profile: the call screen it opens. */
    protected CallActivity dial(String number, ProfileDataModel... stored) throws Exception {
        openOnline(stored);
        keyIn(number);
        main.findViewById(R.id.dialer_call_button).performClick();
        return nextCallScreen();
    }

    /** The number keyed in on the dial pad's keys, as a finger does (the field takes no typing). */
    protected void keyIn(String number) {
        int[] keys = {R.id.view_dialer_buttons_0, R.id.view_dialer_buttons_1, R.id.view_dialer_buttons_2, R.id.view_dialer_buttons_3, R.id.view_dialer_buttons_4,
                R.id.view_dialer_buttons_5, R.id.view_dialer_buttons_6, R.id.view_dialer_buttons_7, R.id.view_dialer_buttons_8, R.id.view_dialer_buttons_9};
        for (char digit : number.toCharArray()) main.findViewById(keys[digit - '0']).performClick();
    }

    /** The in-call screen's hang-up: the call ends and its screen closes. */
    protected void hangUp(CallActivity call) throws Exception {
        call.findViewById(R.id.view_call_incall_hang_round).performClick();
        for (int i = 0; i < 30 && !call.isFinishing(); i++) idle(1);
        assertTrue(call.isFinishing());
        assertEquals(0, SipCallManager.getInstance().getCallCount());
    }
}
