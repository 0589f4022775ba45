package com.sb.app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import app.sip.call.CallState;
import app.sip.call.CallType;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IaxCallTest extends CallScreens {

    @org.junit.Rule
    public final host.IaxServer server = new host.IaxServer();

    private static ProfileDataModel pilot() {
        return StoredProfiles.manual("Pilot", ProfileType.IAX, "2001", "iaxsecret", "4569");
    }

    @Override
    protected ProfileDataModel defaultProfile() {
        return pilot();
    }

    /** Dial pad to the IAX server: the outgoing screen, the in-call timer once answered, voice frames both ways (the server echoes them), hang-up and its recents row. */
    @Test
    public void outgoingCallFromTheDialPadOpensTheCallScreenAndHangsUp() throws Exception {
        CallActivity call = dial("2002");
        assertEquals(View.VISIBLE, call.findViewById(R.id.outgoing_call_status).getVisibility());
        assertInCall(call);
        for (int i = 0; i < 20 && !server.output().contains("voice echo acknowledged"); i++) idle(1);
        assertTrue(server.output(), server.output().contains("voice from") && server.output().contains("voice echo acknowledged"));
        // The drawer's call statistics are for SIP calls only.
        main.findViewById(R.id.nav_drawer_call_statistics).performClick();
        assertEquals("Call statistics is not available for IAX calls", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Hung up: the call is gone, the screen closes and a recents row is written.
        hangUp(call);
        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("2002", recent.getDestination_phone_number());
        assertEquals(CallType.OutgoingCall.getValue(), recent.getCommunication_type_category());

        // Without a call the statistics screen opens on the last calls.
        main.findViewById(R.id.nav_drawer_call_statistics).performClick();
        Intent statistics = null;
        for (int i = 0; i < 30 && statistics == null; i++) {
            idle(1);
            statistics = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CallStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        CallStatisticsActivity shown = session.open(Robolectric.buildActivity(CallStatisticsActivity.class, statistics)).get();
        assertFalse(shown.findViewById(R.id.codec_value).isShown()); // no call's values, nor words in their place
    }

    /** The heads-up notification of a call the server places to 2001 from 2002. */
    private android.app.Notification incomingCallNotification() throws Exception {
        openOnline();
        server.command("call 2001 2002");
        return callNotification();
    }

    /** A call from the server: the heads-up notification's Answer opens the in-call screen; a text frame in the call is acknowledged. */
    @Test
    public void incomingCallIsAnsweredFromItsNotification() throws Exception {
        android.app.Notification incoming = incomingCallNotification();
        assertEquals("Answer", incoming.actions[1].title.toString());

        incoming.actions[1].actionIntent.send();
        CallActivity call = nextCallScreen();
        assertInCall(call);
        assertEquals(CallState.IN_CALL, SipCallManager.getInstance().getCalls().get(0).getState());
        server.command("text 2001 Hello");
        for (int i = 0; i < 20 && !server.output().contains("text acknowledged"); i++) idle(1);
        assertTrue(server.output(), server.output().contains("text acknowledged"));
    }

    /** Two calls in one session: the first, placed, is answered and hung up; the second, from the server, is answered from its notification and counts. */
    @Test
    public void aSecondCallInOneSessionIsAnsweredAndCounts() throws Exception {
        CallActivity first = dial("2002");
        assertInCall(first);
        hangUp(first);

        server.command("call 2001 2002");
        callNotification().actions[1].actionIntent.send();
        CallActivity second = nextCallScreen();
        assertInCall(second);
        hangUp(second);
    }

    /** A call from the server that ends before it is answered is recorded as a missed call. */
    @Test
    public void incomingCallNotAnsweredIsMissed() throws Exception {
        openOnline();
        server.command("call 2001 2002");
        for (int i = 0; i < 50 && SipCallManager.getInstance().getCallCount() == 0; i++) idle(1);
        server.command("hangup 2001");
        for (int i = 0; i < 50 && SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
        idle(2);

        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("2002", recent.getDestination_phone_number());
        assertEquals(CallType.MissCall.getValue(), recent.getCommunication_type_category());
    }

    /** The incoming-call notification's End rejects the call: it ends and its notification goes. */
    @Test
    public void incomingCallIsRejectedFromItsNotification() throws Exception {
        android.app.Notification incoming = incomingCallNotification();
        assertEquals("End", incoming.actions[0].title.toString());

        incoming.actions[0].actionIntent.send();
        for (int i = 0; i < 50 && SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
        assertEquals(0, SipCallManager.getInstance().getCallCount());
        idle(5);
        assertEquals(null, shadowOf(notifications).getNotification(1111));
    }

    /** In call: hold and resume, mute and the speaker, each shown on the call. */
    @Test
    public void inCallHoldsResumesMutesAndTurnsTheSpeakerOn() throws Exception {
        CallActivity call = dial("2002");
        assertInCall(call);

        call.findViewById(R.id.hold).performClick();
        for (int i = 0; i < 30 && !SipCallManager.getInstance().getCalls().get(0).isHoldStatus(); i++) idle(1);
        assertTrue(SipCallManager.getInstance().getCalls().get(0).isHoldStatus());
        idle(3); // the screen takes the held call
        call.findViewById(R.id.hold).performClick();
        for (int i = 0; i < 30 && SipCallManager.getInstance().getCalls().get(0).isHoldStatus(); i++) idle(1);
        assertEquals(false, SipCallManager.getInstance().getCalls().get(0).isHoldStatus());

        call.findViewById(R.id.mute).performClick();
        idle(2);
        assertTrue(SipCallManager.getInstance().getCalls().get(0).isMuteStatus());
        call.findViewById(R.id.speaker).performClick();
        idle(2);
        assertTrue(SipCallManager.getInstance().getCalls().get(0).isSpeakerStatus());
        assertTrue(RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class).isSpeakerphoneOn());
        hangUp(call);
    }

    /** In call: the keypad screen's digits go to the server as DTMF (the profile sends them out of band). */
    @Test
    public void inCallKeypadSendsDtmf() throws Exception {
        ProfileDataModel pilot = pilot();
        pilot.setOut_band(true);
        CallActivity call = dial("2002", pilot);
        assertInCall(call);

        call.findViewById(R.id.dtmfkeypad).performClick();
        for (int i = 0; i < 30 && call.findViewById(R.id.view_call_dtmf_hidekeyboard) == null; i++) idle(1);
        call.findViewById(R.id.view_dialer_buttons_5).performClick();
        idle(5);
        assertTrue(server.output().contains("dtmf 5"));
        call.findViewById(R.id.view_call_dtmf_hidekeyboard).performClick();
        for (int i = 0; i < 30 && call.findViewById(R.id.view_call_incall_hang_round) == null; i++) idle(1);
        hangUp(call);
    }

    /** A registered account answers the server's POKE with a PONG, also after a mini voice frame from a call number in 256-511 (its first byte is 1). */
    @Test
    public void registeredAccountAnswersThePeersPoke() throws Exception {
        openOnline();
        server.command("poke 2001");
        idle(10);
        java.util.regex.Matcher pong = java.util.regex.Pattern.compile("pong from (\\d+)").matcher(server.output());
        assertTrue(server.output(), pong.find());

        byte[] mini = new byte[37];
        mini[0] = 1;
        try (java.net.DatagramSocket far = new java.net.DatagramSocket()) {
            far.send(new java.net.DatagramPacket(mini, mini.length, java.net.InetAddress.getLoopbackAddress(), Integer.parseInt(pong.group(1))));
        }
        server.command("poke 2001");
        idle(10);
        assertEquals(server.output(), 2, server.output().split("pong from").length - 1);
    }

    /** In call to 2002, the in-call button that leaves for the dial pad, then 2003 dialed there: the first call's screen. */
    private CallActivity inCallThenDial2003(int button) throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        CallActivity call = dial("2002");
        assertInCall(call);
        call.findViewById(button).performClick();
        idle(3);
        keyIn("2003");
        main.findViewById(R.id.dialer_call_button).performClick();
        return call;
    }

    /** In call: Transfer, then the extension typed on the dial pad: the server takes the transfer and the call ends here. */
    @Test
    public void inCallTransfersToAnExtensionFromTheDialPad() throws Exception {
        assertTrue(inCallThenDial2003(R.id.transfer_call).isFinishing());
        for (int i = 0; i < 30 && com.sb.app.application.AppState.autoRegister; i++) idle(1);
        assertEquals(0, SipCallManager.getInstance().getCallCount());
        assertEquals(false, com.sb.app.application.AppState.autoRegister); // the dial pad dials again
        assertTrue(server.output().contains("transfer to 2003"));
    }

    /** With a second call added from the dial pad, Transfer joins the two: the app hands both legs to the server, which joins them, and no call is left here. */
    @Test
    public void inCallTransferJoinsTwoCalls() throws Exception {
        inCallThenDial2003(R.id.add_call);
        CallActivity second = nextCallScreen();
        assertInCall(second);

        second.findViewById(R.id.transfer_call).performClick();
        for (int i = 0; i < 30 && (SipCallManager.getInstance().getCallCount() > 0 || com.sb.app.application.AppState.autoRegister); i++) idle(1);
        assertEquals(0, SipCallManager.getInstance().getCallCount());
        assertEquals(server.output(), 2, server.output().split("joined call", -1).length - 1);
        assertEquals(false, com.sb.app.application.AppState.autoRegister); // the dial pad dials again
    }
}
