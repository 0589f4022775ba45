package com.sb.app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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

    /** Dial pad to the peer: the outgoing screen while it rings, the in-call timer once it answers, hang-up and its recents row. */
    @Test
    public void outgoingCallToThePeerIsAnsweredAndHungUp() throws Exception {
        CallActivity call = dial("3002");
        assertEquals(View.VISIBLE, call.findViewById(R.id.outgoing_call_status).getVisibility());
        peer.command("/accept");
        assertInCall(call);
        hangUp(call);
        for (int i = 0; i < 20 && !peer.output().contains("closed"); i++) idle(1);
        assertTrue(peer.output().contains("closed"));
        RecentDataModel recent = AppContextHolder.getDatabaseInitiator().recentDAOManager.getLastRecentRow();
        assertEquals("3002", recent.getDestination_phone_number());
        assertEquals(CallType.OutgoingCall.getValue(), recent.getCommunication_type_category());
    }
}
