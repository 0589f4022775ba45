package com.sb.app.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.StoredProfiles;
import com.sb.sdk.profilemanager.ProfileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.service.AppContextHolder;
import app.sip.call.RegistrationStatus;
import app.sip.call.SipAccount;
import app.sip.call.SipCallManager;
import host.AppHost;

/** SIP profiles against the registrar on this machine (stubs/sip-registrar). */
@RunWith(RobolectricTestRunner.class)
public class SipCallTest {

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    @org.junit.Rule
    public final host.SipRegistrar registrar = new host.SipRegistrar();

    private java.util.Map<String, android.app.Service> services;

    @org.junit.After
    public void clearProfiles() {
        StoredProfiles.clear();
    }

    private static ProfileDataModel sipProfile(String name, String extension, String password) {
        return StoredProfiles.manual(name, ProfileType.SIP, extension, password, "5060");
    }

    private RegistrationStatus statusOf(ProfileDataModel profile) {
        for (SipAccount account : SipCallManager.getInstance().getAccounts()) {
            if (account.getAccountId() == profile.getId()) return account.getRegistrationStatus();
        }
        return null;
    }

    /** At start each enabled SIP profile registers: the registrar's challenge is answered for the right password and the drawer shows the default registered; a wrong password is refused as unauthorized. */
    @Test
    public void sipProfilesRegisterAtStartWithTheRegistrarsChallenge() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        StoredProfiles.clear();
        ProfileDataModel cabin = sipProfile("Cabin", "3001", "sipsecret");
        ProfileDataModel galley = sipProfile("Galley", "3002", "wrong");
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(cabin);
        AppContextHolder.getDatabaseInitiator().profileDAOManager.create(galley);
        AppContextHolder.getDataStore().setUserDefaultAccountId(cabin.getId());
        services = AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        AppHost.startRequestedServices(services);
        for (int i = 0; i < 100 && !"Online".equals(String.valueOf(main.getSupportActionBar().getSubtitle())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.startRequestedServices(services);
            Thread.sleep(100);
        }

        assertEquals("Online", String.valueOf(main.getSupportActionBar().getSubtitle()));
        assertEquals(RegistrationStatus.REGISTERED, statusOf(cabin));
        android.widget.ImageView status = main.findViewById(R.id.default_profile_status_view);
        assertEquals(R.drawable.nav_registered_profile, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals(RegistrationStatus.UNAUTHORIZED, statusOf(galley));
    }
}
