/*
 * Robolectric tests of router extension discovery, run against a router device each test starts
 * itself, a SIP registrar shared by the whole class and, in one test, a second app process. Each
 * test calls start() to initialize the runtime with no stored profiles and to bind the declared
 * services. It then opens the discovery or splash screen through the session rule and uses
 * AppHost.awaitStarted to wait for the screen the app starts next. Results are checked through the
 * profile DAO, the discovery screen's router states, the contacts kept by AppRuntime and the
 * AutoDiscovery log tag.
 */
package com.sb.app.application.autodiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.honeywell.aero.godirectvoice.R;
import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.SplashScreenActivity;
import com.sb.app.profile.SignInActivity;
import com.sb.sdk.dbmanager.ProfileDAOManager;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.dbmanager.StoredProfiles;
import com.sb.sdk.profilemanager.ProfileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.service.AppContextHolder;
import host.AppHost;
import host.RouterDevice;

/** Router discovery against the router stand-in in the cabin network (stubs/router/network.sh). */
@RunWith(RobolectricTestRunner.class)
public class RouterDiscoveryTest {

    /** The router's registrar, where a peer instance's extension is registered. */
    @org.junit.ClassRule
    public static final host.SipRegistrar registrar = new host.SipRegistrar();

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();
    /**
     * Filled by start(); it is passed to every awaitStarted call and, in one test, used to reach
     * the VoIP service instance.
     */
    private Map<String, Service> services;

    /**
     * Looked up on every call, so it only works after start() has initialized the runtime.
     */
    private ProfileDAOManager profiles() {
        return AppContextHolder.getDatabaseInitiator().profileDAOManager;
    }

    /** The session start with its discovery client, no stored profile, the EULA agreed. */
    private void start() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // Starting with no stored profiles makes the discovery result the only profile, unless a
        // test adds its own.
        StoredProfiles.clear();
        AppPreferences.setEulaPrivacyLearned(true);
        services = AppHost.bindDeclaredServices();
        // Runs the startup work the bound services posted before any screen opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RouterExtensionDiscoveryActivity openDiscovery(Intent intent) {
        return session.open(Robolectric.buildActivity(RouterExtensionDiscoveryActivity.class, intent)).get();
    }

    /** From the start: the router answers its ping and its version, a free extension above the local range is stored as an AUTO_DISCOVER profile and the main screen opens. */
    @Test
    public void startFindsTheRouterStoresAFreeExtensionAndOpensTheMainScreen() throws Exception {
        start();
        // The router exists only inside this block; closing it, even when the test fails, takes it
        // off the network before the next test.
        try (RouterDevice router = new RouterDevice("CNX 900")) {
            SplashScreenActivity splash = session.open(Robolectric.buildActivity(SplashScreenActivity.class)).get();
            // An empty permission answer lets the splash screen continue its start, and the start
            // then requests the discovery screen.
            splash.onRequestPermissionsResult(0, new String[0], new int[0]);
            // The discovery screen is opened with the intent the app actually started, so it runs
            // with the same extras.
            RouterExtensionDiscoveryActivity discovery = openDiscovery(AppHost.awaitStarted(services, RouterExtensionDiscoveryActivity.class, 10));
            AppHost.awaitStarted(services, MainActivity.class, 20);

            List<ProfileDataModel> found = profiles().getAutoDiscoveredProfiles();
            // There must be exactly one auto-discovered profile, with that extension and the
            // router's address as its server, and the first router entry must be marked as found.
            assertEquals(1, found.size());
            assertEquals("160", found.get(0).getExtension());
            assertEquals("10.77.0.254", found.get(0).getServer_address());
            assertEquals(RouterExtensionDiscoveryActivity.SearchState.FOUND.getCode(), discovery.routers.get(0).getDiscovereState());
        }
    }

    /** A second app instance in the cabin network, registered with the first free extension, answers the request for entries: discovery picks the next one; 60 s after the peer is gone its extension is free again. */
    @Test
    public void anExtensionHeldByAPeerInstanceIsSkippedUntilItExpires() throws Exception {
        start();
        try (RouterDevice router = new RouterDevice("CNX 900")) {
            // The peer runs as a separate process; the finally block ends it and waits for it to
            // exit even when an assertion fails.
            Process peer = host.PeerInstance.launch();
            try {
                openDiscovery(new Intent());
                AppHost.awaitStarted(services, MainActivity.class, 20);
                // Because the peer holds the first free extension, discovery must take the next
                // one.
                assertEquals("161", profiles().getAutoDiscoveredProfiles().get(0).getExtension());
                // Confirms through the log that an entry response from the peer arrived.
                assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AutoDiscovery").stream().anyMatch(log -> log.msg.startsWith(" ENTRY_RESPONSE received")));
            } finally {
                peer.destroy();
                peer.waitFor();
            }
        }
        // Read after the router and the peer are both gone; get() throws if the contacts hold no
        // entry for that extension.
        app.autodiscovery.AutoDiscoveryExtension held = AppRuntime.getAllContacts().stream().filter(extension -> "160".equals(extension.getExtension())).findFirst().get();
        assertTrue(!held.isFree());
        // Polls once a second for up to 150 s, well beyond the 60 s expiry, so a slow expiry still
        // passes.
        for (int i = 0; i < 150 && !held.isFree(); i++) Thread.sleep(1000);
        assertTrue(held.isFree());
    }

    /** Once the router is found, the contacts tab's second list groups its extensions; a tap opens one's details. A buddy device announcing extensions in two cabins holds both. */
    @Test
    public void theFoundRoutersExtensionsAreListedAndOpened() throws Exception {
        start();
        try (RouterDevice router = new RouterDevice("CNX 900")) {
            openDiscovery(new Intent());
            AppHost.awaitStarted(services, MainActivity.class, 20);
        }
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(com.sb.app.application.TabPages.getContactsTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        // Switches the contacts tab to its second list; ten rounds of a 100 ms sleep plus an idle
        // give the list time to load.
        main.findViewById(R.id.buddy_list_btn).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.widget.ExpandableListView extensions = main.findViewById(R.id.buddy_list);
        android.widget.ExpandableListAdapter groups = extensions.getExpandableListAdapter();
        // Group index 3 is the found router's group, titled with its model and "offline", and it
        // holds 100 extensions.
        assertEquals("CNX-900 offline", groups.getGroup(3));
        assertEquals(100, groups.getChildrenCount(3));
        // Children get flat list positions only after their group is expanded.
        extensions.expandGroup(3);
        int row = extensions.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(3, 1));
        // Child 1 of that group is extension "101"; clicking its row must start the details screen
        // with that extension as a parcelable extra.
        extensions.performItemClick(null, row, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(com.sb.app.contact.AutoDiscoveryExtensionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", ((app.autodiscovery.AutoDiscoveryExtension) details.getParcelableExtra("auto_disocovery_extension")).getExtension());
        // A keep-alive that announces two extensions under one buddy name: one of the found
        // router's type and one of another type.
        byte[] keepAlive = "{\"option\":\"KEEPALIVE\",\"profiles\":[{\"ext\":\"150\",\"type\":\"CNX-900\",\"name\":\"Galley\"},{\"ext\":\"10\",\"type\":\"Other\",\"name\":\"Galley\"}]}".getBytes();
        try (java.net.DatagramSocket buddy = new java.net.DatagramSocket()) {
            // Sent as a UDP datagram to the loopback address.
            buddy.send(new java.net.DatagramPacket(keepAlive, keepAlive.length, java.net.InetAddress.getLoopbackAddress(), 3496));
        }
        // Waits up to 5 s, checking every 100 ms, until two "Adding Buddy" lines have been logged.
        for (int i = 0; i < 50 && org.robolectric.shadows.ShadowLog.getLogsForTag("AutoDiscovery").stream().filter(log -> log.msg.startsWith("Adding Buddy")).count() < 2; i++) Thread.sleep(100);
        // Extension 150 must then be held by the buddy and no longer free.
        assertFalse(AppRuntime.getAllContacts().stream().filter(extension -> "150".equals(extension.getExtension())).findFirst().get().isFree());
    }

    /** A router reporting another platform fails: with no profile left sign-in opens; Skip deletes the auto-discovered profiles and, with a manual one left, opens the main screen. */
    @Test
    public void aFailedRouterAndSkipDropTheDiscoveredProfiles() throws Exception {
        start();
        try (RouterDevice router = new RouterDevice("cg710")) {
            RouterExtensionDiscoveryActivity discovery = openDiscovery(new Intent());
            // With a router of another model, the search ends with no profile stored, so the app
            // falls back to the sign-in screen.
            AppHost.awaitStarted(services, SignInActivity.class, 20);
            assertEquals(RouterExtensionDiscoveryActivity.SearchState.NOT_FOUND.getCode(), discovery.routers.get(0).getDiscovereState());
        }

        // An auto-discover SIP profile left over from an earlier search, created next to a manual
        // profile.
        ProfileDataModel stale = StoredProfiles.manual("CNX-900", ProfileType.SIP, "170", "router-secret", "");
        stale.setSip_profile_type(com.sb.sdk.profilemanager.SipProfileType.AUTO_DISCOVER);
        profiles().create(stale);
        profiles().create(StoredProfiles.manual("Office", ProfileType.SIP, "2001", "secret", "5060"));
        RouterExtensionDiscoveryActivity discovery = openDiscovery(new Intent());
        // Skip must delete the auto-discovered profile; the manual one remains, so the main screen
        // opens and exactly one profile is left.
        discovery.findViewById(R.id.skip).performClick();
        AppHost.awaitStarted(services, MainActivity.class, 5);
        assertTrue(profiles().getAutoDiscoveredProfiles().isEmpty());
        assertEquals(1, profiles().getProfiles().size());
    }

    /** The running service opens discovery on a screen's request (action 42). */
    @Test
    public void theServiceOpensDiscoveryOnAScreensRequest() throws Exception {
        start();
        // Runs the service's start command directly on the bound instance before any message is
        // sent to its handler.
        services.get(com.sb.app.application.VoipService.class.getName()).onStartCommand(new Intent(), 0, 1);
        android.os.Bundle request = new android.os.Bundle();
        request.putInt("from_which_ui", 11);
        request.putInt("action_type", 42);
        android.os.Message message = android.os.Message.obtain(null, 1);
        message.setData(request);
        // The request bundle names the asking screen and the action, and it is delivered as a
        // message with what value 1 to the service's static handler.
        com.sb.app.application.VoipService.getServiceHandler().sendMessage(message);
        AppHost.awaitStarted(services, RouterExtensionDiscoveryActivity.class, 2);
    }

    /** A later Wi-Fi network coming up restarts the search from the first router; the first report only arms the monitor. */
    @Test
    public void wifiComingBackRestartsTheSearch() throws Exception {
        start();
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // Records the callbacks registered before discovery opens, so the one the screen adds can
        // be isolated.
        java.util.Set<android.net.ConnectivityManager.NetworkCallback> earlier = new java.util.HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        RouterExtensionDiscoveryActivity discovery = openDiscovery(new Intent());
        java.util.Set<android.net.ConnectivityManager.NetworkCallback> monitors = new java.util.HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        monitors.removeAll(earlier);
        // Takes the single new callback; next() throws if the screen registered none.
        android.net.ConnectivityManager.NetworkCallback monitor = monitors.iterator().next();
        RouterDiscoveryFragment first = discovery.discoveryFragment;

        // The first availability report only arms the monitor and leaves the same fragment in
        // place.
        monitor.onAvailable(connectivity.getActiveNetwork());
        assertTrue(first == discovery.discoveryFragment);
        // A second report replaces the discovery fragment once the looper runs, and the first
        // router's state is reset to NONE.
        monitor.onAvailable(connectivity.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first != discovery.discoveryFragment);
        assertEquals(RouterExtensionDiscoveryActivity.SearchState.NONE.getCode(), discovery.routers.get(0).getDiscovereState());
    }
}
