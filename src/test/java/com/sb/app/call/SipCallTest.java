package com.sb.app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.honeywell.aero.godirectvoice.R;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.RecentDataModel;
import com.sb.sdk.dbmanager.StoredProfiles;
import com.sb.sdk.profilemanager.ProfileType;

import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service.AppContextHolder;
import app.sip.call.CallType;
import app.sip.call.RegistrationStatus;
import app.sip.call.SipAccount;
import app.sip.call.SipCallManager;

/** SIP profiles against the registrar (stubs/sip-registrar) and the peer 3002 (stubs/sip-peer) on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SipCallTest extends CallScreens {

    private final host.SipPeer peer = new host.SipPeer();

    @org.junit.Rule
    public final RuleChain servers = RuleChain.outerRule(new host.SipRegistrar()).around(peer);

    /** The call screen the app opens next for a call to the peer: the peer answers, the timer counts, hang-up ends it. */
    private void peerAnswersAndIsHungUp() throws Exception {
        CallActivity call = nextCallScreen();
        peer.command("/accept");
        assertInCall(call);
        hangUp(call);
    }

    private static ProfileDataModel sipProfile(String name, String extension, String password) {
        return StoredProfiles.manual(name, ProfileType.SIP, extension, password, "5060");
    }

    @Override
    protected ProfileDataModel defaultProfile() {
        return sipProfile("Cabin", "3001", "sipsecret");
    }

    private RegistrationStatus statusOf(ProfileDataModel profile) {
        for (SipAccount account : SipCallManager.getInstance().getAccounts()) {
            if (account.getAccountId() == profile.getId()) return account.getRegistrationStatus();
        }
        return null;
    }

    /** At start a SIP profile registers, answering the registrar's challenge: the drawer shows the default registered; a wrong password is refused as unauthorized. */
    @Test
    public void sipProfilesRegisterAtStartWithTheRegistrarsChallenge() throws Exception {
        ProfileDataModel cabin = defaultProfile();
        openOnline(cabin);
        android.widget.ImageView status = main.findViewById(R.id.default_profile_status_view);
        assertEquals(R.drawable.nav_registered_profile, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals(RegistrationStatus.REGISTERED, statusOf(cabin));

        ProfileDataModel galley = sipProfile("Galley", "3002", "wrong");
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(galley);
        // Added as the profile screens add one: a request to the service.
        android.os.Bundle add = new android.os.Bundle();
        add.putInt("from_which_ui", 14);
        add.putInt("action_type", 20);
        add.putInt("account_id", galley.getId());
        android.os.Message request = android.os.Message.obtain(null, 1);
        request.setData(add);
        com.sb.app.application.AppState.getSipSession().sendMessage(request);
        for (int i = 0; i < 50 && statusOf(galley) != RegistrationStatus.UNAUTHORIZED; i++) idle(1);
        assertEquals(RegistrationStatus.UNAUTHORIZED, statusOf(galley));
    }

    private static boolean played(int tone) {
        return org.robolectric.shadows.ShadowToneGenerator.getPlayedTones().stream().anyMatch(played -> played.type() == tone);
    }

    /** Dial pad to the peer through the profile's dial plan (9 for an outside line): the outgoing screen while it rings, the in-call timer once it answers, hang-up and its recents row; the empty field's call button recalls the number. */
    @Test
    public void outgoingCallToThePeerIsAnsweredAndHungUp() throws Exception {
        ProfileDataModel cabin = defaultProfile();
        openOnline(cabin);
        AppContextHolder.getDatabaseInitiator().dialPlanDAOManager.create(new com.sb.sdk.dbmanager.DialPlanDataModel(cabin, "Outside line", "9xxxx", "9", "", 0));
        keyIn("93002");
        main.findViewById(R.id.dialer_call_button).performClick();
        CallActivity call = nextCallScreen();
        assertEquals(View.VISIBLE, call.findViewById(R.id.outgoing_call_status).getVisibility());
        for (int i = 0; i < 20 && !played(android.media.ToneGenerator.TONE_SUP_RINGTONE); i++) idle(1);
        assertTrue(played(android.media.ToneGenerator.TONE_SUP_RINGTONE)); // ring-back while the peer rings
        peer.command("/accept");
        assertInCall(call);
        hangUp(call);
        for (int i = 0; i < 20 && !peer.output().contains("closed"); i++) idle(1);
        assertTrue(peer.output().contains("closed"));
        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("3002", recent.getDestination_phone_number());
        assertEquals(CallType.OutgoingCall.getValue(), recent.getCommunication_type_category());

        main.findViewById(R.id.dialer_call_button).performClick(); // with the field empty
        assertEquals("93002", ((android.widget.EditText) main.findViewById(R.id.number_plate_edit_text)).getText().toString());
    }

    /** An auto-discovered extension's details show it with the add to the phone book among their options, and their call button calls it. */
    @Test
    public void autoDiscoveredExtensionIsCalledFromItsDetails() throws Exception {
        openOnline();
        app.autodiscovery.AutoDiscoveryExtension galley = new app.autodiscovery.AutoDiscoveryExtension();
        galley.setExtension("3002");
        galley.setDisplayName("Galley");
        com.sb.app.contact.AutoDiscoveryExtensionDetailsActivity details = session.open(org.robolectric.Robolectric.buildActivity(
                com.sb.app.contact.AutoDiscoveryExtensionDetailsActivity.class, new android.content.Intent().putExtra("auto_disocovery_extension", galley))).get();
        assertEquals("Galley", ((android.widget.TextView) details.findViewById(R.id.auto_details_contact_name)).getText().toString());
        assertTrue(((androidx.appcompat.widget.Toolbar) details.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_add_extension).isVisible());
        details.findViewById(R.id.msg_button_call).performClick();
        peerAnswersAndIsHungUp();
    }

    /** A profile with secure calls (ZRTP, as the account server provisions) dials the secure leg J3002 first, which the registrar refuses at once: the plain leg placed 500 ms later carries the call. */
    @Test
    public void secureProfilesCallGoesOnItsPlainLegWhenTheSecureLegIsRefused() throws Exception {
        ProfileDataModel office = sipProfile("Office", "201", "office-secret");
        office.setUseZrtp(true);
        CallActivity call = dial("3002", office);
        for (int i = 0; i < 50 && !peer.output().contains("Incoming call"); i++) idle(1);
        peer.command("/accept");
        assertInCall(call);
        hangUp(call);
    }

    /** The main screen adds every profile again each time it comes back (after a call screen, say): the registered account stays registered, so a dial at once goes out. */
    @Test
    public void dialAsTheMainScreenComesBackGoesOut() throws Exception {
        openOnline();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        keyIn("3002");
        main.findViewById(R.id.dialer_call_button).performClick();
        peerAnswersAndIsHungUp();
    }

    /** Two calls in one session: the first, placed, is answered and hung up; the second, from the peer, is answered from its notification and counts. */
    @Test
    public void aSecondCallInOneSessionIsAnsweredAndCounts() throws Exception {
        CallActivity first = dial("3002");
        peer.command("/accept");
        assertInCall(first);
        hangUp(first);

        peer.command("/dial sip:3001@127.0.0.1");
        callNotification().actions[1].actionIntent.send();
        CallActivity second = nextCallScreen();
        assertInCall(second);
        hangUp(second);
    }

    /** A phone-book contact's number is called from the contact's details. */
    @Test
    public void contactsNumberIsCalledFromItsDetails() throws Exception {
        openOnline();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        String id = com.sb.app.contact.ContactsTest.addContact("Galley", "3002", null);
        com.sb.app.contact.ContactDetailsActivity details = session.open(org.robolectric.Robolectric.buildActivity(
                com.sb.app.contact.ContactDetailsActivity.class, new android.content.Intent().putExtra("contact_reference_id", id)
                        .putExtra("contact_uri", "content://com.android.contacts/contacts/" + id))).get();
        android.widget.ListView numbers = details.findViewById(R.id.number_list);
        numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.button_call).performClick();
        peerAnswersAndIsHungUp();
    }

    /** A number's call history calls it from its menu. */
    @Test
    public void recentHistoryCallsItsNumber() throws Exception {
        openOnline();
        com.sb.app.recent.RecentDetailsActivity history = session.open(org.robolectric.Robolectric.buildActivity(
                com.sb.app.recent.RecentDetailsActivity.class, new android.content.Intent().putExtra("contact_number", "3002"))).get();
        shadowOf(history).clickMenuItem(R.id.menu_item_call);
        peerAnswersAndIsHungUp();
    }

    /** In a call, the quality icon opens the statistics screen with the call's peer and codec (the call screen steps aside); Send mails them once confirmed. */
    @Test
    public void inCallStatisticsShowTheCall() throws Exception {
        CallActivity call = dial("3002");
        peer.command("/accept");
        assertInCall(call);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the user lets the call float over other screens
        call.findViewById(R.id.img_call_quality).performClick();
        android.content.Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            idle(1);
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && !CallStatisticsActivity.class.getName().equals(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName()))) next = null;
        }
        assertEquals(CallStatisticsActivity.class.getName(), next.getComponent().getClassName());
        CallStatisticsActivity statistics = session.open(org.robolectric.Robolectric.buildActivity(CallStatisticsActivity.class, next)).get();
        assertTrue(((android.widget.TextView) statistics.findViewById(R.id.on_call_with_value)).getText().toString().contains("3002"));
        assertEquals("G.711 \u03BC-Law 8kHz", ((android.widget.TextView) statistics.findViewById(R.id.codec_value)).getText().toString());
        statistics.findViewById(R.id.call_statistics_send_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent mail = shadowOf(statistics).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Active Call:\n"));
        // The call screen stepped aside (the system destroys it): the back-to-call notification leads to the call again.
        session.closeFinished();
        Intent back = shadowOf(shadowOf(notifications).getNotification(2222).contentIntent).getSavedIntent();
        assertInCall(session.open(org.robolectric.Robolectric.buildActivity(CallActivity.class, back)).get());
        peer.command("/hangup"); // the peer ends the call
        for (int i = 0; i < 30 && com.sb.app.profile.SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
        assertEquals(0, com.sb.app.profile.SipCallManager.getInstance().getCallCount());
    }

    /** A call the peer answers, then the in-call screen's button that leaves it for the dial pad: the call's screen. */
    private CallActivity inCallThenDialPad(int button) throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        CallActivity call = dial("3002");
        peer.command("/accept");
        assertInCall(call);
        call.findViewById(button).performClick();
        idle(3);
        return call;
    }

    /** In call, Transfer and a number on the dial pad hand the peer over (REFER): the call ends here and the peer calls that number. */
    @Test
    public void inCallTransfersThePeerToANumberFromTheDialPad() throws Exception {
        CallActivity call = inCallThenDialPad(R.id.transfer_call);
        keyIn("3001");
        main.findViewById(R.id.dialer_call_button).performClick();
        // The peer calls the number it was handed, here this app's own extension.
        for (int i = 0; i < 50 && !peer.output().contains("transferring call"); i++) idle(1);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", calls: " + com.sb.app.profile.SipCallManager.getInstance().getCallCount()
                + ", peer: " + peer.output(), peer.output().contains("transferring call"));
        callNotification();
        assertEquals(1, com.sb.app.profile.SipCallManager.getInstance().getCallCount());
        assertTrue(com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isIncoming());
        peer.command("/hangup");
        for (int i = 0; i < 30 && com.sb.app.profile.SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
    }

    /** The heads-up notification of a call the peer places to the default profile. */
    private android.app.Notification callFromThePeer() throws Exception {
        openOnline();
        peer.command("/dial sip:3001@127.0.0.1");
        return callNotification();
    }

    /** A call from the peer vibrates (the phone set to vibrate): Answer on its notification stops it and opens the in-call screen; the peer's hang-up ends it and writes an incoming row. */
    @Test
    public void incomingCallFromThePeerIsAnsweredAndEndedByIt() throws Exception {
        RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager.class).setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        android.app.Notification ringing = callFromThePeer();
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class));
        for (int i = 0; i < 20 && !vibrator.isVibrating(); i++) idle(1);
        assertTrue(vibrator.isVibrating());
        ringing.actions[1].actionIntent.send();
        CallActivity call = nextCallScreen();
        assertInCall(call);
        boolean rang = false; // the ringer, stopped, no longer vibrates every 2 s
        for (int i = 0; i < 30; i++, idle(1)) rang |= vibrator.isVibrating();
        assertEquals(false, rang);
        peer.command("/hangup");
        for (int i = 0; i < 30 && !call.isFinishing(); i++) idle(1);
        assertTrue(call.isFinishing());
        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("3002", recent.getDestination_phone_number());
        assertEquals(CallType.IncomingCall.getValue(), recent.getCommunication_type_category());
    }

    /** End on the notification refuses the peer's call as busy; a call the peer gives up before it is answered is missed. */
    @Test
    public void incomingCallIsRejectedOrMissed() throws Exception {
        callFromThePeer().actions[0].actionIntent.send();
        for (int i = 0; i < 30 && !peer.output().contains("486"); i++) idle(1);
        assertTrue(peer.output().contains("486"));
        for (int i = 0; i < 30 && com.sb.app.profile.SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
        assertEquals(0, com.sb.app.profile.SipCallManager.getInstance().getCallCount());

        peer.command("/dial sip:3001@127.0.0.1");
        for (int i = 0; i < 50 && com.sb.app.profile.SipCallManager.getInstance().getCallCount() == 0; i++) idle(1);
        peer.command("/hangup");
        for (int i = 0; i < 50 && com.sb.app.profile.SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
        idle(2);
        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("3002", recent.getDestination_phone_number());
        assertEquals(CallType.MissCall.getValue(), recent.getCommunication_type_category());
    }

    /** In call with the peer: hold and resume by re-INVITE, the keypad's digit sent as DTMF (the profile sends it out of band), mute and the speaker. */
    @Test
    public void inCallHoldsResumesMutesTurnsTheSpeakerOnAndSendsDtmfToThePeer() throws Exception {
        ProfileDataModel cabin = defaultProfile();
        cabin.setOut_band(true);
        CallActivity call = dial("3002", cabin);
        peer.command("/accept");
        assertInCall(call);

        call.findViewById(R.id.hold).performClick();
        for (int i = 0; i < 30 && !com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isHoldStatus(); i++) idle(1);
        assertTrue(com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isHoldStatus());
        idle(3);
        call.findViewById(R.id.hold).performClick();
        for (int i = 0; i < 30 && com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isHoldStatus(); i++) idle(1);
        assertEquals(false, com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isHoldStatus());


        call.findViewById(R.id.dtmfkeypad).performClick();
        for (int i = 0; i < 30 && call.findViewById(R.id.view_call_dtmf_hidekeyboard) == null; i++) idle(1);
        call.findViewById(R.id.view_dialer_buttons_5).performClick();
        idle(5);
        assertTrue(peer.output().contains("received DTMF: '5'"));
        assertTrue(played(android.media.ToneGenerator.TONE_DTMF_5)); // its key tone
        call.findViewById(R.id.view_call_dtmf_hidekeyboard).performClick();
        for (int i = 0; i < 30 && call.findViewById(R.id.view_call_incall_hang_round) == null; i++) idle(1);
        call.findViewById(R.id.mute).performClick();
        call.findViewById(R.id.speaker).performClick();
        for (int i = 0; i < 30 && !com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isSpeakerStatus(); i++) idle(1);
        assertTrue(com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isMuteStatus());
        assertTrue(com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isSpeakerStatus());
        hangUp(call);
    }

    /** Add call closes the call screen for the dial pad, whose call holds the first; swap holds the other, merge joins both (the screen shows the conference) and split holds one again. */
    @Test
    public void aSecondCallIsAddedSwappedMergedAndSplit() throws Exception {
        assertTrue(inCallThenDialPad(R.id.add_call).isFinishing());
        keyIn("3002");
        main.findViewById(R.id.dialer_call_button).performClick();
        CallActivity second = nextCallScreen();
        peer.command("/accept");
        assertInCall(second);
        assertHeld(true, false);

        second.findViewById(R.id.view_call_incall_swap).performClick();
        assertHeld(false, true);

        idle(2);
        second.findViewById(R.id.merge_call).performClick();
        assertHeld(false, false);
        for (int i = 0; i < 10 && !com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isMerged(); i++) idle(1);
        assertTrue(com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isMerged());
        idle(2);
        assertEquals(second.getString(R.string.split_call), ((android.widget.TextView) second.findViewById(R.id.merge_call)).getText().toString());

        second.findViewById(R.id.merge_call).performClick();
        for (int i = 0; i < 10 && com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isMerged(); i++) idle(1);
        assertEquals(false, com.sb.app.profile.SipCallManager.getInstance().getCalls().get(0).isMerged());
        assertEquals(1, com.sb.app.profile.SipCallManager.getInstance().getCalls().stream().filter(CallModel::isHoldStatus).count());
    }

    /** The call screen left during a call (the app may float over others): an ongoing notification with the call leads back to the call screen until the call ends. */
    @Test
    public void aLeftCallScreenLeavesANotificationBackToTheCall() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        CallActivity call = dial("3002");
        peer.command("/accept");
        assertInCall(call);
        callScreen.pause().stop();
        for (int i = 0; i < 20 && shadowOf(notifications).getNotification(2222) == null; i++) idle(1);
        android.app.Notification back = shadowOf(notifications).getNotification(2222);
        assertEquals("3002", shadowOf(back).getContentTitle().toString());
        assertEquals(CallActivity.class.getName(), shadowOf(back.contentIntent).getSavedIntent().getComponent().getClassName());
        peer.command("/hangup");
        for (int i = 0; i < 30 && shadowOf(notifications).getNotification(2222) != null; i++) idle(1);
        assertEquals(null, shadowOf(notifications).getNotification(2222));
    }

    /** A call from the peer during a call rings as a waiting call: the call-waiting tone; the peer ends both. */
    @Test
    public void aCallDuringACallPlaysTheCallWaitingTone() throws Exception {
        CallActivity call = dial("3002");
        peer.command("/accept");
        assertInCall(call);
        peer.command("/dial sip:3001@127.0.0.1");
        for (int i = 0; i < 20 && !played(android.media.ToneGenerator.TONE_SUP_CALL_WAITING); i++) idle(1);
        assertTrue(played(android.media.ToneGenerator.TONE_SUP_CALL_WAITING));
        peer.command("/hangup");
        peer.command("/hangup");
        for (int i = 0; i < 30 && com.sb.app.profile.SipCallManager.getInstance().getCallCount() > 0; i++) idle(1);
        assertEquals(0, com.sb.app.profile.SipCallManager.getInstance().getCallCount());
    }

    /** Waits until the first and second calls' local holds are as given. */
    private void assertHeld(boolean first, boolean second) throws Exception {
        java.util.function.Supplier<String> holds = () -> com.sb.app.profile.SipCallManager.getInstance().getCalls().stream().map(call -> String.valueOf(call.isHoldStatus())).collect(java.util.stream.Collectors.joining(","));
        for (int i = 0; i < 20 && !holds.get().equals(first + "," + second); i++) idle(1);
        assertEquals(first + "," + second, holds.get());
    }
}
