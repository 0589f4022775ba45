/*
 * Robolectric tests of the main screen's navigation drawer and of how the screen reacts when the
 * network is lost and regained. Each test stores IAX profiles through the app's DAO and marks the
 * first as the default. It then binds the declared services, opens MainActivity through the
 * session rule, starts the services the activity requested and polls until the action bar subtitle
 * shows the expected text. Stored profiles are cleared before each opening and after each test, so
 * no test sees another test's profiles.
 */
package com.sb.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.honeywell.aero.godirectvoice.R;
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
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    @org.junit.Rule
    public final host.IaxServer server = new host.IaxServer();

    private static ProfileDataModel iaxProfile(String name, String extension, String password) {
        // 4569 is the standard IAX2 port; the name passed here is the one the drawer header is
        // checked against.
        return StoredProfiles.manual(name, ProfileType.IAX, extension, password, "4569");
    }

    @org.junit.After
    public void clearProfiles() {
        // Runs after every test, including failing ones, so profiles created by open() do not
        // carry over.
        StoredProfiles.clear();
    }

    /** Opens the main screen with the given profiles stored, the first the default, and waits for the subtitle. */
    private MainActivity open(String subtitle, ProfileDataModel... stored) throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        StoredProfiles.clear();
        // Needs at least one profile, because the first one's id becomes the default; an empty
        // array fails with an index error on the next line.
        for (ProfileDataModel profile : stored) AppContextHolder.getDatabaseInitiator().profileDAOManager.create(profile);
        AppContextHolder.getDataStore().setUserDefaultAccountId(stored[0].getId());
        // Services are bound before the activity is created and kept in the field, so later steps
        // can start whatever the activity requests.
        services = AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        // Called only after the activity exists, because its creation is what requests these
        // services.
        AppHost.startRequestedServices(services);
        return await(main, subtitle);
    }

    /**
     * Set by each open() call; the Wi-Fi test reuses it to start the services requested after a
     * connection change.
     */
    private java.util.Map<String, android.app.Service> services;

    private MainActivity await(MainActivity main, String subtitle) throws Exception {
        // Each round advances the main looper's clock by 100 ms and sleeps 100 ms of real time for
        // background threads, for at most 50 rounds. String.valueOf turns a null subtitle into
        // "null" instead of throwing.
        for (int i = 0; i < 50 && !subtitle.equals(String.valueOf(main.getSupportActionBar().getSubtitle())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Repeating the comparison as an assertion makes a timeout fail with the subtitle that is
        // actually shown.
        assertEquals(subtitle, String.valueOf(main.getSupportActionBar().getSubtitle()));
        return main;
    }

    @Test
    public void drawerShowsTheDefaultProfileRegisteredAndSwitchesProfiles() throws Exception {
        ProfileDataModel pilot = iaxProfile("Pilot", "2001", "iaxsecret");
        ProfileDataModel cabin = iaxProfile("Cabin", "2002", "wrong");
        // Waiting for "Online" means the default profile has registered before the drawer is
        // inspected.
        MainActivity main = open("Online", pilot, cabin);

        // The header shows the default profile registered, the subtitle its account online.
        assertEquals("Pilot", ((TextView) main.findViewById(R.id.navigation_drawer_account_information_display_name)).getText().toString());
        android.widget.ImageView status = main.findViewById(R.id.default_profile_status_view);
        // Compares the resource id the status image was created from, not its pixels.
        assertEquals(R.drawable.nav_registered_profile, shadowOf(status.getDrawable()).getCreatedFromResId());

        // The header toggles the profile list, whose row makes the other profile the default.
        main.findViewById(R.id.profile_name_container).performClick();
        ListView others = main.findViewById(R.id.profile_selection_listview);
        assertEquals(android.view.View.VISIBLE, others.getVisibility());
        // There is one row, because the list holds the two stored profiles minus the current
        // default.
        assertEquals(1, others.getAdapter().getCount());
        // The row is built directly from the adapter instead of being taken from the laid-out
        // list, so its click handler is reached without a layout pass.
        android.view.View row = others.getAdapter().getView(0, null, others);
        row.findViewById(R.id.profile).performClick();
        // Idles the looper so work posted by the click, including the change of default, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cabin.getId(), AppContextHolder.getDataStore().getUserDefaultAccountId());
        assertEquals("Cabin", ((TextView) main.findViewById(R.id.navigation_drawer_account_information_display_name)).getText().toString());
    }

    /** Wi-Fi lost: the no-network alert and every account unregistered; Wi-Fi back: registered again. */
    @Test
    public void wifiLossUnregistersWithAnAlertAndRegainRegistersAgain() throws Exception {
        // The overlay permission is granted before the screen opens; the no-network alert is later
        // read as the latest dialog.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ProfileDataModel pilot = iaxProfile("Pilot", "2001", "iaxsecret");
        MainActivity main = open("Online", pilot);

        main.onConnectionChanged(false);
        // The connection change can request services again, and those are started by hand as in
        // open().
        AppHost.startRequestedServices(services);
        await(main, "Offline");
        TextView title = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.aleret_dialog_title);
        assertEquals(main.getString(R.string.no_network_title), title.getText().toString());
        // Re-reads the profile from the DAO each round to get the current registered flag, for at
        // most 30 rounds of 100 ms looper time plus a 100 ms sleep.
        for (int i = 0; i < 30 && AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(pilot.getId()).is_registered(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(false, AppContextHolder.getDatabaseInitiator().profileDAOManager.getProfile(pilot.getId()).is_registered());

        // Regaining the connection must bring the subtitle back to "Online" within await's limit.
        main.onConnectionChanged(true);
        await(main, "Online");
    }
}
