/*
 * Robolectric tests of how the app starts: the launcher path through the splash screen, the main
 * screen's tabs, its VoIP service and its double-back exit, and the recents tab's missed-call
 * badge. The last two tests initialize the runtime directly and open MainActivity through the
 * session rule, which bypasses the splash screen and its checks. Each test idles the main looper
 * before asserting, so work posted there has run.
 */
package com.sb.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.aero.godirectvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.service.AppContextHolder;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.Rule
    public final AppHost.Session session = new AppHost.Session();

    /** The launcher runs the session start; a device that fails the root or signature check is stopped. */
    @Test
    public void launcherStartsTheSessionAndItsSecurityCheckClosesTheApp() {
        // Uses the launcher's intent for this package, so the splash screen starts the way the
        // home screen would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start and resume; the idle call then runs the work those steps
        // posted.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The session start has created the database initiator by the time the looper is idle.
        assertNotNull(AppContextHolder.getDatabaseInitiator());
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        // The test expects the check to fail here; confirming its dialog must finish the splash
        // screen.
        check.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    /** Behind the checks: the main screen shows the four tabs, starts and binds the VoIP service in the foreground and exits on a second back. */
    @Test
    public void mainScreenShowsTheTabsRunsTheServiceAndExitsOnSecondBack() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // The returned map is keyed by service class name; the foreground check below uses that
        // key to find the VoIP service instance.
        java.util.Map<String, android.app.Service> services = AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        AppHost.startRequestedServices(services);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.findViewById(R.id.pager);
        String[] tabs = main.getResources().getStringArray(R.array.tabs_name);
        // The pager holds one page per tab name, and there are exactly four names.
        assertEquals(tabs.length, pager.getAdapter().getCount());
        assertEquals(4, tabs.length);
        // A non-null service in the SIP session shows that binding completed.
        assertNotNull(AppState.getSipSession().getService());
        // Running in the foreground means the service instance has posted a foreground
        // notification.
        assertNotNull(shadowOf(services.get(VoipService.class.getName())).getLastForegroundNotification());

        // The first back only warns with a toast; the second one, right after, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press again to exit app", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The recents tab's badge counts missed calls until that tab is opened. */
    @Test
    public void recentsTabBadgeShowsMissedCallsUntilTheTabOpens() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        // Set before the screen opens, so the badge is built from the stored count of 3.
        AppPreferences.setRecentNotificationBadgeCounter(3);
        AppHost.bindDeclaredServices();
        MainActivity main = session.open(Robolectric.buildActivity(MainActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idle();

        java.util.List<TextView> badges = new java.util.ArrayList<>();
        collectBadges(main.findViewById(R.id.tabs), badges);
        TextView missed = null;
        // Keeps the last visible badge; if none is visible, missed stays null and the next line
        // fails with a NullPointerException.
        for (TextView badge : badges) if (badge.getVisibility() == android.view.View.VISIBLE) missed = badge;
        assertEquals("3", missed.getText().toString());

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(TabPages.getHistoryTabIndex());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, missed.getVisibility());
        assertEquals(0, AppPreferences.getRecentNotificationBadgeCounter());
    }

    /**
     * Walks the view tree depth first and collects every badge view; a view is checked before its
     * children, and the cast assumes the badge view is a TextView.
     */
    private static void collectBadges(android.view.View view, java.util.List<TextView> badges) {
        if (view instanceof com.readystatesoftware.viewbadger.BadgeView) badges.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectBadges(group.getChildAt(i), badges);
        }
    }
}
