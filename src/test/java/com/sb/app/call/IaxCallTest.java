package com.sb.app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.profile.SipCallManager;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.RecentDataModel;
import com.sb.sdk.dbmanager.StoredProfiles;
import com.sb.sdk.profilemanager.ProfileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.service.AppContextHolder;
import app.sip.call.CallType;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IaxCallTest {

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    @org.junit.Rule
    public final host.IaxServer server = new host.IaxServer();

    private java.util.Map<String, android.app.Service> services;

    @org.junit.After
    public void clearProfiles() {
        StoredProfiles.clear();
    }

    private void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.startRequestedServices(services);
            Thread.sleep(100);
        }
    }

    /** Dial pad to the IAX server: the outgoing screen, the in-call timer once answered, hang-up and its recents row. */
    @Test
    public void outgoingCallFromTheDialPadOpensTheCallScreenAndHangsUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRuntime.init(RuntimeEnvironment.getApplication());
        StoredProfiles.clear();
        ProfileDataModel pilot = StoredProfiles.manual("Pilot", ProfileType.IAX, "2001", "iaxsecret", "4569");
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(pilot);
        AppContextHolder.getDataStore().setUserDefaultAccountId(pilot.getId());
        services = AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        for (int i = 0; i < 50 && !"Online".equals(String.valueOf(main.getSupportActionBar().getSubtitle())); i++) idle(1);
        assertEquals("Online", String.valueOf(main.getSupportActionBar().getSubtitle()));

        ((EditText) main.findViewById(R.id.number_plate_edit_text)).setText("2002");
        main.findViewById(R.id.dialer_call_button).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            idle(1);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
        CallActivity call = session.open(Robolectric.buildActivity(CallActivity.class, next)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.outgoing_call_status).getVisibility());

        // Answered: the in-call screen counts the call's time.
        for (int i = 0; i < 50 && call.findViewById(R.id.view_incall_timer) == null; i++) idle(1);
        idle(15);
        assertTrue(((TextView) call.findViewById(R.id.view_incall_timer)).getText().toString().matches("00:0[1-9]"));

        // Hung up: the call is gone, the screen closes and a recents row is written.
        call.findViewById(R.id.view_call_incall_hang_round).performClick();
        for (int i = 0; i < 30 && !call.isFinishing(); i++) idle(1);
        assertTrue(call.isFinishing());
        assertEquals(0, SipCallManager.getInstance().getCallCount());
        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("2002", recent.getDestination_phone_number());
        assertEquals(CallType.OutgoingCall.getValue(), recent.getCommunication_type_category());
    }
}
